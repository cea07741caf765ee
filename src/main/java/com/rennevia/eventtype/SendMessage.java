/*
 * Holds an integer message type for each instance, plus a static MSGUPDATA shared by all.
 */
package com.rennevia.eventtype;

public class SendMessage {

    public static int MSGUPDATA;

    public int msgtype;
    public SendMessage(int msgType){
        this.msgtype = msgType;
    }

    public SendMessage() {

    }
}
