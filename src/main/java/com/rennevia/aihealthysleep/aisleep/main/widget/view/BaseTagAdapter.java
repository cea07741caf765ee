package com.rennevia.aihealthysleep.aisleep.main.widget.view;

import android.content.Context;

import java.util.Arrays;

/**
 * Adapter for the tags of a FlowTagLayout: each item becomes one tag view.
 */
public abstract class BaseTagAdapter<T, H> extends BaseListAdapter<T, H> {

    public BaseTagAdapter(Context context) {
        super(context);
    }

    /**
     * Appends the tags after those already shown and redraws the layout.
     */
    public void addTags(T[] tags) {
        if (tags != null) {
            mData.addAll(Arrays.asList(tags));
        }
        notifyDataSetChanged();
    }
}
