/*
 * Renders an image message as a thumbnail inside the chat bubble and opens a full preview when the
 * bubble is tapped. The Message content serves both as the image source for Glide and as the
 * preview item.
 */
package com.rennevia.aihealthysleep.im.bean.message;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.rennevia.aihealthysleep.im.adapter.ChatAdapter;
import com.rennevia.aihealthysleep.im.bean.ImgInfo;
import com.rennevia.aihealthysleep.im.bean.Message;
import com.bumptech.glide.Glide;
import com.previewlibrary.GPreviewBuilder;

public class ImageMessage extends BaseMessage {


    public ImageMessage(Message message){
        this.message=message;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        clearView(viewHolder);
        loadImg(context,viewHolder);
        showStatus(viewHolder);
    }

    private void loadImg(Context context,ChatAdapter.ViewHolder viewHolder){
        ImageView imageView = new ImageView(context);
        getBubbleView(viewHolder).addView(imageView);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Requests a square of 100 density-independent pixels converted to pixels; at density 3.0
        // this is 300 by 300.
        Glide.with(context).load(message.getContent()).override((int) (dm.density * 100),(int) (dm.density * 100)).into(imageView);

        final ImgInfo mImgInfo = new ImgInfo(message.getContent());
        getBubbleView(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the context passed to showMessage to be an Activity; the
                // preview opens at index 0 with a single item.
                GPreviewBuilder.from((Activity) context)
                        .setSingleData(mImgInfo)
                        .setCurrentIndex(0)
                        .setSingleFling(true)
                        .setDrag(true)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start();
            }
        });


    }
}
