/*
 * Receives the absolute path of a finished recording file.
 */
package com.rennevia.oximeter;

/**
 * 录音完成回调
 */
public interface FinishCallback {
    void onFinish(String filePath);
}
