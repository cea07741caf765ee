package com.rennevia.aihealthysleep.monitor.pelvicfloor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.PelvicfloorRecord;
import com.rennevia.aihealthysleep.main.db.bean.PelvicfloorReport;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperChooseTreatmentInfo;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperDeviceInfo;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperPelvicfloorRecord;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperPelvicfloorReport;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.ChooseTreatmentActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.PelvicfloorMainActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.PelvicfloorMonitorActivity_;
import com.rennevia.help.PreferencesUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubdevices.PelvicFloorDevice;
import stubserver.PelvicRoutes;

/** Job 1: the scan screen links the device for its home; each resume syncs time, power, records and assessments. */
@RunWith(RobolectricTestRunner.class)
public class PelvicConnectSyncTest {

    @Test
    public void linkedDeviceHandsOverItsRecordsAndAssessments() throws Exception {
        PelvicApp p = new PelvicApp("PelvicConnectSyncTest", "PF12-TFT01");
        long day = 1714694400000L; // 2024-05-03 00:00 UTC
        // Treatments done away from the phone: a routine session of stress incontinence and a doctor's order.
        p.device.records.add(new PelvicFloorDevice.Record(0, 0, 4, 12, 2040, 20, day));
        p.device.records.add(new PelvicFloorDevice.Record(0, 1, 3, 10, 1200, 16, day + 3_600_000));
        int[] curve = new int[400];
        for (int i = 0; i < curve.length; i++) curve[i] = 10 + i % 50;
        p.device.assessments.add(new PelvicFloorDevice.Assessment(day, new int[]{0, 2, 12, 45, 30, 40, 52, 2, 35, 48, 6, 3}, curve));
        p.device.assessments.add(new PelvicFloorDevice.Assessment(day + 60_000, new int[]{0, 3, 14, 50, 33, 44, 60, 3, 38, 52, 7, 4}, curve));

        // The scan screen links the bound device and opens its home: time sync, power, then the
        // device's records come over and are deleted there, then its assessments.
        p.home("13900000101");
        DaoHelperPelvicfloorRecord records = new DaoHelperPelvicfloorRecord(p.runner.app);
        DaoHelperPelvicfloorReport reports = new DaoHelperPelvicfloorReport(p.runner.app);
        p.runUntil(() -> p.device.assessments.isEmpty() && reports.queryForAll().size() == 2, 20);
        assertTrue(p.device.records.isEmpty());
        assertEquals(4, PreferencesUtils.getInt(p.runner.app, "Power"));
        List<PelvicfloorRecord> saved = records.queryForAll();
        assertEquals(2, saved.size());
        assertEquals("医嘱方案", saved.get(0).plan);
        assertEquals("3/10", saved.get(0).TreatmentNumber);
        assertEquals("4/12", saved.get(1).TreatmentNumber);
        assertEquals(day, saved.get(1).StartTime);
        DaoHelperChooseTreatmentInfo plans = new DaoHelperChooseTreatmentInfo(p.runner.app);
        assertEquals(4, plans.getChooseTreatment(0, 0, "常规方案").treatmentNum);
        assertEquals(10, plans.getChooseTreatment(0, 0, "医嘱方案").treatmentTotal);
        PelvicRoutes server = p.runner.server.module(PelvicRoutes.class);
        p.runUntil(() -> server.records.containsKey(p.user.userId) && server.machineRecords.containsKey(p.user.userId), 20);
        assertEquals(2040, server.records.get(p.user.userId).get(0).get("timeLong").getAsInt());
        assertEquals(3, server.machineRecords.get(p.user.userId).get(0).get("nowStage").getAsInt());
        List<PelvicfloorReport> pulled = reports.queryForAll();
        assertEquals(14, pulled.get(0).Resting);
        assertEquals(12, pulled.get(1).Resting);
        // Both assessments carry the same curve, and each report holds its own samples only.
        assertEquals(pulled.get(0).MuscleGradeIJson, pulled.get(1).MuscleGradeIJson);
        assertEquals(pulled.get(0).MuscleGradeIIJson, pulled.get(1).MuscleGradeIIJson);

        // The home knows the link the scan screen made: a program's tile starts a session at once.
        assertEquals("已连接", PelvicApp.text(p.find(R.id.tv_status)));
        p.click(R.id.ll_treatment4);
        p.open(ChooseTreatmentActivity_.class);
        p.choosePlan(2, "自定义方案");
        p.click(R.id.tv_start);
        p.open(PelvicfloorMonitorActivity_.class);
        p.click(R.id.bv_start);
        p.runUntil(() -> p.device.state == PelvicFloorDevice.TREATING, 20);
        p.device.secondsPerTick = 2000;
        p.runUntil(() -> records.queryForAll().size() == 3, 20);
        p.open(ChooseTreatmentActivity_.class).onBackPressed();
        p.open(PelvicfloorMainActivity_.class);

        // The status label unlinks; tapped again it opens the device list, where a tap on the row
        // links it and the row's label tapped again unlinks it.
        p.click(R.id.tv_status);
        assertEquals("未连接", PelvicApp.text(p.find(R.id.tv_status)));
        View row = p.deviceRow();
        ((AdapterView<?>) row.getParent()).performItemClick(row, 0, 0);
        p.rowReads(row, "断开连接");
        assertEquals("PF12-TFT01#C4:7F:0E:12:00:01", PreferencesUtils.getString(p.runner.app, "Device_binding"));
        assertEquals(1, new DaoHelperDeviceInfo(p.runner.app).queryForAll().size());
        row.findViewById(R.id.tv_deviceStatus).performClick();
        p.rowReads(row, "未连接");
        row.findViewById(R.id.tv_deviceStatus).performClick();
        p.rowReads(row, "断开连接");

        // Another session on the device alone; the next resume of the home brings it over.
        p.device.records.add(new PelvicFloorDevice.Record(0, 0, 5, 12, 2040, 21, day + 86_400_000));
        p.runner.top().onBackPressed();
        p.runUntil(() -> records.queryForAll().size() == 4, 20);
        assertTrue(p.device.records.isEmpty());
        assertEquals(5, plans.getChooseTreatment(0, 0, "常规方案").treatmentNum);
        assertEquals("已连接", PelvicApp.text(p.find(R.id.tv_status)));
        p.runner.stop();
    }
}
