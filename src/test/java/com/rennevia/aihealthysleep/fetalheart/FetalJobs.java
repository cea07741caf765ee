package com.rennevia.aihealthysleep.fetalheart;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.rennevia.aihealthysleep.AppRunner;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.AiMainActivity_;
import com.rennevia.oximeter.ArtMonitor;

import java.io.File;
import java.util.function.BooleanSupplier;

import stubdevices.FetalMonitor;
import stubserver.AiSleepRoutes;
import stubserver.StubServer;

/** What the fetal-heart job tests share: from the start to the live monitor, views, clean-up. */
class FetalJobs {
    final AppRunner runner;
    final FetalMonitor device;
    StubServer.User user;

    FetalJobs(String name, String deviceName) {
        // The framework's clock (Robolectric's, from 1970) set to the wall clock the app reads, as
        // on a device: the date pickers bound their range by the app's clock.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        runner = new AppRunner(new File("target/screens/" + name));
        device = new FetalMonitor(deviceName, "C4:7F:0E:12:00:09");
    }

    /**
     * A signed-in user whose account has the monitor bound starts the app; from the AI main screen
     * the treatment tab's connection state opens the scan screen, which links the bound monitor and
     * hands it to the fetal heart home (From 1) once its first heart rate comes in.
     */
    FetalHeartMainActivity_ monitor() throws Exception {
        runner.withServer(null);
        user = runner.signIn("13800000019");
        runner.server.module(AiSleepRoutes.class).bind(user.userId, "WATCH", device.name, device.mac);
        runner.grantAll().with(device).start().run(0.2);
        click(R.id.ll_skip);
        assertNotNull(runner.runUntil(AiMainActivity_.class, 8));
        runner.run(1);
        click(R.id.iv_treatment);
        find(R.id.vp_content).findViewById(R.id.tv_BlueState).performClick();
        FetalHeartMainActivity_ home = runner.runUntil(FetalHeartMainActivity_.class, 15);
        assertNotNull("no fetal heart home " + runner.log, home);
        return home;
    }

    /** Stops the link and its decoder thread, then the backend. */
    void release() {
        if (device.isConnected()) device.disconnect();
        if (ArtMonitor.instance != null) ArtMonitor.instance.stopWork();
        runner.stop();
    }

    /** The view with this id in the topmost window that has a shown one. */
    View find(int id) {
        for (int i = runner.roots().size() - 1; i >= 0; i--) {
            View v = runner.roots().get(i).findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        return runner.find(id);
    }

    String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    void click(int id) {
        View v = find(id);
        assertNotNull("view " + id, v);
        assertTrue(v.performClick());
        runner.run(0.2);
    }

    /** Runs until the condition holds; fails after the given seconds. */
    void until(BooleanSupplier done, double seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!done.getAsBoolean()) {
            assertTrue("timed out; " + runner.log, System.currentTimeMillis() < end);
            runner.step();
        }
    }

    /**
     * As until, with the top window drawn after each step as the display would: Robolectric draws
     * no frames, and scroll animations (computeScroll) advance only while drawn.
     */
    void untilDrawn(BooleanSupplier done, double seconds) {
        Bitmap frame = null;
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!done.getAsBoolean()) {
            assertTrue("timed out; " + runner.log, System.currentTimeMillis() < end);
            runner.step();
            View window = runner.top().getWindow().getDecorView();
            if (frame == null) frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(frame));
        }
    }
}
