package com.rennevia.aihealthysleep.oxygen.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.rennevia.aihealthysleep.oxygen.fragment.OxygenHistoryRecordFragment_;
import com.rennevia.aihealthysleep.oxygen.fragment.OxygenHistoryReportFragment_;

import java.util.ArrayList;
import java.util.List;

/**
 * The two pages of the oximeter history: page 0 is the record list (OxygenHistoryRecordFragment),
 * page 1 the report list (OxygenHistoryReportFragment). Both fragments are created once in the
 * constructor and instantiateItem swaps in the instance the pager shows (also one restored by the
 * fragment manager), so getItem returns the shown page and OxygenHistoryFragment can cast
 * getItem(0) / getItem(1) and reach the pages the pager shows.
 */
public class HisatoryVpAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments;

    public HisatoryVpAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();
        fragments.add(OxygenHistoryRecordFragment_.builder().build());
        fragments.add(OxygenHistoryReportFragment_.builder().build());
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
