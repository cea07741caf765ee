/*
 * Hosts the oxygen history screen: a two-page ViewPager with the record page at index 0 and the
 * report page at index 1, plus two tab labels that ShowPage keeps in step with the current page.
 * onViewCreated sets the layout and takes MainActivity and a DAO. AfterViews, which runs once the
 * view fields are bound, sets up the title bar, the pager and, for one bound device type, a
 * refresh button that asks the report page to sync. getData and CloseLoad forward to the pages,
 * and the overflow menu starts another monitor activity and finishes this one.
 */
package com.rennevia.aihealthysleep.oxygen.fragment;

import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.viewpager.widget.ViewPager;

import com.rennevia.aihealthysleep.MainActivity;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.fetalheart.FetalHeartMainActivity_;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperDeviceInfo;
import com.rennevia.aihealthysleep.monitor.highoxygen.activity.HighOxygenMainActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.PelvicfloorMainActivity_;
import com.rennevia.aihealthysleep.monitor.sleep.activity.SleepMainActivity_;
import com.rennevia.aihealthysleep.oxygen.adapter.HisatoryVpAdapter;
import com.rennevia.base.TopBaseFragment;
import com.rennevia.data.BluetoothData;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.utils.DeviceUtils;
import com.hjq.toast.ToastUtils;

public class OxygenHistoryFragment extends TopBaseFragment {
    TextView tv_history;
    TextView tv_report;
    FrameLayout fl_content;
    ViewPager viewPager;
    View v_view;
    LinearLayout ll_buttonAll;
    HisatoryVpAdapter mHisatoryVpAdapter;
    MainActivity mainActivity;
    View mview;

