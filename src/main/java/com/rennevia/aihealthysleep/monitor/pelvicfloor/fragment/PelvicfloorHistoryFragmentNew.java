/*
 * Shows per-mode usage counts for pelvic floor sessions and opens either a plan for a mode or the
 * assessment list. onViewCreated caches the host activity and builds DAO helpers for records and
 * reports. Each onResume recounts both through updata, so the numbers refresh when returning from
 * a started activity. Click maps the five rows to activities, and the top-bar menu switches to
 * another device's main screen unless the stored device status is 0.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.fragment;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;

import com.rennevia.aihealthysleep.MainActivity_;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.fetalheart.FetalHeartMainActivity_;
import com.rennevia.aihealthysleep.main.db.bean.PelvicfloorRecord;
import com.rennevia.aihealthysleep.main.db.bean.PelvicfloorReport;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperPelvicfloorRecord;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperPelvicfloorReport;
import com.rennevia.aihealthysleep.monitor.highoxygen.activity.HighOxygenMainActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.AssessmentListActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.PelvicfloorMainActivity;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.PelvicfloorPlanActivity_;
import com.rennevia.aihealthysleep.monitor.sleep.activity.SleepMainActivity_;
import com.rennevia.base.TopBaseFragment;
import com.rennevia.help.PreferencesUtils;
import com.hjq.toast.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@EFragment(R.layout.fragment_pelvicfloorhistory_new)
public class PelvicfloorHistoryFragmentNew extends TopBaseFragment {
    PelvicfloorMainActivity mainActivity;
    View mview;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mview=setContentView(R.layout.fragment_pelvicfloorhistory_new);
        // The cast requires a PelvicfloorMainActivity host; mainActivity is later used as the
        // context for every intent started from the rows and menu.
        mainActivity=(PelvicfloorMainActivity)getActivity();
        // The helpers are created here because updata runs from onResume, which comes after
        // onViewCreated in the fragment lifecycle.
        mDaoHelperPelvicfloorRecord=new DaoHelperPelvicfloorRecord(getActivity().getApplicationContext());
        mDaoHelperPelvicfloorReport=new DaoHelperPelvicfloorReport(getActivity().getApplicationContext());
    }

    @Click({
            R.id.rl_mode5
            ,R.id.rl_mode4
            ,R.id.rl_mode3
            ,R.id.rl_mode2
            ,R.id.rl_mode1
    })
    void Click(@NonNull View view){
        // Rows 1 to 4 start PelvicfloorPlanActivity with treatmentId 0, 2, 3 and 4 in that order,
        // so value 1 is never sent. Row 5 opens the assessment list instead. These ids must match
        // the values counted in updata.
        switch (view.getId()){
                //选择模式
            case R.id.rl_mode1:
                PelvicfloorPlanActivity_.intent(mainActivity).treatmentId(0).start();
                break;
            case R.id.rl_mode2:
                PelvicfloorPlanActivity_.intent(mainActivity).treatmentId(2).start();
                break;
            case R.id.rl_mode3:
                PelvicfloorPlanActivity_.intent(mainActivity).treatmentId(3).start();
                break;
            case R.id.rl_mode4:
                PelvicfloorPlanActivity_.intent(mainActivity).treatmentId(4).start();
                break;
            case R.id.rl_mode5:
                AssessmentListActivity_.intent(mainActivity).start();
                break;
        }

    }
    @AfterViews
    void AfterViews(){
        setTopTitle(R.string.pelvic_floor_history_record);
        setRightIv(R.mipmap.nav_ic_more, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initMenu(view);
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Recounting on every resume means records added while another activity was in front
        // appear when this screen returns.
        updata();
    }
    @ViewById
    TextView tv_number1;
    @ViewById
    TextView tv_number2;
    @ViewById
    TextView tv_number3;
    @ViewById
    TextView tv_number4;
    @ViewById
    TextView tv_number5;
    @ViewById
    RelativeLayout rl_mode1;
    @ViewById
    RelativeLayout rl_mode2;
    @ViewById
    RelativeLayout rl_mode3;
    @ViewById
    RelativeLayout rl_mode4;
    @ViewById
    RelativeLayout rl_mode5;
    DaoHelperPelvicfloorRecord mDaoHelperPelvicfloorRecord;
    DaoHelperPelvicfloorReport mDaoHelperPelvicfloorReport;
    /**
     * Both tables are read in full on the calling thread; reports are only counted, while records
     * are reduced to a list of their treatmentId values.
     */
    public void updata(){
        List<PelvicfloorRecord> mlist=mDaoHelperPelvicfloorRecord.queryForAll();
        List<PelvicfloorReport> mlist1=mDaoHelperPelvicfloorReport.queryForAll();
        // The report count goes to row 5, the row that opens the assessment list.
        tv_number5.setText(mlist1.size()+getString(R.string.pelvic_floor_times));
        List<Integer> mlist10 = new ArrayList<>();
        for (PelvicfloorRecord m:mlist){
            mlist10.add(m.treatmentId);
        }

        // Collections.frequency counts matches of each boxed id, so treatmentIds [0, 2, 2, 4] give
        // rows reading 1, 2, 0 and 1. Ids other than 0, 2, 3 and 4 are counted nowhere.
        int num1 = Collections.frequency(mlist10,0);
        int num2 =Collections.frequency(mlist10,2);
        int num3 =Collections.frequency(mlist10,3);
        int num4 =Collections.frequency(mlist10,4);
        // Each label is the count followed by the pelvic_floor_times string.
        tv_number1.setText(num1+getString(R.string.pelvic_floor_times));
        tv_number2.setText(num2+getString(R.string.pelvic_floor_times));
        tv_number3.setText(num3+getString(R.string.pelvic_floor_times));
        tv_number4.setText(num4+getString(R.string.pelvic_floor_times));
    }
    private void initMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), view);
        popupMenu.getMenuInflater().inflate(R.menu.main_jiahao4, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // A stored Device_statu of 0 shows a toast and returns before any screen switch,
                // the same gate used by the other history menu.
                int connect = PreferencesUtils.getInt(mainActivity, "Device_statu");
                if (connect == 0) {
                    ToastUtils.show("连接中，不能切换设备");
                    return false;
                }
                switch (menuItem.getItemId()) {
                    case R.id.it_high_oxygen_name:
                        // The high-oxygen screen is opened with isMonitor set to false; each case
                        // finishes the host activity after starting its target.
                        HighOxygenMainActivity_.intent(getActivity()).isMonitor(false).start();
                        getActivity().finish();
                        break;
                    case R.id.it_oxygen_name:
                        MainActivity_.intent(getActivity()).From(0).start();
                        getActivity().finish();
                        break;
                    case R.id.it_sleep_watch_name:
                        // Unlike the other targets, the sleep screen is started without any extra.
                        SleepMainActivity_.intent(getActivity())
                                .start();
                        getActivity().finish();
                        break;
                    case R.id.it_fhr_name:
                        FetalHeartMainActivity_.intent(mainActivity).From(0).start();
                        getActivity().finish();
                        break;
                }
                return false;
            }
        });
        popupMenu.show();
    }
}
