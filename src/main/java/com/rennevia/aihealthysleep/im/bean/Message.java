package com.rennevia.aihealthysleep.im.bean;

import com.rennevia.aihealthysleep.monitor.sleep.bean.FileUploadInfo;

import java.util.List;

/**
 * One chat message, as the msgList endpoints return it and as the postMsg endpoints take it
 * (Gson names are the field names). messageType is one of the MessageFactory types; userType
 * SYS or DOCTOR marks the other side, anything else the current user. content holds the text, or
 * the address (a local path before upload) of the image, voice or video.
 */
public class Message {
    private int sessionId;
    public int recvUserId;
    private String messageType;
    private String content;
    private int timeLen;
    private String userType;
    private String viewName;
    private String avatar;
    /**
     * The uploaded attachment sent with a new file message.
     */
    private FileUploadInfo file;
    /**
     * The attachments a received message carries.
     */
    private List<FileUploadInfo> files;

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public void setRecvUserId(int recvUserId) {
        this.recvUserId = recvUserId;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTimeLen() {
        return timeLen;
    }

    public void setTimeLen(int timeLen) {
        this.timeLen = timeLen;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getViewName() {
        return viewName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setFile(FileUploadInfo file) {
        this.file = file;
    }

    public List<FileUploadInfo> getFiles() {
        return files;
    }

    @Override
    public String toString() {
        return "Message{" +
                "sessionId=" + sessionId +
                ", recvUserId=" + recvUserId +
                ", messageType='" + messageType + '\'' +
                ", content='" + content + '\'' +
                ", timeLen=" + timeLen +
                ", userType='" + userType + '\'' +
                ", viewName='" + viewName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", file=" + file +
                ", files=" + files +
                '}';
    }
}
