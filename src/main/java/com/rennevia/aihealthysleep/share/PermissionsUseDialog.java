/*
 * Shows a full-width dialog pinned to the top of the screen whose single text view displays a
 * caller-supplied string. The base class inflates the layout and places the window in onCreate,
 * and only after that does initButtons look up tv_ser.
 */
package com.rennevia.aihealthysleep.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;

public class PermissionsUseDialog extends TopBaseDialog {

    private Context context;
    TextView tv_ser;
    private Activity mActivity;

    public PermissionsUseDialog(Context context) {
        super(context);
        this.context = context;
    }

    public PermissionsUseDialog(Context context, boolean flag) {
        this(context);
        this.context = context;
        mActivity = (Activity) context;
    }

    public PermissionsUseDialog(Context context, int defStyleRes) {
        super(context, defStyleRes);
        this.context = context;
    }

    public PermissionsUseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_permissionsusa;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //按钮监听
        initButtons();
    }

    void initButtons() {
        tv_ser = findViewById(R.id.tv_ser);
    }

    /**
     * tv_ser stays null until onCreate has run, so calling this before the dialog is shown throws
     * NullPointerException.
     */
    public void setSer(String ser){
        tv_ser.setText(ser);
    }

}
