/*
 * Checks the Service tab for a user whose treatment record names a hospital, department and
 * doctor: the doctor card, the customer service chat, the advert banner and the tiles that open
 * web pages or the device screen. Each web page is verified through webPage against the test
 * server.
 */
package com.rennevia.aihealthysleep.aisleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.rennevia.aihealthysleep.CommonWebActivity;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.main.ComWebUntitledActivity;
import com.rennevia.aihealthysleep.aisleep.main.bean.ServiceInfo;
import com.rennevia.aihealthysleep.im.activity.TypeMsgActivity_;
import com.rennevia.aihealthysleep.oxygen.OxygenMyDeviceActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AiSleepRoutes;

/** Job 2: the Service tab of the AI main screen. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTabTest extends AiMainBase {
    @Test
    public void listsConsultAndCustomerServiceAndOpensAdvertsTilesAndDevices() throws Exception {
        AiSleepRoutes.Treatment treatment = new AiSleepRoutes.Treatment();
        treatment.userId = user.userId;
        treatment.orgId = "ORG1002";
        treatment.deptId = 203;
        treatment.doctorId = 304;
        treatment.treatmentFlag = 2;
        // The doctor card below is filled from these ids; the name, title and hospital shown come
        // from the server's data for them.
        routes.treatments.put(user.userId, treatment);
        startToAiMain();
        click(R.id.iv_close);
        click(R.id.bt_Service);
        assertTrue(runner.texts().contains("陈静"));
        assertTrue(runner.texts().contains("主任医师-睡眠中心"));
        assertTrue(runner.texts().contains("海淀呼吸病医院"));

        tap("在线客服");
        TypeMsgActivity_ chat = runner.runUntil(TypeMsgActivity_.class, 3);
        // The chat screen receives the customer entry as a parcelable extra; the test expects
        // customerFlag 1 for the customer service entry.
        ServiceInfo.CustomerMsg customer = chat.getIntent().getParcelableExtra(TypeMsgActivity_.CUSTOMER_MSG_EXTRA);
        assertEquals(1, customer.customerFlag);
        back();

        // The banner's first child is its ViewPager, expected to hold two adverts.
        ViewPager adverts = (ViewPager) ((ViewGroup) find(R.id.banner_propaganda)).getChildAt(0);
        assertEquals(2, adverts.getAdapter().getCount());
        adverts.getChildAt(0).performClick();
        // The pattern accepts either advert's page, since the pager's first child is not bound to
        // advert 1.
        assertTrue(webPage(runner.runUntil(CommonWebActivity.class, 3)).matches(".*/h5/advert/[12]"));
        back();
        click(R.id.iv_Service2);
        assertTrue(webPage(runner.runUntil(CommonWebActivity.class, 3)).endsWith("/h5/service/plan"));
        back();
        click(R.id.bv_Dev);
        assertTrue(webPage(runner.runUntil(ComWebUntitledActivity.class, 3)).contains("/h5/report/record?token="));
        back();
        click(R.id.bv_Device);
        assertNotNull(runner.runUntil(OxygenMyDeviceActivity_.class, 3));
    }
}
