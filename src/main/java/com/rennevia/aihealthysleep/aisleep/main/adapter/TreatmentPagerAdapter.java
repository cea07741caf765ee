package com.rennevia.aihealthysleep.aisleep.main.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.rennevia.aihealthysleep.aisleep.main.fragment.MoniterFragment;
import com.rennevia.aihealthysleep.aisleep.main.fragment.MoniterFragment_;
import com.rennevia.aihealthysleep.aisleep.main.fragment.ScanCodeFragment;
import com.rennevia.aihealthysleep.aisleep.main.fragment.ScanCodeFragment_;

/**
 * The treatment tab's two pages: 0 binds a watch (ScanCodeFragment), 1 shows the watch
 * (MoniterFragment). Each page is kept once it is shown (built or restored), so getItem hands out
 * that instance and callers can reach the page that is on screen through it.
 */
public class TreatmentPagerAdapter extends FragmentPagerAdapter {

    private ScanCodeFragment mScanCodeFragment = ScanCodeFragment_.builder().build();
    private MoniterFragment mMoniterFragment = MoniterFragment_.builder().build();

    public TreatmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? mScanCodeFragment : mMoniterFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (position == 0) {
            mScanCodeFragment = (ScanCodeFragment) fragment;
        } else {
            mMoniterFragment = (MoniterFragment) fragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
