/*
 * Shows the four-page training-phase pager and keeps a connected pelvic-floor device in step with
 * the chosen treatment. The view and treatment fields are filled by TrainingPhaseActivity_ before
 * AfterViews runs; AfterViews sizes the title, attaches the adapter and indicator, and jumps to
 * the page for the current treatment number through ToItemFragment. When a started activity
 * returns result code 0 with treatment info, the page is reselected, each adapter fragment
 * refreshes, and a sync packet carrying type and number is written through ArtMonitor. Leaving the
 * screen writes a next-page packet with argument 0 and then finishes.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rennevia.aihealthysleep.main.db.bean.ChooseTreatmentInfo;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.adapter.TrainingPhaseVpAdapter;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.fragment.TrainingPhaseFragment;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.widget.ViewPagerIndicator;
import com.rennevia.aihealthysleep.utils.Constants;
import com.rennevia.base.BaseAtys;
import com.rennevia.ble.PelvicfloorComm;
import com.rennevia.oximeter.ArtMonitor;
import com.rennevia.utils.Utils;

import java.util.List;

public class TrainingPhaseActivity extends BaseAtys {
    TextView text_ti;
    ViewPager viewPager;
    ViewPagerIndicator vp_idt;
    TrainingPhaseVpAdapter madaper;
    public ChooseTreatmentInfo mChooseTreatmentInfo;
    /**
     * Packet builder whose arrays are sent through artmonitor.
     */
    public PelvicfloorComm mPelvicfloorComm = new PelvicfloorComm();
    public ArtMonitor artmonitor;
    @Override
    public boolean isNeedEventBus() {
        return false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here, before AfterViews, so the result and back handlers can write to the device.
        artmonitor = ArtMonitor.getInstance(this);
    }

    void AfterViews(){
        /**
         * 重新设置标题栏的高度
         */
        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) text_ti.getLayoutParams();
        titleParams.height = Utils.getStatusBarHeight();
        text_ti.setLayoutParams(titleParams);
        madaper = new TrainingPhaseVpAdapter(getSupportFragmentManager());
        viewPager.setAdapter(madaper);
        // With a limit of 4 and four pages, no page is destroyed while swiping.
        viewPager.setOffscreenPageLimit(4);
        // Four dots, matching the page indexes 0 to 3 that ToItemFragment selects.
        vp_idt.setItemCount(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator follows the drag; halfway from page 1 to page 2 gives position 1
                // and offset 0.5.
                vp_idt.setPositionAndOffset(position,positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ToItemFragment();
    }
    public void ToItemFragment(){
        // Maps treatmentNum to a page: below 3 is page 0, 3 to 8 page 1, 9 to 14 page 2, 15 and
        // above page 3; for example 10 fails the first two tests and selects page 2.
        if(mChooseTreatmentInfo.treatmentNum<3){
            viewPager.setCurrentItem(0);
        }else if(mChooseTreatmentInfo.treatmentNum<9){
            viewPager.setCurrentItem(1);
        }else if(mChooseTreatmentInfo.treatmentNum<15){
            viewPager.setCurrentItem(2);
        }else{
            viewPager.setCurrentItem(3);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Zero is the value of Activity.RESULT_CANCELED, so this branch also runs on a plain back
        // from the started activity when it returned data.
        if(resultCode==0) {
            if(data==null){
                return;
            }
            mChooseTreatmentInfo = data.getParcelableExtra(TrainMonitorActivity.CHOOSETREATMENTINFO);
            if (mChooseTreatmentInfo == null) {
                return;
            }
            ToItemFragment();
            // Every fragment the adapter hands back is refreshed after the page change.
            List<TrainingPhaseFragment> fragments = madaper.getFragments();
            for(int i=0;i<fragments.size();i++){
                fragments.get(i).updataUi();
            }
            byte p[] = mPelvicfloorComm.getSync_number();
            // 写入 治疗方案类型
            p[4] = Constants.getTypeCom(Constants.TREATMENT[mChooseTreatmentInfo.treatmentType]);
            // The byte cast keeps only the low 8 bits, so 300 is sent as 44 and 200 reads back as
            // -56 in Java.
            p[6] = (byte) mChooseTreatmentInfo.treatmentNum;
            artmonitor.writeDataCRC(p);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; the next-page packet is written first and finish ends
        // the screen, the same steps as iv_leftIcon.
        byte p[] = mPelvicfloorComm.getNextPage(0);
        artmonitor.writeDataCRC(p);
        finish();
    }
    void iv_leftIcon() {
        byte p[] = mPelvicfloorComm.getNextPage(0);
        artmonitor.writeDataCRC(p);
        finish();
    }

}
