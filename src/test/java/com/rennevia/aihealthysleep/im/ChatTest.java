/*
 * Drives the doctor chat end to end against the StubServer. A signed-in user is given a treating
 * doctor through the AI routes and twelve doctor replies before the Service tab card is tapped.
 * The static helpers openChat, rowAt and treatedBy are shared with other tests; find and texts
 * come from MessageTabTest, and content comes from SysMsgTest. The single test must run in this
 * order: paging, then a text send, a voice send and its playback, a cancelled voice, and an
 * offline send. Each step's expected counts (10, 12, 13, 14) include the messages the earlier
 * steps added.
 */
package com.rennevia.aihealthysleep.im;

import static com.rennevia.aihealthysleep.im.MessageTabTest.find;
import static com.rennevia.aihealthysleep.im.MessageTabTest.texts;
import static com.rennevia.aihealthysleep.im.SysMsgTest.content;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevia.aihealthysleep.AppRunner;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.AiMainActivity_;
import com.rennevia.aihealthysleep.im.activity.TypeMsgActivity_;
import com.rennevia.aihealthysleep.im.bean.message.BaseMessage;
import com.rennevia.aihealthysleep.utils.MediaUtil;
import com.rennevia.aihealthysleep.utils.RecorderUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stubserver.AiSleepRoutes;
import stubserver.MessageRoutes;
import stubserver.StubServer;

