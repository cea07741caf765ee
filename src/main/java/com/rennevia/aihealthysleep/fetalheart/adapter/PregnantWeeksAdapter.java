/*
 * Lists pregnancy week entries, one row per PregnantWeeks object, in the order given. addData
 * replaces the adapter's copy of the list and triggers a redraw. getView inflates
 * item_pregnantweeks_info only when no row can be recycled, keeps the row's five text views in a
 * ViewHolder tag, and copies the entry's fields into them.
 */
package com.rennevia.aihealthysleep.fetalheart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.fetalheart.bean.PregnantWeeks;

import java.util.ArrayList;
import java.util.List;

public class PregnantWeeksAdapter extends BaseAdapter {

    Context mcontext;
    private LayoutInflater mInflater;
    private List<PregnantWeeks> mPregnantWeeks;


    public PregnantWeeksAdapter(Context context) {
        this.mcontext = context;
        this.mInflater = LayoutInflater.from(context);
        mPregnantWeeks = new ArrayList<>();
    }

    /**
     * The list is replaced rather than appended to; an empty input leaves zero rows.
     */
    public void addData(List<PregnantWeeks> data) {
        this.mPregnantWeeks.clear();
        this.mPregnantWeeks.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPregnantWeeks.size();
    }

    @Override
    public PregnantWeeks getItem(int position) {
        return mPregnantWeeks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {

        TextView tv_Id, tv_WeeksTime, tv_Weeks, tv_isOverdue, tv_Keynote;

        ViewHolder(View view) {
            this.tv_Id = (TextView) view.findViewById(R.id.tv_Id);
            this.tv_WeeksTime = (TextView) view.findViewById(R.id.tv_WeeksTime);
            this.tv_Weeks = (TextView) view.findViewById(R.id.tv_Weeks);
            this.tv_isOverdue = (TextView) view.findViewById(R.id.tv_isOverdue);
            this.tv_Keynote = (TextView) view.findViewById(R.id.tv_Keynote);


        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_pregnantweeks_info, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PregnantWeeks item = getItem(position);
        // Appending "" turns the int id into a String, because TextView.setText(int) would treat
        // the number as a resource id.
        holder.tv_Id.setText(item.id + "");
        holder.tv_WeeksTime.setText(item.WeeksTime);
        holder.tv_Weeks.setText(item.Weeks);
        if (item.isOverdue){
            holder.tv_isOverdue.setText("已过期");
        }else {
            // The label must be cleared because a recycled row may still show the overdue text of
            // an earlier entry.
            holder.tv_isOverdue.setText("");
        }

        holder.tv_Keynote.setText(item.Keynote);


        return convertView;
    }
}
