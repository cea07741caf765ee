/*
 * List adapter for content items. Each row shows a cover image loaded with Glide, a title, and a
 * play marker when the item's contentUrl ends in ".mp4". addDate either appends items or replaces
 * them, depending on isClear.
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
import com.rennevia.aihealthysleep.aisleep.main.bean.ContentlistInfo;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class CategoriesAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    Context mcontext;
    private List<ContentlistInfo> mlist;

    public CategoriesAdapter(Context context)
    {
        mInflater = LayoutInflater.from(context);
        this.mcontext = context;
        mlist=new ArrayList<>();
    }

    /**
     * A null or empty list returns before any change or refresh. For example, with 10 items shown,
     * addDate(five items, false) leaves 15, and addDate(five items, true) leaves 5.
     */
    public void addDate(List<ContentlistInfo> list,boolean isClear)
    {
        if(list==null||list.size()==0){
            return;
        }
        if(mlist==null){
            mlist=new ArrayList<>();
        }else{
            if (isClear) {
                mlist.clear();
            }
            mlist.addAll(list);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public ContentlistInfo getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {

        public ImageView iv_Pay;
        public ImageView iv_Cover;
        public TextView tv_Title;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_categories, parent, false);
            holder = new ViewHolder();
            holder.iv_Cover=(ImageView)convertView.findViewById(R.id.iv_Cover);
            holder.tv_Title=(TextView) convertView.findViewById(R.id.tv_Title);
            holder.iv_Pay=(ImageView)convertView.findViewById(R.id.iv_Pay);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView. getTag();
        }


        ContentlistInfo cinfo=getItem(position);
        // Loading into the recycled ImageView lets Glide swap out a request still pending from
        // that row's previous item.
        Glide.with(mcontext).load(cinfo.img).into(holder.iv_Cover);
        holder.tv_Title.setText(cinfo.title);
        // contentUrl must be non-null. "clip.mp4" shows the marker and "clip.mp3" hides it. Both
        // branches set visibility, so a recycled row never keeps the previous row's marker.
        if(cinfo.contentUrl.endsWith(".mp4"))
        {
            holder.iv_Pay.setVisibility(View.VISIBLE);
        }else{
            holder.iv_Pay.setVisibility(View.GONE);
        }



        return convertView;
    }



}
