package com.rennevia.aihealthysleep.im.activity;

/**
 * System messages: the session-less /rest/mobile/msg list (customerFlag 1), shown as a chat with
 * the SYS messages on the left.
 */
public class SysMsgActivity extends ChatBaseActivity {

    /**
     * Runs from the generated subclass once the layout is set.
     */
    void AfterViews() {
        setBackOn();
        setTopTitle("系统消息");
        initChat();
    }

    @Override
    protected int getCustomerFlag() {
        return 1;
    }

    @Override
    protected int getSessionId() {
        return 0;
    }

    @Override
    protected int getMsgUser() {
        return 0;
    }
}
