/*
 * Shows a doctor plan's stage totals and its per-stage list, taken from the DoctorPlanInfoNew
 * passed in at launch; AfterViews fills the counters and the adapter once the views are bound.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.rennevia.aihealthysleep.monitor.pelvicfloor.adapter.PlanDetailsAdapter;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.DoctorPlanInfoNew;
import com.rennevia.base.TopBaseActivity;

public class PlanDetailsActivity extends TopBaseActivity {

    DoctorPlanInfoNew mDoctorPlanInfoNew;
    ListView lv_PlanDetails;
    TextView tv_Total;
    TextView tv_endNumber;
    TextView tv_undoneNumber;
    TextView tv_Proportion;

    PlanDetailsAdapter mPlanDetailsAdapter;

    void AfterViews(){
        setBackOn();
        setTopTitle("治疗详情");

        // Needs the plan extra: without it mDoctorPlanInfoNew stays null and these lines throw.
        tv_Total.setText(""+mDoctorPlanInfoNew.stages);
        tv_endNumber.setText(""+mDoctorPlanInfoNew.finishStages);
        // The undone count is derived, for example 10 stages with 4 finished shows 6; finishRate
        // is shown exactly as supplied.
        tv_undoneNumber.setText(""+(mDoctorPlanInfoNew.stages-mDoctorPlanInfoNew.finishStages));
        tv_Proportion.setText(mDoctorPlanInfoNew.finishRate);

        mPlanDetailsAdapter= new PlanDetailsAdapter(PlanDetailsActivity.this);
        lv_PlanDetails.setAdapter(mPlanDetailsAdapter);
        mPlanDetailsAdapter.addData(mDoctorPlanInfoNew.stagesDetails);
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }
}
