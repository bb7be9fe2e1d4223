/*
 * Pick modes with numeric codes. toString returns the code as text, so MULTI gives "1".
 */
package com.raldeto.maiysdk.widget.photopicker;

/**
 * 选择模式：toString 为模式编号
 */
public enum SelectModel {
    SINGLE(0), MULTI(1);

    final int code;

    SelectModel(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return String.valueOf(code);
    }
}
