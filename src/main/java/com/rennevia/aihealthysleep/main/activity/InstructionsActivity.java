package com.rennevia.aihealthysleep.main.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.utils.UrlAdr;
import com.rennevia.base.TopBaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/*
使用条款
 */
@EActivity(R.layout.activity_instructions)
public class InstructionsActivity extends TopBaseActivity {
    /**
     * Path of the terms page on the server, next to the other /html pages.
     */
    public static final String INSTRUCTIONS_PATH = "/html/instructions.html";

    @ViewById
    WebView wv_instructions;

    /**
     * Opened from the splash privacy dialog and from the login screen, before or after the network
     * setup, so the page is loaded straight into the WebView without the app's request layer.
     */
    @AfterViews
    void AfterViews() {
        setBackOn();
        setTopTitle("使用条款");
        // Links inside the terms open in this WebView rather than in a browser.
        wv_instructions.setWebViewClient(new WebViewClient());
        wv_instructions.loadUrl(UrlAdr.getBaseUrl80() + INSTRUCTIONS_PATH);
    }

    @Override
    public void onBackPressed() {
        // Back steps through pages opened from the terms before leaving the screen.
        if (wv_instructions != null && wv_instructions.canGoBack()) {
            wv_instructions.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (wv_instructions != null) {
            wv_instructions.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }
}
