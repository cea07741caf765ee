/** Stand-in for com.youth.banner.loader.ImageLoader of Banner v1 (not served by any registry): only the members this app calls. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Fills one banner page. The banner creates the ImageView and hands over the item the caller put
 * in the image list (a resource id, a URL string, ...).
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
