package com.rennevia.aihealthysleep.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.AppRunner;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.AiMainActivity_;
import com.rennevia.aihealthysleep.main.activity.BasicInfoAcivity_;
import com.rennevia.aihealthysleep.main.activity.BindMobileActivity_;
import com.rennevia.aihealthysleep.main.activity.DebugSettingActivity_;
import com.rennevia.aihealthysleep.main.activity.LoginActivity_;
import com.rennevia.aihealthysleep.utils.UrlAdr;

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
        String code = smsCode(runner, phone);
        type(runner, R.id.et_code, rightCode ? code : String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        runner.find(R.id.iv_Agree).performClick();
        runner.find(R.id.tv_Login).performClick();
    }

    /** Waits for the code the stand-in's SMS brings to this number, as the user would. */
    static String smsCode(AppRunner runner, String phone) {
        for (int i = 0; i < 200 && runner.server.module(AccountRoutes.class).lastCode(phone) == null; i++) runner.step();
        runner.run(1); // the answer (its uuid) reaches the app
        return runner.server.module(AccountRoutes.class).lastCode(phone);
    }

    /** Runs the app until the condition holds (answers from the stand-in arrive), at most 10 s. */
    static void waitFor(AppRunner runner, java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) runner.step();
    }

    static void type(AppRunner runner, int id, String text) {
        ((EditText) runner.find(id)).setText(text);
    }

    @Test
    public void smsLoginOfKnownUserStoresUserAndOpensMain() {
        StubServer.User user = runner.server.addUser("13800000001");
        user.profile.addProperty("nickName", "小林");
        logIn(runner, "13800000001", true);
        assertNotNull(runner.runUntil(AiMainActivity_.class, 15));
        assertEquals(user.token, AppInfos.getInstance().getToken());
        assertEquals("小林", AppInfos.getInstance().getCurUser().nickName);
        assertEquals(user.userId, AppInfos.getInstance().getUserId());
    }

    @Test
    public void wrongCodeShowsServerMessageAndStays() {
        logIn(runner, "13800000002", false);
        waitFor(runner, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertSame(LoginActivity_.class, runner.top().getClass());
        assertEquals(0, runner.server.accounts.size());
    }

    @Test
    public void weChatLoginOfNewAccountBindsMobileAndLogsIn() {
        runner.find(R.id.iv_Agree).performClick();
        runner.find(R.id.bv_weChat).performClick();
        // The sign-in stand-in signs in this phone's WeChat account; the backend knows no mobile for it.
        assertNotNull(runner.runUntil(BindMobileActivity_.class, 15));
        StubServer.User user = runner.server.accounts.get(0);
        assertNotNull(user.openId);
        assertNull(user.phone);
        type(runner, R.id.et_phoneNumber, "13800000003");
        runner.find(R.id.bt_code).performClick();
        type(runner, R.id.et_code, smsCode(runner, "13800000003"));
        runner.find(R.id.bt_next).performClick();
        assertNotNull(runner.runUntil(BasicInfoAcivity_.class, 15));
        assertEquals(1, runner.server.accounts.size());
        assertEquals("13800000003", user.phone);
        assertEquals(user.token, AppInfos.getInstance().getToken());
    }

    /** Job 7: five taps on the login title open the server switch, which stores the chosen host. */
    @Test
    public void titleTapsOpenServerSwitchThatStoresHost() {
        for (int i = 0; i < 5; i++) runner.find(R.id.tvTitle).performClick();
        DebugSettingActivity_ debug = runner.runUntil(DebugSettingActivity_.class, 5);
        // Not run further: the app would then call the chosen host.
        debug.findViewById(R.id.tv_text01).performClick();
        assertEquals("http://test-service.example", UrlAdr.getBaseUrl80());
        assertTrue(debug.isFinishing());
    }
}
