/*
 * Checks the message tab on a device home against the StubServer. It covers the red unread dot on
 * the tab's button, the unread badge on the notices row, and how both clear once the notices are
 * read. It also checks that a service-centre reply shows up after a pull-down, and that the video
 * row opens the web page with the user's token. The static helpers find, row and texts are shared
 * by the chat and notices tests. They search every window root, so views inside dialogs and later
 * activities are found too.
 */
package com.rennevia.aihealthysleep.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.AppRunner;
import com.rennevia.aihealthysleep.CommonWebActivity;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.AiMainActivity_;
import com.rennevia.aihealthysleep.im.activity.SysMsgActivity_;
import com.rennevia.aihealthysleep.monitor.sleep.activity.SleepMainActivity_;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.MessageRoutes;
import stubserver.StubServer;

/** The message tab of a device home: rows with unread counts, the tab's red dot, and where rows lead. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {
    /**
     * A fresh runner for each test, with screenshots saved under this directory.
     */
    private final AppRunner runner = new AppRunner(new File("target/screens/MessageTabTest"));

    @After
    public void tearDown() {
        runner.stop();
    }

    static View find(AppRunner runner, int id) {
        // Roots are searched in the runner's order, and the first view with the id wins. It
        // returns null when no root holds one.
        for (View root : runner.roots()) {
            View v = root.findViewById(id);
            if (v != null) return v;
        }
        return null;
    }

    /** The list row that shows the given text, after the list has laid it out. */
    static View row(AppRunner runner, ListView list, String text) {
        // Up to 40 steps, checking every laid-out child after each one. It returns null if the
        // text never shows up.
        for (int i = 0; i < 40; i++) {
            for (int c = 0; c < list.getChildCount(); c++) {
                if (texts(list.getChildAt(c)).contains(text)) return list.getChildAt(c);
            }
            runner.step();
        }
        return null;
    }

    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        // A TextView counts only while visible, and each text is followed by '|'. A group's
        // visibility is not checked, so children of a hidden group are still walked. Callers match
        // with contains, so any part of a row's text works.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) out.append(texts(g.getChildAt(i)));
        }
        return out.toString();
    }

    private void click(ListView list, View row) {
        // Takes the position from the row itself and routes the tap through the list's item-click
        // listener, as a real tap would.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    @Test
    public void rowsCountsAndWhereTheyLead() throws Exception {
        StubServer.User user = runner.withServer(null).signIn("13800000031");
        AiMainActivity_ main = runner.start().runUntil(AiMainActivity_.class, 8);
        assertNotNull(main);
        // A device home, opened as the device-switch menus open it.
        SleepMainActivity_.intent(main).start();
        assertNotNull(runner.runUntil(SleepMainActivity_.class, 5));
        runner.run(1);
        // The third child of the bottom bar is the message tab.
        View messageTab = ((ViewGroup) find(runner, R.id.ll_belowButton)).getChildAt(2);
        TextView dot = messageTab.findViewById(R.id.tv_MessageNum);
        assertEquals(View.VISIBLE, dot.getVisibility());
        // The seeded account starts with two unread notices.
        assertEquals("2", dot.getText().toString());

        messageTab.performClick();
        ListView list = (ListView) find(runner, R.id.lv_mlist);
        View notices = row(runner, list, "系统消息");
        assertEquals("2", ((TextView) notices.findViewById(R.id.tvMessageNum)).getText().toString());
        runner.screenshot("message_tab");

        click(list, notices);
        SysMsgActivity_ sys = runner.runUntil(SysMsgActivity_.class, 5);
        assertNotNull(sys);
        runner.run(1);
        assertTrue(runner.texts().contains("欢迎使用AI健康睡眠，绑定设备后即可开始监测。"));
        // The back icon returns to the device home so the badges can be checked after reading.
        sys.iv_leftIcon.performClick();
        assertNotNull(runner.runUntil(SleepMainActivity_.class, 5));
        runner.run(1);
        // After reading, the dot is hidden but still takes space, while the row's badge is removed
        // entirely.
        assertEquals(View.INVISIBLE, dot.getVisibility());
        assertEquals(View.GONE, row(runner, list, "系统消息").findViewById(R.id.tvMessageNum).getVisibility());

        // The service centre writes; the tab shows it when pulled down.
        MessageRoutes messages = runner.server.module(MessageRoutes.class);
        // The reply goes into the user's centre session on the server. The tab only learns of it
        // through the refresh below.
        messages.reply(messages.box(user).centre, "您的设备已绑定成功。");
        ((RefreshLayout) list.getParent()).autoRefresh();
        runner.run(1.5);
        assertEquals("1", dot.getText().toString());

        click(list, row(runner, list, "科普视频"));
        CommonWebActivity web = runner.runUntil(CommonWebActivity.class, 5);
        assertNotNull(web);
        runner.run(1);
        // Only the prefix is checked, up to the category parameter. The category value is left
        // free.
        assertTrue(shadowOf(web.webView).getLastLoadedUrl().startsWith(
                runner.server.url() + "/html/video.html?token=" + AppInfos.getInstance().getToken() + "&category="));
    }
}
