package com.rennevia.aihealthysleep.aisleep.main.widget.view;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * List adapter holding its items in a list, with the context its rows are inflated with.
 * Subclasses supply getView.
 */
public abstract class XListAdapter<T> extends BaseAdapter {

    private final Context mContext;
    protected final List<T> mData = new ArrayList<>();

    public XListAdapter(Context context) {
        mContext = context;
    }

    public XListAdapter(Context context, Collection<T> data) {
        this(context);
        if (data != null) {
            mData.addAll(data);
        }
    }

    public XListAdapter(Context context, T[] data) {
        this(context);
        if (data != null) {
            mData.addAll(Arrays.asList(data));
        }
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * Null for a position outside the list.
     */
    @Override
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
