/*
 * Creates the single BaseAdapterFactory on the first call. The method is synchronized, so
 * concurrent first calls still build only one factory.
 */
package com.fenvoria.utils;

import com.fenvoria.baseAdapter.BaseAdapterFactory;
import com.fenvoria.sdkadapter.IAdapterFactory;

/**
 * 渠道适配器工厂：读取配置（channelName）之后首次使用时创建
 */
public class ChannelAdapter {
    private static IAdapterFactory factory;

    public static synchronized IAdapterFactory getInstance() {
        if (factory == null) {
            factory = new BaseAdapterFactory();
        }
        return factory;
    }
}
