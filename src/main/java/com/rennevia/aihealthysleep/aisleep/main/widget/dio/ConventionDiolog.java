/*
 * Shows a dialog with two text actions. Cancel dismisses the dialog. Confirm hands its click to
 * the OnClices callback set through setmOnClices and leaves the dialog open. Set the callback
 * before the dialog is shown, because the confirm handler calls it directly.
 */
package com.rennevia.aihealthysleep.aisleep.main.widget.dio;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.utils.diolog.BaseDialog;

public class ConventionDiolog extends BaseDialog {
    private TextView tv_Cancel,tv_down  ;
          OnClices mOnClices ;
    public void setmOnClices(OnClices mOnClices) {
        this.mOnClices = mOnClices;
    }

    public ConventionDiolog(Context context) {
        super(context, R.style.myDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_Cancel = (TextView)findViewById(R.id.tv_Cancel);
        tv_down = (TextView)findViewById(R.id.tv_down);
        tv_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 dismiss();
            }
        });
        tv_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is not dismissed here, so the OnClices implementation must close it
                // if that is wanted.
                mOnClices.OnClice(view);
            }
        });
    }




    /**
     * onCreate here never calls getLayout itself.
     */
    public int getLayout() {
        return R.layout.dialog_convention;
    }

    public interface  OnClices{
        void OnClice(View view);
    }
}
