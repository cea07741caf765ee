package com.rennevia.aihealthysleep.monitor.sleep.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.rennevia.aihealthysleep.monitor.sleep.fragment.DailyReporFragment_;
import com.rennevia.aihealthysleep.monitor.sleep.fragment.SleepReportFragment_;

import java.util.ArrayList;
import java.util.List;

/**
 * The two pages of the sleep history: page 0 is the daily report list (DailyReporFragment), page 1
 * the sleep report list (SleepReportFragment). Both fragments are created in the constructor and
 * replaced by the instances the pager actually attaches (e.g. ones restored by the fragment manager),
 * and getItem hands back those instances, so callers can cast getItem(0) / getItem(1) and
 * reach the pages the pager shows.
 */
public class SleepHisatoryVpAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments;

    public SleepHisatoryVpAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();
        fragments.add(DailyReporFragment_.builder().build());
        fragments.add(SleepReportFragment_.builder().build());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.set(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
