package com.rennevia.bean;

/**
 * EventBus event for a failure, posted through ServerUtils.postError. It carries no data; the
 * event's type alone tells subscribers that an error happened.
 */
public class ErrorEvent {

    public ErrorEvent() {

    }
}
