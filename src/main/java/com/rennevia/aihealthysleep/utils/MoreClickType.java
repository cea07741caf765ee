/*
 * Defines two distinct int codes, one marking an image action and one marking a video action.
 */
package com.rennevia.aihealthysleep.utils;

/**
 * 其他功能 标识
 */

public class MoreClickType {

    public final static int IMG=10001;
    public final static int VIDEO=10002;




}
