package com.rennevia.aihealthysleep.monitor.pelvicfloor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rennevia.aihealthysleep.AppRunner;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.AiMainActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.PelvicfloorMainActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.ReconnectionActivity_;

import java.io.File;
import java.util.List;

import org.robolectric.shadows.ShadowMediaPlayer;

import stubdevices.PelvicFloorDevice;
import stubserver.AiSleepRoutes;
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

    /**
     * A signed-in user who bound the device (a binding on the backend) starts the app; the AI main
     * screen's treatment tab opens the scan screen, which links the bound device and opens its home.
     */
    PelvicfloorMainActivity_ home(String phone) throws Exception {
        runner.withServer(null);
        user = runner.signIn(phone);
        runner.server.module(AiSleepRoutes.class).bind(user.userId, "WATCH", device.name, device.mac);
        runner.grantAll().with(device).start();
        assertNotNull(runner.runUntil(AiMainActivity_.class, 8));
        runner.run(1);
        click(R.id.iv_treatment);
        runner.run(1);
        click(R.id.tv_BlueState);
        PelvicfloorMainActivity_ home = runner.runUntil(PelvicfloorMainActivity_.class, 8);
        assertNotNull(home);
        runner.run(1);
        return home;
    }

    /** From the home: the status label opens the device list; the device's row once it is listed. */
    View deviceRow() {
        click(R.id.tv_status);
        assertNotNull(runner.runUntil(ReconnectionActivity_.class, 5));
        AdapterView<?> rows = (AdapterView<?>) until(R.id.lv_BlueToothDevice, () -> ((AdapterView<?>) find(R.id.lv_BlueToothDevice)).getChildCount() > 0);
        return rows.getChildAt(0);
    }

    /** Runs until the row's status label reads this. */
    void rowReads(View row, String label) {
        runUntil(() -> text(row.findViewById(R.id.tv_deviceStatus)).equals(label), 5);
    }

    /** From the home: a tap on the device's row in the device list links it; back returns to the home. */
    void connect() {
        View row = deviceRow();
        ((AdapterView<?>) row.getParent()).performItemClick(row, 0, 0);
        rowReads(row, "断开连接");
        runner.top().onBackPressed();
        assertNotNull(runner.runUntil(PelvicfloorMainActivity_.class, 5));
    }

    /** The shown view with this id in the top activity's windows, its dialogs first; or null. */
    View find(int id) {
        List<View> roots = runner.roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (i > 0 && activityOf(roots.get(i).getContext()) != runner.top()) continue;
            View v = shown(roots.get(i), id);
            if (v != null) return v;
        }
        return null;
    }

    private static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    private static View shown(View v, int id) {
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    void click(int id) {
        View v = find(id);
        assertNotNull("view " + id, v);
        assertTrue(v.performClick());
        runner.run(0.1);
    }

    /** Scrolls the list to a row, as a swipe would, and returns the row's view. */
    View scrollTo(AbsListView list, int position) {
        list.setSelection(position);
        runUntil(() -> position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition(), 3);
        return list.getChildAt(position - list.getFirstVisiblePosition());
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
