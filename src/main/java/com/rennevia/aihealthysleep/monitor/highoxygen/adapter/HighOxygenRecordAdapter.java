/*
 * Shows a list of high-oxygen measurement records. addData fills the record list, and getView
 * wraps each inflated row layout in a ZQView and binds one HighOxygenData to it. Each row gets the
 * time, duration, altitude, place, a training badge, and heart and oxygen extremes coloured by
 * getHeartColor and getOxygenColor. A tap on a row's delete area passes that row's record to the
 * callback given to setmDeleteOnClick, so that callback must be set before any row can be tapped.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.HighOxygenData;
import com.rennevia.aihealthysleep.oxygen.widget.ZQView;
import com.rennevia.utils.timeutils.TimeHelp;

import java.util.ArrayList;
import java.util.List;

public class HighOxygenRecordAdapter extends BaseAdapter {

    /**
     * Backing list for getCount and getItem; it starts empty and only addData changes it.
     */
    private List<HighOxygenData> mOxygenData;
    private LayoutInflater mInflater;
    Context mcontext;
    DeleteOnClick mDeleteOnClick;
    public HighOxygenRecordAdapter(Context context){
        mcontext = context;
        mInflater = LayoutInflater.from(context);
        mOxygenData = new ArrayList<>();
    }

    public void setmDeleteOnClick(DeleteOnClick onClick )
    {
        mDeleteOnClick = onClick;
    }
    /**
     * 添加数据
     */
    public void  addData(List<HighOxygenData> data,boolean isDate){
        // isDate true replaces the whole list with data; false appends data after the existing
        // records.
        if(isDate)
        {
            mOxygenData.clear();
        }
        // Null data adds nothing, but a clear before it is still announced.
        if(data != null ){
            mOxygenData.addAll(data);
        }
        // Without this the ListView keeps its old count and rows and never calls getView for the
        // new items.
        notifyDataSetChanged();


    }

    @Override
    public int getCount() {
        return mOxygenData.size();
    }

    @Override
    public HighOxygenData getItem(int position) {
        return mOxygenData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever the list is cleared or refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is always a ZQView, because getView returns the wrapper and not
        // the inflated layout.
        ZQView view = (ZQView) convertView;
        ViewHolder hold ;
        if( view ==null) {
            // convertView is reused here to hold the inflated row layout, which becomes the
            // ZQView's content; the holder then looks up child views through the wrapper.
            convertView = mInflater.inflate(R.layout.item_highoxygen_list, null, false);
            view = new ZQView(mcontext);
            view.setContentView(convertView);
            view.setItemHeight(120.0F);
            hold  = new ViewHolder(view);
            // The holder rides on the wrapper's tag, so recycled rows skip every findViewById.
            view.setTag(hold);
        }
        else {
            hold = (ViewHolder)view.getTag();
        }
        final HighOxygenData item = getItem(position);
        view.shrink();
        // Only the exact string "0" gets the remind icon; any other value gets the more icon, and
        // isRead must not be null.
        if(item.isRead.equals("0")) {
            hold.iv_red.setImageResource(R.mipmap.commen_ic_remind);
        }else{
            hold.iv_red.setImageResource(R.mipmap.commen_ic_more);
        }
        hold.tv_textTime.setText(TimeHelp.parseTimeString(item.oxygenTimeTest));
        hold.tv_timeLong.setText(item.timeLong);
        hold.tv_Altitude.setText("海拔" + "  "+ item.Altitude +"m");
        // A city stored as the text "null" counts as missing; district is not checked, so a null
        // district shows as, e.g., "Beijing(null)".
        if(item.city != null && !item.city.equals("null")) {
            hold.tv_Locale.setText(item.city +"("+ item.district +")");
        }else{
            hold.tv_Locale.setText("...(...)");
        }

        // Modes 1 and 2 show a vertical badge with one character per line; any other mode uses
        // INVISIBLE, so the badge still keeps its space in the row.
        if(item.trainingMode == 1 ) {
            hold.tv_Training.setVisibility(View.VISIBLE);
            hold.tv_Training.setBackgroundResource(R.mipmap.youxiyang);
            hold.tv_Training.setText("+\n呼\n吸\n训\n练");
        }else if(item.trainingMode == 2)
        {
            hold.tv_Training.setVisibility(View.VISIBLE);
            hold.tv_Training.setBackgroundResource(R.mipmap.youhuxi);
            hold.tv_Training.setText("+\n吸\n氧\n测\n量");
        }
        else{
            hold.tv_Training.setVisibility(View.INVISIBLE);
        }
        // The listener is set again on every bind so that a recycled row deletes the item it now
        // shows, captured through the final local.
        hold.rl_deleteHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeleteOnClick.deleteOnClick(item );
            }
        });
        hold.tv_heartMini.setTextColor(getHeartColor(item.heartMini));
        // Joining with "" turns the int into text; setText(int) would treat the number as a string
        // resource id.
        hold.tv_heartMini.setText("" + item.heartMini);

        hold.tv_heartMax.setTextColor(getHeartColor(item.heartMax));
        hold.tv_heartMax.setText("" + item.heartMax);

        hold.tv_oxygenMax.setTextColor(getOxygenColor(item.oxygenMax));
        hold.tv_oxygenMax.setText("" + item.oxygenMax);

        hold.tv_oxygenMini.setTextColor(getOxygenColor(item.oxygenMini));
        hold.tv_oxygenMini.setText("" + item.oxygenMini);
        return view;
    }

    /**
     * Bands: 0 or less blue (no reading), 1 to 80 red, 81 to 89 orange, 90 and up blue. For
     * example, 85 passes the <=80 test as false and the <90 test as true, so it is orange.
     */
    public int  getOxygenColor(int oxgren){
        if(oxgren <= 0){
            return mcontext.getColor(R.color.text_198EFF) ;
        }else if(oxgren <=80){
            return mcontext.getColor(R.color.bg_EA5050);
        }else if(oxgren<90){ //<90
            return mcontext.getColor(R.color.text_FF8000) ;
        }else{
            return mcontext.getColor(R.color.text_198EFF) ;
        }

    }

    /**
     * 这是心跳的颜色
     */
    public int  getHeartColor(int heart){
        if(heart<=0){
            return mcontext.getColor(R.color.text_198EFF) ;
        }else if(heart<=50){//<=50
            return mcontext.getColor(R.color.bg_EA5050);
        }else if(heart < 60 ){ // <60
            return mcontext.getColor(R.color.text_FF8000) ;
        }else if(heart<=100){//<=100
            return mcontext.getColor(R.color.text_198EFF) ;
        }else if(heart<=120){//<=120
            return mcontext.getColor(R.color.text_FF8000) ;
        }else{//>120
            return mcontext.getColor(R.color.bg_EA5050);
        }
    }

    /**
     * Caches each row's child views so they are looked up once per wrapper.
     */
    public static class ViewHolder{

        TextView tv_textTime , tv_timeLong;
        TextView tv_heartMini , tv_heartMax , tv_oxygenMini , tv_oxygenMax ;
        RelativeLayout rl_deleteHolder;
        ImageView  iv_red;
        TextView tv_Altitude , tv_Locale;
        TextView tv_Training;
        ViewHolder(View convertView){
            tv_textTime = (TextView)convertView.findViewById(R.id.tv_textTime);
            tv_timeLong = (TextView)convertView.findViewById(R.id.tv_timeLong);

            tv_oxygenMax = (TextView)convertView.findViewById(R.id.tv_oxygenMax);
            tv_heartMax = (TextView)convertView.findViewById(R.id.tv_heartMax);

            tv_oxygenMini = (TextView)convertView.findViewById(R.id.tv_oxygenMini);
            tv_heartMini = (TextView)convertView.findViewById(R.id.tv_heartMini);

            rl_deleteHolder = (RelativeLayout)convertView.findViewById(R.id.rl_deleteHolder);
            iv_red = (ImageView)convertView.findViewById(R.id.iv_red);


            tv_Altitude = (TextView)convertView.findViewById(R.id.tv_Altitude);
            tv_Locale = (TextView)convertView.findViewById(R.id.tv_Locale);
            tv_Training = (TextView)convertView.findViewById(R.id.tv_Training);
        }

    }

    /**
     * Gets the record of the row whose delete area was tapped.
     */
    public interface DeleteOnClick{
        void deleteOnClick(HighOxygenData data);
    }

}
