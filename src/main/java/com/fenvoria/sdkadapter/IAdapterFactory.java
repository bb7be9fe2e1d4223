/*
 * Supplies each kind of channel adapter; ChannelAdapter.getInstance returns the factory the SDK
 * uses.
 */
package com.fenvoria.sdkadapter;

/**
 * 渠道适配器工厂
 */
public interface IAdapterFactory {
    IActivityAdapter adapterActivity();

    IExtendAdapter adapterExtend();

    IPayAdapter adapterPay();

    ISdkAdapter adapterSdk();

    IUserAdapter adapterUser();
}
