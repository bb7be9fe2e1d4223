/*
 * Builds the adapters the SDK works through: the activity, extend, pay and sdk adapters are made
 * new on each call, while the user adapter is made once, in the constructor, from a class named by
 * the channel configuration. adapterUser then hands back that same object on every call.
 */
package com.fenvoria.baseAdapter;

import android.app.Activity;
import android.util.Log;

import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RoleInfo;
import com.fenvoria.sdkadapter.IActivityAdapter;
import com.fenvoria.sdkadapter.IAdapterFactory;
import com.fenvoria.sdkadapter.IExtendAdapter;
import com.fenvoria.sdkadapter.IPayAdapter;
import com.fenvoria.sdkadapter.ISdkAdapter;
import com.fenvoria.sdkadapter.IUserAdapter;
import com.fenvoria.utils.AppConfig;

public class BaseAdapterFactory implements IAdapterFactory {

    public String TAG = "BaseAdapterFactory";
    public BaseUserAdapter user;

    @Override
    public IActivityAdapter adapterActivity() {
        return new BaseActivityAdapter();
    }

    @Override
    public IExtendAdapter adapterExtend() {
        return new BaseExtendAdapter();
    }

    @Override
    public IPayAdapter adapterPay() {
        return new BasePayAdapter();
    }

    @Override
    public ISdkAdapter adapterSdk() {
        return new BaseSdkAdapter();
    }

    @Override
    public IUserAdapter adapterUser() {
        return user;
    }

    public BaseAdapterFactory() {
        // The class name comes from the "channelName" config value, so that value must match a
        // package under com.fenvoria.sdkadapter holding a UserAdapter class.
        String channelAdapterName = "com.fenvoria.sdkadapter."
                + AppConfig.getInstance().getConfigValue("channelName") + ".UserAdapter";
        // If getConfigValue returns null, string concatenation yields the name
        // com.fenvoria.sdkadapter.null.UserAdapter, which then fails to load.
        try {
            Log.d(TAG, "channelAdapterName=" + channelAdapterName);
            // newInstance needs an accessible no-argument constructor. A missing class, a failing
            // constructor or a class that is not a BaseUserAdapter all land in the catch.
            user = (BaseUserAdapter) Class.forName(channelAdapterName).newInstance();
        } catch (Exception e) {
            // The fallback gives the three abstract methods empty bodies, so its initSDK, onLogin
            // and onPay do nothing instead of failing.
            user = new BaseUserAdapter() {
                @Override
                public void initSDK(Activity activity) {
                }

                @Override
                public void onLogin(Activity activity) {
                }

                @Override
                public void onPay(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo) {
                }
            };
            Log.d(TAG, "NO such class=" + channelAdapterName);
        }

        Log.d("TEST AdapterFactory", "=> constructor");
    }
}
