/*
 * Fills each String tag into the TextView found by tv_tag in adapter_item_tag, and that TextView
 * itself acts as the holder.
 */
package com.rennevia.aihealthysleep.aisleep.main.widget.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;

public class FlowTagAdapter extends BaseTagAdapter<String, TextView> {

    public FlowTagAdapter(Context context) {
        super(context);
    }
    protected TextView newViewHolder(View view) {
        return (TextView) view.findViewById(R.id.tv_tag);
    }

    protected void convert(TextView holder, String info, int position) {
        // The tag text is set as given, without any formatting.
        holder.setText(info);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_item_tag;
    }
}
