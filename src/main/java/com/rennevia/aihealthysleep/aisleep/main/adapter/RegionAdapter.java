/*
 * List adapter that shows one text label per RegionInfo. addDate replaces the whole list and
 * redraws. No selection state is kept.
 */
package com.rennevia.aihealthysleep.aisleep.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.main.bean.RegionInfo;

import java.util.ArrayList;
import java.util.List;

public class RegionAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<RegionInfo> mlist;

    public RegionAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        // Created here and never reassigned, so the list methods never meet a null list.
        mlist=new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    public void addDate(List<RegionInfo> list)
    {
        // Clears before adding, so the call replaces the contents; the list passed in must be
        // non-null.
        mlist.clear();
        mlist.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public RegionInfo getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        public TextView tv_Region;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_region, null, false);
            holder = new ViewHolder();
            holder.tv_Region=(TextView) convertView.findViewById(R.id.tv_Region);
            convertView.setTag(holder);
        } else {
            // Recycled rows already carry their holder, so the label view is not looked up again.
            holder = (ViewHolder) convertView. getTag();
        }

        RegionInfo info=getItem(position);
        // The label comes from getLabel and is written on every bind, so recycled rows show the
        // current region.
        holder.tv_Region.setText(info.getLabel());

        return convertView;
    }



}
