/*
 * Client for the SDK server. Each public call starts from the common() fields taken from
 * AppConfig, adds its own fields, and passes the map to post. post sends the request on a new
 * thread and routes code 0 to onSuccess with the data object, and anything else to onFailed. init
 * stores the server-close flag and message that login checks before sending anything, so init is
 * expected to run before login. order and role also read the logged-in uid from User.
 */
package com.fenvoria.net;

import com.fenvoria.User;
import com.fenvoria.entity.ChannelUser;
import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RoleInfo;
import com.fenvoria.entity.UserInfo;
import com.fenvoria.exception.CrashUtils;
import com.fenvoria.notifier.InitNotifier;
import com.fenvoria.notifier.LoginNotifier;
import com.fenvoria.utils.AppConfig;
import com.fenvoria.utils.CalviFenLog;
import com.fenvoria.utils.DeviceInfo;

import android.app.Activity;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SDK 服务端接口（地址取 AppConfig.getSdkServer()）：表单 POST，应答 {code, msg, data}，code 为 0 时成功。
 * 失败时 trace 为 "code=<错误码>"
 */
public class Connect {
    private static final String TAG = "Connect";
    /** 服务器未开服 */
    public static final int CODE_SERVER_CLOSE = 30001;
    private static final Connect instance = new Connect();

    /**
     * Both methods are called on the worker thread that post starts, never on the UI thread.
     */
    public interface Result {
        void onSuccess(JSONObject data);

        void onFailed(String message, String trace);
    }

    public static Connect getInstance() {
        return instance;
    }

    /**
     * SDK 初始化：版本检查，服务端可下发关服状态与提示
     */
    public void init(Activity activity, final InitNotifier notifier) {
        Map<String, String> params = common();
        params.put("checkVersion", AppConfig.getInstance().isCheckVersion() ? "1" : "0");
        post("sdk/init", params, new Result() {
            @Override
            public void onSuccess(JSONObject data) {
                // optInt returns 0 for a missing key, so a reply without serverClose marks the
                // server as open.
                AppConfig.getInstance().setServerClose(data.optInt("serverClose") == 1);
                // The message is replaced only when the key is present; otherwise the previously
                // stored message stays.
                if (data.has("serverCloseMessage")) {
                    AppConfig.getInstance().setServerCloseMessage(data.optString("serverCloseMessage"));
                }
                notifier.onSuccess();
            }

            @Override
            public void onFailed(String message, String trace) {
                notifier.onFailed(message, trace);
            }
        });
    }

    /**
     * 用渠道用户登录 SDK 服务端；关服时不登录
     */
    public void login(Activity activity, ChannelUser channelUser, final LoginNotifier notifier, String extra) {
        // The refusal happens without any network request and reports the stored close message
        // with the trace "code=30001".
        if (AppConfig.getInstance().getServerClose()) {
            notifier.onFailed(AppConfig.getInstance().getServerCloseMessage(), "code=" + CODE_SERVER_CLOSE);
            return;
        }
        Map<String, String> params = common();
        // Device fields are added after the common fields, so on a key clash the device value
        // wins.
        params.putAll(DeviceInfo.getInstance().getData());
        params.put("userId", channelUser.getUserId());
        params.put("token", channelUser.getToken());
        // A null extra still works, because QueryParam sends null values as empty strings.
        params.put("extra", extra);
        post("user/login", params, new Result() {
            @Override
            public void onSuccess(JSONObject data) {
                UserInfo info = new UserInfo();
                // The configured prefix is prepended to the server uid; for example, prefix "p"
                // and uid "42" give "p42".
                info.setUid(AppConfig.getInstance().getUidPrefix() + data.optString("uid"));
                info.setAppid(data.optString("appid"));
                info.setGameId(data.optString("gameId"));
                info.setSign(data.optString("sign"));
                info.setTime(data.optString("time"));
                info.setChannelId(data.optString("channelId"));
                info.setExt(data.optString("ext"));
                info.setChannelUid(data.optString("channel_uid"));
                notifier.onSuccess(info);
            }

            @Override
            public void onFailed(String message, String trace) {
                notifier.onFailed(message, trace);
            }
        });
    }

    /**
     * 上报设备信息，结果只记日志
     */
    public void sendInit(Activity activity) {
        Map<String, String> params = common();
        params.putAll(DeviceInfo.getInstance().getData());
        // The outcome only writes a debug log line; the game gets no callback.
        post("device", params, logged("sendInit"));
    }

