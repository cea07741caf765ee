/*
 * Differs from ADFetalHeartChart only in that getLayout returns R.layout.view_change_color_r_c
 * instead of the parent's layout. All three constructors pass their arguments straight to the
 * parent.
 */
package com.rennevia.fhrchart.view;

import android.content.Context;
import android.util.AttributeSet;

import com.rennevia.fhrchart.R;

/**
 * <p>
 * Description: 修改颜色控件
 * </p>
 */
public class ModifyColorRecordView extends ADFetalHeartChart {
    public ModifyColorRecordView(Context context) {
        super(context);
    }

    public ModifyColorRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModifyColorRecordView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayout() {
        return R.layout.view_change_color_r_c;
    }
}
