/*
 * Compound input bar for a chat screen, holding a text field and send button, a voice toggle with
 * a hold-to-talk button, and a grid panel offering image and video. After the attrs constructor
 * inflates the layout, initView(activity) must run to bind the views and listeners, and
 * setmChatAction must be set before any tap, because every user action is forwarded to it. A
 * single inputMode (TEXT, VOICE, MORE or NONE) drives the bar through updateView and then
 * showInputMode, which decides between opening the keyboard and showing the panel. The panel is
 * always sized to the saved keyboard height, so it takes the keyboard's place. Voice needs the
 * audio permission and image or video need storage; when one is missing, the bar requests it and
 * shows an explanation dialog.
 */
package com.rennevia.aihealthysleep.im.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.im.adapter.MoreClickAdapter;
import com.rennevia.aihealthysleep.im.bean.MoreClickBean;
import com.rennevia.aihealthysleep.im.presenter.operation.ChatAction;
import com.rennevia.aihealthysleep.share.PermissionsUseDialog;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.help.ScreenUtils;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * It is registered as the click listener for add, send and voice, and as the item listener of the
 * more grid.
 */
public class ChatInput extends RelativeLayout implements TextWatcher, AdapterView.OnItemClickListener, View.OnClickListener {
    public ImageButton btnAdd;
    public ImageButton btn_voice;
    LinearLayout ll_input, ll_morePanel;
    FragmentActivity mContext;
    TextView tv_voice;
    EditText et_input;
    VoiceLoadingDialog mvoiceloading;
    PermissionsUseDialog mPermissionsUseDialog;
    private GridView moreGridView;
    private Button bt_send;
    private MoreClickAdapter moreAdapter;
    private ChatAction mChatAction;
    /**
     * It starts at NONE, so the first switch to any other mode is applied.
     */
    private InputMode inputMode = InputMode.NONE;
    /**
     * Screen Y of the more panel's top, taken when a voice press begins and used as the
     * slide-to-cancel line.
     */
    public float rootTop;
    /**
     * Request code passed with both permission requests.
     */
    public final int REQUEST_CODE_ASK_PERMISSIONS = 100;

