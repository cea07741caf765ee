/*
 * Hosts the fetal heart history screen: a ViewPager with FhrHistoryRecordFragment at page 0 and
 * FhrHistoryRecordErrorFragment at page 1, and two tab labels kept in step with the page.
 * onViewCreated sets the layout and keeps the host activity. AfterViews must run only after the
 * view fields are bound; it builds the pager and the top-bar menu, and for one bound device type
 * it adds a throttled refresh that asks page 1 to sync. getData forwards a reload to both pages.
 * The menu starts another monitor activity and finishes this one unless the stored Device_statu is
 * 0.
 */
package com.rennevia.aihealthysleep.fetalheart.fragment;

import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.viewpager.widget.ViewPager;

import com.rennevia.aihealthysleep.MainActivity_;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.fetalheart.FetalHeartMainActivity;
import com.rennevia.aihealthysleep.fetalheart.adapter.HisatoryFhrVpAdapter;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperDeviceInfo;
import com.rennevia.aihealthysleep.monitor.highoxygen.activity.HighOxygenMainActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.PelvicfloorMainActivity_;
import com.rennevia.aihealthysleep.monitor.sleep.activity.SleepMainActivity_;
import com.rennevia.base.TopBaseFragment;
import com.rennevia.data.BluetoothData;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.utils.DeviceUtils;
import com.hjq.toast.ToastUtils;

public class FhrHistoryFragment extends TopBaseFragment {
    TextView tv_history;

    TextView tv_report;

    ViewPager viewPager;

    LinearLayout ll_buttonAll;

    View v_view;

    HisatoryFhrVpAdapter mHisatoryFhrVpAdapter;

    View mview;
    /**
     * Cast from getActivity, so this fragment only works inside FetalHeartMainActivity; it is also
     * the context for preference reads.
     */
    FetalHeartMainActivity mainActivity;

    private DaoHelperDeviceInfo mDaoHelperDeviceInfo;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mview = setContentView(R.layout.fragment_history);
        mainActivity = (FetalHeartMainActivity) getActivity();
        mDaoHelperDeviceInfo = new DaoHelperDeviceInfo(mainActivity.getApplicationContext());
    }


    /**
     * Reads tv_history, viewPager, ll_buttonAll and v_view, so it must run only after those fields
     * are bound.
     */
    void AfterViews() {
        setTopTitle(R.string.history_record);
        setRightIv(R.mipmap.nav_ic_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initMenu(v);
            }
        });
        mHisatoryFhrVpAdapter = new HisatoryFhrVpAdapter(getChildFragmentManager());

        if (DeviceUtils.isHuawei() || DeviceUtils.isOppo() || DeviceUtils.isSamsung() || DeviceUtils.isVivo()) {
            text_ti.setVisibility(View.VISIBLE);
        }

        tv_history.setSelected(true);
        tv_report.setTextColor(getResources().getColor(R.color.bg_0095B6));
        // Keeps pages up to two away from the current one alive, so swiping between the two pages
        // used by getData destroys neither of them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(mHisatoryFhrVpAdapter);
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

        String deviceName = PreferencesUtils.getString(mainActivity, "Device_binding");
        // Only the part of the stored binding before the first '#' is checked, or the whole string
        // if there is no '#'; only type 3 gets the tab buttons and the refresh action.
        if (deviceName!=null && BluetoothData.isDevice(deviceName.split("#")[0]) == 3) {
            ll_buttonAll.setVisibility(View.VISIBLE);
            v_view.setVisibility(View.VISIBLE);
            setLeft(R.mipmap.nav_ic_refresh, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // firstclicktime starts at 0, so the first tap passes; a tap 4 s later is
                    // refused and one 11 s later passes. The time is stored before the status
                    // check, so a tap that ends in the Bluetooth toast still starts a new 10 s
                    // window.
                    if (System.currentTimeMillis() - firstclicktime > 10 * 1000) {
                        firstclicktime = System.currentTimeMillis();
                        // A Device_statu of 0 allows the sync; any other value only shows a toast.
                        if (PreferencesUtils.getInt(mainActivity, "Device_statu") == 0) {
                            FhrHistoryRecordErrorFragment mfhr = (FhrHistoryRecordErrorFragment) mHisatoryFhrVpAdapter.getItem(1);
                            if (mfhr == null) return;
                            mfhr.SendgetList();
                        } else {
                            ToastUtils.show("蓝牙未连接，不能同步数据");
                        }
                    } else {
                        ToastUtils.show("不要频繁点击哦");
                    }
                }
            });
        }


    }
    /**
     * Returns early until AfterViews has built the adapter. After that it relies on page 0 being a
     * FhrHistoryRecordFragment and page 1 a FhrHistoryRecordErrorFragment, as the casts require.
     */
    public void getData() {
        if (mHisatoryFhrVpAdapter==null) return;
        FhrHistoryRecordFragment mfh = (FhrHistoryRecordFragment) mHisatoryFhrVpAdapter.getItem(0);
        FhrHistoryRecordErrorFragment mf = (FhrHistoryRecordErrorFragment) mHisatoryFhrVpAdapter.getItem(1);
        mfh.getData();
        mf.getData();
    }


    /**
     * Time of the last accepted refresh tap, in milliseconds; the starting value of 0 lets the
     * first tap through.
     */
    private long firstclicktime = 0;//上次点击刷新的时间
    /**
     * 弹出菜单栏
     */
    private void initMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), view);//第二个参数是绑定的那个view
        //获取菜单填充器
        MenuInflater inflater = popupMenu.getMenuInflater();
        //填充菜单
        //第一个参数：菜单资源
        //第二个参数：填充到的菜单
        inflater.inflate(R.menu.main_jiahao2, popupMenu.getMenu());
        //绑定菜单项的点击事件
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Switching is refused while Device_statu is 0, the same value that allows a sync
                // in the refresh action.
                if (PreferencesUtils.getInt(mainActivity, "Device_statu") == 0) {
                    ToastUtils.show("连接中，不能切换设备");
                    return false;
                }
                int SystemType = 0;
                switch (item.getItemId()) {
                    case R.id.it_oxygen_name:
                        MainActivity_.intent(getActivity()).From(SystemType).start();
                        getActivity().finish();
                        break;
                    case R.id.it_high_oxygen_name:
                        HighOxygenMainActivity_.intent(getActivity()).isMonitor(false).start();
                        getActivity().finish();
                        break;
                    case R.id.it_sleep_watch_name:
                        SleepMainActivity_.intent(getActivity()).start();
                        getActivity().finish();
                        break;
                    case R.id.pelvic_floor_name:
                        PelvicfloorMainActivity_.intent(getActivity()).start();
                        getActivity().finish();
                        break;
                }
                // Each handled item starts the next activity and then finishes this one; ids not
                // listed do nothing, and false is returned either way.
                return false;
            }
        });
        //显示菜单
        popupMenu.show();
    }

    /**
     * Index 0 highlights the history tab and any other index highlights the report tab, by
     * swapping text colour and selected state.
     */
    public void ShowPage(int index) {

        if (index == 0) {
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
     * setCurrentItem fires onPageSelected when the page changes, which calls ShowPage again with
     * the same index.
     */
    void tv_history() {
        ShowPage(0);
        viewPager.setCurrentItem(0);
    }


    void tv_report() {
        ShowPage(1);
        viewPager.setCurrentItem(1);
    }


}
