/*
 * Shows stored FhrData records in a pull-to-refresh list, lets the user narrow them to a date
 * range picked with a TimeDiglog, and opens or deletes single records. FhrHistoryRecordFragment_
 * assigns the view fields and then calls afterViews, which sets up the adapter, the refresh header
 * and an empty-state ErrorView. onResume triggers an automatic refresh, and its listener loads
 * every record through getData. The picked dates reach startTime and stopTime through
 * onDataChangeListener, and the query button checks both before getSelectData reads that range
 * from the DAO. A delete from the adapter callback reloads the full list.
 */
package com.rennevia.aihealthysleep.fetalheart.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.fetalheart.FhrRecordPlayActivity_;
import com.rennevia.aihealthysleep.fetalheart.adapter.FhrRecordAdapter;
import com.rennevia.aihealthysleep.main.db.bean.FhrData;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperFhrData;
import com.rennevia.aihealthysleep.main.error.ErrorType;
import com.rennevia.aihealthysleep.oxygen.widget.ErrorView;
import com.rennevia.aihealthysleep.oxygen.widget.ZQListView;
import com.rennevia.utils.diolog.TimeDiglog;
import com.rennevia.utils.timeutils.TimeHelp;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.jetbrains.annotations.NotNull;

import java.util.Calendar;
import java.util.List;

/**
 * 描述：胎心记录记录
 */
public class FhrHistoryRecordFragment extends Fragment implements FhrRecordAdapter.DeleteOnClick {
    /**
     * These view fields are null until FhrHistoryRecordFragment_ assigns them in onViewChanged,
     * and they are set to null again in its onDestroyView, so use them only between those two
     * points.
     */
    ZQListView lv_mlist;
    SmartRefreshLayout mRefreshLayout;
    FrameLayout fl_content;
    TextView tv_timeStop;
    TextView tv_timeStart;
    TextView tv_query;
    ErrorView mErrorView;
    FhrRecordAdapter madapter;
    DaoHelperFhrData mDaoHelperFhrData;
    MaterialHeader mMaterialHeader;

