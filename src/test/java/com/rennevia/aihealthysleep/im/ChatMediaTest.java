/*
 * Sends a picture and then a video in a doctor chat and checks each part of the send. The media
 * store is replaced by the Media provider, whose static paths file() points at test files. pick()
 * chooses the only item the picker lists. The upload's bytes are read back from the stub server
 * through stored() and compared with the files. The picture is previewed in a dialog, and the
 * video is played in VideoActivity_.
 */
package com.rennevia.aihealthysleep.im;

import static com.rennevia.aihealthysleep.im.ChatTest.openChat;
import static com.rennevia.aihealthysleep.im.ChatTest.rowAt;
import static com.rennevia.aihealthysleep.im.ChatTest.treatedBy;
import static com.rennevia.aihealthysleep.im.MessageTabTest.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.rennevia.aihealthysleep.AppRunner;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.im.activity.PhotoSelectActivity_;
import com.rennevia.aihealthysleep.im.activity.TypeMsgActivity_;
import com.rennevia.aihealthysleep.im.activity.VideoActivity_;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.MessageRoutes;
import stubserver.StubServer;

/** Pictures and videos in a doctor chat: picked from the media store, uploaded, posted, previewed and played. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {
    private final AppRunner runner = new AppRunner(new File("target/screens/ChatMediaTest"));

    @After
    public void tearDown() {
        runner.stop();
    }

    /** The device's media store, holding one picture and one video. */
    public static class Media extends ContentProvider {
        /**
         * Written by file() and read on each query, so the paths must be set before the picker
         * asks for them.
         */
        static String picture, video;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the video URI gets the video path; any other URI gets the picture.
            boolean videos = uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            // Every query returns one row. The picker's first item is therefore the file last
            // written for that kind.
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                if (projection[i].equals(MediaStore.MediaColumns.DATA)) row[i] = videos ? video : picture;
                else if (projection[i].equals(MediaStore.Video.VideoColumns.DURATION)) row[i] = 5400L;
                else row[i] = 1714550400L;
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private byte[] file(String name, int size) throws Exception {
        byte[] bytes = new byte[size];
        // Filling with the name's length makes the two files differ: "night.png" gives 3000 bytes
        // of 9, and "breathing.mp4" gives 9000 bytes of 13.
        Arrays.fill(bytes, (byte) name.length());
        File f = new File(runner.app.getExternalFilesDir(null), name);
        Files.write(f.toPath(), bytes);
        // The file's extension decides which media path it becomes.
        if (name.endsWith(".mp4")) Media.video = f.getAbsolutePath();
        else Media.picture = f.getAbsolutePath();
        return bytes;
    }

    /** Opens the picker from the "more" panel, picks its first item and confirms. */
    private void pick(int moreItem) {
        GridView more = (GridView) find(runner, R.id.moreGridView);
        // In the "more" panel, item 0 leads to the picture picker and item 1 to the video picker.
        more.performItemClick(more.getChildAt(moreItem), moreItem, moreItem);
        PhotoSelectActivity_ picker = runner.runUntil(PhotoSelectActivity_.class, 5);
        assertNotNull(picker);
        GridView grid = picker.findViewById(R.id.gv_photo);
        grid.performItemClick(null, 0, 0);
        picker.tv_rightText.performClick();
        assertNotNull(runner.runUntil(TypeMsgActivity_.class, 5));
    }

    private byte[] stored(MessageRoutes.Msg m) {
        // The part after the server's URL must have the numeric file id as its third "/"-split
        // piece. For example, "/f/7" splits into "", "f", "7", and 7 is the key into the server's
        // files.
        String path = m.content.substring(runner.server.url().length());
        return runner.server.files.get(Integer.parseInt(path.split("/")[2])).bytes;
    }

    @Test
    public void pictureAndVideo() throws Exception {
        StubServer.User user = runner.withServer(null).grantAll().signIn("13800000034");
        // Registering under the "media" authority is what sends the app's MediaStore queries to
        // Media.
        Robolectric.buildContentProvider(Media.class).create("media");
        byte[] picture = file("night.png", 3000);
        byte[] video = file("breathing.mp4", 9000);
        MessageRoutes.Session doctor = treatedBy(runner, user);
        TypeMsgActivity_ chat = openChat(runner, "王建国");
        ListView list = (ListView) find(runner, R.id.mlist);
        find(runner, R.id.btn_add).performClick();
        runner.run(0.3);

        pick(0);
        runner.run(1.5);
        // Messages are read in send order, so the picture is index 0 and the video is index 1.
        MessageRoutes.Msg sentPicture = doctor.messages.get(0);
        assertEquals("IMAGE", sentPicture.messageType);
        assertArrayEquals(picture, stored(sentPicture));
        View bubble = rowAt(runner, list, 0);
        // Hidden sending and error marks show that the upload and the post both finished.
        assertEquals(View.GONE, bubble.findViewById(R.id.sending).getVisibility());
        assertEquals(View.GONE, bubble.findViewById(R.id.sendError).getVisibility());
        // A tap opens the full-screen preview.
        bubble.findViewById(R.id.rightMessage).performClick();
        runner.run(0.5);
        DialogFragment preview = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("GPreviewBuilder");
        assertNotNull(preview);
        // Back on the preview dialog must remove the fragment. The next line checks it is gone by
        // its tag.
        preview.getDialog().onBackPressed();
        runner.run(0.3);
        assertNull(chat.getSupportFragmentManager().findFragmentByTag("GPreviewBuilder"));

        pick(1);
        runner.run(3);
        MessageRoutes.Msg sentVideo = doctor.messages.get(1);
        assertEquals("VIDEO", sentVideo.messageType);
        assertEquals(5, sentVideo.timeLen);
        assertArrayEquals(video, stored(sentVideo));
        bubble = rowAt(runner, list, 1);
        assertEquals(View.GONE, bubble.findViewById(R.id.sending).getVisibility());
        // A tap plays it.
        bubble.findViewById(R.id.rightMessage).performClick();
        VideoActivity_ player = runner.runUntil(VideoActivity_.class, 5);
        assertNotNull(player);
        // The player must be given the picked file's path as it came from the media store.
        assertEquals(Media.video, shadowOf((android.widget.VideoView) player.findViewById(R.id.videoView)).getVideoPath());
        runner.screenshot("video");
    }
}
