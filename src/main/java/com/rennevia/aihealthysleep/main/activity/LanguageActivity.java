package com.rennevia.aihealthysleep.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.AiMainActivity_;
import com.rennevia.aihealthysleep.main.adapter.MyLanguageAdapter;
import com.rennevia.base.TopBaseActivity;
import com.rennevia.bean.Constant;
import com.hjq.language.MultiLanguages;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import java.util.Locale;

/*
语言切换
 */
@EActivity(R.layout.activity_language)
public class LanguageActivity extends TopBaseActivity {
    /**
     * One locale per row of the language_option array, in the same order: 简体中文, English,
     * Français.
     */
    private static final Locale[] LOCALES = {Locale.CHINA, Locale.ENGLISH, Locale.FRENCH};

    @ViewById
    ListView lv_language;

    MyLanguageAdapter mAdapter;

    @AfterViews
    void AfterViews() {
        setBackOn();
        setTopTitle("语言");
        mAdapter = new MyLanguageAdapter(this);
        mAdapter.setThisPosition(getLanguagePosition(MultiLanguages.getAppLanguage()));
        lv_language.setAdapter(mAdapter);
        setRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchLanguage(LOCALES[mAdapter.getThisPosition()]);
            }
        });
    }

    /**
     * Row of the given language; a language not on the list marks the first row (Chinese), the
     * language MyApp falls back to.
     */
    static int getLanguagePosition(Locale locale) {
        for (int i = 0; i < LOCALES.length; i++) {
            if (LOCALES[i].getLanguage().equals(locale.getLanguage())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Tapping a row only marks it; the choice is applied by 保存.
     */
    @ItemClick
    void lv_language(int position) {
        mAdapter.setThisPosition(position);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the choice, tells the running main screen to close its monitoring, then restarts the
     * task on the home screen so every screen is rebuilt in the new language. The language already
     * shown is only kept as the choice, without a restart.
     */
    void switchLanguage(Locale locale) {
        boolean changed = !locale.getLanguage().equals(MultiLanguages.getAppLanguage().getLanguage());
        MultiLanguages.setAppLanguage(this, locale);
        if (!changed) {
            finish();
            return;
        }
        Intent intent = new Intent(Constant.LANGUAGE_SWITCHING_CLOSE);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        changeAppLanguage(locale, AiMainActivity_.class);
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }
}
