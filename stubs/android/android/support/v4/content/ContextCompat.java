/*
 * Stand-in for the Android Support Library name that the served SmartRefreshLayout 2.0.5 AARs
 * (io.github.scwang90, built for Jetifier) still reference: it hands on to the AndroidX class.
 */
package android.support.v4.content;

public class ContextCompat extends androidx.core.content.ContextCompat {
}
