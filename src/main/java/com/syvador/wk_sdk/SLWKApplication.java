/*
 * Application subclass that runs the channel SDK's onCreate first, then loads manifest
 * configuration through SLConfigManager.
 */
package com.syvador.wk_sdk;

import com.zenrotor.huounion.sdk.HuoUnionApplication;
import com.syvador.game.slsdk.utils.SLConfigManager;

/**
 * 玩咖渠道的 Application 继承类
 */
public class SLWKApplication extends HuoUnionApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // 读取 Manifest 里面的配置信息
        SLConfigManager.initManifestData(this);
    }
}
