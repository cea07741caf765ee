/*
 * Shows a paged list of sleep records of measure type 1 read from a local database, with
 * pull-to-refresh and load-more. getData reads the current page locally. When page 1 is empty,
 * getCloudData downloads up to 500 records and stores them, and getDatas then reads the page
 * again. CurrentPageIndex is the shared cursor: load-more advances it, while refresh, retry and
 * delete reset it to 1. AfterViews must run after lv_mlist, mRefreshLayout and fl_content are
 * assigned, because it wires all three.
 */
package com.rennevia.aihealthysleep.monitor.sleep.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.SleepInfo;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperSleepInfo;
import com.rennevia.aihealthysleep.main.error.ErrorType;
import com.rennevia.aihealthysleep.monitor.sleep.SleepSerice;
import com.rennevia.aihealthysleep.monitor.sleep.activity.DailyReportActivity_;
import com.rennevia.aihealthysleep.monitor.sleep.adapter.DailyRecordAdapter;
import com.rennevia.aihealthysleep.monitor.sleep.bean.PagingInfo;
import com.rennevia.aihealthysleep.monitor.sleep.bean.SleepDownloadInfo;
import com.rennevia.aihealthysleep.oxygen.widget.ErrorView;
import com.rennevia.aihealthysleep.oxygen.widget.ZQListView;
import com.rennevia.bean.Result;
import com.rennevia.net.NetManager;
import com.rennevia.net.ResultListener;
import com.rennevia.utils.L;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class DailyReporFragment extends Fragment implements DailyRecordAdapter.DeleteOnClick {
    ZQListView lv_mlist;
    SmartRefreshLayout mRefreshLayout;
    MaterialHeader mMaterialHeader;
    FrameLayout fl_content;
    ErrorView mErrorView;//缺省页
    public DailyRecordAdapter madapter;
    protected View fragmentView;
    /**
     * 1-based page number passed to queryForType. Page 1 reaches addData with true and later pages
     * with false.
     */
    int CurrentPageIndex = 1;
    DaoHelperSleepInfo mDaoHelperSleepInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before any view exists, because getData and getDatas return early while it
        // is null.
        mDaoHelperSleepInfo = new DaoHelperSleepInfo(getActivity().getApplicationContext());

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return fragmentView = inflater.inflate(R.layout.fragment_daily_repor, container, false);
    }

    // Called by the subclass once the views are bound
    void AfterViews() {
        madapter = new DailyRecordAdapter(getActivity());
        // The error view is layered into fl_content but stays hidden until a download fails or
        // reports no records.
        mErrorView = ErrorView.build(getActivity());
        fl_content.addView(mErrorView);
        mErrorView.setVisibility(View.GONE);
        lv_mlist.setAdapter(madapter);
        madapter.setmDeleteOnClick(this);
        mMaterialHeader = (MaterialHeader) mRefreshLayout.getRefreshHeader();
        mRefreshLayout.setEnableNestedScroll(true);//开启嵌套滚动功能
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableHeaderTranslationContent(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more moves to the next page and queries it. getData switches load-more off
                // once a page comes back short or empty.
                CurrentPageIndex++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh starts over at page 1 and re-enables load-more, which an earlier short
                // page may have disabled.
                CurrentPageIndex = 1;
                mRefreshLayout.setEnableLoadMore(true);
                getData();
            }
        });

        mErrorView.setView(ErrorType.NoData, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the empty view restarts at page 1, so an empty local table leads back
                // to the cloud download.
                CurrentPageIndex = 1;
                getData();
            }
        });
        lv_mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped record is marked read and saved to the database before its daily
                // report screen opens with it.
                SleepInfo mSleepInfo = (SleepInfo) parent.getItemAtPosition(position);
                L.e("@@@@@@@==" + mSleepInfo.deviceUserId);
                mSleepInfo.isRead = "1";
                mDaoHelperSleepInfo.updataIsred(mSleepInfo);
                DailyReportActivity_.intent(getActivity()).mSleepInfo(mSleepInfo).start();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // autoRefresh plays the header animation and calls onRefresh, so each return to this
        // screen reloads from page 1.
        mRefreshLayout.autoRefresh();
    }

    /**
     * Reads the current page from the local table. A non-empty page goes to the adapter, and
     * load-more stays on only for a page of at least 10 rows. An empty page 1 falls back to the
     * cloud, while an empty later page just ends load-more. For example, a page of 7 rows disables
     * load-more and a page of 10 keeps it on.
     */
    public void getData() {
        if (mDaoHelperSleepInfo == null) return;
        final List<SleepInfo> mlist = mDaoHelperSleepInfo.queryForType(1, CurrentPageIndex);
        if (mlist != null && mlist.size() > 0) {
            madapter.addData(mlist, CurrentPageIndex == 1 ? true : false);
            if (mlist.size() < 10) {
                mRefreshLayout.setEnableLoadMore(false);
            } else
                mRefreshLayout.setEnableLoadMore(true);
            mErrorView.setVisibility(View.GONE);
            lv_mlist.setVisibility(View.VISIBLE);
        } else {
            if (CurrentPageIndex == 1) {
                // getCloudData only starts a request, so the refresh is finished here without
                // waiting for the download.
                getCloudData();
                if (mRefreshLayout != null)
                    mRefreshLayout.finishRefresh();
            } else  mRefreshLayout.setEnableLoadMore(false);
        }
        refreshComplete();
    }

    /**
     * Asks the server for the first page of up to 500 type-1 records in one call. On success with
     * a non-zero total, the records are stored locally and the page is read again through
     * getDatas. A zero total, an error code or a transport error shows the error view instead, and
     * the last two also show a toast.
     */
    public void getCloudData() {
        PagingInfo mPagingInfo = new PagingInfo();
        mPagingInfo.setPageNum(1);
        mPagingInfo.setPageSize(500);
        PagingInfo.Data mData = new PagingInfo.Data();
        mData.setMeasureType(1);
        mPagingInfo.setData(mData);
        NetManager.handle(NetManager.getInstence().getService(SleepSerice.class).downloadWatchData(mPagingInfo), "/rest/mobile/measure/downloadWatch", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String url, Result<?> result) {
                SleepDownloadInfo mSleepDownloadInfo = (SleepDownloadInfo) result.getSingleItem();
                if (result.code == 0) {
                    if (mSleepDownloadInfo.getTotal() == 0) {
                        mErrorView.setVisibility(View.VISIBLE);
                        lv_mlist.setVisibility(View.GONE);
                    } else {
                        mDaoHelperSleepInfo.addListDaily(mSleepDownloadInfo.getRecords());
                        getDatas();
                    }
                } else {
                    mErrorView.setVisibility(View.VISIBLE);
                    lv_mlist.setVisibility(View.GONE);
                    ToastUtils.show(result.msg);
                }
            }

            @Override
            public void onError(String url, String err) {
                mErrorView.setVisibility(View.VISIBLE);
                lv_mlist.setVisibility(View.GONE);
                ToastUtils.show(err);
            }
        });
    }

    /**
     * Same local read as getData, except that an empty page 1 does not call getCloudData again, so
     * a download that stores nothing cannot start another. It also never switches load-more back
     * on.
     */
    public void getDatas() {
        if (mDaoHelperSleepInfo == null) return;
        final List<SleepInfo> mlist = mDaoHelperSleepInfo.queryForType(1, CurrentPageIndex);
        if (mlist != null && mlist.size() > 0) {
            madapter.addData(mlist, CurrentPageIndex == 1 ? true : false);
            if (mlist.size() < 10) {
                mRefreshLayout.setEnableLoadMore(false);
            }
            mErrorView.setVisibility(View.GONE);
            lv_mlist.setVisibility(View.VISIBLE);
        } else {
            if (CurrentPageIndex == 1) {
                if (mRefreshLayout != null)
                    mRefreshLayout.finishRefresh();
            } else  mRefreshLayout.setEnableLoadMore(false);

        }
        refreshComplete();
    }

    /**
     * Ends both the refresh and the load-more animation, whichever of the two started this load.
     */
    void refreshComplete() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void deleteOnClick(SleepInfo mSleepInfo) {
        // Messages are resolved before the request, so the callbacks do not need the fragment's
        // resources.
        final String deleteFail = getString(R.string.app_delete_fail);
        final String deleteSucceeded = getString(R.string.app_delete_succeeded);
        NetManager.handle(NetManager.getInstence().getService(SleepSerice.class).deleteWatchData(mSleepInfo.delete_id), "/rest/mobile/measure/deleteData", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String url, Result<?> result) {
                if (result.code == 0) {
                    // A local delete returning -1 counts as a failure even though the server call
                    // already succeeded.
                    if (mDaoHelperSleepInfo.deleteByCouldId(mSleepInfo.delete_id) == -1) {
                        ToastUtils.show(deleteFail);
                    } else {
                        // After a delete the list restarts at page 1. getData runs only while the
                        // fragment is still attached, but the success toast shows either way.
                        CurrentPageIndex = 1;
                        if (isAdded())
                            getData();
                        ToastUtils.show(deleteSucceeded);
                    }
                } else {
                    ToastUtils.show(deleteFail);
                }
            }

            @Override
            public void onError(String url, String err) {
                ToastUtils.show(deleteFail);
            }
        });

    }
}
