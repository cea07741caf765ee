/*
 * Shows a list of treatment stages, one row per stage. Each row has a one-based stage number, the
 * stage's detail names stacked one per line, and a status label with a colored dot chosen from the
 * stage's state. Callers replace the whole list through addData, which copies the given items into
 * the adapter's own list and asks the list view to redraw. getView reuses recycled rows through a
 * holder kept in the row's tag, so the view lookups run only once per inflated row.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.DistinctTreatmentDoctorStage;

import java.util.ArrayList;
import java.util.List;

public class PlanDetailsAdapter extends BaseAdapter {
    /**
     * Owned by the adapter: addData empties and refills it instead of keeping the caller's list,
     * so later changes to that list do not show here.
     */
    List<DistinctTreatmentDoctorStage> mData;
    private Context mcontext;
    private LayoutInflater mInflater;

    public PlanDetailsAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
        this.mcontext = context;
    }

    public void addData(List<DistinctTreatmentDoctorStage> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public DistinctTreatmentDoctorStage getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the four row views, found once when the row is inflated.
     */
    class BodyHolder {
        public TextView tv_Id;
        public TextView tv_details;
        public TextView tv_statueColor;
        public TextView tv_status;

        public BodyHolder(View view) {
            this.tv_Id = (TextView) view.findViewById(R.id.tv_Id);
            this.tv_details = (TextView) view.findViewById(R.id.tv_details);
            this.tv_statueColor = (TextView) view.findViewById(R.id.tv_statueColor);
            this.tv_status = (TextView) view.findViewById(R.id.tv_status);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        BodyHolder holder = null;

        // A null convertView means no row is free to recycle. The holder is stored as the tag so
        // the else branch can fetch it instead of searching the view tree again.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.item_plan_details, null, false);
            holder = new BodyHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BodyHolder) convertView.getTag();
        }
        DistinctTreatmentDoctorStage dataValue = getItem(position);

        // Stage numbers are zero-based in the data, so stage 0 shows as "1". The int sum runs
        // before the string join.
        holder.tv_Id.setText(dataValue.stage +1+"");
        String details="";
        // Joins the sortName values with newlines and leaves none after the last one; names A, B,
        // C give "A\nB\nC". An empty details list leaves the text empty.
        for (int i = 0; i < dataValue.details.size(); i++) {
            if (i == dataValue.details.size() - 1)
                details = details + dataValue.details.get(i).sortName;
            else
                details = details + dataValue.details.get(i).sortName + "\n";
        }
        holder.tv_details.setText(details);
        // State 0 gets the red dot and state 1 the green one; every other value falls through to
        // the orange one.
        if(dataValue.state==0)
        {
            holder.tv_status.setText("未开始");
            holder.tv_statueColor.setBackground(mcontext.getDrawable(R.drawable.shape_oval_red));

        }
        else if(dataValue.state==1)
        {
            holder.tv_status.setText("已完成");
            holder.tv_statueColor.setBackground(mcontext.getDrawable(R.drawable.shape_oval_green));

        }else
        {
            holder.tv_status.setText("未完成");
            holder.tv_statueColor.setBackground(mcontext.getDrawable(R.drawable.shape_oval_orange));

        }

        return convertView;
    }
}
