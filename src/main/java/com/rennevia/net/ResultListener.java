/*
 * Callback pair through which subscribers report each call's outcome, tagged with its method key.
 */
package com.rennevia.net;

public interface ResultListener<T> {
    void onResult(String method,T result);
    void onError(String method,String msg);
}
