/*
 * List adapter that shows MessageListInfo rows, each built as an ItemMessageService_ view. The
 * list passed to the constructor is kept itself rather than copied, so addData's clear and addAll
 * also change the caller's list.
 */
package com.rennevia.aihealthysleep.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rennevia.aihealthysleep.main.db.requestInfo.MessageListInfo;
import com.rennevia.aihealthysleep.main.widget.ItemMessageService;
import com.rennevia.aihealthysleep.main.widget.ItemMessageService_;

import java.util.ArrayList;
import java.util.List;

public class MessageMainAdapter extends BaseAdapter {
    private Context context;
    List<MessageListInfo> mlist;

    public MessageMainAdapter(Context context, List<MessageListInfo> list) {
        this.context = context;
        this.mlist = list;
        // A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
        if (mlist == null) mlist = new ArrayList<>();
    }

    /**
     * Replaces all rows rather than appending. The new rows are copied first, so the adapter's own
     * list may be passed in.
     */
    public void addData(List<MessageListInfo> mlist) {
        // A null argument throws here, before the current rows are cleared.
        List<MessageListInfo> items = new ArrayList<>(mlist);
        this.mlist.clear();
        this.mlist.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public MessageListInfo getItem(int position) {

        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The row position is used as the item id, so the ids are not tied to the messages
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ItemMessageService itemView;
        View view;
        if (convertView == null) {
            itemView = ItemMessageService_.build(context);
            view = itemView;
        } else {
            view = convertView;
            // This cast assumes every recycled view came from this adapter's
            // ItemMessageService_.build.
            itemView = (ItemMessageService_) view;
        }
        itemView.setView(getItem(position));
        return view;
    }
}
