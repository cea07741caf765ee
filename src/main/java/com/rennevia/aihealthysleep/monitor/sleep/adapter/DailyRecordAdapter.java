/*
 * Shows stored sleep records in a list view, one row per record, each wrapped in a ZQView that
 * holds the inflated item layout. Callers load records through one of the addData overloads and
 * may reorder them with Sort. The list view then pulls rows through getView, which fills in the
 * date, time, report kind, read state, device user ID and the oxygen and heart rate figures. Each
 * row's delete area passes that row's record to the listener set with setmDeleteOnClick.
 */
package com.rennevia.aihealthysleep.monitor.sleep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.SleepInfo;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperSleepInfo;
import com.rennevia.aihealthysleep.oxygen.widget.ZQView;
import com.rennevia.utils.timeutils.TimeHelp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DailyRecordAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<SleepInfo> mSleepInfoList;
    Context mcontext;
    DeleteOnClick mDeleteOnClick;
    /**
     * Pads the device user ID to at least two digits: 7 becomes "ID:07", while 123 stays "ID:123".
     */
    DecimalFormat df = new DecimalFormat("#00");
    DaoHelperSleepInfo mDaoHelperSleepInfo;

    public static class ViewHolder {
        public TextView      tv_title;//标题
        public TextView      tv_textTime;//测量时间点
        public TextView      tv_timeLong;//测量时间长度
        public TextView      tv_oxygenMax;//最大
        public TextView      tv_heartMax;//最大
        public TextView      tv_oxygenMini;//最小
        public TextView      tv_heartMini;//最小
        public TextView      tv_oxygenAverage;//平均值
        public TextView      tv_heartAverage;//平均值
        public ImageView      iv_red;//箭头
        public TextView      tv_userId;//用户ID
        public TextView      tv_date;//日期
        public RelativeLayout rl_deleteHolder;

        ViewHolder(View view) {
            tv_title=(TextView) view.findViewById(R.id.tv_title);
            tv_textTime = (TextView) view.findViewById(R.id.tv_textTime);
            tv_timeLong = (TextView) view.findViewById(R.id.tv_timeLong);
            tv_oxygenMax = (TextView) view.findViewById(R.id.tv_oxygenMax);
            tv_heartMax = (TextView) view.findViewById(R.id.tv_heartMax);
            tv_oxygenMini = (TextView) view.findViewById(R.id.tv_oxygenMini);
            tv_heartMini = (TextView) view.findViewById(R.id.tv_heartMini);
            tv_oxygenAverage = (TextView) view.findViewById(R.id.tv_oxygenAverage);
            tv_heartAverage= (TextView) view.findViewById(R.id.tv_heartAverage);
            rl_deleteHolder = (RelativeLayout) view.findViewById(R.id.rl_deleteHolder);
            tv_date= (TextView) view.findViewById(R.id.tv_date);
            iv_red= (ImageView) view.findViewById(R.id.iv_red);
            tv_userId= (TextView) view.findViewById(R.id.tv_userId);

        }
    }

    /**
     * Receives the record of the row whose delete area was tapped; the adapter does not remove it
     * from its own list.
     */
    public interface DeleteOnClick{
        void deleteOnClick(SleepInfo sleepInfo);
    }
    public void setmDeleteOnClick(DeleteOnClick mDeleteOnClick){
        this.mDeleteOnClick=mDeleteOnClick;
    }

    public DailyRecordAdapter(Context context) {
        this.mcontext = context;
        this.mInflater = LayoutInflater.from(context);
        mSleepInfoList = new ArrayList<>();
        mDaoHelperSleepInfo=new DaoHelperSleepInfo(mcontext.getApplicationContext());
    }


    /**
     * Replaces all rows with copies of the given references; the list must not be null, since
     * ArrayList.addAll throws on null.
     */
    public void addData(List<SleepInfo> mSleepInfoList) {
        this.mSleepInfoList.clear();
        this.mSleepInfoList.addAll(mSleepInfoList);
        this.notifyDataSetChanged();
    }

    /**
     * With b true the given records replace the current rows, and with b false they are appended;
     * a null list adds nothing but still refreshes the view.
     */
    public void addData(List<SleepInfo> mSleepInfoList,boolean b) {
        if (b){
            this.mSleepInfoList.clear();
        }
        if (mSleepInfoList!=null) {
            this.mSleepInfoList.addAll(mSleepInfoList);
        }
        this.notifyDataSetChanged();
    }
    public void addData(SleepInfo sleepInfo) {
        this.mSleepInfoList.clear();
        this.mSleepInfoList.add(sleepInfo);
        this.notifyDataSetChanged();
    }

    /**
     * Orders records newest first: Long.compare(o2, o1) on oxygenTimeTest puts a record with time
     * 200 ahead of one with 100. There is no notifyDataSetChanged here, so the new order shows
     * only after the next refresh.
     */
    public void Sort() {
        Comparator comp = new Comparator<SleepInfo>() {
            @Override
            public int compare(SleepInfo o1, SleepInfo o2) {
                return  Long.compare(o2.getOxygenTimeTest(), o1.getOxygenTimeTest());
            }
        };
        Collections.sort(mSleepInfoList, comp);

    }
    @Override
    public int getCount() {
        return mSleepInfoList.size();
    }

    @Override
    public SleepInfo getItem(int position) {
        return mSleepInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as IDs, so a record's ID changes when rows are added, cleared or sorted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every row this method returns is a ZQView, so a recycled view can be cast back to one.
        ZQView zqView = (ZQView) convertView;
        ViewHolder viewHolder;
        if (zqView == null) {
            View contentView = mInflater.inflate(R.layout.item_sleeprepor_list, null, false);
            zqView = new ZQView(mcontext);
            zqView.setContentView(contentView);
            zqView.setItemHeight();
            // The holder looks up the item views through the ZQView and is kept as its tag, so
            // recycled rows skip the lookups.
            viewHolder = new ViewHolder(zqView);
            zqView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) zqView.getTag();
        }

        final SleepInfo sleepInfo = getItem(position);
        zqView.shrink();

        String localString = TimeHelp.parseTimeString(sleepInfo.oxygenTimeTest);
        if ((localString!=null)&&(localString.length()>0)){
            // The formatted time must hold a date and a time separated by a space: the first part
            // goes to tv_date and the second to tv_textTime. A null or empty result leaves both
            // views as they were.
            String[] mstring=localString.split(" ");
            viewHolder.tv_date.setText(mstring[0]);
            viewHolder.tv_textTime.setText(mstring[1]);

        }
        // SleepType 1 marks a daily report; any other value is shown as a sleep report, each with
        // its own title and left icon.
        if (sleepInfo.SleepType==1){
            viewHolder.tv_title.setText(R.string.sleep_watch_daily_repor);//日报
            viewHolder.tv_title.setCompoundDrawablesWithIntrinsicBounds(mcontext.getDrawable(R.mipmap.watch_ic_daily),null,null,null);

        }else {
            viewHolder.tv_title.setText(R.string.sleep_watch_sleep_repor);//睡眠报告
            viewHolder.tv_title.setCompoundDrawablesWithIntrinsicBounds(mcontext.getDrawable(R.mipmap.watch_sleep_icon),null,null,null);
        }
        // An isRead of "0" shows the reminder icon and any other value the arrow icon; isRead must
        // not be null.
        if (sleepInfo.isRead.equals("0")){
            viewHolder.iv_red.setImageResource(R.mipmap.commen_ic_remind);
        }else {
            viewHolder.iv_red.setImageResource(R.mipmap.commen_ic_more);
        }
        viewHolder.tv_userId.setText("ID:"+df.format(sleepInfo.deviceUserId));
        viewHolder.tv_timeLong.setText(sleepInfo.timeLong);
        // Appending "" turns each value into text, so setText never takes a number as a string
        // resource ID.
        viewHolder.tv_oxygenMax.setText(sleepInfo.oxygenMax + "");
        viewHolder.tv_heartMax.setText(sleepInfo.heartMax + "");
        viewHolder.tv_oxygenMini.setText(sleepInfo.oxygenMini + "");
        viewHolder.tv_heartMini.setText(sleepInfo.heartMini + "");
        viewHolder.tv_oxygenAverage.setText(sleepInfo.oxygenAverage + "");
        viewHolder.tv_heartAverage.setText(sleepInfo.heartAverage + "");
        // A new listener is set on each bind so that it captures this row's record rather than the
        // one a recycled view showed before. setmDeleteOnClick must have been called before any
        // tap.
        viewHolder.rl_deleteHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeleteOnClick.deleteOnClick(sleepInfo);
            }
        });
        return zqView;
    }

}
