package com.rennevia.aihealthysleep.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.widget.EditText;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.AppRunner;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.AiMainActivity_;
import com.rennevia.aihealthysleep.main.activity.LoginActivity_;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountRoutes;
import stubserver.StubServer;

/** Job 1 and 2: SMS login and WeChat login with mobile binding, against the backend's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final AppRunner runner = new AppRunner(new File("target/screens/LoginTest"));

    @Before
    public void setUp() throws Exception {
        runner.withServer(null).start().run(0.3);
        runner.find(R.id.userLogin).performClick(); // the first-run consent
        assertNotNull(runner.runUntil(LoginActivity_.class, 8));
    }

    @After
    public void tearDown() {
        runner.stop();
    }

    /** Types the number, asks for a code, types the code the SMS brought (or a wrong one), logs in. */
    static void logIn(AppRunner runner, String phone, boolean rightCode) {
        type(runner, R.id.et_phoneNumber, phone);
        runner.find(R.id.bt_code).performClick();
        runner.run(1);
        String code = runner.server.module(AccountRoutes.class).lastCode(phone);
        type(runner, R.id.et_code, rightCode ? code : String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        runner.find(R.id.iv_Agree).performClick();
        runner.find(R.id.tv_Login).performClick();
    }

    static void type(AppRunner runner, int id, String text) {
        ((EditText) runner.find(id)).setText(text);
    }

    @Test
    public void smsLoginOfKnownUserStoresUserAndOpensMain() {
        StubServer.User user = runner.server.addUser("13800000001");
        user.profile.addProperty("nickName", "小林");
        logIn(runner, "13800000001", true);
        assertNotNull(runner.runUntil(AiMainActivity_.class, 5));
        assertEquals(user.token, AppInfos.getInstance().getToken());
        assertEquals("小林", AppInfos.getInstance().getCurUser().nickName);
        assertEquals(user.userId, AppInfos.getInstance().getUserId());
    }

    @Test
    public void wrongCodeShowsServerMessageAndStays() {
        logIn(runner, "13800000002", false);
        runner.run(1.5);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertSame(LoginActivity_.class, runner.top().getClass());
        assertEquals(0, runner.server.accounts.size());
    }
}
