// Stand-in for Tencent VasDolly's channel reader, which reads a channel that the VasDolly tool
// writes into the APK signing block; a package built here carries none.
package com.tencent.vasdolly.helper;

import android.content.Context;

public class ChannelReaderUtil {
    public static String getChannel(Context context) {
        return "";
    }
}
