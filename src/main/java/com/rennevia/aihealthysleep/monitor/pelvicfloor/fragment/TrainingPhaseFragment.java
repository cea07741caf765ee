/*
 * Shows one of four pelvic-floor training stages and decides whether its start button is usable.
 * The choice rests on the host activity's session count treatmentNum, with stage boundaries at 3,
 * 9, 15 and 21 sessions, and on how many days have passed since the latest stored record for the
 * chosen treatment. onViewCreated must run first to capture the host activity, the device monitor
 * and the record DAO, because updataUi reads all three. Pressing start writes a sync control
 * command to the device and opens the monitor activity for a result. The view fields are assigned
 * and cleared by the TrainingPhaseFragment_ subclass.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.PelvicfloorRecord;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperPelvicfloorRecord;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.TrainMonitorActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.TrainingPhaseActivity;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.widget.IndicatorProgressBar;
import com.rennevia.aihealthysleep.utils.Constants;
import com.rennevia.ble.PelvicfloorComm;
import com.rennevia.oximeter.ArtMonitor;
import com.rennevia.utils.timeutils.TimeHelp;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TrainingPhaseFragment extends Fragment {
    /**
     * These views are null until the subclass binds them in onViewChanged and again after
     * onDestroyView.
     */
    TextView tv_TrainingTitle, tv_content1, tv_content2, tv_train, tv_start, tv_Stages;
    ImageView iv_icon;
    IndicatorProgressBar ipb;
    /**
     * Read from the arguments each time. Values 0, 1 and 2 select the first three stages, and any
     * other value is treated as the fourth stage.
     */
    private int position = 0;
    TrainingPhaseActivity mactivity;

    public ArtMonitor artmonitor;
    public PelvicfloorComm mPelvicfloorComm = new PelvicfloorComm();
    DaoHelperPelvicfloorRecord mDaoHelperPelvicfloorRecord;
    private long firstclicktime = 0;

    /**
     * This is the argument key under which the stage index is stored. Both setstart and updataUi
     * read it.
     */
    public static String POSITION = "position";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast throws if the fragment is hosted by any other activity. Every later call to
        // mChooseTreatmentInfo depends on this field.
        mactivity = (TrainingPhaseActivity) getActivity();
        artmonitor = ArtMonitor.getInstance(getContext());
        mDaoHelperPelvicfloorRecord = new DaoHelperPelvicfloorRecord(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * The button is disabled first so that repeated taps cannot send the command twice. The
     * command buffer's byte at index 4 is overwritten before it is written with a CRC. The monitor
     * activity then starts with request code 0, and setEnabled turns the button back on; in the
     * subclass that happens 500 ms later.
     */
    void tv_start() {
        tv_start.setEnabled(false);
        //发送同步控制指令，通知设备开始
        byte[] mBuf1 = mPelvicfloorComm.getSync_Assessment_Control();
        mBuf1[4] = 0x02;
        artmonitor.writeDataCRC(mBuf1);
        TrainMonitorActivity_.intent(mactivity).mChooseTreatmentInfo(mactivity.mChooseTreatmentInfo).startForResult(0);
        setEnabled();

    }

    void AfterViews() {

        updataUi();
    }

    void setEnabled() {
        // If the activity is finishing, the button stays disabled so that nothing touches a view
        // that is closing.
        if (!mactivity.isFinishing()) tv_start.setEnabled(true);
    }

    public void updata() {
    }

    /**
     * Sets only the start button, using the session count alone with no day check. Stage 0 is
     * startable below 3 sessions. Stage 1 is startable from 3 to 8, stage 2 from 9 to 14, and the
     * fourth stage from 15 with no ended state. For example, treatmentNum 5 at position 1 gives an
     * enabled start, while 9 gives the ended tip.
     */
    public void setstart() {
        position = getArguments().getInt(POSITION);
        if (position == 0) {
            if (mactivity.mChooseTreatmentInfo.treatmentNum >= 3) {
                tv_start.setText(getString(R.string.pelvic_floor_treatment_tips_task_end));
                tv_start.setEnabled(false);
                tv_start.setBackground(mactivity.getDrawable(R.drawable.shape_bg_button_n));
            } else {
                tv_start.setText(getString(R.string.pelvic_floor_start));
                tv_start.setEnabled(true);
                tv_start.setBackground(mactivity.getDrawable(R.drawable.shape_bg_button));
            }
        } else if (position == 1) {
            if (mactivity.mChooseTreatmentInfo.treatmentNum >= 9) {
                tv_start.setText(getString(R.string.pelvic_floor_treatment_tips_task_end));
                tv_start.setEnabled(false);
                tv_start.setBackground(mactivity.getDrawable(R.drawable.shape_bg_button_n));
            } else if (mactivity.mChooseTreatmentInfo.treatmentNum >= 3) {
                tv_start.setText(getString(R.string.pelvic_floor_start));
                tv_start.setEnabled(true);
                tv_start.setBackground(mactivity.getDrawable(R.drawable.shape_bg_button));
            } else {
                tv_start.setText(getString(R.string.pelvic_floor_treatment_tips_task));
                tv_start.setBackground(mactivity.getDrawable(R.drawable.shape_bg_button_n));
                tv_start.setEnabled(false);
            }
        } else if (position == 2) {
            if (mactivity.mChooseTreatmentInfo.treatmentNum >= 15) {
                tv_start.setText(getString(R.string.pelvic_floor_treatment_tips_task_end));
                tv_start.setEnabled(false);
                tv_start.setBackground(mactivity.getDrawable(R.drawable.shape_bg_button_n));
            } else if (mactivity.mChooseTreatmentInfo.treatmentNum >= 9) {
                tv_start.setText(getString(R.string.pelvic_floor_start));
                tv_start.setBackground(mactivity.getDrawable(R.drawable.shape_bg_button));
                tv_start.setEnabled(true);
            } else {
                tv_start.setText(getString(R.string.pelvic_floor_treatment_tips_task));
                tv_start.setBackground(mactivity.getDrawable(R.drawable.shape_bg_button_n));
                tv_start.setEnabled(false);
            }
        } else {
            if (mactivity.mChooseTreatmentInfo.treatmentNum >= 15) {
                tv_start.setText(getString(R.string.pelvic_floor_start));
                tv_start.setEnabled(true);
                tv_start.setBackground(mactivity.getDrawable(R.drawable.shape_bg_button));
            } else {
                tv_start.setText(getString(R.string.pelvic_floor_treatment_tips_task));
                tv_start.setBackground(mactivity.getDrawable(R.drawable.shape_bg_button_n));
                tv_start.setEnabled(false);
            }
        }
    }

    /**
     * Fills in the stage title, image and text, the stage's completed/remaining counter and the
     * start button, and then the overall counter and the progress bar. The button rules combine
     * the session count with getDays.
     */
    public void updataUi() {
        position = getArguments().getInt(POSITION);
        if (position == 0) {
            tv_TrainingTitle.setText(getString(R.string.pelvic_floor_Training_one));
            iv_icon.setBackgroundResource(R.mipmap.pelvic_train_top1);
            tv_content1.setText(getString(R.string.pelvic_floor_treatment_context1));
            tv_content2.setText(getString(R.string.pelvic_floor_treatment_context2));

            // The stage-0 counter caps at 3 done and 0 left. With treatmentNum 2 it shows 2 done
            // and 1 left.
            if (mactivity.mChooseTreatmentInfo.treatmentNum >= 3)
                tv_Stages.setText(getString(R.string.pelvic_floor_train_c, 3, 0));
            else
                tv_Stages.setText(getString(R.string.pelvic_floor_train_c, mactivity.mChooseTreatmentInfo.treatmentNum, 3 - mactivity.mChooseTreatmentInfo.treatmentNum));
            long subDays = getDays();

            // Above 3 sessions, start is enabled only when the count is exactly 21 and the last
            // record is at least a day old. At exactly 3, the stage shows ended once a day has
            // passed, but stays startable on the same day.
            if (mactivity.mChooseTreatmentInfo.treatmentNum > 3) {
                if (mactivity.mChooseTreatmentInfo.treatmentNum == 21 && subDays > 0) {
                    tv_start.setText(getString(R.string.pelvic_floor_start));
                    tv_start.setEnabled(true);
                } else {
                    tv_start.setText(getString(R.string.pelvic_floor_treatment_tips_task_end));
                    tv_start.setEnabled(false);
                    tv_start.setBackground(mactivity.getDrawable(R.drawable.shape_bg_button_n));
                }
            } else {
                if (mactivity.mChooseTreatmentInfo.treatmentNum == 3 && subDays > 0) {
                    tv_start.setText(getString(R.string.pelvic_floor_treatment_tips_task_end));
                    tv_start.setEnabled(false);
                    tv_start.setBackground(mactivity.getDrawable(R.drawable.shape_bg_button_n));
                } else {
                    tv_start.setText(getString(R.string.pelvic_floor_start));
                    tv_start.setEnabled(true);
                }
            }
        } else if (position == 1) {
            tv_TrainingTitle.setText(getString(R.string.pelvic_floor_Training_two));
            iv_icon.setBackgroundResource(R.mipmap.pelvic_train_top2);
            tv_content1.setText(getString(R.string.pelvic_floor_treatment_context3));
            tv_content2.setText(getString(R.string.pelvic_floor_treatment_context4));
            if (mactivity.mChooseTreatmentInfo.treatmentNum >= 9)
                tv_Stages.setText(getString(R.string.pelvic_floor_train_c, 6, 0));
            else
                tv_Stages.setText(getString(R.string.pelvic_floor_train_c, Math.max(0, mactivity.mChooseTreatmentInfo.treatmentNum - 3), Math.min(6, 9 - mactivity.mChooseTreatmentInfo.treatmentNum)));
            long subDays = getDays();

            // Below 3 the stage is locked. At exactly 3 it unlocks only after a day has passed
            // since the last record. From 4 to 8 it is startable. At exactly 9 it is still
            // startable on the same day but ends after a day. Above 9 it is ended.
            if (mactivity.mChooseTreatmentInfo.treatmentNum < 3) {
                tv_start.setText(getString(R.string.pelvic_floor_treatment_tips_task));
                tv_start.setEnabled(false);
                tv_start.setBackground(mactivity.getDrawable(R.drawable.shape_bg_button_n));
            } else if (mactivity.mChooseTreatmentInfo.treatmentNum == 3) {
                if (subDays > 0) {
                    tv_start.setText(getString(R.string.pelvic_floor_start));
                    tv_start.setEnabled(true);
                } else {
                    tv_start.setText(getString(R.string.pelvic_floor_treatment_tips_task));
                    tv_start.setBackground(mactivity.getDrawable(R.drawable.shape_bg_button_n));
                    tv_start.setEnabled(false);
                }
            } else if (mactivity.mChooseTreatmentInfo.treatmentNum == 9) {
                if (subDays > 0) {
                    tv_start.setText(getString(R.string.pelvic_floor_treatment_tips_task_end));
                    tv_start.setEnabled(false);
                    tv_start.setBackground(mactivity.getDrawable(R.drawable.shape_bg_button_n));
                } else {
                    tv_start.setText(getString(R.string.pelvic_floor_start));
                    tv_start.setEnabled(true);
                }
            } else if (mactivity.mChooseTreatmentInfo.treatmentNum > 3 && mactivity.mChooseTreatmentInfo.treatmentNum < 9) {
                tv_start.setText(getString(R.string.pelvic_floor_start));
                tv_start.setEnabled(true);
            } else {
                tv_start.setText(getString(R.string.pelvic_floor_treatment_tips_task_end));
                tv_start.setEnabled(false);
                tv_start.setBackground(mactivity.getDrawable(R.drawable.shape_bg_button_n));
            }
        } else if (position == 2) {
            tv_TrainingTitle.setText(getString(R.string.pelvic_floor_Training_three));
            iv_icon.setBackgroundResource(R.mipmap.pelvic_train_top3);
            tv_content1.setText(getString(R.string.pelvic_floor_treatment_context5));
            tv_content2.setText(getString(R.string.pelvic_floor_treatment_context6));
            if (mactivity.mChooseTreatmentInfo.treatmentNum >= 15)
                tv_Stages.setText(getString(R.string.pelvic_floor_train_c, 6, 0));
            else
                tv_Stages.setText(getString(R.string.pelvic_floor_train_c, Math.max(0, mactivity.mChooseTreatmentInfo.treatmentNum - 9), Math.min(6, 15 - mactivity.mChooseTreatmentInfo.treatmentNum)));
            long subDays = getDays();

            // Same pattern as stage 1, with the boundaries moved to 9 and 15.
            if (mactivity.mChooseTreatmentInfo.treatmentNum < 9) {
                tv_start.setText(getString(R.string.pelvic_floor_treatment_tips_task));
                tv_start.setEnabled(false);
                tv_start.setBackground(mactivity.getDrawable(R.drawable.shape_bg_button_n));
            } else if (mactivity.mChooseTreatmentInfo.treatmentNum == 9) {
                if (subDays > 0) {
                    tv_start.setText(getString(R.string.pelvic_floor_start));
                    tv_start.setEnabled(true);
                } else {
                    tv_start.setText(getString(R.string.pelvic_floor_treatment_tips_task));
                    tv_start.setBackground(mactivity.getDrawable(R.drawable.shape_bg_button_n));
                    tv_start.setEnabled(false);
                }
            } else if (mactivity.mChooseTreatmentInfo.treatmentNum == 15) {
                if (subDays > 0) {
                    tv_start.setText(getString(R.string.pelvic_floor_treatment_tips_task_end));
                    tv_start.setEnabled(false);
                    tv_start.setBackground(mactivity.getDrawable(R.drawable.shape_bg_button_n));
                } else {
                    tv_start.setText(getString(R.string.pelvic_floor_start));
                    tv_start.setEnabled(true);
                }
            } else if (mactivity.mChooseTreatmentInfo.treatmentNum > 9 && mactivity.mChooseTreatmentInfo.treatmentNum < 15) {
                tv_start.setText(getString(R.string.pelvic_floor_start));
                tv_start.setEnabled(true);
            } else {
                tv_start.setText(getString(R.string.pelvic_floor_treatment_tips_task_end));
                tv_start.setEnabled(false);
                tv_start.setBackground(mactivity.getDrawable(R.drawable.shape_bg_button_n));
            }
        } else {
            tv_TrainingTitle.setText(getString(R.string.pelvic_floor_Training_four));
            iv_icon.setBackgroundResource(R.mipmap.pelvic_train_top4);
            tv_content1.setText(getString(R.string.pelvic_floor_treatment_context7));
            tv_content2.setText(getString(R.string.pelvic_floor_treatment_context8));
            if (mactivity.mChooseTreatmentInfo.treatmentNum >= 21)
                tv_Stages.setText(getString(R.string.pelvic_floor_train_c, 6, 0));
            else
                tv_Stages.setText(getString(R.string.pelvic_floor_train_c, Math.max(0, mactivity.mChooseTreatmentInfo.treatmentNum - 15), Math.min(6, 21 - mactivity.mChooseTreatmentInfo.treatmentNum)));
            long subDays = getDays();

            // Same pattern with the boundaries 15 and 21. Any count above 21 falls to the ended
            // branch.
            if (mactivity.mChooseTreatmentInfo.treatmentNum < 15) {
                tv_start.setText(getString(R.string.pelvic_floor_treatment_tips_task));
                tv_start.setEnabled(false);
                tv_start.setBackground(mactivity.getDrawable(R.drawable.shape_bg_button_n));
            } else if (mactivity.mChooseTreatmentInfo.treatmentNum == 15) {
                if (subDays > 0) {
                    tv_start.setText(getString(R.string.pelvic_floor_start));
                    tv_start.setEnabled(true);
                } else {
                    tv_start.setText(getString(R.string.pelvic_floor_treatment_tips_task));
                    tv_start.setBackground(mactivity.getDrawable(R.drawable.shape_bg_button_n));
                    tv_start.setEnabled(false);
                }
            } else if (mactivity.mChooseTreatmentInfo.treatmentNum == 21) {
                if (subDays > 0) {
                    tv_start.setText(getString(R.string.pelvic_floor_treatment_tips_task_end));
                    tv_start.setEnabled(false);
                    tv_start.setBackground(mactivity.getDrawable(R.drawable.shape_bg_button_n));
                } else {
                    tv_start.setText(getString(R.string.pelvic_floor_start));
                    tv_start.setEnabled(true);
                }
            } else if (mactivity.mChooseTreatmentInfo.treatmentNum > 15 && mactivity.mChooseTreatmentInfo.treatmentNum < 21) {
                tv_start.setText(getString(R.string.pelvic_floor_start));
                tv_start.setEnabled(true);
            } else {
                tv_start.setText(getString(R.string.pelvic_floor_treatment_tips_task_end));
                tv_start.setEnabled(false);
                tv_start.setBackground(mactivity.getDrawable(R.drawable.shape_bg_button_n));
            }
        }
        // The overall counter is measured against 21 sessions. With treatmentNum 5 it shows 5 done
        // and 16 left.
        tv_train.setText(getString(R.string.pelvic_floor_train_a, mactivity.mChooseTreatmentInfo.treatmentNum, 21 - mactivity.mChooseTreatmentInfo.treatmentNum));

        // The bar receives the raw session count, not a percentage.
        setProgress(mactivity.mChooseTreatmentInfo.treatmentNum);
    }

    /**
     * Queries records using the fixed first argument 2 and the treatment name resolved from
     * Constants.TREATMENT at index treatmentType. It takes the StartTime of the last entry in the
     * returned list and returns the number of whole days between that record's date and today. It
     * returns 0 when the list is empty or a date fails to parse, so those cases behave like "same
     * day".
     */
    public long getDays() {
        List<PelvicfloorRecord> PelvicfloorRecordList = mDaoHelperPelvicfloorRecord.queryForIdDisease(2, getString(Constants.TREATMENT[mactivity.mChooseTreatmentInfo.treatmentType]));
        if (PelvicfloorRecordList.size() == 0) {
        } else {
            long subDays = 0;
            String degreeTime = TimeHelp.parseTimeString_(PelvicfloorRecordList.get(PelvicfloorRecordList.size() - 1).StartTime);
            String currTime = TimeHelp.getTime_();
            // The pattern has no time fields, so both parsed dates fall at midnight. A record at
            // 23:59 and a check at 00:01 the next day therefore count as 1 day.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date dateBegin = df.parse(degreeTime);
                Date dateEnd = df.parse(currTime);
                // Rounding rather than truncating keeps a 23- or 25-hour day across a
                // daylight-saving change at 1.
                long diff = dateEnd.getTime() - dateBegin.getTime();
                // Division by 86,400,000 ms per day is rounded to the nearest whole day.
                subDays = Math.round(diff / (double) (1000 * 60 * 60 * 24));
            } catch (ParseException e) {
                // On failure subDays stays 0, which the callers treat as "no day has passed".
                e.printStackTrace();
            }
            return subDays;
        }
        return 0;
    }

    public void setProgress(int progress) {
        ipb.setProgress(progress);
        ToX();
    }

    /**
     * The subclass overrides this to run 100 ms later on the UI thread.
     */
    void ToX() {
        ipb.toX();
    }
}
