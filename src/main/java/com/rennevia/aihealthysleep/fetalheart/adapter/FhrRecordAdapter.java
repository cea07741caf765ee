/*
 * Shows stored fetal heart rate records in a list, in the reverse of the order given to addData.
 * addData replaces the adapter's own copy of the records and triggers a redraw. getView wraps each
 * inflated item_fhr_list row in a ZQView, caches the child views in a ViewHolder kept as the tag,
 * and fills them from one FhrData. The adapter does no deleting itself: a tap on a row's delete
 * area hands that record to the DeleteOnClick set by the owner.
 */
package com.rennevia.aihealthysleep.fetalheart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.FhrData;
import com.rennevia.aihealthysleep.oxygen.widget.ZQView;
import com.rennevia.utils.timeutils.TimeHelp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FhrRecordAdapter extends BaseAdapter {
    /**
     * Set once in the constructor, so every row of one adapter hides or shows the movement fields
     * alike and no row ever needs its visibility restored.
     */
    boolean isAbnormal = false;
    /**
     * Receives delete taps from getView; it must be set through setmDeleteOnClick before any
     * delete area is tapped.
     */
    DeleteOnClick mDeleteOnClick;
    private Context             mcontext;
    private LayoutInflater      mInflater;
    private List<FhrData> mfhrdata;
    public void setmDeleteOnClick(DeleteOnClick mDeleteOnClick) {
        this.mDeleteOnClick = mDeleteOnClick;
    }

    public FhrRecordAdapter(Context context,boolean isAbnormalData) {
        this.mInflater = LayoutInflater.from(context);
        mfhrdata = new ArrayList<>();
        this.mcontext = context;
        isAbnormal = isAbnormalData;
    }

    /**
     * The records are copied into the adapter's own list and only that copy is reversed, so the
     * caller's list keeps its order; input A, B, C shows rows C, B, A.
     */
    public void addData(List<FhrData> data) {
        this.mfhrdata.clear();
        this.mfhrdata.addAll(data);
        Collections.reverse(mfhrdata);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mfhrdata.size();
    }

    @Override
    public FhrData getItem(int position) {
        return mfhrdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever addData changes the list.
        return position;
    }

    public static class ViewHolder {

        public TextView tv_textTime, tv_timeLong, tv_fhrMax, tv_heartMini, tv_fhrAverage, tv_movement,tv_movement_title;
        public ImageView iv_red;
        public RelativeLayout rl_deleteHolder;

        ViewHolder(View view) {
            this.tv_textTime = (TextView) view.findViewById(R.id.tv_textTime);
            this.tv_timeLong = (TextView) view.findViewById(R.id.tv_timeLong);
            this.tv_fhrMax = (TextView) view.findViewById(R.id.tv_fhrMax);
            this.tv_heartMini = (TextView) view.findViewById(R.id.tv_heartMini);
            this.tv_fhrAverage = (TextView) view.findViewById(R.id.tv_fhrAverage);
            this.tv_movement = (TextView) view.findViewById(R.id.tv_movement);
            this.tv_movement_title = (TextView) view.findViewById(R.id.tv_movement_title);
            this.iv_red = (ImageView) view.findViewById(R.id.iv_red);
            this.rl_deleteHolder = (RelativeLayout) view.findViewById(R.id.rl_deleteHolder);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The cast assumes every recycled view came from this adapter, which only ever returns
        // ZQView rows.
        ZQView item_view = (ZQView) convertView;
        ViewHolder holder;
        if (item_view == null) {
           View content = mInflater.inflate(R.layout.item_fhr_list, null, false);
             item_view = new ZQView(mcontext);
            item_view.setContentView(content);
            item_view.setItemHeight(100.0F);
            // The holder is built after setContentView, and its lookups run on item_view rather
            // than on the bare content view.
            holder = new ViewHolder(item_view);
            item_view.setTag(holder);
        } else {
            holder = (ViewHolder) item_view.getTag();
        }

        final FhrData item = getItem(position);
        // Runs for new and recycled rows alike, before any data is written.
        item_view.shrink();

        if (item.isRead.equals("0")){
            holder.iv_red.setImageResource(R.mipmap.commen_ic_remind);
        }else {
            holder.iv_red.setImageResource(R.mipmap.commen_ic_more);
        }
        if(isAbnormal){
            holder.tv_movement.setVisibility(View.INVISIBLE);
            holder.tv_movement_title.setVisibility(View.INVISIBLE);
        }

        holder.tv_textTime.setText(TimeHelp.parseTimeString(item.StartTime));
        holder.tv_timeLong.setText(item.timeLong);
        holder.tv_fhrMax.setText(item.fhrMax + "");
        holder.tv_heartMini.setText(item.fhrMini + "");
        holder.tv_fhrAverage.setText(item.fhrAverage + "");
        holder.tv_movement.setText(item.fetal_move_count + "");

        // A new listener is attached on each bind and captures this position's record, so a
        // recycled row deletes the record it currently shows.
        holder.rl_deleteHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDeleteOnClick.deleteOnClick(item);
            }
        });


        return item_view;
    }

    public interface DeleteOnClick{

        void  deleteOnClick(FhrData fhrData);
    }
}
