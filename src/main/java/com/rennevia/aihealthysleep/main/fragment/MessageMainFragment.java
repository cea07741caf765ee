package com.rennevia.aihealthysleep.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.CommonWebActivity;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.im.activity.SysMsgActivity_;
import com.rennevia.aihealthysleep.main.MainSerice;
import com.rennevia.aihealthysleep.main.adapter.MessageMainAdapter;
import com.rennevia.aihealthysleep.main.db.requestInfo.MessageListInfo;
import com.rennevia.aihealthysleep.main.error.ErrorType;
import com.rennevia.aihealthysleep.oxygen.widget.ErrorView;
import com.rennevia.aihealthysleep.utils.UrlAdr;
import com.rennevia.base.TopBaseFragment;
import com.rennevia.bean.Result;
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
 * Message tab listing message categories. Pull-down refresh reloads the list, and the total unread
 * count goes to the UpdateMessage callback.
 */
public class MessageMainFragment extends TopBaseFragment {

    ListView lv_mlist;

    SmartRefreshLayout mRefreshLayout;
    FrameLayout fl_content;

    ErrorView mErrorView;
    MessageMainAdapter mAdapter;

    MaterialHeader mMaterialHeader;

    /**
     * Running unread total. It is reset at the start of every getMsgList call, so each load
     * reports a fresh sum.
     */
    int number = 0;
    protected View mview;  //缓存Fragment view


    /**
     * Must be set before the first successful load, because onResult calls it without a null
     * check.
     */
    public void setmUpdateMessage(UpdateMessage mUpdateMessage) {
        this.mUpdateMessage = mUpdateMessage;
    }

    UpdateMessage  mUpdateMessage;

    public interface UpdateMessage{
        void updateMessageNum(int annum);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mview = setContentView(R.layout.fragment_messagemain);
    }

    /**
     * Called by the generated subclass once lv_mlist, mRefreshLayout and fl_content are bound, so
     * they are non-null here.
     */
    void AfterViews() {
        setTopTitle(R.string.app__help);

        //通用提示框
        mErrorView = ErrorView.build(getActivity());
        fl_content.addView(mErrorView);
        // Hidden by default. Only its retry click handler is wired up here.
        mErrorView.setVisibility(View.GONE);

       //消息列表
        mAdapter = new MessageMainAdapter(getActivity(), null);
        lv_mlist.setAdapter(mAdapter);

        mMaterialHeader = (MaterialHeader) mRefreshLayout.getRefreshHeader();
        mRefreshLayout.setEnableNestedScroll(true);
        // Only pull-down refresh is active. onLoadMore below just ends the refresh after 2000 ms.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableHeaderTranslationContent(true);

        //刷新
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(() -> {
                    refreshLayout.finishRefresh();
                }, 2000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getMsgList();
            }
        });


        //错误提示点击事件
        mErrorView.setView(ErrorType.NoData, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //重新加载数据
                getMsgList();
            }
        });

       //列表每一项点击事件
        lv_mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                MessageListInfo mMessageListInfo= (MessageListInfo) parent.getItemAtPosition(position);
                // The type string picks the target screen. Any type other than sysNotice, VIDEO or
                // NEWS does nothing on click.
                if(mMessageListInfo.getType().equals("sysNotice")){
                    //系统消息
                    SysMsgActivity_.intent(getActivity()).start();
                    //设置未读消息为已读消息
                    setMsgHasRead();
                }else if(mMessageListInfo.getType().equals("VIDEO")){
                    //科普视频
                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                    // The session token is appended to the page URL as a query parameter.
                    intent.putExtra("extra_info", UrlAdr.getBaseUrl80()+"/html/video.html?token="+AppInfos.getInstance().getToken());
                    intent.putExtra("extra_title", "科普视频");
                    getActivity().startActivity(intent);
                }else if(mMessageListInfo.getType().equals("NEWS")){
                    //常见问题
                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                    intent.putExtra("extra_info", UrlAdr.getBaseUrl80()+"/html/news.html?token="+AppInfos.getInstance().getToken());
                    intent.putExtra("extra_title", "常见问题");
                    getActivity().startActivity(intent);

                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so counts update after returning from a detail screen.
        getMsgList();
    }

    //得到消息列表数据
    void getMsgList() {
        // Reset before the request, because the callback adds onto it.
        number = 0;
        NetManager.handleList(NetManager.getInstence().getService(MainSerice.class).mainMsg(), "/rest/mobile/msg",
                new ResultListener<ResultList<?>>() {
                    //可获取数据
                    @Override
                    public void onResult(String tag, ResultList<?> result) {
                        // Code 0 means success. Any other code shows result.msg instead.
                        if (result.code == 0) {
                            // Unchecked cast that assumes every list element is a MessageListInfo.
                            List<MessageListInfo> data = (List<MessageListInfo>) result.data;
                            mAdapter.addData(data);
                            //计算未读消息总数
                            for (int i=0;i<data.size();i++){
                                number += data.get(i).getUnreadCounts();
                            }
                            // Reports the sum: rows with unread counts 2, 0 and 3 give 5.
                            mUpdateMessage.updateMessageNum(number);
                        } else {
                            ToastUtils.show(result.msg);
                        }

                        // The view may be destroyed while the request runs, and the generated
                        // subclass nulls this field when that happens.
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefresh();
                        }
                    }

                    //获取数据错误
                    @Override
                    public void onError(String tag, String msg) {

                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefresh();
                        }
                        Log.e("@@@@@@@@@@22", tag);
                        ToastUtils.show(msg);

                    }
                }
        );
    }




    //消息设置为已读
    void setMsgHasRead() {
        // Marks all messages as read on the server, not just the tapped row. Only failures are
        // shown to the user.
        NetManager.handle(NetManager.getInstence().getService(MainSerice.class).setAllMsgHasRead(), "/rest/mobile/msg/setAllMsgHasRead",
                new ResultListener<Result<?>>() {
                    //设置失败时提示
                    @Override
                    public void onResult(String tag, Result<?> result) {
                        if (result.code != 0) {
                            ToastUtils.show(result.msg);
                        }
                    }

                    //请求失败
                    @Override
                    public void onError(String tag, String msg) {
                        ToastUtils.show(msg);
                    }
                }
        );
    }





}
