/*
 * Loading dialog that plays a Lottie animation and can swap its content area for a centred text
 * message. build stores the context and the new dialog in static fields, so each call replaces the
 * previous ones. onCreate must run before the text setters are called.
 */
package com.rennevia.utils.diolog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.accuratelibrary.R;
import com.airbnb.lottie.LottieAnimationView;

public class LoadingColorDialog extends BaseDialog {

    public static int TYPE_TEXT = 1;
    private int diaId;
    private RelativeLayout  rlcontext;
    LottieAnimationView lottieAnimationView;
    /**
     * Static, so these hold the most recently built dialog and the latest context passed in,
     * shared across all instances.
     */
    static LoadingColorDialog mCurrencyDialog;
    private TextView tv_loadContext;
    private static Context mcontext;

    public LoadingColorDialog(Context context) {
        super(context, R.style.myDialog);
        mcontext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        rlcontext = (RelativeLayout) findViewById(R.id.rlcontext);
        tv_loadContext = (TextView) findViewById(R.id.tv_loadContext);
        lottieAnimationView = findViewById(R.id.mlottieAnimationView);
        // Loads the animation from the app's assets by file name.
        lottieAnimationView.setAnimation("transfer.json");

    }

    public static LoadingColorDialog build(Context context){
        mcontext = context;
        mCurrencyDialog = new LoadingColorDialog(mcontext);
        return mCurrencyDialog;
    }

    public void setLoadTexg(String loadcontext){

        tv_loadContext.setText(loadcontext);
    }

    /**
     * Replaces everything inside rlcontext with a single centred 15sp TextView built from the
     * static context, and returns this for chaining.
     */
    public LoadingColorDialog setContextTexg(String title) {

        TextView textView = new TextView(mcontext);
        textView.setText(title);
        // 设置TextView的对齐方式为居中
        textView.setGravity(Gravity.CENTER);

        // 设置TextView的字体大小为15sp
        textView.setTextSize(15);
        // 提取颜色
        int color = mcontext.getResources().getColor(R.color.text_333333);
        // 在你的TextView上设置文字颜色。
        textView.setTextColor(color);
        rlcontext.removeAllViews();
        rlcontext.addView(textView);
        return this;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_loadingcolor;
    }
}
