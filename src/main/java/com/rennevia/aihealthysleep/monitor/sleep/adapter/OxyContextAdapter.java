/*
 * Feeds a four-column table of fixed reference text to a list view: each OxygenContext is one row,
 * and its four fields fill the four text views of the item layout. The constructor seeds three
 * rows, a header row read from string resources and two rows of range labels, so the table shows
 * without any call to addData.
 */
package com.rennevia.aihealthysleep.monitor.sleep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.monitor.sleep.bean.OxygenContext;

import java.util.ArrayList;
import java.util.List;

public class OxyContextAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Row order is display order, with the header at index 0.
     */
    private List<OxygenContext> mOxygenContext;
    Context mcontext;

    public OxyContextAdapter(Context context) {
        this.mcontext = context;
        this.mInflater = LayoutInflater.from(context);
        mOxygenContext = new ArrayList<OxygenContext>();
        // Header row; its texts come from resources, so they follow the app's language.
        OxygenContext oxygenContext=new OxygenContext();
        oxygenContext.setContext1(mcontext.getString(R.string.sleep_watch_knowledge_ox4));
        oxygenContext.setContext2(mcontext.getString(R.string.sleep_watch_knowledge_ox5));
        oxygenContext.setContext3(mcontext.getString(R.string.sleep_watch_knowledge_ox6));
        oxygenContext.setContext4(mcontext.getString(R.string.sleep_watch_knowledge_ox7));
        mOxygenContext.add(oxygenContext);
        // Numeric bands, one per column, lined up under the header columns.
        OxygenContext oxygenContext1=new OxygenContext();
        oxygenContext1.setContext1("<5");
        oxygenContext1.setContext2("5-15");
        oxygenContext1.setContext3("15-30");
        oxygenContext1.setContext4(">30");
        mOxygenContext.add(oxygenContext1);
        // Percentage bands in the same column order, so the first column pairs ">=90%" with "<5"
        // and the last pairs "<80%" with ">30".
        OxygenContext oxygenContext2=new OxygenContext();
        oxygenContext2.setContext1(">=90%");
        oxygenContext2.setContext2("85%-90%");
        oxygenContext2.setContext3("80%-85%");
        oxygenContext2.setContext4("<80%");
        mOxygenContext.add(oxygenContext2);
    }


    /**
     * Replaces every row, including the seeded header and band rows, with the given list, which
     * must not be null.
     */
    public void addData(List<OxygenContext> mSleepInfoList) {
        this.mOxygenContext.clear();
        this.mOxygenContext.addAll(mSleepInfoList);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mOxygenContext.size();
    }

    @Override
    public OxygenContext getItem(int position) {
        return mOxygenContext.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates only when no recycled view is offered; the holder stored as the tag saves the
        // four lookups when a view is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_oxygen_distribution_new, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final OxygenContext sleepInfo = getItem(position);
        viewHolder.tv_context1.setText(sleepInfo.context1);
        viewHolder.tv_context2.setText(sleepInfo.context2);
        viewHolder.tv_context3.setText(sleepInfo.context3);
        viewHolder.tv_context4.setText(sleepInfo.context4);

        return convertView;
    }
    public static class ViewHolder {
        TextView tv_context1, tv_context2, tv_context3, tv_context4;
        ViewHolder(View view) {
            tv_context1 = (TextView) view.findViewById(R.id.tv_context1);
            tv_context2 = (TextView) view.findViewById(R.id.tv_context2);
            tv_context3 = (TextView) view.findViewById(R.id.tv_context3);
            tv_context4 = (TextView) view.findViewById(R.id.tv_context4);
        }
    }
}
