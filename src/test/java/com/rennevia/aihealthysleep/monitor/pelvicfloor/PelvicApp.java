package com.rennevia.aihealthysleep.monitor.pelvicfloor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rennevia.aihealthysleep.AppRunner;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.AiMainActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.PelvicfloorMainActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.ReconnectionActivity_;

import java.io.File;

import org.robolectric.shadows.ShadowMediaPlayer;

import stubdevices.PelvicFloorDevice;
import stubserver.StubServer;

/** Steps the pelvic-floor job tests share: a signed-in start, the pelvic-floor home, the device link. */
class PelvicApp {
    final AppRunner runner;
    final PelvicFloorDevice device;
    StubServer.User user;

    PelvicApp(String name, String deviceName) {
        runner = new AppRunner(new File("target/screens/" + name));
        device = new PelvicFloorDevice(deviceName, "C4:7F:0E:12:00:01");
        // The voice prompts (asset mp3s) play as one-second sounds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** A signed-in user starts the app; the device-switch menus open the pelvic-floor home with this intent. */
    PelvicfloorMainActivity_ home(String phone) throws Exception {
        runner.withServer(null);
        user = runner.signIn(phone);
        runner.grantAll().with(device).start();
        Activity main = runner.runUntil(AiMainActivity_.class, 8);
        assertNotNull(main);
        main.startActivity(new Intent(main, PelvicfloorMainActivity_.class));
        PelvicfloorMainActivity_ home = runner.runUntil(PelvicfloorMainActivity_.class, 5);
        assertNotNull(home);
        return home;
    }

    /** From the home: the status label opens the device list, a tap on the device's row links it, back returns. */
    void connect() {
        click(R.id.tv_status);
        ReconnectionActivity_ list = runner.runUntil(ReconnectionActivity_.class, 5);
        assertNotNull(list);
        AdapterView<?> rows = (AdapterView<?>) until(R.id.lv_BlueToothDevice, () -> ((AdapterView<?>) find(R.id.lv_BlueToothDevice)).getChildCount() > 0);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        runUntil(device::isConnected, 5);
        runUntil(() -> text(rows.getChildAt(0).findViewById(R.id.tv_deviceStatus)).equals("断开连接"), 5);
        list.onBackPressed();
        assertNotNull(runner.runUntil(PelvicfloorMainActivity_.class, 5));
    }

    View find(int id) {
        for (View root : runner.roots()) {
            View v = root.findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        for (View root : runner.roots()) {
            View v = root.findViewById(id);
            if (v != null) return v;
        }
        return null;
    }

    void click(int id) {
        View v = find(id);
        assertNotNull("view " + id, v);
        assertTrue(v.performClick());
        runner.run(0.1);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Runs until the condition holds (fails after the given seconds). */
    void runUntil(java.util.function.BooleanSupplier done, double seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            runner.step();
        }
    }

    View until(int id, java.util.function.BooleanSupplier done) {
        runUntil(() -> find(id) != null && done.getAsBoolean(), 5);
        return find(id);
    }
}
