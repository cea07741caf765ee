package com.rennevia.bean;

import java.util.List;

/**
 * 一个通用的用户请求返回
 *
 * @param <T>
 */
public class ResultList<T> extends Result<List<T>> {
    /**
     * Returns null both for a null list and an empty list. It also returns null when the first
     * element is null.
     */
    public T getFirstItem() {
        if (data == null) {
            return null;
        }
        List<T> list = data;
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public boolean isEmpty() {
        // A null list counts as empty, like a list with no elements.
        return data == null || data.isEmpty();
    }
}
