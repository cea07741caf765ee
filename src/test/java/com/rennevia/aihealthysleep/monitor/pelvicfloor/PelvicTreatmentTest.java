package com.rennevia.aihealthysleep.monitor.pelvicfloor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.PelvicfloorRecord;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperChooseTreatmentInfo;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperPelvicfloorRecord;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.ChooseTreatmentActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.PelvicfloorMonitorActivity_;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubdevices.PelvicFloorDevice;
import stubserver.PelvicRoutes;

/** Job 2: choose a program and plan, then run an electrical stimulation session to its end. */
@RunWith(RobolectricTestRunner.class)
public class PelvicTreatmentTest {

    @Test
    public void customPostpartumSessionRunsToZeroAndIsSaved() throws Exception {
        PelvicApp p = new PelvicApp("PelvicTreatmentTest", "PF12-M02");
        p.home("13900000102");
        // The M model has no breast program.
        assertFalse(p.runner.find(R.id.ll_treatment5).isEnabled());

        // Postpartum program, first disease, the custom plan.
        p.click(R.id.ll_treatment4);
        p.open(ChooseTreatmentActivity_.class);
        p.choosePlan(2, "自定义方案");
        assertEquals(6, p.device.written.get(p.device.written.size() - 1)[6]);
        p.click(R.id.tv_start);
        PelvicfloorMonitorActivity_ monitor = p.open(PelvicfloorMonitorActivity_.class);

        // A custom plan's time goes down in 5-minute steps; then start, strength up, pause and resume.
        p.click(R.id.iv_pelvicReduce);
        assertEquals("20", PelvicApp.text(p.find(R.id.tv_treatmentTime)));
        p.click(R.id.bv_start);
        p.runUntil(() -> p.device.state == PelvicFloorDevice.TREATING, 20);
        assertEquals(1200, p.device.seconds);
        p.click(R.id.iv_strengthReduce);
        for (int i = 0; i < 3; i++) p.click(R.id.iv_strengthAdd);
        assertEquals("003", PelvicApp.text(p.find(R.id.tv_strength)));
        p.click(R.id.bv_pause);
        p.runUntil(() -> p.device.paused, 20);
        assertEquals(3, p.device.strength);
        p.click(R.id.bv_start);
        p.runUntil(() -> !p.device.paused, 20);
        // Ending early asks first; declining keeps the session going.
        p.click(R.id.bv_end);
        p.click(R.id.tvCancel);
        assertFalse(monitor.isFinishing());

        // The device counts down to zero: the session is saved, the course advances and the record goes up.
        p.device.secondsPerTick = 400;
        p.runUntil(monitor::isFinishing, 20);
        List<PelvicfloorRecord> records = new DaoHelperPelvicfloorRecord(p.runner.app).queryForAll();
        assertEquals(1, records.size());
        assertEquals("自定义方案", records.get(0).plan);
        assertEquals("20分钟", records.get(0).timeLong);
        assertEquals(3, records.get(0).strength);
        assertEquals(1, new DaoHelperChooseTreatmentInfo(p.runner.app).getChooseTreatment(3, 0, "自定义方案").treatmentNum);
        PelvicRoutes server = p.runner.server.module(PelvicRoutes.class);
        p.runUntil(() -> server.records.containsKey(p.user.userId), 20);
        JsonObject up = server.records.get(p.user.userId).get(0);
        assertEquals(1200, up.get("timeLong").getAsInt());
        assertEquals(3, up.get("treatmentId").getAsInt());
        assertEquals(1, up.get("nowStage").getAsInt());
        p.open(ChooseTreatmentActivity_.class);
        p.runner.stop();
    }
}
