/*
 * Walks the My tab and the AD5H settings screen with the device connected. Once the settings
 * report reaches preferences, it checks the version and update mark and opens and closes the
 * update offer, language and privacy screens. It then opens the device list and that device's
 * settings. A role change is written to the stub device and shown only after its echo, and the
 * reset written next brings the role back to adult and stores it in the OxygenSetInfo preference.
 */
package com.rennevia.aihealthysleep.oxygen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.rennevia.aihealthysleep.AppRunner;
import com.rennevia.aihealthysleep.CommonWebActivity;
import com.rennevia.aihealthysleep.MainActivity_;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.activity.LanguageActivity_;
import com.rennevia.aihealthysleep.monitor.sleep.widget.WheelView;
import com.rennevia.help.PreferencesUtils;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubdevices.AD5HOximeter;

/**
 * Job 4: the My tab (version and update check, language, privacy page), my devices with the connected AD5H, and
 * its settings: a change goes to the device, the reset brings back its factory settings, and the
 * screen follows the device's echo.
 */
@RunWith(RobolectricTestRunner.class)
public class OxygenMyTest {
    private final AppRunner runner = new AppRunner(new File("target/screens/OxygenMyTest"));

    @Before
    public void fresh() {
        OxygenJobs.resetSingletons();
    }

    @After
    public void stop() {
        OxygenJobs.release(runner);
    }

    @Test
    public void myTabDevicesAndAd5hSettings() throws Exception {
        AD5HOximeter ad5h = new AD5HOximeter("AD5H-0001", "00:11:22:33:44:66");
        OxygenJobs.signedInWithBound(runner, ad5h).with(ad5h).grantAll().start();
        OxygenJobs.openScan(runner);
        MainActivity_ home = runner.runUntil(MainActivity_.class, 20);
        assertNotNull(home);
        // Waits until the device's settings have reached the OxygenSetInfo preference, which the
        // final check reads again.
        OxygenJobs.waitFor(runner, "settings report", 20, () -> PreferencesUtils.getString(home, "OxygenSetInfo") != null);

        // Tag "3" of the bottom bar opens the My tab.
        OxygenJobs.find(runner, R.id.ll_belowButton).findViewWithTag("3").performClick();
        runner.step();
        assertEquals(home.getPackageManager().getPackageInfo(home.getPackageName(), 0).versionName,
                OxygenJobs.text(runner, R.id.tv_edition));
        // The update dot shows once the update check has answered, within 10 s.
        OxygenJobs.waitFor(runner, "update mark", 10, () -> OxygenJobs.find(runner, R.id.tv_Dot).getVisibility() == View.VISIBLE);
        OxygenJobs.find(runner, R.id.rl_upgrade).performClick();
        OxygenJobs.waitFor(runner, "update offer", 10, () -> OxygenJobs.find(runner, R.id.tv_Cancel) != null);
        OxygenJobs.find(runner, R.id.tv_Cancel).performClick();
        OxygenJobs.find(runner, R.id.rl_language).performClick();
        assertNotNull(runner.runUntil(LanguageActivity_.class, 5));
        runner.top().finish();
        assertNotNull(runner.runUntil(MainActivity_.class, 5));
        OxygenJobs.find(runner, R.id.rl_privacy).performClick();
        assertNotNull(runner.runUntil(CommonWebActivity.class, 5));
        runner.top().finish();
        assertNotNull(runner.runUntil(MainActivity_.class, 5));

        OxygenJobs.find(runner, R.id.rl_device).performClick();
        assertNotNull(runner.runUntil(OxygenMyDeviceActivity_.class, 5));
        ListView devices = (ListView) OxygenJobs.find(runner, R.id.lv_deviceList);
        View row = devices.getAdapter().getView(0, null, devices);
        // The first device row is the bound AD5H, shown as connected.
        assertEquals(runner.app.getString(R.string.bluetooth_connected_n), OxygenJobs.text(row, R.id.tv_status));
        row.findViewById(R.id.tv_setting).performClick();
        OxygenSetActivity_ settings = runner.runUntil(OxygenSetActivity_.class, 5);
        assertNotNull(settings);
        // The screen fills mOxygenSetInfo after opening, and the role label is read only once it
        // is set.
        OxygenJobs.waitFor(runner, "stored settings", 5, () -> settings.mOxygenSetInfo != null);
        assertEquals("成人", OxygenJobs.text(runner, R.id.tv_Role));

        OxygenJobs.find(runner, R.id.rl_fhr_role).performClick();
        runner.step();
        ((WheelView) OxygenJobs.find(runner, R.id.dia_wv)).setSeletion(1);
        // Wheel position 1 picks the second role; after ok the label changes to 儿童 only on the
        // device's echo.
        OxygenJobs.find(runner, R.id.tv_ok).performClick();
        OxygenJobs.waitFor(runner, "role echo", 10, () -> "儿童".equals(OxygenJobs.text(runner, R.id.tv_Role)));
        // The stub device's settings hold the new role at index 3, and the last frame written
        // carries 0x7C at index 2.
        assertEquals(1, ad5h.settings[3]);
        assertEquals(0x7C, ad5h.written.get(ad5h.written.size() - 1)[2]);

        // The reset asks for confirmation, hence the click on determine after a step.
        OxygenJobs.find(runner, R.id.rl_init).performClick();
        runner.step();
        OxygenJobs.find(runner, R.id.determine).performClick();
        OxygenJobs.waitFor(runner, "reset echo", 10, () -> "成人".equals(OxygenJobs.text(runner, R.id.tv_Role)));
        assertEquals(1, ad5h.written.get(ad5h.written.size() - 1)[3]);
        // The reset state, role 0, is saved back to the preference as JSON.
        assertTrue(PreferencesUtils.getString(home, "OxygenSetInfo").contains("\"role\":0"));
    }
}
