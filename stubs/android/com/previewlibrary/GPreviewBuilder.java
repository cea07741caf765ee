/** Stand-in for com.previewlibrary.GPreviewBuilder (not served by any registry): only the members this app calls. */
package com.previewlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens a full-screen preview of one image. In a FragmentActivity, with a loader set through
 * ZoomMediaLoader.init, the image is shown in a full-screen dialog filled by that loader;
 * otherwise the image is handed to another app with ACTION_VIEW.
 */
public final class GPreviewBuilder {

    private static final String TAG = "GPreviewBuilder";

    /** How the preview shows the image's place in the list; Number shows "index/total". */
    public enum IndicatorType {
        Number
    }

    private final Activity activity;
    private final List<IThumbViewInfo> images = new ArrayList<>();
    private int currentIndex;
    private boolean singleFling;
    private boolean drag;
    private IndicatorType type;

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    /** The preview shows this one image. */
    public <T extends IThumbViewInfo> GPreviewBuilder setSingleData(T data) {
        images.clear();
        images.add(data);
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        return this;
    }

    /** true: a single tap closes the preview. */
    public GPreviewBuilder setSingleFling(boolean singleFling) {
        this.singleFling = singleFling;
        return this;
    }

    /** true: dragging the image up or down far enough closes the preview. */
    public GPreviewBuilder setDrag(boolean drag) {
        this.drag = drag;
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        this.type = type;
        return this;
    }

    public void start() {
        if (images.isEmpty()) {
            return;
        }
        int index = Math.max(0, Math.min(images.size() - 1, currentIndex));
        String url = images.get(index).getUrl();
        if (url == null) {
            return;
        }
        String label = type == IndicatorType.Number ? (index + 1) + "/" + images.size() : null;
        // Unlike the library, which always starts its own preview Activity, this stub shows a
        // DialogFragment. With no loader, or when the host is not a FragmentActivity, it hands the
        // image to another app through ACTION_VIEW instead, so a device without a matching viewer
        // only gets a log line.
        if (activity instanceof FragmentActivity && ZoomMediaLoader.getInstance().getLoader() != null) {
            PreviewFragment.newInstance(url, label, singleFling, drag)
                    .show(((FragmentActivity) activity).getSupportFragmentManager(), TAG);
            return;
        }
        Uri uri = url.startsWith("/") ? Uri.fromFile(new File(url)) : Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            // ActivityNotFoundException, or FileUriExposedException for a file path on newer systems.
            Log.e(TAG, "no viewer for " + url, e);
        }
    }

    /** Full-screen black page with the image fitted in the middle. */
    public static class PreviewFragment extends DialogFragment implements MySimpleTarget {

        private static final String KEY_URL = "url";
        private static final String KEY_LABEL = "label";
        private static final String KEY_SINGLE_FLING = "singleFling";
        private static final String KEY_DRAG = "drag";

        private ImageView imageView;
        private ProgressBar progressBar;

        static PreviewFragment newInstance(String url, String label, boolean singleFling, boolean drag) {
            Bundle args = new Bundle();
            args.putString(KEY_URL, url);
            args.putString(KEY_LABEL, label);
            args.putBoolean(KEY_SINGLE_FLING, singleFling);
            args.putBoolean(KEY_DRAG, drag);
            PreviewFragment fragment = new PreviewFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Context context = inflater.getContext();
            Bundle args = requireArguments();
            FrameLayout root = new FrameLayout(context);
            root.setBackgroundColor(Color.BLACK);
            // A plain ImageView is used, so this preview has no pinch zoom and no swiping between
            // images, both of which the library's preview page has.
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            root.addView(imageView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            progressBar = new ProgressBar(context);
            root.addView(progressBar, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            String label = args.getString(KEY_LABEL);
            if (label != null) {
                TextView labelView = new TextView(context);
                labelView.setTextColor(Color.WHITE);
                labelView.setText(label);
                int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
                labelView.setPadding(pad, pad, pad, pad);
                root.addView(labelView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
            }
            imageView.setOnTouchListener(new CloseGesture(args.getBoolean(KEY_SINGLE_FLING),
                    args.getBoolean(KEY_DRAG), ViewConfiguration.get(context).getScaledTouchSlop()));
            return root;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
            String url = requireArguments().getString(KEY_URL);
            if (loader == null || url == null) {
                progressBar.setVisibility(View.GONE);
            } else if (url.toLowerCase().endsWith(".gif")) {
                loader.displayGifImage(this, url, imageView, this);
            } else {
                loader.displayImage(this, url, imageView, this);
            }
        }

        @Override
        public void onResourceReady() {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (errorDrawable != null && imageView != null) {
                imageView.setImageDrawable(errorDrawable);
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
            if (loader != null) {
                loader.onStop(this);
            }
        }

        @Override
        public void onDestroy() {
            IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
            if (loader != null && getContext() != null) {
                loader.clearMemory(getContext());
            }
            super.onDestroy();
        }

        /** Tap to close (singleFling) and drag vertically past a quarter of the height to close (drag). */
        private class CloseGesture implements View.OnTouchListener {

            private final boolean tapCloses;
            private final boolean dragCloses;
            private final int touchSlop;
            private float downY;
            private boolean moved;

            CloseGesture(boolean tapCloses, boolean dragCloses, int touchSlop) {
                this.tapCloses = tapCloses;
                this.dragCloses = dragCloses;
                this.touchSlop = touchSlop;
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float dy = event.getRawY() - downY;
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getRawY();
                        moved = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        if (Math.abs(dy) > touchSlop) {
                            moved = true;
                        }
                        if (dragCloses && moved) {
                            v.setTranslationY(dy);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        if ((!moved && tapCloses) || (dragCloses && Math.abs(dy) > v.getHeight() / 4f)) {
                            dismissAllowingStateLoss();
                        } else {
                            v.animate().translationY(0f).start();
                        }
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        v.animate().translationY(0f).start();
                        return true;
                    default:
                        return true;
                }
            }
        }
    }
}
