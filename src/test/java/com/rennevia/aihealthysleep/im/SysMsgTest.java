/*
 * Opens the system notices from the device home's message tab and checks them against the centre
 * session on the StubServer. The test expects both seeded notices oldest first and all marked read
 * on the server once shown. A text reply is then sent; it must be stored as the user's third
 * message, with the input cleared. Finally a pull-up reload must show the same three messages from
 * a second list request. The content helper is also used by ChatTest.
 */
package com.rennevia.aihealthysleep.im;

import static com.rennevia.aihealthysleep.im.MessageTabTest.find;
import static com.rennevia.aihealthysleep.im.MessageTabTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.rennevia.aihealthysleep.AppRunner;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.AiMainActivity_;
import com.rennevia.aihealthysleep.im.activity.SysMsgActivity_;
import com.rennevia.aihealthysleep.monitor.sleep.activity.SleepMainActivity_;

import com.rennevia.aihealthysleep.im.bean.message.BaseMessage;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.MessageRoutes;
import stubserver.StubServer;

/** System notices: the service centre's thread (customerFlag 1), read on opening, answered with text. */
@RunWith(RobolectricTestRunner.class)
public class SysMsgTest {
    private final AppRunner runner = new AppRunner(new File("target/screens/SysMsgTest"));

    @After
    public void tearDown() {
        runner.stop();
    }

    /**
     * Reads the message text from the adapter's item, not from the laid-out row, so off-screen
     * positions work too.
     */
    static String content(ListView chat, int position) {
        return ((BaseMessage) chat.getAdapter().getItem(position)).getMessage().getContent();
    }

    @Test
    public void noticesReadAndAnswered() throws Exception {
        StubServer.User user = runner.withServer(null).signIn("13800000032");
        AiMainActivity_ main = runner.start().runUntil(AiMainActivity_.class, 8);
        SleepMainActivity_.intent(main).start();
        assertNotNull(runner.runUntil(SleepMainActivity_.class, 5));
        ((ViewGroup) find(runner, R.id.ll_belowButton)).getChildAt(2).performClick();
        ListView tab = (ListView) find(runner, R.id.lv_mlist);
        View notices = row(runner, tab, "系统消息");
        // Passes 0 as the item id; only the row and its position are taken from the list.
        tab.performItemClick(notices, tab.getPositionForView(notices), 0);
        assertNotNull(runner.runUntil(SysMsgActivity_.class, 5));
        runner.run(1);

        MessageRoutes.Session centre = runner.server.module(MessageRoutes.class).box(user).centre;
        ListView chat = (ListView) find(runner, R.id.mlist);
        // The two seeded notices.
        assertEquals(2, chat.getAdapter().getCount());
        // Oldest at the top, newest at the bottom.
        assertEquals("睡眠报告已支持导出，可在“档案”中查看。", content(chat, 1));
        // Opening the screen marked every centre message read on the server.
        for (MessageRoutes.Msg m : centre.messages) assertTrue(m.read);

        ((EditText) find(runner, R.id.et_input)).setText("请问如何导出报告？");
        find(runner, R.id.bt_send).performClick();
        runner.run(1);
        assertEquals(3, chat.getAdapter().getCount());
        View sent = row(runner, chat, "请问如何导出报告？");
        // The right panel is visible, and the sending and error marks are both gone, once the send
        // has succeeded.
        assertEquals(View.VISIBLE, sent.findViewById(R.id.rightPanel).getVisibility());
        assertEquals(View.GONE, sent.findViewById(R.id.sending).getVisibility());
        assertEquals(View.GONE, sent.findViewById(R.id.sendError).getVisibility());
        // The server now holds the two notices plus this reply, at index 2.
        MessageRoutes.Msg stored = centre.messages.get(2);
        assertEquals("请问如何导出报告？", stored.content);
        assertEquals("PERSON", stored.userType);
        // A successful send clears the input box.
        assertEquals("", ((EditText) find(runner, R.id.et_input)).getText().toString());

        // Pulling up reloads the newest page: the message as the server keeps it.
        ((RefreshLayout) chat.getParent()).autoLoadMore();
        runner.run(1.5);
        // One list request was made when the screen opened and one by this load-more, so the log
        // holds exactly two.
        assertEquals(2, java.util.Collections.frequency(runner.server.log, "POST /rest/mobile/msg/msgList"));
        assertEquals(3, chat.getAdapter().getCount());
        assertEquals("请问如何导出报告？", content(chat, 2));
        runner.screenshot("sys_msg");
    }
}
