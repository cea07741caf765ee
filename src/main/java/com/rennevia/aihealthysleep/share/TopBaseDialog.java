/*
 * Base for top-anchored dialogs, built like ShareBaseDialog except that the window gravity is TOP
 * and the one-argument constructor applies the myPermissionsAnimation style. onCreate inflates the
 * subclass layout from getLayout, then windowDeploy sets the window width to the display width.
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

public abstract class TopBaseDialog extends Dialog {

    public TopBaseDialog(Context context) {
        this(context, R.style.myPermissionsAnimation);
    }

    public TopBaseDialog(Context context, int defStyleRes) {
        super(context, defStyleRes);
    }

    public TopBaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());

        windowDeploy();
    }

    public abstract
    int getLayout();

    public void windowDeploy() {
        Window window = getWindow();
        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes(); // 获取对话框当前的参数值
        // Display.getWidth gives the display width in pixels; only width and gravity are changed
        // here, and every other window attribute keeps its current value.
        layoutParams.width = d.getWidth(); // 宽度设置为屏幕宽度
        layoutParams.gravity = Gravity.TOP;
        window.setAttributes(layoutParams);
    }

}
