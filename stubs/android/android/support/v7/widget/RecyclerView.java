/*
 * Stand-in for the Android Support Library name that the served SmartRefreshLayout 2.0.5 AARs
 * (io.github.scwang90, built for Jetifier) still reference: it hands on to the AndroidX class.
 */
package android.support.v7.widget;

import android.content.Context;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }
}
