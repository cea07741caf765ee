/**
 * Stand-in for the SmartRefreshLayout v1 name com.scwang.smartrefresh.layout.api.RefreshLayout (v1
 * is not served by any registry): the v1 type that listeners receive. All its members come from
 * the served v2 interface com.scwang.smart.refresh.layout.api.RefreshLayout.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
