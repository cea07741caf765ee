/*
 * A bottom tab item with an icon, a label and an unread-count badge. The constructors only read
 * the label text and icon from styled attributes. The child views are bound by BottomView_ after
 * it inflates its layout, and it then calls afterView to apply the stored text and icon.
 */
package com.rennevia.aihealthysleep.main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;

public class BottomView extends RelativeLayout{
    public BottomView(Context context) {
        super(context);
    }
    ImageView iv_Tab;
    TextView tv_Tab;
    TextView tv_MessageNum;

    private String mText;
    private Drawable mDrawable;
    public BottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(
                attrs,
                R.styleable.BottomView,
                defStyleAttr,
                0);
        // Index 1 is read as the label and index 0 as the icon; either may be null when the
        // attribute is absent, which afterView checks.
        mText = ta.getString(1);
        mDrawable = ta.getDrawable(
                0);
        ta.recycle();
    }



    /**
     * Counts above 99 show "99+", so 150 shows "99+". A count of zero or less hides the badge as
     * INVISIBLE, so it still keeps its space.
     */
    public void setMessageNum(int num){
        tv_MessageNum.setText(""+num);
        if(num>99){
            tv_MessageNum.setText("99+");
        }
        tv_MessageNum.setVisibility(num>0?View.VISIBLE:View.INVISIBLE);
    }
    public void afterView(){
        if(!TextUtils.isEmpty(mText)){
            tv_Tab.setText(mText);
        }
        if(mDrawable!=null){
            iv_Tab.setImageDrawable(mDrawable);
        }
    }
    public void setButtonText(String text) {
        tv_Tab.setText(text);
    }
    public String getButtonText() {
        return tv_Tab.getText().toString();
    }
}
