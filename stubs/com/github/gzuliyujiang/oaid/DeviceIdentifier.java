// Stand-in for the Android_CN_OAID library (com.github.gzuliyujiang.oaid), which no registry here serves.
// Registering only readies the maker's identifier services, which this host has none of.
package com.github.gzuliyujiang.oaid;

import android.app.Application;

public final class DeviceIdentifier {
    public static void register(Application application) {
    }
}
