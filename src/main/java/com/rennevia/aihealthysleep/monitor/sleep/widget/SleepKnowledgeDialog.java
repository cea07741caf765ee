/*
 * Shows one of several sleep-knowledge texts in a dialog, chosen by an integer type. build hands
 * out a shared instance, and onCreate sets the layout from getLayout and looks up the title,
 * content container, text and close views. setSleepKnowldge then fills them through setTexg.
 * Because setTexg and setContextTexg use views found in onCreate, the dialog must already be
 * created, for example by showing it, before they are called. The content area holds an inflated
 * item layout, a centred grey TextView from setContextTexg, or nothing.
 */
package com.rennevia.aihealthysleep.monitor.sleep.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.utils.diolog.BaseDialog;

public class SleepKnowledgeDialog extends  BaseDialog{
    /**
     * One instance is shared process-wide. build returns it while the context stays the same and
     * creates a new one for a different context; mcontext is used for strings and inflation.
     */
    static SleepKnowledgeDialog mCurrencyDialog;
    /**
     * Static so build can compare it with the next caller's context; every constructor call
     * overwrites it.
     */
    private static Context mcontext;
    private TextView tvTitle;
    ImageView iv_close;
    private LinearLayout ll_content;
    private int type;
    private TextView tv_text;
    public SleepKnowledgeDialog(Context context) {
        super(context, R.style.myDialog);
        mcontext=context;
    }


    /**
     * Stores the type and applies it at once, so the views must already exist.
     */
    public void setSleepKnowldge(int type){
        this.type=type;
        setTexg();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide ll_content, tvTitle, iv_close and tv_text, since the close
        // listener and setTexg use them without null checks.
        setContentView(getLayout());
        ll_content=findViewById(R.id.ll_content);
        tvTitle=findViewById(R.id.tvTitle);
        iv_close=findViewById(R.id.iv_close);
        tv_text=findViewById(R.id.tv_text);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public static SleepKnowledgeDialog build(Context context) {
        // Contexts are compared by reference, so any different context object creates a new
        // dialog.
        if (mCurrencyDialog == null || mcontext != context) {
            mCurrencyDialog = new SleepKnowledgeDialog(context);
        }
        mcontext = context;
        return mCurrencyDialog;
    }

    /**
     * Replaces everything in ll_content with one centred 12 sp TextView coloured text_999999, and
     * returns this so calls can chain.
     */
    public SleepKnowledgeDialog setContextTexg(String txt) {
        TextView mtv_context=new TextView(mcontext);
        mtv_context.setText(txt);
        mtv_context.setGravity(Gravity.CENTER);
        mtv_context.setTextSize(12);
        mtv_context.setTextColor(mcontext.getColor(R.color.text_999999));
        ll_content.removeAllViews();
        ll_content.addView(mtv_context);
        return this;
    }

    /**
     * Unknown types change nothing. Cases 8 and 9 leave ll_content's earlier children in place.
     * Since the instance is shared, cases 1 to 8 show the title and content area again after
     * case 9 hides them.
     */
    private SleepKnowledgeDialog setTexg() {
        if (type >= 1 && type <= 8) {
            tvTitle.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.VISIBLE);
        }
        switch (type){
            case 1:
                tvTitle.setText(mcontext.getString(R.string.sleep_watch_knowledge_title1));
                // Inflating with a null root leaves the item detached until addView;
                // removeAllViews first drops the previous type's content.
                View vewc1= LayoutInflater.from(mcontext).inflate(R.layout.diolog_knowledge_item1,null,false);
                ll_content.removeAllViews();
                ll_content.addView(vewc1);
                tv_text.setText(mcontext.getString(R.string.sleep_watch_knowledge2));
                break;
            case 2:
                tvTitle.setText(mcontext.getString(R.string.sleep_watch_knowledge_title2));
                tv_text.setText(mcontext.getString(R.string.sleep_watch_knowledge1));
                View vewc2= LayoutInflater.from(mcontext).inflate(R.layout.diolog_knowledge_item2,null,false);
                ll_content.removeAllViews();
                ll_content.addView(vewc2);
                break;
            case 3:
                tvTitle.setText(mcontext.getString(R.string.sleep_watch_knowledge_title3));
                tv_text.setText(mcontext.getString(R.string.sleep_watch_knowledge3));
                setContextTexg(mcontext.getString(R.string.sleep_watch_knowledge_ox8));

                break;
            case 4:
                tvTitle.setText(mcontext.getString(R.string.sleep_watch_knowledge_title4));
                View vewc3= LayoutInflater.from(mcontext).inflate(R.layout.diolog_knowledge_item3,null,false);
                ll_content.removeAllViews();
                ll_content.addView(vewc3);
                tv_text.setText(mcontext.getString(R.string.sleep_watch_knowledge4));
                break;
            case 5:
                ll_content.removeAllViews();
                tvTitle.setText(mcontext.getString(R.string.sleep_watch_knowledge_title5));
                tv_text.setText(mcontext.getString(R.string.sleep_watch_knowledge5));
                break;
            case 6:
                ll_content.removeAllViews();
                tvTitle.setText(mcontext.getString(R.string.sleep_watch_knowledge_title6));
                tv_text.setText(mcontext.getString(R.string.sleep_watch_knowledge6));
                break;
            case 7:
                tvTitle.setText(mcontext.getString(R.string.sleep_watch_knowledge_title7));
                tv_text.setText(mcontext.getString(R.string.sleep_watch_knowledge7));
                setContextTexg(mcontext.getString(R.string.sleep_watch_knowledge_ox8));
                break;
            case 8:
                tvTitle.setText("健康用法");
                tv_text.setText("每日早晚喷洗左右鼻孔各 1 次，每天共4次。");
            break;
            case 9:
                tvTitle.setVisibility(View.GONE);
                // No other case resets this 50 px right padding, so it carries over when the
                // shared dialog is reused for another type.
                tv_text.setPadding(0,0,50,0);
                tv_text.setText("小于15s将不保存记录。");
                ll_content.setVisibility(View.GONE);
                break;
        }
        return this;
    }

    @Override
    public int getLayout() {
        // Read by onCreate's setContentView.
        return R.layout.dialog_sleep_knowledge;
    }
}
