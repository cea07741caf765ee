/*
 * Checks the language switch and the settings screen. Each test starts signed in on the main
 * screen's "my" tab through ProfileTest.signedInOnMyTab. switchTo walks from the "my" tab to the
 * language list, picks a row by index and saves. It then returns the "my" tab label of the main
 * screen that replaced the old one, so the label shows which language took effect. The settings
 * test opens SettingActivity_ directly, follows the privacy row into the web page and back, then
 * follows the device row.
 */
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
import com.rennevia.aihealthysleep.main.widget.BottomView;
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
    public void languageSwitchRestartsMainInThatLanguage() {
        // The main screen from before the switch is kept to check later that the switch destroyed
        // it.
        Activity main = runner.top();
        assertEquals("Moi", switchTo(2)); // Français
        assertEquals(Locale.FRENCH.getLanguage(), MultiLanguages.getAppLanguage().getLanguage());
        // The switch sends a LANGUAGE_SWITCHING_CLOSE broadcast. get() fails the test if no such
        // broadcast was sent.
        Intent close = shadowOf(runner.app).getBroadcastIntents().stream()
                .filter(i -> Constant.LANGUAGE_SWITCHING_CLOSE.equals(i.getAction())).findFirst().get();
        // The broadcast is limited to the app's own package.
        assertEquals(runner.app.getPackageName(), close.getPackage());
        assertTrue(main.isDestroyed()); // a new task with a new main screen
        // The new top screen's resources must be configured with French as their first locale.
        assertEquals("fr", runner.top().getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Me", switchTo(1)); // English
        assertEquals("我的", switchTo(0)); // 简体中文
    }

    /** From the main screen: 我的, the language row, a language, 保存; the restarted main screen's 我的 tab label. */
    private String switchTo(int language) {
        // This is compared at the end to prove that a different main screen instance came up.
        Activity main = runner.top();
        runner.runUntilQuiet(); // the main screen's own requests are answered before the task restarts
        runner.find(R.id.bt_My).performClick();
        runner.find(R.id.rl_language).performClick();
        assertNotNull(runner.runUntil(LanguageActivity_.class, 5));
        ListView rows = (ListView) runner.find(R.id.lv_language);
        // performItemClick needs the row view, so the adapter builds it with getView. The index
        // serves as both position and id.
        rows.performItemClick(rows.getAdapter().getView(language, null, rows), language, language);
        runner.find(R.id.tv_rightText).performClick(); // 保存
        runner.run(0.5);
        // A new AiMainActivity_ must appear within 10 seconds and must not be the instance
        // captured before the switch.
        assertNotSame(main, runner.runUntil(AiMainActivity_.class, 10));
        // The label comes from BottomView.getButtonText, so it reflects the language the restarted
        // screen loaded.
        return ((BottomView) runner.find(R.id.bt_My)).getButtonText();
    }

    @Test
    public void settingsRowsOpenDeviceListAndPrivacyPage() {
        // The test opens this screen directly, so the test does not depend on a route through the
        // app.
        SettingActivity_.intent(runner.top()).start(); // nothing in the app starts it
        assertNotNull(runner.runUntil(SettingActivity_.class, 5));
        runner.find(R.id.rl_declaration).performClick();
        CommonWebActivity web = runner.runUntil(CommonWebActivity.class, 5);
        runner.run(0.2);
        // The privacy row loads a fixed privacy page URL.
        assertEquals("http://app.example/html/privacy.html", shadowOf(web.webView).getLastLoadedUrl());
        // Finishing the web page returns to settings, which must be on top again before the device
        // row is clicked.
        web.finish();
        assertNotNull(runner.runUntil(SettingActivity_.class, 5));
        runner.find(R.id.rl_device).performClick();
        assertNotNull(runner.runUntil(OxygenMyDeviceActivity_.class, 5));
    }
}
