package com.rennevia.aihealthysleep.aisleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevia.aihealthysleep.AppRunner;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.main.ComWebUntitledActivity;
import com.rennevia.aihealthysleep.aisleep.main.activity.VisitInfoActivity_;
import com.rennevia.aihealthysleep.main.activity.UpdateBasicInfoAcivity_;
import com.rennevia.help.PreferencesUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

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

    /** The visible TextView showing exactly this text, topmost window first. */
    private TextView text(String value) {
        List<View> roots = runner.roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            TextView found = text(roots.get(i), value);
            if (found != null) return found;
        }
        return null;
    }

    private static TextView text(View v, String value) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && value.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = text(((ViewGroup) v).getChildAt(i), value);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps a text; the touch goes to the text or its nearest clickable parent. */
    private void tap(String value) {
        View v = text(value);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        runner.run(0.5);
    }


    /** Taps the row of a list that shows this text. */
    private void pick(int listId, String value) {
        ListView list = (ListView) find(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), value) != null) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                runner.run(0.5);
                return;
            }
        }
        throw new AssertionError("no row " + value);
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

    @Test
    public void visitInfoFromFilesStoresTheChosenDoctor() throws Exception {
        runner.start();
        assertNotNull(runner.runUntil(AiMainActivity_.class, 8));
        runner.run(1);
        click(R.id.iv_close);
        click(R.id.tv_NotData);
        assertNotNull(runner.runUntil(VisitInfoActivity_.class, 3));

        click(R.id.rl_Region);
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
        click(R.id.tv_Treatment);
        tap("呼吸机治疗");
        click(R.id.bt_Save);

        AiSleepRoutes.Treatment stored = routes.treatments.get(user.userId);
        assertEquals(302, stored.doctorId);
        assertEquals(1, stored.treatmentFlag);
        assertEquals(2, stored.treatmentType);
        assertNotNull(runner.runUntil(AiMainActivity_.class, 3));
        runner.run(1);
        assertTrue(runner.texts().contains("朝阳睡眠医院"));
        assertTrue(runner.texts().contains("耳鼻喉科-李梅"));
    }
}
