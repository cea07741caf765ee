/*
 * Maps a Message to the BaseMessage subclass that renders it, chosen by its message type string.
 * The private constructor leaves only the static members for use.
 */
package com.rennevia.aihealthysleep.im.bean;

import com.rennevia.aihealthysleep.im.bean.message.BaseMessage;
import com.rennevia.aihealthysleep.im.bean.message.ImageMessage;
import com.rennevia.aihealthysleep.im.bean.message.TextMessage;
import com.rennevia.aihealthysleep.im.bean.message.VideoMessage;
import com.rennevia.aihealthysleep.im.bean.message.VoiceMessage;

public class MessageFactory {
    public static final String TXT = "TXT";
    public static final String AUDIO = "AUDIO";
    public static final String IMAGE = "IMAGE";
    public static final String VIDEO = "VIDEO";

    private MessageFactory() {
    }

    /**
     * Returns null for a null message and for any type other than the four constants, so callers
     * must handle null. Example: type "IMAGE" yields an ImageMessage wrapping the same Message.
     */
    public static BaseMessage getMessage(Message message) {

        if (message == null) {
            return null;
        }

        BaseMessage baseMessage = null;

        // A null type string makes this string switch throw NullPointerException, unlike a null
        // message.
        switch (message.getMessageType()) {
            case TXT:
                baseMessage = new TextMessage(message);
                break;
            case AUDIO:
                baseMessage = new VoiceMessage(message);
                break;
            case IMAGE:
                baseMessage = new ImageMessage(message);
                break;
            case VIDEO:
                baseMessage = new VideoMessage(message);
                break;
            default:

                break;
        }

        return baseMessage;
    }


}
