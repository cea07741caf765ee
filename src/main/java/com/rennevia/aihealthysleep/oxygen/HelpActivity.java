/*
 * Shows the help layout under the top bar, with a back control and the help title; it does not use
 * the event bus.
 */
package com.rennevia.aihealthysleep.oxygen;

import android.os.Bundle;

import com.rennevia.aihealthysleep.R;
import com.rennevia.base.TopBaseActivity;

/**
 * 帮助界面
 */
public class HelpActivity extends TopBaseActivity {

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        setBackOn();
        setTopTitle(getString(R.string.app__help));

    }
}
