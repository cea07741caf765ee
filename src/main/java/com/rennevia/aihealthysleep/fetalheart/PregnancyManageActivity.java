/*
 * Shows pregnancy progress day by day over a 281-entry horizontal picker running from day 0 to day
 * 280. On resume it works out how many days remain until the stored date and selects the matching
 * day. Each selection fills the mother and baby texts, the remaining days, size and weight, and a
 * weekly picture from index-aligned tables.
 */
package com.rennevia.aihealthysleep.fetalheart;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.fetalheart.widget.HorizontalDateSelecterView;
import com.rennevia.aihealthysleep.utils.Constants;
import com.rennevia.base.TopBaseActivity;
import com.rennevia.utils.timeutils.TimeHelp;

import java.util.ArrayList;
import java.util.List;

public class PregnancyManageActivity extends TopBaseActivity implements HorizontalDateSelecterView.SelectCallBack {


    HorizontalDateSelecterView hdsv_time;
    TextView tv_Days;
    TextView tv_babybutt;
    TextView tv_babybutt_title;
    TextView tv_weight;
    TextView tv_mom;
    TextView tv_baby;
    ImageView iv_pictures;
    /**
     * Labels of week plus day, such as index 10 giving "1周3天", filled by AfterViews.
     */
    private List<String> Times = new ArrayList<>();

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppInfos.getInstance().getUserPregnantWeeks() != null) {
            long cureetTime = TimeHelp.parseTimeLong2(TimeHelp.getNowTime());
            // Whole days from now until the stored date, truncated. For example, 70 days ahead
            // gives index 280 - 70 = 210, which is 30 weeks 0 days.
            int DaysBetween = (int) ((TimeHelp.parseTimeLong2(AppInfos.getInstance().getUserPregnantWeeks()) - cureetTime) / 1000 / 3600 / 24);
            hdsv_time.setCallBack(this);
            hdsv_time.post(new Runnable() {
                @Override
                public void run() {

                    // Posting waits for layout so that getMeasuredWidth is non-zero, and each item
                    // takes a third of the visible width.
                    hdsv_time.setContainerWidth(hdsv_time.getMeasuredWidth() / 3);
                    hdsv_time.setDatas(Times, 280 - DaysBetween);

                }
            });
        }
    }

    void AfterViews() {
        setBackOn();
        setTopTitle(R.string.fhr_pregnancy_manage);
        setRightIv(R.mipmap.yunjianbiao, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PregnantWeeksActivity_.intent(PregnancyManageActivity.this).start();
            }
        });
        // Inclusive bound, so there are 281 labels, one for each index the tables below are read
        // with.
        for (int i = 0; i <= 280; i++) {
            Times.add(i / 7 + "周" + i % 7 + "天");
        }


    }


    @Override
    public void onSelect(int i) {
        PregnancyUadate(i);
    }

    /**
     * i is a day index from 0 to 280. The size resource is split on "-" into length and weight.
     * The picture changes once per week, i / 7. The title switches from index 147, which is week
     * 21.
     */
    public void PregnancyUadate(int i) {
        tv_mom.setText(Constants.FHR_PREGNANCY_MOM[i]);
        tv_baby.setText(Constants.FHR_PREGNANCY_BABY[i]);
        tv_Days.setText((280 - i) + "天");
        String baikuai[] = getString(Constants.FHR_PREGNANCY_SIZE[i]).split("-");
        tv_babybutt.setText(baikuai[0]);
        tv_weight.setText(baikuai[1]);

        iv_pictures.setImageResource(Constants.BABY_PICTURES[i / 7]);

        if (i >= 147) {
            tv_babybutt_title.setText("宝宝头脚长");
        }else{
            tv_babybutt_title.setText("宝宝头臀长");
        }

    }
}
