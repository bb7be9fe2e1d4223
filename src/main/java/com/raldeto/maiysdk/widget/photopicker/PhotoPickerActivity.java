/*
 * Lists image file paths in a single-choice or multi-choice ListView: first any preselected paths
 * from the intent, then MediaStore images, newest first. The intent extras max_select_count
 * (default 9), select_count_mode and default_result set the selection limit, the mode and the
 * initial checks. The done button returns the checked paths under EXTRA_RESULT with RESULT_OK.
 */
package com.raldeto.maiysdk.widget.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.syvavia.aiquyouxi.mlFloatBall.utils.ResourceUtil;

import java.util.ArrayList;

/**
 * 从相册选择图片，结果为所选图片路径（select_result）
 */
public class PhotoPickerActivity extends Activity {
    public static final String EXTRA_RESULT = "select_result";

    private final ArrayList<String> photos = new ArrayList<>();
    private ListView list;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "ml_activity_photo_picker"));
        Intent intent = getIntent();
        maxCount = intent.getIntExtra("max_select_count", 9);
        // The mode defaults to 1. It is single only when the extra equals SelectModel.SINGLE.code,
        // which is 0, so a missing extra gives multiple choice.
        boolean single = intent.getIntExtra("select_count_mode", 1) == SelectModel.SINGLE.code;
        ArrayList<String> selected = intent.getStringArrayListExtra("default_result");
        // Preselected paths go first, so they take positions 0 to n-1, the positions the
        // setItemChecked loop below checks.
        if (selected != null) {
            photos.addAll(selected);
        }
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor yields no gallery items instead of failing.
            while (cursor != null && cursor.moveToNext()) {
                // Paths already in the list are skipped, so a preselected photo is not listed
                // twice.
                if (!photos.contains(cursor.getString(0))) {
                    photos.add(cursor.getString(0));
                }
            }
        }

        list = findViewById(ResourceUtil.getId(this, "lv_photos"));
        list.setChoiceMode(single ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, single ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice, photos));
        for (int i = 0; selected != null && i < selected.size(); i++) {
            list.setItemChecked(i, true);
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The clicked item is already checked when this runs, so going over maxCount undoes
            // that click. For example, with maxCount 9 the tenth check is reverted.
            if (list.getCheckedItemCount() > maxCount) {
                list.setItemChecked(position, false);
                Toast.makeText(this, "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
            }
        });
        Button done = findViewById(ResourceUtil.getId(this, "bt_done"));
        done.setOnClickListener(v -> {
            ArrayList<String> result = new ArrayList<>();
            // Results follow list order, so preselected paths come before gallery paths.
            for (int i = 0; i < photos.size(); i++) {
                if (list.isItemChecked(i)) {
                    result.add(photos.get(i));
                }
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, result));
            finish();
        });
    }
}
