/*
 * Shows a centred loading dialog holding an animated GIF and a line of text, sized to half the
 * screen width. The views are looked up only in onCreate, which runs when the dialog is first
 * shown. showText and setTextColor therefore must not be called before show().
 */
package com.rennevia.aihealthysleep.im.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.bumptech.glide.Glide;

/**
 * 自定义loading Dialog 布局
 */

public class VoiceLoadingDialog extends Dialog {
    /**
     * Every constructor sets this; onCreate loads the GIF with it.
     */
    Context mcontext;

    public VoiceLoadingDialog(Context context) {
        this(context, R.style.myDialog);
        mcontext = context;
    }

    public VoiceLoadingDialog(Context context, boolean cancelable) {
        // Delegates to the one-argument constructor, so this dialog also gets the R.style.myDialog
        // theme.
        this(context);
    }

    public VoiceLoadingDialog(Context context, int theme) {
        super(context, theme);
        mcontext = context;
    }

    private TextView textView;
    private ImageView iv_boxing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_loading_dialog);
        //dialog的指定宽度
        int i = getContext().getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams xParams = this.getWindow().getAttributes();
        // Half the display width, e.g. 1080 px becomes 540 px; the height keeps the layout's
        // value.
        xParams.width = (int) (i * 0.5);
        xParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(xParams);
        textView = findViewById(R.id.loading_text);
        iv_boxing = findViewById(R.id.iv_boxing);
        Glide.with(mcontext).asGif().load(R.drawable.yuyin_boxing).into(iv_boxing);
    }

    public void showText(String text) {
        this.textView.setText(text);
    }

    /**
     * color is a colour resource id, which is resolved here to an ARGB value.
     */
    public void setTextColor(int color) {
        this.textView.setTextColor(getContext().getResources().getColor(color));
    }
}
