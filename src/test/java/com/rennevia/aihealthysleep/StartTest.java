/*
 * Boots the app through AppRunner and checks where the start leads. Without stored consent, the
 * terms show, and consent is stored only after the login option is clicked. With consent and a
 * stored user set before start, the AI main screen is reached.
 */
package com.rennevia.aihealthysleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.aisleep.AiMainActivity_;
import com.rennevia.aihealthysleep.main.activity.LoginActivity_;
import com.rennevia.bean.LoginUserInfo;
import com.rennevia.help.PreferencesUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: splash with first-run consent, countdown, then login or the AI main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final AppRunner runner = new AppRunner(new File("target/screens/StartTest"));

    /**
     * Searches roots in drawing order, so the activity's view wins over a dialog view with the
     * same id, unlike AppRunner.find.
     */
    private View find(int id) {
        for (View root : runner.roots()) {
            View v = root.findViewById(id);
            if (v != null) return v;
        }
        return null;
    }

    @Test
    public void consentThenCountdownOpensLogin() {
        runner.start().run(0.5);
        assertTrue(runner.texts().contains("使用条款和隐私条款"));
        // Nothing is stored until the user acts on the splash.
        assertNull(PreferencesUtils.getString(runner.app, PreferencesUtils.PRIVACY));

        find(R.id.userLogin).performClick();
        // runUntil returns null if login is not on top within 8 real seconds, which fails the
        // assert.
        assertNotNull(runner.runUntil(LoginActivity_.class, 8));
        assertEquals("true", PreferencesUtils.getString(runner.app, PreferencesUtils.PRIVACY));
    }

    @Test
    public void storedUserOpensAiMain() {
        // The stored state must exist before start so the splash sees a returning user.
        PreferencesUtils.putString(runner.app, PreferencesUtils.PRIVACY, "true");
        LoginUserInfo user = new LoginUserInfo();
        user.userId = 7;
        user.phonenumber = "13800000000";
        AppInfos.getInstance().setCurUser(user, true);

        runner.start();
        assertNotNull(runner.runUntil(AiMainActivity_.class, 8));
    }
}
