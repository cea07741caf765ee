/*
 * Receives a float count while scrolling and again when scrolling stops.
 */
package com.rennevia.fhrchart.view;

public interface ScrollListener {
    public void onScroll(float leftCount);

    public void onScrollStop(float leftMinCount);
}
