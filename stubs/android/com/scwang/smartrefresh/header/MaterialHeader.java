/**
 * Stand-in for the SmartRefreshLayout v1 name com.scwang.smartrefresh.header.MaterialHeader (v1 is
 * not served by any registry): a thin subclass of the served v2
 * com.scwang.smart.refresh.header.MaterialHeader, so layouts can name it.
 */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;

public class MaterialHeader extends com.scwang.smart.refresh.header.MaterialHeader {

    public MaterialHeader(Context context) {
        super(context);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
