package com.rennevia.aihealthysleep.aisleep.main.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.rennevia.aihealthysleep.aisleep.main.widget.view.MacInputEditText;
import com.rennevia.base.TopBaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hjq.toast.ToastUtils;

import java.io.IOException;
import java.util.Locale;

/**
 * QR scan page of a watch. The code on the watch carries its Bluetooth MAC; the page returns it
 * to the caller under MAC with result code RESULT_MAC. The back camera's preview shows in
 * fl_Preview and every preview frame is read for a QR code (zxing); the first code that holds a
 * MAC is returned. The code's text can also be typed into et_Mac and confirmed with bt_Sure.
 */
public class ScanScanActivity extends TopBaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    /** Result extra (and preference key) holding the MAC, as "XX:XX:XX:XX:XX:XX". */
    public static final String MAC = "mac";
    /** Result extra with the watch's monitor mode; callers fall back to 1 without it. */
    public static final String CONNCTTYPE = "conncttype";
    /** Result code of a page that returns a MAC. */
    public static final int RESULT_MAC = 2;

    FrameLayout fl_Preview;
    MacInputEditText et_Mac;

    private Camera camera;
    private SurfaceHolder surface;
    private final QRCodeReader reader = new QRCodeReader();

    void AfterViews() {
        setBackOn();
        setTopTitle("扫描二维码");
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        fl_Preview.addView(preview, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            ToastUtils.show("无法打开相机，请输入二维码内容");
            return;
        }
        camera.setPreviewCallback(this);
        if (surface != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surface);
            camera.startPreview();
        } catch (IOException e) {
            ToastUtils.show("无法打开相机，请输入二维码内容");
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
    }

    /**
     * One preview frame (NV21: its first width x height bytes are the luminance). A frame without
     * a readable code, or with a code that holds no MAC, is passed over for the next one.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource frame = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        String text;
        try {
            text = reader.decode(new BinaryBitmap(new HybridBinarizer(frame))).getText();
        } catch (ReaderException e) {
            return;
        } finally {
            reader.reset();
        }
        if (toMac(text) != null) {
            releaseCamera();
            onScanResult(text);
        }
    }

    void bt_Sure() {
        onScanResult(et_Mac.getText().toString());
    }

    /**
     * Takes the text read from a code. Twelve hex digits, with or without separators, make a MAC;
     * anything else is refused with a message and the page stays open.
     */
    void onScanResult(String text) {
        String mac = toMac(text);
        if (mac == null) {
            ToastUtils.show("未识别到设备MAC地址");
            return;
        }
        returnMac(this, mac);
    }

    /**
     * "a4c1381f02e3" or "A4-C1-38-1F-02-E3" give "A4:C1:38:1F:02:E3"; null when the text holds
     * any other number of hex digits.
     */
    static String toMac(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String hex = text.replaceAll("[^0-9A-Fa-f]", "").toUpperCase(Locale.ROOT);
        if (hex.length() != 12) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(hex, i, i + 2);
        }
        return sb.toString();
    }

    /**
     * Hands mac back to the page that started this one and closes it.
     */
    static void returnMac(TopBaseActivity activity, String mac) {
        Intent data = new Intent();
        data.putExtra(MAC, mac);
        activity.setResult(RESULT_MAC, data);
        activity.finish();
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }
}
