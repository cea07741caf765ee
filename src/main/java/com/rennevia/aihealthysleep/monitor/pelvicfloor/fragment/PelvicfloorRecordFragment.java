/*
 * Shows the stored pelvic floor records from the local database in a sticky-header list, with
 * pull-to-refresh. The DAO is created in onCreateView. AfterViews, which needs lv_mlist,
 * fl_content and mRefreshLayout already assigned, adds a hidden error view, configures the refresh
 * layout, sets the adapter and runs a first load. Each load or refresh reads all records through
 * getData, which either hands them to the adapter or shows the NoData view.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.main.db.bean.PelvicfloorRecord;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperPelvicfloorRecord;
import com.rennevia.aihealthysleep.main.error.ErrorType;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.adapter.PelvicfloorRecordAdapter;
import com.rennevia.aihealthysleep.oxygen.widget.ErrorView;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class PelvicfloorRecordFragment extends Fragment {
    StickyListHeadersListView lv_mlist;
    FrameLayout fl_content;
    PelvicfloorRecordAdapter madapter;
    ErrorView mErrorView;
    DaoHelperPelvicfloorRecord mDaoHelperPelvicfloorRecord;
    SmartRefreshLayout mRefreshLayout;
    MaterialHeader mMaterialHeader;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created here, before AfterViews can call getData, and given the application context.
        mDaoHelperPelvicfloorRecord = new DaoHelperPelvicfloorRecord(getActivity().getApplicationContext());
        // Returns whatever the base Fragment supplies. An androidx Fragment returns a view only
        // when a layout id was given to its constructor.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    void AfterViews() {
        mErrorView = ErrorView.build(getActivity());
        // The error view sits inside fl_content and stays hidden until a load finds no records.
        fl_content.addView(mErrorView);
        mErrorView.setVisibility(View.GONE);
        //刷新
        mMaterialHeader = (MaterialHeader) mRefreshLayout.getRefreshHeader();
        // 是否启用NestedScroll
        mRefreshLayout.setEnableNestedScroll(true);
        // 设置是否启用加载
        mRefreshLayout.setEnableLoadMore(false);
        // 设置下拉时是否平移内容
        mRefreshLayout.setEnableHeaderTranslationContent(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Closes the header after a 2000 ms delay, posted on the layout's view.
                refreshLayout.getLayout().postDelayed(() -> refreshLayout.finishRefresh(), 2000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down rereads the whole table.
                getData();
            }
        });
        madapter = new PelvicfloorRecordAdapter(getActivity());
        // The adapter goes on the ListView wrapped by the sticky-header view.
        lv_mlist.getWrappedList().setAdapter(madapter);
        getData();
    }

    private void getData() {
        // Reads every record synchronously on the calling thread.
        List<PelvicfloorRecord> dataset = mDaoHelperPelvicfloorRecord.queryForAll();
        // A null or empty result takes the else branch and shows the NoData state.
        if (dataset != null && dataset.size() > 0) {
            mErrorView.setVisibility(View.GONE);
            madapter.addData(dataset);
            // Both branches call finishRefresh, so the header stops whether or not records were
            // found.
            mRefreshLayout.finishRefresh();
        } else {
            mErrorView.setView(ErrorType.NoData);
            mErrorView.setVisibility(View.VISIBLE);
            mRefreshLayout.finishRefresh();
        }
    }
}
