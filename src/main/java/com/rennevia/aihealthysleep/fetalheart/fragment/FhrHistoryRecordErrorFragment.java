/*
 * Lists abnormal fetal-heart records from the local database and pulls new records off a connected
 * device. The list reloads on resume, on pull-to-refresh, after a delete and when a sync ends. A
 * date range narrows the list, and tapping a row marks it read. Sync starts in SendgetList; the
 * activity then passes each device frame to ExceptionData, which reads the file count, requests
 * files by nowNum and adds samples to the shared lists. An end frame saves one record, and
 * nextFile clears the lists and fetches the next file or leaves sync mode.
 */
package com.rennevia.aihealthysleep.fetalheart.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.fetalheart.ExceptionDetailsActivity_;
import com.rennevia.aihealthysleep.fetalheart.FetalHeartMainActivity;
import com.rennevia.aihealthysleep.fetalheart.adapter.FhrRecordAdapter;
import com.rennevia.aihealthysleep.main.db.bean.FhrData;
import com.rennevia.aihealthysleep.main.db.bean.OxygenData;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperFhrData;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperOxygenInfo;
import com.rennevia.aihealthysleep.main.error.ErrorType;
import com.rennevia.aihealthysleep.oxygen.widget.ErrorView;
import com.rennevia.aihealthysleep.oxygen.widget.ZQListView;
import com.rennevia.device.ArlAD51gDevice;
import com.rennevia.oximeter.ArtMonitor;
import com.rennevia.utils.diolog.LoadingColorDialog;
import com.rennevia.utils.diolog.TimeDiglog;
import com.rennevia.utils.timeutils.TimeHelp;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/**
 * Serves both as the list screen and as the receiver of device frames. onCreate casts its activity
 * to FetalHeartMainActivity and registers itself there, so the fragment only works inside that
 * activity.
 */
public class FhrHistoryRecordErrorFragment extends Fragment implements FhrRecordAdapter.DeleteOnClick, FetalHeartMainActivity.FhrException {
    /**
     * These view fields are bound by the subclass once the view exists and are set back to null
     * when the view is destroyed.
     */
    ZQListView lv_mlist;
    SmartRefreshLayout mRefreshLayout;
    FrameLayout fl_content;
    TextView tv_timeStop;
    TextView tv_timeStart;
    TextView tv_query;
    /**
     * Picked dates as year-month-day text. Both stay null until chosen, and the query click checks
     * for that.
     */
    String startTime, stopTime = null;
    TimeDiglog mTimeDialog;
    DaoHelperFhrData mDaoHelperFhrData;
    DaoHelperOxygenInfo mDaoHelperOxygenInfo;
    FhrRecordAdapter madapter;
    LoadingColorDialog mloadialog;
    ErrorView mErrorView;
    MaterialHeader mMaterialHeader;
    //蓝牙数据初始化
    FetalHeartMainActivity mainActivity;
    ArtMonitor artmonitor;
    /**
     * File count from the device's file-list reply. It is compared against nowNum to decide when
     * the sync is over.
     */
    private int fileTotal = 0;
    //存储每次获取数据的时间
    private long errorStartTime = 0;
    /**
     * Per-file samples. The plain list keeps every sample, with rejected values stored as 0. The
     * list ending in an underscore keeps only positive samples, which give the max, the min and
     * the divisor of the average.
     */
    private List<Integer> mFetalheart = new ArrayList<>();
    private List<Integer> mFetalheart_ = new ArrayList<>();
    /**
     * Holds a running sum, not a mean, until saveFetalheart divides it. ResetData zeroes it;
     * otherwise the next file's sum would start from this one's.
     */
    private int heartAverage = 0;
    Gson gson = new Gson();
    private List<Integer> mspvalue = new ArrayList<>();
    private List<Integer> mvaluepr = new ArrayList<>();

