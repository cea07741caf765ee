/*
 * Shows a paged list of content items for one category passed in through the fragment arguments,
 * with pull-to-refresh and load-more. Tapping an item opens CommonWebActivity with the item's URL
 * and title. AfterViews needs mRefreshLayout and mlist to be bound before it runs, and onResume
 * also uses mRefreshLayout, so CategoriesFragment_ binds both and then calls AfterViews from
 * onViewCreated. PageNum is shared state across refresh, load-more and the request callbacks:
 * refresh resets it to 1, load-more advances it, and onError steps it back.
 */
package com.rennevia.aihealthysleep.aisleep.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.CommonWebActivity;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.main.AiSleepSerivce;
import com.rennevia.aihealthysleep.aisleep.main.adapter.CategoriesAdapter;
import com.rennevia.aihealthysleep.aisleep.main.adapter.FindVpAdapter;
import com.rennevia.aihealthysleep.aisleep.main.bean.CategoriesInfo;
import com.rennevia.aihealthysleep.aisleep.main.bean.ContentlistInfo;
import com.rennevia.bean.ResultList;
import com.rennevia.net.NetManager;
import com.rennevia.net.ResultListener;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 分类下的内容列表
 */
public class CategoriesFragment extends Fragment {


    /**
     * PageNum is 1-based and names the page the next request asks for. PageSize is sent as the
     * item count per request.
     */
    public int PageNum = 1, PageSize = 10;
    SmartRefreshLayout mRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_categories, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, the layout starts a refresh, which fires onRefresh and
        // reloads page 1. This needs the listener set in AfterViews and a non-null mRefreshLayout.
        mRefreshLayout.autoRefresh();
    }

    CategoriesAdapter madapter;
    ListView mlist;
    CategoriesInfo mCategoriesInfo;
    MaterialHeader mMaterialHeader;

    void AfterViews() {
        // The category comes from the arguments under FindVpAdapter.DATAID, and its id goes into
        // every request. With no arguments, getArguments() returns null and this line throws.
        mCategoriesInfo = getArguments().getParcelable(FindVpAdapter.DATAID);
        madapter = new CategoriesAdapter(getActivity());
        mlist.setAdapter(madapter);

        // The cast assumes the layout's refresh header is a MaterialHeader; any other header type
        // throws ClassCastException here.
        mMaterialHeader = ((MaterialHeader) mRefreshLayout.getRefreshHeader());
        mRefreshLayout.setEnableNestedScroll(true);

        // 加载更多
        mRefreshLayout.setEnableLoadMore(true);
        // 跟随内容平移
        mRefreshLayout.setEnableHeaderTranslationContent(true);

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request and is rolled back if the request
                // fails.
                PageNum++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 and turning load-more back on undoes a previous short page
                // that disabled it.
                PageNum = 1;
                mRefreshLayout.setEnableLoadMore(true);
                getData();
            }
        });

        // The first page is requested while the views are being set up. onResume's autoRefresh can
        // ask for page 1 again right after.
        getData();
        mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item at the tapped position is cast to ContentlistInfo.
                ContentlistInfo mContentlistInfo = (ContentlistInfo) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                // The URL goes under "extra_info" and the title under "extra_title".
                intent.putExtra("extra_info", mContentlistInfo.contentUrl);
                intent.putExtra("extra_title", mContentlistInfo.title);
                getActivity().startActivity(intent);
            }
        });

    }

    /**
     * Both spinners are stopped, whichever one started the request. The null check covers a
     * response that arrives after CategoriesFragment_ has cleared mRefreshLayout in onDestroyView.
     */
    void finishLoad() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.finishRefresh();
        }
    }

    /**
     * Asks the service for page PageNum with PageSize items in the current category. The path
     * string is passed to handleList along with the call, and the listener below handles the
     * outcome.
     */
    void getData() {
        NetManager.handleList(NetManager.getInstence().getService(AiSleepSerivce.class).getContentlist(PageNum, PageSize, mCategoriesInfo.id), "/rest/mobile/discover/contentlist", new ResultListener<ResultList<?>>() {
            @Override
            public void onResult(String method, ResultList<?> data) {
                // When the code is non-zero, nothing is added and PageNum keeps its advanced
                // value, because only onError rolls it back. The spinners are still stopped below.
                if (data.code == 0) {
                    List<ContentlistInfo> mlist = (List<ContentlistInfo>) data.data;
                    // The second argument is true only for page 1, so the adapter can tell a
                    // refresh apart from a later page.
                    madapter.addDate(mlist, PageNum == 1);
                    // The threshold is the literal 10, which equals the initial PageSize. For
                    // example, a page of 7 items turns load-more off, while a full page of 10
                    // leaves it on.
                    if (mlist.size() < 10) {
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                }
                finishLoad();
            }

            @Override
            public void onError(String method, String errstr) {
                // The guard keeps PageNum at 1 or above. For example, a load-more moves it from 2
                // to 3, and a failure brings it back to 2.
                if (PageNum > 1) {
                    PageNum--;
                }
                finishLoad();
                ToastUtils.show(errstr);
            }
        });
    }

}
