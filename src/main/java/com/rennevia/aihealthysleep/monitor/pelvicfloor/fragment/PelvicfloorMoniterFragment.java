/*
 * Drives the pelvic floor device screen. tv_status shows the Bluetooth state, and its text also
 * serves as the connection flag that Clicks and tv_status() compare against. Each time the
 * fragment resumes, the stored device binding decides which treatment options stay usable. Taps on
 * the options start ChooseTreatmentActivity_ with a title and treatment id; option 2 first asks
 * the server whether the user's inquiry exists. Views and click handlers are bound by
 * PelvicfloorMoniterFragment_, which calls AfterViews after binding. The host must be a
 * PelvicfloorMainActivity, because its connection state and audio player are read.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevia.AppInfos;
import com.rennevia.ApplicationContext;
import com.rennevia.aihealthysleep.CommonWebActivity;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.PelvicfloorSerice;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.ChooseTreatmentActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.PelvicfloorAssessActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.PelvicfloorMainActivity;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.ReconnectionActivity_;
import com.rennevia.aihealthysleep.utils.Constants;
import com.rennevia.aihealthysleep.utils.UrlAdr;
import com.rennevia.base.TopBaseFragment;
import com.rennevia.bean.Result;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.net.NetManager;
import com.rennevia.net.ResultListener;
import com.rennevia.oximeter.ArtMonitor;
import com.hjq.toast.ToastUtils;

public class PelvicfloorMoniterFragment extends TopBaseFragment
{
    View mview;
    /**
     * Option rows 1 to 5, bound by view id; treatment() may disable some of them.
     */
    LinearLayout ll_treatment1,ll_treatment2,ll_treatment3,ll_treatment4,ll_treatment5;
    /**
     * Its text must equal one of the two Bluetooth string resources, because the connection checks
     * compare text rather than a flag.
     */
    TextView tv_status;
    ArtMonitor artmonitor;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        artmonitor = ArtMonitor.getInstance(getActivity().getApplicationContext());
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        mainActivity = (PelvicfloorMainActivity) getActivity();
    }

    PelvicfloorMainActivity mainActivity;
    /**
     * nr is the first '#'-separated part of the Device_binding preference, matched by substring.
     * "PF12-L" or "PH12-L" greys out and disables options 2, 3 and 5, while "PF12-M" or "PH12-M"
     * does this only for option 5. For example, "PF12-M#x" leaves options 1 to 4 usable, and any
     * other value changes nothing.
     */
    public void treatment(String nr) {
        if (nr.contains("PF12-L") || nr.contains("PH12-L")) {
            ll_treatment2.setBackgroundResource(R.mipmap.pelvic_menu_2_n);
            ll_treatment3.setBackgroundResource(R.mipmap.pelvic_menu_3_n);
            ll_treatment5.setBackgroundResource(R.mipmap.pelvic_menu_5_n);
            ll_treatment2.setEnabled(false);
            ll_treatment3.setEnabled(false);
            ll_treatment5.setEnabled(false);
        } else if (nr.contains("PF12-M") || nr.contains("PH12-M")) {
            ll_treatment5.setBackgroundResource(R.mipmap.pelvic_menu_5_n);
            ll_treatment5.setEnabled(false);
        }
    }
    /**
     * While tv_status reads bluetooth_not_connected, every option shows a toast and returns before
     * any navigation. Options 1, 3, 4 and 5 open ChooseTreatmentActivity_ with ids 0, 2, 3 and 4;
     * option 2 goes through check().
     */
    void Clicks(View view) {
        if (tv_status.getText().toString().equals(getString(R.string.bluetooth_not_connected))) {
            ToastUtils.show(getString(R.string.bluetooth_please_connection));
            return;
        }
        switch (view.getId()) {
            case R.id.ll_treatment1:
                ChooseTreatmentActivity_.intent(getActivity())
                        .treatmentTitle(R.string.pelvic_floor_option1)
                        .treatmentId(0)
                        .start();
                break;
            case R.id.ll_treatment2:
                check();
                break;
            case R.id.ll_treatment3:
                ChooseTreatmentActivity_.intent(getActivity())
                        .treatmentTitle(R.string.pelvic_floor_option3)
                        .treatmentId(2)
                        .start();
                break;
            case R.id.ll_treatment4:
                ChooseTreatmentActivity_.intent(getActivity())
                        .treatmentTitle(R.string.pelvic_floor_option4)
                        .treatmentId(3)
                        .start();
                break;
            case R.id.ll_treatment5:
                ChooseTreatmentActivity_.intent(getActivity())
                        .treatmentTitle(R.string.pelvic_floor_option5)
                        .treatmentId(4)
                        .start();
                break;
        }
    }

    /**
     * Calls viewUserInquiry. A result code of 0 opens the assessment screen; any other code opens
     * a web page for the inquiry, passing the current token and user id in the query string.
     */
    void check() {
        NetManager.handle(NetManager.getInstence().getService(PelvicfloorSerice.class).viewUserInquiry(), "/rest/mobile/plevic/viewUserInquiry", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String action, Result<?> result) {
                // The reply can arrive after the fragment has been detached, when getActivity()
                // would be null and starting an activity would fail.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                if (result.code == 0) {
                    PelvicfloorAssessActivity_.intent(getActivity())
                            .treatmentTitle(R.string.pelvic_floor_option2)
                            .start();
                } else {
                    Intent tn = new Intent(getActivity(), CommonWebActivity.class);
                    tn.putExtra("extra_info", UrlAdr.getBaseUrl80()+"/h5/pendi/inquiry?token="+AppInfos.getInstance().getToken()+"&userId="+AppInfos.getInstance().getUserId());
                    startActivity(tn);
                }
            }

            @Override
            public void onError(String action, String error) {
                ToastUtils.show(error);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mview = setContentView(R.layout.fragment_pelvicfoor_moniter);
    }

    /**
     * Sets both the icon and the exact string resource, since later checks compare tv_status text
     * against getString(R.string.bluetooth_not_connected).
     */
    public void setBluetoothStatus(boolean isOpen) {
        if (isOpen) {
            Drawable img_on = getResources().getDrawable(R.mipmap.pelvic_ic_bluetooth_on);
            tv_status.setCompoundDrawablesWithIntrinsicBounds(img_on, null, null, null);
            tv_status.setText(getString(R.string.bluetooth_connected));
        } else {
            Drawable img_on = getResources().getDrawable(R.mipmap.pelvic_ic_bluetooth_off);
            tv_status.setCompoundDrawablesWithIntrinsicBounds(img_on, null, null, null);
            tv_status.setText(getString(R.string.bluetooth_not_connected));
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // The binding is stored as '#'-separated parts. When the preference is absent, the options
        // keep their current state.
        String deviceNr = PreferencesUtils.getString(ApplicationContext.application, "Device_binding");
        if (deviceNr != null) {
            String[] device_list = deviceNr.split("#");
            treatment(device_list[0]);
        }
    }

    /**
     * Called by the subclass once views are bound. The back button stores Device_statu 8,
     * disconnects and finishes the host only while the fragment is still added.
     */
    void AfterViews() {
        setBackOn(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferencesUtils.putInt(getActivity(), "Device_statu", 8);
                artmonitor.disconnectBlue();
                if (isAdded()) {
                    getActivity().finish();
                }
            }
        });
        this.text_ti.setVisibility(View.VISIBLE);
        // A blueToothStatu of 0 on the host is treated as connected: the status shows connected
        // and the clip at PELVICFLOOR_MP3[9] plays.
        if (mainActivity.blueToothStatu == 0) {
            setBluetoothStatus(true);
            mainActivity.mAudioPlay.PlayAudio(getString(Constants.PELVICFLOOR_MP3[9]));
        }
    }
    /**
     * Toggles the connection. When disconnected it opens the reconnection screen; otherwise it
     * disconnects, plays clip 7 and shows not connected. Either way, Device_statu is then set to
     * 8.
     */
    void tv_status() {
        if (tv_status.getText().toString().equals(getString(R.string.bluetooth_not_connected))) {
            ReconnectionActivity_.intent(getActivity()).start();
        } else {
            artmonitor.disconnectBlue();
            mainActivity.mAudioPlay.PlayAudio(getString(Constants.PELVICFLOOR_MP3[7]));
            setBluetoothStatus(false);
        }
        PreferencesUtils.putInt(getActivity(), "Device_statu", 8);
    }
    /**
     * Starts ChooseTreatmentActivity_ without the title or treatment id extras that Clicks passes.
     */
    void bt_heat() {
        ChooseTreatmentActivity_.intent(getActivity()).start();
    }
}
