/*
 * Shows a prenatal checkup timetable worked out from a saved due date. initData reads the due date
 * from AppInfos, shows the days left until it or the days since it, and fills the adapter with 15
 * fixed checkups. Each checkup is dated a fixed number of days before the due date and marked
 * overdue once the current time is past it. Tapping the day count opens a date dialog. The chosen
 * date is written into a device command sent through ArtMonitor and saved to AppInfos, and the
 * list is rebuilt. AfterViews needs tv_PregnantDays and lv_mlist assigned before it runs.
 */
package com.rennevia.aihealthysleep.fetalheart;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.fetalheart.adapter.PregnantWeeksAdapter;
import com.rennevia.aihealthysleep.fetalheart.bean.PregnantWeeks;
import com.rennevia.base.TopBaseActivity;
import com.rennevia.device.ArlAD51gDevice;
import com.rennevia.oximeter.ArtMonitor;
import com.rennevia.utils.diolog.CustomTimeDialog;
import com.rennevia.utils.diolog.TimeDiglog;
import com.rennevia.utils.timeutils.TimeHelp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * desc:产检时间表
 */
public class PregnantWeeksActivity extends TopBaseActivity {
    /**
     * Read by initData and the date listener, so it must be bound before either runs.
     */
    TextView tv_PregnantDays;

    ListView lv_mlist;
    PregnantWeeksAdapter mAdapter;

    /**
     * Reused for every rebuild; initData clears it first, so entries are never duplicated.
     */
    List<PregnantWeeks> mlist = new ArrayList<>();

