/*
 * Walks one pelvic-floor assessment from the unanswered inquiry page, through inflating and
 * evaluating, to the results screen. It then goes back to the history list to reopen the same
 * report. The stub device is given its assessment before home links it. The report is checked in
 * the local table, on screen and in the stub server's uploads. One PelvicApp is used, and its
 * runner is stopped at the end of the test.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ListView;

import com.rennevia.aihealthysleep.CommonWebActivity;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.PelvicfloorReport;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperPelvicfloorReport;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.AssessMonitorActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.AssessmentListActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.AssessmentResultsActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.PelvicfloorAssessActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.PelvicfloorMainActivity_;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubdevices.PelvicFloorDevice;
import stubserver.PelvicRoutes;

/** Job 5: a muscle assessment, from the inquiry to its report, and the list of reports. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the report's picture is decoded again for the gallery

public class PelvicAssessmentTest {

    @Test
    public void assessmentAfterTheInquiryGivesAReport() throws Exception {
        PelvicApp p = new PelvicApp("PelvicAssessmentTest", "PF12-H06");
        int[] curve = new int[400];
        // Steps of ten samples cycle through four levels: i from 0 to 9 gives 12, 10 to 19 gives
        // 27, 20 to 29 gives 42, 30 to 39 gives 57, and 40 starts again at 12.
        for (int i = 0; i < curve.length; i++) curve[i] = 12 + (i / 10 % 4) * 15;
        // Of the twelve values, the third (12) comes back as the report's Resting pressure, and
        // the fourth (45) as the uploaded shrink.
        p.device.nextAssessment = new PelvicFloorDevice.Assessment(0, new int[]{0, 2, 12, 45, 30, 40, 52, 2, 35, 48, 6, 3}, curve);
        p.home("13900000107");

        // No inquiry answered yet: the inquiry page opens; when it is sent, the page opens the assessment.
        p.click(R.id.ll_treatment2);
        CommonWebActivity web = p.open(CommonWebActivity.class);
        // The inquiry URL must carry the signed-in user's token and userId as query parameters.
        assertTrue(shadowOf(web.webView).getLastLoadedUrl().startsWith(
                p.runner.server.url() + "/h5/pendi/inquiry?token=" + p.user.token + "&userId=" + p.user.userId));
        ((CommonWebActivity) shadowOf(web.webView).getJavascriptInterface("android")).maladyInfoUpload();
        p.open(PelvicfloorAssessActivity_.class);
        p.click(R.id.tv_start);
        p.open(AssessMonitorActivity_.class);

        // Inflate, then evaluate: the probe's pressure is drawn live; the device's result becomes a report.
        p.click(R.id.tv_control);
        // The first click inflates; once the label changes to the evaluate action, the second
        // click starts the evaluation.
        p.runUntil(() -> PelvicApp.text(p.find(R.id.tv_control)).equals("开始评估"), 20);
        p.click(R.id.tv_control);
        p.device.secondsPerTick = 100;
        p.open(AssessmentResultsActivity_.class);
        List<PelvicfloorReport> reports = new DaoHelperPelvicfloorReport(p.runner.app).queryForAll();
        // Exactly one report is saved locally for the one assessment.
        assertEquals(1, reports.size());
        assertEquals(12, reports.get(0).Resting);
        assertEquals("12mmHg", PelvicApp.text(p.find(R.id.tv_Resting)));
        assertEquals("5.2", PelvicApp.text(p.find(R.id.tv_MuscleGradeITime)));
        PelvicRoutes server = p.runner.server.module(PelvicRoutes.class);
        // The server upload is checked separately, so the test waits until the stub server holds
        // reports under this user's id.
        p.runUntil(() -> server.reports.containsKey(p.user.userId), 20);
        assertEquals(45, server.reports.get(p.user.userId).get(0).get("shrink").getAsInt());

        // Sharing needs the share service (not available here); the download icon saves the report to the gallery.
        p.click(R.id.iv_rightIcon);
        p.click(R.id.tv_wechat);
        // Polls the latest toast until the share failure appears.
        p.runUntil(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()), 20);
        p.click(R.id.iv_rightIcon1);
        // The gallery save's toast is expected straight after the click, with no wait.
        assertEquals("已保存至相册", ShadowToast.getTextOfLatestToast());

        // The history tab lists the report; a tap opens it again.
        p.runner.top().onBackPressed();
        p.open(PelvicfloorAssessActivity_.class).onBackPressed();
        p.open(PelvicfloorMainActivity_.class);
        ((ViewGroup) p.find(R.id.ll_belowButton)).getChildAt(1).performClick();
        // The history tab's assessment counter must show one occurrence before its tile is tapped.
        p.until(R.id.tv_number5, () -> PelvicApp.text(p.find(R.id.tv_number5)).equals("1次"));
        p.click(R.id.rl_mode5);
        p.open(AssessmentListActivity_.class);
        // Waits for the list to hold exactly one row, the report just made.
        ListView list = (ListView) p.until(R.id.lv_mlist, () -> ((ListView) p.find(R.id.lv_mlist)).getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        p.open(AssessmentResultsActivity_.class);
        assertEquals("12mmHg", PelvicApp.text(p.find(R.id.tv_Resting)));
        p.runner.stop();
    }
}
