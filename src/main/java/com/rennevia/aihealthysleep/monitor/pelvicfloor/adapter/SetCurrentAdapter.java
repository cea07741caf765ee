/*
 * Lists stimulation time segments in a ListView. Each row shows a duration in minutes plus add and
 * reduce buttons, which report back through a SetCurrentOnclick listener set by the caller. The
 * adapter does not change strength itself: the listener receives the row view, the direction and
 * the stage. A new strength can be written into a row through updateView with that row view, or
 * through updateItem with a list position. Both format the value as at least three zero-padded
 * digits, and updateItem does nothing until setListView has been called.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.TreatmentDoctorStage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SetCurrentAdapter extends BaseAdapter {
    private Context mcontext;
    private LayoutInflater mInflater;
    private List<TreatmentDoctorStage> mData;
    /**
     * The pattern pads to at least three digits, so 5 shows as "005" and 42 as "042". Larger
     * values keep all their digits, so 1234 shows as "1234".
     */
    DecimalFormat df = new DecimalFormat("#000");
    /**
     * Must be set before any add or reduce button is tapped, because the click handlers call it
     * directly.
     */
    SetCurrentOnclick mSetCurrentOnclick;
    private ListView mListView;

    public void setListView(ListView mListView) {
        this.mListView = mListView;
    }

    public void setmSetCurrentOnclick(SetCurrentOnclick mSetCurrentOnclick) {
        this.mSetCurrentOnclick = mSetCurrentOnclick;
    }

    public SetCurrentAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
        this.mcontext = context;
    }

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

    class BodyHolder {
        public TextView tv_time;
        ImageView iv_Add;
        ImageView iv_Reduce;
        public TextView tv_strength;

        public BodyHolder(View view) {
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            iv_Add = (ImageView) view.findViewById(R.id.iv_Add);
            iv_Reduce = (ImageView) view.findViewById(R.id.iv_Reduce);
            tv_strength = (TextView) view.findViewById(R.id.tv_strength);

        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BodyHolder holder = null;

        if (convertView == null) {
                     // Inflating through the hosting Activity means the context given to the
                     // constructor must be an Activity, or the cast throws.
                     convertView = ((Activity) mcontext).getLayoutInflater().inflate(R.layout.item_set_current, parent, false);
            holder = new BodyHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BodyHolder) convertView.getTag();
        }
        TreatmentDoctorStage dataValue = getItem(position);

        holder.tv_time.setText(dataValue.sortTimeLong + "分钟");


          // The listeners capture this row view, the item and the position. They are replaced on
          // each bind, so a recycled row reports its current item.
          View finalConvertView = convertView;
        holder.iv_Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // true marks the add button and false the reduce button.
                mSetCurrentOnclick.setCurrentOnclick(finalConvertView,true,dataValue,position);
            }
        });
        holder.iv_Reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mSetCurrentOnclick.setCurrentOnclick(finalConvertView,false,dataValue,position);
            }
        });
        return convertView;
    }
    public interface SetCurrentOnclick {
        void setCurrentOnclick(View view,boolean b,TreatmentDoctorStage treatmentDoctorStage,int position);
    }



    public void updateItem(int value, int pos) {
        if (mListView == null) {
            return;
        }
        // getChildAt counts only the rows that are attached, so the adapter position is shifted by
        // the first visible position. With rows 10 to 15 on screen, position 12 maps to child 2. A
        // row scrolled off screen gives null and is skipped.
        final View view = mListView.getChildAt(pos - mListView.getFirstVisiblePosition());
        if (view == null) {
            return;
        }

        String str = df.format(value);

        TextView tv_strength = view.findViewById(R.id.tv_strength);

        tv_strength.setText(str);

    }

    public void updateView(View view, int value, int position) {
        if (view == null) {
            return;
        }
        String str = df.format(value);

        // Relies on the view being a row built by getView, whose tag is a BodyHolder.
        BodyHolder holder = (BodyHolder) view.getTag();
        holder.tv_strength = view.findViewById(R.id.tv_strength);
        holder.tv_strength.setText(str);



    }
}
