/*
 * Holds one entry of a message list and exposes it read-only through getters. Its int fields stay
 * 0 and its String fields stay null until they are assigned. The counts and h5Flag are returned
 * raw, with no range check or interpretation.
 */
package com.rennevia.aihealthysleep.main.db.requestInfo;

public class MessageListInfo {

    private int id;
    private String pic;
    private String description;
    private String type;

    /**
     * The unread and total message counts are independent ints; nothing here keeps unreadCounts at
     * or below msgCounts.
     */
    private int unreadCounts;
    private int msgCounts;
    private String target;
    private int h5Flag;
    private String title;


    public int getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public int getUnreadCounts() {
        return unreadCounts;
    }

    public int getMsgCounts() {
        return msgCounts;
    }

    public String getTarget() {
        return target;
    }

    public int getH5Flag() {
        return h5Flag;
    }

    public String getTitle() { return title; }

    @Override
    public String toString() {
        return "MessageListInfo{" +
                "id=" + id +
                ", pic='" + pic + '\'' +
                ", description='" + description + '\'' +
                ", type='" + type + '\'' +
                ", unreadCounts=" + unreadCounts +
                ", msgCounts=" + msgCounts +
                ", target='" + target + '\'' +
                ", h5Flag=" + h5Flag +
                '}';
    }
}
