/*
 * Shows the user's stored sleep records (measure type 2) in a paged pull-to-refresh list that is
 * read from the local database, and downloads the records from the server when the local store is
 * empty. Pull-to-refresh and the retry view reset CurrentPageIndex to 1, and load-more advances
 * it. getData then reads that page and decides whether more pages may follow. An empty first page
 * triggers getCloudData, which saves the downloaded records and re-reads them through getDatas.
 * The view fields are assigned by a subclass before AfterViews runs. Item taps mark a record read
 * and open its report, and deletes go to the server before the local copy is removed.
 */
package com.rennevia.aihealthysleep.monitor.sleep.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.SleepInfo;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperSleepInfo;
import com.rennevia.aihealthysleep.main.error.ErrorType;
import com.rennevia.aihealthysleep.monitor.sleep.SleepSerice;
import com.rennevia.aihealthysleep.monitor.sleep.activity.SleepReportActivity_;
import com.rennevia.aihealthysleep.monitor.sleep.adapter.DailyRecordAdapter;
import com.rennevia.aihealthysleep.monitor.sleep.bean.PagingInfo;
import com.rennevia.aihealthysleep.monitor.sleep.bean.SleepDownloadInfo;
import com.rennevia.aihealthysleep.oxygen.widget.ErrorView;
import com.rennevia.aihealthysleep.oxygen.widget.ZQListView;
import com.rennevia.bean.Result;
import com.rennevia.net.NetManager;
import com.rennevia.net.ResultListener;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * Receives delete requests from the list adapter through DeleteOnClick, which AfterViews registers
 * on the adapter.
 */
public class SleepReportFragment extends Fragment implements DailyRecordAdapter.DeleteOnClick {

    ZQListView lv_mlist;
    SmartRefreshLayout mRefreshLayout;
    FrameLayout fl_content;
    public DailyRecordAdapter madapter;

    ErrorView mErrorView;
    MaterialHeader mMaterialHeader;
    /**
     * 1-based page of local records to read next. Refresh, load-more, retry and delete all reset
     * or advance it before calling getData.
     */
    int CurrentPageIndex = 1;
    protected View fragmentView;

