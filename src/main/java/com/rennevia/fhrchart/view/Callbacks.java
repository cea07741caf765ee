/*
 * The chart containers hand one to the scroll view to receive each new horizontal offset.
 */
package com.rennevia.fhrchart.view;

public interface Callbacks {
    public void onScrollChanged(int newX);
}
