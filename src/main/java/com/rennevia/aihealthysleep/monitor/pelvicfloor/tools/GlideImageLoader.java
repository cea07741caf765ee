/*
 * Loads banner images with Glide into each ImageView, stretching them to fill the view and
 * clipping them with rounded corners.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.tools;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object url, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The application context ties the request to the app's lifecycle rather than an
        // activity's; the corner radius of 20 is in pixels.
        Glide.with(context.getApplicationContext())
                .load(url)
                .apply(new RequestOptions()
                        .transform(new RoundedCorners(20)))
                .into(imageView);
    }

}
