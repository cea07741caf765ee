/*
 * Holds the four cell texts of one table row; the fields are public, each has a setter but no
 * getter, and unset cells stay null.
 */
package com.rennevia.aihealthysleep.monitor.sleep.bean;

/**
 * One row of the four-column blood oxygen table shown by OxyContextAdapter.
 */
public class OxygenContext {
    public String context1;
    public String context2;
    public String context3;
    public String context4;

    public void setContext1(String context1) {
        this.context1 = context1;
    }

    public void setContext2(String context2) {
        this.context2 = context2;
    }

    public void setContext3(String context3) {
        this.context3 = context3;
    }

    public void setContext4(String context4) {
        this.context4 = context4;
    }
}
