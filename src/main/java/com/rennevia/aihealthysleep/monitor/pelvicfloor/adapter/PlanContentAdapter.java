/*
 * Lists TreatmentDoctorStage items for a treatment plan, each row showing an icon chosen by
 * doType, the item's sortName, and a status line chosen by state. addData replaces the content and
 * refreshes the list. Rows are recycled through a BodyHolder stored in each view's tag.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.TreatmentDoctorStage;

import java.util.ArrayList;
import java.util.List;

/**
 * 治疗计划产品列表
 */
public class PlanContentAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<TreatmentDoctorStage> mData;
    private Context mcontext;

    public PlanContentAdapter(Context mcontext) {
        mInflater = LayoutInflater.from(mcontext);
        mData = new ArrayList<TreatmentDoctorStage>();
        this.mcontext = mcontext;
    }

    /**
     * Copies into the adapter's own list in the order given; a null list throws from addAll.
     */
    public void addData(List<TreatmentDoctorStage> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public TreatmentDoctorStage getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BodyHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_plan_content, null, false);
            holder = new BodyHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BodyHolder) convertView.getTag();
        }
        TreatmentDoctorStage app = getItem(position);

        // doType 1 or 4 shows the probe1 icon; every other value, including 0, shows probe2.
        if (app.doType == 1 || app.doType == 4) {
            holder.iv_icon.setImageResource(R.mipmap.probe1);
        } else {
            holder.iv_icon.setImageResource(R.mipmap.probe2);
        }

        holder.tv_contentName.setText(app.sortName);
        // state 0 shows the duration, and both doType branches build the same text, so
        // sortTimeLong 15 shows "15分钟". state 1 shows "已完成", and any other state shows "未完成".
        if (app.state == 0) {
            if (app.doType == 1) {
                holder.tv_contentTime.setText(app.sortTimeLong + "分钟");
            } else {
                holder.tv_contentTime.setText(app.sortTimeLong + "分钟");
            }
        } else if (app.state == 1) {
            holder.tv_contentTime.setText("已完成");
        } else {
            holder.tv_contentTime.setText("未完成");
        }

        return convertView;
    }

    /**
     * Caches the row's icon and two text views so recycled rows skip findViewById.
     */
    class BodyHolder {
        public TextView tv_contentName;
        public TextView tv_contentTime;
        public ImageView iv_icon;

        public BodyHolder(View view) {
            tv_contentName = (TextView) view.findViewById(R.id.tv_contentName);
            tv_contentTime = (TextView) view.findViewById(R.id.tv_contentTime);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        }
    }

}
