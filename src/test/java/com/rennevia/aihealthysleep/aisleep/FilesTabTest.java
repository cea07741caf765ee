package com.rennevia.aihealthysleep.aisleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.main.ComWebUntitledActivity;
import com.rennevia.aihealthysleep.aisleep.main.activity.VisitInfoActivity_;
import com.rennevia.aihealthysleep.main.activity.UpdateBasicInfoAcivity_;
import com.rennevia.help.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the Files tab of the AI main screen. */
@RunWith(RobolectricTestRunner.class)
public class FilesTabTest extends AiMainBase {
    @Test
    public void showsTheUsersRecordsOpensItsPagesAndUnbindsTheWatch() throws Exception {
        routes.bind(user.userId, "WATCH", "WS20A", "A4:C1:38:1F:02:E3");
        startToAiMain();
        assertTrue(runner.texts().contains("A4:C1:38:1F:02:E3"));
        assertEquals("WS20A#A4:C1:38:1F:02:E3", PreferencesUtils.getString(runner.app, "Device_binding"));
        assertTrue(runner.texts().contains("暂无就诊信息，点击完善"));

        // No questionnaire on record: the prompt opens the Epworth questionnaire page.
        click(R.id.bt_Answer);
        assertTrue(webPage(runner.runUntil(ComWebUntitledActivity.class, 3)).contains("/h5/report?simpleName=Epworth"));
        back();
        click(R.id.ll_Questionnaire);
        assertTrue(webPage(runner.runUntil(ComWebUntitledActivity.class, 3)).contains("/h5/report/record?token=" + user.token));
        back();
        click(R.id.ll_Head);
        assertNotNull(runner.runUntil(UpdateBasicInfoAcivity_.class, 3));
        back();
        click(R.id.tv_NotData);
        assertNotNull(runner.runUntil(VisitInfoActivity_.class, 3));
        back();

        click(R.id.rl_deleteHolder);
        runner.run(1);
        assertTrue(routes.bindings.isEmpty());
        assertEquals(View.VISIBLE, find(R.id.iv_no_device).getVisibility());
        assertNull(PreferencesUtils.getString(runner.app, "Device_binding"));
    }
}
