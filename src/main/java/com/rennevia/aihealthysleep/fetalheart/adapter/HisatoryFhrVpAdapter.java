package com.rennevia.aihealthysleep.fetalheart.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.rennevia.aihealthysleep.fetalheart.fragment.FhrHistoryRecordErrorFragment_;
import com.rennevia.aihealthysleep.fetalheart.fragment.FhrHistoryRecordFragment_;

import java.util.ArrayList;
import java.util.List;

/**
 * The two pages of the fetal heart history: page 0 is the record list (FhrHistoryRecordFragment),
 * page 1 the exception list (FhrHistoryRecordErrorFragment). Both fragments are created once in
 * the constructor and instantiateItem swaps in the instance the pager shows (also one restored by
 * the fragment manager), so FhrHistoryFragment can cast getItem(0) / getItem(1) and reach the
 * pages the pager shows.
 */
public class HisatoryFhrVpAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments;

    public HisatoryFhrVpAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();
        fragments.add(FhrHistoryRecordFragment_.builder().build());
        fragments.add(FhrHistoryRecordErrorFragment_.builder().build());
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
