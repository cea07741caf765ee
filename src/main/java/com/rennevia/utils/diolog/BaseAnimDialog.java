/*
 * Provides a Dialog base that, on creation, inflates the layout id returned by the subclass's
 * getLayout. It then widens the window to the full display width and anchors it to the bottom of
 * the screen. The one-argument constructor applies the library's myDialogAnimation style.
 */
package com.rennevia.utils.diolog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import com.accuratelibrary.R;

public abstract class BaseAnimDialog extends Dialog {
    public BaseAnimDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public BaseAnimDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseAnimDialog(Context context) {
        this(context , R.style.myDialogAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        windowDeploy();
    }

    public void windowDeploy() {
        Display display = this.getWindow().getWindowManager().getDefaultDisplay(); // 为获取屏幕宽
        WindowManager.LayoutParams llt = this.getWindow().getAttributes(); // 获取当前对话框的参数值
        // Pixel width of the default display, so the dialog spans the screen edge to edge; height
        // keeps its existing value.
        llt.width = display.getWidth();
        llt.gravity = Gravity.BOTTOM;//底部平贴窗口
        this.getWindow().setAttributes(llt);
    }
    public abstract int getLayout();
}
