/*
 * Exercises the profile screens against the StubServer. It checks that the first profile of a new
 * number is stored locally and on the server, that weight under 10 or height under 50 is refused,
 * and that edits are saved and shown on the "my" tab. It also walks a gallery photo through the
 * picker and clipper to become the uploaded avatar. The static helpers signedInOnMyTab and
 * openProfileEditor also set up AccountExitTest, and they must run before the app is driven
 * further.
 */
package com.rennevia.aihealthysleep.main;

import static com.rennevia.aihealthysleep.main.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TextView;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.AppRunner;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.main.activity.VisitInfoActivity_;
import com.rennevia.aihealthysleep.aisleep.AiMainActivity_;
import com.rennevia.aihealthysleep.im.activity.ImgClipActivity_;
import com.rennevia.aihealthysleep.im.activity.PhotoSelectActivityNew_;
import com.rennevia.aihealthysleep.main.activity.BasicInfoAcivity_;
import com.rennevia.aihealthysleep.main.activity.UpdateBasicInfoAcivity_;
import com.rennevia.aihealthysleep.monitor.highoxygen.activity.HeadUpdateitActivity_;
import com.rennevia.aihealthysleep.main.activity.LoginActivity_;
import com.rennevia.bean.LoginUserInfo;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Jobs 3, 4 and 6: the first profile, editing the profile and avatar, the local profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private final AppRunner runner = new AppRunner(new File("target/screens/ProfileTest"));

    @After
    public void tearDown() {
        runner.stop();
    }

    /** A new number logs in and lands on the first-profile form, filled in but for weight and height. */
    private void newUserOnFirstProfile() throws Exception {
        // Starts the app, accepts the first-run consent, and logs in the new number with the right
        // code through LoginTest's helper.
        runner.withServer(null).start().run(0.3);
        runner.find(R.id.userLogin).performClick();
        assertNotNull(runner.runUntil(LoginActivity_.class, 8));
        LoginTest.logIn(runner, "13800000004", true);
        assertNotNull(runner.runUntil(BasicInfoAcivity_.class, 15));
        type(runner, R.id.Et_nickName, "小林");
        type(runner, R.id.Et_Name, "林晓");
        runner.find(R.id.tv_Age).performClick();
        runner.run(0.2);
        ((DatePicker) runner.find(R.id.datePicker1)).updateDate(1990, 2, 7);
        runner.find(R.id.btnRight).performClick();
        runner.find(R.id.Et_Sex).performClick();
        runner.run(0.2);
        // Accepting the sex dialog untouched keeps its default choice, stored as 1 after
        // submitting.
        runner.find(R.id.tv_ok).performClick();
        runner.run(0.2);
        assertEquals("19900307", ((TextView) runner.find(R.id.tv_Age)).getText().toString());
        assertEquals("男", ((TextView) runner.find(R.id.Et_Sex)).getText().toString());
    }

    @Test
    public void firstProfileIsSavedAndOpensVisitInfo() throws Exception {
        newUserOnFirstProfile();
        // Values exactly at the limits, 10 and 50, are accepted.
        type(runner, R.id.Et_Weight, "10");
        type(runner, R.id.Et_Height, "50");
        runner.find(R.id.bt_Submit).performClick();
        assertNotNull(runner.runUntil(VisitInfoActivity_.class, 15));
        LoginUserInfo stored = AppInfos.getInstance().getCurUser();
        assertEquals("小林", stored.nickName);
        assertEquals(1, stored.sex);
        assertEquals(Integer.valueOf(19900307), stored.birth);
        assertEquals(50, stored.height);
        assertEquals("小林", runner.server.accounts.get(0).profile.get("nickName").getAsString());
    }

    @Test
    public void weightUnder10AndHeightUnder50AreRefused() throws Exception {
        newUserOnFirstProfile();
        // 9 is one below the weight limit. The height check is reached only once the weight
        // passes, so the second submit uses 60 and a too-small 49.
        type(runner, R.id.Et_Weight, "9");
        type(runner, R.id.Et_Height, "170");
        runner.find(R.id.bt_Submit).performClick();
        assertEquals("请输入体重并且大于等于10", ShadowToast.getTextOfLatestToast());
        type(runner, R.id.Et_Weight, "60");
        type(runner, R.id.Et_Height, "49");
        runner.find(R.id.bt_Submit).performClick();
        assertEquals("请输入身高并且大于等于50", ShadowToast.getTextOfLatestToast());
        runner.run(0.5);
        assertSame(BasicInfoAcivity_.class, runner.top().getClass());
        // Neither refused submit reached the server: the profile has no nickname yet.
        assertFalse(runner.server.accounts.get(0).profile.has("nickName"));
    }

    /** A signed-in user's start, on the AI main screen's "my" tab. */
    static void signedInOnMyTab(AppRunner runner, String phone) throws Exception {
        // Permissions are granted and the user is signed in before start, so the app opens
        // directly on the AI main screen.
        runner.withServer(null).grantAll().signIn(phone);
        runner.start();
        assertNotNull(runner.runUntil(AiMainActivity_.class, 15));
        runner.find(R.id.bt_My).performClick();
        runner.run(0.3);
    }

    /** From the "my" tab to the profile editor. */
    static void openProfileEditor(AppRunner runner, String phone) throws Exception {
        signedInOnMyTab(runner, phone);
        runner.find(R.id.ll_userInfo).performClick();
        assertNotNull(runner.runUntil(UpdateBasicInfoAcivity_.class, 5));
    }

    @Test
    public void editedProfileIsSavedAndShown() throws Exception {
        openProfileEditor(runner, "13800000005");
        type(runner, R.id.Et_nickName, "阿林");
        type(runner, R.id.Et_Name, "林晓");
        type(runner, R.id.Et_Weight, "65");
        type(runner, R.id.Et_Height, "172");
        runner.find(R.id.tv_Age).performClick();
        runner.run(0.2);
        ((DatePicker) runner.find(R.id.datePicker1)).updateDate(1992, 10, 20);
        runner.find(R.id.btnRight).performClick();
        runner.find(R.id.Et_Sex).performClick(); // PeopleDialog
        runner.run(0.2);
        // Saving in this dialog picks the other choice, stored as sex 2.
        runner.find(R.id.tv_save).performClick(); // 女
        runner.find(R.id.bt_Submit).performClick();
        assertNotNull(runner.runUntil(AiMainActivity_.class, 10));
        LoginUserInfo stored = AppInfos.getInstance().getCurUser();
        assertEquals("阿林", stored.nickName);
        assertEquals(2, stored.sex);
        assertEquals(Integer.valueOf(19921120), stored.birth);
        assertEquals(172, runner.server.accounts.get(0).profile.get("height").getAsInt());
        // The "my" tab shows the nickname in this field once the editor closes.
        assertEquals("阿林", ((TextView) runner.find(R.id.tv_phoneNum)).getText().toString());
    }

    @Test
    public void avatarPickedFromGalleryIsUploadedAndSet() throws Exception {
        // Installed with one photo before the editor opens, so the picker's grid has an item at
        // position 0.
        Gallery.install().addPhoto(0);
        openProfileEditor(runner, "13800000005");
        runner.find(R.id.rl_headIcon).performClick();
        assertNotNull(runner.runUntil(HeadUpdateitActivity_.class, 5));
        runner.find(R.id.iv_rightIcon).performClick(); // HeadActionDialog
        runner.run(0.2);
        runner.find(R.id.tv_select).performClick();
        assertNotNull(runner.runUntil(PhotoSelectActivityNew_.class, 5));
        GridView photos = (GridView) runner.find(R.id.gv_photo);
        // The first cell is built from the adapter to serve as the clicked row.
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        assertNotNull(runner.runUntil(ImgClipActivity_.class, 5));
        runner.run(0.5);
        runner.find(R.id.tv_rightText).performClick(); // 完成
        StubServer.User user = runner.server.accounts.get(0);
        // Up to 200 steps, until the server's profile holds an avatar.
        for (int i = 0; i < 200 && !user.profile.has("avatar"); i++) runner.step();
        runner.run(0.3);
        assertSame(HeadUpdateitActivity_.class, runner.top().getClass());
        StubServer.StoredFile upload = runner.server.files.values().stream()
                .filter(f -> "IMAGE".equals(f.type)).findFirst().get();
        // JPEG data begins with the byte 0xFF, so the uploaded image is the clipped picture.
        assertEquals((byte) 0xFF, upload.bytes[0]); // a JPEG
        assertEquals(user.profile.get("avatar").getAsString(), AppInfos.getInstance().getCurUser().avatar);
    }
}
