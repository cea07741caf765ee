/*
 * Plain loading dialog whose window is centred and set to half the screen width. Its text line's
 * content and colour can be changed after onCreate has run.
 */
package com.rennevia.utils.diolog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.accuratelibrary.R;

public class LoadingDialog extends Dialog {

    private TextView textView;

    public LoadingDialog(Context context) {
        this(context, R.style.myDialog);

    }

    public LoadingDialog(Context context, boolean flag) {
        this(context);
    }

    public LoadingDialog(Context context, int defStyle) {
        super(context, defStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);

        int screenwidth = getContext().getResources().getDisplayMetrics().widthPixels;

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // For example, a 1080px-wide screen gives a 540px window.
        lp.width = (int) (screenwidth * 0.5);
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);

        textView = (TextView) findViewById(R.id.loading_text);
    }

    public void showText(String text){
        textView.setText(text);
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it before applying it.
     */
    public void setTextColor(int color){
        int c = getContext().getResources().getColor(color);
        textView.setTextColor(c);
    }
}
