package com.rennevia.aihealthysleep.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.im.bean.message.BaseMessage;
import com.rennevia.bean.LoginUserInfo;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Chat list adapter. It keeps the caller's list object, so changes the screen makes to that list
 * show after notifyDataSetChanged. Each row has a left panel (the other side) and a right panel
 * (the current user); the message itself picks the panel and fills its bubble.
 */
public class ChatAdapter extends BaseAdapter {
    private Context mContext;
    private List<BaseMessage> mList;
    private int sex;

    /**
     * context must be the Activity: image messages open their preview from it.
     * sex picks the current user's fallback avatar (1 man, other woman).
     */
    public static ChatAdapter build(Context context, List<BaseMessage> list, int sex) {
        return new ChatAdapter(context, list, sex);
    }

    private ChatAdapter(Context context, List<BaseMessage> list, int sex) {
        this.mContext = context;
        this.mList = list;
        this.sex = sex;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public BaseMessage getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_message, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.leftPanel = convertView.findViewById(R.id.leftPanel);
            viewHolder.rightPanel = convertView.findViewById(R.id.rightPanel);
            viewHolder.leftMessage = convertView.findViewById(R.id.leftMessage);
            viewHolder.rightMessage = convertView.findViewById(R.id.rightMessage);
            viewHolder.leftName = convertView.findViewById(R.id.leftName);
            viewHolder.rightName = convertView.findViewById(R.id.rightName);
            viewHolder.leftAvatar = convertView.findViewById(R.id.leftAvatar);
            viewHolder.rightAvatar = convertView.findViewById(R.id.rightAvatar);
            viewHolder.sending = convertView.findViewById(R.id.sending);
            viewHolder.error = convertView.findViewById(R.id.sendError);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        LoginUserInfo user = AppInfos.getInstance().getCurUser();
        Glide.with(mContext).load(user == null ? null : user.avatar).error(sex == 1 ? R.mipmap.user_man : R.mipmap.user_woman).into(viewHolder.rightAvatar);
        getItem(position).showMessage(viewHolder, mContext);
        return convertView;
    }

    /**
     * The views of one row, filled by BaseMessage and its subclasses.
     */
    public static class ViewHolder {
        public RelativeLayout leftPanel;
        public RelativeLayout rightPanel;
        public RelativeLayout leftMessage;
        public RelativeLayout rightMessage;
        public TextView leftName;
        public TextView rightName;
        public ImageView leftAvatar;
        public ImageView rightAvatar;
        public ProgressBar sending;
        public ImageView error;
    }
}
