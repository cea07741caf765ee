/*
 * Keeps picks as positions in the caller's list, and this adapter is the only place the selection
 * lives. toggle changes the set and redraws, isChecked and getCheckedCount read it, and getChecked
 * maps the positions back to PhotoInfo items from the current list. getView loads each thumbnail
 * from its local file and draws the check mark from the same set.
 */
package com.rennevia.aihealthysleep.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.im.bean.PhotoInfo;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Grid of local pictures or videos for the photo pickers. With checkable true each cell shows a
 * check mark, and toggle keeps the picked positions in the order they were picked. Videos show
 * their length (PhotoInfo.time, in ms) as m:ss.
 */
public class PhotoSelectAdapter extends BaseAdapter {
    private Context mContext;
    private List<PhotoInfo> mList;
    private boolean checkable;
    /**
     * A LinkedHashSet keeps the order of insertion and holds no duplicates, which gives getChecked
     * its pick order.
     */
    private Set<Integer> checked = new LinkedHashSet<>();

    public PhotoSelectAdapter(Context context, List<PhotoInfo> list, boolean checkable) {
        this.mContext = context;
        this.mList = list;
        this.checkable = checkable;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PhotoInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Picks or unpicks a position.
     */
    public void toggle(int position) {
        // remove returns false when the position was not picked, so this single call either
        // unpicks or picks. Example: toggle(3), then toggle(5), then toggle(3) leaves only {5}.
        if (!checked.remove(position)) {
            checked.add(position);
        }
        // Redraws so the check marks follow the set.
        notifyDataSetChanged();
    }

    public boolean isChecked(int position) {
        return checked.contains(position);
    }

    public int getCheckedCount() {
        return checked.size();
    }

    /**
     * The picked items, first picked first.
     */
    public ArrayList<PhotoInfo> getChecked() {
        ArrayList<PhotoInfo> list = new ArrayList<>();
        for (int position : checked) {
            // Positions index the current list, so picks hold only while the list is not reordered
            // or shrunk.
            list.add(mList.get(position));
        }
        return list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_photo_select, parent, false);
        }
        ImageView iv_photo = convertView.findViewById(R.id.iv_photo);
        ImageView iv_check = convertView.findViewById(R.id.iv_check);
        TextView tv_duration = convertView.findViewById(R.id.tv_duration);
        PhotoInfo info = getItem(position);
        // Path is a local file path; centerCrop fills the cell without stretching the picture.
        Glide.with(mContext).load(new File(info.Path)).centerCrop().into(iv_photo);
        if (checkable) {
            iv_check.setVisibility(View.VISIBLE);
            iv_check.setImageResource(isChecked(position) ? R.mipmap.xuanzhong : R.mipmap.xuanzhong_n);
        } else {
            iv_check.setVisibility(View.GONE);
        }
        // A time of zero or less hides the length label.
        if (info.time > 0) {
            long seconds = info.time / 1000;
            // Example: a time of 125400 ms gives 125 s, shown as 2:05. Leftover milliseconds are
            // dropped.
            tv_duration.setText(String.format(Locale.getDefault(), "%d:%02d", seconds / 60, seconds % 60));
            tv_duration.setVisibility(View.VISIBLE);
        } else {
            tv_duration.setVisibility(View.GONE);
        }
        return convertView;
    }
}
