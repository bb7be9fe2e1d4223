/*
 * Shows one photo at a time from the extra_photos path list, starting at extra_current_item.
 * Tapping the image moves to the next photo and wraps at the end. When extra_is_delete is true,
 * the delete button removes the current photo and sets the remaining list as the RESULT_OK result.
 * The screen closes once the list is empty.
 */
package com.raldeto.maiysdk.widget.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavia.aiquyouxi.mlFloatBall.utils.ResourceUtil;

import java.util.ArrayList;

/**
 * 预览图片：点图片看下一张；可删除时结果为剩下的图片（extra_photos）
 */
public class PhotoPreviewActivity extends Activity {
    private ArrayList<String> photos;
    private int current;
    private ImageView image;
    private TextView index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "ml_activity_photo_preview"));
        photos = getIntent().getStringArrayListExtra("extra_photos");
        // A missing list becomes an empty one, so show() does nothing.
        if (photos == null) {
            photos = new ArrayList<>();
        }
        current = getIntent().getIntExtra("extra_current_item", 0);
        image = findViewById(ResourceUtil.getId(this, "iv_photo"));
        index = findViewById(ResourceUtil.getId(this, "tv_index"));
        Button delete = findViewById(ResourceUtil.getId(this, "bt_delete"));
        delete.setVisibility(getIntent().getBooleanExtra("extra_is_delete", false) ? View.VISIBLE : View.GONE);
        image.setOnClickListener(v -> {
            current++;
            show();
        });
        delete.setOnClickListener(v -> {
            // remove(int) removes by index, which leaves current pointing at the following photo;
            // show() wraps it if the last photo was removed.
            photos.remove(current);
            // The result is set again after each deletion, so it always holds the current list.
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("extra_photos", photos));
            if (photos.isEmpty()) {
                finish();
                return;
            }
            show();
        });
        show();
    }

    private void show() {
        if (photos.isEmpty()) {
            return;
        }
        // floorMod keeps the index in range after a tap past the end, a deletion or an
        // out-of-range start. For example, 3 with 3 photos becomes 0, and -1 becomes 2.
        current = Math.floorMod(current, photos.size());
        image.setImageBitmap(BitmapFactory.decodeFile(photos.get(current)));
        index.setText((current + 1) + "/" + photos.size());
    }
}
