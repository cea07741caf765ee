package com.rennevia.aihealthysleep.aisleep.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.main.bean.ServiceInfo;
import com.rennevia.help.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 获取消息列表适配器
 */

public class SeekAdapter extends RecyclerView.Adapter<SeekAdapter.ViewHolder> {
    /**
     * Owned here and only replaced by addData; it never holds another caller's list.
     */
    private LayoutInflater mInflater;
    private List<ServiceInfo.CustomerMsg> msgList;
    private Context mcontext;
    /**
     * Called from every row's click handler without a null check, so set it before the list can be
     * tapped.
     */
    SeekOnClick mSeekOnClick;

    public void setmSeekOnClick(SeekOnClick mSeekOnClick) {
        this.mSeekOnClick = mSeekOnClick;
    }

    public SeekAdapter(Context mcontext) {
        this.mInflater = LayoutInflater.from(mcontext);
        msgList = new ArrayList<>();
        this.mcontext = mcontext;
    }

    /**
     * Replaces all rows with the given list rather than appending to them; a null list throws from
     * addAll.
     */
    public void addData(List<ServiceInfo.CustomerMsg> list) {
        if (msgList == null) {
            msgList = new ArrayList<>();
        } else {
            msgList.clear();
        }
        msgList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.item_seek, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        holder.iv_Head = (ImageView) view.findViewById(R.id.iv_Head);
        holder.tv_Name = (TextView) view.findViewById(R.id.tv_Name);
        holder.tv_Department = (TextView) view.findViewById(R.id.tv_Department);
        holder.tv_Hospital = (TextView) view.findViewById(R.id.tv_Hospital);
        holder.tv_Msg = (TextView) view.findViewById(R.id.tv_Msg);
        holder.tv_MsgTime = (TextView) view.findViewById(R.id.tv_MsgTime);
        holder.ll_Body = (LinearLayout) view.findViewById(R.id.ll_Body);
        holder.tv_MessageNum = (TextView) view.findViewById(R.id.tv_MessageNum);
        return holder;
    }

    /**
     * Rows whose customerFlag is not 1 read userTreatment, so those messages must carry one.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final ServiceInfo.CustomerMsg scinfo = msgList.get(i);
        // Flag 1 shows only name and time. Department and hospital are hidden here and made
        // visible again below, so a recycled row never keeps another row's fields.
        if (scinfo.customerFlag == 1) {
            viewHolder.tv_Name.setText(scinfo.msgUserName);
            viewHolder.tv_Department.setVisibility(View.GONE);
            viewHolder.tv_Hospital.setVisibility(View.GONE);
            viewHolder.tv_MsgTime.setText(scinfo.replyTime);
        } else {
            viewHolder.tv_Name.setText(scinfo.msgUserName);
            viewHolder.tv_Department.setVisibility(View.VISIBLE);
            viewHolder.tv_Hospital.setVisibility(View.VISIBLE);
            if (scinfo.userTreatment.doctorPostName == null) {
                viewHolder.tv_Department.setText(scinfo.userTreatment.deptName);
            } else {
                // Post and department are joined by a hyphen, e.g. post "A" and department "B"
                // give "A-B".
                viewHolder.tv_Department.setText(scinfo.userTreatment.doctorPostName + "-" + scinfo.userTreatment.deptName);
            }
            viewHolder.tv_Hospital.setText(scinfo.userTreatment.orgName);
            viewHolder.tv_MsgTime.setText(scinfo.replyTime);
        }

        if (scinfo.msgType != null) {
            // Checked in this order with contains, so a type holding both VIDEO and IMAGE shows as
            // video.
            if (scinfo.msgType.contains("VIDEO")) {
                viewHolder.tv_Msg.setText("[视频]");
            } else if (scinfo.msgType.contains("IMAGE")) {
                viewHolder.tv_Msg.setText("[图片]");
            } else if (scinfo.msgType.contains("AUDIO")) {
                viewHolder.tv_Msg.setText("[语音]");
            } else {
                viewHolder.tv_Msg.setText(scinfo.content);
            }
        }

        // INVISIBLE, not GONE, keeps the badge's space reserved, so rows with and without unread
        // counts keep the same layout.
        if (scinfo.unreadCount > 0) {
            viewHolder.tv_MessageNum.setVisibility(View.VISIBLE);
            viewHolder.tv_MessageNum.setText("" + scinfo.unreadCount);
        } else {
            viewHolder.tv_MessageNum.setVisibility(View.INVISIBLE);
        }

        viewHolder.ll_Body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSeekOnClick.onClick(scinfo);
            }
        });

        // The layout depends on the whole list size. A single row spans the parent; with two or
        // more, every row gets a fixed width and a gap. addData rebinds every row, so all rows
        // switch together when the count crosses one.
        if (msgList.size() <= 1) {
            LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            viewHolder.ll_Body.setLayoutParams(pp);
        } else {
            LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Raw pixels, unlike width, which goes through ScreenUtils.dpToPx.
            pp.rightMargin = 20;
            pp.width = (int) ScreenUtils.dpToPx(mcontext, 230);
            viewHolder.ll_Body.setLayoutParams(pp);
        }
    }

    @Override
    public int getItemCount() {
        return msgList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_Head;
        TextView tv_Name;
        TextView tv_Department;
        TextView tv_Hospital;
        TextView tv_Msg;
        TextView tv_MsgTime;
        LinearLayout ll_Body;
        TextView tv_MessageNum;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface SeekOnClick {
        void onClick(ServiceInfo.CustomerMsg customerMsg);
    }
}
