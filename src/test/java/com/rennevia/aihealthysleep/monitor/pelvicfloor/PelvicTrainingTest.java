/*
 * Runs the stress-incontinence training program on a PF12-H05 device three ways: a course session,
 * a look at the course's second phase, and free training whose length is set on screen. training()
 * builds the app with a fixed probe pressure series and opens the plan list. inflateAndStart()
 * presses inflate, waits for the start button, presses it and waits until the device reports
 * TRAINING. Sessions are made to end by raising the device's secondsPerTick. Each ending is then
 * checked in the saved database record and in the record uploaded to the server.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor;

import static org.junit.Assert.assertEquals;

import androidx.viewpager.widget.ViewPager;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.PelvicfloorRecord;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperChooseTreatmentInfo;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperPelvicfloorRecord;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.ChooseTreatmentActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.TrainMonitorActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.TrainingPhaseActivity_;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubdevices.PelvicFloorDevice;
import stubserver.PelvicRoutes;

/** Job 4: biofeedback training, in the 21-session four-phase course and free. */
@RunWith(RobolectricTestRunner.class)
public class PelvicTrainingTest {

    /** From the home: the training program of stress incontinence, its plan list on screen. */
    private static PelvicApp training(String name, String phone) throws Exception {
        PelvicApp p = new PelvicApp("PelvicTrainingTest/" + name, "PF12-H05");
        // Squeezes and rests, as the probe reads them.
        p.device.pressure = new int[]{20, 70, 90, 40, 20, 80, 30};
        p.home(phone);
        p.click(R.id.ll_treatment3);
        p.open(ChooseTreatmentActivity_.class);
        return p;
    }

    /** Inflates the probe, then starts training once inflation is over. */
    private static TrainMonitorActivity_ inflateAndStart(PelvicApp p) {
        TrainMonitorActivity_ monitor = p.open(TrainMonitorActivity_.class);
        // The control button starts inflation; the start button only appears once inflation is
        // over, hence the wait before clicking it.
        p.click(R.id.tv_control);
        p.runUntil(() -> p.find(R.id.bv_start) != null, 20);
        p.click(R.id.bv_start);
        // Training is only under way once the device itself reports TRAINING, not when the button
        // is pressed.
        p.runUntil(() -> p.device.state == PelvicFloorDevice.TRAINING, 20);
        return monitor;
    }

    @Test
    public void courseSessionAdvancesThePhasePage() throws Exception {
        PelvicApp p = training("course", "13900000105");
        p.click(R.id.tv_start);
        p.open(TrainingPhaseActivity_.class);
        // A fresh course has done none of its 21 sessions.
        assertEquals("已完成0次，剩余21次", PelvicApp.text(p.find(R.id.tv_train)));
        p.click(R.id.tv_start);
        TrainMonitorActivity_ monitor = inflateAndStart(p);
        // A course session is sent to the device as 600 seconds, the same 10 minutes the saved
        // record shows as "10分钟00秒".
        assertEquals(600, p.device.seconds);

        // Live pressure and the count of squeezes; pause and go on.
        p.runUntil(() -> PelvicApp.text(p.find(R.id.tv_Number)).equals("3次"), 20);
        // Pause and resume are each checked on the device's paused flag, not only on the buttons.
        p.click(R.id.bv_pause);
        p.runUntil(() -> p.device.paused, 20);
        p.click(R.id.bv_start);
        p.runUntil(() -> !p.device.paused, 20);

        // The device ends the session: a record of session 1 of 21, uploaded; the course page moves on.
        p.device.secondsPerTick = 200;
        // The monitor closes by itself when the device's countdown reaches zero.
        p.runUntil(monitor::isFinishing, 20);
        p.open(TrainingPhaseActivity_.class);
        // The device's course number moving to 1 is what the phase page's "1 done, 20 left"
        // follows.
        p.runUntil(() -> p.device.courseNumber == 1, 20);
        assertEquals("已完成1次，剩余20次", PelvicApp.text(p.find(R.id.tv_train)));
        List<PelvicfloorRecord> records = new DaoHelperPelvicfloorRecord(p.runner.app).queryForAll();
        assertEquals(1, records.size());
        assertEquals("1/21", records.get(0).TreatmentNumber);
        assertEquals("10分钟00秒", records.get(0).timeLong);
        // The plan row for this course counts one session done.
        assertEquals(1, new DaoHelperChooseTreatmentInfo(p.runner.app).getChooseTreatment(2, 0, "阶段训练").treatmentNum);
        PelvicRoutes server = p.runner.server.module(PelvicRoutes.class);
        p.runUntil(() -> server.records.containsKey(p.user.userId), 20);
        // The server receives the length as 600 seconds, while the local record keeps it as
        // formatted text.
        assertEquals(600, server.records.get(p.user.userId).get(0).get("timeLong").getAsInt());
        p.runner.stop();
    }

    @Test
    public void freshCourseShowsNoneOfTheSecondPhaseDone() throws Exception {
        PelvicApp p = training("phases", "13900000125");
        p.click(R.id.tv_start);
        p.open(TrainingPhaseActivity_.class);
        // Swiped on to the second phase, sessions 4 to 9: none done, all six left.
        ((ViewPager) p.find(R.id.viewPager)).setCurrentItem(1, false);
        String second = p.runner.app.getString(R.string.pelvic_floor_Training_two);
        // The title is compared with the string resource, so the check holds whatever text that
        // resource has.
        p.runUntil(() -> PelvicApp.text(p.find(R.id.tv_TrainingTitle)).equals(second), 20);
        assertEquals("本阶段已完成0次，剩余6次", PelvicApp.text(p.find(R.id.tv_Stages)));
        p.runner.stop();
    }

    @Test
    public void freeTrainingTakesFiveToTwentyMinutes() throws Exception {
        PelvicApp p = training("free", "13900000115");
        p.choosePlan(1, "自由训练");
        p.click(R.id.tv_start);
        p.open(TrainMonitorActivity_.class);
        // 10 minutes to start with, up to 20 at most in steps of 5, then back to 15.
        for (int i = 0; i < 3; i++) p.click(R.id.iv_Add);
        // Starting from 10 minutes, three taps give 15, 20 and then stay at 20, the upper limit.
        assertEquals("20:00", PelvicApp.text(p.find(R.id.tv_time)));
        p.click(R.id.iv_Reduce);
        // One step down gives 15 minutes, sent to the device as 15 × 60 = 900 seconds.
        p.runUntil(() -> p.device.seconds == 900, 20);
        TrainMonitorActivity_ monitor = inflateAndStart(p);

        // A larger step per tick lets the 900-second countdown end within the wait.
        p.device.secondsPerTick = 300;
        p.runUntil(monitor::isFinishing, 20);
        List<PelvicfloorRecord> records = new DaoHelperPelvicfloorRecord(p.runner.app).queryForAll();
        assertEquals(1, records.size());
        assertEquals("自由训练", records.get(0).plan);
        // Free training keeps its length as "15分钟", without the seconds shown in a course record.
        assertEquals("15分钟", records.get(0).timeLong);
        PelvicRoutes server = p.runner.server.module(PelvicRoutes.class);
        p.runUntil(() -> server.records.containsKey(p.user.userId), 20);
        // The upload carries the length in seconds: 15 minutes is 900.
        assertEquals(900, server.records.get(p.user.userId).get(0).get("timeLong").getAsInt());
        p.runner.stop();
    }
}
