package com.rennevia.aihealthysleep.im.bean;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * One image for the full-screen preview: its address (URL or local path).
 */
public class ImgInfo implements IThumbViewInfo {
    private String url;

    public ImgInfo(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
