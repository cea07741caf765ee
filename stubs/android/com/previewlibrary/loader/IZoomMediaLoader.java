/** Stand-in for com.previewlibrary.loader.IZoomMediaLoader (not served by any registry): only the members this app calls. */
package com.previewlibrary.loader;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

/**
 * The image loading the preview delegates to; set once with ZoomMediaLoader.init.
 */
public interface IZoomMediaLoader {

    /** Loads url into imageView and tells target when done. */
    void displayImage(Fragment fragment, String url, ImageView imageView, MySimpleTarget target);

    /** Same for animated images (urls ending in ".gif"). */
    void displayGifImage(Fragment fragment, String url, ImageView imageView, MySimpleTarget target);

    /** The preview page stopped; pending loads for it may pause. */
    void onStop(Fragment fragment);

    /** The preview closed; cached images may be dropped. Called on the main thread. */
    void clearMemory(Context context);
}
