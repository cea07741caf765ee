/*
 * Base for bottom sheets: each subclass supplies a layout id, and onCreate inflates it, then
 * stretches the window to the display width and anchors it at the bottom. The one-argument
 * constructor applies the myDialogAnimation style; the other two leave the theme to the caller.
 */
package com.rennevia.aihealthysleep.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.rennevia.aihealthysleep.R;

public abstract class ShareBaseDialog extends Dialog {

    public ShareBaseDialog(Context context) {
        this(context, R.style.myDialogAnimation);
    }

    public ShareBaseDialog(Context context, int defStyleRes) {
        super(context, defStyleRes);
    }

    public ShareBaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is set before windowDeploy runs, and subclasses must call super.onCreate before
        // any findViewById.
        setContentView(getLayout());

        windowDeploy();
    }

    public abstract
    int getLayout();

    public void windowDeploy() {
        Window window = getWindow();
        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes(); // 获取对话框当前的参数值
        layoutParams.width = d.getWidth(); // 宽度设置为屏幕宽度
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

}
