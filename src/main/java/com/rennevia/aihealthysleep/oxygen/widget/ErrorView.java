/*
 * Inflates the abnormal-state layout into this view and lets callers show an error state with a
 * message, icon or click listener. The build factory calls onFinishInflate itself, because a view
 * made in code is never inflated from XML. The flag keeps that call from inflating twice. Each
 * setView overload first applies the type's default text, then overrides it with the caller's
 * values.
 */
package com.rennevia.aihealthysleep.oxygen.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.error.ErrorType;

public class ErrorView extends LinearLayout {

    private TextView tv_error_info;

    private ImageView iv_error_img;

    private RelativeLayout ll_bg;

    /**
     * Starts as None and holds the type last passed to setView.
     */
    private ErrorType errorType;

    public ErrorView(Context context) {
        super(context);
        errorType = ErrorType.None;
    }

    public static ErrorView build(Context context){
        ErrorView errorView = new ErrorView(context);
        // Without this call the three child-view fields stay null, and any setView would throw.
        errorView.onFinishInflate();
        return errorView;
    }

    /**
     * Guards against a second inflation if the framework also calls onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_unusual, this);
            findViews();
        }
        // The super call runs on every call, even when the layout is already inflated.
        super.onFinishInflate();
    }

    private void findViews() {
        iv_error_img = (ImageView) findViewById(R.id.iv_error_img);
        tv_error_info = (TextView) findViewById(R.id.tv_error_info);
        ll_bg = (RelativeLayout) findViewById(R.id.ll_bg);
    }

    /**设置view圆角背景色*/
    public void setViewBg(){
        // Replaces whatever background the layout gave the container.
        ll_bg.setBackgroundResource(R.drawable.selector_coner_bg);
    }
    public void setView(ErrorType errorType, String errorInfo, OnClickListener listener) {
        // Runs first so the caller's text wins: NetWork with "Timeout" ends up showing "Timeout".
        setView(errorType);
        tv_error_info.setText(errorInfo);
        setOnClickListener(listener);
    }


    public void setView(ErrorType errorType, String errorInfo, int iconResId) {
        setView(errorType);
        tv_error_info.setText(errorInfo);
        iv_error_img.setImageResource(iconResId);
    }

    public void setView(ErrorType errorType, OnClickListener listener) {
        // Keeps the type's default text and only attaches the listener.
        setView(errorType);
        setOnClickListener(listener);
    }

    /**
     * The texts come from the view's own context, so they follow that screen's language.
     * Other error types leave text and image unchanged, and no branch makes the image visible
     * again after NoDataText hides it.
     */
    public void setView(ErrorType errorType){
        this.errorType = errorType;

        if (errorType == ErrorType.NetWork) {
            tv_error_info.setText(getContext().getString(R.string.network_abnormality));
        } else   if (errorType == ErrorType.NoData) {
            tv_error_info.setVisibility(VISIBLE);
            tv_error_info.setText(getContext().getString(R.string.no_data));
        }else   if (errorType == ErrorType.NoDataText) {
            iv_error_img.setVisibility(GONE);
            tv_error_info.setText(getContext().getString(R.string.pelvic_floor_No_records));
        }
    }


}
