/*
 * Backs a list of Bluetooth devices, one row per device that is not already present, with one row
 * marked as selected. Callers add devices as they arrive, clear the list and move the selection
 * with setThisPosition, and each of these refreshes the list view. getView gives the row at
 * thisPosition the highlight colour and a visible state icon, and every other row plain colours
 * with the icon hidden.
 */
package com.rennevia.aihealthysleep.oxygen.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevia.ApplicationContext;
import com.rennevia.aihealthysleep.R;
import com.rennevia.data.BluetoothData;
import com.rennevia.help.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class BlueDeviceAdapter extends BaseAdapter {

    Context mcontext;
    private LayoutInflater mInflater;
    private List<BluetoothDevice> devices;
    /**
     * Index of the highlighted row. It starts at 0, so the first row is marked until
     * setThisPosition is called, and clear or add do not change it.
     */
    private int thisPosition = 0;
    String binddevice;

    public BlueDeviceAdapter(Context mcontext) {
        mInflater = LayoutInflater.from(mcontext);
        devices = new ArrayList<>();
        this.mcontext = mcontext;
        binddevice = PreferencesUtils.getString(ApplicationContext.application,"Device_binding");
    }

    public int getthisPosition() {
        return thisPosition;
    }

    public void setThisPosition(int thisPosition) {
        this.thisPosition = thisPosition;
        notifyDataSetChanged();
    }

    public void addDevices(final BluetoothDevice device) {
        // contains relies on BluetoothDevice.equals, so a device that is reported again is neither
        // added twice nor triggers a refresh.
        if (!devices.contains(device)) {
            devices.add(device);
            notifyDataSetChanged();
        }
    }

    public void addDevices(final BluetoothDevice device, String name) {
        // Like the one-argument form, but also drops devices whose name BluetoothData.isDevice
        // maps to 0.
        if (!devices.contains(device) && BluetoothData.isDevice(device.getName()) != 0) {
            devices.add(device);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        devices.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public BluetoothDevice getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when the list is cleared and refilled.
        return position;
    }

    static public class ViewHolder {
        public TextView tv_deviceName;
        public TextView tv_deviceMac;
        public ImageView iv_BlueState;
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag,
        // otherwise the cached holder is reused.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_device_list_new, null, false);
            holder = new ViewHolder();
            holder.tv_deviceName = (TextView) view.findViewById(R.id.tv_deviceName);
            holder.tv_deviceMac = (TextView) view.findViewById(R.id.tv_deviceMac);
            holder.iv_BlueState = (ImageView) view.findViewById(R.id.iv_BlueState);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final BluetoothDevice device = devices.get(position);

        // Both branches set visibility and colours because a recycled row keeps whatever styling
        // it last had.
        if (getthisPosition() == position) {
            holder.iv_BlueState.setVisibility(View.VISIBLE);
            holder.tv_deviceName.setTextColor(mcontext.getColor(R.color.bg_0095B6));
            holder.tv_deviceMac.setTextColor(mcontext.getColor(R.color.bg_0095B6));
        } else {
            holder.iv_BlueState.setVisibility(View.GONE);
            holder.tv_deviceName.setTextColor(mcontext.getColor(R.color.text_333333));
            holder.tv_deviceMac.setTextColor(mcontext.getColor(R.color.text_333333));
        }
        holder.tv_deviceMac.setText(device.getAddress());
        // The shown name is the device name after a fixed prefix; a device with no name shows the
        // prefix followed by the text null.
        holder.tv_deviceName.setText("Dr.O₂"+device.getName());

        return view;
    }
}
