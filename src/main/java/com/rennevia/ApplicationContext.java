/*
 * Static holders written elsewhere; AppInfos reads application as its preferences context.
 */
package com.rennevia;

import android.app.Application;

/**
 * 这是各组件都需要的基础初始化内容
 * 如：取到全局Application对象和调试开关
 */
public class ApplicationContext {
    public static Application application;
    public static boolean debug;


}
