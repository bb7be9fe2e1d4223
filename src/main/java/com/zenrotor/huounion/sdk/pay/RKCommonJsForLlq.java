/*
 * Holds the Activity it is given; no methods are declared.
 */
package com.zenrotor.huounion.sdk.pay;

import android.app.Activity;

/**
 * 联运网页登录页的 JS 对象
 */
public class RKCommonJsForLlq {
    final Activity context;

    public RKCommonJsForLlq(Activity context) {
        this.context = context;
    }
}
