/*
 * A title bar that inflates a shared layout into itself and exposes its back text, title, right
 * text, icons and title frame as public fields. Setters change the text, icons, listeners and
 * colors after construction. The right slot shows either text or an icon, depending on which one a
 * setter last made visible. The default back handlers call onBackPressed on the host context, so
 * the view must sit inside an Activity.
 */
package com.rennevia.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.accuratelibrary.R;

/**
 * UI 通用 标题
 */
public class TitleView extends RelativeLayout {
    private String titleText;
    private String backText;
    private String moreText;
    private boolean canBack = false;

    public TextView tv_Back, tvTitle, tv_rightText;
    public ImageView iv_leftIcon, iv_rightIcon, iv_rightIcon1;
    public FrameLayout fl_Title;

    public TitleView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_base_top, this);
        setUpView();
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_base_top, this);
        setUpView();
    }

    private void setUpView() {
        tv_Back = (TextView) findViewById(R.id.tv_Back);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tv_rightText = (TextView) findViewById(R.id.tv_rightText);
        iv_leftIcon = (ImageView) findViewById(R.id.iv_leftIcon);
        iv_rightIcon = (ImageView) findViewById(R.id.iv_rightIcon);
        fl_Title = (FrameLayout) findViewById(R.id.fl_Title);
        iv_rightIcon1 = (ImageView) findViewById(R.id.iv_rightIcon1);

        // canBack is false when the constructor runs this, so the back text starts hidden, and
        // setReturnText alone does not show it again.
        if (!canBack) {
            if (tv_Back != null) {
                tv_Back.setVisibility(View.GONE);
            }
        }
        // backText, moreText and titleText are still null here, and TextView shows null as empty
        // text.
        tv_Back.setText(backText);
        // This is the default back action. The cast fails unless the context is an Activity, and
        // setReturnListener replaces the handler.
        tv_Back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).onBackPressed();
            }
        });

        tv_rightText.setText(moreText);
        tvTitle.setText(titleText);
    }

    public void initBgAndTextColor() {
        TypedValue tv1 = new TypedValue();

        // One TypedValue is reused, so the background must be applied before the second resolve
        // overwrites data. Passing true follows attribute references down to the color value.
        getContext().getTheme().resolveAttribute(R.attr.colorPrimary, tv1, true);
        setBgColor(tv1.data);
        getContext().getTheme().resolveAttribute(R.attr.titleTextColor, tv1, true);
        setTitleTextColor(tv1.data);
    }

    public void setTitle(String title) {
        this.titleText = title;
        tvTitle.setText(title);
    }

    public void setReturnText(String text) {
        this.backText = text;
        tv_Back.setText(text);
    }

    public void setReturnListener(OnClickListener listener) {
        tv_Back.setOnClickListener(listener);
    }

    public void setMoreListener(OnClickListener listener) {
        // The target is chosen by current visibility, so call this after setRightIcon to attach to
        // the icon. The text gets the listener only when its shown text is non-empty.
        if (tv_rightText.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(tv_rightText.getText())) {
                tv_rightText.setOnClickListener(listener);
            }
        } else {
            iv_rightIcon.setOnClickListener(listener);
        }

    }

    /**
     * This hides the right text, so a later setMoreListener attaches to the icon instead.
     */
    public void setRightIcon(int id) {
        tv_rightText.setVisibility(View.GONE);
        iv_rightIcon.setVisibility(View.VISIBLE);
        iv_rightIcon.setImageResource(id);
    }

    /**
     * The listener is set directly, so unlike setMoreListener the call order does not matter.
     */
    public void setRightIconLtener(int id, OnClickListener listener) {
        tv_rightText.setVisibility(View.GONE);
        iv_rightIcon.setVisibility(View.VISIBLE);
        iv_rightIcon.setImageResource(id);
        iv_rightIcon.setOnClickListener(listener);
    }

    /**
     * This shows the left icon with its layout image and, unlike setLeftIcon, leaves the back text
     * as it is.
     */
    public void setBackOn() {
        iv_leftIcon.setVisibility(View.VISIBLE);
        iv_leftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).onBackPressed();
            }
        });
    }

    public void setBackOn(int id) {
        iv_leftIcon.setVisibility(View.VISIBLE);
        iv_leftIcon.setImageResource(id);
        iv_leftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).onBackPressed();
            }
        });
    }

    public void setLeftIcon(int id) {
        tv_Back.setVisibility(View.GONE);
        iv_leftIcon.setVisibility(View.VISIBLE);
        iv_leftIcon.setImageResource(id);
    }

    public void setLeftIcon(Drawable drawable) {
        tv_Back.setVisibility(View.GONE);
        iv_leftIcon.setVisibility(View.VISIBLE);
        iv_leftIcon.setImageDrawable(drawable);
    }

    /**
     * SRC_IN keeps each icon's alpha and replaces its colors, so both icons become solid shapes in
     * the text color. One filter object serves both icons, and tv_rightText and iv_rightIcon1 keep
     * their colors.
     */
    public void setTitleTextColor(int color) {
        tv_Back.setTextColor(color);
        tvTitle.setTextColor(color);
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        iv_leftIcon.setColorFilter(colorFilter);
        iv_rightIcon.setColorFilter(colorFilter);
    }

    public void setBgColor(int color) {
        this.setBackgroundColor(color);
    }

}
