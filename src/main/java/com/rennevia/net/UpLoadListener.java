package com.rennevia.net;

/**
 * Reports upload progress as bytes sent so far against total bytes.
 */
public interface UpLoadListener {
    /**
     *
     * @param done 已经上传的字节数
     * @param total 总字节数
     */
    void onProgress(long done, long total);
}
