/*
 * Lists stored oxygen exception records, filters them by a date range, and pulls recorded files
 * from a connected device into the local database. Pull-to-refresh, resume and the error view all
 * reload the list through getData. A sync starts in SendgetList, which shows a blocking dialog and
 * asks for the file list. ExceptionData then handles each reply, collecting ten samples per data
 * packet into the sample lists until an end reply makes saveLoadSleep or saveSpLoad store one
 * record. After each save, nowFileTotal and fileTotal decide whether to ask for another file or to
 * close the dialog and send the exit command.
 */
package com.rennevia.aihealthysleep.oxygen.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.MainActivity;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.FhrData;
import com.rennevia.aihealthysleep.main.db.bean.OxygenData;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperFhrData;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperOxygenInfo;
import com.rennevia.aihealthysleep.main.error.ErrorType;
import com.rennevia.aihealthysleep.oxygen.OxygenExceptionDetailsActivity_;
import com.rennevia.aihealthysleep.oxygen.adapter.OxygenRecordAdapter;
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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/**
 * The view fields lv_mlist, mRefreshLayout, fl_content and the three time text views are never
 * assigned in this class, so every method that touches them needs those fields set before it runs.
 */
public class OxygenHistoryReportFragment extends Fragment implements OxygenRecordAdapter.DeleteOnClick, MainActivity.FhrException {
    MainActivity mainActivity;
    ZQListView lv_mlist;
    SmartRefreshLayout mRefreshLayout;
    FrameLayout fl_content;
    ErrorView mErrorView;

    OxygenRecordAdapter madapter;
    LoadingColorDialog mloadialog;

    /**
     * Number of files given in the device's count reply; nowFileTotal counts the files saved or
     * skipped so far, and a sync ends when it reaches this number.
     */
    private int fileTotal = 0;
    //每个文件上传完毕+1
    private int nowFileTotal = 0;
    /**
     * Start time in milliseconds of the file being received, taken from its first packet (byte 3
     * equal to 0) and stored with the saved record.
     */
    private long errorStartTime = 0;
    /**
     * All heart values of the current file, with out-of-range bytes stored as 0; FetalheartList_
     * keeps only the values above 0 and supplies the max, the min and the divisor of the average.
     */
    private ArrayList<Integer> FetalheartList = new ArrayList<>();
    private ArrayList<Integer> FetalheartList_ = new ArrayList<>();
    /**
     * Running sum used by saveLoadSleep; ResetData sets it back to 0 between files.
     */
    private int heartAverage = 0;
    Gson gson = new Gson();

    /**
     * Byte 5 of the last first packet: 0 selects the heart path in parsing and saving, and any
     * other value selects the oxygen and pulse path.
     */
    private int dataType = 0;
    /**
     * Oxygen and pulse samples of the current file, ten of each per packet, with 0 for
     * out-of-range entries; the underscore lists keep only the positive ones.
     */
    private List<Integer> mspvalue = new ArrayList<>();
    private List<Integer> mvaluepr = new ArrayList<>();
    private List<Integer> mspvalue_ = new ArrayList<>();
    private List<Integer> mvaluepr_ = new ArrayList<>();
    ArtMonitor artmonitor;
    DaoHelperFhrData mDaoHelperFhrData;
    MaterialHeader mMaterialHeader;
    DaoHelperOxygenInfo mDaoHelperOxygenInfo;
    TextView tv_timeStop, tv_timeStart, tv_query;
    /**
     * Dates picked in the dialog as year-month-day without zero padding; both stay null until
     * chosen, and the query button checks each one.
     */
    String startTime;
    String stopTime = null;
    TimeDiglog mTimeDialog;

