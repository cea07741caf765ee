package com.rennevia.aihealthysleep.monitor.sleep.bean;

/**
 * An attachment as the common upload endpoint returns it (id, name, type, size, url). Chat
 * messages also build one locally for a file still being sent, with the local path as url and
 * the duration in seconds as timeLen.
 */
public class FileUploadInfo {
    int id;
    String fileName;
    String fileType;
    float fileSize;
    String url;
    int timeLen;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public float getFileSize() {
        return fileSize;
    }

    public void setFileSize(float fileSize) {
        this.fileSize = fileSize;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTimeLen() {
        return timeLen;
    }

    public void setTimeLen(int timeLen) {
        this.timeLen = timeLen;
    }

    @Override
    public String toString() {
        return "FileUploadInfo{" +
                "id=" + id +
                ", fileName='" + fileName + '\'' +
                ", fileType='" + fileType + '\'' +
                ", fileSize=" + fileSize +
                ", url='" + url + '\'' +
                ", timeLen=" + timeLen +
                '}';
    }
}
