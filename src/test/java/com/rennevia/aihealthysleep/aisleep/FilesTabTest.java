/*
 * Checks the Files tab for a user whose watch is already bound on the server: the bound MAC, the
 * prompts and tiles that open web pages or native screens, and unbinding. Each web page is checked
 * through webPage, which also fetches it from the test server. The second test signs in a user
 * whose questionnaire scores are already on record and checks the values, colours and dates the
 * tab shows.
 */
package com.rennevia.aihealthysleep.aisleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.rennevia.aihealthysleep.CommonWebActivity;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.main.ComWebUntitledActivity;
import com.rennevia.aihealthysleep.aisleep.main.activity.VisitInfoActivity_;
import com.rennevia.aihealthysleep.main.activity.UpdateBasicInfoAcivity_;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperSleepInfo;
import com.rennevia.aihealthysleep.monitor.sleep.bean.SleepUploadInfo;
import com.rennevia.help.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.SleepRoutes;

/** Job 1: the Files tab of the AI main screen. */
@RunWith(RobolectricTestRunner.class)
public class FilesTabTest extends AiMainBase {
    @Test
    public void showsTheUsersRecordsOpensItsPagesAndUnbindsTheWatch() throws Exception {
        routes.bind(user.userId, "WATCH", "WS20A", "A4:C1:38:1F:02:E3");
        // Two nights with the watch, uploaded and kept on the phone as the app keeps cloud records.
        List<SleepUploadInfo> nights = new ArrayList<>();
        // Each night goes both to the server and, through Gson, into the local database, as the
        // app keeps cloud records.
        for (String night : new String[]{"2024-05-01 23:00:00", "2024-05-02 22:40:00"}) {
            SleepRoutes.Record r = new SleepRoutes.Record();
            r.owner = user.userId;
            // Gson's parser is lenient, so the unquoted keys and single quotes are accepted;
            // timeLen 27000 is seven and a half hours in seconds.
            r.body = JsonParser.parseString("{measureType:2,timeLen:27000,files:[],startTime:'" + night + "'}").getAsJsonObject();
            runner.server.module(SleepRoutes.class).records.add(r);
            nights.add(new Gson().fromJson(r.body, SleepUploadInfo.class));
        }
        new DaoHelperSleepInfo(runner.app).addListSleep(nights);
        startToAiMain();
        assertTrue(runner.texts().contains("A4:C1:38:1F:02:E3"));
        // The app rebuilds the preference from the server binding as model#MAC.
        assertEquals("WS20A#A4:C1:38:1F:02:E3", PreferencesUtils.getString(runner.app, "Device_binding"));
        assertTrue(runner.texts().contains("暂无就诊信息，点击完善"));

        // No questionnaire on record: the prompt opens the Epworth questionnaire page.
        click(R.id.bt_Answer);
        assertTrue(webPage(runner.runUntil(ComWebUntitledActivity.class, 3)).contains("/h5/report?simpleName=Epworth"));
        back();
        click(R.id.ll_Questionnaire);
        assertTrue(webPage(runner.runUntil(ComWebUntitledActivity.class, 3)).contains("/h5/report/record?token=" + user.token));
        back();
        // The sleep tile opens the sleep page of the latest night the watch uploaded.
        click(R.id.rl_sleep);
        // The date is the later of the two nights, 2024-05-02, written as yyyyMMdd.
        assertTrue(webPage(runner.runUntil(CommonWebActivity.class, 3)).contains("/h5/sleep/manage?date=20240502&token=" + user.token));
        back();
        click(R.id.ll_Head);
        assertNotNull(runner.runUntil(UpdateBasicInfoAcivity_.class, 3));
        back();
        click(R.id.tv_NotData);
        assertNotNull(runner.runUntil(VisitInfoActivity_.class, 3));
        back();

        // Unbinding must clear three places at once: the server binding, the hidden no-device icon
        // and the preference.
        click(R.id.rl_deleteHolder);
        runner.run(1);
        assertTrue(routes.bindings.isEmpty());
        assertEquals(View.VISIBLE, find(R.id.iv_no_device).getVisibility());
        assertNull(PreferencesUtils.getString(runner.app, "Device_binding"));
    }

    @Test
    public void showsTheQuestionnairesOnRecordGreenRedAndExpired() throws Exception {
        // Signs in again as a different user, replacing the one from the base class setup, before
        // the app starts.
        user = runner.signIn("13800000021"); // Epworth 9 on record, RSI 18 expired (aisleep.json)
        startToAiMain();
        // find returns null when no window holds a view with this id, so the prompt is not laid
        // out at all.
        assertNull(find(R.id.bt_Answer)); // no prompt
        TextView epworth = (TextView) find(R.id.tv_Epworth), rsi = (TextView) find(R.id.tv_Rsi);
        assertEquals("9", epworth.getText().toString());
        // Green for the current score; the RSI score below is red and its date line asks for a new
        // test because it has expired.
        assertEquals(0xFF34CE8E, epworth.getCurrentTextColor());
        assertEquals("2024-04-20", ((TextView) find(R.id.tv_EpworthTime)).getText().toString());
        assertEquals("18", rsi.getText().toString());
        assertEquals(0xFFE50C0C, rsi.getCurrentTextColor());
        assertEquals("已过期，请重新评测", ((TextView) find(R.id.tv_RsiTime)).getText().toString());
    }
}
