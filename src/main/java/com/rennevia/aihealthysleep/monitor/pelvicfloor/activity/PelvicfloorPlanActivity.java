/*
 * Lists one row per disease for the treatment type in treatmentId, each with how many stored
 * pelvic floor records name that disease, and opens the plan list for a tapped row. AfterViews
 * sets up the title, the adapter and the click handler; onResume rebuilds the rows from the
 * database every time the screen comes back.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.PelvicfloorRecord;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperPelvicfloorRecord;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.adapter.PelvicfloorPlanAdapter;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.PlanInfo;
import com.rennevia.aihealthysleep.utils.Constants;
import com.rennevia.base.TopBaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PelvicfloorPlanActivity extends TopBaseActivity {
    DaoHelperPelvicfloorRecord mDaoHelperPelvicfloorRecord;
    ListView mlist;

    int treatmentId;

    PelvicfloorPlanAdapter mPelvicfloorPlanAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDaoHelperPelvicfloorRecord=new DaoHelperPelvicfloorRecord(getApplicationContext());
    }

    void AfterViews(){
        setBackOn();
        // treatmentId indexes Constants.TREATMENT_LIST directly, so it has to be within that
        // array's bounds.
        setTopTitle(Constants.TREATMENT_LIST[treatmentId]);

        mPelvicfloorPlanAdapter= new PelvicfloorPlanAdapter(PelvicfloorPlanActivity.this);
        mlist.setAdapter(mPelvicfloorPlanAdapter);

        mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                PlanInfo mPlanInfo=(PlanInfo) adapterView.getItemAtPosition(i);
                // Passes the row's display text, which Updata built by adding the
                // pelvic_floor_treat suffix, not the bare disease name.
                PlanListActivity_.intent(PelvicfloorPlanActivity.this).treatmentId(treatmentId).disease(mPlanInfo.disease).start();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only ids 0, 2, 3 and 4 load rows, and ids 0 and 2 share the same list; any other id adds
        // nothing to the adapter.
        if(treatmentId==0){
            Updata(Constants.TREATMENT);
        }else if(treatmentId==2){
            Updata(Constants.TREATMENT);
        }else if(treatmentId==3){
            Updata(Constants.POSTPARTUM_LIST);
        }else if(treatmentId==4){
            Updata(Constants.BREAST_LIST);
        }
    }

    void Updata(int[] array){
        List<PelvicfloorRecord> list=mDaoHelperPelvicfloorRecord.queryForTreatmentId(treatmentId);
        List<PlanInfo> mlist=new ArrayList<>();
        List<String> mResultList=new ArrayList<>();
        Log.e("@@@@@@@@@","======"+list.toString());
        for (int j = 0; j < list.size(); j++) {
            mResultList.add(list.get(j).disease);
        }
        for (int i = 0; i <array.length ; i++) {
            PlanInfo mPlanInfo=new PlanInfo();
            // Counts exact matches of the localized name against each record's disease; for
            // example, records A, B, A give 2 for A and 0 for a name no record uses.
            int cout=Collections.frequency(mResultList,getString(array[i]));
            mPlanInfo.disease=getString(array[i])+getString(R.string.pelvic_floor_treat);
            mPlanInfo.Number=cout;
            mlist.add(mPlanInfo);
        }

        mPelvicfloorPlanAdapter.addData(mlist);
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }
}
