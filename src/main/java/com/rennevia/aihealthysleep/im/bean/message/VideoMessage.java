/*
 * Renders a video message as an inflated layout with a first-frame thumbnail and a duration label,
 * and opens a video screen with the content URL on tap. The duration comes from the message's own
 * length when that is positive, otherwise from the first attached file.
 */
package com.rennevia.aihealthysleep.im.bean.message;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.im.activity.VideoActivity_;
import com.rennevia.aihealthysleep.im.adapter.ChatAdapter;
import com.rennevia.aihealthysleep.im.bean.Message;
import com.rennevia.aihealthysleep.monitor.sleep.bean.FileUploadInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class VideoMessage extends BaseMessage {
    /**
     * iv_video and tv_Time are reassigned on each showMessage call and point at the most recently
     * inflated views.
     */
    public ImageView iv_video;
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    TextView tv_Time;

    public VideoMessage(Message message) {
        this.message = message;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        clearView(viewHolder);
        View view = View.inflate(context, R.layout.item_video_message, null);
        iv_video = (ImageView) view.findViewById(R.id.iv_video);
        tv_Time= (TextView) view.findViewById(R.id.tv_Time);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // A zero or negative length falls back to the first file; with no files this code leaves
        // the label unset.
        if (message.getTimeLen()>0){
            tv_Time.setText(stringForTime(message.getTimeLen()));
        }else{
            List<FileUploadInfo> files = message.getFiles();
            if (files!=null&&files.size()>0){
                tv_Time.setText(stringForTime(files.get(0).getTimeLen()));
            }
        }
        // show the first frame of the video as the thumbnail
        RequestOptions options = new RequestOptions()
                .frame(0)
                .centerCrop();
        Glide.with(context)
                .load(message.getContent())
                .apply(options)
                .override((int) (dm.density * 100),(int) (dm.density * 100))
                .into(iv_video);
        getBubbleView(viewHolder).addView(view);
        getBubbleView(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoActivity_.intent(context)
                        .videourl(message.getContent())
                        .start();
            }
        });
        showStatus(viewHolder);
    }

    /**
     * 时长格式化为 00:00，超过一小时为 0:00:00
     * @param totalSeconds 时长（秒）
     * @return
     */
    public  String stringForTime(int totalSeconds) {
        mFormatBuilder=new StringBuilder();
        mFormatter=new Formatter(mFormatBuilder, Locale.getDefault());
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }
}
