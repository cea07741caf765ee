package com.rennevia.aihealthysleep.im.activity;

import com.rennevia.aihealthysleep.aisleep.main.bean.ServiceInfo;

/**
 * Chat with one service-center contact (customer service or a consulting doctor). The session,
 * the flag that picks the endpoints and the recipient all come from the customerMsg extra.
 */
public class TypeMsgActivity extends ChatBaseActivity {
    ServiceInfo.CustomerMsg customerMsg;

    /**
     * Runs from the generated subclass once the layout is set; the chat list itself is bound by
     * ChatBaseActivity right after, before the first page can arrive.
     */
    void AfterViews() {
        setBackOn();
        setTopTitle(customerMsg.msgUserName);
        initChat();
    }

    @Override
    protected int getCustomerFlag() {
        return customerMsg.customerFlag;
    }

    @Override
    protected int getSessionId() {
        return customerMsg.sessionId;
    }

    @Override
    protected int getMsgUser() {
        return customerMsg.msgUser;
    }
}
