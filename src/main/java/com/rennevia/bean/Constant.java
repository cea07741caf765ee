/*
 * Holds one public string constant for other code to share.
 */
package com.rennevia.bean;

public class Constant {
    public static final String LANGUAGE_SWITCHING_CLOSE = "language_switching_close";
}
