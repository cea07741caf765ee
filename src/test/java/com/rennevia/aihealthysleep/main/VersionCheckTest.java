/*
 * Checks that the "my" page marks a newer server version with a dot, and that accepting the update
 * opens the store page. Before sign-in, the package manager is given a browser for https view
 * intents and no store app. The download button's intent then carries the web store link, read
 * from the queued activity start.
 */
package com.rennevia.aihealthysleep.main;

import static com.rennevia.aihealthysleep.main.LoginTest.waitFor;
import static com.rennevia.aihealthysleep.main.ProfileTest.signedInOnMyTab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.rennevia.aihealthysleep.AppRunner;
import com.rennevia.aihealthysleep.R;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 8: the version check on the "my" page and the update it offers. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    private final AppRunner runner = new AppRunner(new File("target/screens/VersionCheckTest"));

    @After
    public void tearDown() {
        runner.stop();
    }

    @Test
    public void newerVersionIsMarkedAndOffersTheStorePage() throws Exception {
        // The device has a browser but no store app.
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.Browser");
        shadowOf(runner.app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        // With this filter the browser matches ACTION_VIEW with the DEFAULT category and an https
        // URI, which is the shape of the store link.
        shadowOf(runner.app.getPackageManager()).addIntentFilterForActivity(browser, web);

        signedInOnMyTab(runner, "13800000009"); // app V1.0.2, the stand-in offers 1.0.3
        // The dot appears only after the version check answers, so waitFor polls before the
        // visibility is asserted.
        waitFor(runner, () -> runner.find(R.id.tv_Dot).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, runner.find(R.id.tv_Dot).getVisibility());
        runner.find(R.id.rl_upgrade).performClick();
        waitFor(runner, () -> runner.find(R.id.tv_down) != null);
        // The dialog shows the release notes as sent, with the line break kept between items.
        assertEquals("1. 睡眠报告加载更快\n2. 修复已知问题", ((TextView) runner.find(R.id.tv_updataContext)).getText().toString());
        runner.find(R.id.tv_down).performClick();
        // This build's label is not the one that installs in-app, so the store page opens.
        Intent store = shadowOf(runner.app).peekNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.rennevia.aihealthysleep", store.getDataString());
    }
}
