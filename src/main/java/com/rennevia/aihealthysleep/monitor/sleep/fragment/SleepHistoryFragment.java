/*
 * Syncs sleep recordings from a connected watch over Bluetooth, stores each one locally and in the
 * database, and shows daily and sleep reports in a two-page pager. Tapping refresh calls getdata,
 * which registers this fragment as the activity's data monitor and asks the device for its file
 * list. getBlueToothData then handles the replies: a file count, then for each file its sample
 * packets and report packets, which build up the fields below, and finally an end marker that
 * triggers saveLoadSleep. saveLoadSleep stores the record, asks the device to delete that file,
 * clears the fields and requests the next file until nowFileTotal reaches fileTotal.
 */
package com.rennevia.aihealthysleep.monitor.sleep.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.MainActivity_;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.fetalheart.FetalHeartMainActivity_;
import com.rennevia.aihealthysleep.main.db.bean.SleepInfo;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperSleepInfo;
import com.rennevia.aihealthysleep.monitor.highoxygen.activity.HighOxygenMainActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.PelvicfloorMainActivity_;
import com.rennevia.aihealthysleep.monitor.sleep.activity.SleepMainActivity;
import com.rennevia.aihealthysleep.monitor.sleep.adapter.SleepHisatoryVpAdapter;
import com.rennevia.aihealthysleep.monitor.sleep.bean.SleepSetInfo;
import com.rennevia.aihealthysleep.monitor.sleep.serivce.UploadSleepService;
import com.rennevia.aihealthysleep.utils.FileTools;
import com.rennevia.base.TopBaseFragment;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.help.RecordTimeCreater;
import com.rennevia.utils.diolog.LoadingColorDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Receives raw device frames through getBlueToothData; every field from fileTotal down to
 * sleepStages builds up one file's data between ResetData calls, so only one sync may run at a
 * time.
 */
