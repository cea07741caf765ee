/** Stand-in for com.previewlibrary.ZoomMediaLoader (not served by any registry): only the members this app calls. */
package com.previewlibrary;

import com.previewlibrary.loader.IZoomMediaLoader;

/**
 * Holds the app's image loader for the preview opened by GPreviewBuilder.
 */
public class ZoomMediaLoader {

    private static final ZoomMediaLoader INSTANCE = new ZoomMediaLoader();

    private volatile IZoomMediaLoader loader;

    private ZoomMediaLoader() {
    }

    public static ZoomMediaLoader getInstance() {
        return INSTANCE;
    }

    /** Replaces any loader set earlier. */
    public void init(IZoomMediaLoader loader) {
        this.loader = loader;
    }

    /** The loader given to init, or null before that. */
    public IZoomMediaLoader getLoader() {
        return loader;
    }
}
