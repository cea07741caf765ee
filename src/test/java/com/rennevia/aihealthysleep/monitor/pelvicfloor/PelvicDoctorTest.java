/*
 * Drives the pelvic-floor screens through two doctor's-order flows, each test building its own
 * PelvicApp from a data name, a device model and a phone number to sign in with. The first test
 * types an order in by hand. It checks that the 42-session limit stops the order before any device
 * write, then reads the order back from the bytes the device received and from the plan row saved
 * in the database. The second test follows a server-prescribed plan through an electrical stage
 * and then a Kegel stage. It checks that each stage report reaches the server under the user's id
 * and that the local record counts the session. Each click that changes screen is followed by
 * p.open naming the activity expected next.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.ChooseTreatmentInfo;
import com.rennevia.aihealthysleep.main.db.bean.PelvicfloorRecord;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperChooseTreatmentInfo;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperPelvicfloorRecord;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.ChooseTreatmentActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.DoctorMoniterActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.DoctorMoniterTrainActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.DoctorOrderActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.DoctorPlanActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.PelvicfloorMonitorActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.PlanDetailsActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.SetCurrentActivity_;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubdevices.PelvicFloorDevice;
import stubserver.PelvicRoutes;

/** Job 3: doctor's orders, typed in by hand or prescribed on the server for TFT models. */
@RunWith(RobolectricTestRunner.class)
public class PelvicDoctorTest {

    @Test
    public void handWrittenOrderIsKeptOnceTheDeviceTakesIt() throws Exception {
        PelvicApp p = new PelvicApp("PelvicDoctorTest/order", "PF12-H03");
        p.home("13900000103");
        p.click(R.id.ll_treatment4);
        p.open(ChooseTreatmentActivity_.class);
        ((TabLayout) p.find(R.id.tb_title)).getTabAt(4).select();
        // Half a second of run time lets the tab change settle before a plan is picked from it.
        p.runner.run(0.5);
        p.choosePlan(1, "医嘱方案");
        p.open(DoctorOrderActivity_.class);

        // More than 42 sessions is refused before anything goes to the device.
        ((EditText) p.find(R.id.et_Day)).setText("2");
        ((EditText) p.find(R.id.et_Number)).setText("43");
        ((EditText) p.find(R.id.et_Min)).setText("20");
        // The write count is taken before saving, so the comparison after the refused save proves
        // nothing reached the device.
        int writes = p.device.written.size();
        p.click(R.id.tv_Save);
        assertEquals("您的次数不能超过42次", ShadowToast.getTextOfLatestToast());
        assertEquals(writes, p.device.written.size());

        // Every 2 days, 10 sessions of 20 minutes: kept when the device acknowledges the order.
        ((EditText) p.find(R.id.et_Number)).setText("10");
        p.click(R.id.tv_Save);
        DaoHelperChooseTreatmentInfo plans = new DaoHelperChooseTreatmentInfo(p.runner.app);
        // The saved plan row only gets a positive total time once the device has taken the order,
        // so this waits for that acknowledgement and not just the click.
        p.runUntil(() -> plans.getChooseTreatment(3, 4, "医嘱方案").timeTotal > 0, 20);
        // The order is the last frame written to the device.
        byte[] order = p.device.written.get(p.device.written.size() - 1);
        // Bytes 7 and 8 hold a little-endian 16-bit count of seconds: 20 minutes × 60 = 1200 =
        // 0x04B0, so byte 7 is 0xB0 and byte 8 is 0x04.
        assertEquals(1200, (order[7] & 0xFF) | (order[8] & 0xFF) << 8);
        assertEquals(0x21, order[17]);
        // Byte 18 carries the number of sessions typed in.
        assertEquals(10, order[18]);
        ChooseTreatmentInfo saved = plans.getChooseTreatment(3, 4, "医嘱方案");
        assertEquals(2, saved.interval);
        assertEquals(10, saved.treatmentTotal);
        // The total is sessions × minutes: 10 × 20 = 200.
        assertEquals(200, saved.timeTotal);

        p.click(R.id.tv_start);
        p.open(PelvicfloorMonitorActivity_.class);
        // The session length shown comes from the order, and the control for adding time is not
        // shown for this plan.
        assertEquals("20", PelvicApp.text(p.find(R.id.tv_treatmentTime)));
        assertNull(p.find(R.id.iv_pelvicAdd));
        p.runner.stop();
    }

