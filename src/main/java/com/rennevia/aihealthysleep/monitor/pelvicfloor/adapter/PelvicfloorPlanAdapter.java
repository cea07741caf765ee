/*
 * Shows a list of PlanInfo entries, one row per plan, giving the disease text and the plan's
 * Number followed by a localized count suffix. addData replaces the whole content and refreshes
 * the list. Rows are recycled through a BodyHolder stored in each view's tag.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.PlanInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 制定计划产品列表
 */
public class PelvicfloorPlanAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<PlanInfo> mData;
    private Context mcontext;

    public PelvicfloorPlanAdapter(Context mcontext) {
        mInflater = LayoutInflater.from(mcontext);
        mData = new ArrayList<PlanInfo>();
        this.mcontext = mcontext;
    }

    /**
     * Clears first and then copies, so the adapter keeps its own list in the caller's order; later
     * changes to the caller's list are not seen until addData is called again.
     */
    public void addData(List<PlanInfo> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public PlanInfo getItem(int position) {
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
            // Inflated with a null parent, as in the other adapters here, and reused afterwards
            // through the BodyHolder tag.
            convertView = mInflater.inflate(R.layout.item_prlvicfloor_plan, null, false);
            holder = new BodyHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BodyHolder) convertView.getTag();
        }
        PlanInfo app = getItem(position);

        holder.tv_Plan.setText(app.disease);
        // Number is concatenated in front of the suffix string, so a Number of 3 gives "3"
        // followed directly by the suffix, with no space between.
        holder.tv_number.setText(app.Number + mcontext.getString(R.string.pelvic_floor_times));

        return convertView;
    }

    /**
     * Caches the row's two text views so recycled rows skip findViewById.
     */
    class BodyHolder {
        public TextView tv_Plan;
        public TextView tv_number;

        public BodyHolder(View view) {
            tv_Plan = (TextView) view.findViewById(R.id.tv_Plan);
            tv_number = (TextView) view.findViewById(R.id.tv_number);
        }
    }

}
