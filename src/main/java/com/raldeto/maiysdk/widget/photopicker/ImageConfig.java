package com.raldeto.maiysdk.widget.photopicker;

import java.io.Serializable;

/**
 * 选择器的图片设置
 */
public class ImageConfig implements Serializable {
}
