/*
 * Feeds a three-column table of ranges, percentages and durations to a list view. addData builds a
 * header row from string resources, chosen by the type given at construction, and places it before
 * the supplied OxygenDistribution rows. getView then writes each row's range, percentage and time
 * into the item layout. Until addData is called the list is empty and no header shows.
 */
package com.rennevia.aihealthysleep.monitor.sleep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.monitor.sleep.bean.OxygenDistribution;

import java.util.ArrayList;
import java.util.List;

public class OxyRangeAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<OxygenDistribution> mOxygenDistribution;
    Context mcontext;
    /**
     * 1 selects the blood oxygen header text; any other value selects the pulse rate text.
     */
    private int type;

    public OxyRangeAdapter(Context context,int type1) {
        this.mcontext = context;
        this.mInflater = LayoutInflater.from(context);
        mOxygenDistribution = new ArrayList<OxygenDistribution>();
        this.type=type1;
    }

    /**
     * Each call rebuilds the list from scratch with the header first, so the count is the input
     * size plus one: four bands give five rows. The list must not be null.
     */
    public void addData(List<OxygenDistribution> mSleepInfoList) {
        this.mOxygenDistribution.clear();
        OxygenDistribution oxygenDistribution = new OxygenDistribution();
        if (this.type==1){
            oxygenDistribution.setRange(mcontext.getString(R.string.sleep_watch_range));//blood oxygen range
            oxygenDistribution.setPercentage(mcontext.getString(R.string.sleep_watch_percentage));
            oxygenDistribution.setTime( mcontext.getString(R.string.sleep_watch_longtime));
        }else {
            oxygenDistribution.setRange(mcontext.getString(R.string.sleep_watch_pr_range));//pulse rate range
            oxygenDistribution.setPercentage(mcontext.getString(R.string.sleep_watch_percentage));//percentage
            oxygenDistribution.setTime( mcontext.getString(R.string.sleep_watch_longtime));//time length
        }
        mOxygenDistribution.add(oxygenDistribution);
        // Data rows follow the header in the caller's order.
        this.mOxygenDistribution.addAll(mSleepInfoList);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mOxygenDistribution.size();
    }

    @Override
    public OxygenDistribution getItem(int position) {
        return mOxygenDistribution.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_oxygen_distribution, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final OxygenDistribution sleepInfo = getItem(position);
        // The header row goes through the same binding as the data rows, since it is also an
        // OxygenDistribution.
        viewHolder.tv_Percentage.setText(sleepInfo.percentage);
        viewHolder.tv_Time.setText(sleepInfo.time);
        viewHolder.tv_Range.setText(sleepInfo.Range);

        return convertView;
    }
    public static class ViewHolder {
        TextView tv_Time, tv_Percentage, tv_Range;
        ViewHolder(View view) {
            tv_Time = (TextView) view.findViewById(R.id.tv_Time);
            tv_Percentage = (TextView) view.findViewById(R.id.tv_Percentage);
            // The range view's ID in the layout is tv_tange.
            tv_Range = (TextView) view.findViewById(R.id.tv_tange);
        }
    }
}
