/*
 * Called by the scroll view on reaching a new minute.
 */
package com.rennevia.fhrchart.view;

public interface FullScrollListener {
    public void onFullScroll();
}
