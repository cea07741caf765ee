/*
 * RecyclerView adapter for rows of the oxygen distribution layout, each with range, percentage and
 * time text views. onCreateViewHolder inflates a row and looks up its three views once, storing
 * them in the holder.
 */
package com.rennevia.aihealthysleep.monitor.sleep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.monitor.sleep.bean.OxygenDistribution;

import java.util.ArrayList;
import java.util.List;

public class OxygenDistributionApater extends RecyclerView.Adapter<OxygenDistributionApater.ViewHolder>{

    private Context mContext;
    private List<OxygenDistribution> mDatas;
    private OnRecyclerItemClickListener monItemClickListener;
    private LayoutInflater mInflater;

    /**
     * Stores the row click listener; a later call replaces it.
     */
    public void setItemClickListener(OnRecyclerItemClickListener listener){
        this.monItemClickListener = listener;
    }

    public interface OnRecyclerItemClickListener{
        void onItemClick(int position);
    }

    /**
     * Holds the three text views, which onCreateViewHolder assigns after construction rather than
     * this constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_Time, tv_Percentage, tv_Range;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * A null list is replaced by an empty one; otherwise the caller's list is kept by reference,
     * not copied, so later changes to it are seen here.
     */
    public OxygenDistributionApater(Context context, List<OxygenDistribution> datas){
        mInflater = LayoutInflater.from(context);
        this.mContext =context;
        if (datas == null) {
            this.mDatas = new ArrayList<OxygenDistribution>();
        } else {
            this.mDatas = datas;
        }
    }

    @Override
    public OxygenDistributionApater.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //用来载入item的layout，并返回相应的viewHolder
        View v = mInflater.inflate(R.layout.item_oxygen_distribution, parent, false);
        // The views are looked up once per created row so that binding can reuse them without
        // searching the layout again.
        OxygenDistributionApater.ViewHolder mViewHolder = new OxygenDistributionApater.ViewHolder(v);
        mViewHolder.tv_Time = (TextView) v.findViewById(R.id.tv_Time);
        mViewHolder.tv_Percentage = (TextView) v.findViewById(R.id.tv_Percentage);
        mViewHolder.tv_Range = (TextView) v.findViewById(R.id.tv_tange);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(final OxygenDistributionApater.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 4;
    }
}
