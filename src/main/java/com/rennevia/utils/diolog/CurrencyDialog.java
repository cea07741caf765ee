/*
 * Builds a general confirm dialog with a title, a content area that callers fill with plain text
 * or an input field, and cancel and confirm buttons whose clicks go to a registered callback. Text
 * typed into either input is copied into remarks on every change and read back through getRemarks.
 * A static build method hands out one shared instance per context. Views are found in onCreate, so
 * the setters need the dialog created first.
 */
package com.rennevia.utils.diolog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.accuratelibrary.R;

public class CurrencyDialog extends BaseDialog implements View.OnClickListener{

    public static int TYPE_TEXT = 1;
    /**
     * The context this dialog was constructed with.
     */
    private Context mcontext;

    /**
     * Shared instance handed out by build; replaced whenever build receives a different context.
     */
    static CurrencyDialog mCurrencyDialog;
    /**
     * Must be set before either button is clicked; onClick calls it without a null check.
     */
    CurrencyDialogInterface mCurrencyDialogInterface;
    /**
     * Holds the latest text of whichever input field was edited last; stays empty if the user
     * types nothing.
     */
    private String remarks = "";

    public interface CurrencyDialogInterface {
        void onPositiveButtonClicked(View view);
        void onNegativeButtonClicked(View view);
    }

    /**
     * Set only by the two-argument constructor; 0 for dialogs made with the one-argument
     * constructor or through build.
     */
    private int diaId;
    public int getDiaId() {
        return diaId;
    }
    public CurrencyDialog(Context mcontext, int diaId) {
        super(mcontext, R.style.myDialog);
        this.mcontext = mcontext;
        this.diaId = diaId;
    }
    public CurrencyDialog(Context mcontext) {
        super(mcontext, R.style.myDialog);
        this.mcontext = mcontext;
    }


    public String getRemarks() {
        return remarks;
    }

    public void setmCurrencyDialogInterface(CurrencyDialogInterface mCurrencyDialogInterface) {
        this.mCurrencyDialogInterface = mCurrencyDialogInterface;
    }

    private TextView tvCancel;
    private TextView tvTitle;
    private EditText et_text;
    private TextView determine;
    private RelativeLayout rlcontext;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        determine = (TextView) findViewById(R.id.determine);
        rlcontext = (RelativeLayout) findViewById(R.id.rlcontext);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        et_text = (EditText) findViewById(R.id.et_text);
        tvCancel.setOnClickListener(this);
        determine.setOnClickListener(this);

    }

    /**
     * Returns one shared instance, created again when the given context differs from the one the
     * shared dialog was built with. Later calls with the same context return that same dialog.
     */
    public static CurrencyDialog build(Context context) {
        // The comparison is by identity, against the base context of the wrapper the Dialog
        // creates for its theme. A replaced dialog is dropped from the field but not dismissed.
        if (mCurrencyDialog == null
                || ((ContextThemeWrapper) mCurrencyDialog.getContext()).getBaseContext() != context) {
            mCurrencyDialog = new CurrencyDialog(context);
        }
        return mCurrencyDialog;
    }

    public CurrencyDialog setContextTexg(String text) {
        TextView tView = new TextView(mcontext);
        tView.setText(text);
        tView.setGravity(Gravity.CENTER);
        tView.setTextSize(15);
        tView.setTextColor(mcontext.getResources().getColor(R.color.text_333333));
        rlcontext.removeAllViews();
        rlcontext.addView(tView);
        return this;
    }

    /**
     * The argument is a string resource id used as the hint. A new EditText, capped at 10
     * characters, replaces the content area's children, so a previously added field is removed
     * along with its text.
     */
    public CurrencyDialog setContextEdit(int text) {
        EditText editText = new EditText(mcontext);
        editText.setGravity(Gravity.CENTER);
        editText.setTextSize(15);
        editText.setHint(text);
        editText.setHintTextColor(mcontext.getResources().getColor(R.color.text_color_black_868686));
        editText.setTextColor(mcontext.getResources().getColor(R.color.text_333333));
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});//最大输入长度
        rlcontext.removeAllViews();
        rlcontext.addView(editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit: typing "ab" leaves remarks as "ab", and clearing the field
                // sets it to an empty string.
                remarks = s.toString();
            }
        });


        return this;
    }
    /**
     * Uses the layout's own et_text instead of creating a field; each call registers another
     * watcher, and all of them write the same text to remarks.
     */
    public CurrencyDialog setContextEdits(int text) {

        et_text.setVisibility(View.VISIBLE);
        et_text.setHint(text);
        et_text.setFocusable(true);
        et_text.setFocusableInTouchMode(true);
        et_text.requestFocus();
        et_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                remarks = s.toString();
            }
        });


        return this;
    }


    public CurrencyDialog setNegativeTexg(String text) {
        tvCancel.setText(text);
        return this;
    }

    public CurrencyDialog setTvTitleTexg(String text) {
        tvTitle.setText(text);
        return this;
    }

    public CurrencyDialog setPositiveTexg(String text) {
        determine.setText(text);
        return this;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_currency;
    }


    @Override
    public void onClick(View view) {
        // Neither branch dismisses the dialog, so the callback must close it if needed.
        if (view.getId() == R.id.tvCancel) {
            mCurrencyDialogInterface.onNegativeButtonClicked(view);
        } else if (view.getId() == R.id.determine) {

            mCurrencyDialogInterface.onPositiveButtonClicked(view);
        }
    }
}
