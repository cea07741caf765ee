/**
 * Stand-in for the SmartRefreshLayout v1 name
 * com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener (v1 is not served by any
 * registry): the v1 listener, which receives the v1 RefreshLayout. The v1 SmartRefreshLayout wraps
 * it into the v2 listener.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {

    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