    ArtMonitor artmonitor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // Assigned during onCreate, before the dialog can be shown, so the date listener can use
         // it.
         artmonitor = ArtMonitor.getInstance(getApplicationContext());
    }

    void AfterViews() {
        setBackOn();
        setTopTitle("产检时间表");
        // The adapter must exist before initData, which ends by calling mAdapter.addData.
        mAdapter = new PregnantWeeksAdapter(this);
        lv_mlist.setAdapter(mAdapter);
        initData();
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    /**
     * 孕周回调 时间
     */
    TimeDiglog.OnDateChangeListener onDataChangeListener = new TimeDiglog.OnDateChangeListener() {
        @Override
        public void onDateChange(int state, int year, int month, int day, int hour, int Minute) {
            long nowTime = TimeHelp.parseTimeLong2(TimeHelp.getNowTime());
            long pregnantTime = TimeHelp.parseTimeLong2(year + "-" + month + "-" + day);
            long lastTime = pregnantTime - nowTime;
            // The millisecond gap is divided down to whole days and truncated toward zero, so a
            // gap of 10.5 days shows as 10.
            int PregnantDays = (int) (lastTime / 1000 / 3600 / 24);
            tv_PregnantDays.setText("您的宝宝离出生还有：" + PregnantDays + "天");

            // This is the shared static array, not a copy, so bytes 3 to 5 are overwritten in
            // place and keep the last chosen date for every later user of it.
            byte[] time = ArlAD51gDevice.PREGNANT_WEEKS;
            // The year is sent as its offset from 1970. The byte cast keeps only the low 8 bits,
            // so an offset above 255 wraps.
            time[3] = (byte) (year - 1970);
            time[4] = (byte) month;
            time[5] = (byte) day;
            artmonitor.writeDataFhr(time);
            // The date is stored before initData, because initData reads it back from AppInfos.
            AppInfos.getInstance().setUserPregnantWeeks(year + "-" + month + "-" + day);
            initData();
        }
    };

    private void initData() {
        mlist.clear();
        // With no saved due date this returns with mlist empty, and neither the text nor the
        // adapter is updated.
        if (AppInfos.getInstance().getUserPregnantWeeks() == null) {
            return;
        }
        long nowTime = TimeHelp.parseTimeLong2(TimeHelp.getNowTime());
        long pregnantTime = TimeHelp.parseTimeLong2(AppInfos.getInstance().getUserPregnantWeeks());
        long lastTime = pregnantTime - nowTime;
        // This branch needs the two times to be exactly equal. A positive gap under one day goes
        // to the last branch and also prints 0 after truncation.
        if (lastTime == 0) {
            tv_PregnantDays.setText("您的宝宝离出生还有：" + 0 + "天");
        } else if (lastTime < 0) {//已经出生了
            // Once the due date has passed, the gap is reversed so the days since birth come out
            // positive.
            long l = nowTime - pregnantTime;
            int PregnantDays = (int) (l / 1000 / 3600 / 24);
            tv_PregnantDays.setText("您的宝宝已经出生：" + PregnantDays + "天");
        } else {
            int PregnantDays = (int) (lastTime / 1000 / 3600 / 24);
            tv_PregnantDays.setText("您的宝宝离出生还有：" + PregnantDays + "天");
        }

        PregnantWeeks pregnantWeeks1 = new PregnantWeeks();
        pregnantWeeks1.id = 1;
        pregnantWeeks1.Keynote = "抽血,确定是否怀孕";
        // Each offset is the weeks left until week 40 times 7 days: 35 × 7 = 245 gives week 5. The
        // L suffix keeps the product in long; 245 × 86,400,000 = 21,168,000,000 ms would overflow
        // an int.
        long t1 = pregnantTime - 245L * 3600 * 24 * 1000; //0-5周
        pregnantWeeks1.WeeksTime = TimeHelp.parseTimeStringZh(t1);
        pregnantWeeks1.Weeks = "0-5周";
        // Strictly greater: a checkup whose time equals now is not yet overdue.
        if (nowTime > t1) pregnantWeeks1.isOverdue = true;
        else pregnantWeeks1.isOverdue = false;
        mlist.add(pregnantWeeks1);

        PregnantWeeks pregnantWeeks2 = new PregnantWeeks();
        pregnantWeeks2.id = 2;
        pregnantWeeks2.Keynote = "孕酮B超,去定胚胎是否有活性";
        // 224 = 32 × 7, so this range entry is dated at the end of week 8.
        long t2 = pregnantTime - 224L * 3600 * 24 * 1000; //6-8周
        pregnantWeeks2.WeeksTime = TimeHelp.parseTimeStringZh(t2);
        pregnantWeeks2.Weeks = "6-8周";
        if (nowTime > t2) pregnantWeeks2.isOverdue = true;
        else pregnantWeeks2.isOverdue = false;
        mlist.add(pregnantWeeks2);

        PregnantWeeks pregnantWeeks3 = new PregnantWeeks();
        pregnantWeeks3.id = 3;
        pregnantWeeks3.Keynote = "NT建档,排查常见疾病和流产";
        // 196 = 28 × 7 days before the due date, which is week 12.
        long t3 = pregnantTime - 196L * 3600 * 24 * 1000; //12周
        pregnantWeeks3.WeeksTime = TimeHelp.parseTimeStringZh(t3);
        pregnantWeeks3.Weeks = "12周";
        if (nowTime > t3) pregnantWeeks3.isOverdue = true;
        else pregnantWeeks3.isOverdue = false;
        mlist.add(pregnantWeeks3);

        PregnantWeeks pregnantWeeks4 = new PregnantWeeks();
        pregnantWeeks4.id = 4;
        pregnantWeeks4.Keynote = "唐氏综合症筛查，排除唐氏综合症看报告";
        long t4 = pregnantTime - 168L * 3600 * 24 * 1000; //16周
        pregnantWeeks4.WeeksTime = TimeHelp.parseTimeStringZh(t4);
        pregnantWeeks4.Weeks = "16周";
        if (nowTime > t4) pregnantWeeks4.isOverdue = true;
        else pregnantWeeks4.isOverdue = false;
        mlist.add(pregnantWeeks4);

        PregnantWeeks pregnantWeeks5 = new PregnantWeeks();
        pregnantWeeks5.id = 5;
        pregnantWeeks5.Keynote = "胎儿大排略，查看胎儿发育及畸形";
        long t5 = pregnantTime - 140L * 3600 * 24 * 1000; //20周
        pregnantWeeks5.WeeksTime = TimeHelp.parseTimeStringZh(t5);
        pregnantWeeks5.Weeks = "20周";
        if (nowTime > t5) pregnantWeeks5.isOverdue = true;
        else pregnantWeeks5.isOverdue = false;
        mlist.add(pregnantWeeks5);

        PregnantWeeks pregnantWeeks6 = new PregnantWeeks();
        pregnantWeeks6.id = 6;
        pregnantWeeks6.Keynote = "孕娠糖尿病筛查，筛查孕妈是否有糖尿病";
        long t6 = pregnantTime - 112L * 3600 * 24 * 1000; //24周
        pregnantWeeks6.WeeksTime = TimeHelp.parseTimeStringZh(t6);
        pregnantWeeks6.Weeks = "24周";
        if (nowTime > t6) pregnantWeeks6.isOverdue = true;
        else pregnantWeeks6.isOverdue = false;
        mlist.add(pregnantWeeks6);

        PregnantWeeks pregnantWeeks7 = new PregnantWeeks();
        pregnantWeeks7.id = 7;
        pregnantWeeks7.Keynote = "乙肝抗原复查，排除乙肝病毒";
        long t7 = pregnantTime - 84L * 3600 * 24 * 1000; //28周
        pregnantWeeks7.WeeksTime = TimeHelp.parseTimeStringZh(t7);
        pregnantWeeks7.Weeks = "28周";
        if (nowTime > t7) pregnantWeeks7.isOverdue = true;
        else pregnantWeeks7.isOverdue = false;
        mlist.add(pregnantWeeks7);

        PregnantWeeks pregnantWeeks8 = new PregnantWeeks();
        pregnantWeeks8.id = 8;
        pregnantWeeks8.Keynote = "排查子瘤前症，排除子瘤前症";
        // From here the gaps shrink: 70 = 10 × 7 gives week 30, and the entries that follow step
        // down to 7 days for week 39.
        long t8 = pregnantTime - 70L * 3600 * 24 * 1000; //30周
        pregnantWeeks8.WeeksTime = TimeHelp.parseTimeStringZh(t8);
        pregnantWeeks8.Weeks = "30周";
        if (nowTime > t8) pregnantWeeks8.isOverdue = true;
        else pregnantWeeks8.isOverdue = false;
        mlist.add(pregnantWeeks8);

        PregnantWeeks pregnantWeeks9 = new PregnantWeeks();
        pregnantWeeks9.id = 9;
        pregnantWeeks9.Keynote = "胎心监护，排除胎儿异常";
        long t9 = pregnantTime - 56L * 3600 * 24 * 1000; //32周
        pregnantWeeks9.WeeksTime = TimeHelp.parseTimeStringZh(t9);
        pregnantWeeks9.Weeks = "32周";
        if (nowTime > t9) pregnantWeeks9.isOverdue = true;
        else pregnantWeeks9.isOverdue = false;
        mlist.add(pregnantWeeks9);

        PregnantWeeks pregnantWeeks10 = new PregnantWeeks();
        pregnantWeeks10.id = 10;
        pregnantWeeks10.Keynote = "评估胎儿体重，预估胎儿出生体重";
        long t10 = pregnantTime - 42L * 3600 * 24 * 1000; //34周
        pregnantWeeks10.WeeksTime = TimeHelp.parseTimeStringZh(t10);
        pregnantWeeks10.Weeks = "34周";
        if (nowTime > t10) pregnantWeeks10.isOverdue = true;
        else pregnantWeeks10.isOverdue = false;
        mlist.add(pregnantWeeks10);

        PregnantWeeks pregnantWeeks11 = new PregnantWeeks();
        pregnantWeeks11.id = 11;
        pregnantWeeks11.Keynote = "乙型链球菌筛查，防止胎儿早产及感染";
        long t11 = pregnantTime - 28L * 3600 * 24 * 1000; //36周
        pregnantWeeks11.WeeksTime = TimeHelp.parseTimeStringZh(t11);
        pregnantWeeks11.Weeks = "36周";
        if (nowTime > t11) pregnantWeeks11.isOverdue = true;
        else pregnantWeeks11.isOverdue = false;
        mlist.add(pregnantWeeks11);

        PregnantWeeks pregnantWeeks12 = new PregnantWeeks();
        pregnantWeeks12.id = 12;
        pregnantWeeks12.Keynote = "胎位检查，根据胎位判断生产方式";
        long t12 = pregnantTime - 21L * 3600 * 24 * 1000; //37周
        pregnantWeeks12.WeeksTime = TimeHelp.parseTimeStringZh(t12);
        pregnantWeeks12.Weeks = "37周";
        if (nowTime > t12) pregnantWeeks12.isOverdue = true;
        else pregnantWeeks12.isOverdue = false;
        mlist.add(pregnantWeeks12);

        PregnantWeeks pregnantWeeks13 = new PregnantWeeks();
        pregnantWeeks13.id = 13;
        pregnantWeeks13.Keynote = "胎心监护，根据胎位判断生产方式";
        long t13 = pregnantTime - 14L * 3600 * 24 * 1000; //38周
        pregnantWeeks13.WeeksTime = TimeHelp.parseTimeStringZh(t13);
        pregnantWeeks13.Weeks = "38周";
        if (nowTime > t13) pregnantWeeks13.isOverdue = true;
        else pregnantWeeks13.isOverdue = false;
        mlist.add(pregnantWeeks13);

        PregnantWeeks pregnantWeeks14 = new PregnantWeeks();
        pregnantWeeks14.id = 14;
        pregnantWeeks14.Keynote = "胎心监护，要留意小腹痛出血情况";
        long t14 = pregnantTime - 7L * 3600 * 24 * 1000; //39周
        pregnantWeeks14.WeeksTime = TimeHelp.parseTimeStringZh(t14);
        pregnantWeeks14.Weeks = "39周";
        if (nowTime > t14) pregnantWeeks14.isOverdue = true;
        else pregnantWeeks14.isOverdue = false;
        mlist.add(pregnantWeeks14);

        PregnantWeeks pregnantWeeks15 = new PregnantWeeks();
        pregnantWeeks15.id = 15;
        pregnantWeeks15.Keynote = "胎心监护，生宝宝";
        // A zero offset dates the last checkup on the due date itself.
        long t15 = pregnantTime - 0L * 3600 * 24 * 1000; //40周
        pregnantWeeks15.WeeksTime = TimeHelp.parseTimeStringZh(t15);
        pregnantWeeks15.Weeks = "40周";
        if (nowTime > t15) pregnantWeeks15.isOverdue = true;
        else pregnantWeeks15.isOverdue = false;
        mlist.add(pregnantWeeks15);

        // The 15 entries are passed in order of id, which is also earliest date first.
        mAdapter.addData(mlist);
    }

    /**
     * 点击选择预产期
     */
    void tv_PregnantDays() {
        showTimeDialog(1);
    }

    /**
     * Cached while showing; the dismiss listener clears it so the next tap builds a fresh dialog.
     */
    CustomTimeDialog mTimeDialog;

    private void showTimeDialog(int type) {
        // The dialog opens on today's year, month and day as read from Calendar.
        Calendar calendar = Calendar.getInstance();
        if (mTimeDialog == null) {
            mTimeDialog = new CustomTimeDialog(type,
                    this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), onDataChangeListener, true);
            mTimeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mTimeDialog = null;
                }
            });
        }
        // A repeated tap does not show the dialog twice, and a finishing activity gets no new
        // dialog window.
        if (!isFinishing() && !mTimeDialog.isShowing()) mTimeDialog.show();
    }
}
