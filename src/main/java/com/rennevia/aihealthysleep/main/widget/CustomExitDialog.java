/*
 * A bottom-anchored, full-width confirmation dialog with a cancel button and an exit button, built
 * on ShareBaseDialog and given the dialog_etit layout through getLayout. onCreate routes both
 * buttons to this dialog's onClick. The exit button calls the registered onExitClick and then
 * cancels; the cancel button only cancels.
 */
package com.rennevia.aihealthysleep.main.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.share.ShareBaseDialog;

public class CustomExitDialog extends ShareBaseDialog implements View.OnClickListener {

    TextView tv_cancle, tv_Exit;
    private Context context;
    onExitClick monExitClick;

    public void setMonExitClick(onExitClick monExitClick) {
        this.monExitClick = monExitClick;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_etit;
    }

    @Override
    public void windowDeploy() {
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //宽度为屏幕宽度，位于底部
        // Uses the display width in pixels so the dialog spans the whole screen, and BOTTOM
        // gravity pins it to the lower edge.
        p.width = d.getWidth();
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);     //设置生效
    }

    public CustomExitDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public CustomExitDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public CustomExitDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CustomExitDialog(Context context, boolean cancelable) {
        this(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initButtons();
    }

    void initButtons() {
        tv_cancle = findViewById(R.id.tv_cancle);
        tv_Exit = findViewById(R.id.tv_Exit);
        tv_cancle.setOnClickListener(this);
        tv_Exit.setOnClickListener(this);
    }

    /**
     * settext and cancleText write to views found in onCreate, so they work only after the dialog
     * has been created, for example by show().
     */
    public void settext(String text) {
        tv_Exit.setText(text);
    }

    public void cancleText(String text) {
        tv_cancle .setText(text);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                cancel();
                break;
            case R.id.tv_Exit:
                // monExitClick must be set through setMonExitClick before the exit button is
                // tapped. The callback runs before cancel, so the dialog is still open while it
                // runs.
                monExitClick.ExitOlick();
                cancel();
                break;
        }
    }

    /**
     * Callback for the exit button; ExitOlick is its only method.
     */
    public interface onExitClick {
        void ExitOlick();
    }
}
