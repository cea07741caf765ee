/*
 * Base chat screen that renders a session as a pull-to-refresh list of BaseMessage items and
 * routes text, image, video and voice sends to a ChatPresenter. Subclasses supply the session id,
 * receiver id and a customer flag; a flag of 1 selects the presenter's sendMessage and
 * getMessageList calls and the msg read endpoint, and any other value selects the session-based IM
 * calls and the servicecenter read endpoint. The presenter reports back through the ChatAction
 * callbacks. Those callbacks edit the shared messageList and then notify the adapter, whose data
 * is that same list. initChat must run before any refresh or send, because those handlers
 * dereference presenter.
 */
package com.rennevia.aihealthysleep.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.im.ImService;
import com.rennevia.aihealthysleep.im.adapter.ChatAdapter;
import com.rennevia.aihealthysleep.im.bean.Message;
import com.rennevia.aihealthysleep.im.bean.MessageFactory;
import com.rennevia.aihealthysleep.im.bean.PhotoInfo;
import com.rennevia.aihealthysleep.im.bean.message.BaseMessage;
import com.rennevia.aihealthysleep.im.presenter.ChatPresenter;
import com.rennevia.aihealthysleep.im.presenter.operation.ChatAction;
import com.rennevia.aihealthysleep.im.widget.ChatInput;
import com.rennevia.aihealthysleep.im.widget.ImagePreViewLoader;
import com.rennevia.aihealthysleep.main.MainSerice;
import com.rennevia.aihealthysleep.utils.RecorderUtil;
import com.rennevia.base.TopBaseActivity;
import com.rennevia.bean.LoginUserInfo;
import com.rennevia.bean.Result;
import com.rennevia.net.NetManager;
import com.rennevia.net.ResultListener;
import com.hjq.toast.ToastUtils;
import com.previewlibrary.ZoomMediaLoader;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.File;
import java.util.List;
import java.util.ArrayList;

/**
 * 聊天界面
 */
public abstract class ChatBaseActivity extends TopBaseActivity implements ChatAction {

    /**
     * Backing list handed to the adapter in initListView, so edits here appear after
     * notifyDataSetChanged; the oldest message is at index 0.
     */
    protected List<BaseMessage> messageList = new ArrayList<>();
    protected ChatPresenter presenter;

    ListView mChatlist;
    protected ChatInput input;
    SmartRefreshLayout mRefreshLayout;

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    protected ChatAdapter adapter;//聊天列表的adapter

    MaterialHeader mMaterialHeader;

