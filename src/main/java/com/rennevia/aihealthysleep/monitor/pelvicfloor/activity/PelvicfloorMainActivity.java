/*
 * Runs the home screen of a pelvic-floor therapy device: four tab fragments switched by a bottom
 * button bar, and a Bluetooth session that copies stored treatment records and assessment reports
 * from the device into local tables. On each resume send writes the time-sync command; a frame
 * with command byte 0x01 cancels the retries and asks for the record count. ParseData then fetches
 * records from the highest index down, saving each one it can match to a plan, deleting it on the
 * device and uploading it where its plan and model allow, before asking for the next. When the
 * record index drops below zero it asks for the assessment count and walks the assessments the
 * same way, joining six segments per report in shared fields. getBluetoothData rebuilds whole
 * frames from chunks, so fileTotal, assessFileTotal and the report fields carry the session from
 * frame to frame, and onCreate must build the fragment array before AfterViews lays out the tabs.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.ChooseTreatmentInfo;
import com.rennevia.aihealthysleep.main.db.bean.PelvicfloorRecord;
import com.rennevia.aihealthysleep.main.db.bean.PelvicfloorReport;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperChooseTreatmentInfo;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperPelvicfloorRecord;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperPelvicfloorReport;
import com.rennevia.aihealthysleep.main.fragment.MessageMainFragment;
import com.rennevia.aihealthysleep.main.fragment.MessageMainFragment_;
import com.rennevia.aihealthysleep.main.widget.BottomView;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.PelvicfloorSerice;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.DoctorDeviceData;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.PelvicfloorRecordUpload;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.fragment.PelvicfloorHistoryFragmentNew;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.fragment.PelvicfloorHistoryFragmentNew_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.fragment.PelvicfloorMoniterFragment;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.fragment.PelvicfloorMoniterFragment_;
import com.rennevia.aihealthysleep.oxygen.fragment.OxygenMyFragment;
import com.rennevia.aihealthysleep.oxygen.fragment.OxygenMyFragment_;
import com.rennevia.aihealthysleep.utils.Constants;
import com.rennevia.bean.Result;
import com.rennevia.ble.BleNotTopActivity;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.help.TimeCreater;
import com.rennevia.net.NetManager;
import com.rennevia.net.ResultListener;
import com.rennevia.utils.timeutils.TimeHelp;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.androidannotations.api.UiThreadExecutor;
import org.greenrobot.eventbus.Subscribe;

/**
 * 盆底康复仪首页
 */
public class PelvicfloorMainActivity extends BleNotTopActivity implements MessageMainFragment.UpdateMessage {

    /**
     * Built here at construction; initFragment replaces them with the copies the fragment manager
     * restored by tag, so after recreation these fields point at the fragments actually on screen.
     */
    private PelvicfloorMoniterFragment mPelvicfloorMoniterFragment = PelvicfloorMoniterFragment_.builder().build();// 治疗 页面
    private PelvicfloorHistoryFragmentNew mPelvicfloorHistoryFragmentNew = PelvicfloorHistoryFragmentNew_.builder().build();// 历史记录
    private MessageMainFragment mMessageMainFragment = MessageMainFragment_.builder().build();// 信息中心
    private OxygenMyFragment mFhrMyFragment = OxygenMyFragment_.builder().build(); // 我的
    /**
     * Its children are the tab buttons in the same order as fragments; each child's tag must be
     * its index as a String for the click listener, and child 2 must be a BottomView, which
     * setBottomRedPointer casts to.
     */
    LinearLayout ll_belowButton; // 底部按钮
    FrameLayout fl_content;
    /**
     * Index into fragments of the tab on show; switchShow sets it, and initBelowView shows only
     * this index when it first adds the fragments.
     */
    private int itemPosition = 0;
    /**
     * Index of the next treatment record to fetch from the device, counted down after each saved
     * record; -1 means none is left and the sync moves on to assessments.
     */
    private int fileTotal = 0;
    /**
     * Same countdown for assessment reports: index of the next one to fetch, -1 once all are read.
     */
    private int assessFileTotal = 0;//总条数
    /**
     * Reads fragments and ll_belowButton, so it has to run after onCreate has called initFragment
     * and after the layout's views are bound to those fields.
     */
    public void AfterViews() {
        initBelowView();
    }

    /**
     * Holds the last value passed to getBluetoothStatus; it starts at 8, which that method handles
     * as disconnected.
     */
    public int blueToothStatu = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes first so that fragments is filled before any tab code reads it.
        initFragment(savedInstanceState);

        // These three helpers are used again by ParseData and uploadData for every synced record
        // and report.
        mDaoHelperChooseTreatmentInfo = new DaoHelperChooseTreatmentInfo(getApplicationContext());
        mDaoHelperPelvicfloorRecord = new DaoHelperPelvicfloorRecord(getApplicationContext());
        mDaoHelperPelvicfloorReport = new DaoHelperPelvicfloorReport(getApplicationContext());

