package com.rennevia.aihealthysleep.oxygen;

import android.view.View;
import android.widget.TextView;

import com.rennevia.aihealthysleep.AppRunner;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.AiMainActivity_;
import com.rennevia.aihealthysleep.main.db.DBHelper;
import com.rennevia.oximeter.ArtMonitor;

import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

import stubdevices.BleDevice;
import stubserver.AiSleepRoutes;
import stubserver.StubServer;

/** What the oximeter job tests share: the way from the start to the scan screen, and clean-up. */
final class OxygenJobs {
    private OxygenJobs() {
    }

    /** Process-wide singletons a previous test's application left behind. */
    static void resetSingletons() {
        ArtMonitor.instance = null;
        ReflectionHelpers.setStaticField(DBHelper.class, "instance", null);
    }

    /** Stops the link and its decoder thread, then the backend. */
    static void release(AppRunner runner) {
        if (ArtMonitor.instance != null) ArtMonitor.instance.stopWork();
        resetSingletons();
        runner.stop();
    }

    /** A signed-in user on the backend's stand-in who bound this device earlier (the app binds all as WATCH). */
    static AppRunner signedInWithBound(AppRunner runner, BleDevice device) throws Exception {
        runner.withServer(null);
        StubServer.User user = runner.signIn("13800000008");
        runner.server.module(AiSleepRoutes.class).bind(user.userId, "WATCH", device.name, device.mac);
        return runner;
    }

    /** From the AI main screen: the treatment tab, then the monitor page's connection state. */
    static OxygenScanActivity_ openScan(AppRunner runner) {
        if (runner.runUntil(AiMainActivity_.class, 8) == null) throw new AssertionError("no AI main screen " + runner.log);
        find(runner, R.id.iv_treatment).performClick();
        runner.run(0.5);
        View pager = find(runner, R.id.vp_content);
        pager.findViewById(R.id.tv_BlueState).performClick();
        OxygenScanActivity_ scan = runner.runUntil(OxygenScanActivity_.class, 3);
        if (scan == null) throw new AssertionError("no scan screen " + runner.log);
        return scan;
    }

    /** Steps the app until done holds; fails after the given seconds of real time. */
    static void waitFor(AppRunner runner, String what, double seconds, BooleanSupplier done) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no " + what + ": " + runner.log);
            runner.step();
        }
    }

    static String text(AppRunner runner, int id) {
        return ((TextView) find(runner, id)).getText().toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A view by id in the windows on screen, topmost first. */
    static View find(AppRunner runner, int id) {
        for (int i = runner.roots().size() - 1; i >= 0; i--) {
            View v = runner.roots().get(i).findViewById(id);
            if (v != null) return v;
        }
        return null;
    }
}
