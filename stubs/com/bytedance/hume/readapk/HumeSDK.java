// Stand-in for ByteDance's Hume channel reader, which reads a sub-package channel that the ad
// platform writes into the APK; a package built here carries none.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }
}
