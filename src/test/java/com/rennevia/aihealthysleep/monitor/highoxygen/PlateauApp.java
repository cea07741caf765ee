package com.rennevia.aihealthysleep.monitor.highoxygen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevia.aihealthysleep.AppRunner;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.AiMainActivity_;
import com.rennevia.aihealthysleep.main.db.DBHelper;
import com.rennevia.aihealthysleep.monitor.highoxygen.activity.HighOxygenMainActivity_;
import com.rennevia.oximeter.ArtMonitor;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stubdevices.FS20Oximeter;
import stubserver.AiSleepRoutes;
import stubserver.StubServer;

/** Steps the plateau job tests share: a signed-in start with the plateau oximeter bound, its home live or not. */
class PlateauApp {
    final AppRunner runner;
    final FS20Oximeter device = new FS20Oximeter("FS20L-0001", "00:11:22:33:44:66");
    final List<DataSource> played = new CopyOnWriteArrayList<>();
    StubServer.User user;

    PlateauApp(String name) {
        runner = new AppRunner(new File("target/screens/" + name));
        // Process-wide singletons a previous test's application left behind.
        ArtMonitor.instance = null;
        ReflectionHelpers.setStaticField(DBHelper.class, "instance", null);
        // The voice prompts (asset mp3s) play as one-second sounds.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    /** A user who logged in before, with the plateau oximeter bound to the account on the server. */
    StubServer.User signIn(String phone) throws Exception {
        runner.withServer(null);
        user = runner.signIn(phone);
        runner.server.module(AiSleepRoutes.class).bind(user.userId, "WATCH", device.name, device.mac);
        return user;
    }

    /** The user (signed in here unless already) starts the app and is at the AI main screen. */
    Activity start(String phone) throws Exception {
        if (user == null) signIn(phone);
        runner.grantAll().with(device).start();
        Activity main = runner.runUntil(AiMainActivity_.class, 8);
        assertNotNull(main);
        return main;
    }

    /** The treatment tab's link state opens the scan screen, which links the oximeter and opens the plateau home live. */
    HighOxygenMainActivity_ live(String phone) throws Exception {
        start(phone);
        click(R.id.iv_treatment);
        runner.run(0.5);
        assertTrue(find(R.id.vp_content).findViewById(R.id.tv_BlueState).performClick());
        HighOxygenMainActivity_ home = runner.runUntil(HighOxygenMainActivity_.class, 20);
        assertNotNull(home);
        return home;
    }

    /** The device-switch menus open the plateau home with this intent (not live). */
    HighOxygenMainActivity_ home(String phone) throws Exception {
        Activity main = start(phone);
        HighOxygenMainActivity_.intent(main).isMonitor(false).start();
        HighOxygenMainActivity_ home = runner.runUntil(HighOxygenMainActivity_.class, 5);
        assertNotNull(home);
        return home;
    }

    void release() {
        if (ArtMonitor.instance != null) ArtMonitor.instance.stopWork();
        runner.stop();
    }

    boolean played(String asset) throws Exception {
        AssetFileDescriptor fd = runner.app.getAssets().openFd(asset);
        return played.contains(DataSource.toDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength()));
    }

    /** The shown view with this id in the topmost window that has one (pages of hidden tabs left out), else any. */
    View find(int id) {
        List<View> roots = runner.roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = shown(roots.get(i), id);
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
    void runUntil(String what, BooleanSupplier done, double seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!done.getAsBoolean()) {
            assertTrue("no " + what + " " + runner.log, System.currentTimeMillis() < end);
            runner.step();
        }
    }
}
