/*
 * Lists treatment plans as single-choice rows, each with a name, an optional summary line, and an
 * icon that marks the selected row. The id given to the constructor picks which rules apply to the
 * summary line, and setThisPosition moves the selection and redraws. Plan names are matched
 * against string resources to pick out three special entries: the doctor's plan, the custom plan
 * and the entry that shows a more arrow. The name in the data must equal the localized resource
 * text for those rules to apply.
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
import com.rennevia.aihealthysleep.main.db.bean.ChooseTreatmentInfo;

import java.util.ArrayList;
import java.util.List;

public class TreatmentPlanAdapter extends BaseAdapter {
    Context mcontext;
    List<ChooseTreatmentInfo> minfo = new ArrayList<>();

    private LayoutInflater mInflater;

    /**
     * Selects the display mode in getView; only 0, 2, 3 and 4 have branches.
     */
    private int treatmentId = 0;

    public TreatmentPlanAdapter(Context context, int id) {
        this.mcontext = context;
        this.treatmentId = id;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Index of the selected row. It starts at the first row and is not changed when addData
     * replaces the list.
     */
    private int thisPosition = 0;

    public int getthisPosition() {
        return thisPosition;
    }

    public void setThisPosition(int thisPosition) {
        this.thisPosition = thisPosition;
        notifyDataSetChanged();
    }

    public void addData(List<ChooseTreatmentInfo> list) {
        minfo.clear();
        minfo.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return minfo.size();
    }

    @Override
    public ChooseTreatmentInfo getItem(int position) {

        return minfo.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_treatmentplan_list, null, false);
            holder.tv_treatmentName = (TextView) convertView.findViewById(R.id.tv_treatmentName);
            holder.tv_plan = (TextView) convertView.findViewById(R.id.tv_plan);
            holder.iv_Select = (ImageView) convertView.findViewById(R.id.iv_Select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChooseTreatmentInfo Value = getItem(position);

        // Mode 0 hides the summary for the doctor's plan and otherwise builds it from interval,
        // session count, total and total time.
        if (treatmentId == 0) {
            holder.tv_treatmentName.setText(Value.treatmentName);

            if (Value.treatmentName.equals(mcontext.getString(R.string.pelvic_floor_treatment_plan_doctororder)))// 医生治疗计划选项不显示数字
                holder.tv_plan.setVisibility(View.GONE);
            else {
                holder.tv_plan.setVisibility(View.VISIBLE);
                holder.tv_plan.setText(mcontext.getString(R.string.pelvic_floor_treatment_numbertips_n, Value.interval, Value.treatmentNum, Value.treatmentTotal, Value.timeTotal));
            }

        } else if (treatmentId == 2){
            holder.tv_plan.setVisibility(View.GONE);
            holder.tv_treatmentName.setText(Value.treatmentName);
        } else if ( treatmentId == 3 )
        {holder.tv_treatmentName.setText(Value.treatmentName);
            holder.tv_plan.setVisibility(View.VISIBLE);
            if (Value.treatmentName.equals(mcontext.getString(R.string.pelvic_floor_treatment_plan_custom)))// 自定义方案不显示数字
                holder.tv_plan.setVisibility(View.GONE);
            else if (Value.treatmentName.equals(mcontext.getString(R.string.pelvic_floor_treatment_plan_doctororder))) {
                if (Value.treatmentTotal == 0)
                    holder.tv_plan.setText(mcontext.getString(R.string.pelvic_floor_input_plan));
                else

                    holder.tv_plan.setText(mcontext.getString(R.string.pelvic_floor_treatment_numbertips_s, Value.interval, Value.treatmentNum, Value.treatmentTotal, Value.timeTotal));

                holder.tv_plan.setVisibility(View.VISIBLE);

            } else {
                holder.tv_plan.setText(mcontext.getString(R.string.pelvic_floor_treatment_numbertips_n, Value.interval, Value.treatmentNum, Value.treatmentTotal, Value.timeTotal));
                holder.tv_plan.setVisibility(View.VISIBLE);

            }
        } else if(treatmentId == 4) {
            holder.tv_plan.setVisibility(View.VISIBLE);
            holder.tv_treatmentName.setText(Value.treatmentName);
            holder.tv_plan.setText(mcontext.getString(R.string.pelvic_floor_treatment_numbertips_n, Value.interval, Value.treatmentNum, Value.treatmentTotal, Value.timeTotal));

            if (Value.treatmentName.equals(mcontext.getString(R.string.pelvic_floor_treatment_plan_custom)))// 自定义方案不显示数字
                holder.tv_plan.setVisibility(View.GONE);
            else holder.tv_plan.setVisibility(View.VISIBLE);
        }

        // Runs after the mode branches, so this entry's summary is hidden in every mode.
        if (Value.treatmentName.equals(mcontext.getString(R.string.pelvic_floor_treatment_plan_f)))
            holder.tv_plan.setVisibility(View.GONE);

        // The icon is set on every bind, so a recycled row that was once selected loses its mark
        // when it shows another position.
        if (getthisPosition() == position) {
            holder.iv_Select.setImageResource(R.mipmap.me_ic_connect);
        } else {
            holder.iv_Select.setImageResource(R.mipmap.me_ic_ununited);
        }
        // 该选项显示更多箭头
        if (Value.treatmentName.equals(mcontext.getString(R.string.pelvic_floor_treatment_plan_f)))
            holder.iv_Select.setImageResource(R.mipmap.commen_ic_more);

        return convertView;
    }

    /**
     * Filled once in getView and stored as the row's tag.
     */
    public static class ViewHolder {
        public TextView tv_treatmentName;
        public TextView tv_plan;
        public ImageView iv_Select;
    }
}
