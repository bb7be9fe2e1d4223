// Stand-in for Kuaishou's ad-reporting SDK (TurboAgent), not rebuilt here.
package com.kwai.monitor.log;

import android.content.Context;

public class TurboConfig {
    final String appId;

    TurboConfig(String appId) {
        this.appId = appId;
    }

    public static class TurboConfigBuilder {
        private String appId;

        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder();
        }

        public TurboConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * This stub drops the name, channel and debug flag; the real builder keeps them.
         */
        public TurboConfigBuilder setAppName(String appName) {
            return this;
        }

        public TurboConfigBuilder setAppChannel(String channel) {
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean debug) {
            return this;
        }

        public TurboConfig build() {
            return new TurboConfig(appId);
        }
    }
}
