package com.rennevia.aihealthysleep.aisleep.main.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.rennevia.aihealthysleep.aisleep.main.fragment.MoniterFragment;
import com.rennevia.aihealthysleep.aisleep.main.fragment.MoniterFragment_;
import com.rennevia.aihealthysleep.aisleep.main.fragment.ScanCodeFragment;
import com.rennevia.aihealthysleep.aisleep.main.fragment.ScanCodeFragment_;

/**
 * The treatment tab's two pages: 0 binds a watch (ScanCodeFragment), 1 shows the watch
 * (MoniterFragment). Each page is built once, so getItem hands out the same instance every time
 * and callers can reach the page that is on screen through it.
 */
public class TreatmentPagerAdapter extends FragmentPagerAdapter {

    private final ScanCodeFragment mScanCodeFragment = ScanCodeFragment_.builder().build();
    private final MoniterFragment mMoniterFragment = MoniterFragment_.builder().build();

    public TreatmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? mScanCodeFragment : mMoniterFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