    /**
     * Only one date dialog exists at a time. The dismiss listener clears this field, so the next
     * tap builds a new dialog with that tap's status.
     */
    TimeDiglog mTimeDialog;
    /**
     * Dates in year-month-day form, written by onDataChangeListener. Both start as null, so the
     * query is refused until each date has been picked.
     */
    String startTime;
    String stopTime = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DAO is created before any view exists. The null check in getData therefore only
        // matters for calls made before onCreate.
        mDaoHelperFhrData = new DaoHelperFhrData(getActivity().getApplicationContext());
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume runs the refresh header, and the onRefresh listener reloads all records
        // through getData. This also shows read flags that were changed on the play screen.
        mRefreshLayout.autoRefresh();
    }

    /**
     * One click handler for the two date labels and the query button. Status 0 edits the start
     * date and 1 edits the end date.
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
                if (startTime == null) {
                    ToastUtils.show(getString(R.string.oxygen_write_starttime));
                    return;
                }
                if (stopTime == null) {
                    ToastUtils.show(getString(R.string.oxygen_write_endtime));
                    return;
                }
                // A query runs only when TimeHelp.timeCompare accepts the pair. Otherwise a tip is
                // shown and the list is left as it was.
                if (TimeHelp.timeCompare(startTime, stopTime)) {
                    getSelectData();
                } else {
                    ToastUtils.show(getString(R.string.blue_tips));
                }

                break;
        }

    }

    void getSelectData() {
        // Each chosen date is widened to a whole day: the start day from 00:00:00 and the stop day
        // up to 23:59:59, so records from the whole last day are included.
        List<FhrData> list = mDaoHelperFhrData.queryForTime(TimeHelp.parseTimeLong(startTime+ " 00:00:00"), TimeHelp.parseTimeLong(stopTime+ " 23:59:59"));
        if (list != null && list.size() > 0) {
            mErrorView.setVisibility(View.GONE);
        } else {
            mErrorView.setVisibility(View.VISIBLE);
        }
        // The result goes to the adapter even when it is empty, so the list always matches the
        // last query while the error view covers it.
        madapter.addData(list);
    }
    /**
     * Status 0 stores the picked date in the start field and label, and any other status uses the
     * stop field. Month and day are joined without zero padding.
     */
    TimeDiglog.OnDateChangeListener onDataChangeListener =new TimeDiglog.OnDateChangeListener() {
        @Override
        public void onDateChange(int status, int year, int month  , int dayOfMonth, int hour, int min) {
            if(status == 0) {
                startTime = year + "-" + month + "-" + dayOfMonth;
                tv_timeStart.setText(startTime);
            } else {
                stopTime = year + "-" + month + "-" + dayOfMonth;
                tv_timeStop.setText(stopTime);
            }
        }
    };

    //status : 0 starttime 1: stoptime
    private void showTimeDialog( int status) {
        final Calendar calendar = Calendar.getInstance();
        if (mTimeDialog == null) {
            // The dialog opens on the current calendar date.
            mTimeDialog = new TimeDiglog(status, getActivity(), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), onDataChangeListener, true);
            mTimeDialog
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mTimeDialog = null;
                        }
                    });
        }
        // The dialog is not shown on a finishing activity. The isShowing check stops a second tap
        // from opening it again.
        if (!(getActivity().isFinishing()) && !(mTimeDialog.isShowing()))
            mTimeDialog.show();
    }

    /**
     * Runs once the view fields are set. It builds the adapter, adds the hidden error view inside
     * fl_content, turns off load-more so only a pull-to-refresh reaches getData, and wires the
     * refresh, retry and item click handlers.
     */
    void afterViews() {
        madapter = new FhrRecordAdapter(getActivity(), false);
        mErrorView = ErrorView.build(getActivity());
        fl_content.addView(mErrorView);
        mErrorView.setVisibility(View.GONE);
        lv_mlist.setAdapter(madapter);
        madapter.setmDeleteOnClick(this);
        mMaterialHeader = (MaterialHeader) mRefreshLayout.getRefreshHeader();
        mRefreshLayout.setEnableNestedScroll(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableHeaderTranslationContent(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull @NotNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(() -> refreshLayout.finishRefresh(), 2000);
            }

            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                getData();
            }
        });

        // Tapping the no-data view retries the full load.
        mErrorView.setView(ErrorType.NoData, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        lv_mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The record is marked as read and saved before the play screen is opened with it.
                FhrData data = (FhrData) parent.getItemAtPosition(position);
                data.isRead = "1";
                mDaoHelperFhrData.updataIsred(data);
                FhrRecordPlayActivity_
                        .intent(getActivity())
                        .mFhrData(data)
                        .start();
            }
        });

    }

    /**
     * Returns early if onCreate has not yet made the DAO. Otherwise it loads every record, shows
     * either the list or the error view, and ends the refresh animation in both branches so the
     * header does not keep spinning.
     */
    public void getData() {
        if (mDaoHelperFhrData == null)
            return;
        List<FhrData> list = mDaoHelperFhrData.queryForAll();
        if (list != null && list.size() > 0) {
            lv_mlist.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);
            madapter.addData(list);
            mRefreshLayout.finishRefresh();
        } else {
            mErrorView.setVisibility(View.VISIBLE);
            lv_mlist.setVisibility(View.GONE);
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void deleteOnClick(FhrData data) {
        // A return value of -1 counts as failure. Any other value reloads the whole list before
        // the success message is shown.
        int delete = mDaoHelperFhrData.delete(data);
        if (delete == -1) {
            ToastUtils.show(getString(R.string.app_delete_fail));
        } else {
            getData();
            ToastUtils.show(getString(R.string.app_delete_succeeded));
        }
    }
}