/** Chat with a doctor from the AI main screen's Service tab: pages, text and voice. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Each test instance gets its own runner, and screenshots taken through it land under this
     * directory.
     */
    private final AppRunner runner = new AppRunner(new File("target/screens/ChatTest"));

    @After
    public void tearDown() {
        // JUnit runs this after every test, passed or failed, so no app state carries into the
        // next one.
        runner.stop();
    }

    /** Opens the Service tab and taps the card of the given contact. */
    static TypeMsgActivity_ openChat(AppRunner runner, String name) {
        AiMainActivity_ main = runner.start().runUntil(AiMainActivity_.class, 8);
        main.findViewById(R.id.bt_Service).performClick();
        RecyclerView cards = main.findViewById(R.id.rv_Seek);
        // Cards load asynchronously, so it steps up to 40 times until at least two are laid out.
        // After that it goes on with whatever cards are present.
        for (int i = 0; i < 40 && cards.getChildCount() < 2; i++) runner.step();
        // Every card whose visible text contains the name is clicked on its body. If no card
        // matches, nothing is clicked and the chat never opens.
        for (int c = 0; c < cards.getChildCount(); c++) {
            View card = cards.getChildAt(c);
            if (texts(card).contains(name)) card.findViewById(R.id.ll_Body).performClick();
        }
        TypeMsgActivity_ chat = runner.runUntil(TypeMsgActivity_.class, 5);
        // Gives the freshly opened chat time to load its first page before callers read the list.
        runner.run(1);
        return chat;
    }

    /** The row showing the given position, scrolled into view. */
    static View rowAt(AppRunner runner, ListView list, int position) {
        list.setSelection(position);
        runner.step();
        // setSelection and the step bring the position on screen. The child index is the position
        // minus the first visible one, so position 13 with row 4 first visible gives child 9.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * The user has chosen a treating doctor (the visit-info job's path; kept by the AI-main routes),
     * who then appears on the Service tab: the user's session with that doctor.
     */
    static MessageRoutes.Session treatedBy(AppRunner runner, StubServer.User user) {
        // The treatment row is stored under the user's id in the AI routes. Its doctorId is the
        // same id passed to MessageRoutes.doctor below, so the Service tab card and the returned
        // session name the same doctor.
        AiSleepRoutes.Treatment t = new AiSleepRoutes.Treatment();
        t.id = runner.server.nextId();
        t.userId = user.userId;
        t.orgId = "ORG1001";
        t.deptId = 201;
        t.doctorId = 301;
        t.treatmentFlag = 2;
        t.treatmentTime = "2024-05-01 10:00:00";
        runner.server.module(AiSleepRoutes.class).treatments.put(user.userId, t);
        return runner.server.module(MessageRoutes.class).doctor(user, t.doctorId);
    }

    private static void touch(View v, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // A single pointer at x 10 and the given y, with down time and event time both now. It is
        // sent straight to the view and recycled afterwards, because obtain takes events from a
        // shared pool.
        MotionEvent e = MotionEvent.obtain(now, now, action, 10, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void pagesTextAndVoice() throws Exception {
        StubServer.User user = runner.withServer(null).grantAll().signIn("13800000033");
        MessageRoutes.Session doctor = treatedBy(runner, user);
        // Twelve replies numbered 1 to 12. With a page of 10, the first load shows replies 3 to
        // 12, and the older page adds 1 and 2.
        for (int i = 1; i <= 12; i++) runner.server.module(MessageRoutes.class).reply(doctor, "第" + i + "条");

        TypeMsgActivity_ chat = openChat(runner, "王建国");
        assertNotNull(chat);
        ListView list = (ListView) find(runner, R.id.mlist);
        // The newest page, oldest of it at the top; the session is read.
        assertEquals(10, list.getAdapter().getCount());
        // 12 replies minus a page of 10 leaves reply 3 as the oldest shown, at position 0.
        assertEquals("第3条", content(list, 0));
        assertEquals("第12条", content(list, 9));
        assertEquals(0, doctor.messages.stream().filter(m -> !m.read).count());
        // Pulling down brings the older page above.
        ((RefreshLayout) list.getParent()).autoRefresh();
        runner.run(1.5);
        // 10 from the first page plus the 2 older replies gives 12.
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("第1条", content(list, 0));

        // An empty text is refused.
        find(runner, R.id.bt_send).performClick();
        // The count of 13 below also shows that the empty send did not reach the server.
        assertEquals("不能发送空消息哦", ShadowToast.getTextOfLatestToast());
        ((EditText) find(runner, R.id.et_input)).setText("最近夜里总是醒");
        find(runner, R.id.bt_send).performClick();
        runner.run(1);
        // 12 seeded replies plus this text make 13, so the text sits at index 12.
        assertEquals(13, doctor.messages.size());
        assertEquals("最近夜里总是醒", doctor.messages.get(12).content);
        assertEquals(13, list.getAdapter().getCount());

        // Voice: hold the button, speak, let go; the recording is uploaded and posted with its length.
        find(runner, R.id.btn_voice).performClick();
        View hold = find(runner, R.id.tv_voice);
        // Tapping the voice toggle brings up the hold-to-talk button.
        assertEquals(View.VISIBLE, hold.getVisibility());
        touch(hold, MotionEvent.ACTION_DOWN, 5);
        runner.step();
        // The recorder is a private field of the activity and is read reflectively only to learn
        // the file path it records to.
        RecorderUtil recorder = ReflectionHelpers.getField(chat, "recorder");
        Files.write(new File(recorder.getFilePath()).toPath(), new byte[2048]); // what the microphone records
        // Holding for 1.3 before release yields the timeLen of 1 asserted below.
        runner.run(1.3);
        touch(hold, MotionEvent.ACTION_UP, 5);
        runner.run(1.5);
        MessageRoutes.Msg voice = doctor.messages.get(13);
        assertEquals("AUDIO", voice.messageType);
        assertEquals(1, voice.timeLen);
        assertTrue(voice.content.startsWith(runner.server.url() + "/files/"));
        // The largest stored file is exactly the 2048 bytes written, so the upload carried the
        // recording.
        assertEquals(2048, runner.server.files.values().stream().mapToInt(f -> f.bytes.length).max().getAsInt());
        assertEquals(14, list.getAdapter().getCount());
        // Row 13 is the voice bubble. Its sending indicator is gone once the upload and post are
        // done, and its text includes the length label 1".
        View bubble = rowAt(runner, list, 13);
        assertEquals(View.GONE, bubble.findViewById(R.id.sending).getVisibility());
        assertTrue(texts(bubble).contains("1\""));

        // A tap plays it.
        String played = ((BaseMessage) list.getAdapter().getItem(13)).getMessage().getContent();
        // The shadow player only plays sources it has media info for. This registers the uploaded
        // URL with a duration of 1000 and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(played), new ShadowMediaPlayer.MediaInfo(1000, 0));
        bubble.findViewById(R.id.rightMessage).performClick();
        assertTrue(MediaUtil.getInstance().getPlayer().isPlaying());

        // Sliding up before letting go cancels: nothing is sent.
        touch(hold, MotionEvent.ACTION_DOWN, 5);
        runner.step();
        // Writes a fresh recording at the recorder's path for the second hold.
        Files.write(new File(recorder.getFilePath()).toPath(), new byte[2048]);
        runner.run(1.2);
        // Moving to y -2000, far above the button, before release is the slide-up cancel.
        touch(hold, MotionEvent.ACTION_MOVE, -2000);
        touch(hold, MotionEvent.ACTION_UP, -2000);
        runner.run(1);
        // Both counts stay at 14: the cancelled recording was neither posted nor added to the
        // list.
        assertEquals(14, doctor.messages.size());
        assertEquals(14, list.getAdapter().getCount());

        // With the server gone, a text shows as failed.
        find(runner, R.id.btn_voice).performClick();
        runner.server.stop();
        ((EditText) find(runner, R.id.et_input)).setText("在吗");
        find(runner, R.id.bt_send).performClick();
        runner.run(1.5);
        // Position 14 is the local row for the unsent text. Its error mark is visible and its
        // sending indicator is gone.
        View failed = rowAt(runner, list, 14);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.sendError).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.sending).getVisibility());
        runner.screenshot("chat");
    }
}
