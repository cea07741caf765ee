/*
 * Supplies image loading to the preview library's IZoomMediaLoader through Glide. Static images
 * are decoded to a Bitmap and set on the ImageView by hand, while GIFs are loaded straight into
 * the ImageView with a listener attached. Requests are made through the fragment, so they follow
 * its lifecycle. The MySimpleTarget passed in is told when loading finishes so the preview screen
 * can react.
 */
package com.rennevia.aihealthysleep.im.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

public class ImagePreViewLoader implements IZoomMediaLoader {
    @Override
    public void displayImage(Fragment fragment, String url, ImageView imageView, final MySimpleTarget mySimpleTarget) { //加载图片

        // Glide.with(fragment) binds the request to the fragment, so it is paused or cleared along
        // with it. The custom target tells mySimpleTarget before the bitmap is set on imageView.
        Glide.with(fragment)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions()
                        .fitCenter())
                .into(new SimpleTarget<Bitmap>() { //SimpleTarget是实现Target接口的一个实现类，泛型为加载的资源类型
                    //ImageView加载资源完成时的回调
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        mySimpleTarget.onResourceReady();
                        imageView.setImageBitmap(resource);
                    }
                });
    }

    @Override
    public void displayGifImage(Fragment fragment, String url, ImageView imageView, final MySimpleTarget mySimpleTarget) { //加载动图
        Glide.with(fragment)
                .asGif()
                .load(url)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .dontAnimate()).listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean b) {
                        mySimpleTarget.onLoadFailed(null);
                        // Returning false lets Glide go on with its normal target handling after
                        // this. The library receives null rather than the GlideException.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable gifDrawable, Object o, Target<GifDrawable> target, DataSource dataSource, boolean b) {
                        mySimpleTarget.onResourceReady();
                        // Returning false again, so Glide itself sets the GifDrawable on imageView
                        // and starts it.
                        return false;
                    }
                }).into(imageView);
    }

    @Override
    public void onStop(Fragment fragment) {

        // Pauses the pending Glide requests of this fragment's request manager.
        Glide.with(fragment).onStop();
    }

    @Override
    public void clearMemory(Context c) {

        // Empties Glide's memory cache; Glide requires this call on the main thread.
        Glide.get(c).clearMemory();
    }


}
