/*
 * Lists the user's saved devices with a type label, icon, connection status and a settings link.
 * addDevice swaps in a new list and reads the bound device's MAC and connection status from
 * preferences. getView compares each row against those two values to show connected or not
 * connected and to decide what the settings link does. Each device's type is the code
 * BluetoothData.isDevice returns for its name, and only codes 3 and 5 lead to a settings screen.
 */
package com.rennevia.aihealthysleep.oxygen.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.DeviceInfo;
import com.rennevia.aihealthysleep.monitor.sleep.activity.SleepSetActivity_;
import com.rennevia.aihealthysleep.oxygen.OxygenSetActivity_;
import com.rennevia.data.BluetoothData;
import com.rennevia.help.PreferencesUtils;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MyDeviceAdapter extends BaseAdapter {

    Context mcontext;
    private LayoutInflater mInflater;
    private List<DeviceInfo> devices;
    /**
     * MAC of the bound device, set in addDevice; null until a binding has been read.
     */
    String mac;
    /**
     * Connection status from preferences. A row counts as connected only when this is 0, so the
     * starting 8 shows every row as disconnected until addDevice reads a binding.
     */
    private  int statu=8;

    /**
     * Rows come only from addDevice; the list starts empty here.
     */
    public MyDeviceAdapter(Context mcontext, List<DeviceInfo> devices) {
        mInflater = LayoutInflater.from(mcontext);
        this.devices = new ArrayList<>();
        this.mcontext = mcontext;
    }

    /**
     * Replaces the whole list, so calling it twice never duplicates rows.
     */
    public void addDevice(List<DeviceInfo> devices) {
        this.devices.clear();
        this.devices.addAll(devices);
        String binddevice = PreferencesUtils.getString(mcontext,"Device_binding");
        // Logged before the update, so this shows the previous status.
        Log.e("<-------->",binddevice+"设备列表状态：："+ statu);
        if (binddevice != null){
            // Expects the binding text to contain '#' and takes what follows the first '#' as the
            // MAC: "A#B" gives "B", and text with no '#' throws ArrayIndexOutOfBoundsException.
            // When the binding read is null, mac and statu keep their old values.
            mac = binddevice.split("#")[1];
            statu = PreferencesUtils.getInt(mcontext,"Device_statu");
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public DeviceInfo getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static public class ViewHolder {
        public TextView tv_deviceName;
        public TextView iv_deviceName;
        public TextView tv_status;
        public ImageView iv_deviceIcon;
        public TextView tv_setting;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_my_device, null, false);
            holder = new ViewHolder();
            holder.iv_deviceName = (TextView) view.findViewById(R.id.iv_deviceName);
            holder.iv_deviceIcon = (ImageView) view.findViewById(R.id.iv_deviceIcon);
            holder.tv_deviceName = (TextView) view.findViewById(R.id.tv_deviceName);
            holder.tv_setting = (TextView) view.findViewById(R.id.tv_setting);
            holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final DeviceInfo mdevice = devices.get(position);
        holder.iv_deviceName.setText(mdevice.getDeviceName());

        // Each code from BluetoothData.isDevice picks its own label string and icon, and any other
        // code shows the raw name and no icon. Only codes 3 and 5 show the settings link. Code 6
        // hides it with GONE, which also frees its space, while the rest use INVISIBLE, which
        // keeps the space.
        if (BluetoothData.isDevice(mdevice.getDeviceName()) == 1) {
            holder.iv_deviceName.setText(mcontext.getString(R.string.oxygen_name));
            holder.iv_deviceIcon.setImageResource(R.mipmap.oximeter_icon);
            holder.tv_setting.setVisibility(View.INVISIBLE);

        } else if (BluetoothData.isDevice(mdevice.getDeviceName()) == 2) {
            holder.iv_deviceName.setText(mcontext.getString(R.string.fhr_name));
            holder.iv_deviceIcon.setImageResource(R.mipmap.heart_icon);
            holder.tv_setting.setVisibility(View.INVISIBLE);

        } else if (BluetoothData.isDevice(mdevice.getDeviceName()) == 3) {
            holder.iv_deviceName.setText(mcontext.getString(R.string.fhr_name));
            holder.iv_deviceIcon.setImageResource(R.mipmap.many_heart_icon);
            holder.tv_setting.setVisibility(View.VISIBLE);

        } else if (BluetoothData.isDevice(mdevice.getDeviceName()) == 4) {
            holder.iv_deviceName.setText(mcontext.getString(R.string.pelvic_floor_name));
            holder.tv_setting.setVisibility(View.INVISIBLE);

            holder.iv_deviceIcon.setImageResource(R.mipmap.chanpintu4);
        } else if (BluetoothData.isDevice(mdevice.getDeviceName()) == 5) {
            holder.iv_deviceName.setText(mcontext.getString(R.string.sleep_watch_name));
            holder.iv_deviceIcon.setImageResource(R.mipmap.sleep_image_watch_n);
            holder.tv_setting.setVisibility(View.VISIBLE);
        } else if (BluetoothData.isDevice(mdevice.getDeviceName()) == 6) {
            holder.iv_deviceName.setText(mcontext.getString(R.string.oxygen_name_high));
            holder.iv_deviceIcon.setImageResource(R.mipmap.high_oximeter_icon);
            holder.tv_setting.setVisibility(View.GONE);
        }else{
            holder.iv_deviceName.setText(mdevice.getDeviceName());
            holder.iv_deviceIcon.setImageDrawable(null);
            holder.tv_setting.setVisibility(View.INVISIBLE);
        }
        // The second line always shows the raw name and MAC, even for recognised types.
        holder.tv_deviceName.setText(mdevice.getDeviceName() + "(" + mdevice.getDeviceMac() + ")");
        // A new listener is set on every bind so a recycled row acts on its current device, not
        // the one it first showed.
        holder.tv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断设备是否连接
                if (mac!= null&&mac.equals(mdevice.getDeviceMac())&&statu== 0) {
                    // Firmware version from preferences. For code 5, a version of 112 or lower
                    // gets a toast instead of the settings screen, so 113 is the first version
                    // that opens it.
                    int version = PreferencesUtils.getInt(mcontext,"FirmwareVersion");
                    if (BluetoothData.isDevice(mdevice.getDeviceName()) == 3) {
                        OxygenSetActivity_.intent(mcontext).start();
                    }

                    else if (BluetoothData.isDevice(mdevice.getDeviceName()) == 5) {
                        if (version<=112){
                            ToastUtils.show(mcontext.getString(R.string.sleep_watch_firmware));
                        }else {
                            SleepSetActivity_.intent(mcontext).start();
                        }
                    }
                    else {
                        // Connected devices of any other code have no settings screen and get a
                        // toast.
                        ToastUtils.show(mcontext.getString(R.string.sleep_watch_current));
                    }
                }else {
                    ToastUtils.show(mcontext.getString(R.string.sleep_watch_please_connect));//此正在使用设备未连接，请重新连接
                }
            }
        });
        // Same test as the click handler: the row's MAC must equal the bound MAC and statu must be
        // 0.
        if (mac!= null&&mac.equals(mdevice.getDeviceMac())&&statu== 0){
            holder.tv_status.setTextColor(mcontext.getColor(R.color.bg_0DA462));
            holder.tv_status.setText(mcontext.getString(R.string.bluetooth_connected_n));
        }else{
            holder.tv_status.setText(mcontext.getString(R.string.bluetooth_not_connected_n));
            holder.tv_status.setTextColor(mcontext.getColor(R.color.text_666666));
        }

        return view;
    }
}
