/*
 * Shows stored spray records in a pull-to-refresh list and lets the user filter them by a chosen
 * start and end day, or delete one. SprayHistoryFragment_ assigns the view fields before
 * AfterViews runs, which wires the adapter, the refresh listener and a hidden ErrorView into
 * fl_Content. Each resume starts an automatic refresh whose callback calls getData, which reloads
 * every record from DaoHelperSprayData and ends the refresh animation. The date pickers write
 * startTime and stopTime through onDataChangeListener, and the query button reads them to run a
 * day-bounded query. The adapter calls back into deleteOnClick, which deletes the record and
 * reloads the full list.
 */
package com.rennevia.aihealthysleep.monitor.spray.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperSprayData;
import com.rennevia.aihealthysleep.main.error.ErrorType;
import com.rennevia.aihealthysleep.monitor.spray.activity.CountActivity_;
import com.rennevia.aihealthysleep.monitor.spray.adapter.SprayInfoAdapter;
import com.rennevia.aihealthysleep.monitor.spray.bean.SprayInfo;
import com.rennevia.aihealthysleep.oxygen.widget.ErrorView;
import com.rennevia.aihealthysleep.oxygen.widget.ZQListView;
import com.rennevia.base.TopBaseFragment;
import com.rennevia.utils.diolog.TimeDiglog;
import com.rennevia.utils.timeutils.TimeHelp;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Calendar;
import java.util.List;

