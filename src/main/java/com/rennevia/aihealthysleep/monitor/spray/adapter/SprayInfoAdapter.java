/*
 * Shows a list of spray records, one row per record. addData replaces the contents with a reversed
 * copy of the given list. getView builds each row as a ZQView wrapping the item_spray_list layout,
 * or reuses a recycled one through the ViewHolder stored in its tag. A tap on a row's delete area
 * passes that row's record to the DeleteOnClick listener.
 */
package com.rennevia.aihealthysleep.monitor.spray.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.monitor.spray.bean.SprayInfo;
import com.rennevia.aihealthysleep.oxygen.widget.ZQView;
import com.rennevia.help.RecordTimeCreater;
import com.rennevia.utils.timeutils.TimeHelp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SprayInfoAdapter extends BaseAdapter {
    Context mcontext;
    private LayoutInflater mInflater;
    private List<SprayInfo> mSprayInfo;
    DeleteOnClick mDeleteOnClick;
    /**
     * Must be set before any delete area is tapped, because the row click handler calls this
     * listener without checking for null.
     */
    public void setmDeleteOnClick(DeleteOnClick mDeleteOnClick) {
        this.mDeleteOnClick = mDeleteOnClick;
    }

    public interface DeleteOnClick{
        void deleteOnClick(SprayInfo sprayInfo);
    }

    private RecordTimeCreater mRecordTimeCreater = new RecordTimeCreater();

    public SprayInfoAdapter(Context mcontext) {
        this.mcontext = mcontext;
        mInflater = LayoutInflater.from(mcontext);
        mSprayInfo = new ArrayList<>();
    }

    /**
     * Replaces rather than appends, and copies the elements into the adapter's own list, so
     * reversing never reorders the caller's list. For example, [a, b, c] is shown as c, b, a.
     */
    public void addData(List<SprayInfo> mSprayInfo){
        this.mSprayInfo.clear();
        this.mSprayInfo.addAll(mSprayInfo);
        Collections.reverse(this.mSprayInfo);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mSprayInfo.size();
    }

    @Override
    public SprayInfo getItem(int position) {
        return mSprayInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a given record's id changes after addData reverses or
        // replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The cast assumes that any recycled view handed back was created by this adapter as a
        // ZQView.
        ZQView zq_view=(ZQView) convertView;
        if (zq_view == null){
            View   view = mInflater.inflate(R.layout.item_spray_list, null, false);
            zq_view=new ZQView(mcontext);
            zq_view.setContentView(view);
            // 设置content高度
            zq_view.setItemHeight(100);
            holder = new ViewHolder(zq_view);
            // 为zqcview对象设置tag
            zq_view.setTag(holder);

        }else {
            holder = (ViewHolder) zq_view.getTag();
        }
        final SprayInfo sprayInfo = getItem(position);
        // Called on every bind, whether the row was just built or recycled.
        zq_view.shrink();
        // endTime is multiplied by 1000 before formatting, so it is held in seconds. Because
        // endTime is a long, the product cannot overflow int.
        holder.tv_textTime.setText(TimeHelp.parseTimeString(sprayInfo.endTime*1000));
        holder.tv_timeLong.setText(mcontext.getString(R.string.oxygen_time_Long)+mRecordTimeCreater.getTimeString(sprayInfo.timeLong));
        // Mode 0 is shown as low speed and 1 as full speed. Any other value, negative ones
        // included, is shown as pulse.
        if (sprayInfo.sprayMode==0){
            holder.tv_mode.setText("喷雾模式：低速");
        }else if (sprayInfo.sprayMode==1){
            holder.tv_mode.setText("喷雾模式：全速");
        }else {
            holder.tv_mode.setText("喷雾模式：脉冲");
        }
        holder.tv_speed.setText("喷雾速度："+sprayInfo.spraySpeed+"ml/min");
            // A fresh listener is set on every bind, so a recycled row deletes the record it now
            // shows (the captured sprayInfo) rather than the one it showed before.
            holder.rl_deleteHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDeleteOnClick.deleteOnClick(sprayInfo);
                }
            });

        return zq_view;
    }


    /**
     * Looks up the row's views once, when the row is created, so later binds can reuse them.
     */
    public static class ViewHolder{
        TextView   tv_textTime;
        TextView   tv_timeLong;
        TextView   tv_mode;
        TextView   tv_speed;
        RelativeLayout rl_deleteHolder;

    ViewHolder(View row) {
        tv_textTime = (TextView)row.findViewById(R.id.tv_textTime);
        tv_timeLong = (TextView)row.findViewById(R.id.tv_timeLong);
        tv_mode = (TextView)row.findViewById(R.id.tv_mode);
        tv_speed=(TextView)row.findViewById(R.id.tv_speed);
        rl_deleteHolder=(RelativeLayout) row.findViewById(R.id.rl_deleteHolder);
    }
}
}
