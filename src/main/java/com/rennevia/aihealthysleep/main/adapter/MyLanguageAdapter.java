/*
 * Adapter for a list of language choices that marks one row as selected. The rows come from the
 * R.array.language_option string array, and thisPosition holds the selected index, which starts at
 * 0. setThisPosition only stores the index, so the caller must call notifyDataSetChanged before
 * the new mark is drawn.
 */
package com.rennevia.aihealthysleep.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;

public class MyLanguageAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    //选中位置
    private int thisPosition = 0;

    private String[] mLanguage;

    public MyLanguageAdapter(Context ctx) {
        mInflater = LayoutInflater.from(ctx);
        mLanguage = ctx.getResources().getStringArray(R.array.language_option);


    }
    //设定选中位置
    public int getThisPosition() {
        return thisPosition;
    }
    public void setThisPosition(int position) {
        thisPosition = position;
    }

    @Override
    public int getCount() {
        return mLanguage.length;
    }

    @Override
    public String getItem(int position) {
        return mLanguage[position];
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // New row views are inflated without a parent. The ViewHolder is stored in the view's
            // tag so that recycled rows skip the findViewById lookups.
            convertView = mInflater.inflate(R.layout.item_my_linguage, null, false);

            holder = new ViewHolder();

            holder.Tv_Name = (TextView) convertView
                    .findViewById(R.id.Tv_Name);
            holder.iv_select = (ImageView) convertView
                    .findViewById(R.id.iv_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String message = getItem(position);
        holder.Tv_Name.setText(message);

//判断选中的position, 对相应position的背景进行更改
        if (getThisPosition() == position) {
            holder.iv_select.setBackgroundResource(R.mipmap.xuanzhong);
        } else {
            holder.iv_select.setBackgroundResource(R.mipmap.xuanzhong_n);
        }

        return convertView;
    }
    public static class ViewHolder {
        public TextView Tv_Name;
        public ImageView iv_select;
    }


}
