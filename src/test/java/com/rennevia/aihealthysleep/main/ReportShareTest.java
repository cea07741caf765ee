/*
 * Drives the oxygen report share screen with AppRunner under Robolectric. Each test signs a user
 * in, waits for the AI main screen, then opens the share screen with a one-minute report built in
 * code. FileImageDecoderShadow is applied to every test. A Gallery is installed, and its rows are
 * later read as MediaStore column values. One test edits the local profile from the report, then
 * reads it back from preferences and from the report's labels. The other two press share targets,
 * expect the share-failure toast, and check that the share screen stays on top.
 */
package com.rennevia.aihealthysleep.main;

import static com.rennevia.aihealthysleep.main.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.provider.MediaStore;
import android.widget.TextView;

import com.rennevia.aihealthysleep.AppRunner;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.AiMainActivity_;
import com.rennevia.aihealthysleep.main.activity.UserInfoActivity_;
import com.rennevia.aihealthysleep.main.db.bean.HighOxygenData;
import com.rennevia.aihealthysleep.main.db.bean.UserInfo;
import com.rennevia.aihealthysleep.monitor.highoxygen.activity.HighOxygenShareActivity_;
import com.rennevia.help.PreferencesUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6 and 10 on a report screen: the local profile it shows, and sharing it as a picture. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileImageDecoderShadow.class)
public class ReportShareTest {
    private final AppRunner runner = new AppRunner(new File("target/screens/ReportShareTest"));
    private Gallery gallery;

    /** A signed-in start, then the oxygen report as its playback screen opens it (share button). */
    @Before
    public void setUp() throws Exception {
        // The Gallery is installed before the runner starts the app, because the share test later
        // asserts on the rows it collected.
        gallery = Gallery.install();
        runner.withServer(null).grantAll().signIn("13800000007");
        runner.start();
        assertNotNull(runner.runUntil(AiMainActivity_.class, 15));
        HighOxygenData data = new HighOxygenData();
        data.oxygenTimeTest = 1700000000000L;
        data.timeLong = "00:01:00";
        // Each series has sixty samples, matching the 00:01:00 duration. Gson turns each list into
        // the JSON array string that the report fields hold.
        List<Integer> spo2 = new ArrayList<>(Collections.nCopies(60, 97)), pr = new ArrayList<>(Collections.nCopies(60, 72));
        data.oxygeJson = new Gson().toJson(spo2);
        data.heartJson = new Gson().toJson(pr);
        data.oxygenMax = 98;
        // The report goes in as the mdata extra through the generated intent builder, started from
        // whatever screen is on top.
        HighOxygenShareActivity_.intent(runner.top()).mdata(data).start();
        assertNotNull(runner.runUntil(HighOxygenShareActivity_.class, 5));
        runner.run(0.3); // the share dialog opens with the report
    }

    @After
    public void tearDown() {
        runner.stop();
    }

    @Test
    public void localProfileIsStoredAndShownOnReport() {
        // The share dialog opened by setUp is dismissed first, so the profile icon underneath can
        // take the click.
        runner.find(R.id.tv_cancle).performClick();
        runner.find(R.id.iv_userInfo).performClick();
        assertNotNull(runner.runUntil(UserInfoActivity_.class, 5));
        type(runner, R.id.Et_userName, "林晓");
        type(runner, R.id.Et_Sex, "女");
        type(runner, R.id.Et_Height, "165");
        type(runner, R.id.Et_Weight, "52");
        type(runner, R.id.Et_Age, "31");
        runner.find(R.id.tv_Submit).performClick();
        assertNotNull(runner.runUntil(HighOxygenShareActivity_.class, 5));
        // The profile is stored as JSON under the "UserInfo" preference key, so the height typed
        // as "165" comes back as the int 165.
        UserInfo stored = new Gson().fromJson(PreferencesUtils.getString(runner.app, "UserInfo"), UserInfo.class);
        assertEquals(165, stored.getUserHeight());
        assertEquals("林晓", ((TextView) runner.find(R.id.Tv_Name)).getText().toString());
        // The weight is shown with a kg suffix, so a typed "52" reads "52kg" on the report.
        assertEquals("52kg", ((TextView) runner.find(R.id.Tv_Weight)).getText().toString());
    }

    @Test
    public void sharedReportGoesToGalleryAndShareStandInReportsFailure() {
        // The picture is saved to the gallery before the share itself fails, which is why both the
        // toast and a gallery row are expected.
        runner.find(R.id.tv_wechat).performClick();
        runner.run(0.5);
        assertEquals(runner.app.getString(R.string.share_fail), ShadowToast.getTextOfLatestToast());
        assertSame(HighOxygenShareActivity_.class, runner.top().getClass());
        // Exactly one row is expected: one share writes one picture.
        assertEquals(1, gallery.rows.size());
        ContentValues picture = gallery.rows.get(0);
        // IS_PENDING of 0 means the insert was completed rather than left pending. The DATA path
        // must name a file with content.
        assertEquals(0, (int) picture.getAsInteger(MediaStore.MediaColumns.IS_PENDING));
        assertTrue(new File(picture.getAsString(MediaStore.MediaColumns.DATA)).length() > 0);
    }

    @Test
    public void twitterHasNoShareTargetSoTheShareFailsAndTheDialogCloses() {
        runner.find(R.id.tv_Twitter).performClick();
        runner.run(0.5);
        assertEquals(runner.app.getString(R.string.share_fail), ShadowToast.getTextOfLatestToast());
        // After the failure the dialog is gone, so its share target no longer resolves and find
        // returns null.
        assertNull(runner.find(R.id.tv_Twitter));
        assertSame(HighOxygenShareActivity_.class, runner.top().getClass());
    }
}
