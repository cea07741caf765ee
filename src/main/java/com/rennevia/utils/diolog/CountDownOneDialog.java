/*
 * Shows a non-cancelable dialog with a title, an image, a number label and one confirm button, and
 * passes a button click to a registered callback with a type code picked from the title text.
 * Views are looked up in onCreate, so the setters only work once the dialog has been created,
 * usually by show.
 */
package com.rennevia.utils.diolog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.accuratelibrary.R;

public class CountDownOneDialog extends BaseDialog implements View.OnClickListener{

    public static int TYPE_TEXT = 1;
    private Context mcontext;

    static CountDownOneDialog mCurrencyDialog;
    /**
     * Must be set through setmCurrencyDialogInterface before the button is clicked; onClick calls
     * it without a null check.
     */
    CountDownOneDialog.CurrencyDialogInterface mCurrencyDialogInterface;
    private String remarks = "";

    public interface CurrencyDialogInterface {
        void onPositiveOneButtonClicked(View view, int type);
    }

    private int diaId;
    public int getDiaId() {
        return diaId;
    }


    public CountDownOneDialog(Context mcontext) {
        super(mcontext, R.style.myDialog);
        // Each dialog instance holds its own context.
        this.mcontext = mcontext;
    }


    public String getRemarks() {
        return remarks;
    }

    public void setmCurrencyDialogInterface(CountDownOneDialog.CurrencyDialogInterface mCurrencyDialogInterface) {
        this.mCurrencyDialogInterface = mCurrencyDialogInterface;
    }

    private TextView tvTitle;
    private ImageView iv_action;
    private TextView determine;
    private TextView tv_DownNumber;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        determine = (TextView) findViewById(R.id.determine);
        tv_DownNumber = (TextView) findViewById(R.id.tv_DownNumber);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        iv_action = (ImageView) findViewById(R.id.iv_action);
        determine.setOnClickListener(this);
        // Back key and outside touches don't close the dialog, and onClick does not dismiss
        // either, so closing is left to the caller.
        setCancelable(false);
    }
    public void setNumber(String number) {
        tv_DownNumber.setText(number);
    }
    /**
     * Parses the label text as an int: "5" gives 5, while text such as "5s" or an empty label
     * throws NumberFormatException.
     */
    public int getNumber() {
        return Integer.parseInt(tv_DownNumber.getText().toString());
    }



    public CountDownOneDialog setTvTitleTexg(String text) {
        tvTitle.setText(text);
        return this;
    }

    public CountDownOneDialog setAction( int res) {
        iv_action.setImageResource(res);
        return this;
    }

    public CountDownOneDialog setPositiveTexg(String text) {
        determine.setText(text);
        return this;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_countdown_one;
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.determine) {

            // The first match wins: a title containing "电刺激" yields type 1 even if it also
            // contains "kegel训练", which on its own yields 2; any other title yields 0.
            if(tvTitle.getText().toString().contains("电刺激")){
                mCurrencyDialogInterface.onPositiveOneButtonClicked(view,1);
            }else if(tvTitle.getText().toString().contains("kegel训练")){
                mCurrencyDialogInterface.onPositiveOneButtonClicked(view,2);

            }else{
                mCurrencyDialogInterface.onPositiveOneButtonClicked(view,0);

            }
        }
    }

}