    @Test
    public void prescribedPlanRunsItsElectricalAndKegelStages() throws Exception {
        // A TFT model, so the plan comes prescribed from the server.
        PelvicApp p = new PelvicApp("PelvicDoctorTest/plan", "PF12-TFT04");
        p.home("13900000104");
        // The server's pelvic routes are held so that the stage reports it receives can be read
        // later.
        PelvicRoutes server = p.runner.server.module(PelvicRoutes.class);

        // Stress incontinence, the doctor's-order plan (a TFT model chooses it in place), start.
        p.click(R.id.ll_treatment1);
        p.open(ChooseTreatmentActivity_.class);
        p.choosePlan(3, "医嘱方案");
        p.click(R.id.tv_start);
        p.open(DoctorPlanActivity_.class);
        // The plan screen has loaded once it shows none of its two sessions done.
        p.runUntil(() -> p.runner.texts().contains("已治疗0节/共2节"), 20);
        assertTrue(p.runner.texts().contains("本方案共2次，总时长0小时30分钟"));
        // The device was given two stage kinds, one for the electrical stage and one for the Kegel
        // stage.
        assertEquals(2, p.device.stageKinds.length);

        // First the electrical stage: its current is set, then the device runs it.
        p.click(R.id.tv_start);
        p.open(SetCurrentActivity_.class);
        // p.until hands back the list once it has one row, the only current to set for this stage.
        RecyclerView stages = (RecyclerView) p.until(R.id.lv_Current, () -> ((RecyclerView) p.find(R.id.lv_Current)).getChildCount() == 1);
        stages.getChildAt(0).findViewById(R.id.iv_Add).performClick();
        stages.getChildAt(0).findViewById(R.id.iv_Add).performClick();
        // Two taps on add bring the first preset current from 0 to 2, and this is checked on the
        // device, not on screen.
        assertEquals(2, p.device.presetCurrent[0]);
        p.runner.run(1.1);
        p.click(R.id.tv_finishSet);
        p.open(DoctorMoniterActivity_.class);
        p.runUntil(() -> p.device.state == PelvicFloorDevice.TREATING, 20);
        // The preset of 2 is the strength the device runs at once treatment starts.
        assertEquals(2, p.device.strength);
        // A larger step per tick makes the device's countdown finish within the wait below.
        p.device.secondsPerTick = 200;
        // The stage is over and a Kegel stage follows: the stage is reported done, the screen closes.
        p.runUntil(() -> server.doctorRecords.containsKey(p.user.userId), 20);
        // The first stage report ends in -0-0; the Kegel stage's report later ends in -0-1.
        assertEquals("DP1001-0-0", server.doctorRecords.get(p.user.userId).get(0).get("stageId").getAsString());
        // Confirming the finished-stage dialog returns to the plan screen.
        p.click(R.id.determine);
        p.open(DoctorPlanActivity_.class);

        // Then the Kegel stage: inflation, training with live pressure against the reference curve.
        p.runUntil(() -> PelvicApp.text(p.find(R.id.tv_process)).startsWith("生物反馈探头"), 20);
        p.click(R.id.tv_start);
        DoctorMoniterTrainActivity_ train = p.open(DoctorMoniterTrainActivity_.class);
        // The bottom buttons appear once training is under way; the screen then closes by itself
        // when the stage ends.
        p.runUntil(() -> p.find(R.id.ll_belowButton) != null, 20);
        p.runUntil(train::isFinishing, 15);
        List<PelvicfloorRecord> records = new DaoHelperPelvicfloorRecord(p.runner.app).queryForAll();
        assertEquals(1, records.size());
        assertEquals("医嘱方案", records.get(0).plan);
        // "1/2" is the first session of the plan's two.
        assertEquals("1/2", records.get(0).TreatmentNumber);
        p.runUntil(() -> server.doctorRecords.get(p.user.userId).size() >= 2, 20);
        assertEquals("DP1001-0-1", server.doctorRecords.get(p.user.userId).get(1).get("stageId").getAsString());

        // Back on the plan: one session of two done, and its details say so.
        p.open(DoctorPlanActivity_.class);
        // The plan screen now counts one session of two as done.
        p.runUntil(() -> p.runner.texts().contains("已治疗1节/共2节"), 20);
        p.click(R.id.ll_details);
        p.open(PlanDetailsActivity_.class);
        assertEquals("1", PelvicApp.text(p.find(R.id.tv_endNumber)));
        p.runner.stop();
    }
}
