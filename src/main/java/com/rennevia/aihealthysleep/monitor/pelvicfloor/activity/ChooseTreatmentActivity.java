/*
 * Shows a tabbed pager of treatment choices for the category given by the treatmentId extra, and
 * sends a treatment-settings frame over Bluetooth for the current choice. Once views are bound,
 * AfterViews builds the pager and sends the setting for page 0. Each later page selection sends
 * the setting for that page, using the item index saved in preferences for that page and category.
 * For category 2, getDays compares the last stored record's start day with today to pick the
 * session-count byte. Leaving by the back button or the toolbar first sends getNextPage(0), and
 * some incoming frames or status 8 return to PelvicfloorMainActivity_.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rennevia.aihealthysleep.main.db.bean.ChooseTreatmentInfo;
import com.rennevia.aihealthysleep.main.db.bean.PelvicfloorRecord;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperChooseTreatmentInfo;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperPelvicfloorRecord;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.adapter.ChooseTreatmentAdapter;
import com.rennevia.aihealthysleep.utils.Constants;
import com.rennevia.ble.BleActivity;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.utils.timeutils.TimeHelp;
import com.google.android.material.tabs.TabLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@EActivity
public class ChooseTreatmentActivity extends BleActivity {
    @ViewById
    TabLayout tb_title;
    @ViewById
    ViewPager vp_content;

    ChooseTreatmentAdapter mchooseTreatmentAdapter;
    @Extra
    public int treatmentTitle;
    /**
     * Category selector: 0, 2, 3 and 4 choose which name table fills byte 4 of the frame, and any
     * other value leaves byte 4 as the template has it.
     */
    @Extra
    public int treatmentId;
    @ViewById
    TextView text_ti;
    public List<ChooseTreatmentInfo> minfo;
    public DaoHelperChooseTreatmentInfo mDaoHelperChooseTreatmentInfo;
    public DaoHelperPelvicfloorRecord mDaoHelperPelvicfloorRecord;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DAO helpers are created here because AfterViews queries them, and the subclass only
        // sets the layout, which triggers AfterViews, after this super call returns.
        mDaoHelperChooseTreatmentInfo = new DaoHelperChooseTreatmentInfo(getApplicationContext());
        mDaoHelperPelvicfloorRecord = new DaoHelperPelvicfloorRecord(this);
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void getBluetoothData(byte[] data) {
        // Frames shorter than 5 bytes are dropped, so the checks up to data[4] below cannot index
        // past the end.
        if (data.length < 5) {
            return;
        }
        //回家
        if (data[0] == (byte) 0xf1 && data[3] == 0x0f && (data[4] == 0x02 || data[4] == 1)) {
            // Resets the stored "Power" value to 0 and disconnects before opening the main screen,
            // then finishes this one.
            PreferencesUtils.putInt(ChooseTreatmentActivity.this, "Power", 0);
            artmonitor.discon();
            PelvicfloorMainActivity_.intent(ChooseTreatmentActivity.this).start();
            this.finish();
        }
    }

    @Override
    protected void getBluetoothStatus(int state) {
        // Status 8 opens the main screen without the "Power" reset and disconnect done for the
        // data frame above.
        if (state == 8) {
            PelvicfloorMainActivity_.intent(this).start();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // getNextPage(0) is written before closing, and super.onBackPressed is not called, so
        // finish() alone ends the screen.
        byte[] arts = mPelvicfloorComm.getNextPage(0);
        artmonitor.writeDataCRC(arts);
        this.finish();
    }

    @AfterViews
    void AfterViews() {
        // The toolbar back button repeats onBackPressed: it sends getNextPage(0), then finishes.
        setBackOn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                byte[] arts = mPelvicfloorComm.getNextPage(0);
                artmonitor.writeDataCRC(arts);
                ChooseTreatmentActivity.this.finish();
            }
        });
        setTopTitle(treatmentTitle);
        tb_title.setTabMode(TabLayout.MODE_SCROLLABLE);
        mchooseTreatmentAdapter = new ChooseTreatmentAdapter(getSupportFragmentManager(), treatmentId,ChooseTreatmentActivity.this);
        vp_content.setAdapter(mchooseTreatmentAdapter);
        tb_title.setupWithViewPager(vp_content);
        // An offscreen limit equal to the page count keeps every tab's fragment alive, so swiping
        // back does not recreate them.
        vp_content.setOffscreenPageLimit(mchooseTreatmentAdapter.getCount());
        vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page index is narrowed to a byte and used to index TREATMENT,
                // POSTPARTUM_LIST or BREAST_LIST, so it must stay inside the table for the current
                // category.
                sendTreatmentSet((byte) position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener is added only after the adapter is set, so page 0 is never reported through
        // it and is sent here instead.
        sendTreatmentSet();
    }

    /**
     * Returns the whole days from the start day of the last record returned by
     * queryForIdDisease(2, name of TREATMENT[titleId]) to today. It returns 0 when there are no
     * records or a date fails to parse.
     */
    public long getDays(int titleId) {
        List<PelvicfloorRecord> minfo = mDaoHelperPelvicfloorRecord.queryForIdDisease(2, ChooseTreatmentActivity.this.getString(Constants.TREATMENT[titleId]));
        if (minfo.size() == 0) {
            return 0;
        }
        // Both times are reduced to yyyy-MM-dd text, so the time of day is dropped. Text in any
        // other shape throws ParseException, and days stays 0.
        String oldTime = TimeHelp.parseTimeString_(minfo.get(minfo.size() - 1).StartTime);
        String currentTime = TimeHelp.getTime_();  //获取当前时间
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        long days = 0;
        try {
            Date oldDate;
            oldDate = df.parse(oldTime);
            Date currentDate = df.parse(currentTime);
            // Rounding the division by 86,400,000 ms absorbs a daylight-saving hour: 82,800,000 ms
            // gives 0.958, which rounds to 1 day, and 172,800,000 ms gives exactly 2.
            days = Math.round((currentDate.getTime() - oldDate.getTime()) / (double) (24 * 60 * 60 * 1000));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return days;
    }

    /**
     * Sends the setting for page 0 using the first stored item (index 0), not the index saved in
     * preferences. It writes nothing when that page has no stored items.
     */
    void sendTreatmentSet() {
        List<ChooseTreatmentInfo> testservicesList = mDaoHelperChooseTreatmentInfo.getChooseTreatmentInfoFromId(treatmentId, 0);
        if (testservicesList == null || testservicesList.isEmpty()) {
            return;
        }
        ChooseTreatmentInfo chooseTreatmentInfo = testservicesList.get(0);
        byte[] arts = mPelvicfloorComm.getTreatment_Set();
        if (treatmentId == 0) {
            arts[4] = Constants.getTypeCom(ChooseTreatmentActivity.this, Constants.TREATMENT[0]);
        } else if (treatmentId == 3) {
            arts[4] = Constants.getTypeCom(ChooseTreatmentActivity.this, Constants.POSTPARTUM_LIST[0]);
        } else if (treatmentId == 2) {
            arts[4] = Constants.getTypeCom(Constants.TREATMENT[0]);
            if (getDays(0) > 0) {
                // When the last record started on an earlier day, the count sent is one more than
                // treatmentNum: treatmentNum 3 sends 4 after a day has passed, and 3 on the same
                // day.
                arts[16] = (byte) (chooseTreatmentInfo.treatmentNum + 1);
            } else {
                arts[16] = (byte) chooseTreatmentInfo.treatmentNum;
            }
        } else if (treatmentId == 4) {
            arts[4] = Constants.getTypeCom(Constants.BREAST_LIST[0]);
        }
        // Bytes 5 and 6 are filled for every category. Only category 2 also sets byte 16.
        arts[5] = Constants.getTypeTreatment(ChooseTreatmentActivity.this, chooseTreatmentInfo.treatmentName);
        arts[6] = 0x06;
        artmonitor.writeDataCRC(arts);
    }

    void sendTreatmentSet(byte position) {
        // The preference key joins page and category, e.g. page 1 of category 2 reads "1-2". The
        // value read picks an element of that page's list.
        int is = PreferencesUtils.getInt_(ChooseTreatmentActivity.this, position + "-" + treatmentId);
        List<ChooseTreatmentInfo> testservicesList = mDaoHelperChooseTreatmentInfo.getChooseTreatmentInfoFromId(treatmentId, position);
        ChooseTreatmentInfo chooseTreatmentInfo = testservicesList.get(is);

        byte[] arts = mPelvicfloorComm.getTreatment_Set();
        if (treatmentId == 0) {
            arts[4] = Constants.getTypeCom(ChooseTreatmentActivity.this, Constants.TREATMENT[position]);
        } else if (treatmentId == 3) {
            arts[4] = Constants.getTypeCom(ChooseTreatmentActivity.this, Constants.POSTPARTUM_LIST[position]);
        } else if (treatmentId == 2) {
            arts[4] = Constants.getTypeCom(Constants.TREATMENT[position]);
            if (getDays(position) > 0) {
                arts[16] = (byte) (chooseTreatmentInfo.treatmentNum + 1);
            } else {
                arts[16] = (byte) chooseTreatmentInfo.treatmentNum;
            }
        } else if (treatmentId == 4) {
            arts[4] = Constants.getTypeCom(Constants.BREAST_LIST[position]);
        }
        arts[5] = Constants.getTypeTreatment(ChooseTreatmentActivity.this, chooseTreatmentInfo.treatmentName);
        arts[6] = 0x06;
        artmonitor.writeDataCRC(arts);
    }
}
