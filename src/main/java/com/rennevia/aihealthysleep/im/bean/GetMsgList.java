/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.rennevia.aihealthysleep.im.bean;

public class GetMsgList {
}
