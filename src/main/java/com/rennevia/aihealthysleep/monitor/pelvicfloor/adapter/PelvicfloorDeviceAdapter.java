/*
 * Lists Bluetooth devices in the order they are added, showing name and address per row, and
 * forwards taps on a row's status text to a DeviceStatusOnClick listener. Devices arrive one at a
 * time through addDevices, which skips ones already listed, and clear empties the list; every
 * change that alters the list calls notifyDataSetChanged. The listener receives the row view, the
 * status text currently shown and the device, and the caller can later pass that row view to
 * updateView to change the status text for a connection state. The listener must be set with
 * setmDeviceStatusOnClick before any status is tapped.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.DeviceInfo;
import com.rennevia.data.BluetoothData;

import java.util.ArrayList;
import java.util.List;

public class PelvicfloorDeviceAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    Context mcontext;
    private List<BluetoothDevice> devices;
    DeviceStatusOnClick mDeviceStatusOnClick;
    List<DeviceInfo> mlist;

    public PelvicfloorDeviceAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        devices = new ArrayList<BluetoothDevice>();
        this.mcontext = context;
    }

    public PelvicfloorDeviceAdapter(Context context, List<DeviceInfo> list) {
        mInflater = LayoutInflater.from(context);
        devices = new ArrayList<BluetoothDevice>();
        this.mcontext = context;
        mlist = list;
    }


    public void addDevices(BluetoothDevice mBluetoothDeviceInfo) {
        // BluetoothDevice equality compares hardware addresses, so a device reported repeatedly
        // during a scan is listed once.
        if (!devices.contains(mBluetoothDeviceInfo)) {
            devices.add(mBluetoothDeviceInfo);
            notifyDataSetChanged();
        }
    }

    public void addDevices(BluetoothDevice mBluetoothDeviceInfo, String deviceInfo) {
        // Besides the duplicate check, the advertised name must make BluetoothData.isDevice return
        // nonzero. Devices that fail either test are dropped without refreshing the list.
        if (!devices.contains(mBluetoothDeviceInfo) && BluetoothData.isDevice(mBluetoothDeviceInfo.getName()) != 0) {
            devices.add(mBluetoothDeviceInfo);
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
        // Row ids are just positions, so an id no longer names the same device after clear.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and recycled; the ViewHolder in the tag avoids repeated
        // findViewById calls on rebinds.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_pelvicfloor_device, null, false);
            holder = new ViewHolder();
            holder.tv_deviceName = (TextView) convertView.findViewById(R.id.tv_deviceName);
            holder.tv_deviceMac = (TextView) convertView.findViewById(R.id.tv_deviceMac);
            holder.tv_deviceStatus = (TextView) convertView.findViewById(R.id.tv_deviceStatus);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final BluetoothDevice mdevice = devices.get(position);

        holder.tv_deviceName.setText(mdevice.getName());
        holder.tv_deviceMac.setText(mdevice.getAddress());


        // Final copies let the anonymous listener capture the current row view and holder.
        final View finalConvertView = convertView;
        final ViewHolder finalHolder = holder;
        // A new listener is attached on every bind, so a recycled row always reports the device it
        // now shows, not the one it showed before.
        holder.tv_deviceStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status text is read at click time, so the callee sees whatever updateView
                // last wrote on this row.
                mDeviceStatusOnClick.deviceStatusOnClick(finalConvertView, finalHolder.tv_deviceStatus.getText().toString(), mdevice);
            }
        });
        return convertView;
    }
    /**
     * ListView view holder for optimization.
     */
    public static class ViewHolder {
        public TextView tv_deviceName;
        public TextView tv_deviceMac;
        public TextView tv_deviceStatus;

    }

    public interface DeviceStatusOnClick {
        void deviceStatusOnClick(View view, String strState, BluetoothDevice mDeviceInfo);
    }

    public void setmDeviceStatusOnClick(DeviceStatusOnClick mDeviceStatusOnClick) {
        this.mDeviceStatusOnClick = mDeviceStatusOnClick;
    }

    /**
     * 根据连接状态更新列表项的状态文字
     * @param convertView 列表项视图
     * @param state 0 断开，1 连接中，8 未连接
     */
    public void updateView(View convertView, int state) {
        // A null row view, for example one no longer on screen, makes this a no-op.
        if (convertView == null) {
            return;
        }

        ViewHolder mViewHolder = (ViewHolder) convertView.getTag();
        // The status TextView is looked up again and written back into the holder before the text
        // is set.
        mViewHolder.tv_deviceStatus = (TextView) convertView.findViewById(R.id.tv_deviceStatus);
        // Only states 0, 8 and 1 change the text; any other state leaves the row as it was.
        if (state == 0) {
            mViewHolder.tv_deviceStatus.setText(mcontext.getString(R.string.bluetooth_disconnect));

        } else if (state == 8) {
            mViewHolder.tv_deviceStatus.setText(mcontext.getString(R.string.bluetooth_not_connected_n));
        } else if (state == 1) {
            mViewHolder.tv_deviceStatus.setText(mcontext.getString(R.string.bluetooth_connecting));
        }
    }

    /**
     * Reads FLAG_DEBUGGABLE from the application info of the given context; any exception while
     * reading it gives false.
     */
    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

}
