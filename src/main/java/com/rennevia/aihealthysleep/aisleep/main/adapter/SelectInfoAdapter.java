/*
 * Feeds a list of HospitalInfo rows into a list view and marks one of them as chosen. addDate
 * swaps in new rows, and getView binds each row's name, district name and logo, with the logo
 * loaded through Glide. thisPosition decides which row shows the connected icon; every other row
 * shows the ununited one. Callers move the choice through setThisPosition, which redraws the list
 * so the icons follow.
 */
package com.rennevia.aihealthysleep.aisleep.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.main.bean.HospitalInfo;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SelectInfoAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    Context mcontext;
    private List<HospitalInfo> mlist;
    /**
     * Index of the chosen row; it starts at 0, so the first row shows as chosen before
     * setThisPosition is ever called.
     */
    private int thisPosition = 0;

    public SelectInfoAdapter(Context mcontext) {
        this.mInflater = LayoutInflater.from(mcontext);
        this.mcontext = mcontext;
        mlist = new ArrayList<>();
    }

    public int getthisPosition() {
        return thisPosition;
    }

    public void setThisPosition(int thisPosition) {
        this.thisPosition = thisPosition;
        notifyDataSetChanged();
    }

    /**
     * Clears the held rows and copies in the given list's items, so earlier rows are dropped
     * rather than appended to; later adds or removals on the caller's list do not reach the
     * adapter.
     */
    public void addDate(List<HospitalInfo> list) {
        if (mlist == null) {
            mlist = new ArrayList<>();
        } else {
            mlist.clear();
            mlist.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public HospitalInfo getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row caches its child views in a ViewHolder stored as the view's tag, so a
        // recycled convertView skips the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_selectinfo, null, false);
            holder = new ViewHolder();
            holder.tv_Name = convertView.findViewById(R.id.tv_Name);
            holder.tv_Brief = convertView.findViewById(R.id.tv_Brief);
            holder.iv_Head = (ImageView) convertView.findViewById(R.id.iv_Head);
            holder.iv_Select = (ImageView) convertView.findViewById(R.id.iv_Select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HospitalInfo htinfo = getItem(position);

        // Checked on every bind because a recycled row may still show the chosen icon from the
        // position it held before.
        if (getthisPosition() == position) {
            holder.iv_Select.setImageResource(R.mipmap.me_ic_connect);
        } else {
            holder.iv_Select.setImageResource(R.mipmap.me_ic_ununited);
        }
        holder.tv_Name.setText(htinfo.getName());
        holder.tv_Brief.setText(htinfo.getDistrictName());

        Glide.with(mcontext).load(htinfo.getMiniLogo()).into(holder.iv_Head);
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        public TextView tv_Name;
        public TextView tv_Brief;
        public ImageView iv_Select;
        public ImageView iv_Head;
    }
}