    /**
     * Positive-only copies of the oxygen and pulse lists, used the same way as the fetal-heart
     * pair.
     */
    private List<Integer> mspvalue_ = new ArrayList<>();
    private List<Integer> mvaluepr_ = new ArrayList<>();
    /**
     * Byte 5 of the last data frame. A value of 0 means fetal-heart samples and anything else
     * means oxygen and pulse; the end frame uses it to pick the save method.
     */
    private int dataType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDaoHelperFhrData = new DaoHelperFhrData(getActivity().getApplicationContext());
        // The cast throws unless the host activity is FetalHeartMainActivity.
        mainActivity = (FetalHeartMainActivity) getActivity();
        //注册监听异常数据变化的接口
        mainActivity.setmFhrException(this);
        artmonitor = ArtMonitor.getInstance(getActivity().getApplicationContext());
        mDaoHelperOxygenInfo = new DaoHelperOxygenInfo(getActivity().getApplicationContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fires the refresh listener set in afterViews, so the list is read from the database
        // again on every resume.
        mRefreshLayout.autoRefresh();
    }

    public void SendgetList() {
        // The dialog cannot be cancelled. It closes only when the device reports no files, sends a
        // short frame, a save fails, or the last file is handled.
        mloadialog = LoadingColorDialog.build(getActivity());
        mloadialog.setCancelable(false);
        mloadialog.show();
        mloadialog.setLoadTexg(getString(R.string.sleep_watch_data_synchronization));
        byte[] begin = ArlAD51gDevice.GET_FILE_LIST;
        artmonitor.writeDataFhr(begin);
    }

    void Clicks(View v) {
        switch (v.getId()) {
            case R.id.tv_timeStart:
                showTimeDialog(0);
                break;
            case R.id.tv_timeStop:
                showTimeDialog(1);
                break;
            case R.id.tv_query:
                // The checks run in order: start date, end date, then the range. The first one
                // that fails shows its message and no query runs.
                if (startTime == null) {
                    ToastUtils.show(getString(R.string.oxygen_write_starttime));
                    return;
                }
                if (stopTime == null) {
                    ToastUtils.show(getString(R.string.oxygen_write_endtime));
                    return;
                }
                if (!TimeHelp.timeCompare(startTime, stopTime)) {
                    ToastUtils.show(getString(R.string.blue_tips));
                    return;
                }
                getSelectData();
                break;
        }
    }

