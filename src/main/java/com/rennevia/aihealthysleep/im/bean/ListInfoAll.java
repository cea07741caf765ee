package com.rennevia.aihealthysleep.im.bean;

import java.util.List;

/**
 * One page of a paged list from the server: the page's records and the total count over all
 * pages. getRecords hands back the stored list itself, and null if the server sent none.
 */
public class ListInfoAll<T> {
    List<T> records;
    int total;

    public List<T> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }

    @Override
    public String toString() {
        return "ListInfoAll{" +
                "records=" + records +
                ", total=" + total +
                '}';
    }
}
