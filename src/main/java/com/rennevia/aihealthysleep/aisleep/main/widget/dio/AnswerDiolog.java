/*
 * Shows a dialog that has a close icon and an answer button, built from the layout that getLayout
 * returns. onCreate sets that layout and then looks up the views, so the lookups find them. The
 * close icon only dismisses the dialog. The answer button hands its click to the AnswerInterface
 * set through setmAnswerInterface and does not dismiss, so the callback decides what happens next.
 * Set the callback before the dialog is shown, because the click handler calls it directly.
 */
package com.rennevia.aihealthysleep.aisleep.main.widget.dio;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.utils.diolog.BaseDialog;

public class AnswerDiolog extends BaseDialog {
      AnswerInterface mAnswerInterface ;
      Button bt_Answer ;
      ImageView iv_close ;
    TextView tvTitle,tv_Context ;
    public void setmAnswerInterface(AnswerInterface mAnswerInterface) {
        this.mAnswerInterface = mAnswerInterface;
    }

    public AnswerDiolog(Context context) {
        super(context, R.style.myDialog);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById calls below, or they would find no
        // views.
        setContentView(getLayout());
        iv_close = (ImageView)findViewById(R.id.iv_close);
        bt_Answer = (Button)findViewById(R.id.bt_Answer);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tv_Context = (TextView)findViewById(R.id.tv_Context);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                        dismiss();
            }
        });
        bt_Answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click View is passed on so the callback can tell which view fired it.
                mAnswerInterface.onStartAnswer(view);
            }
        });
    }
    public interface AnswerInterface{
          void onStartAnswer(View view);
      }

    public int getLayout() {
        return R.layout.dialog_answer;

    }
}