        // Plans are seeded only when the stored list is null or empty, so rows already saved,
        // including stage counts written back by ParseData, are never replaced here.
        List<ChooseTreatmentInfo> chooseTreatments = mDaoHelperChooseTreatmentInfo.getChooseTreatmentAll();
        if (chooseTreatments == null || chooseTreatments.size() == 0) {
            for (int i : treatmentIds) {
                initData(i);
            }
        }
    }

    /**
     * Field initialisers run before onCreate, so these tags exist when initFragment uses them even
     * though they are declared below it; fragmentTags[i] is the tag of fragments[i].
     */
    private String fragmentTags[] = new String[]{
            PelvicfloorMoniterFragment_.class.getName(),
            PelvicfloorHistoryFragmentNew_.class.getName(),
            MessageMainFragment_.class.getName(),
            OxygenMyFragment_.class.getName()
    };
    private Fragment[] fragments = null;

    // 预置四项
    int[] treatmentIds = {0, 2, 3, 4};
    DaoHelperChooseTreatmentInfo mDaoHelperChooseTreatmentInfo;
    DaoHelperPelvicfloorRecord mDaoHelperPelvicfloorRecord;
    DaoHelperPelvicfloorReport mDaoHelperPelvicfloorReport;

    /**
     * Set to a new list on each initData call, so after seeding it holds only the list built for
     * the last position.
     */
    public List<ChooseTreatmentInfo> minfo;
    /**
     * Turns the pause value of a treatment record into the time text stored with the record.
     */
    TimeCreater mTimeCreater = new TimeCreater();
    /**
     * Every delayed send is posted under this tag, so UiThreadExecutor.cancelAll with it drops all
     * pending retries at once; it is also passed to isForeground before assessment segments are
     * read.
     */
    private final String UI_THREAD_TAG = PelvicfloorMainActivity.class.getSimpleName();

    /**
     * Summary fields of the assessment being read, filled from segment 0 and kept until segment 5
     * builds the PelvicfloorReport from them.
     */
    private int GradeI;
    private int GradeII;
    private int MuscleGradeI;
    private int MuscleGradeII;
    private int MuscleGradeIINumber;
    private int MuscleGradeITime;
    private int Resting;
    private int Shrink;
    private int ShrinkI;
    private int ShrinkII;
    private int fillingState = 0;
    private int result = 0;
    /**
     * Sample lists of the current assessment; segment 0 clears them, segments 1 to 5 append, and
     * segment 5 stores them as JSON arrays through gson.
     */
    private List<Integer> MuscleGradeIJson = new ArrayList<>();
    private List<Integer> MuscleGradeIIJson = new ArrayList<>();
    /**
     * Start of the current assessment in epoch seconds after the raw time-zone offset is taken
     * off; multiplied by 1000 when the report is built.
     */
    private long startTime = 0;
    protected Gson gson = new Gson();

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts a fresh round of time-sync writes; a command 0x01 frame in ParseData
        // cancels the round and starts the record sync.
        send();
    }
    int getTimeTotal = 0;
    /**
     * Writes the time-sync command up to four times, posting each next write one second later on
     * the main thread under UI_THREAD_TAG, so the device's answer cancels the rest. After the fourth
     * write the counter goes back to 0, so the next onResume sends all four again.
     */
    void send() {
        if (getTimeTotal>=4) {
            getTimeTotal = 0;
            return;
        }
        // Local wall-clock seconds: UTC epoch seconds plus the zone's raw offset, without daylight
        // saving. For example, 1,000,000,000 s at a raw offset of +8 h gives 1,000,028,800.
        long time = System.currentTimeMillis() / 1000 + TimeZone.getDefault().getRawOffset() / 1000;
        byte[] data = mPelvicfloorComm.getSync_Time();
        // Stored little-endian in bytes 4 to 7 of the template: a time of 0x12345678 gives 0x78,
        // 0x56, 0x34, 0x12. Only the low 32 bits are kept.
        data[4] = (byte) (time & 0xFF);
        data[5] = (byte) ((time >> 8) & 0xFF);
        data[6] = (byte) ((time >> 16) & 0xFF);
        data[7] = (byte) ((time >> 24) & 0xFF);
        artmonitor.writeDataCRC(data);
        getTimeTotal++;
        UiThreadExecutor.runTask(UI_THREAD_TAG, new Runnable() {
            @Override
            public void run() {
                send();
            }
        }, 1000L);
    }

    /**
     * Sends the device-info request; ParseData calls it right after the record-count query when a
     * command 0x01 frame arrives.
     */
    void getDeviceInfo() {
        byte[] data = mPelvicfloorComm.getDevice_info();
        artmonitor.writeDataCRC(data);
    }


    /**
     * Builds the default plan rows for one device category and stores them in one addList call.
     * Positions 0 and 2 make rows for each entry of Constants.TREATMENT, 3 for each of
     * Constants.POSTPARTUM_LIST and 4 for each of Constants.BREAST_LIST; the sixth constructor
     * argument is that entry's index and the seventh the position. Any other position stores an
     * empty list.
     */
    private void initData(final int position) {

        minfo = new ArrayList<>();

        // Five rows per entry, the last two with zeros in the second to fifth arguments; an array
        // of 4 entries would give 20 rows.
        if (position == 0) {
            for (int i = 0; i < Constants.TREATMENT.length; i++) {
                ChooseTreatmentInfo info = new ChooseTreatmentInfo(getString(R.string.pelvic_floor_treatment_plan_routine), 3, 0, 12, 36, i, 0);
                minfo.add(info);
                ChooseTreatmentInfo info1 = new ChooseTreatmentInfo(getString(R.string.pelvic_floor_treatment_plan_a), 2, 0, 30, 60, i, 0);
                minfo.add(info1);
                ChooseTreatmentInfo info2 = new ChooseTreatmentInfo(getString(R.string.pelvic_floor_treatment_plan_b), 2, 0, 42, 84, i, 0);
                minfo.add(info2);
                ChooseTreatmentInfo info3 = new ChooseTreatmentInfo(getString(R.string.pelvic_floor_treatment_plan_doctororder), 0, 0, 0, 0, i, 0);
                minfo.add(info3);
                ChooseTreatmentInfo info4 = new ChooseTreatmentInfo(getString(R.string.pelvic_floor_treatment_plan_f), 0, 0, 0, 0, i, 0);
                minfo.add(info4);
            }
        } else if (position == 2) {
            // Three rows per entry, the last with zeros in the second to fifth arguments.
            for (int i = 0; i < Constants.TREATMENT.length; i++) {
                ChooseTreatmentInfo info = new ChooseTreatmentInfo(getString(R.string.pelvic_floor_treatment_plan_c), 1, 0, 21, 21, i, 2);
                minfo.add(info);
                ChooseTreatmentInfo info1 = new ChooseTreatmentInfo(getString(R.string.pelvic_floor_treatment_plan_d), 1, 0, 9999, 9999, i, 2);
                minfo.add(info1);
                ChooseTreatmentInfo info2 = new ChooseTreatmentInfo(getString(R.string.pelvic_floor_treatment_plan_f), 0, 0, 0, 0, i, 2);
                minfo.add(info2);
            }
        } else if (position == 3) {
            // Entries 0 and 1 get routine, a and custom; entry 2 gets routine and custom; entry 3
            // gets routine, a and custom with smaller numbers; every later entry gets routine and
            // doctor-order. Each then gets the f row below, so entries carry four, four, three,
            // four, then three rows.
            for (int i = 0; i < Constants.POSTPARTUM_LIST.length; i++) {
                if (i < 2) {
                    ChooseTreatmentInfo info = new ChooseTreatmentInfo(getString(R.string.pelvic_floor_treatment_plan_routine), 1, 0, 10, 10, i, 3);
                    minfo.add(info);
                    ChooseTreatmentInfo info1 = new ChooseTreatmentInfo(getString(R.string.pelvic_floor_treatment_plan_a), 1, 0, 4, 4, i, 3);
                    minfo.add(info1);
                    ChooseTreatmentInfo info2 = new ChooseTreatmentInfo(getString(R.string.pelvic_floor_treatment_plan_custom), 0, 0, 0, 0, i, 3);
                    minfo.add(info2);
                } else if (i == 2) {
                    ChooseTreatmentInfo info = new ChooseTreatmentInfo(getString(R.string.pelvic_floor_treatment_plan_routine), 1, 0, 10, 10, i, 3);
                    minfo.add(info);
                    ChooseTreatmentInfo info2 = new ChooseTreatmentInfo(getString(R.string.pelvic_floor_treatment_plan_custom), 0, 0, 0, 0, i, 3);
                    minfo.add(info2);
                } else if (i == 3) {
                    ChooseTreatmentInfo info = new ChooseTreatmentInfo(getString(R.string.pelvic_floor_treatment_plan_routine), 1, 0, 5, 5, i, 3);
                    minfo.add(info);
                    ChooseTreatmentInfo info1 = new ChooseTreatmentInfo(getString(R.string.pelvic_floor_treatment_plan_a), 1, 0, 3, 3, i, 3);
                    minfo.add(info1);
                    ChooseTreatmentInfo info2 = new ChooseTreatmentInfo(getString(R.string.pelvic_floor_treatment_plan_custom), 0, 0, 0, 0, i, 3);
                    minfo.add(info2);
                } else {
                    ChooseTreatmentInfo info = new ChooseTreatmentInfo(getString(R.string.pelvic_floor_treatment_plan_routine), 1, 0, 10, 10, i, 3);
                    minfo.add(info);
                    ChooseTreatmentInfo info1 = new ChooseTreatmentInfo(getString(R.string.pelvic_floor_treatment_plan_doctororder), 0, 0, 0, 0, i, 3);
                    minfo.add(info1);
                }
                // Added after the branch for every entry, so each entry's rows end with the f
                // plan.
                ChooseTreatmentInfo info = new ChooseTreatmentInfo(getString(R.string.pelvic_floor_treatment_plan_f), 0, 0, 0, 0, i, 3);
                minfo.add(info);
            }
        } else if (position == 4) {
            for (int i = 0; i < Constants.BREAST_LIST.length; i++) {
                // Every entry gets routine, a and custom plus f, four rows; only the routine
                // numbers differ: 5 for entry 0, 10 for entry 3 and 12 for the rest.
                if (i == 0) {
                    ChooseTreatmentInfo info = new ChooseTreatmentInfo(getString(R.string.pelvic_floor_treatment_plan_routine), 1, 0, 5, 5, i, 4);
                    minfo.add(info);
                    ChooseTreatmentInfo info1 = new ChooseTreatmentInfo(getString(R.string.pelvic_floor_treatment_plan_a), 1, 0, 4, 4, i, 4);
                    minfo.add(info1);
                    ChooseTreatmentInfo info2 = new ChooseTreatmentInfo(getString(R.string.pelvic_floor_treatment_plan_custom), 0, 0, 0, 0, i, 4);
                    minfo.add(info2);
                } else if (i == 3) {
                    ChooseTreatmentInfo info = new ChooseTreatmentInfo(getString(R.string.pelvic_floor_treatment_plan_routine), 1, 0, 10, 10, i, 4);
                    minfo.add(info);
                    ChooseTreatmentInfo info1 = new ChooseTreatmentInfo(getString(R.string.pelvic_floor_treatment_plan_a), 1, 0, 4, 4, i, 4);
                    minfo.add(info1);
                    ChooseTreatmentInfo info2 = new ChooseTreatmentInfo(getString(R.string.pelvic_floor_treatment_plan_custom), 0, 0, 0, 0, i, 4);
                    minfo.add(info2);
                } else {
                    ChooseTreatmentInfo info = new ChooseTreatmentInfo(getString(R.string.pelvic_floor_treatment_plan_routine), 1, 0, 12, 12, i, 4);
                    minfo.add(info);
                    ChooseTreatmentInfo info1 = new ChooseTreatmentInfo(getString(R.string.pelvic_floor_treatment_plan_a), 1, 0, 4, 4, i, 4);
                    minfo.add(info1);
                    ChooseTreatmentInfo info2 = new ChooseTreatmentInfo(getString(R.string.pelvic_floor_treatment_plan_custom), 0, 0, 0, 0, i, 4);
                    minfo.add(info2);
                }
                ChooseTreatmentInfo info = new ChooseTreatmentInfo(getString(R.string.pelvic_floor_treatment_plan_f), 0, 0, 0, 0, i, 4);
                minfo.add(info);
            }
        }
        // Writes this position's rows; onCreate calls this once per id in treatmentIds.
        mDaoHelperChooseTreatmentInfo.addList(minfo);
    }

    // 底部按钮
    private void initBelowView() {
        // Each fragment is added only if not already attached, so fragments restored with the
        // activity are not added twice, and each is shown or hidden by itemPosition in the same
        // commit.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment mFragment = fragments[i];
            if (!mFragment.isAdded()) {
                transaction.add(R.id.fl_content, mFragment, fragmentTags[i]);
            }
            if (i == itemPosition) {
                transaction.show(mFragment);
            } else {
                transaction.hide(mFragment);
            }
        }
        transaction.commit();

        // 按钮的 tag 为对应页面的下标
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag must be a numeric String, or the cast or parseInt throws; values outside
                // 0 to fragments.length - 1 are ignored.
                int which = Integer.parseInt((String) view.getTag());
                if (which >= 0 && which < fragments.length) {
                    switchShow(which);
                }
            }
        };
        for (int i = 0; i < ll_belowButton.getChildCount(); i++) {
            ll_belowButton.getChildAt(i).setOnClickListener(listener);
        }

        // Fires the first button's listener, which runs switchShow(0), so the layout always opens
        // on the treatment tab with its button selected.
        ll_belowButton.getChildAt(0).performClick(); // 默认点击 治疗 选项卡
    }

    // 切换显示
    private void switchShow(int which) {

        // Clears every button's selected state and sets the one at the same index, so button order
        // must match fragment order.
        if (which != 4) {
            for (int i = 0; i < ll_belowButton.getChildCount(); i++)
                ll_belowButton.getChildAt(i).setSelected(false);
            ll_belowButton.getChildAt(which).setSelected(true);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment mFragment = fragments[which];
        // Hides all four, then shows only the chosen one in the same transaction, so exactly one
        // tab is visible after the commit.
        for (Fragment fragment : fragments) {
            transaction.hide(fragment);
        }
        itemPosition = which;

        transaction.show(mFragment).commit();
        if (which == 1) {
            // The history tab reloads its data each time it is shown.
            mPelvicfloorHistoryFragmentNew.updata();
        }
    }

    private void initFragment(Bundle savedInstanceState) {
        // After recreation the fragment manager already holds the tabs under their tags; looking
        // them up keeps one instance each instead of adding new copies. Any tag not found falls
        // back to a fresh fragment below.
        if (savedInstanceState != null) {
            mPelvicfloorMoniterFragment = (PelvicfloorMoniterFragment) getSupportFragmentManager().findFragmentByTag(fragmentTags[0]);
            mPelvicfloorHistoryFragmentNew = (PelvicfloorHistoryFragmentNew) getSupportFragmentManager().findFragmentByTag(fragmentTags[1]);
            mMessageMainFragment = (MessageMainFragment) getSupportFragmentManager().findFragmentByTag(fragmentTags[2]);
            mFhrMyFragment = (OxygenMyFragment) getSupportFragmentManager().findFragmentByTag(fragmentTags[3]);
        }
        if (mPelvicfloorMoniterFragment == null) {
            mPelvicfloorMoniterFragment = PelvicfloorMoniterFragment_.builder().build();
        }
        if (mPelvicfloorHistoryFragmentNew == null) {
            mPelvicfloorHistoryFragmentNew = PelvicfloorHistoryFragmentNew_.builder().build();
        }

        if (mMessageMainFragment == null) {
            mMessageMainFragment = MessageMainFragment_.builder().build();
        }
        if (mFhrMyFragment == null) {
            mFhrMyFragment = OxygenMyFragment_.builder().build();
        }

        // This order defines the tab indexes: 0 treatment, 1 history, 2 messages, 3 my page,
        // matching fragmentTags and the button children.
        fragments = new Fragment[]{mPelvicfloorMoniterFragment, mPelvicfloorHistoryFragmentNew, mMessageMainFragment, mFhrMyFragment};
        // Registered on every creation, including for a restored message fragment, so its unread
        // count reaches updateMessageNum.
        mMessageMainFragment.setmUpdateMessage(this); // 监听信息 小红点

    }


    @Override
    protected void getBluetoothData(byte[] data) {
        // Chunks of three bytes or fewer are dropped whole, unless a frame is in progress.
        if (data.length <= 3 && mDataIndex == 0)
            return;

        // mDataIndex, dataLenth and datas are fields, so a frame can span several chunks. State 0
        // waits for 0xF1, state 1 needs 0x5A, and the byte after 0x5A is the frame's total length,
        // header included. From then on each byte is stored until mDataIndex equals that length,
        // when the full frame goes to ParseData and the search starts again.
        for (int i = 0; i < data.length; i++) {
            if (mDataIndex == 0) {
                if (data[i] == (byte) 0xF1){
                    mDataIndex++;
                }else{
                    mDataIndex = 0;
                }

            } else if (mDataIndex == 1) {
                if (data[i] == (byte) 0x5A ){
                    // A 0x5A at the chunk's last byte is discarded, since its length byte is not
                    // in the same chunk.
                    if ((i + 1) >= data.length)
                        mDataIndex = 0;
                    else {
                        dataLenth = data[i + 1] &  0xFF;
                        // Lengths of 0 to 2 leave no room past the two header bytes, so the frame
                        // is dropped and continue moves on to the next byte in state 0.
                        if (dataLenth <= 2) {
                            mDataIndex = 0;
                            continue;
                        }
                        datas = new byte[dataLenth];
                        datas[0] = (byte) 0xF1;
                        // Stores 0x5A at index 1 and moves to index 2; the length byte at i + 1 is
                        // copied on the next pass, so datas keeps the whole frame, e.g. F1 5A 09
                        // ... yields a 9-byte array with datas[2] = 9.
                        datas[mDataIndex++] = data[i];
                    }
                } else{
                    mDataIndex = 0;
                }
            } else {
                datas[mDataIndex++] = data[i];
                if (mDataIndex == dataLenth) {
                    mDataIndex = 0;
                    ParseData(datas);
                }
            }
        }
    }

    /**
     * Reports a doctor-order treatment from a TFT model device. The Device_binding preference must
     * hold model and MAC joined by '#', or split()[1] throws. The reply is only logged and errors
     * are shown as a toast; nothing here marks the record as uploaded.
     */
    void uploadTFT(long startTime, long timeLong, String treatmentId, int nowStage, String codeType) {
        String string = PreferencesUtils.getString(this, "Device_binding");
        String model = string.split("#")[0];
        String mac = string.split("#")[1];
        DoctorDeviceData data = new DoctorDeviceData(model,
                 mac,
                TimeHelp.parseTimeString(startTime),
                 timeLong,
                 treatmentId,
                "",
                 nowStage,
                codeType
        );
        NetManager.handle(NetManager.getInstence().getService(PelvicfloorSerice.class)
                        .uploadMachineDoctorDo(data),
                "/rest/mobile/plevic/uploadMachineDoctorDo", new ResultListener<Result<?>>() {

                    @Override
                    public void onResult(String apiPath, Result<?> result) {
                        Log.e("@@@@@@", "===" + result.toString());
                    }

                    @Override
                    public void onError(String apiPath, String error) {
                        ToastUtils.show(error);
                    }
                });

    }

    /**
     * Sends one treatment record with its plan's interval, stage, stage total and type to the
     * server; the stage comes from mChooseTreatmentInfo after ParseData has written the device's
     * current stage into it.
     */
    void uploadData(PelvicfloorRecord mPelvicfloorRecord, ChooseTreatmentInfo mChooseTreatmentInfo, int timeLong) {
        PelvicfloorRecordUpload mPelvicfloorRecordUpload = new PelvicfloorRecordUpload();
        mPelvicfloorRecordUpload.setClientId(mPelvicfloorRecord.user_id + "");
        String string = PreferencesUtils.getString(this, "Device_binding");
        String model = string.split("#")[0];
        String mac = string.split("#")[1];
        mPelvicfloorRecordUpload.setModel(model);
        mPelvicfloorRecordUpload.setMac(mac);
        mPelvicfloorRecordUpload.setStartTime(TimeHelp.parseTimeString(mPelvicfloorRecord.StartTime));
        mPelvicfloorRecordUpload.setTimeLong(timeLong);
        mPelvicfloorRecordUpload.setTreatmentId(mPelvicfloorRecord.treatmentId);
        mPelvicfloorRecordUpload.setStrength(mPelvicfloorRecord.strength);
        mPelvicfloorRecordUpload.setIntervalDays(mChooseTreatmentInfo.interval);
        mPelvicfloorRecordUpload.setNowStage(mChooseTreatmentInfo.treatmentNum);
        mPelvicfloorRecordUpload.setStages(mChooseTreatmentInfo.treatmentTotal);
        mPelvicfloorRecordUpload.setTreatmentType(mChooseTreatmentInfo.treatmentType);
        mPelvicfloorRecordUpload.setPlanType(mPelvicfloorRecord.plan);
        Log.e("@@@@@@", mPelvicfloorRecordUpload.toString() + "========");
        NetManager.handle(NetManager.getInstence().getService(PelvicfloorSerice.class)
                        .uploadTreatmentAbDo(mPelvicfloorRecordUpload),
                "/rest/mobile/plevic/uploadTreatmentAbDo", new ResultListener<Result<?>>() {

                    @Override
                    public void onResult(String apiPath, Result<?> result) {
                        Log.e("@@@@@@", result.toString() + "========");
                        // Only a reply with code 0 sets isUpdate to "1" and stores it; errors and
                        // other codes leave the record's flag as it was.
                        if (result.code == 0) {
                            mPelvicfloorRecord.isUpdate = "1";
                            mDaoHelperPelvicfloorRecord.isUpdate(mPelvicfloorRecord);
                        }
                    }

                    @Override
                    public void onError(String apiPath, String error) {
                        ToastUtils.show(error);
                    }
                });

    }

    /**
     * Handles one complete frame: byte 0 is 0xF1, byte 2 the frame length, byte 3 the command and
     * byte 4 a sub-code. Since byte 2 is the length, checks like data[2] == 0x09 also select
     * 9-byte frames. Branches are tried in order, so a length-8 command 0x09 frame is taken as the
     * assessment count before the general 0x09 branch sees it.
     */
    void ParseData(byte[] data) {
        // Every branch reads up to index 4, so shorter frames are ignored.
        if (data == null || data.length < 5) {
            return;
        }
        if ((data[0] & 0xFF) == 0xF1 && data[3] == (byte) 0x06) {
            if (data[2] == (byte) 0x09 && data[4] == (byte) 0x00 && data.length >= 8) {
                // Record count in bytes 6 and 7, little-endian, less one to give the highest
                // index. For bytes 03 00 there are 3 records, fileTotal becomes 2 and record 2 is
                // asked for first; a count of 0 gives -1 and goes straight to the assessment
                // query.
                fileTotal = ((data[6] & 0xFF) | ((data[7] & 0xFF) << 8)) - 1;
                Log.e("@@@@@", "=总条数==" + fileTotal);
                if (fileTotal >= 0) {
                    // The loading view stays up until cancelLoading runs: when no plan matches,
                    // when assessments are finished, or when Bluetooth reports status 8.
                    showLoading("同步中");
                    byte[] synRecord = mPelvicfloorComm.getSync_Record(fileTotal);
                    artmonitor.writeDataCRC(synRecord);
                } else {
                    byte[] dataQuery = mPelvicfloorComm.getQuery_Assessment();
                    artmonitor.writeDataCRC(dataQuery);
                }
            } else if (data[2] == (byte) 0x14 && data[4] == (byte) 0x01 && data.length >= 19) {
                // Byte 8 picks the category, its key_page string and page index; byte 9 the plan.
                // Category 2 uses its own plan-name lookup.
                byte treatmentId = Constants.getTreatmentId(data[8]);
                String key_page = Constants.getDisease(data[8]);
                int treatmentName = 0;
                if (treatmentId == 2) {
                    treatmentName = Constants.getTreatmentName_(data[9]);
                } else {
                    treatmentName = Constants.getTreatmentName(data[9], treatmentId, key_page);
                }

                // Byte 14 is the current stage, bytes 11 and 12 the pause value little-endian,
                // byte 13 the intensity.
                int nowStage = data[14] & 0xFF;
                int pause = (data[12] & 0xFF) << 8 | (data[11] & 0xFF);
                int intensity = data[13] & 0xFF ;
                // Bytes 15 to 18 are device local seconds, little-endian; removing the raw offset
                // turns them into epoch seconds, which are multiplied by 1000 where stored.
                long StartTime = (((data[18] & 0xFF) << 24) | ((data[17] & 0xFF) << 16) | ((data[16] & 0xFF) << 8) | ((data[15] & 0xFF))) - TimeZone.getDefault().getRawOffset() / 1000;

                int type = Constants.getPageIndex(data[8]);

                Log.e("@@@@@@@@@@@@", treatmentId + "===" + type + "==" + getString(treatmentName));
                ChooseTreatmentInfo mChooseTreatmentInfo = mDaoHelperChooseTreatmentInfo.getChooseTreatment(treatmentId, type, getString(treatmentName));
                // With no matching plan the sync stops here: nothing is deleted and no next record
                // is asked for.
                if (mChooseTreatmentInfo == null){
                    cancelLoading();
                    return;
                }
                // For plan names containing "医嘱" the stage total is taken from byte 10 instead of
                // the seeded value.
                if (getString(treatmentName).contains("医嘱")) {
                    mChooseTreatmentInfo.treatmentTotal = data[10];
                }
                // The plan row keeps the latest stage, which uploadData then sends as the current
                // stage.
                mChooseTreatmentInfo.treatmentNum = nowStage;
                mDaoHelperChooseTreatmentInfo.updataChooseTreatmentInfoFromId(mChooseTreatmentInfo);
                PelvicfloorRecord mPelvicfloorRecord = null;
                // Plans d and custom store an empty progress text; the others store "stage/total",
                // such as "3/12".
                if (getString(treatmentName).equals(getString(R.string.pelvic_floor_treatment_plan_d)) || getString(treatmentName).equals(getString(R.string.pelvic_floor_treatment_plan_custom))) {
                    mPelvicfloorRecord = new PelvicfloorRecord(AppInfos.getInstance().getUserId(), StartTime * 1000,
                            "", mTimeCreater.getTimeStringText(pause),
                            intensity, mChooseTreatmentInfo.treatmentName,
                            key_page, treatmentId);
                } else {
                    mPelvicfloorRecord = new PelvicfloorRecord(AppInfos.getInstance().getUserId(), StartTime * 1000,
                            nowStage + "/" + mChooseTreatmentInfo.treatmentTotal,
                            mTimeCreater.getTimeStringText(pause),
                            intensity, mChooseTreatmentInfo.treatmentName,
                            key_page, treatmentId);
                }

                // Only a successful insert sends the delete and lowers fileTotal; after a failed
                // insert no delete goes out, so the sub-code 2 reply that asks for the next record
                // does not follow from this frame.
                if (mDaoHelperPelvicfloorRecord.add(mPelvicfloorRecord) != -1) {
                    byte[] deleteRecord = mPelvicfloorComm.getDelete_record(fileTotal);
                    artmonitor.writeDataCRC(deleteRecord);
                    fileTotal--;

                    // "医嘱" plans go to uploadTFT only when the bound model name contains "TFT",
                    // with a type chosen by category 0 or 2, 3 or 4; from other models they are
                    // saved but not uploaded. All other plans go to uploadData.
                    if (getString(treatmentName).contains("医嘱")) {
                        String model = PreferencesUtils.getString(this, "Device_binding").split("#")[0];
                        int type2 = 0;
                        if (model.contains("TFT")) {
                            if (treatmentId == 0 || treatmentId == 2) {
                                type2 = Constants.getTreatmentType(this, key_page);
                            } else if (treatmentId == 3) {
                                type2 = Constants.getTreatmentType1(this, key_page);
                            } else if (treatmentId == 4) {
                                type2 = Constants.getTreatmentType2(this, key_page);
                            }
                            uploadTFT(StartTime * 1000, pause, treatmentId + "", nowStage, type2 + "");
                        }
                    } else {
                        uploadData(mPelvicfloorRecord, mChooseTreatmentInfo, pause);
                    }

                }
            } else if (data[2] == (byte) 0x09 && data[4] == (byte) 0x02) {
                // A 9-byte command 0x06 frame with sub-code 2 asks for the next record at
                // fileTotal, or for the assessment count once fileTotal is below zero.
                if (fileTotal >= 0) {
                    byte[] synRecord = mPelvicfloorComm.getSync_Record(fileTotal);
                    artmonitor.writeDataCRC(synRecord);
                } else {
                    byte[] dataQuery = mPelvicfloorComm.getQuery_Assessment();
                    artmonitor.writeDataCRC(dataQuery);
                }
            }

        } else if ((data[0] & 0xFF) == 0xF1 && data[3] == (byte) 0x01) {
            // A command 0x01 frame ends the time-sync retries and begins the session: query the
            // record count, then request device info.
            UiThreadExecutor.cancelAll(UI_THREAD_TAG);
            byte[] dataQuery = mPelvicfloorComm.getQuery_record();
            artmonitor.writeDataCRC(dataQuery);
            getDeviceInfo();
        } else if ((data[0] & 0xFF) == 0xF1 && data[3] == (byte) 0x02 && data.length >= 8) {
            UiThreadExecutor.cancelAll(UI_THREAD_TAG);
            // Command 0x02 also cancels the retries and saves byte 7 as the "Power" preference;
            // the byte is stored signed.
            PreferencesUtils.putInt(PelvicfloorMainActivity.this, "Power", data[7]);
        } else if ((data[0] & 0xFF) == 0xF1 && data[3] == (byte) 0x0F) {
            // Sub-codes 1 and 2 each broadcast status 8 with their own toast; whatever the
            // sub-code, the screen is marked disconnected, Power is set to 0, the link is dropped
            // and pending retries are cancelled.
            if (data[4] == (byte) 1) {
                sendBroadcast(new Intent("bluetooth_status").putExtra("status", 8));
                ToastUtils.show("充电中，不能使用");

            } else if (data[4] == (byte) 2) {
                sendBroadcast(new Intent("bluetooth_status").putExtra("status", 8));
                ToastUtils.show("低电，不能使用");
            }
            mPelvicfloorMoniterFragment.setBluetoothStatus(false);
            PreferencesUtils.putInt(PelvicfloorMainActivity.this, "Power", 0);
            artmonitor.disconnectBlue();
            UiThreadExecutor.cancelAll(UI_THREAD_TAG);
        } else if ((data[0] & 0xFF) == 0xF1 && data[2] == (byte) 0x08 && data[3] == (byte) 0x09 && data.length >= 7) {
                    // Assessment count in bytes 5 and 6, little-endian, less one; 2 assessments
                    // give index 1, fetched first. A count of 0 ends the sync and clears the
                    // loading view.
                    int i = ((data[5] & 0xFF) | ((data[6] & 0xFF) << 8));
                    assessFileTotal= i-1;
                    if (assessFileTotal>=0) {
                        showLoading("同步中");
                        byte[] synRecord1 = mPelvicfloorComm.getend_Assessmen(assessFileTotal);
                        artmonitor.writeDataCRC(synRecord1);
                    }else{
                        cancelLoading();
                    }


        } else if ((data[0] & 0xFF) == 0xF1 && data[3] == (byte) 0x09) {
            // Sub-code 2 on a 9-byte frame moves to the next assessment at assessFileTotal, or
            // ends the sync when none is left.
            if (data[2] == (byte) 0x09 && data[4] == (byte) 0x02) {

                if (assessFileTotal >= 0) {
                    byte[] synRecord = mPelvicfloorComm.getend_Assessmen(assessFileTotal);
                    artmonitor.writeDataCRC(synRecord);
                } else {
                    cancelLoading();
                }
            }else{
                // When isForeground returns false the segment is dropped and nothing is sent back
                // to the device.
                if (!isForeground(this, UI_THREAD_TAG)){
                    return;
                }
                if (data.length < 8) {
                    return;
                }
                // Byte 7 is the segment number, from 0 to 5. Segment 0 carries the summary fields
                // at 13 to 28 and starts a new report's sample lists. fillingState, result, GradeI,
                // MuscleGradeIINumber and GradeII are kept signed, so bytes of 0x80 and above
                // become negative.
                if (data[7] == 0 && data.length >= 29) {
                    MuscleGradeIJson.clear();
                    MuscleGradeIIJson.clear();
                    // Same layout as a record's start time: bytes 13 to 16 little-endian local
                    // seconds, less the raw offset.
                    startTime = (((data[16] & 0xFF) << 24) | ((data[15] & 0xFF) << 16) | ((data[14] & 0xFF) << 8) | ((data[13] & 0xFF))) - TimeZone.getDefault().getRawOffset() / 1000;
                    fillingState = data[17];
                    result = data[18];
                    Resting = data[19] & 0xFF;
                    Shrink = data[20] & 0xFF;
                    MuscleGradeI = data[21] & 0xFF;
                    ShrinkI = data[22] & 0xFF;
                    MuscleGradeITime = data[23] & 0xFF;
                    GradeI = data[24];
                    MuscleGradeII = data[25] & 0xFF;
                    ShrinkII = data[26] & 0xFF;
                    MuscleGradeIINumber = data[27];
                    GradeII = data[28];

                } else if (data[7] == 1) {
                    // Segment 1 contributes only bytes from index 59 up to, not including, the
                    // last byte; a frame shorter than 61 bytes adds nothing.
                    for (int i = 59; i < data.length - 1; i++) {
                        MuscleGradeIIJson.add(data[i] & 0xFF);
                    }
                } else if (data[7] == 2) {

                    // Segment 2 adds bytes 9 to length - 2 to the second list.
                    for (int i = 9; i < data.length - 1; i++) {
                        MuscleGradeIIJson.add(data[i] & 0xFF);
                    }

                } else if (data[7] == 3) {
                    // Bytes 9 to 43 go to the second list and bytes 14 onward to the first, so 14
                    // to 43 land in both. For a 60-byte frame, i runs 9 to 58: the second list
                    // gains 35 values and the first 45.
                    for (int i = 9; i < data.length - 1; i++) {
                        if (i < 44) {
                            MuscleGradeIIJson.add(data[i] & 0xFF);
                            if (i >= 14) {
                                MuscleGradeIJson.add(data[i] & 0xFF);
                            }
                        } else {
                            MuscleGradeIJson.add(data[i] & 0xFF);
                        }
                    }
                } else if (data[7] == 4) {
                    // Segment 4 adds bytes 9 to length - 2 to the first list only.
                    for (int i = 9; i < data.length - 1; i++) {
                        MuscleGradeIJson.add(data[i] & 0xFF);
                    }
                } else if (data[7] == 5) {

                    for (int i = 9; i < data.length - 1; i++) {
                        MuscleGradeIJson.add(data[i] & 0xFF);
                    }
                    // Segment 5 ends the report: after its samples are added, all fields and both
                    // lists, as JSON arrays, go into one PelvicfloorReport with startTime in
                    // milliseconds.
                    PelvicfloorReport mPelvicfloorReport = new PelvicfloorReport(AppInfos.getInstance().getUserId(), fillingState, result, Resting, Shrink, MuscleGradeI, MuscleGradeII, ShrinkI, ShrinkII, MuscleGradeITime, MuscleGradeIINumber, GradeI, GradeII, startTime * 1000, gson.toJson(MuscleGradeIJson), gson.toJson(MuscleGradeIIJson));
                    Log.e("@@@@@@@@","1========"+mPelvicfloorReport.toString());
                    Log.e("@@@@@@@@","2========"+gson.toJson(MuscleGradeIJson));
                    Log.e("@@@@@@@@","3========"+gson.toJson(MuscleGradeIIJson));
                    // As with records, only a saved report is deleted on the device and the index
                    // lowered; the next fetch follows the sub-code 2 reply.
                    if (mDaoHelperPelvicfloorReport.add(mPelvicfloorReport) != -1) {
                        byte[] deleteRecord = mPelvicfloorComm.getDelete_Assessment(assessFileTotal);
                        artmonitor.writeDataCRC(deleteRecord);
                        assessFileTotal--;
                    }
                }
            }
        }
    }

    @Override
    protected void getBluetoothStatus(int status) {

        // Every status is stored; only 8 and 0 change the screen below.
        blueToothStatu = status;
        if (status == 8) { // 蓝牙断开
            mPelvicfloorMoniterFragment.setBluetoothStatus(false);
            // Status 8 plays clip 7 of PELVICFLOOR_MP3 and clears any sync loading view; status 0
            // plays clip 9.
            mAudioPlay.PlayAudio(getString(Constants.PELVICFLOOR_MP3[7]));
            cancelLoading();
        } else if (status == 0) { // 蓝牙已连接
            mPelvicfloorMoniterFragment.setBluetoothStatus(true);
            mAudioPlay.PlayAudio(getString(Constants.PELVICFLOOR_MP3[9]));
        }
    }

    @Override
    public boolean isNeedEventBus() {
        // Answers true; the one subscriber here, onEvent, takes boolean events and only logs them.
        return true;
    }

    @Subscribe
    public void onEvent(boolean isFirst) {
        Log.e(isFirst + "@@@@", "=====" + isFirst);

    }

    //动态监听小红点，由消息中心无消息时改为有消息
    @Override
    public void updateMessageNum(int nums) {
        // Called by the message fragment registered in initFragment; forwards the count to the
        // badge.
        setBottomRedPointer(nums);
    }

    //设置底部小红点
    public void setBottomRedPointer(int nums) {
        // Guard for calls that arrive before the button bar is bound.
        if (ll_belowButton == null) {
            return;
        }
        // Child 2 is the message tab's button, matching fragments[2].
        BottomView myV = (BottomView) ll_belowButton.getChildAt(2);
        myV.setMessageNum(nums);
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
    }

}
