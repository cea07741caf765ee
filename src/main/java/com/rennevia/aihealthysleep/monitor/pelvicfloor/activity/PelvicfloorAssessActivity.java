/*
 * Introduction screen for pelvic floor assessment. It shows a rotating banner of four images
 * chosen by system language. On start it sends an assessment control frame to the device and opens
 * AssessMonitorActivity_. A Bluetooth status of 8 sends the user to PelvicfloorMainActivity_ and
 * closes this screen.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.tools.GlideImageLoader;
import com.rennevia.ble.BleActivity;
import com.rennevia.help.PreferencesUtils;
import com.hjq.language.MultiLanguages;
import com.hjq.toast.ToastUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EActivity(R.layout.activity_pelvic_floor_assess)
public class PelvicfloorAssessActivity extends BleActivity {
    @ViewById
    Banner banner_propaganda;
    @ViewById
    TextView tv_start;
    /**
     * String resource id passed in by the caller and shown as the title.
     */
    @Extra
    int treatmentTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getBluetoothStatus(int status) {
        if (status == 8) {
            PelvicfloorMainActivity_.intent(PelvicfloorAssessActivity.this).start();
             finish();
        }
    }

    @Override
    protected void getBluetoothData(byte[] bytes) {

    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @AfterViews
    void AfterViews() {
        setBackOn();
        setTopTitle(treatmentTitle);
        List<Integer> list = new ArrayList<>();
        // Any language code containing zh uses the Chinese banner set; all others use the set with
        // underscore-suffixed names.
        if (MultiLanguages.getSystemLanguage().getLanguage().contains("zh")) {
            list.add(R.mipmap.banner1);
            list.add(R.mipmap.banner2);
            list.add(R.mipmap.banner3);
            list.add(R.mipmap.banner4);
        } else {
            list.add(R.mipmap.banner1_);
            list.add(R.mipmap.banner2_);
            list.add(R.mipmap.banner3_);
            list.add(R.mipmap.banner4_);
        }
        banner_propaganda.setBannerStyle(1);
        banner_propaganda.setBannerAnimation(Transformer.CubeOut);
        banner_propaganda.setImageLoader(new GlideImageLoader());
        banner_propaganda.setImages(list);
        // DepthPage replaces the CubeOut set above, so it is the animation in place when start
        // runs.
        banner_propaganda.setBannerAnimation(Transformer.DepthPage);
        banner_propaganda.setIndicatorGravity(6);
        banner_propaganda.start();
    }

    @Click
    void tv_start() {
        // A missing Power preference reads as 0, so start is refused unless the stored value is
        // above 1.
        if (PreferencesUtils.getInt(this,"Power",0)<=1){
            ToastUtils.show(getString(R.string.pelvic_floor_tip1));
            return;
        }
        byte[] sync_Assessment_Control = mPelvicfloorComm.getSync_Assessment_Control();
        // Byte 4 of the template from mPelvicfloorComm is set to 1 before the frame is written
        // with its CRC.
        sync_Assessment_Control[4] = (byte) 1;
        artmonitor.writeDataCRC(sync_Assessment_Control);
        AssessMonitorActivity_.intent(this).start();
    }
}
