/*
 * A RecyclerView version of the segment list. Each bound row shows the stage's duration in minutes
 * and its strength as three zero-padded digits. Its add and reduce buttons call a
 * SetCurrentOnclick listener with the direction, the stage and the position. Strength is read from
 * the data at bind time, so a change to a stage's strength shows once that row is bound again.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.bean.TreatmentDoctorStage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SetCurrentAdapterNew extends RecyclerView.Adapter<SetCurrentAdapterNew.BodyHolder> {
    private Context mcontext;
    private final LayoutInflater mLayoutInflater;
    private List<TreatmentDoctorStage> mData;
    DecimalFormat df = new DecimalFormat("#000");
    SetCurrentOnclick mSetCurrentOnclick;

    public SetCurrentAdapterNew(Context context) {
        this.mLayoutInflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
        mcontext = context;
    }

    /**
     * When data is given, the adapter uses that very list instead of a copy, so the caller and
     * later addData calls share it. A null list falls back to an empty one.
     */
    public SetCurrentAdapterNew(Context context, @Nullable List<TreatmentDoctorStage> data) {
        mcontext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
        if (data != null) {
            mData = data;
        }
    }

    public void addData(List<TreatmentDoctorStage> list) {
        // Copying first matters when list is the same object as mData, which the second
        // constructor makes possible: clearing mData would otherwise empty list before addAll
        // reads it.
        List<TreatmentDoctorStage> items = new ArrayList<>(list);
        mData.clear();
        mData.addAll(items);
        Log.e("@@@@@@", list.size() + "==" + list.toString());
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BodyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BodyHolder(mLayoutInflater.inflate(R.layout.item_set_current, parent, false));
    }

    public void setmSetCurrentOnclick(SetCurrentOnclick mSetCurrentOnclick) {
        this.mSetCurrentOnclick = mSetCurrentOnclick;
    }

    @Override
    public void onBindViewHolder(@NonNull BodyHolder holder, int position) {
        TreatmentDoctorStage dataValue = mData.get(position);
        holder.tv_time.setText(dataValue.sortTimeLong + "分钟");
        // The "#000" pattern pads the strength, so 7 shows as "007".
        String str = df.format(dataValue.strength);
        holder.tv_strength.setText(str);
        holder.iv_Add.setOnClickListener(new View.OnClickListener() {
            // 为每个卡片上的按钮设置监听器
            @Override
            public void onClick(View v) {

                // The listener must be set before a tap. The position passed is the one captured
                // at bind time.
                mSetCurrentOnclick.setCurrentOnclick(true, dataValue, position);

            }
        });

        holder.iv_Reduce.setOnClickListener(new View.OnClickListener() {
            // 为每个卡片上的按钮设置监听器
            @Override
            public void onClick(View v) {

                mSetCurrentOnclick.setCurrentOnclick(false, dataValue, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Ids are the positions themselves, so they change whenever items shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    class BodyHolder extends RecyclerView.ViewHolder {
        public TextView tv_time;
        ImageView iv_Add;
        ImageView iv_Reduce;
        public TextView tv_strength;

        BodyHolder(View view) {
            super(view);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            iv_Add = (ImageView) view.findViewById(R.id.iv_Add);
            iv_Reduce = (ImageView) view.findViewById(R.id.iv_Reduce);
            tv_strength = (TextView) view.findViewById(R.id.tv_strength);

        }


    }

    public interface SetCurrentOnclick {
        void setCurrentOnclick(boolean b, TreatmentDoctorStage treatmentDoctorStage, int position);
    }

}
