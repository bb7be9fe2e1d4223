/*
 * Builds an explicit Intent for PhotoPreviewActivity, carrying the photo path list, the starting
 * index and a delete flag as keyed extras.
 */
package com.raldeto.maiysdk.widget.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.raldeto.maiysdk.widget.photopicker.PhotoPreviewActivity;

import java.util.ArrayList;

/**
 * 预览界面的intent
 */
public class PhotoPreviewIntent extends Intent {

    public PhotoPreviewIntent(Context packageContext) {
        super(packageContext, PhotoPreviewActivity.class);
    }

    /**
     * 设置预览图片的数据
     */
    public void setPhotoPaths(ArrayList<String> photos) {
        putStringArrayListExtra("extra_photos", photos);
    }

    /**
     * 设置显示那个图片
     */
    public void setCurrentItem(int currentItem) {
        // Index into the list passed to setPhotoPaths that the preview shows first.
        putExtra("extra_current_item", currentItem);
    }

    /**
     * 设置预览界面是否有删除item功能
     */
    public void setDelete(boolean isDelete) {
        putExtra("extra_is_delete", isDelete);
    }
}
