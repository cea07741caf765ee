/*
 * Fills a grid with MoreClickBean items, one cell each, inflated from a layout that the caller
 * chooses.
 */
package com.rennevia.aihealthysleep.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.im.bean.MoreClickBean;

import java.util.List;

/**
 * Grid of the chat input's "more" actions: each cell shows the item's icon and text.
 * getItem returns the MoreClickBean, which the item click reads for its type.
 */
public class MoreClickAdapter extends BaseAdapter {
    private Context mContext;
    private List<MoreClickBean> mList;
    /**
     * The layout must hold the views iv_moreIcon and tv_moreText, because getView uses them
     * without a null check.
     */
    private int layoutId;

    public MoreClickAdapter(Context context, List<MoreClickBean> list, int layoutId) {
        this.mContext = context;
        // The caller's list object is kept, so later edits to it show after notifyDataSetChanged.
        this.mList = list;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public MoreClickBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is and fully refilled below, so nothing from its earlier
        // item stays on screen.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        }
        MoreClickBean bean = getItem(position);
        ImageView iv_moreIcon = convertView.findViewById(R.id.iv_moreIcon);
        TextView tv_moreText = convertView.findViewById(R.id.tv_moreText);
        // imgId is a drawable resource id.
        iv_moreIcon.setImageResource(bean.imgId);
        tv_moreText.setText(bean.text);
        return convertView;
    }
}
