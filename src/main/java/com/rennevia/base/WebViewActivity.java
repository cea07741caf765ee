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
 * Web page screen under the shared title bar. The subclass sets its layout, finds its WebView and
 * hands it over through getWebView(), then calls initWebView() once before loading pages.
 * Links open inside the same WebView; the subclass's own WebChromeClient (set before
 * initWebView) is left in place.
 */
public abstract class WebViewActivity extends TopBaseActivity {
    /**
     * Name under which the activity's @JavascriptInterface methods are visible to page script,
     * e.g. window.android.Webfinish().
     */
    public static final String JS_NAME = "android";

    protected abstract WebView getWebView();

    /**
     * Whether getProgressBra() is shown while a page loads.
     */
    protected boolean isNeedProgressbar() {
        return false;
    }

    protected ProgressBar getProgressBra() {
        return null;
    }

    /**
     * Whether the loaded page's own title goes into the title bar.
     */
    protected boolean autoShowWebPageTitle() {
        return true;
    }

    protected void onLoadFinish(WebView view, String url) {
    }

    /**
     * Answers a generic call from page script; null means nothing to return.
     */
    protected String onJsCall(String jsString) {
        return null;
    }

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
                if (getProgressBra() != null) {
                    getProgressBra().setVisibility(View.GONE);
                }
                if (autoShowWebPageTitle() && !TextUtils.isEmpty(view.getTitle())) {
                    setTopTitle(view.getTitle());
                }
                onLoadFinish(view, url);
            }
        });
    }

    public void loadUrl(String url) {
        getWebView().loadUrl(url);
    }
}
