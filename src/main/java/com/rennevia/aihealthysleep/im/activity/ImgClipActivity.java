/*
 * Lets the user pan and pinch-zoom a picture behind a square ClipView frame, then crops that
 * square out of a screenshot of the window and saves it as a JPEG. Touch events on srcPic rebuild
 * one Matrix from a copy saved at gesture start. Pressing the right-hand title action grabs the
 * decor view's drawing cache, crops it and writes the file. It returns the file path to the caller
 * with result code 666. AfterViews expects srcPic, clipview and imgPath to be set before it runs.
 */
package com.rennevia.aihealthysleep.im.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.rennevia.aihealthysleep.im.widget.ClipView;
import com.rennevia.aihealthysleep.utils.ImgSelFileUtil;
import com.rennevia.base.TopBaseActivity;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgClipActivity extends TopBaseActivity implements View.OnTouchListener{
    public static final String RESULT_NAME="selImageList";
    public static final int RESULT_CODE = 666;
    String imgPath;
    ImageView srcPic;
    ClipView clipview;

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    int statusBarHeight = 0;
    int titleBarHeight = 0;

    /**
     * Called once the views are bound; the image is loaded with Glide, and the MATRIX scale type
     * lets onTouch position it.
     */
    void AfterViews(){
        setBackOn();

        setRightText("完成", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String savePath = getBitmap();
                // When saving fails, the screen stays open and no result is set.
                if (savePath == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(RESULT_NAME, savePath);
                setResult(RESULT_CODE,intent);
                finish();
            }
        });
        srcPic.setOnTouchListener(this);
        Glide.with(this).load(new File(imgPath)).into(srcPic);
        srcPic.setScaleType(ImageView.ScaleType.MATRIX);
    }



    /**
     * The crop is clipview.size pixels square and centred horizontally. For example, on a
     * 1080-wide screenshot with a size of 600, it starts at x = 240. Its top is the status bar
     * height, plus the title height, plus that size.
     */
    private String getBitmap(){
        getBarHeight();
        Bitmap zoomedBitmap = takeScreenShot();

        int width=clipview.size;
        Bitmap bitmap = Bitmap.createBitmap(zoomedBitmap,
                (zoomedBitmap.getWidth() - width) / 2,
                statusBarHeight+titleBarHeight+width,width, width);

        //创建目标文件
        File file = new File(ImgSelFileUtil.getFilePath(this) + "/" + System.currentTimeMillis() + ".jpg");
        // Any earlier file at the timestamped path is deleted first; an IOException makes the
        // method return null.
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);
            try {
                // JPEG at quality 100; the stream is closed in finally even when compressing or
                // flushing throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                        out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }
    /**
     * NONE, DRAG or ZOOM; it is set by down events, read by moves and cleared by any up.
     */
    int mode = NONE;//初始的位图处理模式
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;//有两个触点按下的模式
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    PointF start = new PointF();
    PointF mid = new PointF();
    float oldDist = 1f;

    @Override
    public boolean onTouch(View view,MotionEvent event) {
        ImageView view1 = (ImageView)view;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {//通过位掩操作 获得触点执行的动作码
            case MotionEvent.ACTION_DOWN:
                // The matrix is copied at gesture start, and each move rebuilds from it, so
                // offsets and scales are measured from the start of the gesture rather than added
                // up per event.
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;//移动
                break;
            case MotionEvent.ACTION_POINTER_DOWN://多点触摸
                oldDist = spacing(event);
                // Zoom starts only if the two fingers are more than 10 px apart, so scale ratios
                // are never divided by a tiny distance.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);//返回初始的触摸位置
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);//<----平移事件的处理

                } else if (mode == ZOOM) {//多点触摸的缩放事件
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        // For example, if the fingers start 100 px apart and are now 150 px apart,
                        // the image scales 1.5 times about their starting midpoint.
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, mid.x, mid.y);//<----缩放事件的处理
                    }
                }
                break;
        }

        view1.setImageMatrix(matrix);
        return true;
    }

    /**
     * 获得两点间的距离
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 两个触摸点的中点
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * 获取状态栏与标题栏的高度
     */
    private void getBarHeight(){
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;
        // titleView's height is read at crop time, so the title must already be laid out.
        titleBarHeight = titleView.getHeight();
    }

    /**
     * 获取屏幕截图
     */
    private Bitmap takeScreenShot(){
        View view = getWindow().getDecorView();
        // Returns the decor view's drawing cache, so the crop is taken from what is on screen,
        // including the frame overlay.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }
}