    DaoHelperSleepInfo mDaoHelperSleepInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the view exists, so the DAO is ready when AfterViews wires the listeners
        // and onResume first loads data.
        mDaoHelperSleepInfo = new DaoHelperSleepInfo(getActivity().getApplicationContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_daily_repor, container, false);
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment returns to the foreground, so the list is re-read from page
        // 1 through the onRefresh listener set in AfterViews.
        mRefreshLayout.autoRefresh();
    }

    /**
     * Must run after the view fields are assigned, because it uses fl_content, lv_mlist and
     * mRefreshLayout. It builds the adapter and error view and installs the refresh, retry and
     * item-click listeners.
     */
    void AfterViews() {
        madapter = new DailyRecordAdapter(getActivity());
        mErrorView = ErrorView.build(getActivity());
        fl_content.addView(mErrorView);
        mErrorView.setVisibility(View.GONE);
        lv_mlist.setAdapter(madapter);

        madapter.setmDeleteOnClick(this);

        // The cast assumes the layout's refresh header is a MaterialHeader; any other header type
        // throws here.
        mMaterialHeader = (MaterialHeader) mRefreshLayout.getRefreshHeader();
        mRefreshLayout.setEnableNestedScroll(true);
        // Load-more starts off and is enabled by each refresh; getData turns it off again when a
        // page comes back short or empty.
        mRefreshLayout.setEnableLoadMore(false);

        mRefreshLayout.setEnableHeaderTranslationContent(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances to the next page; because the index is no longer 1, getData passes
                // false to addData.
                CurrentPageIndex++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                CurrentPageIndex = 1;
                mRefreshLayout.setEnableLoadMore(true);
                getData();
            }
        });

        // Retry from the empty or error view restarts at page 1, which re-reads locally and, if
        // the store is still empty, downloads again.
        mErrorView.setView(ErrorType.NoData, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CurrentPageIndex = 1;
                getData();
            }
        });

        lv_mlist.setOnItemClickListener((parent, view, position, id) -> {
            SleepInfo sleepInfo = (SleepInfo) parent.getItemAtPosition(position);
            // Marks the record read both in memory and in the database before opening its report,
            // so the flag survives the reload that onResume triggers on return.
            sleepInfo.isRead = "1";
            mDaoHelperSleepInfo.updataIsred(sleepInfo);
            SleepReportActivity_.intent(getActivity()).mSleepInfo(sleepInfo).start();
        });
    }

    /**
     * Reads page CurrentPageIndex of type-2 records and passes addData whether this is the first
     * page.
     */
    public void getData() {
        if (mDaoHelperSleepInfo == null) {
            return;
        }
        List<SleepInfo> mList = mDaoHelperSleepInfo.queryForType(2, CurrentPageIndex);
        if (mList != null && mList.size() > 0) {
            madapter.addData(mList, (CurrentPageIndex == 1));
            // A page of fewer than 10 rows is taken as the last. For example, page 1 with 10 rows
            // keeps load-more on, page 2 with 4 rows turns it off, and an empty page 3 turns it
            // off in the last branch.
            if (mList.size() < 10) {
                mRefreshLayout.setEnableLoadMore(false);
            } else {
                mRefreshLayout.setEnableLoadMore(true);
            }
            mErrorView.setVisibility(View.GONE);
            lv_mlist.setVisibility(View.VISIBLE);
        } else if (CurrentPageIndex == 1) {
            // Nothing stored locally yet: fetch the records from the server
            mRefreshLayout.finishRefresh();
            getCloudData();
        } else {
            mRefreshLayout.setEnableLoadMore(false);
        }
        // Reached on every path, including the empty ones, so neither the refresh header nor the
        // load-more footer is left spinning.
        refreshComplete();
    }


    /**
     * Requests up to 500 type-2 records as a single page. On success with a positive total, the
     * records are stored locally and getDatas re-reads the current page from the database.
     * Otherwise the error view replaces the list and a toast shows the message.
     */
    public void getCloudData() {
        PagingInfo mPagingInfo = new PagingInfo();
        mPagingInfo.setPageNum(1);
        mPagingInfo.setPageSize(500);
        PagingInfo.Data mData = new PagingInfo.Data();
        mData.setMeasureType(2);
        mPagingInfo.setData(mData);
        NetManager.handle(NetManager.getInstence().getService(SleepSerice.class).downloadWatchData(mPagingInfo), "/rest/mobile/measure/downloadWatch", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String url, Result<?> result) {
                SleepDownloadInfo SleepDownloadInfo = (SleepDownloadInfo) result.getSingleItem();
                Log.e("", "@@@@@@@接口请求报错--->" + String.valueOf(SleepDownloadInfo));
                // A code of 0 is the success case; any other code hides the list and shows
                // result.msg.
                if (result.code == 0) {
                    // A total of 0 or less means the server has no records, so the empty view is
                    // shown in place of the list.
                    if (SleepDownloadInfo.getTotal() <= 0) {
                        mErrorView.setVisibility(View.VISIBLE);
                        if (lv_mlist!=null)
                            lv_mlist.setVisibility(View.GONE);
                    } else {
                        // Stores the records before re-reading, because the list is filled only
                        // from the database, never directly from the download.
                        mDaoHelperSleepInfo.addListSleep(SleepDownloadInfo.getRecords());
                        getDatas();
                    }
                } else {
                    mErrorView.setVisibility(View.VISIBLE);
                    lv_mlist.setVisibility(View.GONE);
                    ToastUtils.show(result.msg);
                }
            }

            @Override
            public void onError(String url, String erroMsg) {
                mErrorView.setVisibility(View.VISIBLE);
                lv_mlist.setVisibility(View.GONE);
                ToastUtils.show(erroMsg);
            }
        });
    }

    /**
     * Performs the same page read as getData, but is used after a download. An empty first page
     * here only closes the refresh and does not download again, so a download that stores nothing
     * ends here. This method only ever turns load-more off, never on.
     */
    public void getDatas() {
        if (mDaoHelperSleepInfo == null) {
            return;
        }
        List<SleepInfo> mList = mDaoHelperSleepInfo.queryForType(2, CurrentPageIndex);
        if (mList != null && mList.size() > 0) {
            madapter.addData(mList, CurrentPageIndex == 1);
            if (mList.size() < 10) {
                mRefreshLayout.setEnableLoadMore(false);
            }
            mErrorView.setVisibility(View.GONE);
            lv_mlist.setVisibility(View.VISIBLE);
        } else if (CurrentPageIndex == 1) {
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.setEnableLoadMore(false);
        }
        refreshComplete();
    }


    /**
     * Closes both the refresh header and the load-more footer, whichever one is active.
     */
    void refreshComplete() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void deleteOnClick(SleepInfo info) {
        // Both strings are read while the fragment is attached, so the callbacks need no context
        // to show them.
        final String deleteFail = getString(R.string.app_delete_fail);
        final String deleteSucceeded = getString(R.string.app_delete_succeeded);
        NetManager.handle(NetManager.getInstence().getService(SleepSerice.class).deleteWatchData(info.delete_id), "/rest/mobile/measure/deleteData", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String url, Result<?> result) {
                if (result.code == 0) {
                    if (mDaoHelperSleepInfo.deleteByCouldId(info.delete_id) == -1) {
                        ToastUtils.show(deleteFail);
                    } else {
                        CurrentPageIndex = 1;
                        // The reply can arrive after the fragment is detached; in that case the
                        // page-1 reload is skipped, but the toast still shows.
                        if (isAdded())
                            getData();
                        ToastUtils.show(deleteSucceeded);
                    }
                } else {
                    ToastUtils.show(deleteFail);
                }
            }

            @Override
            public void onError(String url, String erroMsg) {
                ToastUtils.show(deleteFail);
            }
        });
    }
}