    /**
     * Set to "next" by onLoadMore and "up" by onRefresh; showMessage reads it to decide whether to
     * keep the scroll position.
     */
    String operation = "next";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_im);
        // The image preview loader is set up before any message views are bound.
        ZoomMediaLoader.getInstance().init(new ImagePreViewLoader());
        initData();
        recorder = new RecorderUtil();
    }

    /**
     * Runs again from onNewIntent, so the views are found again, a new adapter is bound to the
     * same list, and the read call is sent again.
     */
    private void initData(){
        input = findViewById(R.id.input_panel);
        input.initView(this);
        input.setmChatAction(this);
        mChatlist = findViewById(R.id.mlist);
        mRefreshLayout =  findViewById(R.id.mRefreshLayout);
        initListView();
        //把未读消息设为已读
        if(getCustomerFlag() == 1)
            setOldMsgHasRead();
        else
            setMsgHasRead();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData();
    }

    @Override
    public void showMessage(Message message) {

    }

    /**
     * The list is cleared before the presenter starts loading, so results are not appended to a
     * previous session's messages; an existing presenter is reused.
     */
    protected void initChat(){
        messageList.clear();
        if(presenter==null){
            presenter=new ChatPresenter(this, this);
        }
        presenter.start(getSessionId(),getCustomerFlag());
    }

    /**
     * Needs a logged-in user, since the user's sex is read to build the adapter.
     */
    private void initListView(){
        LoginUserInfo userInfo = AppInfos.getInstance().getCurUser();
        adapter = ChatAdapter.build(this, messageList, userInfo.sex);
        mChatlist.setAdapter(adapter);
        mMaterialHeader = (MaterialHeader)mRefreshLayout.getRefreshHeader();
        mRefreshLayout.setEnableNestedScroll(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableHeaderTranslationContent(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more resets to page 1; with page 1, showMessage clears the list, so this
                // reloads the newest page rather than appending.
                presenter.PageNum = 1;
                mRefreshLayout.setEnableLoadMore(true);
                if(getCustomerFlag() == 1)
                    presenter.getMessageList();
                else
                    presenter.getMessageImList();
                operation = "next";
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-down asks for the next page number, which holds messages older than those
                // shown.
                presenter.PageNum += 1;
                if(getCustomerFlag() == 1)
                    presenter.getMessageList();
                else
                    presenter.getMessageImList();
                operation = "up";
            }
        });
    }

    /**
     * Each server message is inserted at index 0, so the server's order is reversed and the page
     * sits above what is already shown. Messages that MessageFactory cannot convert are skipped
     * and not counted.
     */
    @Override
    public void showMessage(List<Message> msgList) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // Page 1 replaces the list; later pages are prepended to it.
        if(presenter.PageNum == 1)
            messageList.clear();
        int freshCount = 0;


        for(int i=0;i<msgList.size();i++){
            BaseMessage baseMessage=MessageFactory.getMessage(msgList.get(i));
            if(baseMessage!=null) {
                freshCount = freshCount + 1;
                messageList.add(0, baseMessage);
            }
        }
        adapter.notifyDataSetChanged();
        // After a pull-down, selecting freshCount keeps the former top item in view. For example,
        // with 3 prepended items, that item moves from index 0 to 3, and index 3 is selected.
        if (operation.equals("up")) {
            mChatlist.setSelection(freshCount);
        }
        // Short lists of ten items or fewer are scrolled down after the delay.
        if (adapter.getCount() <= 10){
            listFocusDown(true);
        }

    }

    //设置未读消息为已读
    void setMsgHasRead(){

        NetManager.handle(NetManager.getInstence().getService(ImService.class)
                .setAllMsgHasRead(getSessionId()), ImService.SET_SESSION_MSGHASREAD, new ResultListener<Result<?>>() {
            @Override
            public void onResult(String api, Result<?> result) {
                if(result.code != 0)
                    ToastUtils.show(result.msg);
            }

            @Override
            public void onError(String api, String error) {
                ToastUtils.show(error);
            }
        });
    }

    /**
     * Used when the customer flag is 1; it calls the main service's read-all endpoint, which takes
     * no session id.
     */
    void setOldMsgHasRead(){
        NetManager.handle(NetManager.getInstence().getService(MainSerice.class)
                .setAllMsgHasRead(), "/rest/mobile/msg/setAllMsgHasRead", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String api, Result<?> result) {
                if(result.code != 0)
                    ToastUtils.show(result.msg);
            }

            @Override
            public void onError(String api, String error) {
                ToastUtils.show(error);
            }
        });
    }


    /**
     * Posts a setSelection call that uses the list view's bottom coordinate, either after 400 ms
     * or on the next message loop pass.
     */
    public void listFocusDown(boolean isDelay){
        mChatlist.postDelayed(new Runnable() {
            @Override
            public void run() {
                mChatlist.setSelection(mChatlist.getBottom());
            }
        }, isDelay?400:0);
    }

    /**************************************** UI响应事件  ***********************************************/

    @Override
    public void sendText(){
        String content = input.getText().toString();
        // An empty input shows a toast and sends nothing.
        if (content.length() == 0) {
            ToastUtils.show("不能发送空消息哦");
            return;
        }
        final Message data=new Message();
        data.setMessageType("TXT");
        data.setContent(content);
        data.setSessionId(getSessionId());
        if(getCustomerFlag() == 1)
            presenter.sendMessage(data);
        else {
            // Only the IM path sets a receiver id; the flag-1 path sends with the session id
            // alone.
            data.setRecvUserId(getMsgUser());
            presenter.sendImMessage(data);
        }
        input.setText();
    }


    @Override
    public void onSending(Message data) {
        // The pending message is appended with showStatus 1; the success and fail callbacks later
        // replace the last list entry with status 2 or 3.
        final BaseMessage baseMessage=MessageFactory.getMessage(data);
        baseMessage.showStatus=1;
        messageList.add(baseMessage);
        adapter.notifyDataSetChanged();
        listFocusDown(true);
    }

    @Override
    public void onSendMessageSuccess(Message data) {
        // Assumes the message being sent is still the last entry; whatever is last is replaced.
        int msgIndex=messageList.size()-1;
        if(msgIndex>=0){
            final BaseMessage baseMessage=MessageFactory.getMessage(data);
            baseMessage.showStatus=2;
            messageList.remove(msgIndex);
            messageList.add(msgIndex, baseMessage);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSendMessageFail(Message data,int status) {
        int msgIndex=messageList.size()-1;
        if(msgIndex>=0){
            final BaseMessage baseMessage=MessageFactory.getMessage(data);
            baseMessage.showStatus=3;
            messageList.remove(msgIndex);
            messageList.add(msgIndex, baseMessage);
        }
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onSendVoiceSuccess(Message data) {

    }

    @Override
    public void onFileSuccess(Message data) {
        // The receiver id is filled in before the file message goes to the presenter.
        data.recvUserId = getMsgUser();
        presenter.sendFileMessageNotSending(data);
    }

    @Override
    public void sendImage() {
        // Both image and video picking use request code 888, which onActivityResult handles.
        PhotoSelectActivity_.intent(this).PhotoType(0).startForResult(888);
    }

    @Override
    public void sendVideo() {
        PhotoSelectActivity_.intent(this).PhotoType(1).startForResult(888);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 888:
                if(data!=null) {
                    // The picker returns its selection under "imgImageList"; each PhotoInfo is
                    // sent on its own.
                    List<PhotoInfo> photoInfoList = data.getParcelableArrayListExtra("imgImageList");
                    for (PhotoInfo info : photoInfoList) {
                        sendFile(info);
                    }
                }
                break;
        }
    }

    /**
     * 发送图片以及视频
     * @param info 选中的文件信息
     */
    private void sendFile(PhotoInfo info){
        final File file = new File(info.Path);
        // Only a file that exists and is empty is skipped; a missing file still goes on to the
        // presenter.
        if(file.exists()&&file.length()<=0) {
            return;
        }
        // Names ending in .mp4 or .avi go to the upload path along with the receiver id; every
        // other file is sent as an image.
        if(file.getName().endsWith(".mp4") || file.getName().endsWith(".avi"))
            presenter.sendUpdateFile(info, file, getMsgUser());
        else
            presenter.sendImageFile(file);
    }


    private RecorderUtil recorder;
    @Override
    public void startSendVoice() {
        if(recorder!=null)
            recorder.startRecording(this);
    }

    @Override
    public void endSendVoice() {
        if(recorder==null){
            ToastUtils.show("录音出错");
            return;
        }
        recorder.stopRecording();
        // Recordings shorter than 1 by the recorder's interval measure are rejected with a toast.
        if(recorder.getTimeInterval()<1){
            ToastUtils.show("录音过短，请重试");
            return;
        }
        final File file = new File(recorder.getFilePath());
        if(file.exists()&&file.length()<=0) {
            return;
        }
        // The interval is cast to int and sent to the presenter as the voice length.
        int lenthInt = (int)recorder.getTimeInterval();
        presenter.sendVoiceFile(file, lenthInt, getSessionId());
    }


    @Override
    public void cancelSendVoice() {
        if(recorder!=null)
            recorder.stopRecording();
    }

    protected abstract int getCustomerFlag();
    protected abstract int getSessionId();
    protected abstract int getMsgUser();

}
