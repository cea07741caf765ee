/*
 * Plays back a saved fetal heart rate recording, keeping the chart, text readouts, seek bar and
 * audio player in step. Loaded heart rate samples drive the timer, the scroll position and the
 * audio seek position. Each timer tick advances a shared sample index, mDataPosition, by one, and
 * the seek bar and player both use 1000 progress units per sample. Dragging the chart cancels the
 * timer and moves the index. Releasing the drag either seeks or restarts playback, or stops it
 * when the drag ends at the end. The player is created lazily and set back to null whenever it is
 * released.
 */
package com.rennevia.aihealthysleep.fetalheart;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.fetalheart.tools.FHRMediaPlayerNew;
import com.rennevia.aihealthysleep.fetalheart.widget.FHRSeekBar;
import com.rennevia.aihealthysleep.main.db.bean.FetalRecord;
import com.rennevia.aihealthysleep.main.db.bean.FhrData;
import com.rennevia.aihealthysleep.utils.FileTools;
import com.rennevia.base.TopBaseActivity;
import com.rennevia.fhrchart.view.ADFetalHeartPlayChart;
import com.rennevia.fhrchart.view.FHRAndTocoPlayChartView;
import com.rennevia.fhrchart.view.FetalRecords;
import com.rennevia.fhrchart.view.ScrollListener;
import com.rennevia.help.RecordTimeCreater;
import com.rennevia.help.TimeScheduleCallBack;
import com.rennevia.utils.timeutils.TimeHelp;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class FhrRecordPlayActivity extends TopBaseActivity {


    FhrData mFhrData;

    FHRSeekBar sbProgress;
    TextView tv_fhrValue;
    TextView tv_fetalCount;
    TextView tv_TotalTime;
    TextView tv_NowTime;
    TextView tv_time;
    TextView tv_play;
    ADFetalHeartPlayChart adFetalHeartPlayChart;
    /**
     * Filled by getData and left null when the file is missing or empty, so several handlers
     * return early while it is null.
     */
    private ArrayList<Integer> fhrdata;    //从记录文件中读取的一维数组FHR
    RecordTimeCreater mRecordTimeCreater;
    private FHRAndTocoPlayChartView chartView;
    private HorizontalScrollView scroll;
    private ArrayList<FetalRecords> movelist;
    /**
     * Index of the next sample to show, from 0 up to fhrdata.size(). Reaching size() means
     * playback has finished.
     */
    private int mDataPosition = 0;


    /**
     * Seek bar maximum and player length in progress units, that is fhrdata.size() * 1000, and set
     * in initPlay.
     */
    private int maxProgress = 0;


    private FHRMediaPlayerNew fhrMediaPlayerNew = null;

    /**
     * Start position handed to each new player, in the same 1000-per-sample units.
     */
    int audioProgress = 0;

    @Override
    public boolean isNeedEventBus() {
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The timer callback feeds on5SecondArrival, which is the single place where mDataPosition
        // advances during playback.
        mRecordTimeCreater = new RecordTimeCreater();
        mRecordTimeCreater.setTimeScheduleCallBack(new TimeScheduleCallBack() {
            @Override
            public void run() {
                on5SecondArrival();
            }
        });
    }


    /**
     * Once the index reaches the sample count, it stops the audio without moving it on. Otherwise
     * it shows the current sample, then advances, so the seek bar ends at index * 1000. For
     * example, index 4 becomes 5, giving progress 5000.
     */
    void on5SecondArrival() {
        if (mDataPosition >= fhrdata.size()) {
            stopAudio();
            return;
        }
        changeUi5Seconds(mDataPosition);

        mDataPosition++;
        sbProgress.showProgress(mDataPosition * 1000);

    }

    /**
     * Because mDataPosition is zeroed first, the index, audioProgress and seek bar all end at 0,
     * so initPlay builds a new player that starts from the beginning.
     */
    void RestartPay() {
        mDataPosition = 0;
        mRecordTimeCreater.cancelTimer();
        mDataPosition = fhrdata.size() * mDataPosition;
        showUiText(mDataPosition);
        audioProgress = maxProgress * mDataPosition;
        sbProgress.showProgress(audioProgress);

        changeUi5Seconds(mDataPosition);
        setPlayButtonUi(true);
        initPlay();
    }


    void changeUi5Seconds(int dataPosition) {
        scrollInPlaying(dataPosition);
        showUiText(dataPosition);
    }


    /**
     * Turns a sample index into a horizontal pixel offset using the chart's per-sample width,
     * rounded up. For example, index 10 with getPerX 2.5 scrolls to x = 25.
     */
    private void scrollInPlaying(int dataPosition) {
        float xLocation = (float) Math.ceil(dataPosition * chartView.getPerX());
        scroll.scrollTo((int) xLocation, scroll.getScrollY());
    }

    /**
     * Only the player is stopped here, not released. The timer is not cancelled either, so
     * on5SecondArrival can return here again on later ticks.
     */
    private void stopAudio() {
        if (fhrMediaPlayerNew != null) {
            fhrMediaPlayerNew.stop(false);
        }

        setPlayButtonUi(false);
    }


    public void onBackPressed() {
        super.onBackPressed();
        sendBroadcast(new Intent("now_history").putExtra("history", false));
    }


    void AfterViews() {
        // The back arrow goes through onBackPressed, which also sends the "now_history" broadcast
        // with false.
        setBackOn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                sendBroadcast(new Intent("now_history").putExtra("history", false));
            }
        });
        setTopTitle(R.string.fhr_title);
        setRightIv(R.mipmap.nav_ic_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FetalHeartShareActivity_.intent(FhrRecordPlayActivity.this).mFhrData(mFhrData).start();
            }
        });


        chartView = adFetalHeartPlayChart.getPlayChartView();
        chartView.setFetalMoveBitmap(R.mipmap.ic_count);

        scroll = adFetalHeartPlayChart.getHorizontalView();
        tv_TotalTime.setText(mFhrData.timeLong);
        tv_time.setText(TimeHelp.parseTimeString(mFhrData.StartTime));
        tv_fetalCount.setText(mFhrData.fetal_move_count + "");


        // getData needs chartView set just above, because it adds data straight to the chart.
        getData();


        adFetalHeartPlayChart.setScrollListener(new ScrollListener() {
            @Override
            public void onScroll(float value) {
                // A drag turns the scroll fraction into a sample index. For example, a 0.25
                // fraction of 200 samples gives index 50. While the finger moves, the timer is
                // cancelled and only the readouts update.
                if (fhrdata == null) {
                    return;
                }
                mRecordTimeCreater.cancelTimer();
                mDataPosition = (int) (fhrdata.size() * value);
                showUiText(mDataPosition);


            }

            @Override
            public void onScrollStop(float value) {
                if (fhrdata == null) {
                    return;
                }
                mDataPosition = (int) (fhrdata.size() * value);
                showUiText(mDataPosition);

                audioProgress = mDataPosition * 1000;
                sbProgress.showProgress(audioProgress);

                // A release counts as reaching the end when the index hits the sample count or the
                // fraction passes (size-1)/size. With 100 samples, 0.995 is past 0.99, so the end
                // branch runs.
                if (!((mDataPosition >= fhrdata.size()) || value > (fhrdata.size() - 1.0f) / fhrdata.size())) {
                    if (fhrdata.size() == 0) {
                        return;
                    }
                    if (fhrMediaPlayerNew != null) {
                        // A playing player resumes ticking and seeks. A paused player keeps its
                        // paused state and does not seek.
                        if (mDataPosition < fhrdata.size() && fhrMediaPlayerNew.isPlaying()) {
                            mRecordTimeCreater.initTimer();
                            fhrMediaPlayerNew.seekTo(audioProgress);
                        }
                    } else {
                        // With no player, for example after release at the end, a new one is built
                        // that starts at audioProgress.
                        setPlayButtonUi(true);
                        initPlay();
                    }

                } else {
                    // Sets the index to the end so that a later play click goes through
                    // RestartPay.
                    mDataPosition = fhrdata.size();
                    release();
                    setPlayButtonUi(false);

                }
            }
        });


    }


    void initMedialPlayer() {
        setPlayButtonUi(true);
        // A player is built only when a wav path exists and samples were parsed. The button shows
        // "playing" even when neither is true.
        if (mFhrData.wavFilepath.length() > 0 && fhrdata != null) {
            initPlay();
        }


    }


    /**
     * Play/pause click handler. A selected button means the UI shows "paused", so a click resumes,
     * or restarts when the index is already at the end.
     */
    void tv_play() {
        if (mFhrData.wavFilepath.length() <= 0 || fhrdata == null) {
            ToastUtils.show(getString(R.string.fhr_file_missing));
            return;
        }
        File file = new File(mFhrData.wavFilepath);
        if (!file.exists()) {

            ToastUtils.show(getString(R.string.fhr_file_missing));
            return;
        }
        if (tv_play.isSelected()) {
            if (mDataPosition >= fhrdata.size()) {
                RestartPay();
            } else {
                if (fhrMediaPlayerNew != null)
                    fhrMediaPlayerNew.start();
                mRecordTimeCreater.initTimer();
                setPlayButtonUi(true);
            }

        } else {

            if (fhrMediaPlayerNew == null) {
                return;
            }


            mRecordTimeCreater.cancelTimer();
            fhrMediaPlayerNew.pause();
            setPlayButtonUi(false);

        }
    }

    /**
     * Selection is the inverse of isPlay, and tv_play reads that flag to decide between resuming
     * and pausing.
     */
    private void setPlayButtonUi(boolean isPlay) {
        tv_play.setSelected(!isPlay);
        tv_play.setCompoundDrawablesWithIntrinsicBounds(isPlay ? R.mipmap.ic_play_s : R.mipmap.ic_pause, 0, 0, 0);
    }


    /**
     * Shows the sample just before the index, because the index has already been advanced past the
     * one that was last shown. For example, with 120 samples, index 5 shows fhrdata[4] with time
     * 5, and index 130 shows fhrdata[119] with time 120. Index 0 shows fhrdata[0].
     */
    public void showUiText(int dataPosition) {
        if (fhrdata.size() < 1) {
            return;
        }

        int showTimePosition = dataPosition;
        if (dataPosition >= fhrdata.size()) {
            showTimePosition = fhrdata.size();
            dataPosition = fhrdata.size() - 1;
        } else if (dataPosition > 0) {
            dataPosition--;
        }
        Integer data = fhrdata.get(dataPosition);
        tv_fhrValue.setText(data + "");
        showTimeText(showTimePosition);

    }

    void showTimeText(int showTimePosition) {

        tv_NowTime.setText(mRecordTimeCreater.getTimeString(showTimePosition));
    }

    void getData() {
        // The FHR file holds a JSON array of integers. Fetal movement times come from the record's
        // own JSON field. The "now_history" true broadcast is sent only after both have loaded.
        if (FileTools.isFileEXISTS(mFhrData.FhrFilePath)) {
            String json = FileTools.ReadJsonFile(mFhrData.FhrFilePath);
            if (TextUtils.isEmpty(json)) {
                ToastUtils.show(getString(R.string.sleep_watch_data_exception));
                return;
            }
            fhrdata = gson.fromJson(json, new TypeToken<ArrayList<Integer>>() {
            }.getType());
            movelist = gson.fromJson(mFhrData.fetal_move_time, new TypeToken<ArrayList<FetalRecord>>() {
            }.getType());
            chartView.addData(fhrdata, null);
            chartView.addFetalMoveData(movelist);
            sendBroadcast(new Intent("now_history").putExtra("history", true));
            initMedialPlayer();
        } else {
            ToastUtils.show(getString(R.string.fhr_file_missing));
        }

    }

    private void initPlay() {
        // Each sample spans 1000 progress units, so 120 samples give a maximum of 120000. The
        // player starts at audioProgress and releases itself when it completes.
        maxProgress = fhrdata.size() * 1000;
        sbProgress.setMax(maxProgress);
        fhrMediaPlayerNew = new FHRMediaPlayerNew(audioProgress, maxProgress, mFhrData.wavFilepath, new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                release();
            }
        });
        mRecordTimeCreater.initTimer();
    }

    /**
     * Sets the player to null so that other handlers can tell that no player exists and build a
     * new one where they need it.
     */
    private void release() {
        if (fhrMediaPlayerNew != null) {
            if (fhrMediaPlayerNew.isPlaying())
                fhrMediaPlayerNew.stop(false);
            fhrMediaPlayerNew.release();
            System.gc();
            fhrMediaPlayerNew = null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled before the player is released, so no tick fires after the player
        // is gone.
        mRecordTimeCreater.cancelTimer();
        release();
    }
}
