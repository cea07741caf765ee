/*
 * Lists pelvic-floor treatment records in reverse of the order they are given. Each row shows the
 * formatted start time, duration, treatment count, disease with the plan in parentheses, and a
 * strength line. The count is hidden when it is empty or the plan contains "自定义", and the strength
 * line is hidden when the plan contains "医嘱". addData replaces the list and refreshes.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.PelvicfloorRecord;
import com.rennevia.utils.timeutils.TimeHelp;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 盆底治疗记录列表
 */
public class PelvicfloorRecordAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<PelvicfloorRecord> mData;
    private Context mcontext;
    Gson gson = new Gson();

    public PelvicfloorRecordAdapter(Context mcontext) {
        mInflater = LayoutInflater.from(mcontext);
        mData = new ArrayList<PelvicfloorRecord>();
        this.mcontext = mcontext;
    }

    public void addData(List<PelvicfloorRecord> list) {
        mData.clear();
        mData.addAll(list);
        // Reversal puts the last given record in row 0; input [A, B, C] displays as C, B, A.
        Collections.reverse(mData);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public PelvicfloorRecord getItem(int position) {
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
            convertView = mInflater.inflate(R.layout.item_prlvicfloor_list, null, false);
            holder = new BodyHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BodyHolder) convertView.getTag();
        }
        PelvicfloorRecord app = getItem(position);

        // StartTime is turned into display text by TimeHelp.parseTimeString_new; the train list
        // uses the same formatter.
        holder.tv_testTime.setText(TimeHelp.parseTimeString_new(app.StartTime));
        holder.tv_timeLong.setText(app.timeLong);
        // The text is set before the visibility check, so it is replaced even when the view ends
        // up hidden.
        holder.tv_number.setText(app.TreatmentNumber);

        // Both branches set visibility explicitly because a recycled row may still carry the state
        // of an earlier record. plan is dereferenced here, so every record needs a non-null plan.
        if (app.TreatmentNumber == null || app.TreatmentNumber.length() == 0 || app.plan.contains("自定义")) {
            holder.tv_number.setVisibility(View.GONE);
        } else {
            holder.tv_number.setVisibility(View.VISIBLE);
        }
        holder.tv_plan.setText(app.disease + "(" + app.plan + ")");

        // Plans containing "医嘱" hide the strength line; all others show the label, a space, then
        // the strength value.
        if(app.plan.contains("医嘱")){
            holder.tv_strength.setVisibility(View.GONE);
        } else {
            holder.tv_strength.setVisibility(View.VISIBLE);
            holder.tv_strength.setText(mcontext.getString(R.string.pelvic_floor_treatment_strength_)+" "+app.strength);
        }

        return convertView;
    }

    /**
     * Caches the row's views so recycled rows skip findViewById.
     */
    class BodyHolder {
        public TextView tv_testTime;
        public TextView tv_timeLong;
        public TextView tv_plan;
        public TextView tv_number;
        public TextView tv_strength;
        public LinearLayout ll_list;

        public BodyHolder(View view) {
            tv_testTime = (TextView) view.findViewById(R.id.tv_testTime);
            tv_timeLong = (TextView) view.findViewById(R.id.tv_timeLong);
            tv_plan = (TextView) view.findViewById(R.id.tv_plan);
            tv_number = (TextView) view.findViewById(R.id.tv_number);
            tv_strength = (TextView) view.findViewById(R.id.tv_strength);
            ll_list = (LinearLayout) view.findViewById(R.id.ll_list);
        }
    }
}
