/*
 * Formats typed hex text into colon-separated uppercase pairs while keeping the cursor where the
 * user expects it. A TextWatcher computes the cursor target in onTextChanged. Then
 * afterTextChanged rebuilds the text with addSpaceByCredit, writes it back if it differs, saves it
 * in preferences under ScanScanActivity.MAC and passes it to the listener. lastString carries the
 * last formatted text between callbacks so that a deleted colon can be detected.
 */
package com.rennevia.aihealthysleep.aisleep.main.widget.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.rennevia.aihealthysleep.aisleep.main.activity.ScanScanActivity;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.utils.L;

public class MacInputEditText extends AppCompatEditText {


    private String item = ":";
    /**
     * Last formatted text set in afterTextChanged. onTextChanged compares against it to spot a
     * removed separator.
     */
    private String lastString;
    /**
     * Cursor index worked out in onTextChanged and applied after reformatting.
     */
    private int selectPosition;
    private TextChangeListener listener;

    public MacInputEditText(Context context) {
        super(context);
        initView();
    }

    public MacInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MacInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView(){
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A whole-text replacement such as setText starts at 0, covers more than one
                // character and leaves the cursor at 0. Returning here keeps selectPosition from
                // the user's own edit.
                if (start == 0 && count > 1 && getSelectionStart() == 0) {
                   return;
                }
                String string = getText().toString().trim();
                if (TextUtils.isEmpty(string)) {
                    return;
                }

                //判断是删除后
                if (before > 0 && count == 0) {
                    // string为删除后剩下的string
                    selectPosition = start;
                    if (TextUtils.isEmpty(lastString)) {
                        return;
                    }
                    String replaceString = lastString.replaceAll(item, "");
                    // Equal only when the removed character was a colon. For example, lastString
                    // "AB:CD" with ':' deleted leaves "ABCD". Deleting index 1 then gives "A:CD",
                    // which the nested pass reformats to "AC:D" with the cursor at 1.
                    if (string.equals(replaceString)) {
                        //删除的是分隔符时，同时删除分隔符前的一个字符
                        StringBuilder sb = new StringBuilder(lastString);
                        sb.deleteCharAt(start - 1);
                        selectPosition = start - 1;
                        setText(sb.toString());

                    }
                } else {    //非删除情况下
                    // Typing 'C' after "AB" gives start 2 and count 1, so 3 % 3 == 0. The
                    // formatted "AB:C" needs the cursor at 4, past the inserted colon.
                    if ((start + count) % 3 == 0) {     //插入位置位于分隔符处时，光标后移一位

                        selectPosition = start + count + 1;
                    } else {
                        selectPosition = start + count;
                    }
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = getText().toString();
                if (TextUtils.isEmpty(string)) {
                    // Cleared input also clears the stored MAC, and the listener receives an empty
                    // string.
                    PreferencesUtils.putString(getContext(), ScanScanActivity.MAC,"");
                    if (listener != null) {
                        listener.textChange("");
                    }
                    return;
                }

                //将输入的string传入，返回以xx:xx:xx:xx(:xx:xx)格式的string
                String string1 = addSpaceByCredit(string).toUpperCase();
                lastString = string1;

                // setText re-enters this watcher, and the nested pass finds the text already
                // formatted and stops here. Without this check the calls would recurse without
                // end.
                if (!string1.equals(string)) {
                    setText(string1);
                    try {
                        // Clamped because the computed position can run past the end of the
                        // rebuilt text.
                        setSelection(selectPosition > string1.length() ? string1.length() : selectPosition);
                    } catch (Exception e){

                    }

                }
                L.e("@@@@@@@@@");
                PreferencesUtils.putString(getContext(), ScanScanActivity.MAC,string1);
                if (listener != null) {
                    listener.textChange(string1);
                }

            }
        });
    }

    public void setTextChangeListener(TextChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Strips colons, then puts one after every second character except the last. For example,
     * "abcde" becomes "ab:cd:e". The caller does the uppercasing.
     */
    public String addSpaceByCredit(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        String replaceString = string.replaceAll(item, "");
        if (TextUtils.isEmpty(replaceString)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= replaceString.length(); i++) {
            if (i % 2 == 0 && i != replaceString.length()) {  //每两位加一个分隔符并且末尾不加
                sb.append(replaceString.charAt(i - 1) + item);
            }else{
                sb.append(replaceString.charAt(i - 1));
            }
        }
        return sb.toString();
    }

    public String getInputText(){
        // Text without separators, for example "AB:CD" gives "ABCD".
        return getText().toString().replaceAll(item,"");
    }

    /**
     * Called after each change with the formatted text, or with an empty string once the field is
     * emptied.
     */
    public interface TextChangeListener{
        void textChange(String macStr);
    }
}
