package com.rennevia.aihealthysleep.monitor.pelvicfloor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rennevia.aihealthysleep.AppRunner;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.AiMainActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.PelvicfloorMainActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.ReconnectionActivity_;
import com.rennevia.help.PreferencesUtils;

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
        open(AiMainActivity_.class);
        runUntil(() -> PreferencesUtils.getString(runner.app, "Device_binding") != null, 20);
        click(R.id.iv_treatment);
        until(R.id.tv_BlueState, () -> true);
        click(R.id.tv_BlueState);
        return open(PelvicfloorMainActivity_.class);
    }

    /** From the home: the status label opens the device list; the device's row once it is listed. */
    View deviceRow() {
        click(R.id.tv_status);
        open(ReconnectionActivity_.class);
        AdapterView<?> rows = (AdapterView<?>) until(R.id.lv_BlueToothDevice, () -> ((AdapterView<?>) find(R.id.lv_BlueToothDevice)).getChildCount() > 0);
        return rows.getChildAt(0);
    }

    /** Runs until the row's status label reads this. */
    void rowReads(View row, String label) {
        runUntil(() -> text(row.findViewById(R.id.tv_deviceStatus)).equals(label), 20);
    }

    /**
     * The view with this id the user sees in the top activity's windows, its dialogs first: one on
     * screen, else one shown but scrolled away (pages of a pager that are off screen are skipped
     * while the current page has one); or null.
     */
    View find(int id) {
        for (boolean onScreen : new boolean[]{true, false}) {
            List<View> roots = runner.roots();
            for (int i = roots.size() - 1; i >= 0; i--) {
                if (i > 0 && activityOf(roots.get(i).getContext()) != runner.top()) continue;
                View v = shown(roots.get(i), id, onScreen);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    private static View shown(View v, int id, boolean onScreen) {
        if (!v.isShown()) return null;
        if (v.getId() == id && (!onScreen || v.getGlobalVisibleRect(new Rect()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), id, onScreen);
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

    /** A plan of the disease whose page is on screen, by its row in the page's list. */
    void choosePlan(int row, String name) {
        ViewPager pages = (ViewPager) find(R.id.vp_content);
        Fragment page = ((FragmentActivity) runner.top()).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pages.getId() + ":" + pages.getCurrentItem());
        ListView plans = page.getView().findViewById(R.id.lv_Treatment);
        runUntil(() -> plans.getChildCount() > 0, 20);
        View item = scrollTo(plans, row);
        assertEquals(name, text(item.findViewById(R.id.tv_treatmentName)));
        plans.performItemClick(item, row, row);
        runner.run(0.2);
    }

    /** Scrolls the list to a row, as a swipe would, and returns the row's view. */
    View scrollTo(AbsListView list, int position) {
        list.setSelection(position);
        runUntil(() -> position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition(), 20);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Runs until an activity of this class is on top (fails after 20 seconds). */
    <T extends Activity> T open(Class<T> cls) {
        T top = runner.runUntil(cls, 20);
        assertNotNull(cls.getSimpleName() + " " + runner.log, top);
        return top;
    }

    /** Runs until the condition holds (fails after the given seconds). */
    void runUntil(java.util.function.BooleanSupplier done, double seconds) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            runner.step();
        }
    }

    /** Runs until a view with this id is there and the condition holds; the view. */
    View until(int id, java.util.function.BooleanSupplier done) {
        runUntil(() -> find(id) != null && done.getAsBoolean(), 20);
        return find(id);
    }
}
