/** Stand-in for com.previewlibrary.loader.MySimpleTarget (not served by any registry): only the members this app calls. */
package com.previewlibrary.loader;

import android.graphics.drawable.Drawable;

/**
 * Handed to IZoomMediaLoader with each image; the loader reports here when the image is shown or
 * could not be loaded (errorDrawable may be null).
 */
public interface MySimpleTarget {

    void onResourceReady();

    void onLoadFailed(Drawable errorDrawable);
}
