/*
 * Checks the visit info screen reached from the Files tab, where the user picks a region in three
 * list levels, then a hospital, department and doctor, each confirmed in a dialog.
 * pickChaoyangDoctor runs that shared path; one test then saves with a treatment and checks the
 * server record and the Files tab, the other changes the district and checks that saving is
 * refused.
 */
package com.rennevia.aihealthysleep.aisleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.main.activity.VisitInfoActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AiSleepRoutes;

/** Job 6: visit info (region, hospital, department, doctor, treatment) from the Files tab. */
@RunWith(RobolectricTestRunner.class)
public class VisitInfoTest extends AiMainBase {
    @Test
    public void choosesRegionHospitalDepartmentDoctorAndTreatment() throws Exception {
        pickChaoyangDoctor();
        click(R.id.tv_Treatment);
        tap("呼吸机治疗");
        click(R.id.bt_Save);

        // Doctor 302 is the one picked by name; the treatment choice is stored as flag 1 with type
        // 2.
        AiSleepRoutes.Treatment stored = routes.treatments.get(user.userId);
        assertEquals(302, stored.doctorId);
        assertEquals(1, stored.treatmentFlag);
        assertEquals(2, stored.treatmentType);
        // A successful save returns to the AI main screen, whose Files tab then shows the hospital
        // and department-doctor.
        assertNotNull(runner.runUntil(AiMainActivity_.class, 3));
        runner.run(1);
        assertTrue(runner.texts().contains("朝阳睡眠医院"));
        assertTrue(runner.texts().contains("耳鼻喉科-李梅"));
    }

    @Test
    public void anotherDistrictAfterAllPicksAsksForAHospitalAgain() throws Exception {
        pickChaoyangDoctor();

        // The user moves to another district: the Chaoyang hospital, department and doctor no longer apply.
        click(R.id.rl_Region);
        pick(R.id.lv_Address, "北京市");
        pick(R.id.lv_Address, "北京城区");
        pick(R.id.lv_Address, "海淀区");
        assertEquals("北京市 北京城区 海淀区", ((TextView) find(R.id.tv_Region)).getText().toString());
        click(R.id.bt_Save);
        // Changing the district cleared the hospital, so saving stops at the toast asking for one.
        assertEquals("请选择医院", ShadowToast.getTextOfLatestToast());
        // Waiting until nothing is pending makes sure no late save reaches the server before the
        // null check.
        runner.runUntilQuiet();
        assertNull(routes.treatments.get(user.userId));
    }

    /** Opens visit info from the Files tab and picks 朝阳区, its sleep hospital, 耳鼻喉科 and 李梅. */
    private void pickChaoyangDoctor() throws Exception {
        startToAiMain();
        click(R.id.iv_close);
        click(R.id.tv_NotData);
        assertNotNull(runner.runUntil(VisitInfoActivity_.class, 3));

        click(R.id.rl_Region);
        // Province, city, then district, each pick loading the next level into the same list.
        pick(R.id.lv_Address, "北京市");
        pick(R.id.lv_Address, "北京城区");
        pick(R.id.lv_Address, "朝阳区");
        assertEquals("北京市 北京城区 朝阳区", ((TextView) find(R.id.tv_Region)).getText().toString());
        click(R.id.rl_Hospital);
        pick(R.id.lv_Info, "朝阳睡眠医院");
        tap("确定");
        click(R.id.rl_Department);
        pick(R.id.lv_Info, "耳鼻喉科");
        tap("确定");
        click(R.id.rl_MyDoctor);
        pick(R.id.lv_Info, "李梅");
        tap("确定");
        assertEquals("李梅", ((TextView) find(R.id.tv_Dct)).getText().toString());
    }
}
