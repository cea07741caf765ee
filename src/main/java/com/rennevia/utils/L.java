/*
 * Static wrapper over android.util.Log that drops every message while isDebug is false. The
 * one-argument overloads log under the fixed tag, and the others under the caller's tag.
 */
package com.rennevia.utils;

import android.util.Log;

public class L {
	/**
	 * The constructor throws, so the class is used only through its static methods.
	 */
	private L() {
		/* cannot be instantiated */
		throw new UnsupportedOperationException("cannot be instantiated");
	}
	
	private final static String TAG = "Remind";
	
	/**
	 * Public and mutable, so it can be switched directly or through setIsDebug; it starts true.
	 */
	public static boolean isDebug = true;// 是否需要打印bug，可以在application的onCreate函数里面初始化

	public static void setIsDebug(boolean isDebug) {
		L.isDebug = isDebug;
	}

	// 下面是默认tag的函数
	public static void i(String msg) {
		if (isDebug)
			Log.i(TAG, msg);
	}

	public static void d(String msg) {
		if (isDebug)
			Log.d(TAG, msg);
	}

	public static void e(String msg) {
		if (isDebug)
			Log.e(TAG, msg);
	}
	
	public static void v(String msg) {
		if (isDebug)
			Log.v(TAG, msg);
	}
	
	public static void w(String msg) {
		if (isDebug)
			Log.w(TAG, msg);
	}
	
	public static void e(String msg, Throwable tr) {
		if (isDebug)
			Log.e(TAG, msg, tr);
	}
	
	// 下面是传入自定义tag的函数
	public static void i(String tag, String msg) {
		if (isDebug)
			Log.i(tag, msg);
	}
	
	public static void d(String tag, String msg) {
		if (isDebug)
			Log.i(tag, msg);
	}
	
	public static void e(String tag, String msg) {
		if (isDebug)
			Log.e(tag, msg);
	}
	
	public static void v(String tag, String msg) {
		if (isDebug)
			Log.i(tag, msg);
	}
	
	public static void w(String tag, String msg) {
		if (isDebug)
			Log.w(tag, msg);
	}
	
}
