/*
 * Shows a dialog with a title, a replaceable content area and a seconds label that counts down
 * from 6 s, then dismisses the dialog when time runs out. The timer is built once in onCreate,
 * started in onStart and cancelled in onStop. It therefore runs only while the dialog is on
 * screen, and each new showing restarts the count. The context must be an Activity, whose
 * finishing state decides whether the timer may dismiss.
 */
package com.rennevia.utils.diolog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.accuratelibrary.R;

public class CountdownDialog extends BaseDialog implements View.OnClickListener{

    public static int TYPE_TEXT = 1;
    private Activity mcontext;

    static CountdownDialog mCurrencyDialog;
    CountdownDialog.CurrencyDialogInterface mCurrencyDialogInterface;

    public interface CurrencyDialogInterface {
        void onPositiveButtonClicked(View view);
        void onNegativeButtonClicked(View view);
    }

    public void setmCurrencyDialogInterface(CountdownDialog.CurrencyDialogInterface mCurrencyDialogInterface) {
        this.mCurrencyDialogInterface = mCurrencyDialogInterface;
    }


    private int diaId;
    /**
     * The context must be an Activity or the cast throws ClassCastException. Each dialog instance
     * holds its own context.
     */
    public CountdownDialog(Context mcontext) {
        super(mcontext, R.style.myDialog);
        this.mcontext = (Activity) mcontext;
    }

    public CountdownDialog(Activity mcontext, int diaId) {
        super(mcontext, R.style.myDialog);
        this.mcontext = mcontext;
        this.diaId = diaId;
    }



    private TextView tv_number;
    private RelativeLayout rlcontext;
    private TextView tvTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        rlcontext = (RelativeLayout) findViewById(R.id.rlcontext);
        tvTitle = (TextView) findViewById(R.id.tvTitle);


        tv_number = (TextView) findViewById(R.id.tv_number);
        // Starts each time the dialog is shown. It ticks every second for 6 s, then dismisses the
        // dialog.
        cdTimer = new CountDownTimer(6000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 4600 ms remaining shows "4s".
                tv_number.setText((millisUntilFinished / 1000) + "s");
            }
            public void onFinish() {
                // Dismissing is skipped when the host activity is finishing or the dialog is no
                // longer showing, so onFinish leaves such a dialog alone.
                if (!mcontext.isFinishing()) {
                    if (isShowing()) {
                        dismiss();
                    }
                }
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        cdTimer.start();
    }

    @Override
    protected void onStop() {
        // Cancelling before the superclass call stops further ticks and the automatic dismiss once
        // the dialog leaves the screen.
        cdTimer.cancel();
        super.onStop();
    }

    /**
     * Assigned in onCreate, which runs before the first onStart, so start and cancel find it set.
     */
    CountDownTimer cdTimer;

    /**
     * Replaces whatever is in the content area with one centered 15 sp text view; rlcontext is
     * null until onCreate has run.
     */
    public CountdownDialog setContextTexg(String text) {
        TextView tView = new TextView(mcontext);
        tView.setText(text);
        tView.setGravity(Gravity.CENTER);
        tView.setTextSize(15);
        tView.setTextColor(mcontext.getResources().getColor(R.color.text_333333));
        rlcontext.removeAllViews();
        rlcontext.addView(tView);
        return this;
    }



    public CountdownDialog setTvTitleTexg(String text) {
        tvTitle.setText(text);
        return this;
    }



    @Override
    public int getLayout() {
        return R.layout.dialog_countdown;
    }

    @Override
    public void onClick(View view) {
    }
}
