package com.rennevia.utils.diolog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * Plain dialog whose content is the layout from getLayout. The layout is set in onCreate, so a
 * subclass onCreate that calls super first can find its views right away; subclasses that set it
 * again only inflate it a second time.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
    }

    public abstract int getLayout();
}