    /**
     * 下单：成功时 data 含 sdkOrderId 与 payExParams
     */
    public void order(OrderInfo order, RoleInfo role, Result result) {
        // roleParams already contains the common fields and the uid, so order adds only the order
        // fields.
        Map<String, String> params = roleParams(role);
        params.put("cpOrderID", order.getCpOrderId());
        // Numbers are sent as decimal strings, for example an amount of 6 becomes "6".
        params.put("amount", String.valueOf(order.getAmount()));
        params.put("count", String.valueOf(order.getCount()));
        params.put("goodsID", order.getGoodsId());
        params.put("goodsName", order.getGoodsName());
        params.put("goodsDesc", order.getGoodsDesc());
        params.put("callbackUrl", order.getCallbackUrl());
        params.put("extParams", order.getExtParams());
        params.put("attachParams", order.getAttachParams());
        params.put("sign", order.getSign());
        post("pay/order", params, result);
    }

    public void role(RoleInfo role, boolean isCreate) {
        Map<String, String> params = roleParams(role);
        // Sent as "1" for a newly created role and "0" otherwise.
        params.put("isCreate", isCreate ? "1" : "0");
        post("role", params, logged("role"));
    }

    /**
     * Shared by order and role; it sends an empty uid when nobody is logged in.
     */
    private Map<String, String> roleParams(RoleInfo role) {
        Map<String, String> params = common();
        UserInfo user = User.getInstance().getUserInfo();
        params.put("uid", user == null ? "" : user.getUid());
        params.put("roleId", role.getRoleId());
        params.put("roleName", role.getRoleName());
        params.put("roleLevel", String.valueOf(role.getRoleLevel()));
        params.put("vipLevel", String.valueOf(role.getVipLevel()));
        params.put("serverID", role.getServerId());
        params.put("serverName", role.getServerName());
        return params;
    }

    private Map<String, String> common() {
        AppConfig config = AppConfig.getInstance();
        // A LinkedHashMap keeps insertion order, so the form fields go out common fields first and
        // call-specific fields after.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("productCode", config.getProductCode());
        params.put("channelId", String.valueOf(config.getChannelId()));
        params.put("kyAppid", String.valueOf(config.getKyAppid()));
        params.put("sessionId", config.getSessionId());
        params.put("versionCode", String.valueOf(config.getProductVersionCode()));
        params.put("sdkVersion", config.getSdkVersion());
        params.put("sdkAdapterVersion", config.getSdkAdapterVersion());
        return params;
    }

    /**
     * Builds a Result that only writes debug lines, such as "role ok" or "role failed: <msg>,
     * code=<n>".
     */
    private static Result logged(final String name) {
        return new Result() {
            @Override
            public void onSuccess(JSONObject data) {
                CalviFenLog.d(TAG, name + " ok");
            }

            @Override
            public void onFailed(String message, String trace) {
                CalviFenLog.d(TAG, name + " failed: " + message + ", " + trace);
            }
        };
    }

    /**
     * 在工作线程上请求，结果也在该线程回调
     */
    private void post(final String path, final Map<String, String> params, final Result result) {
        // Each call starts its own thread named after the path, for example "calvifen-pay/order".
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject reply;
                try {
                    // The array has one slot per map entry, filled in the map's insertion order.
                    QueryParam[] query = new QueryParam[params.size()];
                    int i = 0;
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        query[i++] = new QueryParam(param.getKey(), param.getValue());
                    }
                    // The server address and the path are joined without a separator, so the
                    // configured address must already end with one.
                    reply = new HttpClient().post(AppConfig.getInstance().getSdkServer() + path, query).getJSONObject();
                } catch (Exception e) {
                    CrashUtils.printThrowableInfo(e);
                    // Any exception during sending or parsing gets the fixed user-facing message,
                    // with the exception text in the trace.
                    result.onFailed("网络异常，请稍后再试", "exception=" + e.getMessage());
                    return;
                }
                // A reply without a code reads as -1, so it counts as a failure with the trace
                // "code=-1".
                int code = reply.optInt("code", -1);
                if (code == 0) {
                    JSONObject data = reply.optJSONObject("data");
                    // A missing or non-object data field becomes an empty object, so onSuccess
                    // never receives null.
                    result.onSuccess(data == null ? new JSONObject() : data);
                } else {
                    result.onFailed(reply.optString("msg"), "code=" + code);
                }
            }
        }, "calvifen-" + path).start();
    }
}
