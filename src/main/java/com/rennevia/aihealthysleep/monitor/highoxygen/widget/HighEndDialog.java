/*
 * Shows a confirmation dialog with a title, cancel and confirm buttons, a close icon and a content
 * area. The content area holds either centred text or a text field, and whatever is typed into
 * that field is kept in remarks for getRemarks(). Views are looked up in onCreate, and every
 * chainable setter writes to them, so the setters belong after the dialog has been created or
 * shown. All instances share the static context that the setters use to build their views. Button
 * taps dismiss the dialog and then report to the CurrencyDialogInterface.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.utils.diolog.BaseDialog;

public class HighEndDialog extends BaseDialog implements View.OnClickListener {
    private TextView tvCancel;
    private TextView tvTitle;
    private TextView determine;
    /**
     * Static, so every instance sees the context from the most recent constructor or build() call;
     * setContextTexg and setContextEdit create their views and resolve colours from it.
     */
    private static Context mcontext;
    private RelativeLayout rlcontext;
    /**
     * onClick calls this directly for both buttons, so it has to be set before the user can tap
     * cancel or confirm.
     */
    CurrencyDialogInterface mCurrencyDialogInterface;
    private int diaId;
    private ImageView iv_close;
    private EditText et_text;
    /**
     * Starts empty and is replaced by the full field text after each edit in a field wired by
     * setContextEdit or setContextEdits.
     */
    private  String remarks="";
    public static int TYPE_TEXT=1;



    public int getDiaId() {
        return diaId;
    }

    public HighEndDialog(Context context) {
        super(context, R.style.myDialog);
        HighEndDialog.mcontext = context;


    }

    public HighEndDialog(Context context,int diaId) {
        super(context, R.style.myDialog);
        HighEndDialog.mcontext = context;
        this.diaId=diaId;

    }
    public String getRemarks() {
        return remarks;
    }

    /**
     * Single instance handed out by build(); it is created again when build() gets a new context.
     */
    static HighEndDialog mCurrencyDialog;
    /**
     * Context the cached dialog was built for; build() compares it by reference, not by equality.
     */
    private static Context mDialogContext;

    public void setmCurrencyDialogInterface(CurrencyDialogInterface mCurrencyDialogInterface) {
        this.mCurrencyDialogInterface = mCurrencyDialogInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view field below is assigned only here, so the setters that touch them need
        // onCreate to have run first.
        setContentView(getLayout());
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        determine = (TextView) findViewById(R.id.determine);
        rlcontext = (RelativeLayout) findViewById(R.id.rlcontext);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        et_text = (EditText) findViewById(R.id.et_text);

        tvCancel.setOnClickListener(this);
        determine.setOnClickListener(this);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });

    }

    /**
     * Later calls with the same context reuse the dialog; a different context builds a new one.
     */
    public static HighEndDialog build(Context context) {
        mcontext = context;
        if (mCurrencyDialog == null || mDialogContext != context) {
            mCurrencyDialog = new HighEndDialog(mcontext, R.style.myDialog);
            mDialogContext = context;
        }
        return mCurrencyDialog;
    }

    public HighEndDialog setContextTexg(String context) {
        TextView tvContext = new TextView(mcontext);
        tvContext.setText(context);
        tvContext.setGravity(Gravity.CENTER);
        tvContext.setTextSize(15f);
        tvContext.setTextColor(mcontext.getResources().getColor(R.color.text_333333));
        // Removing first makes repeated calls replace the content rather than stack another view;
        // setContextEdit does the same.
        rlcontext.removeAllViews();
        rlcontext.addView(tvContext);
        return this;
    }

    /**
     * 设置提示
     * @param c 提示文字资源
     * @return
     */
    public HighEndDialog setContextEdit(int  c) {
        EditText editText = new EditText(mcontext);
        editText.setGravity(Gravity.CENTER);
        editText.setTextSize(15f);
        editText.setHint(c);
        editText.setHintTextColor(mcontext.getResources().getColor(R.color.text_color_black_868686));
        editText.setTextColor(mcontext.getResources().getColor(R.color.text_333333));
        // Limits typed input to 10 characters, so remarks read from this field is at most 10
        // characters long.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        rlcontext.removeAllViews();
        rlcontext.addView(editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                remarks=s.toString();

            }
        });
        return this;
    }
    /**
     * 设置提示
     */
    public HighEndDialog setContextEdits(int context) {
        et_text.setVisibility(View.VISIBLE);
        et_text.setHint(context);
        et_text.setFocusable(true);
        et_text.setFocusableInTouchMode(true);
        et_text.requestFocus();

        // Each call registers one more watcher on the same et_text; every watcher writes the same
        // string, so remarks still ends up equal to the field text.
        et_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                remarks=s.toString();

            }
        });

        return this;
    }
    public HighEndDialog setNegativeTexg(String context) {
        tvCancel.setText(context);
        return this;
    }
    public HighEndDialog setTvTitleTexg(String context) {
        tvTitle.setText(context);
        return this;
    }

    public HighEndDialog setPositiveTexg(String context) {
        determine.setText(context);
        return this;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_high_end;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs for either button; the close icon's
        // handler in onCreate only dismisses and reports nothing.
        if (v.getId() == R.id.tvCancel) {
            dismiss();
            mCurrencyDialogInterface.onNegativeButtonClicked(v);

        } else if (v.getId() == R.id.determine) {
            dismiss();
            mCurrencyDialogInterface.onPositiveButtonClicked(v);

        }
    }

    public interface CurrencyDialogInterface {
        public abstract void onPositiveButtonClicked(View v);
        public abstract void onNegativeButtonClicked(View v);

    }

}
