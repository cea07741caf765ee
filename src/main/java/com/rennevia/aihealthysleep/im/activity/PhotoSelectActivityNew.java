package com.rennevia.aihealthysleep.im.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.rennevia.aihealthysleep.im.adapter.PhotoSelectAdapter;
import com.rennevia.aihealthysleep.im.bean.PhotoInfo;
import com.rennevia.base.TopBaseActivity;

import java.util.List;

/**
 * Picks one picture for the avatar: a tap opens ImgClipActivity on it, and the clipped file's
 * path comes back to the caller as ImgClipActivity returns it (RESULT_CODE, the path under
 * "selImageList"). Going back, here or from the clip screen, returns no data.
 */
public class PhotoSelectActivityNew extends TopBaseActivity {
    static final int REQUEST_CLIP = 1;
    GridView gv_photo;
    TextView tv_empty;
    PhotoSelectAdapter adapter;

    @Override
    public boolean isNeedEventBus() {
        return false;
    }

    /**
     * Runs from the generated subclass once the layout is set.
     */
    void AfterViews() {
        setBackOn();
        setTopTitle("选择图片");
        List<PhotoInfo> list = PhotoSelectActivity.queryMedia(getContentResolver(), false);
        tv_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        adapter = new PhotoSelectAdapter(this, list, false);
        gv_photo.setAdapter(adapter);
        gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                ImgClipActivity_.intent(PhotoSelectActivityNew.this)
                        .imgPath(adapter.getItem(position).Path)
                        .startForResult(REQUEST_CLIP);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a finished clip is passed on; backing out of the clip screen stays on the picker.
        if (requestCode == REQUEST_CLIP && resultCode == ImgClipActivity.RESULT_CODE && data != null) {
            setResult(ImgClipActivity.RESULT_CODE, data);
            finish();
        }
    }
}
