/*
 * Hosts a two-page pager and forwards calls from the host activity to its pages. Page 0 is taken
 * as a ScanCodeFragment and page 1 as a MoniterFragment. Data goes to the monitor page, scan
 * requests go to the scan page, and a status refresh goes to both.
 */
package com.rennevia.aihealthysleep.aisleep.main.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.AiMainActivity;
import com.rennevia.aihealthysleep.aisleep.main.adapter.TreatmentPagerAdapter;
import com.rennevia.base.TopBaseFragment;

public class TreatmentFragment extends TopBaseFragment
{
    AiMainActivity mAiMainActivity;
    ViewPager vp_content;
    TreatmentPagerAdapter mTreatmentPagerAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentView(R.layout.fragment_treatment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAiMainActivity=(AiMainActivity)getActivity();
    }

    void AfterViews()
    {
        setTopTitleNot(R.color.bg_F2F8FF);
        mTreatmentPagerAdapter = new TreatmentPagerAdapter(getChildFragmentManager());
        vp_content.setAdapter(mTreatmentPagerAdapter);
    }

    public void ShowData(byte[] datas)
    {
        // The casts rely on the adapter returning these types at these positions.
        MoniterFragment mMoniterFragment=(MoniterFragment) mTreatmentPagerAdapter.getItem(1);
        mMoniterFragment.ShowData(datas);
    }

    public void scanScan()
    {
        // The pager is moved to the scan page before the scan starts.
        vp_content.setCurrentItem(0);
        ScanCodeFragment mScanCodeFragment=(ScanCodeFragment) mTreatmentPagerAdapter.getItem(0);
        mScanCodeFragment.scanScan();
    }

    public void ShowFragment()
    {
        vp_content.setCurrentItem(1);
    }

    public void getBluetoothStatus()
    {
        MoniterFragment mMoniterFragment=(MoniterFragment) mTreatmentPagerAdapter.getItem(1);
        mMoniterFragment.getBluetoothStatus();

        // The time sync and the file-total request are sent, in that order, only when the
        // activity's blueToothStatu is 0.
        if(mAiMainActivity.blueToothStatu==0) {
            ScanCodeFragment mScanCodeFragment = (ScanCodeFragment) mTreatmentPagerAdapter.getItem(0);
            mScanCodeFragment.sendSync_Time();
            mScanCodeFragment.sendFileTotal();
        }
    }
}
