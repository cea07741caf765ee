/*
 * Base for renderers that draw one Message into a ChatAdapter row. Subclasses clear the bubble,
 * add their own views and then call showStatus. The side comes from the sender's user type: SYS
 * and DOCTOR go left, anything else, including null, goes right, and choosing one side hides the
 * other panel. showStatus fills the name or avatar, then sets the send indicators from the
 * showStatus field.
 */
package com.rennevia.aihealthysleep.im.bean.message;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.rennevia.AppInfos;
import com.rennevia.ApplicationContext;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.im.adapter.ChatAdapter;
import com.rennevia.aihealthysleep.im.bean.Message;
import com.rennevia.aihealthysleep.im.bean.MessageFactory;
import com.bumptech.glide.Glide;

public abstract class BaseMessage {

    protected Message message;

    /**
     * Send-state codes held in showStatus; SEND_DELETE has no case in the showStatus method, so
     * like any other unlisted value it leaves the indicators unchanged.
     */
    public static final int SEND_DELETE = -1;
    public static final int SEND_ING = 1;
    public static final int SEND_SUCC = 2;
    public static final int SEND_FAIL = 3;
    /**
     * Defaults to SEND_SUCC, so unless it is changed neither the spinner nor the error icon is
     * shown.
     */
    public int showStatus = SEND_SUCC;

    public Message getMessage() {
        return message;
    }

    /**
     * 显示消息
     */
    public abstract void showMessage(ChatAdapter.ViewHolder viewHolder, Context context);

    /**
     * 清除show
     */
    protected void clearView(ChatAdapter.ViewHolder viewHolder) {
        // Each getBubbleView call also toggles panel visibility, so clearing acts on the side this
        // message's sender belongs to.
        getBubbleView(viewHolder).removeAllViews();
        getBubbleView(viewHolder).setOnClickListener(null);


    }

      public RelativeLayout getBubbleView(ChatAdapter.ViewHolder viewHolder) {
        MessageFactory.getMessage(message);
        if (message.getUserType()!=null){
            if(message.getUserType().equals("SYS")||message.getUserType().equals("DOCTOR")){
                return getLeftLayoutGroup(viewHolder);
            }else{
                return getRightLayoutGroup(viewHolder);
            }
        }else{
           return getRightLayoutGroup(viewHolder);
        }

    }

    private RelativeLayout getLeftLayoutGroup(ChatAdapter.ViewHolder viewHolder) {
         viewHolder.leftPanel.setVisibility(View.VISIBLE);
        viewHolder.rightPanel.setVisibility(View.GONE);

        return viewHolder.leftMessage;
    }

    private RelativeLayout getRightLayoutGroup(ChatAdapter.ViewHolder viewHolder) {
         viewHolder.leftPanel.setVisibility(View.GONE);
        viewHolder.rightPanel.setVisibility(View.VISIBLE);

        return viewHolder.rightMessage;
    }
    /**
     * Left-side senders get their view name and an avatar loaded with a fallback image. Other
     * senders get the current user's nickname and no avatar load. A null user type sets nothing.
     */
    public void showInfo(ChatAdapter.ViewHolder viewHolder) {
        if (message.getUserType()!=null){
            if(message.getUserType().equals("SYS")||message.getUserType().equals("DOCTOR")){
                viewHolder.leftName.setText(message.getViewName());
                Glide.with(ApplicationContext.application).load(message.getAvatar()).error(R.mipmap.user_touxiang).into(viewHolder.leftAvatar);
            }else{
                viewHolder.rightName.setText(AppInfos.getInstance().getCurUser().nickName);
            }
        }
    }
    /**
     * 设置状态显示
     */
    public void showStatus(ChatAdapter.ViewHolder viewHolder) {
        showInfo(viewHolder);
        switch (showStatus) {
            case SEND_ING:
                viewHolder.error.setVisibility(View.GONE);
                viewHolder.sending.setVisibility(View.VISIBLE);
                break;
            case SEND_SUCC:
                viewHolder.error.setVisibility(View.GONE);
                viewHolder.sending.setVisibility(View.GONE);
                break;
            case SEND_FAIL:
                viewHolder.error.setImageResource(R.mipmap.send_fail);
                viewHolder.error.setVisibility(View.VISIBLE);

                viewHolder.sending.setVisibility(View.GONE);
                // On failure the left panel is hidden as well, leaving only the right side
                // visible.
                viewHolder.leftPanel.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

}
