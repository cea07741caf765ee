/*
 * Holds a type code, an image id and a label; outside code must build it through the
 * three-argument constructor.
 */
package com.rennevia.aihealthysleep.im.bean;

public class MoreClickBean {
    public int type;
    public int imgId;
    public String text;

    private MoreClickBean() {

    }

    public MoreClickBean(int type, int imgId, String text) {
        this.type = type;
        this.imgId = imgId;
        this.text = text;
    }
}
