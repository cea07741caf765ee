/*
 * Shows web content in a WebView, taking the URL, the title and a hide-title flag from intent
 * extras. onCreate first configures the WebView and a chrome client in findViews, then getIntents
 * initialises the base WebView and either loads the URL at once or, for the two category titles,
 * fetches a category map from the server. After the fetch it loads the smallest category and adds
 * a menu for switching categories. Full-screen video is moved into mFrameLayout with a forced
 * landscape orientation. Back always closes the screen, and page script may call the two methods
 * marked for JavaScript.
 */
package com.rennevia.aihealthysleep;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.PopupMenu;

import com.rennevia.aihealthysleep.main.MainSerice;
import com.rennevia.aihealthysleep.main.db.bean.CommonWebExtra;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.PelvicfloorAssessActivity_;
import com.rennevia.base.WebViewActivity;
import com.rennevia.bean.Result;
import com.rennevia.net.NetManager;
import com.rennevia.net.ResultListener;
import com.rennevia.utils.L;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

//webview
public class CommonWebActivity extends WebViewActivity {
    /**
     * Base address from EXTRA_INFO; category pages append "&category=<id>" to it, so the extra
     * must already carry a query part.
     */
    protected String url;
    /**
     * Every load is posted here, so it runs on the main thread whichever thread the caller is on.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    public ProgressBar myProgressbar;
    public WebView webView;
    /**
     * Last URL reported finished by onLoadFinish.
     */
    public String loadUrls = "";
    public static final String EXTRA_INFO = "extra_info";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_VISIBILITY = "extra_visibility";
    public CommonWebExtra commonWebExtra;
    private static final String TAG = "CommonWebActivity";
    FrameLayout mFrameLayout;
    /**
     * Overwritten in getIntents by EXTRA_TITLE, which can be null.
     */
    private String title = "免责声明与隐私政策";
    PopupMenu menu;
    /**
     * Category id to name; replaced by the server data and then by its sorted copy, and menu
     * clicks are mapped back to ids by name text.
     */
    Map<Integer, String> Menu = new ArrayMap<>();
    /**
     * Category ids in ascending order; the first one is the page loaded initially, and the list is
     * cleared in onDestroy.
     */
    List<Integer> mKeylist = new ArrayList<>();
    boolean visibilityTitle = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before findViews, and findViews must run before getIntents because
        // afterView and the loads use webView.
        setContentView(R.layout.activity_common_web);
        findViews();
        getIntents();
    }

    protected void getIntents() {
        Intent intent = getIntent();
        url = intent.getStringExtra(EXTRA_INFO);
        title = intent.getStringExtra(EXTRA_TITLE);
        visibilityTitle = intent.getBooleanExtra(EXTRA_VISIBILITY, false);
        // The WebView is initialised before any category request can try to load a page into it.
        afterView();
        // "科普视频" (science videos) maps to code VIDEO and "常见问题" (FAQ) to code NEWS; any other
        // title takes the direct-load path in initViews.
        if (title != null && title.equals("科普视频")) {
            categoryList("VIDEO");
        } else if (title != null && title.equals("常见问题")) {
            categoryList("NEWS");
        }
        if (visibilityTitle) {
            GonetitleView();
        }
    }

    /*
     * 右菜单
     * */
    void showMenu(View v) {
        // The menu is rebuilt on each tap from the current names, in the map's key order.
        menu = new PopupMenu(CommonWebActivity.this, v);
        for (String i : Menu.values()) {
            menu.getMenu().add(i);
        }

        for (Integer i : Menu.keySet()) {
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                for (Map.Entry<Integer, String> entry : Menu.entrySet()) {
                    // Matched by item text, so if two categories share a name, the first id in key
                    // order is used.
                    if (menuItem.toString().equals(entry.getValue())) {
                        int key = entry.getKey();
                        // E.g. url "…/list?a=1" and key 3 give "…/list?a=1&category=3".
                        loadURL(url + "&category=" + key);
                        break;
                    }
                }

                return false;
            }
        });
        menu.show();
    }

    /**
     * Requests the categories for code; on error, the second message argument is shown as a toast.
     */
    public void categoryList(String code) {
        MainSerice api = NetManager.getInstence().getService(MainSerice.class);
        String url_ = "/rest/mobile/msg/categoryList";
        NetManager.handle(api.categoryList(code), url_, new ResultListener<Result<?>>() {
            @Override
            public void onError(String s, String s1) {
                ToastUtils.show(s1);
            }

            @Override
            public void onResult(String s, Result<?> result) {
                Log.e("@@@@@@", "===" + result.toString());
                // Only code 0 is handled; for the category titles, any other code leaves the page
                // unloaded, because initViews skips the direct load.
                if (result.code == 0) {
                    Menu = (Map<Integer, String>) result.data;
                    // With no categories, neither a page nor the menu icon appears.
                    if (Menu.size() <= 0) {
                        return;
                    }
                    // Ascending ids, e.g. {5:"B", 2:"A"} becomes {2:"A", 5:"B"}, so category 2
                    // loads first and the menu lists A before B.
                    Menu = sortMapByKey(Menu);
                    for (Map.Entry<Integer, String> entry : Menu.entrySet()) {
                        int key = entry.getKey();
                        mKeylist.add(key);
                    }
                    loadURL(url + "&category=" + mKeylist.get(0));
                    // The menu icon appears only after categories have arrived.
                    setRightIv(R.mipmap.liebiao, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMenu(v);
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keycodeBack = KeyEvent.KEYCODE_BACK; //4
        // A repeat count of 0 means a held key finishes the screen once, not on every repeat.
        if (event.getKeyCode() == keycodeBack && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            finish();
        }
        return super.dispatchKeyEvent(event);
    }

    /*
     * map排序
     * */
    public Map<Integer, String> sortMapByKey(Map<Integer, String> oriMap) {
        // Null or empty input gives null; categoryList has already returned on an empty map before
        // calling this.
        if (oriMap == null || oriMap.isEmpty()) {
            return null;
        }
        // The comparator follows Integer's natural ascending order.
        Map<Integer, String> sortedMap = new TreeMap<Integer, String>(new Comparator<Integer>() {
            @Override
            public int compare(Integer key1, Integer key2) {
                return key1.compareTo(key2);
            }
        });
        sortedMap.putAll(oriMap);
        return sortedMap;
    }

    @JavascriptInterface
    public void maladyInfoUpload() {
        PelvicfloorAssessActivity_.intent(this).treatmentTitle(R.string.pelvic_floor_option2).start();
        finish();
    }

    @JavascriptInterface
    public void Webfinish() {
        finish();
    }

    @Override
    protected boolean isNeedProgressbar() {
        return true;
    }

    /**
     * Base WebView setup must come before initViews starts any load.
     */
    protected void afterView() {
        super.initWebView();
        initViews();
    }

    protected String onJsCall(String jsString) {
        return null;
    }

    private void findViews() {
        setBackOn();
        webView = findViewById(R.id.webView);
        myProgressbar = findViewById(R.id.myProgressbar);
        mFrameLayout = findViewById(R.id.mFrameLayout);
        String UA = webView.getSettings().getUserAgentString();
        // Every request from this WebView carries " ;Client" appended to the default user agent.
        webView.getSettings().setUserAgentString(UA + " ;Client");
        WebSettings webSettings = webView.getSettings();
        //加载js代码
        webSettings.setJavaScriptEnabled(true);
        //js是否可以弹窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        webSettings.setAllowFileAccess(true);  //允许访问文件
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);  //不加载缓存内容
        // The later call wins, so the effective cache mode is LOAD_DEFAULT.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存模式
        MyWebChromeClient client = new MyWebChromeClient();
        webView.setWebChromeClient(client);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pairs with MyWebChromeClient: landscape during full-screen video adds the full-screen
        // window flag, and portrait removes it.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    private void initViews() {
        // For any title but the two category titles, the URL loads directly if present; the
        // category titles only set the title and wait for categoryList to load a page.
        if (title == null || (!title.equals("科普视频"))) {
            if (title == null || (!title.equals("常见问题"))) {
                if (!TextUtils.isEmpty(url)) {
                    loadURL();
                }
                if (!TextUtils.isEmpty(title)) {
                    setTopTitle(title);
                }
                return;
            }
        }

        setTopTitle(title);
    }

    protected void loadURL() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadUrl(url);
                Log.e("加载地址", url + "======");
            }
        });
    }

    /**
     * Loads the given URL, while the log line prints the base field url, not the argument.
     */
    protected void loadURL(final String url) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadUrl(url);
                Log.e("加载地址", CommonWebActivity.this.url + "======");
            }
        });
    }

    @Override
    protected WebView getWebView() {
        return webView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.e("onDestroy");
        if (webView != null) {
            // Child views are removed before destroy.
            webView.removeAllViews();
            webView.destroy();
        }
        mKeylist.clear();
    }

    /**
     * Allows one full-screen custom view at a time; mCustomView is non-null while it is shown.
     */
    private class MyWebChromeClient extends WebChromeClient {

        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // 如果已有全屏视图，立刻通知隐藏新视图
            if (mCustomView != null) {
                // A second request while one view is showing is dismissed at once.
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mFrameLayout.addView(mCustomView);
            mCustomViewCallback = callback;
            webView.setVisibility(View.GONE);
            // Landscape is requested here and portrait is restored in onHideCustomView.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            // The page is made visible again even when no custom view was showing.
            webView.setVisibility(View.VISIBLE);
            if (mCustomView == null) {
                return;
            }
            mCustomView.setVisibility(View.GONE);
            mFrameLayout.removeView(mCustomView);
            // The WebView is told the view was dismissed, then the field is cleared so the next
            // show request is accepted.
            mCustomViewCallback.onCustomViewHidden();
            mCustomView = null;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }
    }

    @Override
    protected ProgressBar getProgressBra() {
        return myProgressbar;
    }

    @Override
    protected void onLoadFinish(WebView view, String url) {

        loadUrls = url;
    }

    @Override
    protected boolean autoShowWebPageTitle() {
        // The page's own title is shown only when no title extra was given.
        return TextUtils.isEmpty(title);
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the superclass's back handling does not run; closing comes from
        // dispatchKeyEvent.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static File getSaveFile(Context context) {
        // Only builds the path pic.png in the app's internal files directory; no file is created.
        File file = new File(context.getFilesDir(), "pic.png");
        return file;
    }
}
