/** Stand-in for com.youth.banner.listener.OnBannerListener of Banner v1 (not served by any registry): only the members this app calls. */
package com.youth.banner.listener;

/**
 * Told which page was tapped; position indexes the list given to Banner.setImages.
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
