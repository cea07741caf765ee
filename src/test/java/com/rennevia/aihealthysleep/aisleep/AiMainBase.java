package com.rennevia.aihealthysleep.aisleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevia.aihealthysleep.AppRunner;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

import stubserver.AiSleepRoutes;
import stubserver.StubServer;

/**
 * Base of the AI main screen's job tests: a signed-in user on the backend's stand-in, and the
 * taps a user makes (by view id, by text, on a list row).
 */
public abstract class AiMainBase {
    protected final AppRunner runner = new AppRunner(new File("target/screens/" + getClass().getSimpleName()));
    protected StubServer.User user;
    protected AiSleepRoutes routes;

    @Before
    public void signIn() throws Exception {
        runner.withServer(null);
        user = runner.signIn("13800000001");
        routes = runner.server.module(AiSleepRoutes.class);
    }

    @After
    public void stop() {
        runner.stop();
    }

    /** The view with this id in the topmost window, a shown one before a hidden one (tabs share ids). */
    protected View find(int id) {
        List<View> roots = runner.roots();
        View hidden = null;
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = shown(roots.get(i), id);
            if (v != null) return v;
            if (hidden == null) hidden = roots.get(i).findViewById(id);
        }
        return hidden;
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

    /** The text of the view with this id. */
    protected String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    protected void click(int id) {
        find(id).performClick();
        runner.run(0.5);
    }

    protected void back() {
        runner.top().finish();
        runner.run(0.5);
    }

    /** The visible TextView showing exactly this text, topmost window first. */
    protected TextView text(String value) {
        List<View> roots = runner.roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            TextView found = text(roots.get(i), value);
            if (found != null) return found;
        }
        return null;
    }

    private static TextView text(View v, String value) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && value.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = text(((ViewGroup) v).getChildAt(i), value);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps a text; the touch goes to the text or its nearest clickable parent. */
    protected void tap(String value) {
        View v = text(value);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        runner.run(0.5);
    }

    /** Taps the row of a list that shows this text. */
    protected void pick(int listId, String value) {
        pick((ListView) find(listId), value);
    }

    protected void pick(ListView list, String value) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), value) != null) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                runner.run(0.5);
                return;
            }
        }
        throw new AssertionError("no row " + value);
    }

    /** The page a web screen (CommonWebActivity, ComWebUntitledActivity) opens, checked to be served by the stand-in. */
    protected String webPage(Activity web) throws Exception {
        assertNotNull(web);
        String url = web.getIntent().getStringExtra("extra_info");
        assertTrue(url, url.startsWith(runner.server.url() + "/h5/"));
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        return url;
    }

    /** Runs the app until the condition holds; fails after the given seconds. */
    protected void waitFor(String what, double seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!condition.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            runner.step();
        }
    }

    /** Starts the app as the signed-in user and waits for the AI main screen. */
    protected void startToAiMain() {
        runner.start();
        assertNotNull(runner.runUntil(AiMainActivity_.class, 10));
        runner.run(1);
    }
}
