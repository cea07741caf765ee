/*
 * Static helpers that publish loading, message, error and arbitrary events on the default
 * EventBus. Subscribers elsewhere decide how to react, so callers signal the UI state without
 * holding a reference to any screen.
 */
package com.rennevia.help;

import com.rennevia.bean.ErrorEvent;
import com.rennevia.eventtype.CancelLoading;
import com.rennevia.eventtype.SendMessage;
import com.rennevia.eventtype.ShowLoading;

import org.greenrobot.eventbus.EventBus;

public class ServerUtils {


    private static final int REQUEST_TIMEOUT = 15 * 1000;//设置请求超时15秒钟

    private static final int REQUEST_REAL_TIME_SERVICE = 8 * 1000;


    public static void postLoading() {
        EventBus.getDefault().post(new ShowLoading());
    }


    public static void postLoading(String message) {
        EventBus.getDefault().post(new ShowLoading(message));
    }


    /**
     * The int is only carried inside SendMessage; subscribers give it its meaning.
     */
    public static void postMsg(int type) {
        EventBus.getDefault().post(new SendMessage(type));
    }


    public static void postCancelLoading() {
        EventBus.getDefault().post(new CancelLoading());
    }

    /**
     * 方法描述：   发送错误事件
     *
     * @param errorEvent:
     * @return: void
     */
    public static void postError(ErrorEvent errorEvent) {
        EventBus.getDefault().post(errorEvent);
    }

    /**
     * Posts any object; delivery reaches subscribers registered for that event's type.
     */
    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
