/*
 * Hosts a web page in a WebView that the subclass owns, and reports page events back to the
 * subclass. The subclass sets its layout, returns its WebView from getWebView(), then calls
 * initWebView() once before loadUrl. initWebView exposes jsCall to page script and installs a
 * WebViewClient that drives the progress bar, the title and the onLoadFinish hook.
 */
package com.rennevia.base;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Web page screen without the shared title bar; otherwise the same as WebViewActivity. With no
 * bar, a page title (when autoShowWebPageTitle() allows it) becomes the activity title.
 */
public abstract class WebViewUntitledActivity extends BaseAtys {
    public static final String JS_NAME = WebViewActivity.JS_NAME;

    /**
     * Called by both initWebView and loadUrl, so it must return the same WebView each time.
     */
    protected abstract WebView getWebView();

    protected boolean isNeedProgressbar() {
        return false;
    }

    protected ProgressBar getProgressBra() {
        return null;
    }

    protected boolean autoShowWebPageTitle() {
        return true;
    }

    protected void onLoadFinish(WebView view, String url) {
    }

    protected String onJsCall(String jsString) {
        return null;
    }

    /**
     * WebView calls this from its own thread, not the UI thread, so onJsCall overrides must post
     * any view changes.
     */
    @JavascriptInterface
    public String jsCall(String jsString) {
        return onJsCall(jsString);
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    protected void initWebView() {
        WebView webView = getWebView();
        webView.addJavascriptInterface(this, JS_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (isNeedProgressbar() && getProgressBra() != null) {
                    getProgressBra().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the bar whenever one exists, even when isNeedProgressbar() is false.
                if (getProgressBra() != null) {
                    getProgressBra().setVisibility(View.GONE);
                }
                // A null or empty page title keeps the current title.
                if (autoShowWebPageTitle() && !TextUtils.isEmpty(view.getTitle())) {
                    setTitle(view.getTitle());
                }
                onLoadFinish(view, url);
            }
        });
    }

    public void loadUrl(String url) {
        getWebView().loadUrl(url);
    }
}
