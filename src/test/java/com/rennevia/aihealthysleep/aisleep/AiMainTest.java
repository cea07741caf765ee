package com.rennevia.aihealthysleep.aisleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.rennevia.aihealthysleep.AppRunner;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.main.ComWebUntitledActivity;
import com.rennevia.aihealthysleep.aisleep.main.activity.VisitInfoActivity_;
import com.rennevia.aihealthysleep.main.activity.UpdateBasicInfoAcivity_;
import com.rennevia.help.PreferencesUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AiSleepRoutes;
import stubserver.StubServer;

/** The AI main screen's tabs, from the start, against the backend's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AiMainTest {
    private final AppRunner runner = new AppRunner(new File("target/screens/AiMainTest"));
    private StubServer.User user;
    private AiSleepRoutes routes;

    @Before
    public void signIn() throws Exception {
        runner.withServer(null);
        user = runner.signIn("13800000001");
        routes = runner.server.module(AiSleepRoutes.class);
    }

    @After
    public void stop() {
        runner.stop();
    }

    private View find(int id) {
        for (int i = runner.roots().size() - 1; i >= 0; i--) {
            View v = runner.roots().get(i).findViewById(id);
            if (v != null) return v;
        }
        return null;
    }

    private void click(int id) {
        find(id).performClick();
        runner.run(0.5);
    }

    private void back() {
        runner.top().finish();
        runner.run(0.5);
    }

    /** The page a web screen loaded, checked to be served by the stand-in. */
    private String webPage(Activity web) throws Exception {
        String url = shadowOf(((ComWebUntitledActivity) web).webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(runner.server.url() + "/h5/"));
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        return url;
    }

    @Test
    public void filesTabShowsTheUsersRecordsAndUnbindsTheWatch() throws Exception {
        routes.bind(user.userId, "WATCH", "WS20A", "A4:C1:38:1F:02:E3");
        runner.start();
        assertNotNull(runner.runUntil(AiMainActivity_.class, 8));
        runner.run(1.5);
        assertTrue(runner.texts().contains("A4:C1:38:1F:02:E3"));
        assertEquals("WS20A#A4:C1:38:1F:02:E3", PreferencesUtils.getString(runner.app, "Device_binding"));
        assertTrue(runner.texts().contains("暂无就诊信息，点击完善"));

        // No questionnaire on record: the prompt opens the Epworth questionnaire page.
        click(R.id.bt_Answer);
        assertTrue(webPage(runner.runUntil(ComWebUntitledActivity.class, 3)).contains("/h5/report?simpleName=Epworth"));
        back();
        click(R.id.ll_Questionnaire);
        assertTrue(webPage(runner.runUntil(ComWebUntitledActivity.class, 3)).contains("/h5/report/record?token=" + user.token));
        back();
        click(R.id.ll_Head);
        assertNotNull(runner.runUntil(UpdateBasicInfoAcivity_.class, 3));
        back();
        click(R.id.tv_NotData);
        assertNotNull(runner.runUntil(VisitInfoActivity_.class, 3));
        back();

        click(R.id.rl_deleteHolder);
        runner.run(1);
        assertTrue(routes.bindings.isEmpty());
        assertEquals(View.VISIBLE, find(R.id.iv_no_device).getVisibility());
        assertNull(PreferencesUtils.getString(runner.app, "Device_binding"));
    }
}
