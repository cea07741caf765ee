/*
 * Wraps each subclass screen in a shared top-bar layout. onCreate inflates that frame through the
 * base setContentView, and initView looks up the title bar, divider and content frame. The
 * overridden setContentView methods and setContent put the subclass view into the content frame
 * rather than the window, so the title bar stays above it. The setter methods reveal and configure
 * the title, left icon, right icons and right text taken from TitleView. Subclasses must call
 * super.onCreate before any setContentView or title setter, because every view field is null until
 * initView runs.
 */
package com.rennevia.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevia.base.view.TitleView;
import com.accuratelibrary.R;
import com.google.gson.Gson;

public abstract class TopBaseActivity extends BaseAtys {
    LinearLayout ll_title;
    protected TitleView titleView;
    FrameLayout contentView;
    LoadingViewInterface mLoadingViewInterface;
    /**
     * Gson instance available to subclasses for JSON conversion.
     */
    protected Gson gson = new Gson();

    public ImageView iv_leftIcon;
    public ImageView iv_rightIcon;
    public ImageView iv_rightIcon1;
    public TextView tv_rightText, tv_Back, Tv_Line;
    public TextView tvTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling the superclass setContentView skips this class's overrides, which would add into
        // contentView while it is still null.
        super.setContentView(View.inflate(this, R.layout.activity_topbase, null));
        initView();
    }

    private void initView() {
        ll_title = findViewById(R.id.ll_title);
        contentView = findViewById(R.id.contentView);
        titleView = findViewById(R.id.toolbar);
        Tv_Line = findViewById(R.id.Tv_Line);

        // These fields hold the TitleView's own child views, so the setters below change the
        // visible title bar directly.
        tv_Back = titleView.tv_Back;
        tvTitle = titleView.tvTitle;
        tv_rightText = titleView.tv_rightText;
        iv_leftIcon = titleView.iv_leftIcon;
        iv_rightIcon = titleView.iv_rightIcon;
        iv_rightIcon1 = titleView.iv_rightIcon1;
    }

    /**
     * GONE frees the space of the bar and divider, so the content frame moves up to the top.
     */
    protected void GonetitleView() {
        titleView.setVisibility(View.GONE);
        Tv_Line.setVisibility(View.GONE);
    }

    /**
     * Only the divider is hidden, and INVISIBLE keeps its space; the title bar stays visible.
     */
    public void setTitleInvisible() {
        Tv_Line.setVisibility(View.INVISIBLE);
    }

    public void setBackOn() {
        iv_leftIcon.setVisibility(View.VISIBLE);
        iv_leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish runs whatever onBackPressed did, so the activity closes even when the
                // back press would only have popped a fragment.
                onBackPressed();
                finish();
            }
        });
    }

    /**
     * Clears any earlier children first; the setContentView overrides below only append.
     */
    protected void setContent(View contentView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.contentView.removeAllViews();
        this.contentView.addView(contentView, params);
    }

    public void setBackOn(View.OnClickListener listener) {
        iv_leftIcon.setVisibility(View.VISIBLE);
        iv_leftIcon.setOnClickListener(listener);
    }

    public void setBackOnEnabled() {
        // Disables the left icon, so clicks no longer reach its listener; no method here enables
        // it again.
        iv_leftIcon.setEnabled(false);
    }

    public void setTopTitle(String string) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(string);
    }

    public void setTopTitle(int stringId) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(stringId));
    }

    public void setTopTitle(String string, View.OnClickListener listener) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(string);
        tvTitle.setOnClickListener(listener);
    }

    public void setLeft(View.OnClickListener listener) {
        iv_leftIcon.setVisibility(View.VISIBLE);
        iv_leftIcon.setOnClickListener(listener);
    }

    public void setLeft(int icon, View.OnClickListener listener) {
        iv_leftIcon.setVisibility(View.VISIBLE);
        iv_leftIcon.setImageResource(icon);
        iv_leftIcon.setOnClickListener(listener);
    }

    public void setRightIv(int icon) {
        iv_rightIcon.setVisibility(View.VISIBLE);
        iv_rightIcon.setImageResource(icon);
    }

    public void setRightIv(int icon, View.OnClickListener listener) {
        iv_rightIcon.setVisibility(View.VISIBLE);
        iv_rightIcon.setImageResource(icon);
        iv_rightIcon.setOnClickListener(listener);
    }

    public void setRightIv1(int icon, View.OnClickListener listener) {
        iv_rightIcon1.setVisibility(View.VISIBLE);
        iv_rightIcon1.setImageResource(icon);
        iv_rightIcon1.setOnClickListener(listener);
    }

    public void setRightText(String string, View.OnClickListener listener) {
        tv_rightText.setVisibility(View.VISIBLE);
        tv_rightText.setText(string);
        tv_rightText.setOnClickListener(listener);
    }

    public void setRightText(String string, View.OnClickListener listener, int bg_color) {
        tv_rightText.setVisibility(View.VISIBLE);
        tv_rightText.setText(string);
        tv_rightText.setOnClickListener(listener);
        // bg_color goes to setBackgroundResource, so it must be a drawable or color resource id,
        // not an ARGB value.
        tv_rightText.setBackgroundResource(bg_color);
    }

    public void setRightText(String string, View.OnClickListener listener, int bg_color, int colo_color) {
        tv_rightText.setVisibility(View.VISIBLE);
        tv_rightText.setText(string);
        tv_rightText.setOnClickListener(listener);
        tv_rightText.setBackgroundResource(bg_color);
        // colo_color is a color resource id resolved with Context.getColor(int), which exists from
        // API 23.
        tv_rightText.setTextColor(getColor(colo_color));
    }

    public void setRightText(String string) {
        tv_rightText.setVisibility(View.VISIBLE);
        tv_rightText.setText(string);
    }


    /**
     * Returns the frame that holds the subclass content, below the title bar.
     */
    public ViewGroup getContentView() {
        return contentView;
    }


    public void setLoadingViewInterface(LoadingViewInterface view) {
        mLoadingViewInterface = view;
    }


    @Override
    public void setContentView(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Nothing is removed first, so a second call stacks a new child over the previous one in
        // the FrameLayout.
        contentView.addView(view, params);
    }

    @Override
    public void setContentView(int layoutResID) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Inflating against contentView with attachToRoot false resolves the XML layout attributes
        // for a FrameLayout; addView then applies MATCH_PARENT params.
        View view = LayoutInflater.from(this).inflate(layoutResID, contentView, false);
        contentView.addView(view, params);
    }

    public interface LoadingViewInterface {
        boolean isNeedLoadingView();
    }
}
