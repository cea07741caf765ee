/*
 * Shows a full-width, bottom-anchored dialog with three buttons that lets the user pick one of two
 * sex labels or cancel. The constructors store the context. The base onCreate inflates the layout
 * from getLayout and places the window, then this class initialises MobSDK and ShareSDK and wires
 * the buttons. A click on either choice button hands its label to the HeadAction callback and
 * closes the dialog, so setmHeadAction must be called before the dialog can be clicked.
 */
package com.rennevia.aihealthysleep.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.rennevia.aihealthysleep.R;
import com.mob.MobSDK;

public class PeopleDialog extends ShareBaseDialog implements View.OnClickListener {

    private Context context;
    /**
     * Parallel to buttons: the view id at index i of resid is looked up into buttons[i], so both
     * arrays must keep the same order and length.
     */
    int[] resid = new int[]{
            R.id.tv_select,
            R.id.tv_save,
            R.id.tv_cancle};
    TextView[] buttons = new TextView[resid.length];
    private Activity mActivity;
    HeadAction mHeadAction;
    public void setmHeadAction(HeadAction mHeadAction) {
        this.mHeadAction = mHeadAction;
    }

    public interface HeadAction {
        void getSex(String sex);
    }

    public PeopleDialog(Context context) {
        super(context);
        this.context = context;
    }

    public PeopleDialog(Context context, boolean flag) {
        this(context);
        this.context = context;
        // Only this constructor fills mActivity, and it throws ClassCastException when context is
        // not an Activity; with the other constructors onCreate passes null to
        // ShareSDK.setActivity.
        mActivity = (Activity) context;
    }

    public PeopleDialog(Context context, int defStyleRes) {
        super(context, defStyleRes);
        this.context = context;
    }

    public PeopleDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_people;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first, because the base onCreate sets the content view and without it
        // findViewById in initButtons returns null.
        super.onCreate(savedInstanceState);
        //分享功能初始化
        MobSDK.init(context);
        ShareSDK.setActivity(mActivity);
        //按钮监听
        initButtons();
    }

    void initButtons() {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = (TextView) findViewById(resid[i]);
            buttons[i].setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_select) {
            // tv_select yields the male label and tv_save the female label; if setmHeadAction was
            // never called, mHeadAction is null and this line throws.
            mHeadAction.getSex("男");
            dismiss();
        } else if (id == R.id.tv_save) {
            mHeadAction.getSex("女");
            dismiss();
        } else if (id == R.id.tv_cancle) {
            dismiss();
        }
    }

    @Override
    public void windowDeploy() {
        Window window = getWindow();
        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes(); // 获取对话框当前的参数值
        layoutParams.width = d.getWidth(); // 宽度设置为屏幕宽度
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }
}
