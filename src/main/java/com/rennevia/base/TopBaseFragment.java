/*
 * Gives fragments the same top-bar frame as the activity base. onCreateView inflates a layout
 * holding a status-bar spacer, title bar, divider and content frame, and initView wires the fields
 * and sizes the spacer to the status bar height. Subclasses add their UI into the content frame
 * with setContentView, which returns the root view so a subclass onCreateView can return it. The
 * title setters mirror the activity version, and setBackOn pops the back stack or finishes the
 * host activity. Every view field stays null until onCreateView has run.
 */
package com.rennevia.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rennevia.base.view.TitleView;
import com.rennevia.utils.Utils;
import com.accuratelibrary.R;
import com.google.gson.Gson;

public class TopBaseFragment extends Fragment {
    public TextView tv_Back, tv_Line;
    public TextView tvTitle;

    //标题栏遮盖框
    protected TextView text_ti;
    /**
     * Kept package-private; subclasses reach the title bar through the public child fields copied
     * from it.
     */
    TitleView titleView;
    FrameLayout contentView;
    protected View fragmentView;
    protected Gson gson = new Gson();

    public ImageView iv_leftIcon;
    public ImageView iv_rightIcon;
    public ImageView iv_rightIcon1;
    public TextView tv_rightText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        fragmentView = inflater.inflate(R.layout.fragment_topbar_layout, container, false);
        initView(fragmentView);
        return fragmentView;
    }

    private void initView(View view) {
        titleView = view.findViewById(R.id.toolbar);
        contentView = view.findViewById(R.id.contentView);
        text_ti = view.findViewById(R.id.text_ti);
        tv_Line = view.findViewById(R.id.tv_Line);
        tv_Back = titleView.tv_Back;
        tvTitle = titleView.tvTitle;
        tv_rightText = titleView.tv_rightText;
        iv_leftIcon = titleView.iv_leftIcon;
        iv_rightIcon = titleView.iv_rightIcon;
        iv_rightIcon1 = titleView.iv_rightIcon1;

        // The cast needs text_ti's parent in fragment_topbar_layout to be a LinearLayout. If
        // Utils.getStatusBarHeight returns 72 px, the spacer becomes 72 px tall, so the title bar
        // starts just below the status bar.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) text_ti.getLayoutParams();
        int barHeight = Utils.getStatusBarHeight();
        params.height = barHeight;
        text_ti.setLayoutParams(params);
    }

    public void setBackOn() {
        iv_leftIcon.setVisibility(View.VISIBLE);
        iv_leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read before onBackPressed, because popping changes it: with 1 entry
                // the back press pops it and the activity stays; with 0 entries the activity is
                // then finished.
                boolean hasBackStack = getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0;
                getActivity().onBackPressed();
                if (!hasBackStack) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Returns the root fragmentView rather than the added view, so a subclass must call
     * super.onCreateView first and can then return this result.
     */
    protected View setContentView(View contentView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.contentView.removeAllViews();
        this.contentView.addView(contentView, params);
        return fragmentView;
    }

    public View setContentView(int layoutResID) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Inflates with the host activity as context and appends without clearing earlier
        // children.
        View view = LayoutInflater.from(getActivity()).inflate(layoutResID, contentView, false);
        contentView.addView(view, params);
        return fragmentView;
    }

    public void setBackOn(View.OnClickListener listener) {
        iv_leftIcon.setVisibility(View.VISIBLE);
        iv_leftIcon.setOnClickListener(listener);
    }

    public void setTopTitle(String string) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(string);
    }

    /**
     * Hides the title bar and divider and paints the status-bar spacer with the color resource
     * colorId, so only the spacer stays above the content.
     */
    public void setTopTitleNot(int colorId) {
        titleView.setVisibility(View.GONE);
        tv_Line.setVisibility(View.GONE);
        text_ti.setBackgroundColor(getContext().getColor(colorId));
    }

    public void setTopTitle(int stringId) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(stringId));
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

    public void setRightText(String string, String string1, View.OnClickListener listener) {
        // The first string is parsed as a color, for example "#FF0000" gives red; text
        // Color.parseColor cannot read throws IllegalArgumentException. The second string is the
        // label.
        tv_rightText.setTextColor(Color.parseColor(string));
        tv_rightText.setVisibility(View.VISIBLE);
        tv_rightText.setText(string1);
        tv_rightText.setOnClickListener(listener);
    }

    /**
     * Returns the same frame that setContentView fills.
     */
    public FrameLayout getContainer() {
        return contentView;
    }

    public interface LoadingViewInterface {
        boolean isNeedLoadingView();
    }


}
