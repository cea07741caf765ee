/*
 * Empty type with no fields or methods, so an instance carries only its class.
 */
package com.rennevia.eventtype;

public class CancelLoading {
}
