package com.rennevia.aihealthysleep.monitor.spray;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevia.aihealthysleep.AppRunner;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.AiMainActivity_;
import com.rennevia.aihealthysleep.main.db.DBHelper;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperSprayData;
import com.rennevia.aihealthysleep.monitor.spray.bean.SprayInfo;
import com.rennevia.aihealthysleep.oxygen.tools.TimeTools;
import com.rennevia.utils.timeutils.TimeHelp;
import com.rennevia.oximeter.ArtMonitor;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

import stubdevices.SprayDevice;
import stubserver.AiSleepRoutes;
import stubserver.StubServer;

/** Steps the spray job tests share: a signed-in start, the scan screen's link to the device, the spray home. */
class SprayApp {
    final AppRunner runner;
    final SprayDevice device = new SprayDevice("NS01-SPRAY", "C4:7F:0E:20:00:08");

    SprayApp(String name) {
        runner = new AppRunner(new File("target/screens/" + name));
        // Process-wide singletons a previous test's application left behind.
        ArtMonitor.instance = null;
        ReflectionHelpers.setStaticField(DBHelper.class, "instance", null);
    }

    /** A user whose bound device is the sprayer starts the app; AI main, treatment tab, the monitor's link state opens the scan. */
    SprayMainActivity_ home() throws Exception {
        runner.withServer(null);
        StubServer.User user = runner.signIn("13900000111");
        // The sprayer was bound to the account earlier (the app binds every device as WATCH).
        runner.server.module(AiSleepRoutes.class).bind(user.userId, "WATCH", device.name, device.mac);
        runner.grantAll().with(device).start();
        assertNotNull(runner.runUntil(AiMainActivity_.class, 8));
        click(R.id.iv_treatment);
        runner.run(0.5);
        assertTrue(find(R.id.vp_content).findViewById(R.id.tv_BlueState).performClick());
        SprayMainActivity_ home = runner.runUntil(SprayMainActivity_.class, 10);
        assertNotNull(home);
        return home;
    }

    /**
     * A signed-in user who sprayed before (rows as the monitor page stores them from the device:
     * local date-time, seconds, mode) opens the spray home with the intent the scan screen builds.
     */
    SprayMainActivity_ homeWith(String[][] rows) throws Exception {
        runner.withServer(null);
        runner.signIn("13900000112");
        DaoHelperSprayData dao = new DaoHelperSprayData(runner.app);
        for (String[] r : rows) {
            int mode = Integer.parseInt(r[2]);
            dao.add(new SprayInfo(TimeHelp.parseTimeLong(r[0]) / 1000, Integer.parseInt(r[1]), mode, new int[]{10, 12, 7}[mode]));
        }
        runner.grantAll().start();
        Activity main = runner.runUntil(AiMainActivity_.class, 8);
        assertNotNull(main);
        main.startActivity(new Intent(main, SprayMainActivity_.class));
        SprayMainActivity_ home = runner.runUntil(SprayMainActivity_.class, 5);
        assertNotNull(home);
        runner.run(0.3);
        return home;
    }

    /** The date daysAgo days before today, yyyy-MM-dd. */
    static String day(int daysAgo) {
        return TimeTools.getEveryday(daysAgo);
    }

    void release() {
        if (ArtMonitor.instance != null) ArtMonitor.instance.stopWork();
        runner.stop();
    }

    /** The shown view with this id in the topmost window that has one (pages of hidden tabs left out), else any. */
    View find(int id) {
        for (int i = runner.roots().size() - 1; i >= 0; i--) {
            View v = shown(runner.roots().get(i), id);
            if (v != null) return v;
        }
        return runner.find(id);
    }

    private static View shown(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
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

    String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    /** Runs until the condition holds; fails after the given seconds. */
    void runUntil(BooleanSupplier done, double seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            runner.step();
        }
    }
}
