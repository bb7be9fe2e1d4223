// Stand-in for Tencent GDT's ad-conversion SDK, an ad-reporting service that is not rebuilt here.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

public class GDTAction {
    public static void init(Context context, String actionSetId, String secretKey) {
        Log.i("GDTAction", "init " + actionSetId);
    }

    public static void setUserUniqueId(String id) {
    }
}
