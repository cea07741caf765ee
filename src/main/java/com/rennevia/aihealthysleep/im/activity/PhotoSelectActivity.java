package com.rennevia.aihealthysleep.im.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.rennevia.aihealthysleep.im.adapter.PhotoSelectAdapter;
import com.rennevia.aihealthysleep.im.bean.PhotoInfo;
import com.rennevia.base.TopBaseActivity;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures (PhotoType 0, up to 9) or one video (PhotoType 1) from the device's media store
 * to send in a chat. "完成" returns the picks as a PhotoInfo list under RESULT_NAME; going back
 * returns no data.
 */
public class PhotoSelectActivity extends TopBaseActivity {
    public static final String RESULT_NAME = "imgImageList";
    public static final int MAX_IMAGE = 9;
    int PhotoType;
    GridView gv_photo;
    TextView tv_empty;
    PhotoSelectAdapter adapter;

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    /**
     * Runs from the generated subclass once the layout is set and PhotoType is injected.
     */
    void AfterViews() {
        setBackOn();
        final boolean video = PhotoType == 1;
        setTopTitle(video ? "选择视频" : "选择图片");
        List<PhotoInfo> list = queryMedia(getContentResolver(), video);
        tv_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        adapter = new PhotoSelectAdapter(this, list, true);
        gv_photo.setAdapter(adapter);
        gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                int max = video ? 1 : MAX_IMAGE;
                if (!adapter.isChecked(position) && adapter.getCheckedCount() >= max) {
                    ToastUtils.show(video ? "一次只能发送1个视频" : "最多只能选择" + MAX_IMAGE + "张图片");
                    return;
                }
                adapter.toggle(position);
            }
        });
        setRightText("完成", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter.getCheckedCount() == 0) {
                    ToastUtils.show(video ? "请选择视频" : "请选择图片");
                    return;
                }
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra(RESULT_NAME, adapter.getChecked());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Lists the media store's pictures or videos, newest first. Path is the file path,
     * CreateTime the time added (ms) and, for videos, time the length (ms). Rows without a path
     * are skipped; no media store gives an empty list.
     */
    static List<PhotoInfo> queryMedia(ContentResolver resolver, boolean video) {
        List<PhotoInfo> list = new ArrayList<>();
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED};
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, projection, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
            if (cursor == null) {
                return list;
            }
            int pathIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            int dateIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED);
            int durationIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
            while (cursor.moveToNext()) {
                String path = pathIndex < 0 ? null : cursor.getString(pathIndex);
                if (path == null || path.length() == 0) {
                    continue;
                }
                PhotoInfo info = new PhotoInfo();
                info.Path = path;
                info.CreateTime = dateIndex < 0 ? 0 : cursor.getLong(dateIndex) * 1000L;
                info.time = (video && durationIndex >= 0) ? cursor.getLong(durationIndex) : 0;
                list.add(info);
            }
        } catch (RuntimeException e) {
            // No readable media store (e.g. no permission): nothing to pick from.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
