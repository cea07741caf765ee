/**
 * Stand-in for the SmartRefreshLayout v1 name com.scwang.smartrefresh.layout.SmartRefreshLayout
 * (v1 is not served by any registry): a thin subclass of the served v2
 * com.scwang.smart.refresh.layout.SmartRefreshLayout that also is the v1 RefreshLayout, and takes
 * the v1 listener, handing it on wrapped into the v2 listener. Like v1, a layout without a footer
 * of its own gets a default one, so pulling up loads more.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout
        implements RefreshLayout {

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** v1 gave a layout without a footer its pulsing-dots footer; a blank footer view stands in for it. */
    @Override
    protected void onAttachedToWindow() {
        if (getRefreshFooter() == null) {
            setRefreshFooter(new com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper(new View(getContext())));
        }
        super.onAttachedToWindow();
    }

    /** Sets (or with null clears) the v1 listener; it receives this layout as the v1 type. */
    public RefreshLayout setOnRefreshLoadMoreListener(final OnRefreshLoadMoreListener listener) {
        if (listener == null) {
            setOnRefreshLoadMoreListener(
                    (com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener) null);
            return this;
        }
        setOnRefreshLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                listener.onRefresh(SmartRefreshLayout.this);
            }

            @Override
            public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                listener.onLoadMore(SmartRefreshLayout.this);
            }
        });
        return this;
    }
}
