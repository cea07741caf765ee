/*
 * Renders a text message as a black 16sp TextView with 8-pixel padding inside the bubble, then
 * updates the sender info and send state.
 */
package com.rennevia.aihealthysleep.im.bean.message;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.im.adapter.ChatAdapter;
import com.rennevia.aihealthysleep.im.bean.Message;

public class TextMessage extends BaseMessage {

    public TextMessage(Message message) {
        this.message=message;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        // Clearing first removes the previous content and click listener before the new TextView
        // is added.
        clearView(viewHolder);
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        textView.setTextColor(context.getColor(R.color.color000000));
        textView.setText(message.getContent());
        textView.setPadding(8,8,8,8);
        getBubbleView(viewHolder).addView(textView);
        showStatus(viewHolder);
    }
}
