/*
 * Backs a list of oxygen measurement records. addData replaces the contents with a reversed copy
 * of the caller's list and refreshes the list, and getView binds each OxygenData into a row
 * wrapped in a ZQView. Each row's child views are looked up once through ViewHolder and cached in
 * the row's tag, so recycled rows skip findViewById. Taps on a row's delete area go to the
 * DeleteOnClick set through setmDeleteOnClick, so that callback must be set before any delete area
 * is tapped.
 */
package com.rennevia.aihealthysleep.oxygen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.OxygenData;
import com.rennevia.aihealthysleep.oxygen.widget.ZQView;
import com.rennevia.utils.timeutils.TimeHelp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OxygenRecordAdapter extends BaseAdapter {

    private List<OxygenData> mOxygenData;
    private LayoutInflater mInflater;
    Context mcontext;
    DeleteOnClick mDeleteOnClick;
    /**
     * Callback for the row's delete area; it receives the record that was bound to that row when
     * the row was last shown.
     */
    public interface DeleteOnClick {
        void deleteOnClick(OxygenData oxygenData);
    }


    public OxygenRecordAdapter(Context context) {
        super();
        mcontext = context;
        this.mInflater = LayoutInflater.from(context);
        mOxygenData = new ArrayList<>();
    }
    public void setmDeleteOnClick(DeleteOnClick deleteOnClick) {
        this.mDeleteOnClick = deleteOnClick;
    }
    /**
     * Replaces rather than appends: the old contents are cleared, the given list is copied in, and
     * then the copy is reversed. Given [a, b, c], position 0 shows c and position 2 shows a, while
     * the caller's own list keeps its order.
     */
    public void addData(List<OxygenData> byRecordOfList) {
        mOxygenData.clear();
        mOxygenData.addAll(byRecordOfList);
        Collections.reverse(mOxygenData);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mOxygenData.size();
    }

    @Override
    public OxygenData getItem(int position) {
        return mOxygenData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so after addData reorders or replaces the data the same id names
        // a different record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast of a recycled view to ZQView holds because every row this adapter creates is a
        // ZQView.
        ZQView convertView1 = (ZQView) convertView;
        ViewHolder holder;
        if (null == convertView1) {
            View inflate = mInflater.inflate(R.layout.item_oxygen_list, null, false);
            convertView1 = new ZQView(mcontext);
            convertView1.setContentView(inflate);
            convertView1.setItemHeight(120);
            holder = new ViewHolder(convertView1);
            convertView1.setTag(holder);
        } else {
            holder = (ViewHolder) convertView1.getTag();
        }
        OxygenData oxygenData = getItem(position);
        // shrink() runs on every bind, for new and recycled rows alike, before the row is filled.
        convertView1.shrink();
        // An isRead of "0" picks the remind icon; any other value picks the more icon.
        if (oxygenData.isRead.equals("0")){
            holder.iv_red.setImageResource(R.mipmap.commen_ic_remind);
        }else {
            holder.iv_red.setImageResource(R.mipmap.commen_ic_more);
        }
        holder.tv_textTime.setText(TimeHelp.parseTimeString(oxygenData.oxygenTimeTest));
        // Records whose isException is "1" show a fixed 10s instead of their stored timeLong.
        if(oxygenData.isException.equals("1")){
            holder.tv_timeLong.setText("10s");
        }else{
            holder.tv_timeLong.setText(oxygenData.timeLong);
        }

        holder.tv_oxygenMax.setText(oxygenData.oxygenMax + "");
        holder.tv_heartMax.setText(oxygenData.heartMax + "");
        holder.tv_oxygenMini.setText(oxygenData.oxygenMini + "");
        holder.tv_heartMini.setText(oxygenData.heartMini + "");
        holder.tv_oxygenAverage.setText(oxygenData.oxygenAverage + "");
        holder.tv_heartAverage.setText(oxygenData.heartAverage + "");
        // A fresh listener is attached on each bind, so a recycled row reports the record it now
        // shows and not the one it was created for.
        holder.rl_deleteHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeleteOnClick.deleteOnClick(oxygenData);
            }
        });
        return convertView1;
    }

    /**
     * Caches a row's child views; it is built once per inflated row and stored as that row's tag.
     */
    public static class ViewHolder {
        TextView tv_textTime ;
        TextView tv_timeLong ;
        TextView tv_oxygenMax ;
        TextView tv_heartMax ;
        TextView tv_oxygenMini ;
        TextView tv_heartMini ;
        TextView tv_oxygenAverage ;
        TextView tv_heartAverage ;
        RelativeLayout rl_deleteHolder;
        ImageView iv_red;
        ViewHolder(View view) {
            tv_textTime = (TextView) view.findViewById(R.id.tv_textTime);
            tv_timeLong = (TextView) view.findViewById(R.id.tv_timeLong);
            tv_oxygenMax = (TextView) view.findViewById(R.id.tv_oxygenMax);
            tv_heartMax = (TextView) view.findViewById(R.id.tv_heartMax);
            tv_oxygenMini = (TextView) view.findViewById(R.id.tv_oxygenMini);
            tv_heartMini = (TextView) view.findViewById(R.id.tv_heartMini);
            tv_oxygenAverage = (TextView) view.findViewById(R.id.tv_oxygenAverage);
            tv_heartAverage = (TextView) view.findViewById(R.id.tv_heartAverage);
            rl_deleteHolder  = (RelativeLayout)view.findViewById(R.id.rl_deleteHolder);
            iv_red  = (ImageView)view.findViewById(R.id.iv_red);
        }
    }
}
