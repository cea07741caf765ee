package com.rennevia.aihealthysleep.main;

import static com.rennevia.aihealthysleep.main.ProfileTest.signedInOnMyTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.rennevia.aihealthysleep.AppRunner;
import com.rennevia.aihealthysleep.CommonWebActivity;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.AiMainActivity_;
import com.rennevia.aihealthysleep.main.activity.LanguageActivity_;
import com.rennevia.aihealthysleep.main.activity.SettingActivity_;
import com.rennevia.aihealthysleep.oxygen.OxygenMyDeviceActivity_;
import com.rennevia.bean.Constant;
import com.hjq.language.MultiLanguages;

import java.io.File;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: settings and the app language (the server switch is in LoginTest). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final AppRunner runner = new AppRunner(new File("target/screens/SettingsTest"));

    @Before
    public void setUp() throws Exception {
        signedInOnMyTab(runner, "13800000008");
    }

    @After
    public void tearDown() {
        runner.stop();
    }

    @Test
    public void languageSwitchClosesMonitorAndRestartsMain() {
        Activity main = runner.top();
        runner.runUntilQuiet(); // the main screen's own requests are answered before the task restarts
        runner.find(R.id.rl_language).performClick();
        assertNotNull(runner.runUntil(LanguageActivity_.class, 5));
        ListView rows = (ListView) runner.find(R.id.lv_language);
        rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 2); // Français
        runner.find(R.id.tv_rightText).performClick(); // 保存
        assertEquals(Locale.FRENCH.getLanguage(), MultiLanguages.getAppLanguage().getLanguage());
        Intent close = shadowOf(runner.app).getBroadcastIntents().stream()
                .filter(i -> Constant.LANGUAGE_SWITCHING_CLOSE.equals(i.getAction())).findFirst().get();
        assertEquals(runner.app.getPackageName(), close.getPackage());
        assertNotNull(runner.runUntil(AiMainActivity_.class, 10));
        assertNotSame(main, runner.top()); // a new task with a new main screen
        assertTrue(main.isDestroyed());
        assertEquals("fr", runner.top().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void settingsRowsOpenDeviceListAndPrivacyPage() {
        SettingActivity_.intent(runner.top()).start(); // nothing in the app starts it
        assertNotNull(runner.runUntil(SettingActivity_.class, 5));
        runner.find(R.id.rl_declaration).performClick();
        CommonWebActivity web = runner.runUntil(CommonWebActivity.class, 5);
        runner.run(0.2);
        assertEquals("http://app.example/html/privacy.html", shadowOf(web.webView).getLastLoadedUrl());
        web.finish();
        assertNotNull(runner.runUntil(SettingActivity_.class, 5));
        runner.find(R.id.rl_device).performClick();
        assertNotNull(runner.runUntil(OxygenMyDeviceActivity_.class, 5));
    }
}
