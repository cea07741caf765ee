/*
 * Supplies the two history pages to a ViewPager from a fixed list; getCount is the list size, so
 * adding a fragment to the list adds a page. FragmentPagerAdapter calls getItem only when no
 * fragment for that position is already in the FragmentManager, so after a restore the pager shows
 * the restored fragments, not these.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.rennevia.aihealthysleep.monitor.pelvicfloor.fragment.PelvicfloorAssessmentFragment_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.fragment.PelvicfloorRecordFragment_;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史页面两页：0 治疗记录，1 评估报告。Both fragments are created once in the constructor, and
 * getItem hands out the same instances every time.
 */
public class PelvicfloorHisatoryVpAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments;

    public PelvicfloorHisatoryVpAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();
        fragments.add(PelvicfloorRecordFragment_.builder().build());
        fragments.add(PelvicfloorAssessmentFragment_.builder().build());
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 throw IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
