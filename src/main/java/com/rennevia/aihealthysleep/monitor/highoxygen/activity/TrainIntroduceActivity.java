/*
 * Shows a static screen with a back button and a fixed title; AfterViews runs once
 * TrainIntroduceActivity_ has set the layout.
 */
package com.rennevia.aihealthysleep.monitor.highoxygen.activity;

import android.os.Bundle;

import com.rennevia.base.TopBaseActivity;

public class TrainIntroduceActivity extends TopBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    void AfterViews() {
        setBackOn();
        setTopTitle("高原呼吸训练");
    }


    @Override
    public boolean isNeedEventBus() {
        return false;
    }
}
