/*
 * A base response carrying only an integer code, which Result extends.
 */
package com.rennevia.bean;

/**
 * 一个基本的请求返回
 */
public class Info {
    public int code;
}
