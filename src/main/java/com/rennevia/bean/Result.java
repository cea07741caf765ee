/*
 * A response holding a typed payload plus a method and a message, next to the inherited code.
 * isEmpty treats only a null payload as empty.
 */
package com.rennevia.bean;

/**
 * 一个通用的用户请求返回
 *
 * @param <T>
 */
public class Result<T> extends Info {
    public T data;
    public String method;
    public String msg;

    public T getSingleItem() {
        return data;
    }

    @Override
    public String toString() {
        return "Result{" +
                "code=" + code +
                " ,data=" + data +
                ", method='" + method + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }

    public boolean isEmpty() {
        return data == null;
    }
}
