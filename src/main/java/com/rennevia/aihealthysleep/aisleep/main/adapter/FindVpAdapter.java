/*
 * ViewPager adapter that builds one CategoriesFragment per CategoriesInfo. Each fragment gets its
 * info as a Parcelable argument under DATAID, and the info's name serves as the tab title. addData
 * replaces the list and bumps a generation counter. Item ids include that counter and
 * getItemPosition always returns POSITION_NONE, so each addData drops every page and builds it
 * again.
 */
package com.rennevia.aihealthysleep.aisleep.main.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.rennevia.aihealthysleep.aisleep.main.bean.CategoriesInfo;
import com.rennevia.aihealthysleep.aisleep.main.fragment.CategoriesFragment;
import com.rennevia.aihealthysleep.aisleep.main.fragment.CategoriesFragment_;

import java.util.ArrayList;
import java.util.List;

public class FindVpAdapter extends FragmentPagerAdapter {

    Context mContext;
    List<CategoriesInfo> mdata=new ArrayList<>();
    private int mGeneration;
    /**
     * Key of the CategoriesInfo Parcelable in each page's argument Bundle.
     */
    public static String DATAID="dataid";

    public FindVpAdapter(FragmentManager fm,Context context) {
        super(fm);
        mContext=context;
    }

    public void addData(List<CategoriesInfo> s) {
        if (mdata == null) {
            mdata = new ArrayList<>();
        }
        mdata.clear();
        mdata.addAll(s);
        // Bumped before notifying, so the ids reported during the refresh already belong to the
        // new generation.
        mGeneration++;
        this.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The generation goes in the high 32 bits and the position in the low bits. Generation 2
        // at position 3 gives 8589934595, while generation 1 at position 3 gave 4294967299.
        // Because the ids differ, existing fragments are not found and getItem builds new ones.
        return ((long) mGeneration << 32) | position;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes the pager remove all current pages on each
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    /**
     * FragmentPagerAdapter calls this only for positions that have no fragment yet. Each addData
     * changes the item ids, so pages are built again with the new arguments.
     */
    @Override
    public Fragment getItem(int position) {
        CategoriesFragment fragment = CategoriesFragment_.builder().build();
        Bundle bundle = new Bundle();
        CategoriesInfo cinfo =mdata.get(position);
        bundle.putParcelable(DATAID, cinfo);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return mdata.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CategoriesInfo title = mdata.get(position);

        // The category name is shown as the tab text for this page.
        return title.name;
    }
}
