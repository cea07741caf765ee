/*
 * Shows a two-page history screen in which a ViewPager and two text tabs stay in sync. Tapping a
 * tab moves the pager, and every page change restyles the tabs through ShowPage. AfterViews does
 * all the setup and needs the view fields assigned first, which SleepHistoryActivity_ does in
 * onViewChanged after the layout is set.
 */
package com.rennevia.aihealthysleep.aisleep.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.monitor.sleep.adapter.SleepHisatoryVpAdapter;
import com.rennevia.base.TopBaseActivity;

public class SleepHistoryActivity extends TopBaseActivity {
    TextView tv_daily_report, tv_sleep_report;//日常报告、报告
    FrameLayout fl_content;
    ViewPager viewPager;
    SleepHisatoryVpAdapter mVpAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
    }

    /**
     * Wires the pager and the tabs together. Every view it touches is null until the views are
     * bound, so it must run only after the layout has been inflated and looked up.
     */
    void AfterViews() {
        setBackOn ();
        setTopTitle ("健康报告");
        // A limit of 2 keeps both pages alive while the user switches, so neither page fragment is
        // rebuilt when moving back and forth.
        viewPager.setOffscreenPageLimit (2);
        mVpAdapter=new SleepHisatoryVpAdapter (getSupportFragmentManager ());
        viewPager.setAdapter (mVpAdapter);
        // Only onPageSelected is used. It fires both for swipes and for the setCurrentItem calls
        // from the tabs, so ShowPage runs on either path.
        viewPager.addOnPageChangeListener (new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                    ShowPage (i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Puts the tabs into the page 0 state up front, because no page-selected event fires for
        // the first page.
        tv_daily_report.setSelected (true);
        tv_sleep_report.setTextColor (getResources ().getColor (R.color.bg_0095B6));
        tv_daily_report.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem (0);
            }
        });
        tv_sleep_report.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem (1);
            }
        });
    }

    /**
     * Index 0 marks the daily tab as selected with white text and gives the other tab the accent
     * color. Any other index, such as 1, does the reverse.
     */
    public void ShowPage(int i) {
        if (i == 0) {
                tv_sleep_report.setTextColor (getResources ().getColor (R.color.bg_0095B6));
                tv_daily_report.setTextColor (getResources ().getColor (R.color.white));
                tv_daily_report.setSelected (true);
                tv_sleep_report.setSelected (false);
        } else {
                tv_daily_report.setTextColor (getResources ().getColor (R.color.bg_0095B6));
                tv_sleep_report.setTextColor (getResources ().getColor (R.color.white));
                tv_sleep_report.setSelected (true);
                tv_daily_report.setSelected (false);
        }
    }
    @Override
    public boolean isNeedEventBus() {
        return false;
    }
}
