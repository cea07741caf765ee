package com.rennevia.aihealthysleep.monitor.highoxygen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.HighOxygenData;
import com.rennevia.aihealthysleep.main.db.dao.DaoHelperHighOxygenData;
import com.rennevia.aihealthysleep.monitor.highoxygen.activity.PlateauOxygenShareActivity_;
import com.rennevia.aihealthysleep.monitor.highoxygen.activity.PlateauPlayActivity_;
import com.rennevia.aihealthysleep.monitor.highoxygen.activity.PlateauShareActivity_;
import com.rennevia.bean.LoginUserInfo;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.io.File;
import java.time.LocalDate;
import java.time.Period;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.OxygenRoutes;
import stubserver.StubServer;

/** Job 4: the plateau history comes down from the server once, pages, charts, deletes, plays back and shares. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h800dp") // Chinese, on a phone's screen: the list has room below the chart
public class PlateauHistoryTest {
    private final PlateauApp p = new PlateauApp("PlateauHistoryTest");

    @After
    public void stop() {
        p.release();
    }

    private String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void historyDownloadsPagesDeletesPlaysAndShares() throws Exception {
        // Eleven sessions on the server (plateau.json) and one of a normal oximeter that stays out.
        StubServer.User user = p.signIn("13900000121");
        com.google.gson.JsonObject normal = new com.google.gson.JsonObject();
        normal.addProperty("id", 9999);
        normal.addProperty("userId", user.userId);
        normal.addProperty("category", 1);
        normal.addProperty("startTime", "2024-07-08 08:00:00");
        p.runner.server.module(OxygenRoutes.class).records.add(normal);
        // A profile with a birth date but no age cached on the phone.
        user.profile.addProperty("nickName", "高原");
        user.profile.addProperty("birth", 19900315);
        AppInfos.getInstance().setCurUser(StubServer.GSON.fromJson(user.profile, LoginUserInfo.class), true);

        // The history page loads as the home opens: nothing stored yet, so it downloads.
        p.home("13900000121");
        DaoHelperHighOxygenData rows = new DaoHelperHighOxygenData(p.runner.app);
        p.runUntil("download", () -> rows.getCount() == 11, 10);
        ((LinearLayout) p.find(R.id.ll_belowButton)).getChildAt(1).performClick();
        ListView list = (ListView) p.find(R.id.lv_mlist);
        p.runUntil("first page", () -> list.getAdapter().getCount() == 10 && list.getChildCount() > 0, 3);
        HighOxygenData lhasa = rows.queryForAll().get(5);
        assertEquals(29.65, lhasa.latitude, 1e-9);
        assertEquals(91.13, lhasa.longitude, 1e-9);
        View first = list.getChildAt(0);
        assertEquals("03:05", rowText(first, R.id.tv_timeLong));
        assertEquals("海拔  3658m", rowText(first, R.id.tv_Altitude));
        assertEquals("拉萨市(城关区)", rowText(first, R.id.tv_Locale));
        // Pulled up for more (once the list has settled).
        RefreshLayout refresh = (RefreshLayout) p.find(R.id.mRefreshLayout);
        p.runUntil("second page", () -> list.getAdapter().getCount() == 11 || refresh.autoLoadMore() && false, 5);

        // The altitude chart: every session by height.
        assertEquals(View.VISIBLE, p.find(R.id.iv_gengduo).getVisibility());
        List<String> heights = ReflectionHelpers.getField(p.find(R.id.mChartView_), "xValue");
        assertEquals(11, heights.size());
        assertEquals("2261", heights.get(0));
        assertEquals("4768", heights.get(10));

        // Delete the newest: gone from the server, then from the phone.
        list.getChildAt(0).findViewById(R.id.rl_deleteHolder).performClick();
        p.runUntil("delete", () -> ShadowToast.showedToast("删除成功"), 5);
        assertEquals(10, rows.getCount());
        assertEquals(11, p.runner.server.module(OxygenRoutes.class).records.size());
        assertEquals(10, list.getAdapter().getCount());

        // Playback of the newest left, its pulse file fetched from the server.
        list.performItemClick(list.getChildAt(0), 0, 0);
        PlateauPlayActivity_ play = p.runner.runUntil(PlateauPlayActivity_.class, 3);
        assertNotNull(play);
        p.runUntil("playback", () -> p.text(R.id.tv_O2).equals("86"), 5);
        assertEquals("日喀则市(桑珠孜区)", p.text(R.id.tv_Location));
        assertEquals("有吸氧", p.text(R.id.tv_train));
        assertTrue(new File(ReflectionHelpers.<HighOxygenData>getField(play, "mdata").pulsePath).length() > 0);

        // Share that session.
        p.click(R.id.iv_rightIcon);
        assertNotNull(p.runner.runUntil(PlateauShareActivity_.class, 3));
        p.runner.run(0.3);
        assertEquals("93", p.text(R.id.tv_oxygenMax));
        assertEquals("海拔  3841m", p.text(R.id.tv_Altitude));
        p.runner.top().onBackPressed();
        p.runner.run(0.3);
        p.runner.top().onBackPressed();
        p.runner.run(0.3);

        // Share the summary: counts, places, dates; the age comes back from the server.
        p.click(R.id.iv_rightIcon1);
        assertNotNull(p.runner.runUntil(PlateauOxygenShareActivity_.class, 3));
        String age = "年龄: " + Period.between(LocalDate.of(1990, 3, 15), LocalDate.now()).getYears();
        p.runUntil("age", () -> p.text(R.id.tv_Age).equals(age), 5);
        assertEquals("10次", p.text(R.id.tv_textNum));
        assertEquals("1个", p.text(R.id.tv_Country));
        assertEquals("5个", p.text(R.id.tv_City));
        assertTrue(p.text(R.id.tv_QueryTime).startsWith("2024-07-01——"));
    }
}
