/*
 * Shows the stored high-altitude oxygen records as a paged list plus an altitude chart, hosted by
 * HighOxygenMainActivity. Every resume auto-refreshes the SmartRefreshLayout, whose refresh and
 * load-more callbacks set CurrentPageIndex and call getData, which reads one page from the local
 * DAO into the adapter. When page 1 is empty locally, getCloudData downloads records, stores them
 * through the DAO, then reloads the list with getDatas and redraws the chart with RefreshChart.
 * Deleting a row removes it on the server first, then locally, and reloads from page 1. The page
 * index, the chart series lists and the bound views are shared by all these callbacks.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.fragment;

import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.PopupMenu;

import com.rennevia.aihealthysleep.MainActivity_;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.fetalheart.FetalHeartMainActivity_;
import com.rennevia.aihealthysleep.im.bean.ListInfoAll;
import com.rennevia.aihealthysleep.main.db.bean.HighOxygenData;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperHighOxygenData;
import com.rennevia.aihealthysleep.main.error.ErrorType;
import com.rennevia.aihealthysleep.monitor.highoxygen.HighSerice;
import com.rennevia.aihealthysleep.monitor.highoxygen.activity.HighOxygenMainActivity;
import com.rennevia.aihealthysleep.monitor.highoxygen.activity.PlateauOxygenShareActivity_;
import com.rennevia.aihealthysleep.monitor.highoxygen.activity.PlateauPlayActivity_;
import com.rennevia.aihealthysleep.monitor.highoxygen.adapter.HighOxygenRecordAdapter;
import com.rennevia.aihealthysleep.monitor.highoxygen.widget.AltitudeChart;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.PelvicfloorMainActivity_;
import com.rennevia.aihealthysleep.monitor.sleep.SleepSerice;
import com.rennevia.aihealthysleep.monitor.sleep.activity.SleepMainActivity_;
import com.rennevia.aihealthysleep.monitor.sleep.bean.PagingInfo;
import com.rennevia.aihealthysleep.oxygen.widget.ErrorView;
import com.rennevia.aihealthysleep.oxygen.widget.ZQListView;
import com.rennevia.base.TopBaseFragment;
import com.rennevia.bean.Result;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.net.NetManager;
import com.rennevia.net.ResultListener;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@EFragment(R.layout.fragment_highoxygenhistory)
public class HighOxygenHistoryFragment extends TopBaseFragment implements HighOxygenRecordAdapter.DeleteOnClick {
    /**
     * 1-based page number passed to queryForIndex; reset to 1 on refresh, on error-view retry and
     * after a successful delete, and incremented on each load-more.
     */
    int CurrentPageIndex = 1;
    protected View view;
    /**
     * Created in onViewCreated, so it exists before AfterViews or any refresh callback reads from
     * it.
     */
    DaoHelperHighOxygenData mDaoHelperHighOxygenData;
    HighOxygenRecordAdapter madapter;
    @ViewById(R.id.lv_mlist)
    ZQListView lv_mlist;
    @ViewById(R.id.mRefreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @ViewById(R.id.fl_content)
    FrameLayout fl_content;
    ErrorView mErrorView;
    @ViewById(R.id.mAltitudeChart)
    AltitudeChart mAltitudeChart;
    @ViewById(R.id.iv_gengduo)
    ImageView iv_gengduo;
    /**
     * Axis values built once in AfterViews: yValue holds 70, 80, 90, 100 and yValue_ holds 30, 60,
     * 90, 120, 150.
     */
    private List<Integer> yValue = new ArrayList<Integer>();
    private List<Integer> yValue_ = new ArrayList<Integer>();
    /**
     * Per-record series rebuilt from scratch by RefreshChart; all six lists stay the same length,
     * one entry per stored record.
     */
    private List<Integer> maxsp = new ArrayList<>();
    private List<Integer> minisp = new ArrayList<>();
    private List<Integer> maxpr = new ArrayList<>();
    private List<Integer> minipr = new ArrayList<>();
    private List<String> altitude = new ArrayList<>();
    private List<String> altitude_ = new ArrayList<>();
    /**
     * Host activity, cast in onViewCreated; used as the Context for the DAO, adapter, error view
     * and started activities.
     */
    HighOxygenMainActivity mainActivity;

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentView(R.layout.fragment_highoxygenhistory);
        mainActivity = (HighOxygenMainActivity) getActivity();
        mDaoHelperHighOxygenData = new DaoHelperHighOxygenData(mainActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Triggers onRefresh, so the list is re-read from page 1 each time the fragment resumes.
        mRefreshLayout.autoRefresh();
    }

    /**
     * Runs once the views are bound: wires the top-bar buttons, adapter, refresh callbacks, error
     * view and chart axes, then draws the chart from stored data.
     */
    @AfterViews
    void AfterViews() {
        setTopTitle("历史查询");
        setRightIv(R.mipmap.nav_ic_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initMenu(v);
            }
        });
        setRightIv1(R.mipmap.nav_ic_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlateauOxygenShareActivity_.intent(mainActivity).start();
            }
        });
        // The error view sits hidden in fl_content; only getCloudData shows it, when the download
        // finds nothing or fails.
        mErrorView = ErrorView.build(mainActivity);
        fl_content.addView(mErrorView);
        mErrorView.setVisibility(View.GONE);
        madapter = new HighOxygenRecordAdapter(mainActivity);
        lv_mlist.setAdapter(madapter);
        madapter.setmDeleteOnClick(this);
        mRefreshLayout.setEnableNestedScroll(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableHeaderTranslationContent(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Re-enables load-more because an earlier short or empty page may have switched it
                // off.
                CurrentPageIndex = 1;
                mRefreshLayout.setEnableLoadMore(true);
                getData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // If the next page turns out empty, getData disables load-more, and the index
                // stays advanced until the next refresh.
                CurrentPageIndex++;
                getData();
            }
        });
        // Retry from the error view restarts at page 1 but leaves the load-more setting as it was.
        mErrorView.setView(ErrorType.NoData, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CurrentPageIndex = 1;
                getData();
            }
        });

        lv_mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HighOxygenData mdata = (HighOxygenData) parent.getItemAtPosition(position);
                // Marks the record read in the local database before opening its playback screen.
                mdata.isRead = "1";
                mDaoHelperHighOxygenData.updataIsred(mdata);
                PlateauPlayActivity_.intent(mainActivity).mdata(mdata).start();
            }
        });

        for (int i = 7; i <= 10; i++) {
            yValue.add(i * 10);
        }
        for (int i = 1; i <= 5; i++) {
            yValue_.add(i * 30);
        }
        // Only the axes are set here; RefreshChart then fills the series from the DAO.
        mAltitudeChart.setyValue(70, 30, yValue, yValue_);
        RefreshChart();
    }

    //提示框
    private void initMenu(View view) {
        //创建弹出式菜单对象
        PopupMenu popup = new PopupMenu(getActivity(), view);//第二个参数是绑定的那个view
        //获取菜单填充器
        MenuInflater inflater = popup.getMenuInflater();
        //填充菜单
        inflater.inflate(R.menu.main_jiahao3, popup.getMenu());
        //绑定菜单项的点击事件
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // While the stored "Device_statu" value is 0, a toast is shown and no other
                // monitor can be opened.
                if (0 == PreferencesUtils.getInt(mainActivity, "Device_statu")) {
                    ToastUtils.show("连接中，不能切换设备");
                    return false;
                }
                // Each matched item opens another monitor's main screen and finishes the host
                // activity; other ids do nothing, and false is returned either way.
                switch (item.getItemId()) {
                    case R.id.it_fhr_name://监护设备孕妇
                        FetalHeartMainActivity_.intent(getActivity()).From(0).start();
                        getActivity().finish();
                        break;
                    case R.id.it_oxygen_name://血氧
                        MainActivity_.intent(getActivity()).From(0).start();
                        getActivity().finish();
                        break;
                    case R.id.pelvic_floor_name://盆底肌
                        PelvicfloorMainActivity_.intent(getActivity()).start();
                        getActivity().finish();
                        break;
                    case R.id.it_sleep_watch_name://睡眠手表
                        SleepMainActivity_.intent(getActivity()).start();
                        getActivity().finish();
                        break;
                }
                return false;
            }
        });
        popup.show();//显示弹出式菜单
    }

    /**
     * Invoked through the subclass, which posts it to the main thread.
     */
    @UiThread
    public void getData() {
        List<HighOxygenData> list = mDaoHelperHighOxygenData.queryForIndex(CurrentPageIndex);
        if (list != null && list.size() > 0) {
            // Passes true only for page 1, so the adapter can tell a fresh first page from an
            // appended one.
            madapter.addData(list, CurrentPageIndex == 1 ? true : false);
            // A page shorter than 10 rows is treated as the last one and switches load-more off.
            if (list.size() < 10) {
                mRefreshLayout.setEnableLoadMore(false);
            }
            mErrorView.setVisibility(View.GONE);
            lv_mlist.setVisibility(View.VISIBLE);
        } else {
            // Only an empty first page falls back to the cloud; an empty later page just stops
            // load-more.
            if (CurrentPageIndex == 1) {
                // nothing stored locally yet, fetch from the cloud
                getCloudData();
                if (null != mRefreshLayout) {
                    mRefreshLayout.finishRefresh();
                }
            } else {
                mRefreshLayout.setEnableLoadMore(false);
            }
        }
        refreshComplete();
    }

    /**
     * Same as getData, but an empty page 1 only ends the refresh and never calls getCloudData.
     * That is why the download callback uses it, so a download that stores nothing cannot start
     * another download.
     */
    @UiThread
    public void getDatas() {
        List<HighOxygenData> list = mDaoHelperHighOxygenData.queryForIndex(CurrentPageIndex);
        if (list != null && list.size() > 0) {
            madapter.addData(list, CurrentPageIndex == 1 ? true : false);
            if (list.size() < 10) {
                mRefreshLayout.setEnableLoadMore(false);
            }
            mErrorView.setVisibility(View.GONE);
            lv_mlist.setVisibility(View.VISIBLE);
        } else {
            if (CurrentPageIndex == 1) {
                if (null != mRefreshLayout) {
                    mRefreshLayout.finishRefresh();
                }
            } else {
                mRefreshLayout.setEnableLoadMore(false);
            }
        }
        refreshComplete();
    }

    /**
     * Sends one request for page 1 with page size 100 and an empty filter, so at most 100 records
     * are fetched. On success, the records are saved locally and then the list and chart are
     * reloaded from the DAO. A total of 0, a non-zero result code or a network error shows the
     * error view and hides the list.
     */
    public void getCloudData() {
        PagingInfo pagingInfo = new PagingInfo();
        pagingInfo.setPageNum(1);
        pagingInfo.setPageSize(100);
        PagingInfo.Data data = new PagingInfo.Data();
        pagingInfo.setData(data);

        NetManager.handle(NetManager.getInstence().getService(HighSerice.class).downloadOximeter(pagingInfo), "/rest/mobile/measure/downloadOximeter", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String which, Result<?> result) {
                ListInfoAll listInfoAll = (ListInfoAll) result.getSingleItem();
                if (result.code == 0) {
                    if (listInfoAll.getTotal() == 0) {
                        mErrorView.setVisibility(View.VISIBLE);
                        lv_mlist.setVisibility(View.GONE);
                    } else {
                        mDaoHelperHighOxygenData.addListDaily(listInfoAll.getRecords());
                        getDatas();
                        RefreshChart();
                    }
                } else {
                    mErrorView.setVisibility(View.VISIBLE);
                    lv_mlist.setVisibility(View.GONE);
                    ToastUtils.show(result.msg);
                }
            }

            @Override
            public void onError(String which, String error) {
                mErrorView.setVisibility(View.VISIBLE);
                lv_mlist.setVisibility(View.GONE);
                ToastUtils.show(error);
            }
        });
    }

    /**
     * Empties the chart and every series list so RefreshChart does not append to the previous
     * drawing.
     */
    private void clear() {
        mAltitudeChart.clear();
        maxsp.clear();
        minisp.clear();
        maxpr.clear();
        minipr.clear();
        altitude.clear();
        altitude_.clear();
    }

    /**
     * Clears first, so an empty query leaves the chart blank instead of showing stale points.
     */
    @UiThread
    public void RefreshChart() {
        clear();
        List<HighOxygenData> mHighOxygenData = mDaoHelperHighOxygenData.queryForAltitude();
        if (mHighOxygenData == null || mHighOxygenData.size() <= 0) {
            return;
        }
        // Taken before sorting so its record can be found again by id after the sort. For example,
        // if the query returns [B, A, C] and sorting gives [A, B, C], B lands at index 1 and
        // setEndData receives 1.
        HighOxygenData mData_max = mHighOxygenData.get(0);
        Collections.sort(mHighOxygenData);
        // The more icon appears only when there are more than 7 records, for example 8 or more.
        if ((mHighOxygenData.size()) > 7) {
            iv_gengduo.setVisibility(View.VISIBLE);

        } else {
            iv_gengduo.setVisibility(View.GONE);
        }
        if ((mHighOxygenData.size() > 0)) {
            for (int i = 0; i < mHighOxygenData.size(); i++) {
                maxsp.add(mHighOxygenData.get(i).oxygenMax);
                minisp.add(mHighOxygenData.get(i).oxygenMini);
                maxpr.add(mHighOxygenData.get(i).heartMax);
                minipr.add(mHighOxygenData.get(i).heartMini);
                altitude_.add(mHighOxygenData.get(i).Altitude + "");
                // Adds a blank label per record, keeping altitude the same length as altitude_.
                altitude.add("");
                if (mHighOxygenData.get(i).id == mData_max.id) {
                    mAltitudeChart.setEndData(i, mHighOxygenData);
                }

            }
        }
        mAltitudeChart.setValue(maxsp, minisp, maxpr, minipr, altitude, altitude_);
    }

    /**
     * Stops both the refresh and load-more animations; getData and getDatas both end with it,
     * whichever gesture started them.
     */
    @UiThread
    void refreshComplete() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    /**
     * Called by the adapter's delete button. The server delete runs first, and the local row is
     * removed only when the result code is 0.
     */
    @Override
    public void deleteOnClick(final HighOxygenData highOxygenData) {
        // Both messages are read before the request starts and used later from its callbacks.
        final String deleteFail = getString(R.string.app_delete_fail);
        final String deleteSucceeded = getString(R.string.app_delete_succeeded);
        NetManager.handle(NetManager.getInstence().getService(SleepSerice.class).deleteWatchData(highOxygenData.delete_id), "/rest/mobile/measure/deleteData", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String which, Result<?> result) {
                if (result.code == 0) {
                    int reslut = mDaoHelperHighOxygenData.deleteByCouldId(highOxygenData.delete_id);
                    // A result of -1 from the local delete counts as failure even though the
                    // server delete succeeded.
                    if (reslut == -1) {
                        ToastUtils.show(deleteFail);
                    } else {
                        CurrentPageIndex = 1;
                        // Views are touched only while the fragment is attached; the success toast
                        // is shown either way.
                        if (isAdded()) {
                            mRefreshLayout.setEnableLoadMore(true);
                            getData();
                            RefreshChart();
                        }
                        ToastUtils.show(deleteSucceeded);
                    }
                } else {
                    ToastUtils.show(deleteFail);
                }
            }

            @Override
            public void onError(String which, String error) {
                ToastUtils.show(deleteFail);
            }
        });
    }

}
