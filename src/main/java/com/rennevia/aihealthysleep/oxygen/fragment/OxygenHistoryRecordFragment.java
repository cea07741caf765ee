/*
 * Shows the user's stored blood-oxygen records in a pull-to-refresh list backed by the local
 * database, and lets the user filter by a date range, delete a record or open one for playback.
 * Each resume starts an automatic refresh whose listener calls getData, which reads every row from
 * DaoHelperOxygenInfo, hands the rows to the adapter and ends the refresh. An empty result swaps
 * the list for an ErrorView that reloads when tapped. Start and stop dates picked in a TimeDiglog
 * are kept as strings and, on query, widened to whole-day bounds for getSelectData. The adapter
 * calls back into deleteOnClick, which deletes a record and then reloads.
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
import com.rennevia.aihealthysleep.main.db.bean.OxygenData;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperOxygenInfo;
import com.rennevia.aihealthysleep.main.error.ErrorType;
import com.rennevia.aihealthysleep.monitor.highoxygen.HighSerice;
import com.rennevia.aihealthysleep.monitor.sleep.bean.PagingInfo;
import com.rennevia.aihealthysleep.oxygen.OxygenPlaybackActivity_;
import com.rennevia.aihealthysleep.oxygen.adapter.OxygenRecordAdapter;
import com.rennevia.aihealthysleep.oxygen.widget.ErrorView;
import com.rennevia.aihealthysleep.oxygen.widget.ZQListView;
import com.rennevia.bean.Result;
import com.rennevia.net.NetManager;
import com.rennevia.net.ResultListener;
import com.rennevia.utils.diolog.TimeDiglog;
import com.rennevia.utils.timeutils.TimeHelp;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.Calendar;
import java.util.List;

/**
 * 血氧历史记录页面
 */
@EFragment(R.layout.fragment_history_record)
public class OxygenHistoryRecordFragment extends Fragment implements OxygenRecordAdapter.DeleteOnClick {

    /**
     * 数据源
     */
    OxygenRecordAdapter madapter;
    /**
     * Created in onCreate from the application context, so it exists before afterViews and
     * onResume use it; getData returns early while it is null.
     */
    DaoHelperOxygenInfo mDaoHelperOxygenInfo;
    MaterialHeader mMaterialHeader;
    @ViewById
    ZQListView lv_mlist;
    @ViewById
    SmartRefreshLayout mRefreshLayout;
    @ViewById
    FrameLayout fl_content;

    /**
     * Assigned in onViewCreated from the host activity, which must be a MainActivity for the cast
     * to succeed.
     */
    MainActivity mainActivity;

    /**
     * Overlay added into fl_content in afterViews; it is shown in place of the list whenever a
     * query returns nothing.
     */
    ErrorView mErrorView;

    @ViewById
    TextView tv_timeStop, tv_timeStart, tv_query;

