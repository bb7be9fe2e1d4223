/*
 * Wraps a caller's LoginNotifier, logging each callback and forwarding it when a wrapped notifier
 * exists. On success it first stores the user info in the User singleton and caches its uid
 * through UserCacheUtils. One kind of failure is handled here instead of being forwarded.
 */
package com.fenvoria.notifier.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.fenvoria.FenvoRia;
import com.fenvoria.User;
import com.fenvoria.entity.UserInfo;
import com.fenvoria.notifier.LoginNotifier;
import com.fenvoria.utils.UserCacheUtils;

public final class LoginNotifierImpl implements LoginNotifier {
    private static String TAG = "KYLoginNotifier";
    private LoginNotifier notifier = null;

    public LoginNotifierImpl(LoginNotifier notifier){
        this.notifier = notifier;
    }

    @Override
    public void onCancel() {
        Log.d(TAG, "=> onCancel");
        if (null != this.notifier) {
            this.notifier.onCancel();
        }
    }

    @Override
    public void onFailed(final String message, String trace) {
        Log.d(TAG, "=> onFailed message = "+message+", trace = "+trace);
        final Activity activity = FenvoRia.getInstance().getActivity();
        if (trace != null && !trace.equalsIgnoreCase("null") && !TextUtils.isEmpty(trace)) {
            // The code is the text after the first "=" in trace, so "code=30001" gives "30001".
            // When it is "30001" and message is neither empty nor the text "null", the message is
            // shown as a long Toast on the activity's UI thread and the wrapped notifier is not
            // called. Every other failure is forwarded.
            int startIndex = trace.indexOf("=");
            if (startIndex != -1) {
                String code = trace.substring(startIndex + 1, trace.length());
                if (code.equals("30001") && message != null && !message.equalsIgnoreCase("null") && !TextUtils.isEmpty(message)) {
                    Log.d(TAG, "=> onFailed enter if");
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(activity,message, Toast.LENGTH_LONG).show();

                        }
                    });
                    return;
                }
    
            }
        }
        Log.d(TAG, "=> onFailed enter else");
        if (null != this.notifier) {
            Log.d(TAG, "=> onFailed enter if");
            this.notifier.onFailed(message,trace);
        }
    }

    @Override
    public void onSuccess(UserInfo info) {
        Log.d(TAG, "=> onSuccess");
        User.getInstance().setUserInfo(info);
        // The uid is cached with three empty strings for the remaining fields.
        UserCacheUtils.getInstance(FenvoRia.getInstance().getActivity())
                .setCacheInfo(info.getUid(),"","","");
        if (null != this.notifier) {
            this.notifier.onSuccess(info);
        }
    }

}
