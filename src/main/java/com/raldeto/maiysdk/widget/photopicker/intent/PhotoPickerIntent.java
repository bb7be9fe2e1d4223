/*
 * Builds an explicit Intent that opens PhotoPickerActivity. Each setter stores one picker option
 * as a keyed extra, which the activity reads back under the same key. A caller creates the intent,
 * calls only the setters it needs and then starts it.
 */
package com.raldeto.maiysdk.widget.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.raldeto.maiysdk.widget.photopicker.ImageConfig;
import com.raldeto.maiysdk.widget.photopicker.PhotoPickerActivity;
import com.raldeto.maiysdk.widget.photopicker.SelectModel;

import java.util.ArrayList;

/**
 * 选择器的Intent
 */
public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context packageContext) {
        super(packageContext, PhotoPickerActivity.class);
    }

    /**
     * 设置是否显示摄像头
     */
    public void setShowCarema(boolean showCarema) {
        // Stored under "show_camera". The key string must match the one the activity reads.
        putExtra("show_camera", showCarema);
    }

    /**
     * 设置最多选择照片数目
     *
     * @param maxTotal 最大选择图片数目
     */
    public void setMaxTotal(int maxTotal) {
        putExtra("max_select_count", maxTotal);
    }

    /**
     * 选择模式
     *
     * @param selectModel {@link SelectModel }
     */
    public void setSelectModel(SelectModel selectModel) {
        // SelectModel.toString() must give a decimal integer string, or Integer.parseInt throws
        // NumberFormatException. The parsed int is stored, not the enum.
        putExtra("select_count_mode", Integer.parseInt(selectModel.toString()));
    }

    /**
     * 默认选择图片路径列表
     */
    public void setSelectedPaths(ArrayList<String> originalPhotos) {
        putStringArrayListExtra("default_result", originalPhotos);
    }

    /**
     * 设置ImageConfig
     */
    public void setImageConfig(ImageConfig imageConfig) {
        // This call compiles only because ImageConfig matches one of Intent's putExtra overloads,
        // such as Serializable or Parcelable.
        putExtra("image_config", imageConfig);
    }
}
