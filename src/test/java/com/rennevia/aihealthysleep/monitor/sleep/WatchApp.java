package com.rennevia.aihealthysleep.monitor.sleep;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.rennevia.aihealthysleep.AppRunner;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.AiMainActivity_;
import com.rennevia.aihealthysleep.monitor.sleep.activity.SleepMainActivity_;
import com.rennevia.aihealthysleep.oxygen.OxygenScanActivity_;
import com.rennevia.help.PreferencesUtils;

import java.io.File;
import java.util.function.BooleanSupplier;

import stubdevices.SleepWatch;
import stubserver.StubServer;

/**
 * The app started from the launcher for a signed-in user whose sleep watch is bound (as the AI main
 * screen's bind job leaves it) and in range; connected through the watch page's "reconnect" (the
 * scan screen connects the bound watch); then the sleep-watch module opened with the intent the
 * device menus build.
 */
class WatchApp {
    final AppRunner runner;
    final SleepWatch watch = new SleepWatch("WS20-1A2B", "00:11:22:33:44:55");
    StubServer.User user;

    WatchApp(String name) {
        runner = new AppRunner(new File("target/screens/" + name));
    }

    AiMainActivity_ startConnected() throws Exception {
        runner.withServer(null);
        user = runner.signIn("13900000007");
        runner.grantAll().with(watch);
        runner.server.module(stubserver.AiSleepRoutes.class).bind(user.userId, "WATCH", watch.name, watch.mac);
        PreferencesUtils.putString(runner.app, "Device_binding", watch.name + "#" + watch.mac);
        runner.start();
        AiMainActivity_ main = runner.runUntil(AiMainActivity_.class, 8);
        assertNotNull(main);
        main.findViewById(R.id.iv_treatment).performClick();
        runner.run(0.2);
        click(R.id.tv_BlueState);
        assertNotNull(runner.runUntil(OxygenScanActivity_.class, 3));
        assertNotNull(runner.runUntil(AiMainActivity_.class, 5));
        assertTrue(watch.isConnected());
        return main;
    }

    SleepMainActivity_ openSleepModule() throws Exception {
        return openSleepModule(startConnected());
    }

    SleepMainActivity_ openSleepModule(AiMainActivity_ main) {
        SleepMainActivity_.intent(main).start();
        SleepMainActivity_ sleep = runner.runUntil(SleepMainActivity_.class, 3);
        assertNotNull(sleep);
        return sleep;
    }

    /** A shown view of the top activity or of a window above it. */
    View find(int id) {
        for (View root : runner.roots()) {
            View v = shown(root, id);
            if (v != null) return v;
        }
        return null;
    }

    /** The first shown view with this id under v (another tab may hold a hidden one first). */
    private static View shown(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = shown(g.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    void click(int id) {
        View v = find(id);
        assertNotNull("no view " + runner.app.getResources().getResourceEntryName(id), v);
        v.performClick();
    }

    /** Runs the app until the condition holds; fails after the given seconds. */
    void waitFor(String what, double seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!condition.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            runner.step();
        }
    }

    void stop() {
        runner.stop();
    }
}