    public ChatInput(Context context) {

        super(context);
    }

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor inflates the layout; initView must still run before the bar is
        // used.
        LayoutInflater.from(context).inflate(R.layout.view_chat_input, this);
    }

    public void setmChatAction(ChatAction mChatAction) {
        this.mChatAction = mChatAction;
    }

    /**
     * The adapter and item listener are built on the first add tap only, and later taps reuse
     * them.
     */
    private void initMoreGridView() {
        if (moreAdapter == null) {
            moreAdapter = new MoreClickAdapter(getContext(), getMoreClick(), R.layout.item_more_click);
            moreGridView.setAdapter(moreAdapter);
            moreGridView.setOnItemClickListener(this);
        }
    }

    public void initView(FragmentActivity activity) {
        mContext = activity;
        btnAdd = findViewById(R.id.btn_add);
        btn_voice = findViewById(R.id.btn_voice);
        moreGridView = findViewById(R.id.moreGridView);
        ll_morePanel = findViewById(R.id.ll_morePanel);
        et_input = findViewById(R.id.et_input);
        bt_send = findViewById(R.id.bt_send);
        tv_voice = findViewById(R.id.tv_voice);
        ll_input = findViewById(R.id.ll_input);

        btnAdd.setOnClickListener(this);
        bt_send.setOnClickListener(this);
        btn_voice.setOnClickListener(this);
        // Hold-to-talk is handled entirely by touch events, not clicks.
        tv_voice.setOnTouchListener(voiceTouchListener);
        mvoiceloading = new VoiceLoadingDialog(activity);
        // Focusing the text field switches to TEXT mode, which hides the panel and opens the
        // keyboard.
        et_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    updateView(InputMode.TEXT);
                }
            }
        });
        // Must come after the views are bound, because the probe posts to et_input.
        getSoftInputHeight();
    }

    /**
     * 输入框的状态
     * <p>
     * TEXT：       文字
     * VOICE：      语音
     * MORE：       more布局
     * NONE：       隐藏
     **/
    public enum InputMode {
        TEXT,
        VOICE,
        MORE,
        NONE
    }

    /**
     * 更新输入框状态
     */
    private void updateView(InputMode mode) {
        // A repeated mode is ignored, so tapping add again while the panel is open changes
        // nothing.
        if (mode == inputMode) {
            return;
        }
        inputMode = mode;
        showInputMode();
    }

    private void showInputMode() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The panel height is reapplied on every mode change, from the saved keyboard height or
        // the screen-based default.
        lp.height = getSoftInputHeightByDefault(mContext);
        ll_morePanel.setLayoutParams(lp);
        // If the field cannot take focus, the TEXT branch is skipped and the keyboard is hidden
        // instead.
        if (inputMode == InputMode.TEXT && et_input.requestFocus()) {
            showSoftInput();
        } else if (inputMode == InputMode.VOICE) {
            showPanelMode();
        } else {
            hideSoftInput();
        }
    }

    /**
     * 软键盘默认高度
     *
     * @return
     */
    public static int getSoftInputHeightByDefault(Context context) {
        // A missing or non-positive saved value falls back to a height scaled from the screen.
        int softInputHeight = PreferencesUtils.getInt(context, "soft_input_height", -1);
        if (softInputHeight <= 0) {
            // The screen height is scaled by 1080/2320, in float and then truncated; for example a
            // 1600 px screen gives (int)(1600 / 2320 * 1080) = 744.
            softInputHeight = (int) (1.0f * ScreenUtils.getScreenheight(context) / 2320 * 1080);
        }
        return softInputHeight;

    }

    /**
     * 获取软件盘高度
     */
    private void getSoftInputHeight() {
        // When no keyboard height is known yet, it forces TEXT mode after 500 ms to open the
        // keyboard, then waits another 500 ms before asking ScreenUtils for the height while the
        // keyboard is up.
        if (ScreenUtils.getSoftInputHeight(mContext) <= 0) {
            et_input.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateView(InputMode.TEXT);
                    et_input.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ScreenUtils.getSupportSoftInputHeight(mContext);
                        }
                    }, 500);
                }
            }, 500);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                initMoreGridView();
                updateView(InputMode.MORE);
                break;
            case R.id.bt_send:
                mChatAction.sendText();
                break;
            case R.id.btn_voice:
                // Voice mode opens only when the activity is bound and the audio permission is
                // already granted; otherwise a prompt is shown.
                if (mContext != null && requestAudio(mContext)) {
                    updateView(InputMode.VOICE);
                    // The second tap does not change inputMode, because updateView ignores the
                    // repeated VOICE, so going back to the text row relies only on this visibility
                    // swap.
                    if (ll_input.getVisibility() == View.VISIBLE) {
                        ll_input.setVisibility(View.GONE);
                        tv_voice.setVisibility(View.VISIBLE);
                        btn_voice.setBackgroundResource(R.mipmap.msg_jianpan);

                    } else {
                        ll_input.setVisibility(View.VISIBLE);
                        tv_voice.setVisibility(View.GONE);
                        btn_voice.setBackgroundResource(R.mipmap.msg_yuyin);
                    }
                } else {
                    ToastUtils.show("请打开音频权限");
                }

                break;
        }
    }

    /**
     * The touch handler turns press, slide and release on the hold-to-talk view into start, cancel
     * and end calls on the ChatAction.
     */
    public View.OnTouchListener voiceTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    updateVoiceShow(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // When a time-out has been flagged, the release only clears the flag and is
                    // consumed, so neither end nor cancel is sent.
                    if (isTimeOut) {
                        isTimeOut = false;
                        return true;
                    }
                    updateVoiceShow(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isTimeOut) {
                        return true;
                    }
                    // Cancel is armed when the finger is at least 400 px above the panel top, for
                    // example rootTop 1800 and rawY 1350 gives 1750 <= 1800 and arms it, while
                    // rawY 1500 gives 1900 and does not.
                    float rularst = 400f;
                    float yy = motionEvent.getRawY() + rularst;
                    if (yy <= rootTop) {
                        cancelMessIsShow = true;
                        mvoiceloading.showText("松开取消");
                    } else {
                        mvoiceloading.showText("上滑取消");
                        cancelMessIsShow = false;
                    }
                    break;
            }
            // Every event is consumed so the view keeps receiving the move and up events of the
            // gesture.
            return true;
        }

    };
    /**
     * isTimeOut makes the touch handler drop moves and the next release, and cancelMessIsShow
     * carries the last slide decision to the release.
     */
    public boolean isTimeOut = false;
    public boolean cancelMessIsShow = false;

    public void updateVoiceShow(final boolean isShow) {
        // The work is posted to the view's queue, so the dialog, the label and the ChatAction
        // calls run in order on the UI thread.
        tv_voice.post(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    mvoiceloading.show();
                    mvoiceloading.showText("上滑取消");
                    tv_voice.setText("松开 发送");
                    mChatAction.startSendVoice();
                    int[] location = new int[2];
                    // The panel's on-screen position becomes the reference line for the slide test
                    // in the move handler.
                    ll_morePanel.getLocationOnScreen(location);
                    rootTop = location[1];
                } else {
                    // The flag set by the most recent move decides whether the recording is
                    // cancelled or sent.
                    if (cancelMessIsShow) {
                        mChatAction.cancelSendVoice();
                    } else {
                        mChatAction.endSendVoice();
                    }
                    tv_voice.setText("按住 说话");
                    mvoiceloading.cancel();
                }
            }
        });
    }

    /**
     * Returns the field's live Editable, so the caller reads the current text directly.
     */
    public Editable getText() {
        return et_input.getText();
    }

    public void setText() {
        et_input.setText("");
    }

    private void showSoftInput() {
        // The panel is hidden first so the keyboard takes its place instead of stacking under it.
        ll_morePanel.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_input, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput() {
        ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mContext.getCurrentFocus() == null ? null : mContext.getCurrentFocus().getWindowToken(), 0);
        if (mContext == null) {
            return;
        }
        // Focus is cleared, then showPanelMode runs 50 ms later, so the panel appears after the
        // keyboard starts to close.
        et_input.clearFocus();
        et_input.postDelayed(new Runnable() {
            @Override
            public void run() {
                showPanelMode();
            }
        }, 50);
    }

    /**
     * 判断more布局是否显示
     */
    private void showPanelMode() {
        // NONE hides the panel; VOICE hides the panel and the keyboard; MORE, and TEXT when focus
        // failed, show the panel.
        if (inputMode == InputMode.NONE) {
            ll_morePanel.setVisibility(View.GONE);
        } else if (inputMode == InputMode.VOICE) {
            ll_morePanel.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mContext.getCurrentFocus() == null ? null : mContext.getCurrentFocus().getWindowToken(), 0);
        } else {
            ll_morePanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更多：照片，视频
     *
     * @return
     */

    private List<MoreClickBean> getMoreClick() {
        // The ids 10001 and 10002 are the types onItemClick switches on, and the list order sets
        // the grid order.
        List<MoreClickBean> moreClickBeans = new ArrayList<>();
        moreClickBeans.add(new MoreClickBean(10001, R.mipmap.msg_tupian, "图片"));
        moreClickBeans.add(new MoreClickBean(10002, R.mipmap.msg_shipin, "视频"));
        return moreClickBeans;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        MoreClickBean moreClickBean = (MoreClickBean) adapterView.getItemAtPosition(i);
        switch (moreClickBean.type) {
            case 10001:
                // When storage permission is missing, nothing is sent; the user has to tap the
                // item again after granting.
                if (requestStorage(mContext)) {
                    mChatAction.sendImage();
                }
                break;

            case 10002:
                if (requestStorage(mContext)) {
                    mChatAction.sendVideo();
                }
                break;

        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    private boolean requestStorage(Activity activity) {
        // Below API 23 the permission is granted at install, so the method returns true at once.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_ASK_PERMISSIONS);
            // A new explanation dialog is made only if none exists or the current one is closed,
            // so repeated taps do not stack dialogs.
            if (mPermissionsUseDialog == null || (mPermissionsUseDialog != null && !mPermissionsUseDialog.isShowing())) {
                mPermissionsUseDialog = new PermissionsUseDialog(activity);
                mPermissionsUseDialog.show();
                mPermissionsUseDialog.setSer("发送图片视频，需要获取访问照片视频权限,否则不能发送图片,视频。");
            }
            return false;
        }
        return true;
    }

    private boolean requestAudio(Activity activity) {
        // Same pattern as requestStorage, for audio; both share the dialog field and the request
        // code.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                    REQUEST_CODE_ASK_PERMISSIONS);
            if (mPermissionsUseDialog == null || (mPermissionsUseDialog != null && !mPermissionsUseDialog.isShowing())) {
                mPermissionsUseDialog = new PermissionsUseDialog(activity);
                mPermissionsUseDialog.show();
                mPermissionsUseDialog.setSer("发送语音需要开启录音权限,否则不能发送录音。");
            }
            return false;
        }
        return true;
    }

}
