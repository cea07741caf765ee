/*
 * Covers the three ways out of an account, each starting from the profile editor of a signed-in
 * user. A plain logout keeps the account on the server, a confirmed unregister removes it, and an
 * unregister refused for a forgotten token still ends on login through a deep link.
 * assertLoggedOut holds the shared end state: the login screen is the only window left, and no
 * user is stored.
 */
package com.rennevia.aihealthysleep.main;

import static com.rennevia.aihealthysleep.main.ProfileTest.openProfileEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.AppRunner;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.activity.LoginActivity_;
import com.rennevia.aihealthysleep.main.activity.LogoutActivity_;
import com.rennevia.aihealthysleep.main.activity.LogoutTipsActivity_;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: logout, unregistering the account, and a 401 answer sending the user to login. */
@RunWith(RobolectricTestRunner.class)
public class AccountExitTest {
    private final AppRunner runner = new AppRunner(new File("target/screens/AccountExitTest"));

    @Before
    public void setUp() throws Exception {
        // Every test starts signed in on the profile editor, reached through ProfileTest's helper.
        openProfileEditor(runner, "13800000006");
    }

    @After
    public void tearDown() {
        runner.stop();
    }

    /** Only the login screen is left, with no user stored. */
    private void assertLoggedOut() {
        assertNotNull(runner.runUntil(LoginActivity_.class, 10));
        // The extra run lets the closing screens finish. After it, exactly one root means every
        // other activity is gone.
        runner.run(0.3);
        assertEquals(1, runner.roots().size());
        assertNull(AppInfos.getInstance().getCurUser());
        // -1 is the user id reported when no user is stored.
        assertEquals(-1, AppInfos.getInstance().getUserId());
    }

    @Test
    public void logoutClearsUserAndLeavesOnlyLogin() {
        // The quit button opens a confirmation, and tv_Exit confirms it.
        runner.find(R.id.bt_quit).performClick();
        runner.run(0.2);
        runner.find(R.id.tv_Exit).performClick();
        assertLoggedOut();
        // A logout leaves the account on the server.
        assertEquals(1, runner.server.accounts.size());
    }

    @Test
    public void unregisterRemovesAccount() {
        runner.find(R.id.iv_logout).performClick();
        assertNotNull(runner.runUntil(LogoutActivity_.class, 5));
        // The tips screen is opened and left again, so the confirm happens back on the unregister
        // screen.
        runner.find(R.id.tv_Tips).performClick();
        assertNotNull(runner.runUntil(LogoutTipsActivity_.class, 5));
        runner.find(R.id.iv_leftIcon).performClick();
        assertNotNull(runner.runUntil(LogoutActivity_.class, 5));
        runner.find(R.id.bt_logout).performClick();
        runner.run(0.2);
        runner.find(R.id.tv_Exit).performClick(); // 账号注销
        assertLoggedOut();
        // The unregister removed the only account.
        assertEquals(0, runner.server.accounts.size());
    }

    @Test
    public void expiredSessionOpensLoginThroughDeepLink() {
        runner.runUntilQuiet(); // the screens below finish their own requests before the server forgets the token
        // With its users cleared, the server no longer knows the token, so the unregister request
        // is refused.
        runner.server.users.clear();
        runner.find(R.id.iv_logout).performClick();
        assertNotNull(runner.runUntil(LogoutActivity_.class, 5));
        runner.find(R.id.bt_logout).performClick();
        runner.run(0.2);
        runner.find(R.id.tv_Exit).performClick();
        assertLoggedOut();
        // The login screen was reached through this deep-link URI on its intent.
        assertEquals(Uri.parse("scheme://main/LoginActivity"), runner.top().getIntent().getData());
        // The refused unregister leaves the account in place.
        assertEquals(1, runner.server.accounts.size());
    }
}
