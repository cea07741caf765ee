/*
 * Shows a web page in a JavaScript-enabled WebView, taking its URL and title from Intent extras,
 * with fullscreen video support and two methods annotated for page scripts. onCreate first runs
 * findViews to configure the WebView, then getIntents reads the extras and calls afterView.
 * afterView sets up the base class and loads the URL directly unless the title names one of the
 * two category pages. For those pages, categoryList fetches a category id-to-name map, sorts it by
 * id and loads the URL with the smallest id appended; showMenu reloads with another category.
 * Every load is posted through handler.
 */
package com.rennevia.aihealthysleep.aisleep.main;

import android.annotation.SuppressLint;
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

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.MainSerice;
import com.rennevia.aihealthysleep.main.db.bean.CommonWebExtra;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.PelvicfloorAssessActivity_;
import com.rennevia.base.WebViewUntitledActivity;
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
import java.util.stream.Collectors;

/**
 * The lint suppression covers the setJavaScriptEnabled(true) call in findViews.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ComWebUntitledActivity extends WebViewUntitledActivity {
	/**
	 * Carries the page URL; a category page appends "&category=" to it, so it must already hold a
	 * query string.
	 */
	public static final String	EXTRA_INFO			= "extra_info";

	/**
	 * Carries the title; it selects category mode and whether the base class shows the page's own
	 * title.
	 */
	public static final String	EXTRA_TITLE			= "extra_title";

	public static final String	EXTRA_VISIBILITY	= "extra_visibility";

	FrameLayout					mFrameLayout;

	/**
	 * WebView calls belong on the UI thread, so posting loads here keeps loadURL usable from any
	 * caller, including the network callback.
	 */
	protected final Handler		handler				= new Handler(Looper.getMainLooper());

	protected String			url;

	/**
	 * Set by onLoadFinish to the last URL that finished loading.
	 */
	public String				loadUrls			= "";

	private static final String	TAG					= "ComWebUntitledActivity";

	public WebView				webView;

	public CommonWebExtra		commonWebExtra;

	public ProgressBar			myProgressbar;

	/**
	 * Replaced in getIntents; it becomes null if the extra is absent.
	 */
	private String				title				= "免责声明与隐私政策";

	PopupMenu					menu;

	/**
	 * Category id to display name, replaced by the server data and then by its sorted TreeMap
	 * copy.
	 */
	Map<Integer, String> Menu = new ArrayMap<Integer, String>();

	/**
	 * Category ids in ascending order; the first one picks the initial page. Entries are appended,
	 * not replaced, on each categoryList success.
	 */
	List<Integer> mKeylist = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_web);

		findViews();
		getIntents();
	}

	protected void getIntents() {
		Intent mIntent = getIntent();
		url = mIntent.getStringExtra(ComWebUntitledActivity.EXTRA_INFO);
		title = mIntent.getStringExtra(EXTRA_TITLE);
		// This runs before categoryList so that initViews sees the title and skips the direct load
		// for the two category pages.
		afterView();
		if (title != null && title.equals("科普视频")) {
			categoryList("VIDEO");
		} else if (title != null && title.equals("常见问题")) {
			categoryList("NEWS");
		}
	}

	void showMenu(View view) {
		menu = new PopupMenu(this, view);
		for (String name : Menu.values()) {
			menu.getMenu().add(name);
		}
		for (Integer i : Menu.keySet()) {//遍历

		}
		menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				// Inverts Menu to map name to id for the tapped item; two categories with the same
				// name make toMap throw IllegalStateException.
				Map<String, Integer> MenukeyMap = Menu.entrySet().stream().collect(Collectors.toMap(Map.Entry::getValue, Map.Entry::getKey));
				int category = MenukeyMap.get(menuItem.toString());
				// For example, a url ending "?a=1" with category 3 loads "?a=1&category=3".
				String url1 = url + "&category=" + category;
				loadURL(url1);
				return false;
			}
		});
		menu.show();
	}

	public void categoryList(String type) {
		NetManager.handle(NetManager.getInstence().getService(MainSerice.class).categoryList(type), "/rest/mobile/msg/categoryList", new ResultListener<Result<?>>() {
			@Override
			public void onResult(String tag, Result<?> result) {
				Log.e("@@@@@@", "===" + result.toString());
				if (result.code == 0) {
					// The response data is cast unchecked to the map type.
					Menu = (Map<Integer, String>) result.data;
					// This check comes before sorting because sortMapByKey returns null for an
					// empty map; in that case no page loads.
					if (Menu.size() <= 0)
						return;
					Menu = sortMapByKey(Menu);
					// Values of the TreeMap iterate in key order, so {2:"B",1:"A"} yields mKeylist
					// [1,2].
					for (String name : Menu.values()) {//遍历
						Map<String, Integer> MenukeyMap = Menu.entrySet().stream().collect(Collectors.toMap(Map.Entry::getValue, Map.Entry::getKey));
						int category = MenukeyMap.get(name);
						mKeylist.add(category);
					}

					// The initial load uses the smallest category id.
					String url1 = url + "&category=" + mKeylist.get(0);
					loadURL(url1);

				}
			}

			@Override
			public void onError(String code, String msg) {
				ToastUtils.show(msg);
			}
		});
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The first back press finishes the screen; later repeats of the same key are ignored
		// here.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			finish();
		}
		return super.dispatchKeyEvent(event);
	}

	public Map<Integer, String> sortMapByKey(Map<Integer, String> holdMap) {
		// Returns null for null or empty input, so callers must check size first.
		if (holdMap == null || holdMap.isEmpty()) {
			return null;
		}
		// The comparator gives ascending Integer order; a null key would throw
		// NullPointerException.
		Map<Integer, String> tempMap = new TreeMap<Integer, String>(new Comparator<Integer>() {
			@Override
			public int compare(Integer o1, Integer o2) {
				return o1.compareTo(o2);
			}
		});
		tempMap.putAll(holdMap);
		return tempMap;
	}

	/**
	 * 疾病信息录入
	 */
	@JavascriptInterface
	public void maladyInfoUpload() {
		// Opens the assessment screen with the treatment title resource and closes this page.
		PelvicfloorAssessActivity_.intent(this).treatmentTitle(R.string.pelvic_floor_option2).start();
		finish();
	}

	@JavascriptInterface
	public void Webfinish() {
		finish();
	}

	protected void afterView() {
		// The base class setup must run before initViews loads anything.
		super.initWebView();
		initViews();
	}

	private void findViews() {
		// This must run before getIntents, because getWebView and getProgressBra return these
		// fields during base setup.
		webView = (WebView) findViewById(R.id.webView);
		myProgressbar = (ProgressBar) findViewById(R.id.myProgressbar);
		//全屏播放
		mFrameLayout = (FrameLayout) findViewById(R.id.mFrameLayout);

		String ua = webView.getSettings().getUserAgentString();
		// Appends a marker to the default user agent sent with every request from this WebView.
		webView.getSettings().setUserAgentString(ua + " ;Client");

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许弹窗
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setAllowFileAccess(true);
		// 设置支持带有Viewport的页面并且缩放到最小
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);//是否使用viewport 这里根据需求说
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
		// This later call overrides LOAD_NO_CACHE, so LOAD_DEFAULT is the mode in effect.
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//缓存模式如下：

		//		LOAD_CACHE_ONLY：不使用网络，只读取本地缓存数据
		//		LOAD_DEFAULT：（默认）根据cache-control决定是否从网络上取数据。
		//		LOAD_NO_CACHE：不使用缓存，只从网络获取数据.
		//		LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
		MyWebChromeClient mMyWebChromeClient = new MyWebChromeClient();

		webView.setWebChromeClient(mMyWebChromeClient);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Works with the orientation requests in MyWebChromeClient: landscape shows fullscreen
		// video without the status bar, and portrait brings it back.
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			//翻转为竖直
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			//翻转为横屏
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			break;
		}
	}

	/**
	 * Moves a page's fullscreen video view into mFrameLayout and restores the WebView when it
	 * ends.
	 */
	private class MyWebChromeClient extends WebChromeClient {

		private View mCustomView;

		private CustomViewCallback mCustomViewCallback;

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			super.onShowCustomView(view, callback);
			//已在全屏中
			if (mCustomView != null) {
				// A second request while one view is showing is rejected at once.
				callback.onCustomViewHidden();
				return;
			}
			//WebView方式播放  进入全屏
			mCustomView = view;
			mFrameLayout.addView(mCustomView);

			mCustomViewCallback = callback;

			// Hides the page so that the custom view in mFrameLayout fills the screen.
			webView.setVisibility(View.GONE);

			//设置屏幕为横屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		@Override
		public void onHideCustomView() {
			// The WebView is made visible even when no custom view is showing.
			webView.setVisibility(View.VISIBLE);
			if (mCustomView == null) {
				return;
			}
			//还原屏幕方向
			mCustomView.setVisibility(View.GONE);
			mFrameLayout.removeView(mCustomView);
			// The callback is notified after removal; clearing mCustomView then lets the next
			// onShowCustomView through.
			mCustomViewCallback.onCustomViewHidden();
			mCustomView = null;
			//设置屏幕为正方向
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			super.onHideCustomView();
		}

	}

	private void initViews() {
		// 这两类页面在分类列表返回后再加载
		if (title != null && title.equals("科普视频")) {
			return;
		} else if (title != null && title.equals("常见问题")) {
			return;
		}

		// An empty or null url loads nothing.
		if (!TextUtils.isEmpty(url)) {
			loadURL();
		}

		if (!TextUtils.isEmpty(title)) {
		}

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
	 * Loads the given URL, such as one with a category, while leaving the url field unchanged.
	 */
	protected void loadURL(final String murl) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				loadUrl(murl);
				Log.e("加载地址", url + "======");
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
		// Removes child views before destroy so that the WebView releases them.
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();
		}

		if (mKeylist != null && mKeylist.size() > 0) {
			mKeylist.clear();
		}
	}

	@Override
	protected ProgressBar getProgressBra() {
		return myProgressbar;
	}

	@Override
	protected boolean isNeedProgressbar() {
		// Makes the base class drive myProgressbar during loads.
		return true;
	}

	@Override
	protected void onLoadFinish(WebView view, String url) {
		this.loadUrls = url;
	}

	protected String onJsCall(String arg) {
		return null;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Consumes back so the base class does not also act on it; dispatchKeyEvent has already
		// called finish.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public static File getSaveFile(Context context) {
		// Only builds the path "pic.png" in the app's internal files directory; no file is created
		// here.
		File file = new File(context.getFilesDir(), "pic.png");
		return file;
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
}
