/*
 * Counts stored spray records over the last week, month or year and shows the total in tv_Count
 * plus a bar per day or per month in BarView. A tab tap goes to onClicks, which sets type and
 * calls getData; getData restyles the tabs and advice text, queries the period total, then
 * getCountList rebuilds the chart. type is both the period and the number of bars: 7 or 30 days,
 * or 12 months. Tapping ll_Line opens a SleepKnowledgeDialog.
 */
package com.rennevia.aihealthysleep.monitor.spray.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperSprayData;
import com.rennevia.aihealthysleep.monitor.sleep.widget.SleepKnowledgeDialog;
import com.rennevia.aihealthysleep.monitor.spray.bean.SprayInfo;
import com.rennevia.aihealthysleep.monitor.spray.widget.BarView;
import com.rennevia.aihealthysleep.oxygen.tools.TimeTools;
import com.rennevia.base.TopBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CountActivity extends TopBaseActivity {

    TextView tv_Week;

    TextView tv_Month;

    TextView tv_Year;

    TextView tv_Count;

    TextView tv_option;

    TextView tv_optionTitle;

    BarView mBarView;

    LinearLayout ll_Line;

    /**
     * WEEK and MONTH are day counts used as query spans and bar counts; YEAR counts monthly bars,
     * and getData swaps it for 365 days when querying the total.
     */
    private int WEEK = 7;
    private int MONTH = 30;
    private int YEAR = 12;

    /**
     * Parallel lists for BarView, index by index: bar height fraction, axis label and raw count.
     */
    List<Float> countList = new ArrayList<>();
    List<String> dayList = new ArrayList<>();
    List<Integer> countListDay = new ArrayList<>();


    private int type = WEEK;

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDaoHelperSprayData = new DaoHelperSprayData(getApplicationContext());
        // Both are created before the subclass binds views and calls AfterViews, which queries the
        // DAO at once.
        mSleepKnowledgeDialog = new SleepKnowledgeDialog(this);
    }

    void AfterViews() {

        setBackOn();
        setTopTitle("统计");
        getData(WEEK);
    }

    void onClicks(View view) {
        switch (view.getId()) {
            case R.id.tv_Week:
                // The assignment stores the tab in type before getData runs, which sets it again.
                getData(type = WEEK);
                break;

            case R.id.tv_Month:
                getData(type = MONTH);
                break;

            case R.id.tv_Year:
                getData(type = YEAR);
                break;

        }
    }

    void ll_Line() {
        mSleepKnowledgeDialog.show();
        // Every branch passes the same value 8 after the dialog is shown.
        if (type == WEEK) {
            mSleepKnowledgeDialog.setSleepKnowldge(8);
        } else if (type == MONTH) {
            mSleepKnowledgeDialog.setSleepKnowldge(8);
        } else {
            mSleepKnowledgeDialog.setSleepKnowldge(8);
        }
    }

    void getData(int type) {
        this.type = type;
        setButton(type);

        List<SprayInfo> mSportInfos = mDaoHelperSprayData.queryForToday(type == YEAR ? 365 : type);
        if (type == WEEK) {
            tv_Count.setText("周清洗统计: " + mSportInfos.size() + "次");
        } else if (type == MONTH) {
            tv_Count.setText("月清洗统计: " + mSportInfos.size() + "次");
        } else {
            tv_Count.setText("年清洗统计: " + mSportInfos.size() + "次");
        }
        getCountList(type);
    }

    /**
     * Clears the three lists, then for i from 0 to type-1 (i = 0 is today or the current month)
     * inserts at index 0, so the oldest bar ends up first; for WEEK, i = 6 lands at index 0 and
     * today at index 6. Daily bars are count / 12 and monthly bars count / 360, and the chart is
     * redrawn after every step with the lists so far.
     */
    void getCountList(int type) {
        countList.clear();
        dayList.clear();
        countListDay.clear();
        for (int i = 0; i < type; i++) {
            if (type == WEEK || type == MONTH) {
                List<SprayInfo> mSportInfos = mDaoHelperSprayData.queryForEveryday(TimeTools.getEveryday(i));
                countList.add(0, mSportInfos.size() / 12f);
                dayList.add(0, TimeTools.getEverydayDay(i));
                countListDay.add(0, mSportInfos.size());
                mBarView.setProgresses(countList, dayList, countListDay);
            } else {
                List<SprayInfo> mSportInfos = mDaoHelperSprayData.queryForMonth(i);
                countList.add(0, mSportInfos.size() / 360f);
                // Month label counts back from the current month M with wrap-around: with M = 3, i
                // = 1 gives 2 and i = 4 gives 3 + 12 - 4 = 11.
                if (TimeTools.getMonth() > i)
                    dayList.add(0, TimeTools.getMonth() - i + "");
                else
                    dayList.add(0, (TimeTools.getMonth() + 12 - i) + "");

                countListDay.add(0, mSportInfos.size());
                mBarView.setProgresses(countList, dayList, countListDay);
            }
        }
    }

    /**
     * The chosen tab gets the shape_bg_text_w background and dark text while the other two get
     * shape_bg_text_b and white text; the advice title and text follow the tab.
     */
    void setButton(int type) {
        if (type == WEEK) {
            tv_optionTitle.setText("周清洗建议：");
            tv_option.setText(getString(R.string.spray_opinion1));
            //周
            tv_Week.setBackgroundResource(R.drawable.shape_bg_text_w);
            tv_Week.setTextColor(ContextCompat.getColor(this, R.color.color444444));

            tv_Month.setBackgroundResource(R.drawable.shape_bg_text_b);
            tv_Month.setTextColor(Color.parseColor("#FFFFFF"));

            tv_Year.setBackgroundResource(R.drawable.shape_bg_text_b);
            tv_Year.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (type == MONTH) {
            tv_optionTitle.setText("月清洗建议：");
            tv_option.setText(getString(R.string.spray_opinion2));
            tv_Week.setBackgroundResource(R.drawable.shape_bg_text_b);
            tv_Week.setTextColor(Color.parseColor("#FFFFFF"));

            tv_Month.setBackgroundResource(R.drawable.shape_bg_text_w);
            tv_Month.setTextColor(ContextCompat.getColor(this, R.color.color444444));

            tv_Year.setBackgroundResource(R.drawable.shape_bg_text_b);
            tv_Year.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            tv_optionTitle.setText("年清洗建议：");
            tv_option.setText(getString(R.string.spray_opinion3));
            tv_Week.setBackgroundResource(R.drawable.shape_bg_text_b);
            tv_Week.setTextColor(Color.parseColor("#FFFFFF"));

            tv_Month.setBackgroundResource(R.drawable.shape_bg_text_b);
            tv_Month.setTextColor(Color.parseColor("#FFFFFF"));

            tv_Year.setBackgroundResource(R.drawable.shape_bg_text_w);
            tv_Year.setTextColor(ContextCompat.getColor(this, R.color.color444444));
        }
    }

    DaoHelperSprayData mDaoHelperSprayData;

    SleepKnowledgeDialog mSleepKnowledgeDialog;
}
