/*
 * Renders a voice message as a duration label beside an animated speaker icon and toggles playback
 * on tap. The playing flag is shared by the click listener and the MediaUtil onStop callback.
 * Starting playback sets the flag and runs the animation; a tap while playing or onStop clears it.
 * The icon and the order of label and icon depend on whether the user type is SYS.
 */
package com.rennevia.aihealthysleep.im.bean.message;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.im.adapter.ChatAdapter;
import com.rennevia.aihealthysleep.im.bean.Message;
import com.rennevia.aihealthysleep.utils.MediaUtil;

public class VoiceMessage extends BaseMessage{
    /**
     * Set to true when paly starts and cleared by onStop or a stopping tap; it decides whether the
     * next tap stops or plays.
     */
    private boolean playing;


    public VoiceMessage(Message message){
        this.message=message;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {

        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        LinearLayout ll_two = new LinearLayout(context);
        ll_two.setOrientation(LinearLayout.HORIZONTAL);
        ll_two.setGravity(Gravity.CENTER);
        final ImageView voiceAnim = new ImageView(context);
        // The user type must be non-null here, since equals is called on it directly. The
        // background must be an AnimationDrawable for the cast on the next line to succeed.
        voiceAnim.setBackgroundResource(message.getUserType().equals("SYS")?R.drawable.ic_right_voice:R.drawable.ic_left_voice);
        final AnimationDrawable frameAnimation = (AnimationDrawable) voiceAnim.getBackground();
        TextView tvVoice = new TextView(context);
        tvVoice.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        tvVoice.setTextColor(context.getResources().getColor(R.color.black));
        // A length of 12 reads as 12 followed by a double-quote sign.
        tvVoice.setText(message.getTimeLen()+"\"");


        // The icon is 14dp wide and 18dp tall; at density 2.0 that is 28 by 36 pixels.
        int paddingHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,18,context.getResources().getDisplayMetrics());
        int paddingWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,14,context.getResources().getDisplayMetrics());
        LinearLayout.LayoutParams llp = new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(paddingWidth,paddingHeight);
        // SYS places the label first with a 6dp right padding. Other senders get the icon first,
        // then the label with a 6dp left padding and a 10-pixel left margin.
        if (message.getUserType().equals("SYS")) {
            tvVoice.setPadding(0,0,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,6,context.getResources().getDisplayMetrics()),0);
            ll_two.addView(tvVoice);
            param.setMargins(10,0,0,0);
            voiceAnim.setLayoutParams(param);
            ll_two.addView(voiceAnim);
        }else{
            tvVoice.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,6,context.getResources().getDisplayMetrics()),0,0,0);
            voiceAnim.setLayoutParams(param);
            ll_two.addView(voiceAnim);
            llp.setMargins(10,0,0,0);
            tvVoice.setLayoutParams(llp);
            ll_two.addView(tvVoice);
        }

        clearView(viewHolder);
        ll.addView(ll_two);
        getBubbleView(viewHolder).addView(ll);

        // 点击播放或停止语音
        getBubbleView(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playing) {

                    // This clears the flag directly; the animation is stopped and reset to frame 0
                    // only in the onStop callback.
                    MediaUtil.getInstance().stop();
                    playing=false;

                } else {
                    playAudio(context,frameAnimation);
                }
            }
        });
        showStatus(viewHolder);
    }


    private void playAudio(Context context,AnimationDrawable frameAnimation){
        paly(frameAnimation,message.getContent());
    }

    private void paly(final AnimationDrawable frameAnimation,String audioUrl){
        playing=true;
        MediaUtil.getInstance().play(audioUrl, new MediaUtil.EventListener() {
            @Override
            public void onStop() {
                playing=false;
                frameAnimation.stop();
                frameAnimation.selectDrawable(0);
            }
        });
        frameAnimation.start();


    }
}
