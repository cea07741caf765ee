/*
 * Hosts a history screen built on a ViewPager of child pages, where tv_history marks page 0 and
 * tv_report marks any other page, plus a top-bar menu that leaves for another device's main
 * screen. onViewCreated sets the content view and caches the host activity. AfterViews then sets
 * the title, the menu button and the pager, and ShowPage keeps the two labels' colours and
 * selected states in step with the page the pager reports.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.viewpager.widget.ViewPager;

import com.rennevia.aihealthysleep.MainActivity_;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.fetalheart.FetalHeartMainActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.PelvicfloorMainActivity;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.adapter.PelvicfloorHisatoryVpAdapter;
import com.rennevia.base.TopBaseFragment;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.utils.DeviceUtils;
import com.hjq.toast.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_pelvicfloorhistory)
public class PelvicfloorHistoryFragment extends TopBaseFragment {
    View mview;
    /**
     * Cast from getActivity in onViewCreated, so the fragment must be hosted by
     * PelvicfloorMainActivity or that cast throws ClassCastException.
     */
    PelvicfloorMainActivity mainActivity;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mview=setContentView(R.layout.fragment_pelvicfloorhistory);
        mainActivity=(PelvicfloorMainActivity)getActivity();

    }
    @ViewById
    ViewPager viewPager;
    @ViewById
    TextView tv_history;
    @ViewById
    TextView tv_report;
    @ViewById
    FrameLayout fl_content;
    @AfterViews
    void AfterViews(){
        setTopTitle(R.string.history_record);
        setRightIv(R.mipmap.nav_ic_more, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initMenu(view);
            }
        });
        // text_ti is made visible when the model name contains NOH-AH or any of the three
        // DeviceUtils brand checks passes; otherwise its visibility is left as it was.
        if (Build.MODEL.contains("NOH-AH") || DeviceUtils.isHuawei() || DeviceUtils.isOppo() || DeviceUtils.isSamsung()){
            text_ti.setVisibility(View.VISIBLE);
        }
        // A limit of 2 keeps up to two pages on each side of the current one alive, so child pages
        // are not rebuilt when swiping between them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new PelvicfloorHisatoryVpAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping is the only path shown that changes the label styling after setup.
                ShowPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sets the initial look to match page 0 by hand, since onPageSelected fires only when the
        // page changes.
        tv_history.setSelected(true);
        tv_report.setTextColor(getResources().getColor(R.color.bg_0095B6));
    }
    /**
     * Page 0 gives tv_history white text and the selected state while tv_report takes the
     * bg_0095B6 colour; any other index, for example 1, swaps the two labels.
     */
    public void ShowPage(int viewid){
        if (viewid == 0) {
                tv_report.setTextColor(getResources().getColor(R.color.bg_0095B6));
                tv_history.setTextColor(getResources().getColor(R.color.white));
                tv_history.setSelected(true);
                tv_report.setSelected(false);
        } else {
                tv_history.setTextColor(getResources().getColor(R.color.bg_0095B6));
                tv_report.setTextColor(getResources().getColor(R.color.white));
                tv_report.setSelected(true);
                tv_history.setSelected(false);
        }
    }
    private void initMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), view);
        popupMenu.getMenuInflater().inflate(R.menu.main_jiahao, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // A stored Device_statu of 0 blocks switching: a toast is shown and the listener
                // returns before any activity starts.
                int connect = PreferencesUtils.getInt(mainActivity, "Device_statu");
                if (connect == 0) {
                    ToastUtils.show("连接中，不能切换设备");
                    return false;
                }
                switch (menuItem.getItemId()) {
                    case R.id.it_oxygen_name:
                        // Each case starts the chosen activity with From(0) and then finishes the
                        // host activity so it does not remain behind it.
                        MainActivity_.intent(getActivity()).From(0).start();
                        getActivity().finish();
                        break;
                    case R.id.it_fhr_name:
                        FetalHeartMainActivity_.intent(mainActivity).From(0).start();
                        getActivity().finish();
                        break;
                }
                return false;
            }
        });
        popupMenu.show();
    }
}
