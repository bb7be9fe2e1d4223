/*
 * Turns a raw HTTP reply into a typed callback. onSuccess parses the {code, msg, data} JSON. Code
 * 200 deserializes data with Gson into the type argument of the concrete subclass and calls
 * onDataSuccess. Any other code, and any parse or network error, goes to onFailure(String,
 * String), which shows a toast unless setShowTs(false) was called. Code 401 also triggers the
 * manager's offline handling. An optional loading dialog opens in onPreStart and closes in
 * onFinish.
 */
package com.game.sdk.http;

import android.content.Context;

import com.game.sdk.HuosdkInnerManager;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.JsonHelper;
import com.kymjs.rxvolley.client.HttpCallback;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 解析服务端应答 {code, msg, data}：code 200 时把 data 解成 T（取自子类声明的类型参数）；
 * code 401 表示账号已下线
 */
public abstract class HttpCallbackDecode<T> extends HttpCallback {
    public static final int CODE_OK = 200;
    public static final int CODE_OFFLINE = 401;

    private final Context context;
    /**
     * Toasts are on by default, and the loading dialog is off by default.
     */
    private boolean showTs = true;
    private boolean showLoading;
    private boolean loadingCancel;
    private String loadMsg = "";

    /**
     * @param authkey the request's key (the plain envelope needs none to read the answer)
     */
    public HttpCallbackDecode(Context context, String authkey) {
        this.context = context;
    }

    public abstract void onDataSuccess(T data);

    public void onFailure(String code, String msg) {
        if (showTs) {
            com.game.sdk.log.T.show(context, msg);
        }
    }

    public void setShowTs(boolean showTs) {
        this.showTs = showTs;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void setLoadingCancel(boolean loadingCancel) {
        this.loadingCancel = loadingCancel;
    }

    public void setLoadMsg(String loadMsg) {
        this.loadMsg = loadMsg;
    }

    @Override
    public void onPreStart() {
        if (showLoading) {
            DialogUtil.showDialog(context, loadMsg, loadingCancel);
        }
    }

    @Override
    public void onFinish() {
        if (showLoading) {
            DialogUtil.dismissDialog();
        }
    }

    @Override
    public void onSuccess(String body) {
        T data;
        int code;
        String msg;
        try {
            JSONObject reply = new JSONObject(body);
            code = reply.getInt("code");
            msg = reply.optString("msg");
            Object json = reply.opt("data");
            // Data is parsed only for code 200. A 200 reply with no data field gives
            // onDataSuccess(null), so implementations must accept null.
            data = code == CODE_OK && json != null ? JsonHelper.getGson().fromJson(json.toString(), dataType()) : null;
        } catch (Exception e) {
            onFailure("-1", "数据解析失败");
            return;
        }
        // onDataSuccess runs outside the try, so an exception it throws propagates and is not
        // reported as a parse failure.
        if (code == CODE_OK) {
            onDataSuccess(data);
            return;
        }
        // Offline handling runs before onFailure, and onFailure still runs for code 401.
        if (code == CODE_OFFLINE) {
            HuosdkInnerManager.getInstance().offline(String.valueOf(code), msg);
        }
        onFailure(String.valueOf(code), msg);
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        // Transport errors keep the library's error number as the code but always show the same
        // message.
        onFailure(String.valueOf(errorNo), "网络异常，请稍后再试");
    }

    /**
     * Takes T from the direct superclass. For new HttpCallbackDecode<LoginResultBean>(...){}, this
     * is LoginResultBean. A subclass that is not directly parameterized gets Object.class, which
     * gives Gson's generic maps and lists.
     */
    private Type dataType() {
        Type type = getClass().getGenericSuperclass();
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
    }
}