public class SleepHistoryFragment extends TopBaseFragment implements SleepMainActivity.BlueToothDataMonitor {
    LoadingColorDialog mloadialog;
    /**
     * fileTotal is the number of files the device reported; nowFileTotal is the index of the file
     * now being read, counting from 0.
     */
    private int fileTotal = 0, nowFileTotal = 0;
    View mview;
    TextView tv_daily_report;
    TextView tv_sleep_report;
    FrameLayout fl_content;
    ViewPager viewPager;
    SleepMainActivity mSleepMainActivity;
    SleepHisatoryVpAdapter mVpAdapter;
    DaoHelperSleepInfo mDaoHelperSleepInfo;
    private RecordTimeCreater mRecordTimeCreater;
    Gson gson = new Gson();
    private long sleepStartTime = 0;
    private long sleepEndTime = 0;
    /**
     * Each valid SpO2 sample is counted in exactly one of the five bands; spo2Tips counts the
     * samples in the first four bands, that is, every sample below 95.
     */
    private int oxUnusual1, oxUnusual2, oxUnusual3, oxUnusual4, oxUnusual5 = 0;//血氧异常分段 分别为80以下，80-84，85-89，90-94，95以上
    private int prUnusual1, prUnusual2, prUnusual3;//脉率异常 》100， <60
    private int odi, AHI;
    private int oxygenMax, oxygenMini, oxygenAverage;//血氧
    private int heartMax, heartMini, heartAverage;//心率值
    private int sleepDeep, sd_sleepShallow, sleepSober;//酣睡，浅睡，清醒时长
    private int monitorType = 1;//监测方式
    private int testResult;//测试结结果
    private int oxygenLowTotal;
    private int oxygenTimeLow;//小于百分之90的次数
    private List<Integer> mvalue = new ArrayList<>();//血氧值
    private List<Integer> mvaluepr = new ArrayList<>();//脉率
    private List<Integer> sleepStages = new ArrayList<>();//睡眠分期
    private int spo2Tips;//血氧提示
    private int prTipsBig;//脉率
    private int prTipsSmall;//脉率
    SleepSetInfo mSleepSetInfo = null;
    String heartJsonPath;//存储数据位置
    String oxygeJsonPath;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mview = setContentView(R.layout.fragment_sleep_history);
        mSleepMainActivity = ((SleepMainActivity) getActivity());
        mDaoHelperSleepInfo = new DaoHelperSleepInfo(mSleepMainActivity.getApplicationContext());
        mRecordTimeCreater = new RecordTimeCreater();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From API 30 the files go under the app-specific external directory, on older
            // versions under the shared external storage root; saveLoadSleep adds a further
            // subdirectory and the file name to both paths.
            heartJsonPath = mSleepMainActivity.getExternalFilesDir(null).getPath() + File.separator + "rennevia" + File.separator + "json";
            oxygeJsonPath = mSleepMainActivity.getExternalFilesDir(null).getPath() + File.separator + "rennevia" + File.separator + "json";
        } else {
            heartJsonPath = Environment.getExternalStorageDirectory() + File.separator + "rennevia" + File.separator + "json";
            oxygeJsonPath = Environment.getExternalStorageDirectory() + File.separator + "rennevia" + File.separator + "json";
        }
    }

    public void LoadialogDismiss() {
        if (mloadialog != null) {
            mloadialog.dismiss();
        }
    }

    /***
     * 菜单
     *
     * @param v
     */
    private void initMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), v);
        popupMenu.getMenuInflater().inflate(R.menu.main_jiahao, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // While the stored device status is 0, switching to another monitor is refused and
                // the menu stays on this screen.
                if (PreferencesUtils.getInt(mSleepMainActivity, "Device_statu") == 0) {
                    ToastUtils.show("连接中，不能切换设备");
                    return false;
                }
                switch (item.getItemId()) {
                    case R.id.it_oxygen_name://血氧
                        // Each menu choice starts the chosen monitor's main activity and finishes
                        // this one, so only one monitor screen stays on the back stack.
                        MainActivity_.intent(getActivity()).From(0).start();
                        getActivity().finish();
                        break;
                    case R.id.it_fhr_name://胎心
                        FetalHeartMainActivity_.intent(getActivity()).From(0).start();
                        getActivity().finish();
                        break;
                    case R.id.it_high_oxygen_name://高原低氧
                        HighOxygenMainActivity_.intent(getActivity()).isMonitor(false).start();
                        getActivity().finish();
                        break;
                    case R.id.pelvic_floor_name://盆底治疗
                        PelvicfloorMainActivity_.intent(getActivity()).start();
                        getActivity().finish();
                        break;
                }
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * 初始化部分
     */
    void AfterViews() {
        setTopTitle(R.string.history_record);
        setRightIv(R.mipmap.nav_ic_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initMenu(v);
            }
        });
        setLeft(R.mipmap.nav_ic_refresh, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the activity's Bluetooth status is 1000 or 8 no sync starts.
                if (mSleepMainActivity.blueToothStatu == 1000 || mSleepMainActivity.blueToothStatu == 8) {
                    ToastUtils.show("蓝牙已断开，不能同步数据");
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {//Android 11 RO 系统以上 不走此权限设置
                        // requestStorage returns false after asking for the permission, so nothing
                        // syncs until refresh is tapped again once the permission is granted.
                        if (requestStorage(getActivity())) {
                            getdata();
                        }
                    } else {
                        getdata();
                    }
                }
            }
        });
        // A limit of 2 keeps both report pages in memory while the user switches between them.
        viewPager.setOffscreenPageLimit(2);
        mVpAdapter = new SleepHisatoryVpAdapter(getChildFragmentManager());
        viewPager.setAdapter(mVpAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ShowPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sets the same starting look that ShowPage(0) gives, because the page listener only fires
        // on a change.
        tv_daily_report.setSelected(true);
        tv_sleep_report.setTextColor(getResources().getColor(R.color.bg_0095B6));
        tv_daily_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        tv_sleep_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
    }

    public void getdata() {
        // Registration routes device frames to getBlueToothData; the no-data and end-of-session
        // replies set the monitor back to null.
        mSleepMainActivity.setmBlueToothDataMonitor(this);
        mloadialog = LoadingColorDialog.build(getActivity());
        // The dialog can't be cancelled, so it stays up until a device reply or a save result
        // dismisses it.
        mloadialog.setCancelable(false);
        mloadialog.show();
        mloadialog.setLoadTexg(getString(R.string.sleep_watch_data_synchronization));
        sendFilelist();
    }

    /**
     * The device answers with command 20 frames, which getBlueToothData uses to set fileTotal.
     */
    void sendFilelist() {
        mSleepMainActivity.artmonitor.writeDataPelvicfloor(mSleepMainActivity.mSeelpComm.getFilelist());
    }

    /***
     * 选择导航栏与切换页面
     *
     * @param position
     */
    public void ShowPage(int position) {
        if (position == 0) {
            tv_sleep_report.setTextColor(getResources().getColor(R.color.bg_0095B6));
            tv_daily_report.setTextColor(getResources().getColor(R.color.white));
            tv_daily_report.setSelected(true);
            tv_sleep_report.setSelected(false);
        } else {
            tv_daily_report.setTextColor(getResources().getColor(R.color.bg_0095B6));
            tv_sleep_report.setTextColor(getResources().getColor(R.color.white));
            tv_sleep_report.setSelected(true);
            tv_daily_report.setSelected(false);
        }
    }

    @Override
    public void getBlueToothData(byte[] bytes) {
        // Only frames whose first two bytes are 0xFE 0x5A are read; byte 3 picks the command and
        // bytes 4 and 5 act as markers or carry values.
        if (((bytes[0] & 0xff) == 0xfe) && (bytes[1] == 0x5a)) {
            int data = bytes[3] & 0xff;//5 数据异常， 20 读取文件个数， 21 读取文件内容
            switch (data) {
                case 5://解析数据出问题
                    // A device error throws away the partly built file and resets both counters,
                    // so the next sync starts again from file 0.
                    nowFileTotal = 0;
                    fileTotal = 0;
                    ResetData();
                    if (mloadialog != null) {
                        mloadialog.dismiss();
                    }
                    ToastUtils.show("数据异常，同步失败");
                    break;
                case 20://获取文件个数
                    // An FF FF marker ends the count; the first file is requested only when a
                    // count was received, otherwise the user is told there is no data.
                    if (((bytes[4] & 0xff) == 0xff) && ((bytes[5] & 0xff) == 0xff)) {
                        if (fileTotal != 0) {
                            Log.e("@@@@@@@@@", "开始获取第一条数据==");
                            //发送读取 报告数据  第一条 数据
                            mSleepMainActivity.artmonitor.writeDataPelvicfloor(mSleepMainActivity.mSeelpComm.getAppointFile(nowFileTotal));
                        } else {
                            ToastUtils.show(getString(R.string.sleep_watch_nodata));
                            mSleepMainActivity.setmBlueToothDataMonitor(null);
                            if (mloadialog != null) {
                                mloadialog.dismiss();
                            }
                        }
                    } else if (((bytes[4] & 0xff) == 0xfe) && ((bytes[5] & 0xff) == 0xfe)) {
                        mSleepMainActivity.setmBlueToothDataMonitor(null);
                        if (mloadialog != null) {
                            mloadialog.dismiss();
                        }
                    } else if ((bytes[5] & 0xff) != 0xff) {
                        // Byte 5 is taken as the highest file index: for example, 2 gives
                        // fileTotal 3, and the files are read as indexes 0, 1 and 2.
                        fileTotal = (bytes[5] & 0xff) + 1;
                    }
                    break;
                case 21://血氧数据

                    // FF FF in bytes 4 and 5 closes the current file, so the values gathered from
                    // the earlier packets are saved.
                    if (((bytes[4] & 0xff) == 0xff) && ((bytes[5] & 0xff) == 0xff)) {//开始保存数据
                        saveLoadSleep();
                    }
                    if (bytes[4] == 1) {//数据部分
                        // Samples run from byte 7 up to the second-to-last byte, in pairs: odd
                        // indexes hold SpO2 and even indexes hold pulse rate. Indexes 80 to 87 are
                        // skipped entirely, in both pair slots.
                        for (int i = 7; i < bytes.length - 1; i++) {
                            if (((i) < 80) || ((i) > 87)) {//80到87 为无效数据 ， 需要剔除
                                if (i % 2 != 0) {//血氧
                                    // The low 7 bits give SpO2; only 70 to 100 is kept. Any other
                                    // value is stored as 0, so sample positions stay aligned, but
                                    // it is not counted. For example, 88 goes to oxUnusual3 and
                                    // increases spo2Tips.
                                    int blood = (bytes[i] & 0x7f);
                                    blood = blood >= 101 ? 0 : blood;//血氧大于100 视为无效
                                    blood = (blood < 70 || blood > 100) ? 0 : blood;//血氧小于70 视为无效
                                    mvalue.add(blood);
                                    if (blood > 0) {
                                        if (blood < 80) {
                                            oxUnusual1++;
                                            spo2Tips++;
                                        } else if (blood < 85) {
                                            oxUnusual2++;
                                            spo2Tips++;
                                        } else if (blood < 90) {
                                            oxUnusual3++;
                                            spo2Tips++;
                                        } else if (blood < 95) {
                                            spo2Tips++;
                                            oxUnusual4++;
                                        } else {
                                            oxUnusual5++;
                                        }
                                    }
                                } else {//脉率
                                    // Bit 7 of the preceding SpO2 byte becomes bit 8 of the pulse
                                    // rate. For example, bytes 0x61, 0x48 give SpO2 97 and pulse
                                    // 72, while a set high bit gives at least 256, which is then
                                    // stored as 0.
                                    int pr = (((int) (bytes[i - 1] & 0xff)) >> 7) << 8 | (bytes[i] & 0xff);//脉率
                                    pr = (pr > 250) ? 0 : pr;//脉率大于250 视为无效
                                    mvaluepr.add(pr);
                                    // Valid rates above 100 and below 60 are counted both as tips
                                    // and as unusual; rates from 60 to 100 go only to prUnusual3.
                                    if (pr > 0 && pr < 251) {
                                        if (pr > 100) {
                                            prTipsBig++;
                                            prUnusual1++;
                                        } else if (pr < 60) {
                                            prTipsSmall++;
                                            prUnusual2++;
                                        } else {
                                            prUnusual3++;
                                        }
                                    }
                                }
                            }
                        }
                    } else if (bytes[4] == 2) {//报告数据部分
                        // Report packets longer than 76 bytes carry the summary; 16-bit values are
                        // little-endian. For example, bytes 19 and 20 set to 0x2C and 0x01 give
                        // odi 300, which is saved as 30.0.
                        if (bytes.length > 76) {
                            odi = (bytes[20] & 0xff) << 8 | (bytes[19] & 0xff);
                            AHI = (bytes[22] & 0xff) << 8 | (bytes[21] & 0xff);

                            oxygenMax = (bytes[44] & 0xff);//血氧最大值
                            oxygenMini = (bytes[42] & 0xff);//血氧最小值
                            oxygenAverage = (bytes[43] & 0xff);//血氧平均值

                            heartMax = (bytes[24] & 0xff) << 8 | (bytes[23] & 0xff);//心率最大值
                            heartMini = (bytes[26] & 0xff) << 8 | (bytes[25] & 0xff);//心率最小值
                            heartAverage = (bytes[28] & 0xff) << 8 | (bytes[27] & 0xff);//心率平均值

                            sleepDeep = (bytes[38] & 0xff) << 8 | (bytes[37] & 0xff);//深睡时长
                            sleepSober = (bytes[34] & 0xff) << 8 | (bytes[33] & 0xff);//清醒时长
                            sd_sleepShallow = (bytes[36] & 0xff) << 8 | (bytes[35] & 0xff);//浅睡时长

                            // Four little-endian bytes give seconds, and the time zone's raw
                            // offset is converted from ms to seconds and subtracted. For example,
                            // an offset of +8 h removes 28800.
                            sleepStartTime = (((bytes[14] & 0xff) << 24) | ((bytes[13] & 0xff) << 16) | ((bytes[12] & 0xff) << 8) | ((bytes[11] & 0xff))) - (TimeZone.getDefault().getRawOffset() / 1000);//睡眠开始时间
                            sleepEndTime = (((bytes[18] & 0xff) << 24) | ((bytes[17] & 0xff) << 16) | ((bytes[16] & 0xff) << 8) | ((bytes[15] & 0xff))) - (TimeZone.getDefault().getRawOffset() / 1000);//睡眠结束时间
                            // Read as a signed byte with no mask, unlike the fields around it.
                            monitorType = bytes[41];//监测方式
                            testResult = bytes[45] & 0xff;//检测结果
                            oxygenLowTotal = (bytes[50] & 0xff) << 8 | (bytes[49] & 0xff);//血氧小于90%的总时长
                            oxygenTimeLow = (bytes[52] & 0xff) << 8 | (bytes[51] & 0xff);//血氧小于90%的总事件次数

                            //睡眠分期
                            for (int i = 55; i < bytes.length - 1; i++) {
                                if (bytes[i] != 0) {
                                    sleepStages.add(bytes[i] - 1);
                                }
                            }
                        } else {
                            // Shorter report packets are read only as sleep-stage bytes, starting
                            // at index 7, and are appended to the same list.
                            for (int i = 7; i < bytes.length - 1; i++) {
                                if (bytes[i] != 0) {
                                    sleepStages.add(bytes[i] - 1);
                                }
                            }
                        }
                    }

                    break;
            }
        }
    }

    //数据清空
    private void ResetData() {
        mvalue.clear();
        mvaluepr.clear();
        sleepStages.clear();
        oxUnusual1 = 0;
        oxUnusual2 = 0;
        oxUnusual3 = 0;
        oxUnusual4 = 0;
        oxUnusual5 = 0;
        prUnusual1 = 0;
        prUnusual2 = 0;
        prUnusual3 = 0;
        spo2Tips = 0;
        prTipsBig = 0;
        prTipsSmall = 0;
        odi = 0;
        AHI = 0;
        oxygenMax = 0;
        oxygenMini = 0;
        oxygenAverage = 0;
        heartMax = 0;
        heartMini = 0;
        heartAverage = 0;
        sleepDeep = 0;
        sd_sleepShallow = 0;
        sleepSober = 0;
        testResult = 0;
        oxygenLowTotal = 0;
        oxygenTimeLow = 0;
    }

    //存储睡眠
    public void saveLoadSleep() {
        // The file names are keyed by the UTC start time in seconds, so two recordings with the
        // same start time would write to the same files.
        String heartpathName = heartJsonPath + File.separator + "heartJsonPath" + File.separator + "heart_" + sleepStartTime + ".json";
        String oxygepathName = oxygeJsonPath + File.separator + "heartJsonPath" + File.separator + "oxyge_" + sleepStartTime + ".json";
        //血氧数据
        FileTools.writeJsonFile(oxygepathName, gson.toJson(mvalue));
        //脉率数据
        FileTools.writeJsonFile(heartpathName, gson.toJson(mvaluepr));

        // The duration passed in is in seconds, the end time minus the start time, cast to int.
        String sleepTime = mRecordTimeCreater.getTimeHourString((int) (sleepEndTime - sleepStartTime));
        SleepInfo sleepInfo = null;

        String SleepSet = PreferencesUtils.getString(mSleepMainActivity, "SleepSetInfo");
        // mSleepSetInfo is only replaced when the preference exists, so without one it keeps
        // whatever was parsed on an earlier call.
        if (null != SleepSet) {
            mSleepSetInfo = gson.fromJson(SleepSet, new TypeToken<SleepSetInfo>() {
            }.getType());
        }
        // The arguments are positional, so their order must match the SleepInfo constructor. The
        // start time is turned into ms, and odi and AHI are turned from tenths into decimals, for
        // example 53 to 5.3.
        sleepInfo = new SleepInfo(AppInfos.getInstance().getUserId() //用户id
                , mSleepSetInfo == null ? 0 : mSleepSetInfo.getUserId()//关联 id
                , monitorType//监测方式
                , oxygenMax//最大值
                , oxygenAverage//平均值
                , oxygenMini//最小值
                , heartMax//最大值
                , heartMini//心率最小值
                , heartAverage//心率平均值
                , sleepStartTime * 1000//当晚时间
                , sleepTime//时长
                , heartpathName//脉率数据文件
                , oxygepathName//血氧数据文件

                , spo2Tips//血氧提示次数
                , prTipsBig//脉率
                , prTipsSmall//脉率
                , ((float) odi) / 10f
                , ((float) AHI) / 10f
                , oxUnusual1
                , oxUnusual2
                , oxUnusual3
                , oxUnusual4
                , prUnusual1
                , prUnusual2
                , prUnusual3
                , sleepDeep
                , sleepSober
                , sd_sleepShallow
                , gson.toJson(sleepStages)
                , testResult
                , oxygenLowTotal
                , oxygenTimeLow

                , oxUnusual5
                , null);

        // The DAO signals a failed insert by returning -1.
        if ((mDaoHelperSleepInfo.add(sleepInfo)) != -1) {
            //数据保存成功
            mSleepMainActivity.artmonitor.writeDataPelvicfloor(mSleepMainActivity.mSeelpComm.deleteAppointFile(nowFileTotal));
            nowFileTotal++;
            //开启服务上传数据
            UploadSleepService.startMe(mSleepMainActivity, sleepInfo);
            // The fields must be cleared before the next file's packets arrive, because the sample
            // lists and counts only ever grow.
            ResetData();
            // For example, with fileTotal 3, after the second save nowFileTotal is 2, so file 2 is
            // requested; after the third the loop ends.
            if (nowFileTotal < fileTotal) {
                getData();
                //读取下一个文件
            } else {
                if (mloadialog != null) {
                    mloadialog.dismiss();
                }
                nowFileTotal = 0;
                fileTotal = 0;
                // After the last file the device gets the end command, and both pages reload their
                // data from the database.
                getExit();
                updateDate();
            }
        } else {
            // On a failed add the index and the device file are left as they were, so the next
            // sync reads the same file again; the collected samples and counts are cleared.
            if (mloadialog != null) {
                mloadialog.dismiss();
            }
            ResetData();
            ToastUtils.show(getString(R.string.oxygen_saved_failed));
        }
    }

    /**
     * 更新数据
     */
    public void updateDate() {
        // The casts rely on page 0 being DailyReporFragment and page 1 being SleepReportFragment
        // in the adapter.
        DailyReporFragment dailyReporFragment = (DailyReporFragment) mVpAdapter.getItem(0);
        SleepReportFragment sleepReportFragment = (SleepReportFragment) mVpAdapter.getItem(1);
        dailyReporFragment.getData();
        sleepReportFragment.getData();
    }

    /***
     * 通知手表开始晒数据报告数据
     */
    void getData() {
        // Requests the file at nowFileTotal; its packets come back as command 21.
        mSleepMainActivity.artmonitor.writeDataPelvicfloor(mSleepMainActivity.mSeelpComm.getAppointFile(nowFileTotal));
    }

    /***
     * 结束读取文件
     */
    void getExit() {
        mSleepMainActivity.artmonitor.writeDataPelvicfloor(mSleepMainActivity.mSeelpComm.getFileTotal(0));
    }

    /**
     * Android 6.0以上动态添加存储权限
     *
     * @return
     */
    private boolean requestStorage(Activity mactivi) {
        // Below API 23 permissions are granted at install time, so the method returns true at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Request code 100 is passed, and this class doesn't handle the permission result
                // itself.
                mactivi.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                return false;
            }
        }
        return true;
    }
}
