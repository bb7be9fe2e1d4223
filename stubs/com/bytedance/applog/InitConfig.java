// Stand-in for ByteDance's AppLog (Ocean Engine) analytics SDK, an ad-reporting service that is not rebuilt here.
package com.bytedance.applog;

public class InitConfig {
    final String aid;
    final String channel;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setUriConfig(int config) {
    }

    public void setImeiEnable(boolean enable) {
    }

    public void setAutoTrackEnabled(boolean enable) {
    }

    public void setLogEnable(boolean enable) {
    }

    public void setEnablePlay(boolean enable) {
    }
}
