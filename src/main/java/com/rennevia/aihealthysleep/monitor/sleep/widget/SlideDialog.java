/*
 * Wraps a WheelView picker in a dialog with an OK button. After onCreate binds the views, setItems
 * and setSeletion forward straight to the wheel. Tapping OK passes the wheel's current item to the
 * registered OnWheelViewListener, then dismisses. Because dia_wv is assigned only in onCreate,
 * items and selection must be set after the dialog has been created.
 */
package com.rennevia.aihealthysleep.monitor.sleep.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.utils.diolog.BaseDialog;

import java.util.List;

public class SlideDialog extends BaseDialog {
    WheelView dia_wv;
    private TextView tv_ok;
    OnWheelViewListener mOnWheelViewListener;

    public void setmOnWheelViewListener(OnWheelViewListener mOnWheelViewListener) {
        this.mOnWheelViewListener = mOnWheelViewListener;
    }

    public SlideDialog(Context context) {
        super(context, R.style.myDialog);
    }

    public SlideDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SlideDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    public void setItems(List<String> item) {
        dia_wv.setItems(item);
    }

    private void initView() {
        dia_wv = findViewById(R.id.dia_wv);
        tv_ok = findViewById(R.id.tv_ok);
        dia_wv.setOffset(1);
        // The wheel's own selection callback does nothing; the choice is read only when OK is
        // pressed.
        dia_wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a listener set through setmOnWheelViewListener beforehand; with none, this
                // call throws.
                mOnWheelViewListener.onSelected(dia_wv.getItem());
                dismiss();
            }
        });

    }

    public void setSeletion(int index) {
        dia_wv.setSeletion(index);
    }

    /**
     * Separate from WheelView.OnWheelViewListener and receives only the value returned by getItem.
     */
    public interface OnWheelViewListener {
        void onSelected(int selectedIndex);
    }

    @Override
    public int getLayout() {
        return R.layout.diolog_slide;
    }
}
