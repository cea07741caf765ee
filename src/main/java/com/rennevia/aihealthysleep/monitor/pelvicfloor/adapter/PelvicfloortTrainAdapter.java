/*
 * Lists training records in reverse of the order given, each row showing start time, duration,
 * disease with plan, a count and a training-stage label. Free-training plans ("自由训练") hide both
 * the count and the stage; custom plans ("自定义") hide only the count. For all other plans the stage
 * comes from the completed count before the "/" in TreatmentNumber, using fixed ranges. addData
 * replaces the content and refreshes.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.PelvicfloorRecord;
import com.rennevia.utils.timeutils.TimeHelp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 训练记录
 */
public class PelvicfloortTrainAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<PelvicfloorRecord> mData;
    private Context mcontext;

    public PelvicfloortTrainAdapter(Context mcontext) {
        mInflater = LayoutInflater.from(mcontext);
        mData = new ArrayList<PelvicfloorRecord>();
        this.mcontext = mcontext;
    }

    public void addData(List<PelvicfloorRecord> list) {
        mData.clear();
        mData.addAll(list);
        // The last record passed in becomes row 0.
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
            convertView = mInflater.inflate(R.layout.item_prlvicfloor_train_list, null, false);
            holder = new BodyHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BodyHolder) convertView.getTag();
        }
        PelvicfloorRecord app = getItem(position);

        holder.tv_testTime.setText(TimeHelp.parseTimeString_new(app.StartTime));
        holder.tv_timeLong.setText(app.timeLong);
        // plan is dereferenced here and in the checks below, so every record needs a non-null
        // plan.
        holder.tv_plan.setText(app.disease + "(" + app.plan + ")");

        // The count text is set only when the view is shown; hidden rows keep whatever text they
        // held before.
        if (app.plan.contains("自由训练") || app.plan.contains("自定义")) {
            holder.tv_number.setVisibility(View.GONE);
        } else {
            holder.tv_number.setVisibility(View.VISIBLE);
            holder.tv_number.setText(app.TreatmentNumber);
        }

        // Without a count there is no stage to derive, whatever the plan.
        if (app.TreatmentNumber == null || app.TreatmentNumber.length() == 0) {
            holder.tv_stage.setVisibility(View.GONE);
        } else {
            if (app.plan.contains("自由训练")) {
                // The text is cleared as well as hidden, so a recycled row carries no old stage.
                holder.tv_stage.setText("");
                holder.tv_stage.setVisibility(View.GONE);
            } else {
                // 根据已完成次数确定所处阶段
                int count = Integer.parseInt(app.TreatmentNumber.split("/")[0]);
                // The count is the integer before the first "/", for example "12/21" gives 12, and
                // text that is not a number there throws NumberFormatException. Stages by count: 0
                // or less hidden, 1 to 3 stage 1, 4 to 9 stage 2, 10 to 15 stage 3, 16 to 21 stage
                // 4, and above 21 hidden. So "12/21" shows stage 3 and "22/21" shows none.
                if (count <= 0) {
                    holder.tv_stage.setText("");
                    holder.tv_stage.setVisibility(View.GONE);
                } else if (count <= 3) {
                    holder.tv_stage.setVisibility(View.VISIBLE);
                    holder.tv_stage.setText(mcontext.getString(R.string.pelvic_floor_stage1));
                } else if (count <= 9) {
                    holder.tv_stage.setVisibility(View.VISIBLE);
                    holder.tv_stage.setText(mcontext.getString(R.string.pelvic_floor_stage2));
                } else if (count <= 15) {
                    holder.tv_stage.setVisibility(View.VISIBLE);
                    holder.tv_stage.setText(mcontext.getString(R.string.pelvic_floor_stage3));
                } else if (count <= 21) {
                    holder.tv_stage.setVisibility(View.VISIBLE);
                    holder.tv_stage.setText(mcontext.getString(R.string.pelvic_floor_stage4));
                } else {
                    holder.tv_stage.setText("");
                    holder.tv_stage.setVisibility(View.GONE);
                }
            }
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
        public TextView tv_stage;

        public BodyHolder(View view) {
            tv_testTime = (TextView) view.findViewById(R.id.tv_testTime);
            tv_timeLong = (TextView) view.findViewById(R.id.tv_timeLong);
            tv_plan = (TextView) view.findViewById(R.id.tv_plan);
            tv_number = (TextView) view.findViewById(R.id.tv_number);
            tv_stage = (TextView) view.findViewById(R.id.tv_stage);
        }
    }
}
