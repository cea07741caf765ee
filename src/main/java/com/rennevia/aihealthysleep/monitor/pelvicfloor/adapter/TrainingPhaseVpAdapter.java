/*
 * Backs a ViewPager of training-phase pages and keeps its own list of the page fragments, which
 * callers reach through getFragments. getItem gives each fragment its page index in an argument
 * bundle under TrainingPhaseFragment.POSITION. instantiateItem swaps in whichever fragment the
 * pager actually attaches, including one restored by the fragment manager, so the list keeps
 * matching the pages shown.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.rennevia.aihealthysleep.monitor.pelvicfloor.fragment.TrainingPhaseFragment;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.fragment.TrainingPhaseFragment_;

import java.util.ArrayList;
import java.util.List;

/**
 * Four pages, each a TrainingPhaseFragment created in the constructor or restored by the
 * fragment manager. The count is always 4.
 */
public class TrainingPhaseVpAdapter extends FragmentPagerAdapter {
    List<TrainingPhaseFragment> fragments;


    public TrainingPhaseVpAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();
        fragments.add(TrainingPhaseFragment_.builder().build());
        fragments.add(TrainingPhaseFragment_.builder().build());
        fragments.add(TrainingPhaseFragment_.builder().build());
        fragments.add(TrainingPhaseFragment_.builder().build());
    }

    public List<TrainingPhaseFragment> getFragments() {
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh bundle replaces any earlier arguments and holds only the page index.
        Bundle bundle = new Bundle();
        bundle.putInt(TrainingPhaseFragment.POSITION, position);
        fragments.get(position).setArguments(bundle);
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may return an existing fragment found by tag instead of calling getItem,
        // which is why the list entry is overwritten here.
        Object item = super.instantiateItem(container, position);
        if (item instanceof TrainingPhaseFragment) {
            fragments.set(position, (TrainingPhaseFragment) item);
        }
        return item;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
