/*
 * Fills each String tag into the TextView found by tv_tag_item in
 * xui_adapter_default_flow_tag_item, and that TextView serves as the holder.
 */
package com.rennevia.aihealthysleep.aisleep.main.widget.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;

public class DefaultFlowTagAdapter extends BaseTagAdapter<String, TextView> {
    public DefaultFlowTagAdapter(Context context) {
        super(context);
    }

    @Override
    protected TextView newViewHolder(View view) {
        // The holder is the TextView itself, so convert needs no extra holder class.
        return view.findViewById(R.id.tv_tag_item);
    }

    @Override
    protected void convert(TextView holder, String info, int position) {
            // The string is shown exactly as given.
            holder.setText(info);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xui_adapter_default_flow_tag_item;
    }
}
