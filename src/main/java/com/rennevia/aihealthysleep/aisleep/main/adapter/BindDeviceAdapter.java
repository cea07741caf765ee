/*
 * ListView adapter for bound Bluetooth devices, with each row wrapped in a ZQView. A row shows the
 * device MAC, a name made of "Dr.O₂" plus the model, and a connection state. That state comes from
 * one status field shared by all rows, not from the device itself. A tap on a row's delete area
 * passes the row's device to the registered BindDeviceonClick callback. addDate(List) replaces the
 * rows, and setStatus redraws them.
 */
package com.rennevia.aihealthysleep.aisleep.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.main.bean.BindDeviceList;
import com.rennevia.aihealthysleep.oxygen.widget.ZQView;

import java.util.ArrayList;
import java.util.List;

public class BindDeviceAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    Context mcontext;
    List<BindDeviceList> minfo;
    private String mbind;
    /**
     * One state for every row: 0 shows the connected text, icon and black colour; any other value,
     * including the default 8, shows not connected in red.
     */
    int status=8;

    public BindDeviceAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.mcontext = context;
        minfo=new ArrayList<>();
    }


    /**
     * The delete listener calls this callback directly, so it has to be set before any delete area
     * is tapped.
     */
    public void setmBindDeviceonClick(BindDeviceAdapter.BindDeviceonClick mBindDeviceonClick) {
        this.mBindDeviceonClick = mBindDeviceonClick;
    }

    BindDeviceAdapter.BindDeviceonClick mBindDeviceonClick;
    public interface  BindDeviceonClick
    {
        void delete(View v,BindDeviceList mph);
    }


    public void setStatus(int status) {
        this.status = status;
        this.notifyDataSetChanged();
    }

    public void addDate(String bind)
    {
        mbind=bind;
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the contents instead of appending; info must be non-null because addAll reads it.
     */
    public void addDate(List<BindDeviceList> info)
    {
        if(minfo==null){
            minfo=new ArrayList<>();
        }else{
            minfo.clear();
            minfo.addAll(info);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return minfo.size();
    }

    @Override
    public BindDeviceList getItem(int position) {
        return minfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {



        public TextView tv_ToMoniter;//去监测
        public TextView tv_BlueState;//蓝牙连接状态
        public ImageView iv_BlueState;//蓝牙连接状态
        public TextView tv_deviceName;//蓝牙设备名称
        public TextView tv_deviceMac;//蓝牙设备MAC地址
        public RelativeLayout rl_deleteHolder;//删除设备

        ViewHolder(View v)
        {
            tv_deviceName=(TextView) v.findViewById(R.id.tv_deviceName);
            tv_deviceMac=(TextView) v.findViewById(R.id.tv_deviceMac);
            tv_ToMoniter=(TextView) v.findViewById(R.id.tv_ToMoniter);
            tv_BlueState=(TextView) v.findViewById(R.id.tv_BlueState);
            iv_BlueState=(ImageView) v.findViewById(R.id.iv_BlueState);
            rl_deleteHolder = (RelativeLayout)v.findViewById(R.id.rl_deleteHolder);
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows can be cast because getView only ever returns ZQView instances. The holder
        // is tagged on that same ZQView, so getTag on convertView gets it back.
        ZQView zqView = (ZQView) convertView;
        if (zqView == null) {
            convertView = mInflater.inflate(R.layout.item_add_device, parent, false);

            zqView = new ZQView(mcontext);
            zqView.setContentView(convertView);
            zqView.setItemHeight(60f);

            // The holder searches the ZQView, which contains the inflated item layout, for its
            // child views.
            holder = new ViewHolder(zqView);
            zqView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView. getTag();
        }
        // Called on every bind, for new rows and recycled rows alike.
        zqView.shrink();


        // Final so the listener below keeps this row's device. The listener is set again on every
        // bind, so a recycled row deletes its current device, not an earlier one.
        final BindDeviceList bddevice=getItem(position);

        if(status==0)
        {
            holder.tv_BlueState.setText("已连接");
            holder.tv_BlueState.setTextColor(mcontext.getColor(R.color.color000000));
            holder.iv_BlueState.setImageResource(R.mipmap.icon_bluetooth_connected);
        }else{
            holder.tv_BlueState.setText("未连接");
            holder.tv_BlueState.setTextColor(mcontext.getColor(R.color.colorE50C0C));
            holder.iv_BlueState.setImageResource(R.mipmap.icon_bluetooth_not_connected);
        }

        holder.rl_deleteHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBindDeviceonClick.delete(v, bddevice);
            }
        });


        holder.tv_deviceMac.setText( bddevice.mac);//蓝牙设备MAC地址
        // For example, model "X1" is shown as "Dr.O₂X1".
        holder.tv_deviceName.setText("Dr.O₂"+bddevice.model);//蓝牙设备名称

        return zqView;
    }


}
