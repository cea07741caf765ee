/*
 * Shows a countdown number as text in a dialog that cannot be cancelled, and reads that number
 * back as an int.
 */
package com.rennevia.utils.diolog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.accuratelibrary.R;

public class DownTimeDialog extends BaseDialog{
    TextView tv_DownNumber;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        tv_DownNumber=findViewById(R.id.tv_DownNumber);
        // Back presses and outside touches cannot close it, so the owner must dismiss it.
        setCancelable(false);
    }

    public void setNumber(String str){
        tv_DownNumber.setText(str);
    }
    /**
     * Parses the displayed text, so it throws NumberFormatException unless that text is a plain
     * integer.
     */
    public int getNumber(){
        //string转int
        return Integer.parseInt(tv_DownNumber.getText().toString());
    }

    public DownTimeDialog(Context context) {
        super(context,R.style.myDownDialog);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_count_down;
    }
}