    void getSelectData() {
        // Widens the chosen dates to whole days, from midnight of the start date to the last
        // second of the end date.
        List<FhrData> mlist = mDaoHelperFhrData.queryForTimeException(TimeHelp.parseTimeLong(startTime + " 00:00:00"),
                TimeHelp.parseTimeLong(stopTime + " 23:59:59"));
        if (mlist != null && mlist.size() > 0) {
            mErrorView.setVisibility(View.GONE);
        } else {
            mErrorView.setVisibility(View.VISIBLE);
        }
        // The error view shows when the range has no records. The adapter is handed the result in
        // either case.
        madapter.addData(mlist);
    }
    private void showTimeDialog(int index) {
        Calendar calendar = Calendar.getInstance();
        // An existing dialog is reused only while it is still open. Dismissing it clears the
        // field, so the next tap builds a new dialog with the right index: 0 for start, 1 for end.
        if (mTimeDialog == null) {
            mTimeDialog = new TimeDiglog(index, getActivity(), calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), onDataChangeListener, true);
            mTimeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mTimeDialog = null;
                }
            });
        }
        // Skips showing when the activity is finishing or the dialog is already visible.
        if (!getActivity().isFinishing() && !mTimeDialog.isShowing())
            mTimeDialog.show();
    }

    //ui初始化
    void afterViews() {
        madapter = new FhrRecordAdapter(getActivity(), true);
        mErrorView = ErrorView.build(getActivity());
        fl_content.addView(mErrorView);
        mErrorView.setVisibility(View.GONE);
        lv_mlist.setAdapter(madapter);
        madapter.setmDeleteOnClick(this);
        mMaterialHeader = ((MaterialHeader) mRefreshLayout.getRefreshHeader());
        mRefreshLayout.setEnableNestedScroll(true);
        // Load-more is turned off. The onLoadMore handler below only ends the header animation
        // after two seconds.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableHeaderTranslationContent(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(() -> refreshLayout.finishRefresh(), 2000);
            }

            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                getData();
            }
        });
        //无数据显示
        mErrorView.setView(ErrorType.NoData, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        //单个异常数据查看
        lv_mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FhrData mFhr = (FhrData) parent.getItemAtPosition(position);
                mFhr.isRead = "1";
                //更新已读标志
                mDaoHelperFhrData.updataIsred(mFhr);
                //查看详细信息
                ExceptionDetailsActivity_.intent(FhrHistoryRecordErrorFragment.this.getActivity()).mFhrData(mFhr).start();
            }
        });
    }

    /**
     * 获取所有的异常数据
     */
    public void getData() {
        // Returns early if it is called before onCreate has built the DAO.
        if(mDaoHelperFhrData==null){
            return;
        }
        List<FhrData> mlist = mDaoHelperFhrData.queryForException();
        // Both branches end the refresh so the header spinner stops.
        if (mlist != null && mlist.size() > 0) {
            lv_mlist.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);
            madapter.addData(mlist);
            mRefreshLayout.finishRefresh();
        } else {
            //显示无数据
            mErrorView.setVisibility(View.VISIBLE);
            lv_mlist.setVisibility(View.GONE);
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void deleteOnClick(FhrData mData) {
        // A return of -1 from the DAO means the delete failed. On success the list is reloaded
        // from the database.
        if (mDaoHelperFhrData.delete(mData) == -1) {
            ToastUtils.show(getString(R.string.app_delete_fail));
        } else {
            getData();
            ToastUtils.show(getString(R.string.app_delete_succeeded));
        }
    }

    TimeDiglog.OnDateChangeListener onDataChangeListener = new TimeDiglog.OnDateChangeListener() {
        @Override
        public void onDateChange(int index, int year, int month, int day, int hour, int minute) {
            if (index == 0) {
                startTime = year + "-" + month + "-" + day;
                tv_timeStart.setText(startTime);
            } else {
                stopTime = year + "-" + month + "-" + day;
                tv_timeStop.setText(stopTime);
            }
        }
    };

    @Override
    public void ExceptionData(byte[] responseData) {
        // Frames shorter than five bytes lack the type and file bytes and are dropped.
        if (responseData.length < 5) {
            return;
        }
        // File-list reply. Byte 3 is the file count read unsigned, so 0xFF gives 255.
        if (responseData[1] == 0x05 && responseData[2] == 0x77) {
            fileTotal = (int) (responseData[3] & 0xff);
            if (fileTotal == 0) {
                //表示没有数据
                ToastUtils.show("暂无数据，无需同步");
                if (mloadialog != null) {
                    mloadialog.dismiss();
                }
            } else {
                byte[] begin = ArlAD51gDevice.GET_FILE;
                // Requests the file at index nowNum, which is 0 when a sync starts.
                begin[3] = (byte) nowNum;
                //发送获取数据文件太指令
                artmonitor.writeDataFhr(begin);
            }
            return;
        }

        // File data frame. Byte 3 is the file number and byte 4 the packet number, both read
        // unsigned.
        if (responseData[2] == 0x78) {
            int fileNo = responseData[3] & 0xff;
            int pNum = responseData[4] & 0xff;
            // When both bytes are 0xFF, a delete command with byte 3 set to 0 is sent and the
            // frame is not parsed.
            if (fileNo == 0xff && pNum == 0xff) {
                byte[] begin = ArlAD51gDevice.DELETE_FILE;
                begin[3] = 0;
                artmonitor.writeDataFhr(begin);
                return;
            }
            // A data frame under 20 bytes closes the loading dialog and is ignored.
            if (responseData.length < 20) {
                if (mloadialog != null) {
                    mloadialog.dismiss();
                }
                return;
            }
            // Bytes 9 to 12 are read unsigned and joined below, with byte 9 as the lowest byte.
            int year = responseData[9] & 0xff;
            int m = responseData[10] & 0xff;
            int d = responseData[11] & 0xff;
            int h = responseData[12] & 0xff;
            // Samples are read only when the file byte is 0. The needed length depends on byte 5:
            // 23 bytes for ten fetal-heart samples, or 43 bytes for ten oxygen bytes plus ten
            // two-byte pulse values.
            if (responseData[3] == 0) {
                if (responseData.length < (responseData[5] == 0 ? 23 : 43)) {
                    return;
                }
                // Joins the four bytes little-endian into seconds and subtracts the zone's raw
                // offset in seconds; the next line turns the result into milliseconds. For
                // example, bytes 10 0E 00 00 give 3600, which becomes 0 in a zone one hour ahead
                // of UTC. Each data frame overwrites this value.
                errorStartTime = (h << 24 | d << 16 | m << 8 | year) - TimeZone.getDefault().getRawOffset() / 1000;
                errorStartTime = errorStartTime * 1000;
                dataType = responseData[5];
                if (responseData[5] == 0) {
                    int heart = 0;
                    // The bound works out to 22, so bytes 13 to 22 give ten samples. Anything
                    // above 240 is stored as 0: 0xF5 (245) becomes 0, while 0x8C (140) stays 140.
                    for (int i = 13; i <= ((4 * 5) + 2); i++) {
                        heart = (responseData[i] & 0xff) > 240 ? 0 : (responseData[i] & 0xff);
                        mFetalheart.add(heart);
                        //最大最小值只取大于0的值,过滤掉中间的0值
                        if (heart > 0) {
                            mFetalheart_.add(heart);
                        }
                    }
                } else {
                    //血氧和脉率
                    int sp = 0;
                    for (int i = 13; i <= 22; i++) {
                        // Bytes are read signed here, and 127 is stored as 0.
                        sp = responseData[i] == 127 ? 0 : responseData[i];
                        mspvalue.add(responseData[i] == 127 ? 0 : (int) responseData[i]);
                        //最大最小值只取大于0的值,过滤掉中间的0值
                        if (sp > 0) {
                            mspvalue_.add(sp);
                        }
                    }
                    // Only odd i are used, so the byte pairs from 23/24 to 41/42 give ten pulse
                    // values, low byte first. Values above 250 become 0: 0x48,0x00 gives 72, while
                    // 0x00,0x01 gives 256 and becomes 0.
                    for (int i = 23; i <= 42; i++) {
                        if (i % 2 != 0) {
                            int pr = 0;
                            pr = (responseData[i] & 0xff | (responseData[i + 1] & 0xff) << 8) > 250 ? 0 : (responseData[i] & 0xff | (responseData[i + 1] & 0xff) << 8);
                            mvaluepr.add(pr);
                            if (pr > 0) {
                                mvaluepr_.add(pr);
                            }
                        }
                    }
                }
            }
        }

        // End-of-file frame. The samples gathered since the last reset are saved as the kind set
        // by the last data frame.
        if (responseData[2] == 0x7a) {
            //结束符（保存数据到数据库）
            if (dataType == 0) {
                saveFetalheart();
            } else {
                saveSpLoad();
            }

        }
    }

    /**
     * Counts the file as handled, then requests the next one or, after the last, closes the dialog,
     * leaves sync mode and reloads the list.
     */
    private void nextFile() {
        nowNum++;
        ResetData();
        // nowNum has already been incremented at this point. With 3 files, the saves of indices 0,
        // 1 and 2 leave nowNum at 3, which ends the sync.
        if (nowNum < fileTotal) {
            //获取下一个文件
            getDataFile();
        } else {
            if (mloadialog != null) {
                mloadialog.dismiss();
            }
            nowNum = 0;
            fileTotal = 0;
            //退出同步数据模式
            getEXIT();
            //所有文件获取完成之后，再重新获取一下当前异常数据
            getData();
        }
    }

    /**
     * A failed insert stops the sync: the samples and the file count are cleared and the dialog
     * closes.
     */
    private void saveFailed() {
        ResetData();
        nowNum = 0;
        if (mloadialog != null) {
            mloadialog.dismiss();
        }
        ToastUtils.show(getString(R.string.oxygen_saved_failed));
    }

    /**
     * 血氧保存数据
     */
    public void saveSpLoad() {
        // If a file has no positive samples, nothing is saved; the next file is requested or the
        // sync ends.
        if (mspvalue.size() == 0 || mvaluepr.size() == 0 || mspvalue_.size() == 0 || mvaluepr_.size() == 0) {
            nextFile();
            return;
        }
        // Max and min come from positive samples only, so readings stored as 0 never become the
        // minimum.
        int spMx = Collections.max(mspvalue_);
        int spMn = Collections.min(mspvalue_);
        int prMx = Collections.max(mvaluepr_);
        int prMn = Collections.min(mvaluepr_);
        int spAgr = 0, prAgr = 0;
        //计算血氧总和,算平均数
        for (int i = 0; i < mspvalue.size(); i++) {
            spAgr += mspvalue.get(i);
            prAgr += mvaluepr.get(i);
        }
        OxygenData mOxygenData = new OxygenData(1, spMx, (spAgr / mspvalue_.size()), spMn, prMx, (prAgr / mvaluepr_.size()), prMn, errorStartTime, "",
                gson.toJson(mvaluepr), gson.toJson(mspvalue), "", "", 1, "1");
        // If the insert fails, the sync stops: no next file is requested and the dialog closes.
        if (mDaoHelperOxygenInfo.add(mOxygenData) != -1) {
            nextFile();
        } else {
            saveFailed();
        }
    }

    /**
     * 胎心保存数据
     */
    public void saveFetalheart() {

        // An empty file is not saved; the next file is requested or the sync ends.
        if (mFetalheart.size() == 0 || mFetalheart_.size() == 0) {
            nextFile();
            return;
        }
        int hMax = Collections.max(mFetalheart_);
        int hMin = Collections.min(mFetalheart_);
        // Averages the same way as the oxygen data. For example, 140, 0, 145 gives 285 / 2 = 142
        // after integer division.
        for (int i = 0; i < mFetalheart.size(); i++) {
            heartAverage += mFetalheart.get(i);
        }
        FhrData mFhrData = new FhrData(1, hMax, (heartAverage / mFetalheart_.size()), hMin, "", gson.toJson(mFetalheart),
                "", errorStartTime, 0, "", "00:10", "1");
        // A return of -1 from the DAO means the insert failed, which stops the sync.
        if (mDaoHelperFhrData.add(mFhrData) != -1) {
            nextFile();
        } else {
            saveFailed();
        }
    }

    /**
     * Index of the file being fetched. It advances in nextFile and goes back to 0 when a sync ends
     * or a save fails.
     */
    private int nowNum = 0;

    /**
     * 结束同步模式
     */
    void getEXIT() {
        // Sent once, after the last file has been handled.
        byte[] end_cmd = ArlAD51gDevice.SYNCHRO_EXIT;
        artmonitor.writeDataFhr(end_cmd);
    }

    /**
     * 获取数据文件
     */
    void getDataFile() {
        byte[] begin = ArlAD51gDevice.GET_FILE;
        begin[3] = 0;
        artmonitor.writeDataFhr(begin);
    }

    /**
     * Clears the per-file buffers and the running sum. nowNum and fileTotal are left unchanged.
     */
    private void ResetData() {
        heartAverage = 0;
        mFetalheart.clear();
        mFetalheart_.clear();
        mvaluepr.clear();
        mspvalue.clear();
        mspvalue_.clear();
        mvaluepr_.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops half-read samples and closes the dialog so it does not stay on screen once the
        // fragment is gone.
        ResetData();
        if (mloadialog != null) mloadialog.dismiss();
    }
}
