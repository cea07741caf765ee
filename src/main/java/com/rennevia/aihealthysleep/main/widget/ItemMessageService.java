/*
 * A list row for one message source that shows a logo, title, description and unread badge, all
 * filled by setView. Its child views are bound by ItemMessageService_ after it inflates the row
 * layout, so setView needs an instance built by that subclass.
 */
package com.rennevia.aihealthysleep.main.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevia.aihealthysleep.main.db.requestInfo.MessageListInfo;
import com.bumptech.glide.Glide;

public class ItemMessageService extends LinearLayout{
    public ItemMessageService(Context context) {
        super(context);
    }
    ImageView ivLogo;
    TextView tvMessageNum;
    TextView tv_context;
    TextView tv_title;
    TextView tvTime;

    public void setView(MessageListInfo info){
        // A null info leaves the row as it was. A null picture, empty title or empty description
        // likewise leaves that view's previous content.
        if(info ==null){
            return;
        }
        if(info.getPic()!=null){
            Glide.with(getContext()).load(info.getPic()).into(ivLogo);
        }
        // A zero or negative unread count hides the badge with GONE, which also removes its space.
        if(info.getUnreadCounts()<=0){
            tvMessageNum.setVisibility(GONE);
        }else {
            tvMessageNum.setVisibility(VISIBLE);
            tvMessageNum.setText(""+info.getUnreadCounts());
        }

        if(!TextUtils.isEmpty(info.getDescription())){
            tv_context.setText(info.getDescription());
        }
        if(!TextUtils.isEmpty(info.getTitle())){
            tv_title.setText(info.getTitle());
        }


    }

}
