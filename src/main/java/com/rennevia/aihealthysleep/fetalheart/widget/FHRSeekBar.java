/*
 * Displays a player's progress without letting the user drag it: both constructors disable the
 * bar, and showProgress, the FHRMediaPlayerNew.IProgress callback, passes each value straight to
 * setProgress.
 */
package com.rennevia.aihealthysleep.fetalheart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.rennevia.aihealthysleep.fetalheart.tools.FHRMediaPlayerNew;

public class FHRSeekBar extends SeekBar implements FHRMediaPlayerNew.IProgress {

    public FHRSeekBar(Context context) {
        super(context);
        // 禁止FHRSeekBar滑动
        this.setEnabled(false);
    }

    public FHRSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 禁止FHRSeekBar滑动
        this.setEnabled(false);
    }

    @Override
    public void showProgress(int progress) {
        setProgress(progress);
    }
}
