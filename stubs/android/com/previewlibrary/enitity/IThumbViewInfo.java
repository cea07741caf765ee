/** Stand-in for com.previewlibrary.enitity.IThumbViewInfo (not served by any registry): only the members this app's preview needs. */
package com.previewlibrary.enitity;

/**
 * An image the preview can show; beans passed to GPreviewBuilder.setSingleData implement it.
 */
public interface IThumbViewInfo {

    /** Address of the full image: a URL or a local file path. */
    String getUrl();
}