    private DaoHelperDeviceInfo mDaoHelperDeviceInfo;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mview = setContentView(R.layout.fragment_history);
        // AfterViews and the menu both use mainActivity, so it must be set before the views are
        // bound; the host must be a MainActivity for this cast to succeed.
        mainActivity = (MainActivity) getActivity();
        mDaoHelperDeviceInfo = new DaoHelperDeviceInfo(mainActivity.getApplicationContext());
    }

    /**
     * Runs after the view fields are bound, and every view it touches must be non-null by then.
     */
    void AfterViews() {
        setTopTitle(R.string.history_record);
        setRightIv(R.mipmap.nav_ic_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initMenu(v);
            }
        });
        mHisatoryVpAdapter = new HisatoryVpAdapter(getChildFragmentManager());
        // On Huawei or Oppo devices the extra view text_ti is made visible.
        if (DeviceUtils.isHuawei() || DeviceUtils.isOppo()) {
            text_ti.setVisibility(View.VISIBLE);
        }
        // Initial tab styling for page 0 is set directly, since onPageSelected does not fire for
        // the first page when the adapter is set.
        tv_history.setSelected(true);

        tv_report.setTextColor(getResources().getColor(R.color.bg_0095B6));
        // Keeps up to two pages on each side of the current one attached instead of destroying
        // them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(mHisatoryVpAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                ShowPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Only the part of the stored binding string before the first '#' is passed to
        // BluetoothData.isDevice. The button row and the refresh action appear only when it
        // returns 3.
        String bluetoothName = PreferencesUtils.getString(mainActivity, "Device_binding");
        if (bluetoothName!=null){
            int device = BluetoothData.isDevice(bluetoothName.split("#")[0]);
            if (device == 3) {
                ll_buttonAll.setVisibility(View.VISIBLE);
                v_view.setVisibility(View.VISIBLE);
                setLeft(R.mipmap.nav_ic_refresh, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Allows one accepted tap per 10 seconds: after a tap accepted at t, a tap
                        // at t+4000 ms shows the too-frequent toast, and a tap at t+12000 ms is
                        // accepted and restarts the window. Because firstclicktime starts at 0,
                        // the first tap always passes, and the timestamp advances even when the
                        // status check then blocks the sync.
                        if ((System.currentTimeMillis() - firstclicktime) > 10000) {
                            firstclicktime = System.currentTimeMillis();
                            // A nonzero Device_statu shows the not-connected toast; only 0 lets
                            // the report page at index 1 resend its list request.
                            if (PreferencesUtils.getInt(mainActivity,"Device_statu")!=0){
                                ToastUtils.show("蓝牙未连接，不能同步数据");
                            }else{
                                OxygenHistoryReportFragment item = (OxygenHistoryReportFragment) mHisatoryVpAdapter.getItem(1);
                                if (item!=null){
                                    item.SendgetList();
                                }
                            }
                        } else {
                            ToastUtils.show("不要频繁点击哦");
                        }
                    }
                });
            }

        }
    }
    /**
     * Forwards to the report page; it needs the adapter that AfterViews creates.
     */
    public void CloseLoad(){
        OxygenHistoryReportFragment item = (OxygenHistoryReportFragment) mHisatoryVpAdapter.getItem(1);
        if (item!=null){
            item.CloseLoad();
        }
    }
    public void getData() {
        // Returns early until AfterViews has built the adapter, then refreshes both pages, the
        // record page first.
        if (mHisatoryVpAdapter==null)
            return;
        OxygenHistoryRecordFragment item = (OxygenHistoryRecordFragment) mHisatoryVpAdapter.getItem(0);
        OxygenHistoryReportFragment item2 = (OxygenHistoryReportFragment) mHisatoryVpAdapter.getItem(1);
        item.getData();
        item2.getData();
    }
    private void initMenu(View v) {
        PopupMenu popup = new PopupMenu(getActivity(), v);//第二个参数是绑定的那个view
        //获取菜单填充器
        MenuInflater inflater = popup.getMenuInflater();
        //填充菜单
        inflater.inflate(R.menu.main_jiahao1, popup.getMenu());
        //绑定菜单项的点击事件
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // This is the opposite check from the refresh button: a Device_statu of 0 blocks
                // switching with a toast, and any other value lets the chosen item start its
                // activity.
                if (PreferencesUtils.getInt(mainActivity, "Device_statu") == 0) {

                    ToastUtils.show("连接中，不能切换设备");
                    return false;
                }
                // Each case starts the chosen monitor activity and finishes the host, so this
                // screen is not left beneath the new one; an item that matches no case does
                // nothing.
                switch (item.getItemId()) {
                    case R.id.pelvic_floor_name:
                        PelvicfloorMainActivity_.intent(getActivity()).start();
                        getActivity().finish();
                        break;
                    case R.id.it_sleep_watch_name:
                        SleepMainActivity_.intent(mainActivity).start();
                        getActivity().finish();
                        break;
                    case R.id.it_fhr_name:
                        FetalHeartMainActivity_.intent(mainActivity).From(0).start();
                        getActivity().finish();
                        break;
                    case R.id.it_high_oxygen_name:
                        HighOxygenMainActivity_.intent(getActivity()).isMonitor(false).start();
                        getActivity().finish();
                        break;

                }
                // Every branch returns false, so the click is reported as not consumed.
                return false;
            }
        });
        popup.show();
    }

    /**
     * Click handler for the history tab. ShowPage styles the tabs at once, and setCurrentItem may
     * then fire onPageSelected, which styles them again with the same result.
     */
    void tv_history() {
        ShowPage(0);
        viewPager.setCurrentItem(0);
    }

    void tv_report() {
        ShowPage(1);
        viewPager.setCurrentItem(1);
    }

    /**
     * Position 0 styles the history tab as selected, and any other position styles the report tab.
     * The selected tab gets white text and the selected state, and the other tab gets the
     * bg_0095B6 color.
     */
    public void ShowPage(int position) {
        if (position == 0) {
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
    /**
     * Time in milliseconds of the last accepted refresh tap; it stays 0 until the first one.
     */
    private long firstclicktime = 0;
}
