// Stand-in for the Android_CN_OAID library (com.github.gzuliyujiang.oaid), which no registry here serves.
// The OAID comes from a phone maker's identifier service; this host has none, so the lookup
// completes at once with no OAID, as the library does on such a device.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public final class DeviceID {
    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetComplete("");
    }
}
