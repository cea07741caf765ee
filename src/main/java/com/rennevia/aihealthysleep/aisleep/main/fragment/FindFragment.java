/*
 * Shows the discovery categories as scrollable tabs over a ViewPager. AfterViews connects
 * FindVpAdapter to the pager and the tabs, then requests the category list and hands it to the
 * adapter. The layout is set from onViewCreated, and tb_title and vp_content must be bound before
 * AfterViews runs. Nothing in this class assigns them.
 */
package com.rennevia.aihealthysleep.aisleep.main.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.main.AiSleepSerivce;
import com.rennevia.aihealthysleep.aisleep.main.adapter.FindVpAdapter;
import com.rennevia.aihealthysleep.aisleep.main.bean.CategoriesInfo;
import com.rennevia.base.TopBaseFragment;
import com.rennevia.bean.ResultList;
import com.rennevia.net.NetManager;
import com.rennevia.net.ResultListener;
import com.google.android.material.tabs.TabLayout;
import com.hjq.toast.ToastUtils;

import java.util.List;

/**
 * 资讯
 */
public class FindFragment extends TopBaseFragment {
    FindVpAdapter madapter;
    TabLayout tb_title;

    ViewPager vp_content;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentView(R.layout.fragment_find);
    }


    void AfterViews() {
        // The top title is set up with the bg_F2F8FF color through the base class.
        setTopTitleNot(R.color.bg_F2F8FF);
        // Scrollable mode lets many category tabs scroll instead of being squeezed into the width.
        tb_title.setTabMode(TabLayout.MODE_SCROLLABLE);
        madapter = new FindVpAdapter(getChildFragmentManager(), getActivity());
        vp_content.setAdapter(madapter);
        // setupWithViewPager builds the tabs from the adapter's page titles and keeps the tabs and
        // pages in sync.
        tb_title.setupWithViewPager(vp_content);
        // Two pages on each side of the current one are kept alive, so nearby category lists are
        // not rebuilt on every swipe.
        vp_content.setOffscreenPageLimit(2);

        getOsahsInquiryWithDetail();
    }



    /**
     * Fetches the categories once. A failure shows a toast, while a non-zero code does nothing, so
     * the adapter stays empty and no tabs appear.
     */
    void getOsahsInquiryWithDetail() {
        NetManager.handleList(NetManager.getInstence().getService(AiSleepSerivce.class).getCategories(), "/rest/mobile/discover/categories", new ResultListener<ResultList<?>>() {
            @Override
            public void onResult(String method, ResultList<?> data) {
                if (data.code == 0) {
                    List<CategoriesInfo> mlist = (List<CategoriesInfo>) data.data;
                    madapter.addData(mlist);
                }
            }

            @Override
            public void onError(String method, String errstr) {
                ToastUtils.show(errstr);
            }
        });
    }
}