    /**
     * Byte 6 of the first packet, stored with each oxygen record.
     */
    int role = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casts the host to MainActivity, so this fragment only works inside that activity;
        // registering through setmFhrException makes ExceptionData and getBluetoothStatus the
        // entry points for device replies.
        mainActivity = (MainActivity) getActivity();
        mainActivity.setmFhrException(this);
        artmonitor = ArtMonitor.getInstance(getActivity().getApplicationContext());
        mDaoHelperOxygenInfo = new DaoHelperOxygenInfo(getActivity().getApplicationContext());
        mDaoHelperFhrData = new DaoHelperFhrData(getActivity().getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // autoRefresh fires onRefresh below, so the list is reloaded each time the fragment comes
        // back on screen.
        mRefreshLayout.autoRefresh();
    }

    /**
     * Must run after the views are set, since it uses lv_mlist, fl_content and mRefreshLayout; the
     * error view is added over the list hidden, and getData shows it only when a query returns
     * nothing.
     */
    void AfterViews() {
        madapter = new OxygenRecordAdapter(getActivity());
        mErrorView = ErrorView.build(getActivity());
        fl_content.addView(mErrorView);
        mErrorView.setVisibility(View.GONE);
        madapter.setmDeleteOnClick(this);
        lv_mlist.setAdapter(madapter);
        mMaterialHeader = (MaterialHeader) mRefreshLayout.getRefreshHeader();
        mRefreshLayout.setEnableNestedScroll(true);
        // Load-more is turned off, so only the pull-down refresh, which calls getData, is active.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableHeaderTranslationContent(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(() -> refreshLayout.finishRefresh(), 2000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                getData();
            }
        });

        mErrorView.setView(ErrorType.NoData, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });

        lv_mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opening a record marks it read (isRead "1") and saves that before starting the
                // details screen with the record.
                OxygenData mOxygenData = (OxygenData) parent.getItemAtPosition(position);
                mOxygenData.isRead = "1";
                mDaoHelperOxygenInfo.updataIsred(mOxygenData);
                OxygenExceptionDetailsActivity_.intent(getActivity()).mOxygenData(mOxygenData).start();
            }
        });
    }


    /**
     * Reloads every exception record from queryForException. Each branch ends the refresh
     * animation. With an empty or null result the list is hidden and the error view, whose click
     * retries this method, is shown instead. Returns early if onCreate has not built the DAO yet.
     */
    public void getData() {
        if (null == mDaoHelperOxygenInfo) return;
        List<OxygenData> list = mDaoHelperOxygenInfo.queryForException();
        if (null != list && list.size() > 0) {
            mErrorView.setVisibility(View.GONE);
            lv_mlist.setVisibility(View.VISIBLE);
            madapter.addData(list);
            mRefreshLayout.finishRefresh();
        } else {
            mErrorView.setVisibility(View.VISIBLE);
            mRefreshLayout.finishRefresh();
            lv_mlist.setVisibility(View.GONE);
        }
    }

    /**
     * Both time views open the date dialog, type 0 for start and 1 for end. The query button runs
     * getSelectData only when both dates are set and TimeHelp.timeCompare accepts the pair;
     * otherwise it shows a prompt.
     */
    void Clicks(View view) {
        switch (view.getId()) {
            case R.id.tv_timeStart:
                showTimeDialog(0);
                break;
            case R.id.tv_timeStop:
                showTimeDialog(1);
                break;
            case R.id.tv_query:
                if (null == startTime) {
                    ToastUtils.show(getString(R.string.oxygen_write_starttime));
                } else if (null == stopTime) {
                    ToastUtils.show(getString(R.string.oxygen_write_endtime));
                } else {
                    if (TimeHelp.timeCompare(startTime, stopTime)) {
                        getSelectData();
                    } else {
                        ToastUtils.show(getString(R.string.blue_tips));
                        return;
                    }

                }
                break;
        }

    }

    private void showTimeDialog(int type) {
        Calendar ca = Calendar.getInstance();
        // A dialog is built only when none exists, and the dismiss listener clears the field so
        // the next click builds a fresh one. Showing is skipped when the activity is finishing or
        // the dialog is already up.
        if (null == mTimeDialog) {
            mTimeDialog = new TimeDiglog(type, getActivity(), ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DAY_OF_MONTH), onDataChangeListener, true);
            mTimeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mTimeDialog = null;
                }
            });
        }
        if (!getActivity().isFinishing() && !mTimeDialog.isShowing()) {
            mTimeDialog.show();
        }

    }

    TimeDiglog.OnDateChangeListener onDataChangeListener = new TimeDiglog.OnDateChangeListener() {
        @Override
        public void onDateChange(int leXingType, int year, int monthOfYear, int dayOfMonth, int hh, int mm) {
            // Type 0 sets the start date and any other value sets the end date; the same text is
            // what getSelectData later parses.
            if (leXingType == 0) {
                startTime = year + "-" + monthOfYear + "-" + dayOfMonth;
                tv_timeStart.setText(startTime);
            } else {
                stopTime = year + "-" + monthOfYear + "-" + dayOfMonth;
                tv_timeStop.setText(stopTime);
            }
        }
    };

    void getSelectData() {
        // Appending 00:00:00 to the start and 23:59:59 to the end makes both days inclusive. The
        // adapter gets the result even when it is empty, while the error view reflects whether
        // anything matched.
        List<OxygenData> list = mDaoHelperOxygenInfo.queryForTimeException(TimeHelp.parseTimeLong(startTime + " 00:00:00"), TimeHelp.parseTimeLong(stopTime + " 23:59:59"));
        if (null != list && list.size() > 0) mErrorView.setVisibility(View.GONE);
        else mErrorView.setVisibility(View.VISIBLE);
        madapter.addData(list);
    }


    /**
     * Starts a sync. The dialog cannot be cancelled, so it stays until CloseLoad, saveFailed,
     * status 8 or onDestroy dismisses it.
     */
    public void SendgetList() {
        mloadialog = LoadingColorDialog.build(getActivity());
        mloadialog.setCancelable(false);
        mloadialog.show();
        mloadialog.setLoadTexg(getString(R.string.sleep_watch_data_synchronization));
        byte[] sendbuff = ArlAD51gDevice.GET_FILE_LIST;
        artmonitor.writeDataFhr(sendbuff);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mloadialog) {
            mloadialog.dismiss();
        }
    }

    @Override
    public void ExceptionData(byte[] bytes) {
        // Each reply is told apart by its byte 2, and anything shorter than 5 bytes is ignored.
        // Byte 3 of the count reply is the number of files, read unsigned, so 0xC8 gives 200.
        if (bytes.length < 5) return;
        if (bytes[2] == 0x77) {
            fileTotal = bytes[3] & 0xff;
            // With no files the sync ends at once. Otherwise the first file request carries index
            // nowFileTotal in byte 3, which is 0 at the start of a sync.
            if (fileTotal == 0) {
                ToastUtils.show("暂无数据，无需同步");
                CloseLoad();
            } else {
                byte[] sendbuff = ArlAD51gDevice.GET_FILE;
                sendbuff[3] = (byte) nowFileTotal;
                artmonitor.writeDataFhr(sendbuff);
            }
        } else if (bytes[2] == 0x78) {
            // A data reply with 0xff in both bytes 3 and 4 makes the fragment send DELETE_FILE
            // with index 0; a reply with byte 3 equal to 0 carries samples.
            if ((bytes[3] & 0xff) == 0xff && (bytes[4] & 0xff) == 0xff) {
                byte[] sendbuff = ArlAD51gDevice.DELETE_FILE;
                sendbuff[3] = 0;
                artmonitor.writeDataFhr(sendbuff);
            } else if (bytes[3] == 0) {
                // Packets too short for their layout are dropped: 23 bytes cover the ten values at
                // 13 to 22, and the oxygen layout needs 43 bytes for the pulse pairs up to byte
                // 42.
                if (bytes.length < 23 || (bytes[5] != 0 && bytes.length < 43)) return;
                // Bytes 9 to 12 form a little-endian count of seconds. The zone's raw offset is
                // subtracted and the result is turned into milliseconds: a count of 7200 in a zone
                // one hour ahead gives (7200 - 3600) * 1000 = 3,600,000.
                errorStartTime = (((bytes[12] & 0xff) << 24) |
                        ((bytes[11] & 0xff) << 16) |
                        ((bytes[10] & 0xff) << 8) |
                        (bytes[9] & 0xff))
                        - (long) (TimeZone.getDefault().getRawOffset() / 1000);
                errorStartTime *= 1000;
                dataType = bytes[5];
                role = bytes[6];
                if (bytes[5] == 0x00) {
                    int value = 0;
                    for (int i = 13; i <= 22; i++) {
                        // Heart bytes are read unsigned, and anything above 0xf0 becomes 0, so it
                        // is kept in the full list but left out of FetalheartList_.
                        if ((bytes[i] & 0xff) > 0xf0) {
                            value = 0;
                        } else {
                            value = (bytes[i] & 0xff);
                        }
                        FetalheartList.add(value);
                        if (value > 0) FetalheartList_.add(value);
                    }
                } else {
                    byte valuesp = 0;
                    for (int i = 13; i <= 22; i++) {
                        // Oxygen bytes are signed, and 127 becomes 0. Only values above 0 go into
                        // mspvalue_, so negative bytes stay in mspvalue alone.
                        if (bytes[i] == 127) {
                            valuesp = 0;
                        } else {
                            valuesp = bytes[i];
                        }
                        mspvalue.add((int) valuesp);
                        if (valuesp > 0) mspvalue_.add((int) valuesp);
                    }

                    int valuepr = 0;
                    // Odd indexes 23, 25 ... 41 each start a pair read low byte first, giving ten
                    // pulse values. The pair 0x48 0x00 gives 72, and any value above 250 is stored
                    // as 0.
                    for (int i = 23; i <= 42; i++) {
                        if (i % 2 != 0) {
                            if ((((bytes[i] & 0xff) >> 0) | ((bytes[i + 1] & 0xff) << 8)) > 250) {
                                valuepr = 0;
                            } else {
                                valuepr = (((bytes[i] & 0xff) >> 0) | ((bytes[i + 1] & 0xff) << 8));
                            }
                            mvaluepr.add(valuepr);
                            if (valuepr > 0) mvaluepr_.add(valuepr);
                        }
                    }
                }

            }
        } else if (bytes[2] == 0x7a) {
            // The end reply saves whatever was collected, choosing the table by the dataType of
            // the last first packet.
            if (dataType == 0) saveLoadSleep();
            else saveSpLoad();
        }
    }

    @Override
    public void getBluetoothStatus(int status) {
        // Status 8 acts only once SendgetList has built a dialog: it closes the dialog, drops the
        // counters and the collected samples, and reloads the list.
        if (status == 8) {
            if (null != mloadialog) {
                mloadialog.dismiss();
                nowFileTotal = 0;
                fileTotal = 0;
                ResetData();
                getData();
            }

        }
    }

    /**
     * Does nothing unless a sync dialog was built; otherwise it closes the dialog and reloads the
     * list.
     */
    public void CloseLoad() {
        if (null == mloadialog) return;
        mloadialog.dismiss();
        getData();
    }

    /**
     * Skips an empty file without saving it, then requests the next file or ends the sync.
     */
    private void skipFile() {
        nowFileTotal++;
        ResetData();
        if (nowFileTotal < fileTotal) {
            getDataFile();
        } else {
            CloseLoad();
            nowFileTotal = 0;
            fileTotal = 0;
            getEXIT();
        }
    }

    /**
     * A failed insert stops the sync: the samples and the file count are cleared and the dialog
     * closes.
     */
    private void saveFailed() {
        ResetData();
        nowFileTotal = 0;
        if (null != mloadialog) mloadialog.dismiss();
        ToastUtils.show(getString(R.string.oxygen_saved_failed));
    }

    //保存手表文件数据自己的数据库
    public void saveLoadSleep() {
        // A file with no values, or with only zeros, is skipped rather than saved.
        if (FetalheartList.size() == 0 || FetalheartList_.size() == 0) {
            skipFile();
            return;
        }
        int max = Collections.max(FetalheartList_);
        int min = Collections.min(FetalheartList_);
        // The sum covers all values but is divided by the count of positive ones, so zeros do not
        // pull the average down: 120, 0 and 130 give 250 / 2 = 125.
        for (int j = 0; j < FetalheartList.size(); j++) {
            heartAverage = heartAverage + FetalheartList.get(j);
        }
        // Stored with the file's start time and the full value list as JSON; the remaining
        // arguments are fixed values.
        FhrData osdbp = new FhrData(1, max, heartAverage / FetalheartList_.size(), min, "", gson.toJson(FetalheartList), "", errorStartTime, 0, "", "00:10", "1");
        // A result of -1 means the insert failed. The sync stops: no further file is requested and
        // the dialog closes.
        if (mDaoHelperFhrData.add(osdbp) != -1) {
            // The file is counted before ResetData so the next request follows in order. After the
            // last file the dialog closes, both counters reset and the exit command is sent.
            nowFileTotal++;
            ResetData();
            if (nowFileTotal < fileTotal) {
                getDataFile();
            } else {
                CloseLoad();
                nowFileTotal = 0;
                fileTotal = 0;
                getEXIT();
                getData();
            }
        } else saveFailed();
    }

    /**
     * Clears every per-file sample list and the heart sum so the next file starts empty; it runs
     * after each save, skip or failure and on status 8.
     */
    private void ResetData() {
        FetalheartList.clear();
        FetalheartList_.clear();
        heartAverage = 0;
        mvaluepr.clear();
        mspvalue.clear();
        mvaluepr_.clear();
        mspvalue_.clear();
    }

    void getEXIT() {
        byte[] sendbuff = ArlAD51gDevice.SYNCHRO_EXIT;
        artmonitor.writeDataFhr(sendbuff);
    }

    public void saveSpLoad() {

        // Skips the file when either the oxygen list or the pulse list has no positive value.
        if (mspvalue.size() == 0 || mvaluepr.size() == 0 || mspvalue_.size() == 0 || mvaluepr_.size() == 0) {
            skipFile();

            return;
        }
        int max = Collections.max(mspvalue_);
        int min = Collections.min(mspvalue_);

        int max1 = Collections.max(mvaluepr_);
        int min1 = Collections.min(mvaluepr_);
        int averagesp = 0;
        int averagepr = 0;
        // Both lists grow by ten per packet, so they have the same size and one loop sums both.
        // Each sum is then divided by its own count of positive values, as in saveLoadSleep.
        for (int j = 0; j < mspvalue.size(); j++) {
            averagesp = averagesp + mspvalue.get(j);
            averagepr = averagepr + mvaluepr.get(j);
        }
        averagesp = averagesp / mspvalue_.size();
        averagepr = averagepr / mvaluepr_.size();

        OxygenData history = new OxygenData(1, max, averagesp, min, max1, averagepr, min1, errorStartTime, "", gson.toJson(mvaluepr), gson.toJson(mspvalue), "", "", role, "1");
        if (-1 != mDaoHelperOxygenInfo.add(history)) {
            nowFileTotal++;
            ResetData();
            if (nowFileTotal < fileTotal) {
                getDataFile();
            } else {
                CloseLoad();
                nowFileTotal = 0;
                fileTotal = 0;
                getEXIT();
                getData();
            }
        } else saveFailed();

    }

    @Override
    public void deleteOnClick(OxygenData historyDataBean) {
        // A result of -1 means the delete failed and the list is left as it is; otherwise the list
        // is reloaded.
        int sucess = mDaoHelperOxygenInfo.delete(historyDataBean);
        if (sucess == -1)
            ToastUtils.show(getString(R.string.app_delete_fail));
        else {
            getData();
            ToastUtils.show(getString(R.string.app_delete_succeeded));
        }
    }

    /**
     * Requests a file with index 0 in byte 3; saveLoadSleep, saveSpLoad and skipFile use it for
     * every file after the first.
     */
    void getDataFile() {
        byte[] sendbuff = ArlAD51gDevice.GET_FILE;
        sendbuff[3] = 0;
        artmonitor.writeDataFhr(sendbuff);
    }

}
