package com.rennevia.aihealthysleep.main.activity;

import com.rennevia.aihealthysleep.R;
import com.rennevia.base.TopBaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/*
注销须知: the notes on what unregistering the account means; the text is in the layout.
 */
@EActivity(R.layout.activity_logout_tips)
public class LogoutTipsActivity extends TopBaseActivity {

    @AfterViews
    void AfterViews() {
        setBackOn();
        setTopTitle("注销须知");
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }
}
