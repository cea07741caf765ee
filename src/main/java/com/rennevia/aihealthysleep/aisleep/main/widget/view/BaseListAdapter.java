/*
 * Provides a list adapter that uses the view-holder pattern. When no view is handed in for reuse,
 * getView inflates getLayoutId, builds a holder with newViewHolder and stores it as the view's
 * tag. A recycled view reuses the holder from its tag. convert then fills the holder for the item
 * at that position, and subclasses supply these three pieces.
 */
package com.rennevia.aihealthysleep.aisleep.main.widget.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collection;

public abstract class BaseListAdapter<T, H> extends XListAdapter<T> {

    public BaseListAdapter(Context context) {
        super(context);
    }

    public BaseListAdapter(Context context, Collection<T> data) {
        super(context, data);
    }

    public BaseListAdapter(Context context, T[] data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            // Inflating with a null parent means the layout's root layout parameters are not
            // applied from a parent here.
            convertView = View.inflate(getContext(), getLayoutId(), null);
            holder = newViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // This unchecked cast holds because every view this method creates carries an H as its
            // tag.
            holder = (H) convertView.getTag();
        }
        T item = getItem(position);
        // A null item skips convert, so a recycled view keeps whatever the previous row put into
        // it.
        if (item != null) {
            convert(holder, item, position);
        }
        return convertView;
    }

    protected abstract void convert(H holder, T item, int position);

    protected abstract H newViewHolder(View view);

    protected abstract int getLayoutId();
}