public class SprayHistoryFragment extends TopBaseFragment implements SprayInfoAdapter.DeleteOnClick {
    View mview;
    ZQListView lv_list;
    ErrorView mErrorView;
    SprayInfoAdapter mAdapter;
    SmartRefreshLayout mRefreshLayout;
    MaterialHeader mMaterialHeader;
    FrameLayout fl_Content;
    TextView tv_timeStop, tv_timeStart, tv_query;
    /**
     * Both stay null until a date is picked, and Clicks uses null to detect a missing choice; the
     * initializer covers only stopTime, but startTime is a field and so defaults to null anyway.
     */
    String startTime, stopTime = null;
    TimeDiglog mTimeDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mview = setContentView(R.layout.fragment_spray_history);
    }

    DaoHelperSprayData mDaoHelperSprayData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DAO is built once per fragment creation from the application context rather than the
        // activity.
        mDaoHelperSprayData = new DaoHelperSprayData(getActivity().getApplicationContext());
    }

    /**
     * Must run only after lv_list, mRefreshLayout and fl_Content are assigned, since each is
     * dereferenced here; the error view is added hidden and shown only when a load returns
     * nothing.
     */
    void AfterViews() {
        setBackOn();
        setTopTitle(R.string.history_record);
        setRightText("#0A98B6", "统计", v -> {
            CountActivity_.intent(getActivity()).start();
        });

        mErrorView = ErrorView.build(getActivity());
        fl_Content.addView(mErrorView);
        mErrorView.setVisibility(View.GONE);
        mAdapter = new SprayInfoAdapter(getActivity());
        lv_list.setAdapter(mAdapter);
        mAdapter.setmDeleteOnClick(this);
        // The cast assumes the refresh layout's header is a MaterialHeader; any other header type
        // throws ClassCastException here.
        mMaterialHeader = (MaterialHeader) mRefreshLayout.getRefreshHeader();

        mRefreshLayout.setEnableNestedScroll(true);
        // Load-more is disabled, so only a pull-down refresh reaches getData through this
        // listener.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableHeaderTranslationContent(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(refreshLayout::finishRefresh, 2000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
        // Tapping the no-data view retries the full load.
        mErrorView.setView(ErrorType.NoData, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Triggers onRefresh, so every return to this screen reloads all records through getData,
        // which also stops the spinner.
        mRefreshLayout.autoRefresh();

    }

    /**
     * The query checks in order that a start date is chosen, that a stop date is chosen, and that
     * TimeHelp.timeCompare returns true for the pair; only then is the range queried, otherwise a
     * toast explains which check failed.
     */
    void Clicks(View view) {
        switch (view.getId()) {
            case R.id.tv_query:
                if (startTime == null) {
                    ToastUtils.show(getString(R.string.oxygen_write_starttime));
                    return;
                }
                if (stopTime == null) {
                    ToastUtils.show(getString(R.string.oxygen_write_endtime));
                    return;
                }
                if (TimeHelp.timeCompare(startTime, stopTime))
                    getSelectData();
                else
                    ToastUtils.show(getString(R.string.blue_tips));
                break;
            case R.id.tv_timeStart:
                showTimeDialog(0);
                break;
            case R.id.tv_timeStop:
                showTimeDialog(1);
                break;
            default:
                break;
        }
    }

    void getSelectData() {
        // Day strings are widened to whole-day bounds, so the same day picked for start and stop
        // covers 00:00:00 through 23:59:59 of that day.
        List<SprayInfo> list = mDaoHelperSprayData.queryForTime(TimeHelp.parseTimeLong(startTime + " 00:00:00"),
                TimeHelp.parseTimeLong(stopTime + " 23:59:59"));
        // A null or empty result shows the no-data view.
        if (list != null && list.size() > 0) {
            mErrorView.setVisibility(View.GONE);

        } else {
            mErrorView.setVisibility(View.VISIBLE);
        }

        mAdapter.addData(list);
    }


    /**
     * Reloads every stored record regardless of the chosen range, so a refresh or a delete
     * replaces any filtered result with the full history.
     */
    public void getData() {
        List<SprayInfo> mList = mDaoHelperSprayData.queryForAll();
        Log.e("<-------->", mList.toString() + "==");
        // finishRefresh is called on both branches, so the pull-down spinner stops whether or not
        // data was found.
        if (mList != null && mList.size() > 0) {

            mErrorView.setVisibility(View.GONE);
            lv_list.setVisibility(View.VISIBLE);

            mAdapter.addData(mList);

            mRefreshLayout.finishRefresh();

        } else {
            mErrorView.setVisibility(View.VISIBLE);

            mRefreshLayout.finishRefresh();

            lv_list.setVisibility(View.GONE);
        }
    }

    @Override
    public void deleteOnClick(SprayInfo mSprayInfo) {
        // The DAO signals failure with -1; any other value is taken as success and the full
        // history is reloaded.
        long b = mDaoHelperSprayData.delete(mSprayInfo);
        if (b == -1) {
            ToastUtils.show(getString(R.string.app_delete_fail));
        } else {
            getData();
            ToastUtils.show(getString(R.string.app_delete_succeeded));
        }
    }

    /**
     * Type 0 sets the start date and 1 the stop date. An existing dialog is reused while it is
     * open, and its dismiss listener clears mTimeDialog so the next call builds a fresh dialog set
     * to today.
     */
    private void showTimeDialog(int type) {
        Calendar calendar = Calendar.getInstance();
        if (mTimeDialog == null) {
            mTimeDialog = new TimeDiglog(type, getActivity(), calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                    onDataChangeListener, true);
            mTimeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    mTimeDialog = null;
                }
            });
        }
        // Nothing is shown when the activity is finishing or the dialog is already up, so repeated
        // taps open at most one dialog.
        if (!getActivity().isFinishing() && !mTimeDialog.isShowing()) {
            mTimeDialog.show();
        }
    }

    /**
     * Joins year, month and day with hyphens and no zero padding, so month 3 and day 5 end in
     * "-3-5"; the query later appends a clock time to these strings and parses them with TimeHelp.
     */
    TimeDiglog.OnDateChangeListener onDataChangeListener = new TimeDiglog.OnDateChangeListener() {
        @Override
        public void onDateChange(int type, int year, int month, int day, int hour, int minute) {
            if (type == 0) {
                startTime = year + "-" + month + "-" + day;
                tv_timeStart.setText(startTime);
            } else {
                stopTime = year + "-" + month + "-" + day;
                tv_timeStop.setText(stopTime);
            }

        }
    };
}
