/*
 * Bottom-aligned dialog with three buttons: select and save forward to the HeadAction callback,
 * and cancel dismisses. On creation it initialises MobSDK and hands its Activity to ShareSDK. It
 * spans the display width at the bottom, set up the same way as the share dialog.
 */
package com.rennevia.aihealthysleep.share;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.rennevia.aihealthysleep.R;
import com.mob.MobSDK;

public class HeadActionDialog extends ShareBaseDialog implements View.OnClickListener {

    int[] resid = new int[]{R.id.tv_select, R.id.tv_save, R.id.tv_cancle};
    TextView[] buttons = new TextView[resid.length];

    private Context context;

    private Activity mActivity;
    /**
     * Must be set before select or save is tapped, because onClick calls it without a null check.
     */
    HeadAction mHeadAction;

    public void setmHeadAction(HeadAction mHeadAction) {
        this.mHeadAction = mHeadAction;
    }

    public HeadActionDialog(Context context) {
        super(context);
        this.context = context;
    }

    public HeadActionDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public HeadActionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * Only this constructor stores mActivity for ShareSDK.setActivity; the cast needs an Activity
     * context.
     */
    public HeadActionDialog(Context context, boolean cancelable) {
        this(context);
        this.context = context;
        mActivity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobSDK.init(context);
        ShareSDK.setActivity(mActivity);
        initButtons();
    }

    void initButtons() {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = (TextView) findViewById(resid[i]);
            buttons[i].setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Select and save leave the dialog open; only the cancel button dismisses it here.
            case R.id.tv_select:
                mHeadAction.select();
                break;
            case R.id.tv_save:
                mHeadAction.save();

                break;
            case R.id.tv_cancle:
                dismiss();
                break;
        }
    }


    public interface HeadAction {
        void select();

        void save();

    }


    @Override
    public void windowDeploy() {
        // Both locals refer to the window's attribute object, so setAttributes applies the full
        // display width and bottom alignment together.
        Window window = getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        ViewGroup.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = (int) display.getWidth();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

    }

    @Override
    public int getLayout() {
        return R.layout.dialog_head_action;
    }


}
