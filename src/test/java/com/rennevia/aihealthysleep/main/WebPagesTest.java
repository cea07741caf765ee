/*
 * Exercises the app's WebView screens. Each test signs in and waits for the AI main screen. The
 * video test starts CommonWebActivity with a video URL and checks the category appended on first
 * load and after a menu choice. It then calls the WebChromeClient's full-screen callbacks
 * directly. The other two tests fetch the object registered as the "android" JavaScript interface
 * and call its methods as page script would, checking which screen closes or opens. list finds the
 * popup category menu by searching a view tree.
 */
package com.rennevia.aihealthysleep.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.ListView;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.AppRunner;
import com.rennevia.aihealthysleep.CommonWebActivity;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.AiMainActivity_;
import com.rennevia.aihealthysleep.aisleep.main.ComWebUntitledActivity;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.PelvicfloorAssessActivity_;
import com.rennevia.aihealthysleep.utils.UrlAdr;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: the web pages, their categories, full-screen video and the page script's bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private final AppRunner runner = new AppRunner(new File("target/screens/WebPagesTest"));

    @Before
    public void setUp() throws Exception {
        runner.withServer(null).grantAll().signIn("13800000010");
        runner.start();
        assertNotNull(runner.runUntil(AiMainActivity_.class, 15));
    }

    @After
    public void tearDown() {
        runner.stop();
    }

    @Test
    public void videoPageLoadsFirstCategorySwitchesByMenuAndPlaysFullScreen() {
        // As the message list opens its "VIDEO" entry.
        String url = UrlAdr.getBaseUrl80() + "/html/video.html?token=" + AppInfos.getInstance().getToken();
        runner.top().startActivity(new Intent(runner.top(), CommonWebActivity.class)
                .putExtra("extra_info", url).putExtra("extra_title", "科普视频"));
        CommonWebActivity web = runner.runUntil(CommonWebActivity.class, 5);
        // The first load happens asynchronously. The loop steps at most 100 times until the
        // WebView reports a URL, and the assertion below fails if none came.
        for (int i = 0; i < 100 && shadowOf(web.webView).getLastLoadedUrl() == null; i++) runner.step();
        // The URL already has a query, so the category is appended with "&".
        assertEquals(url + "&category=7", shadowOf(web.webView).getLastLoadedUrl()); // lowest id of 7, 9, 12

        runner.find(R.id.iv_rightIcon).performClick();
        runner.run(0.2);
        // All three category names must be among the shown texts once the menu opens.
        assertTrue(runner.texts().containsAll(Arrays.asList("打鼾知识", "盆底康复", "睡眠呼吸")));
        // The menu window is the newest, so it is the last root.
        ListView menu = list(runner.roots().get(runner.roots().size() - 1)); // the category menu
        // Position 1 is the second category. Choosing it reloads with category=9, the next id
        // after 7.
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1); // 盆底康复
        runner.run(0.2);
        assertEquals(url + "&category=9", shadowOf(web.webView).getLastLoadedUrl());

        WebChromeClient chrome = shadowOf(web.webView).getWebChromeClient();
        View video = new View(web);
        // An empty callback is enough, because the test checks only the layout and orientation
        // changes.
        chrome.onShowCustomView(video, () -> { });
        // Full screen hides the WebView, moves the video view into mFrameLayout and requests
        // landscape. onHideCustomView shows the WebView again and requests portrait.
        assertEquals(View.GONE, web.webView.getVisibility());
        assertSame(web.findViewById(R.id.mFrameLayout), video.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, web.getRequestedOrientation());
        chrome.onHideCustomView();
        assertEquals(View.VISIBLE, web.webView.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, web.getRequestedOrientation());
    }

    @Test
    public void questionnairePageBridgeOpensAssessmentAndCloses() {
        runner.find(R.id.ll_Questionnaire).performClick();
        ComWebUntitledActivity page = runner.runUntil(ComWebUntitledActivity.class, 5);
        runner.run(0.2);
        // With no age set, the query carries the literal text "age=null", which the assertion
        // expects.
        assertEquals(runner.server.url() + "/h5/report/record?token=" + AppInfos.getInstance().getToken() + "&age=null",
                shadowOf(page.webView).getLastLoadedUrl());
        // What page script calls as window.android.maladyInfoUpload()
        ((ComWebUntitledActivity) shadowOf(page.webView).getJavascriptInterface("android")).maladyInfoUpload();
        // maladyInfoUpload finishes the questionnaire page and opens the pelvic floor assessment,
        // passing pelvic_floor_option2 as treatmentTitle.
        assertTrue(page.isFinishing());
        PelvicfloorAssessActivity_ assess = runner.runUntil(PelvicfloorAssessActivity_.class, 5);
        assertEquals(R.string.pelvic_floor_option2, assess.getIntent().getIntExtra("treatmentTitle", 0));
    }

    @Test
    public void webfinishFromPageScriptClosesThePage() {
        runner.find(R.id.bt_My).performClick();
        runner.find(R.id.rl_privacy).performClick();
        CommonWebActivity web = runner.runUntil(CommonWebActivity.class, 5);
        runner.run(0.2);
        assertEquals("http://app.example/html/privacy.html", shadowOf(web.webView).getLastLoadedUrl());
        ((CommonWebActivity) shadowOf(web.webView).getJavascriptInterface("android")).Webfinish();
        assertNotNull(runner.runUntil(AiMainActivity_.class, 5));
    }

    /**
     * Searches depth-first with children in order. It returns the root itself if the root is a
     * ListView, otherwise the first ListView found below it, or null when the tree has none.
     */
    private static ListView list(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = list(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
