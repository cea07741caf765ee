package com.rennevia.aihealthysleep.monitor.pelvicfloor.activity;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.fragment.PelvicfloorAssessmentFragment_;
import com.rennevia.base.TopBaseActivity;

/**
 * 评估报告列表：在标题栏下显示本地保存的盆底肌评估报告列表（PelvicfloorAssessmentFragment），
 * 点击一条打开评估结果。
 */
public class AssessmentListActivity extends TopBaseActivity {

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    void AfterViews() {
        setBackOn();
        setTopTitle(R.string.pelvic_floor_records2);
        // The list fragment is added only once; after a restore the FragmentManager brings it
        // back by itself.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_assessment) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_assessment, PelvicfloorAssessmentFragment_.builder().build())
                    .commit();
        }
    }
}
