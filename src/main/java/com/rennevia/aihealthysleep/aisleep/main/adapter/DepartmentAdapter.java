/*
 * Single-choice list of departments, each row showing its name and a selection icon. The selected
 * row is the index held in thisPosition, which starts at 0, so the first row looks selected before
 * any choice is made. setThisPosition moves the mark and redraws, and addDate swaps in a new list
 * without moving the mark.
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
import com.rennevia.aihealthysleep.aisleep.main.bean.DepartmentInfo;

import java.util.ArrayList;
import java.util.List;

public class DepartmentAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    Context mcontext;
    private List<DepartmentInfo> mlist;

    public DepartmentAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.mcontext = context;
        mlist=new ArrayList<>();
    }

    /**
     * Index only: it does not follow a department when the list changes, and an out-of-range value
     * leaves every row unselected.
     */
    private int thisPosition=0;

    public int getthisPosition()
    {
        return this.thisPosition;
    }

    public void setThisPosition(int position)
    {
        this.thisPosition=position;
        this.notifyDataSetChanged();
    }


    /**
     * Clears and refills, so the list passed in must be non-null.
     */
    public void addDate(List<DepartmentInfo> list)
    {
        if(mlist==null){
            mlist=new ArrayList<>();
        }else{
            mlist.clear();
            mlist.addAll(list);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public DepartmentInfo getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        public TextView tv_Name;
        public ImageView iv_Select;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_department, null, false);
            holder = new ViewHolder();
            holder.tv_Name=(TextView) convertView.findViewById(R.id.tv_Name);
            holder.iv_Select=(ImageView) convertView.findViewById(R.id.iv_Select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView. getTag();
        }

        DepartmentInfo info=getItem(position);

        // The icon is set on every bind, so rows reused while scrolling show the correct state.
        if(getthisPosition()==position)
        {
            holder.iv_Select.setImageResource(R.mipmap.me_ic_connect);
        }else{
            holder.iv_Select.setImageResource(R.mipmap.me_ic_ununited);
        }
        // The name is read through getDeptName on the department item.
        holder.tv_Name.setText(info.getDeptName());


        return convertView;
    }



}