    /**
     * Holds the picker only while it is open; its dismiss listener clears it, so the next tap
     * builds a fresh dialog with that tap's tagNum.
     */
    TimeDiglog mTimeDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDaoHelperOxygenInfo = new DaoHelperOxygenInfo(getActivity().getApplicationContext());
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the header animation and the onRefresh callback, so the list is reloaded from the
        // database each time the fragment returns to the foreground.
        mRefreshLayout.autoRefresh();

    }

    /**
     * Runs once the layout's views are bound, so lv_mlist, mRefreshLayout and fl_content are
     * non-null here. The ErrorView starts hidden, the adapter reports deletes back to this
     * fragment, and pulls on the refresh layout are routed to getData.
     */
    @AfterViews
    void afterViews() {
        madapter = new OxygenRecordAdapter(getActivity());
        mErrorView = ErrorView.build(getActivity());
        fl_content.addView(mErrorView);
        mErrorView.setVisibility(View.GONE);
        madapter.setmDeleteOnClick(this);
        lv_mlist.setAdapter(madapter);
        mMaterialHeader = (MaterialHeader) mRefreshLayout.getRefreshHeader();
        //设置是否启用嵌套滚动功能（嵌套后将不能全局刷新）
        mRefreshLayout.setEnableNestedScroll(true);
        mRefreshLayout.setEnableLoadMore(false); //禁用加载更多（刷新成功后需要调用finishRefresh来结束刷新事件）

        mRefreshLayout.setEnableHeaderTranslationContent(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Closes the refresh state two seconds after a load-more request.
                refreshlayout.getLayout().postDelayed(() -> {
                    refreshlayout.finishRefresh();
                    //结束刷新，传入2000，代表刷新2秒后结束刷新
                }, 2000L);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //加载数据
                getData();
            }
        });
        //没有数据时点击刷新
        mErrorView.setView(ErrorType.NoData, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        lv_mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Persists isRead = "1" for the tapped record before the playback activity
                // receives the same object.
                OxygenData mdata = (OxygenData) parent.getItemAtPosition(position);
                mdata.isRead = "1";
                mDaoHelperOxygenInfo.updataIsred(mdata);
                OxygenPlaybackActivity_.intent(getActivity()).mdata(mdata).start();
            }
        });
    }

    @Click({R.id.tv_timeStart, R.id.tv_timeStop, R.id.tv_query})
    void Clicks(View v) {
        switch (v.getId()) {
            case R.id.tv_timeStart:
                showTimeDialog(0);
                break;
            case R.id.tv_timeStop:
                showTimeDialog(1);
                break;
            case R.id.tv_query:
                // Both dates must be picked before a query; a missing one stops here with a toast
                // and no lookup.
                if (startTime == null) {
                    ToastUtils.show(getString(R.string.oxygen_write_starttime));
                    return;
                }
                if (stopTime == null) {
                    ToastUtils.show(getString(R.string.oxygen_write_endtime));

                    return;
                }
                // Queries only when TimeHelp.timeCompare accepts the start/stop pair; otherwise
                // the blue_tips toast is shown and the list stays unchanged.
                if (TimeHelp.timeCompare(startTime, stopTime)) {
                    getSelectData();
                } else {
                    ToastUtils.show(getString(R.string.blue_tips));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Built from the picker's year, month and day joined with hyphens and no zero padding; null
     * until the matching picker reports a choice.
     */
    String startTime;
    String stopTime = null;

    TimeDiglog.OnDateChangeListener onDataChangeListener = new TimeDiglog.OnDateChangeListener() {
        @Override
        public void onDateChange(int tagNum, int year, int month, int day, int hour,int minute) {
            // tagNum 0 selects the start field and any other value the stop field, matching the 0
            // and 1 passed by Clicks.
            if (tagNum == 0) {
                startTime = year + "-" + month + "-" + day;
                tv_timeStart.setText(startTime);
            } else {
                stopTime = year + "-" + month + "-" + day;
                tv_timeStop.setText(stopTime);
            }
        }
    };

    private void showTimeDialog(final int tagNum) {
        // The dialog opens on today's date; Calendar.MONTH is zero-based and is passed on as is.
        Calendar ca = Calendar.getInstance();
        int mYear = ca.get(Calendar.YEAR);
        int mMonth = ca.get(Calendar.MONTH);
        int mDay = ca.get(Calendar.DAY_OF_MONTH);
        // An existing dialog is reused rather than rebuilt, and the isShowing check below keeps a
        // second tap from showing it twice.
        if (mTimeDialog == null) {
            mTimeDialog = new TimeDiglog(tagNum, getActivity(), mYear, mMonth, mDay, onDataChangeListener, true);
            mTimeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mTimeDialog = null;
                }
            });
        }
        // Skips showing while the activity is finishing or the dialog is already visible.
        if (!getActivity().isFinishing() && !mTimeDialog.isShowing()) {
            mTimeDialog.show();
        }
    }


    /**
     * The range runs from 00:00:00 of the start day to 23:59:59 of the stop day, so equal start
     * and stop dates cover that whole day. The result goes to the adapter even when empty, with
     * the ErrorView shown over the list.
     */
    @UiThread
    void getSelectData() {
        List<OxygenData> mDatalist = mDaoHelperOxygenInfo.queryForTime(TimeHelp.parseTimeLong(startTime + " 00:00:00"), TimeHelp.parseTimeLong(stopTime + " 23:59:59"));
        if (mDatalist != null && mDatalist.size() > 0) {
            mErrorView.setVisibility(View.GONE);
        } else {
            mErrorView.setVisibility(View.VISIBLE);
        }
        madapter.addData(mDatalist);
    }

    /**
     * 获取数据库数据
     */
    @UiThread
    public void getData() {
        // With no database helper yet, nothing is loaded and the refresh state is left as it is.
        if (mDaoHelperOxygenInfo == null) {
            return;
        }
        // Both branches below call finishRefresh, so the header stops spinning whether or not rows
        // were found; an empty result hides the list behind the ErrorView.
        List<OxygenData> mDatalist = mDaoHelperOxygenInfo.queryForAll();
        if (mDatalist != null && mDatalist.size() > 0) {
            mErrorView.setVisibility(View.GONE);
            lv_mlist.setVisibility(View.VISIBLE);
            madapter.addData(mDatalist);
            mRefreshLayout.finishRefresh();
        } else {
            mErrorView.setVisibility(View.VISIBLE);
            mRefreshLayout.finishRefresh();
            lv_mlist.setVisibility(View.GONE);
        }
    }

    /**
     * 获取云服务器数据
     */
    public void getCloudData() {
        // Asks the server for the first page of up to 1000 normal oximeter records with an empty
        // filter; on error the ErrorView replaces the list and the server's message is shown as a
        // toast.
        PagingInfo pagingInfo = new PagingInfo();
        pagingInfo.setPageNum(1);
        pagingInfo.setPageSize(1000);
        PagingInfo.Data data = new PagingInfo.Data();
        pagingInfo.setData(data);
        NetManager.handle(NetManager.getInstence().getService(HighSerice.class).downloadNormalOximeter(pagingInfo), "/rest/mobile/measure/downloadNormalOximeter", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String routingKey, Result<?> result) {
            }
            @Override
            public void onError(String errorCode, String errorMessage) {
                mErrorView.setVisibility(View.VISIBLE);
                lv_mlist.setVisibility(View.GONE);
                ToastUtils.show(errorMessage);
            }
        });
    }


    @Override
    public void deleteOnClick(OxygenData item) {
        // The helper's delete reports -1 on failure; any other value counts as success and reloads
        // the list from the database before the success toast.
        if (mDaoHelperOxygenInfo.delete(item) == -1) {
            ToastUtils.show(getString(R.string.app_delete_fail));
        } else {
            //刷新
            getData();
            ToastUtils.show(getString(R.string.app_delete_succeeded));
        }
    }
}
