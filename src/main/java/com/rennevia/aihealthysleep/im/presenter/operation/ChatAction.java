/*
 * Callbacks the chat screen implements: ChatInput calls the input actions (text, image, video,
 * voice start, end, cancel), and ChatPresenter reports sending state, failure codes, uploaded
 * files and loaded message lists.
 */
package com.rennevia.aihealthysleep.im.presenter.operation;

import com.rennevia.aihealthysleep.im.bean.Message;

import java.util.List;

public interface ChatAction {
    void sendText();

    void sendImage();

    void sendVideo();

    void onSending(Message message);

    void onSendMessageSuccess(Message message);

    void onSendMessageFail(Message message, int code);

    void startSendVoice();

    void endSendVoice();

    void cancelSendVoice();

    void onSendVoiceSuccess(Message message);

    void onFileSuccess(Message message);

    void showMessage(Message message);

    void showMessage(List<Message> list);

}
