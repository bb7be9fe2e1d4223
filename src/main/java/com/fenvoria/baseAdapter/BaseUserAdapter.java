/*
 * Base class for channel user adapters: subclasses supply initSDK, onLogin and onPay, and report
 * login results through loginSuccess, loginCancel or loginFailed, which forward them to the shared
 * login notifier. loginSuccess writes the id and token into the one ChannelUser object that
 * getChannelUser also returns, then starts the server login through Connect. The other
 * IUserAdapter methods are empty or return fixed defaults until a subclass overrides them.
 */
package com.fenvoria.baseAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.fenvoria.CalviFenNotifier;
import com.fenvoria.FenvoRia;
import com.fenvoria.entity.ChannelUser;
import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RoleInfo;
import com.fenvoria.net.Connect;
import com.fenvoria.sdkadapter.IUserAdapter;

public abstract class BaseUserAdapter implements IUserAdapter {
    private static final String TAG = "UserAdapter.Base";
    private static BaseUserAdapter instance;
    private ChannelUser channelUser = new ChannelUser();

    @Override
    public void gameStart(Activity activity) {
    }

    @Override
    public ChannelUser getChannelUser(Activity activity) {
        return channelUser;
    }

    public abstract void initSDK(Activity activity);

    /**
     * 登陆入口
     */
    @Override
    public void login(final Activity activity) {
        // The outcome reaches the notifier only when the subclass later calls loginSuccess,
        // loginCancel or loginFailed.
        onLogin(activity);
    }

    public abstract void onLogin(Activity activity);

    public void loginCancel() {
        CalviFenNotifier.getInstance().getLoginNotifier().onCancel();
    }

    public void loginFailed() {
        CalviFenNotifier.getInstance().getLoginNotifier().onFailed("", "");
    }

    public void loginSuccess(String username, String token) {
        loginSuccess(username, token, "");
    }

    public void loginSuccess(String username, String token, String extra) {
        // Nulls become empty strings, so ChannelUser and Connect get "" rather than null for these
        // three values.
        if (username == null) username = "";
        if (token == null) token = "";
        if (extra == null) extra = "";
        channelUser.setUserId(username);
        channelUser.setToken(token);
        // The activity comes from the global FenvoRia instance, not from a caller-supplied one.
        Connect.getInstance().login(FenvoRia.getInstance().getActivity(), channelUser, CalviFenNotifier.getInstance().getLoginNotifier(), extra);
    }

    @Override
    public void logout(Activity activity) {
    }

    public void normalExit(final Activity activity) {
        // The positive button finishes the activity. The negative button has no listener, so it
        // only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("退出")
                .setMessage("是否退出游戏?")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                activity.finish();
                            }
                        })
                .setNegativeButton("取消", null)
                .show();
    }

    public void onExit(Activity activity) {
    }

    public abstract void onPay(final Activity activity, final OrderInfo orderInfo,
                               final RoleInfo roleInfo);

    @Override
    public void realNameVerify(Activity activity) {
        Log.d(TAG, "realNameVerify called");
    }

    @Override
    public void setRole(Activity activity, RoleInfo roleInfo, boolean isCreate) {
    }

    public boolean showSelfExit() {
        return false;
    }
}
