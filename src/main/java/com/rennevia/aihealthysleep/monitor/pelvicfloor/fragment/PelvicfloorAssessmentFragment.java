/*
 * Shows the stored pelvic floor reports in a pull-to-refresh list and opens a results screen for
 * the tapped report. onCreate builds the DAO helper. The AfterViews hook then adds a hidden error
 * view, attaches the adapter, configures refreshing, loads data once and wires item clicks, and
 * each pull-to-refresh reruns the same database query through getData.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.PelvicfloorReport;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperPelvicfloorReport;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.AssessmentResultsActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.adapter.PelvicfloorReportAdapter;
import com.rennevia.aihealthysleep.oxygen.widget.ErrorView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.List;

@EFragment(R.layout.fragment_pelvicfloorassessment)
public class PelvicfloorAssessmentFragment extends Fragment {
    @ViewById
    ListView lv_mlist;
    @ViewById
    FrameLayout fl_content;
    ErrorView mErrorView;
    @ViewById
    SmartRefreshLayout mRefreshLayout;
     PelvicfloorReportAdapter madapter;
    DaoHelperPelvicfloorReport mDaoHelperPelvicfloorReport;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is created here because AfterViews, which runs once the view exists and so
        // after onCreate, calls getData on it.
        mDaoHelperPelvicfloorReport=new DaoHelperPelvicfloorReport(getActivity().getApplicationContext());

    }
    @AfterViews
    void AfterViews(){
        mErrorView = ErrorView.build(getActivity());
        fl_content.addView(mErrorView);
        // The error view is added to the container but kept hidden; nothing in this class makes it
        // visible.
        mErrorView.setVisibility(View.GONE);
        madapter=new PelvicfloorReportAdapter(getActivity());
        lv_mlist.setAdapter(madapter);
        mRefreshLayout.setEnableNestedScroll(true);
        // With load-more disabled, a pull normally reaches only the onRefresh branch below.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableHeaderTranslationContent(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Ends the indicator after a 2000 ms delay posted on the refresh layout's view.
                refreshLayout.getLayout().postDelayed(() -> {
                    refreshLayout.finishRefresh();
                }, 2000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
        getData();
        lv_mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter item at the tapped position is cast to PelvicfloorReport and handed
                // to the results activity through its intent builder.
                PelvicfloorReport pelvicfloorReport=(PelvicfloorReport)adapterView.getItemAtPosition(i);
                AssessmentResultsActivity_.intent(getActivity())
                        .mPelvicfloorReport(pelvicfloorReport)
                        .start();
            }
        });

    }
    private void getData(){
        // Reads every report from the database on the calling thread. A null or empty result
        // leaves the adapter untouched, and the refresh indicator is ended in both branches so it
        // does not keep spinning.
        List<PelvicfloorReport> mlist=mDaoHelperPelvicfloorReport.queryForAll();
        if (mlist!=null&&mlist.size()>0){
            madapter.addData(mlist);
            mRefreshLayout.finishRefresh();
        }else {
            mRefreshLayout.finishRefresh();
        }

    }
}
