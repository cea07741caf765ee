/*
 * Shows the history record screen, setting the back button and title and opting out of the event
 * bus; the base class does the rest.
 */
package com.rennevia.aihealthysleep.oxygen;

import android.os.Bundle;

import com.rennevia.aihealthysleep.R;
import com.rennevia.base.TopBaseActivity;

/**
 * 血氧历史记录
 */
public class OxygenRecordActivity extends TopBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    void AfterViews() {
        setBackOn();
        setTopTitle(R.string.history_record);
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }
}
