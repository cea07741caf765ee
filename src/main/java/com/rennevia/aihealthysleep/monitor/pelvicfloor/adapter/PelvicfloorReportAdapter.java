/*
 * Lists assessment reports in reverse of the order given, each row showing the formatted start
 * time and a localized result text. getResults maps the numeric AssessmentResults code to one of
 * six strings, with "--" for anything else. addData replaces the content and refreshes the list.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.PelvicfloorReport;
import com.rennevia.utils.timeutils.TimeHelp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 评估报告
 */
public class PelvicfloorReportAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<PelvicfloorReport> mData;
    private Context mcontext;

    public PelvicfloorReportAdapter(Context mcontext) {
        mInflater = LayoutInflater.from(mcontext);
        mData = new ArrayList<PelvicfloorReport>();
        this.mcontext = mcontext;
    }

    public void addData(List<PelvicfloorReport> list) {
        mData.clear();
        mData.addAll(list);
        // As in the record list, the last report passed in becomes row 0.
        Collections.reverse(mData);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public PelvicfloorReport getItem(int position) {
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
            convertView = mInflater.inflate(R.layout.item_prlvicfloor_report_list, null, false);
            holder = new BodyHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BodyHolder) convertView.getTag();
        }
        PelvicfloorReport app = getItem(position);

        // Uses TimeHelp.parseTimeString_new_, a different formatter from the one the record and
        // train lists use.
        holder.tv_Time.setText(TimeHelp.parseTimeString_new_(app.StartTime));
        // The result code is converted through getResults on every bind, so the label follows the
        // current locale's resources.
        holder.tv_Results.setText(getResults(app.AssessmentResults));
        return convertView;
    }

    /**
     * Codes 0 through 5 map in order to pelvic_floor_appraise1 through pelvic_floor_appraise6, so
     * code 3 gives appraise4. Negative codes or codes above 5 fall through the switch and give
     * "--".
     */
    public String getResults(int AssessmentResults){
        switch (AssessmentResults) {
            case 0:
                return mcontext.getString(R.string.pelvic_floor_appraise1);
            case 1:
                return mcontext.getString(R.string.pelvic_floor_appraise2);
            case 2:
                return mcontext.getString(R.string.pelvic_floor_appraise3);
            case 3:
                return mcontext.getString(R.string.pelvic_floor_appraise4);
            case 4:
                return mcontext.getString(R.string.pelvic_floor_appraise5);
            case 5:
                return mcontext.getString(R.string.pelvic_floor_appraise6);
        }
        return "--";
    }

    /**
     * Caches the row's two text views so recycled rows skip findViewById.
     */
    class BodyHolder {
        public TextView tv_Time;
        public TextView tv_Results;

        public BodyHolder(View view) {
            tv_Time = (TextView) view.findViewById(R.id.tv_Time);
            tv_Results = (TextView) view.findViewById(R.id.tv_Results);
        }
    }
}
