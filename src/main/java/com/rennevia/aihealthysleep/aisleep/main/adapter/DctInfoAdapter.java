/*
 * Single-choice list of doctors. Each row shows the doctor's real name, the department name and a
 * selection icon. thisPosition holds the one selected index, starting at 0, and setThisPosition
 * redraws so only that row gets the selected icon. addDate replaces the doctors and leaves the
 * selection index as it was.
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
import com.rennevia.aihealthysleep.aisleep.main.bean.DoctorInfo;

import java.util.ArrayList;
import java.util.List;

public class DctInfoAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    Context mcontext;
    private List<DoctorInfo> mlist;

    public DctInfoAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.mcontext = context;
        mlist=new ArrayList<>();
    }

    /**
     * A plain index, not tied to any doctor. After addDate it points to whatever item now sits at
     * that position, and a value outside the list marks no row.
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
     * Replaces the contents instead of appending; list must be non-null because addAll reads it.
     */
    public void addDate(List<DoctorInfo> list)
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
    public DoctorInfo getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        public TextView tv_Name;
        public TextView tv_Brief;
        public ImageView iv_Head;
        public ImageView iv_Select;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_selectinfo, null, false);
            holder = new ViewHolder();
            holder.tv_Name=(TextView) convertView.findViewById(R.id.tv_Name);
            holder.tv_Brief=(TextView) convertView.findViewById(R.id.tv_Brief);
            holder.iv_Head=(ImageView) convertView.findViewById(R.id.iv_Head);
            holder.iv_Select=(ImageView) convertView.findViewById(R.id.iv_Select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView. getTag();
        }

        DoctorInfo info=getItem(position);

        // Both branches set an icon, so a recycled row does not keep the previous row's selection.
        // For example, with thisPosition 2, only the third row shows the selected icon.
        if(getthisPosition()==position)
        {
            holder.iv_Select.setImageResource(R.mipmap.me_ic_connect);
        }else{
            holder.iv_Select.setImageResource(R.mipmap.me_ic_ununited);
        }
        holder.tv_Name.setText(info.realName);
        // The second line shows the department name, not a biography.
        holder.tv_Brief.setText(info.deptName);


        return convertView;
    }



}
