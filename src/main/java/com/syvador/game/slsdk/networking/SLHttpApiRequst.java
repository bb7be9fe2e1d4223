/*
 * Sends the SDK's form-encoded POST requests to the server at BASE_URL and returns each JSON reply
 * to a callback on the Android main thread. Each API method builds a HashMap of fields for one
 * endpoint and passes it to post. post adds the shared extra_data, channelid and time fields,
 * signs the map with the app key from SLSDKConfig, encodes it and starts a worker thread for the
 * HTTP exchange. The worker parses the body and routes it to success when its code is "0" and to
 * failure otherwise; transport, status and parse errors go through
 * SLHttpParamUtil.failureCallback. BASE_URL is read each time a method runs, so changing it
 * affects only later requests.
 */
package com.syvador.game.slsdk.networking;

import android.os.Handler;
import android.os.Looper;

import com.syvador.game.slsdk.callback.SLResponseCallback;
import com.syvador.game.slsdk.model.SLOrder;
import com.syvador.game.slsdk.model.SLRoleData;
import com.syvador.game.slsdk.sdk.SLSDKConfig;
import com.syvador.game.slsdk.utils.SLCommonUtils;
import com.syvador.game.slsdk.utils.SLTimeUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 接口网络请求管理类
 */

public class SLHttpApiRequst implements SLHttpAPI {
    /**
     * Connect timeout in milliseconds, applied to every connection post opens. A server that
     * doesn't accept within 5 seconds ends in the worker thread's outer catch, which reports a
     * failure.
     */
    public final int ConnectTimeout = 5000;
    /**
     * Read timeout in milliseconds. It bounds each blocking read, not the whole exchange, so a
     * slow body that keeps arriving can take more than 5 seconds in total.
     */
    public final int ReadTimeout = 5000;
    /**
     * Created eagerly when the class is first loaded, so the constructor and its reads of
     * SLSDKConfig run at that moment rather than on first use.
     */
    public static SLHttpApiRequst instance = new SLHttpApiRequst();
    /**
     * The API server; runs and tests point it at their own server.
     */
    public static String BASE_URL = "https://gateway.example";

    SLHttpApiRequst() {
        // Bound to the main Looper. Every callback post delivers goes through this Handler, so it
        // runs on the UI thread whichever worker thread finished the request.
        mainThread = new Handler(Looper.getMainLooper());
        String extra_data = SLHttpParamUtil.transMapToString(SLHttpParamUtil.getExtraData());
        extraData = new HashMap<>();
        extraData.put("extra_data", extra_data);
        extraData.put("channelid", SLSDKConfig.getInstance().getChannelId());
        extraData.put("time", SLTimeUtil.unixTimeString());
        extraData.put("sign", SLHttpParamUtil.signData(extraData, SLSDKConfig.getInstance().getAppKey()));
    }

    private HashMap<String, Object> extraData;
    private Handler mainThread;

    /**
     * Reads the stream to its end in 1024-byte chunks and decodes the bytes with the platform
     * default charset, which on Android is UTF-8. It closes the input stream it was given, so the
     * caller must not reuse it. An empty body yields an empty string.
     */
    private String streamToString(InputStream is) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();// 输出流
        int i = 0;
        byte[] buff = new byte[1024];// 缓冲容器
        // read returns how many bytes it filled, which can be fewer than 1024, so only the first i
        // bytes are copied; -1 marks the end of the stream.
        while ((i = is.read(buff)) != -1) {
            bo.write(buff, 0, i);
        }
        bo.close();
        is.close();
        byte[] bb = bo.toByteArray();
        String response = new String(bb);
        return response;
    }

    /**
     * Post请求
     *
     * @param reqMap
     * @param reqUrl
     * @param callback
     */
    public void post(Map<String, Object> reqMap, final String reqUrl, final SLResponseCallback callback) {
        // Everything up to thread.start runs on the caller's thread. It changes the caller's map
        // in place, so the channelid each API method set is overwritten with the same config
        // value, and any extra_data, time or sign the caller passed is replaced. Exceptions thrown
        // here reach the last catch and are reported on the main thread. One example is a
        // ClassCastException from the HashMap cast when another Map type is passed.
        try {
            // 公共数据
            reqMap.put("extra_data", SLHttpParamUtil.transMapToString(SLHttpParamUtil.getExtraData()));
            reqMap.put("channelid", SLSDKConfig.getInstance().getChannelId());
            reqMap.put("time", SLTimeUtil.unixTimeString());
            // The signature is computed before sign is put. It therefore covers the caller's
            // fields plus the three common fields just added, but not itself. A field added to the
            // map after this line would be sent but not covered by the signature.
            String sign = SLHttpParamUtil.signData((HashMap) reqMap, SLSDKConfig.getInstance().getAppKey());
            reqMap.put("sign", sign);

            final String params;
            StringBuilder builder = new StringBuilder();
            // HashMap keys come out in hash order, not insertion order, so the field order in the
            // body can differ from the order in which the API methods put them.
            Iterator<String> iterator = reqMap.keySet().iterator();
            int index = 0;
            while (iterator.hasNext()) {
                String key = iterator.next();
                // index counts only the pairs actually written, so whether a separator is added
                // depends on whether an earlier pair was appended, not on the loop position.
                if (index > 0) {
                    builder.append("&");
                }
                if (reqMap.get(key) != null) {
                    // Values are percent-encoded as UTF-8, while keys are appended as they are;
                    // the keys this class puts are plain ASCII names. Example: channelid 7 and
                    // username "a b" become channelid=7&username=a+b, in whatever order the map
                    // yields.
                    builder.append(String.format("%s=%s", key, URLEncoder.encode(reqMap.get(key).toString(), "utf-8")));
                    index++;
                }
            }
            params = builder.toString();
            // 只记录参数名，避免密码和令牌进入日志
            SLCommonUtils.log("请求地址：" + reqUrl + " --- " + "请求参数：" + reqMap.keySet().toString());
            // 在新起线程中处理请求
            final Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    HttpURLConnection urlConn = null;
                    try {
                        // After URL encoding, params holds only ASCII characters, so getBytes with
                        // the default charset gives the same bytes as UTF-8 would.
                        byte[] requestBytes = params.getBytes();
                        URL url = new URL(reqUrl);
                        urlConn = (HttpURLConnection) url.openConnection();
                        urlConn.setConnectTimeout(ConnectTimeout);
                        urlConn.setReadTimeout(ReadTimeout);
                        urlConn.setDoOutput(true);
                        urlConn.setDoInput(true);
                        urlConn.setUseCaches(false);
                        urlConn.setRequestMethod("POST");
                        urlConn.setInstanceFollowRedirects(true);
                        // Tells the server to parse the body as the key=value form built above.
                        urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        // The body is written after the connection opens and before
                        // getResponseCode. That call completes the request and blocks until the
                        // status line arrives, within the read timeout.
                        urlConn.connect();
                        DataOutputStream out = new DataOutputStream(urlConn.getOutputStream());
                        out.write(requestBytes);
                        out.flush();
                        out.close();
                        // Only status 200 counts as a reply to parse. Every other status,
                        // including other 2xx codes, goes to the else branch.
                        if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            try {
                                final String response = streamToString(urlConn.getInputStream());
                                SLCommonUtils.log("响应地址：" + reqUrl + " --- " + "返回结果：" + response);
                                // A body that isn't a JSON object makes this throw. The catch
                                // below then reports the exception text as a failure.
                                final JSONObject responseJson = new JSONObject(response);
                                // getString throws when code is absent, so a reply without code
                                // also ends in the catch below. Any code other than "0" passes the
                                // whole JSON object to failure, where the caller can read the
                                // server's own fields.
                                if ("0".equals(responseJson.getString("code"))) {
                                    // The JSON is built on the worker thread and only handed over;
                                    // the callback reads it on the main thread.
                                    mainThread.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.success(responseJson);
                                        }
                                    });
                                } else {
                                    mainThread.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.failure(responseJson);
                                        }
                                    });
                                }
                            } catch (final Exception e) {
                                mainThread.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        SLCommonUtils.log("请求地址：" + reqUrl + "\n返回异常：" + e.toString());
                                        SLHttpParamUtil.failureCallback(e.toString(), callback);
                                    }
                                });
                            }

                        } else {
                            // For a non-200 status, the body is read here, before the connection
                            // is closed. If that read throws, error stays null and null is what
                            // gets logged. The callback always receives the same fixed failure
                            // message, whatever the status.
                            String body = null;
                            try {
                                body = streamToString(urlConn.getInputStream());
                            } catch (IOException e) {
                                SLCommonUtils.log("请求地址：" + reqUrl + "\n返回异常：" + body);
                            }
                            final String error = body;
                            mainThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    SLCommonUtils.log("请求地址：" + reqUrl + "\n返回异常：" + error);
                                    SLHttpParamUtil.failureCallback("请求响应失败", callback);
                                }
                            });
                        }
                        // Reached after either branch, because both catch their own errors. It
                        // releases the connection after the body has been read or the read has
                        // failed.
                        urlConn.disconnect();
                    } catch (final Exception e) {
                        if (urlConn != null) {
                            urlConn.disconnect();
                        }
                        mainThread.post(new Runnable() {
                            @Override
                            public void run() {
                                SLCommonUtils.log("请求地址：" + reqUrl + "\n返回异常：" + e.toString());
                                SLHttpParamUtil.failureCallback(e.toString(), callback);
                            }
                        });
                    }
                }
            };
            // As a daemon, the thread does not keep the JVM from exiting. Otherwise the request
            // runs until it completes or times out, and no handle to it is kept.
            thread.setDaemon(true);
            thread.start();
        } catch (final Exception e) {
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    SLCommonUtils.log("请求地址：" + reqUrl + "\n返回异常：" + e.toString());
                    SLHttpParamUtil.failureCallback(e.toString(), callback);
                }
            });
        }
    }

    /**
     * SDK初始化
     *
     * @param callback
     */
    @Override
    public void sdkInit(SLResponseCallback callback) {
        // Only channelid is set here, and post adds the common fields. The route is report/event
        // with the fixed event name start, the same route customEventWithName builds from a role's
        // event name.
        Map<String, Object> paramers = new HashMap<>();
        paramers.put("channelid", SLSDKConfig.getInstance().getChannelId());
        post(paramers, BASE_URL + "/apiv3/app/report/event/start", callback);
    }

    /**
     * 发送短信验证码接口
     */
    @Override
    public void sendSmsCodeWithType(String type, String phoneNumber, String phoneTicket, String phoneRandStr, SLResponseCallback callback) {
        // type, ticket and randstr are forwarded as given, next to the number sent under
        // phonenumber.
        Map<String, Object> paramers = new HashMap<>();
        paramers.put("channelid", SLSDKConfig.getInstance().getChannelId());
        paramers.put("phonenumber", SLCommonUtils.text(phoneNumber));
        paramers.put("type", SLCommonUtils.text(type));
        paramers.put("ticket", SLCommonUtils.text(phoneTicket));
        paramers.put("randstr", SLCommonUtils.text(phoneRandStr));
        post(paramers, BASE_URL + "/apiv3/app/user/sendCode", callback);
    }

    /**
     * 账号密码登录
     */
    @Override
    public void loginWithUsername(String username, String password, SLResponseCallback callback) {
        // username and password go in the form body to the pwdtoken route.
        Map<String, Object> paramers = new HashMap<>();
        paramers.put("channelid", SLSDKConfig.getInstance().getChannelId());
        paramers.put("username", SLCommonUtils.text(username));
        paramers.put("password", SLCommonUtils.text(password));
        post(paramers, BASE_URL + "/apiv3/app/login/pwdtoken", callback);
    }

    /**
     * 三方登录华为
     */
    @Override
    public void loginWithHuaWei(String openid, String js_code, SLResponseCallback callback) {
        // Each channel login below has the same shape: channelid plus that channel's user fields,
        // posted to /apiv3/app/login/channeluser/ followed by a segment of its own. Here js_code
        // is sent under the key ch_access_token, and openid under its own name.
        Map<String, Object> paramers = new HashMap<>();
        paramers.put("channelid", SLSDKConfig.getInstance().getChannelId());
        paramers.put("ch_access_token", SLCommonUtils.text(js_code));
        paramers.put("openid", SLCommonUtils.text(openid));
        post(paramers, BASE_URL + "/apiv3/app/login/channeluser/huawei", callback);
    }

    @Override
    public void loginWithDY(String dy_user_token, SLResponseCallback callback) {
        // Sends only the given token, under ch_access_token.
        Map<String, Object> paramers = new HashMap<>();
        paramers.put("channelid", SLSDKConfig.getInstance().getChannelId());
        paramers.put("ch_access_token", SLCommonUtils.text(dy_user_token));
        post(paramers, BASE_URL + "/apiv3/app/login/channeluser/dy", callback);

    }

    @Override
    public void loginWithWK(String ch_mem_id, String ch_user_token, SLResponseCallback callback) {
        // ch_mem_id and ch_user_token keep their argument names as form keys.
        Map<String, Object> paramers = new HashMap<>();
        paramers.put("channelid", SLSDKConfig.getInstance().getChannelId());
        paramers.put("ch_mem_id", SLCommonUtils.text(ch_mem_id));
        paramers.put("ch_user_token", SLCommonUtils.text(ch_user_token));
        post(paramers, BASE_URL + "/apiv3/app/login/channeluser/wanka", callback);
    }


    @Override
    public void loginWithYS(String ch_platform, String ch_open_id, String ch_access_token, SLResponseCallback callback) {
        // ch_platform, ch_open_id and ch_access_token are all forwarded under their own names.
        Map<String, Object> paramers = new HashMap<>();
        paramers.put("channelid", SLSDKConfig.getInstance().getChannelId());
        paramers.put("ch_access_token", SLCommonUtils.text(ch_access_token));
        paramers.put("ch_open_id", SLCommonUtils.text(ch_open_id));
        paramers.put("ch_platform", SLCommonUtils.text(ch_platform));
        post(paramers, BASE_URL + "/apiv3/app/login/channeluser/ysdk", callback);
    }

    @Override
    public void loginWithXiaoMi(String uid, String token, SLResponseCallback callback) {
        // token is sent as ch_access_token and uid under its own name.
        Map<String, Object> map = new HashMap<>();
        map.put("channelid", SLSDKConfig.getInstance().getChannelId());
        map.put("ch_access_token", SLCommonUtils.text(token));
        map.put("uid", SLCommonUtils.text(uid));
        post(map, BASE_URL + "/apiv3/app/login/channeluser/xiaomi", callback);
    }

    @Override
    public void loginWithOppo(String ch_access_token, String ssoid, SLResponseCallback callback) {
        // The token goes under ch_access_token and ssoid under its own name.
        Map<String, Object> map = new HashMap<>();
        map.put("channelid", SLSDKConfig.getInstance().getChannelId());
        map.put("ch_access_token", SLCommonUtils.text(ch_access_token));
        map.put("ssoid", SLCommonUtils.text(ssoid));
        post(map, BASE_URL + "/apiv3/app/login/channeluser/oppo", callback);
    }

    @Override
    public void loginWithViVo(String ch_access_token, SLResponseCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelid", SLSDKConfig.getInstance().getChannelId());
        map.put("ch_access_token", SLCommonUtils.text(ch_access_token));
        post(map, BASE_URL + "/apiv3/app/login/channeluser/vivo", callback);
    }

    @Override
    public void loginWithJY(String ch_sid, SLResponseCallback callback) {
        // Sends only ch_sid besides channelid.
        Map<String, Object> map = new HashMap<>();
        map.put("channelid", SLSDKConfig.getInstance().getChannelId());
        map.put("ch_sid", SLCommonUtils.text(ch_sid));
        post(map, BASE_URL + "/apiv3/app/login/channeluser/ninegame", callback);
    }

    @Override
    public void loginWith4399(String state, String uname, SLResponseCallback callback) {
        // The uname argument is sent under the key uid, and state under state.
        Map<String, Object> map = new HashMap<>();
        map.put("channelid", SLSDKConfig.getInstance().getChannelId());
        map.put("uid", SLCommonUtils.text(uname));
        map.put("state", SLCommonUtils.text(state));
        post(map, BASE_URL + "/apiv3/app/login/channeluser/4399", callback);
    }

    @Override
    public void loginWithXian(String ch_uid, String ch_access_token, SLResponseCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelid", SLSDKConfig.getInstance().getChannelId());
        map.put("ch_access_token", SLCommonUtils.text(ch_access_token));
        map.put("ch_uid", SLCommonUtils.text(ch_uid));
        post(map, BASE_URL + "/apiv3/app/login/channeluser/xianxian", callback);
    }

    @Override
    public void loginWithMZ(String ch_uid, String ch_access_token, SLResponseCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelid", SLSDKConfig.getInstance().getChannelId());
        map.put("ch_uid", SLCommonUtils.text(ch_uid));
        map.put("ch_access_token", SLCommonUtils.text(ch_access_token));
        post(map, BASE_URL + "/apiv3/app/login/channeluser/meizu", callback);
    }

    @Override
    public void loginWithQG(String ch_uid, String ch_token, String ch_channel_type, SLResponseCallback callback) {
        // Unlike most channel logins, the token key here is ch_token, and ch_channel_type is sent
        // with it.
        Map<String, Object> map = new HashMap<>();
        map.put("channelid", SLSDKConfig.getInstance().getChannelId());
        map.put("ch_uid", SLCommonUtils.text(ch_uid));
        map.put("ch_token", SLCommonUtils.text(ch_token));
        map.put("ch_channel_type", SLCommonUtils.text(ch_channel_type));
        post(map, BASE_URL + "/apiv3/app/login/channeluser/quickgame", callback);

    }

    @Override
    public void loginWithBili(String ch_uid, String ch_access_token, SLResponseCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelid", SLSDKConfig.getInstance().getChannelId());
        map.put("ch_access_token", SLCommonUtils.text(ch_access_token));
        map.put("ch_uid", SLCommonUtils.text(ch_uid));
        post(map, BASE_URL + "/apiv3/app/login/channeluser/bilibili", callback);
    }

    @Override
    public void loginWithLD(String ch_uid, String ch_access_token, SLResponseCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelid", SLSDKConfig.getInstance().getChannelId());
        map.put("ch_access_token", SLCommonUtils.text(ch_access_token));
        map.put("ch_uid", SLCommonUtils.text(ch_uid));
        post(map, BASE_URL + "/apiv3/app/login/channeluser/ldmnq", callback);
    }

    @Override
    public void loginWith233(String ch_uid, String ch_sid, SLResponseCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelid", SLSDKConfig.getInstance().getChannelId());
        map.put("ch_uid", SLCommonUtils.text(ch_uid));
        map.put("ch_sid", SLCommonUtils.text(ch_sid));
        post(map, BASE_URL + "/apiv3/app/login/channeluser/leyuan233", callback);
    }





    /**
     * 获取用户信息
     */
    @Override
    public void getUserInfoWithUsername(String username, SLResponseCallback callback) {
        // Sends the access token that SLSDKConfig.getAccToken returns at call time, not one passed
        // in. The route is /user/info, without the /apiv3/app prefix of the login and order
        // routes.
        Map<String, Object> paramers = new HashMap<>();
        paramers.put("channelid", SLSDKConfig.getInstance().getChannelId());
        paramers.put("username", SLCommonUtils.text(username));
        paramers.put("access_token", SLCommonUtils.text(SLSDKConfig.getInstance().getAccToken()));
        post(paramers, BASE_URL + "/user/info", callback);
    }

    /**
     * sdk刷新token
     */
    @Override
    public void refreshTokenWithAccess_token(SLResponseCallback callback) {
        // Carries only the stored access token besides channelid.
        Map<String, Object> paramers = new HashMap<>();
        paramers.put("channelid", SLSDKConfig.getInstance().getChannelId());
        paramers.put("access_token", SLCommonUtils.text(SLSDKConfig.getInstance().getAccToken()));
        post(paramers, BASE_URL + "/login/autoToken", callback);
    }

    /**
     * sdk获取充值地址
     */
    @Override
    public void orderGetUrl(SLOrder slOrder, SLResponseCallback callback) {
        // Unlike createOrder, userid and access_token come from SLSDKConfig's child account and
        // small token, not from the order object. os is always the literal android.
        Map<String, Object> paramers = new HashMap<>();
        paramers.put("channelid", SLSDKConfig.getInstance().getChannelId());
        paramers.put("userid", SLCommonUtils.text(SLSDKConfig.getInstance().getChildAccount()));
        paramers.put("access_token", SLCommonUtils.text(SLSDKConfig.getInstance().getSmallToken()));
        paramers.put("os", "android");
        paramers.put("amount", SLCommonUtils.text(slOrder.getAmount()));
        paramers.put("roleid", SLCommonUtils.text(slOrder.getRoleid()));
        paramers.put("orderid", SLCommonUtils.text(slOrder.getOrderid()));
        paramers.put("rolename", SLCommonUtils.text(slOrder.getRolename()));// 角色名称
        paramers.put("productid", SLCommonUtils.text(slOrder.getProductid()));// 商品id
        paramers.put("productname", SLCommonUtils.text(slOrder.getProductname()));// 商品名称
        paramers.put("serverid", SLCommonUtils.text(slOrder.getServerid()));
        paramers.put("servername", SLCommonUtils.text(slOrder.getServername()));
        paramers.put("orderext", SLCommonUtils.text(slOrder.getOrderext()));// 订单扩展
        paramers.put("notifyurl", SLCommonUtils.text(slOrder.getNotifyurl()));// 支付结果回调地址
        post(paramers, BASE_URL + "/apiv3/app/order/getUrl", callback);
    }

    @Override
    public void createOrder(SLOrder slOrder, SLResponseCallback callback) {
        Map<String, Object> paramers = new HashMap<>();
        paramers.put("channelid", SLSDKConfig.getInstance().getChannelId());
        paramers.put("userid", SLCommonUtils.text(slOrder.getUserid()));
        paramers.put("access_token", SLCommonUtils.text(slOrder.getAccess_token()));
        // paytype is put without SLCommonUtils.text. If it is null, the encoder in post leaves it
        // out and neither branch below matches.
        paramers.put("paytype", slOrder.getPaytype());
        paramers.put("os", "android");
        paramers.put("amount", SLCommonUtils.text(slOrder.getAmount()));
        paramers.put("roleid", SLCommonUtils.text(slOrder.getRoleid()));
        paramers.put("orderid", SLCommonUtils.text(slOrder.getOrderid()));
        paramers.put("rolename", SLCommonUtils.text(slOrder.getRolename()));// 角色名称
        paramers.put("productid", SLCommonUtils.text(slOrder.getProductid()));// 商品id
        paramers.put("productname", SLCommonUtils.text(slOrder.getProductname()));// 商品名称
        paramers.put("productDesc", SLCommonUtils.text(slOrder.getProductdesc()));// 商品描述
        paramers.put("serverid", SLCommonUtils.text(slOrder.getServerid()));
        paramers.put("servername", SLCommonUtils.text(slOrder.getServername()));
        paramers.put("orderext", SLCommonUtils.text(slOrder.getOrderext()));// 订单扩展
        paramers.put("notifyurl", SLCommonUtils.text(slOrder.getNotifyurl()));// 支付结果回调地址
        // Example: paytype "16" adds cp_platform, openkey, ch_pf and ch_pfkey; "1012" adds only
        // ch_channel_type; any other value adds nothing. The comparisons are exact string matches.
        if ("16".equals(slOrder.getPaytype())) {
            // paytype=16 需附加 cp_platform、openkey、ch_pf、ch_pfkey
            paramers.put("cp_platform", SLCommonUtils.text(slOrder.getCp_platform()));
            paramers.put("openkey", SLCommonUtils.text(slOrder.getOpenkey()));
            paramers.put("ch_pf", SLCommonUtils.text(slOrder.getCh_pf()));
            paramers.put("ch_pfkey", SLCommonUtils.text(slOrder.getCh_pfkey()));
        } else if ("1012".equals(slOrder.getPaytype())) {
            // paytype=1012 需附加 ch_channel_type
            paramers.put("ch_channel_type", SLCommonUtils.text(slOrder.getCh_channel_type()));
        }
        post(paramers, BASE_URL + "/apiv3/app/order/create", callback);
    }

    /**
     * sdk查询订单接口
     */
    @Override
    public void orderStatus(String orderNum, SLResponseCallback callback) {
        // The order number goes under the key order_sn, together with the small token read from
        // SLSDKConfig at call time.
        Map<String, Object> paramers = new HashMap<>();
        paramers.put("channelid", SLSDKConfig.getInstance().getChannelId());
        paramers.put("order_sn", SLCommonUtils.text(orderNum));
        paramers.put("access_token", SLCommonUtils.text(SLSDKConfig.getInstance().getSmallToken()));
        post(paramers, BASE_URL + "/apiv3/app/order/status", callback);
    }

    @Override
    public void customEventWithName(final String userid, SLRoleData slRoleData, SLResponseCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelid", SLSDKConfig.getInstance().getChannelId());
        map.put("userid", SLCommonUtils.text(userid));
        map.put("roleid", SLCommonUtils.text(slRoleData.getRoleId()));
        map.put("rolename", SLCommonUtils.text(slRoleData.getRoleName()));
        map.put("rolelevel", SLCommonUtils.text(slRoleData.getRoleLevel()));
        map.put("viplevel", SLCommonUtils.text(slRoleData.getVipLevel()));
        map.put("serverid", SLCommonUtils.text(slRoleData.getServerid()));
        map.put("servername", SLCommonUtils.text(slRoleData.getServerName()));
        // The event name is appended directly as the last path segment. For example, a name of
        // levelup posts to /apiv3/app/report/event/levelup, and sdkInit uses the same route with
        // start.
        String url = BASE_URL + "/apiv3/app/report/event/" + SLCommonUtils.text(slRoleData.getEventName());

        post(map, url, callback);
    }

    @Override
    public void quickReg(String username, String password, final SLResponseCallback callback) {
        // Sends the chosen username and password to /user/Reg.
        Map<String, Object> map = new HashMap<>();
        map.put("channelid", SLSDKConfig.getInstance().getChannelId());
        map.put("username", SLCommonUtils.text(username));
        map.put("password", SLCommonUtils.text(password));
        post(map, BASE_URL + "/user/Reg", callback);
    }

    @Override
    public void realname(String cardname, String idcard, String userid, final SLResponseCallback callback) {
        // Sends the name, ID card number and user id, together with the access token read from
        // SLSDKConfig at call time.
        Map<String, Object> map = new HashMap<>();
        map.put("channelid", SLSDKConfig.getInstance().getChannelId());
        map.put("cardname", SLCommonUtils.text(cardname));
        map.put("idcard", SLCommonUtils.text(idcard));
        map.put("userid", SLCommonUtils.text(userid));
        map.put("channelid", SLSDKConfig.getInstance().getChannelId());
        map.put("access_token", SLCommonUtils.text(SLSDKConfig.getInstance().getAccToken()));
        post(map, BASE_URL + "/user/realname", callback);
    }

    @Override
    public void quickRegisterAccountWith(final SLResponseCallback callback) {
        // Sends only channelid. Unlike quickReg, it carries no username or password.
        Map<String, Object> map = new HashMap<>();
        map.put("channelid", SLSDKConfig.getInstance().getChannelId());
        post(map, BASE_URL + "/user/quickReg", callback);
    }

    @Override
    public void getChildListWithUsername(String username, String accessToken, final SLResponseCallback callback) {
        // The token comes from the argument, unlike addSmallAccountWithRemark and
        // editSmallAccountWithUserID, which read it from SLSDKConfig.
        Map<String, Object> map = new HashMap<>();
        map.put("channelid", SLSDKConfig.getInstance().getChannelId());
        map.put("username", SLCommonUtils.text(username));
        map.put("access_token", SLCommonUtils.text(accessToken));
        post(map, BASE_URL + "/user/smallList", callback);
    }

    @Override
    public void getUserPolicy(final SLResponseCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelid", SLSDKConfig.getInstance().getChannelId());
        post(map, BASE_URL + "/info/userpolicy", callback);
    }

    @Override
    public void infoConfig(final SLResponseCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelid", SLSDKConfig.getInstance().getChannelId());
        post(map, BASE_URL + "/info/config", callback);
    }

    @Override
    public void addSmallAccountWithRemark(String remark, final SLResponseCallback callback) {
        // Sends the remark with the stored access token from SLSDKConfig.
        Map<String, Object> map = new HashMap<>();
        map.put("channelid", SLSDKConfig.getInstance().getChannelId());
        map.put("remark", SLCommonUtils.text(remark));
        map.put("access_token", SLCommonUtils.text(SLSDKConfig.getInstance().getAccToken()));
        post(map, BASE_URL + "/user/smallReg", callback);
    }

    @Override
    public void editSmallAccountWithUserID(String useid, String remark, final SLResponseCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelid", SLSDKConfig.getInstance().getChannelId());
        // The useid argument is sent under the key userid, with the remark and the stored access
        // token.
        map.put("userid", SLCommonUtils.text(useid));
        map.put("remark", SLCommonUtils.text(remark));
        map.put("access_token", SLCommonUtils.text(SLSDKConfig.getInstance().getAccToken()));
        post(map, BASE_URL + "/user/remark", callback);
    }

    @Override
    public void childAccountLoginWithChildUserid(String userid, String remark, String access_token, final SLResponseCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("channelid", SLSDKConfig.getInstance().getChannelId());
        map.put("userid", SLCommonUtils.text(userid));
        // The remark argument is sent under the key nickname, and the token comes from the caller
        // rather than from SLSDKConfig.
        map.put("nickname", SLCommonUtils.text(remark));
        map.put("access_token", SLCommonUtils.text(access_token));
        post(map, BASE_URL + "/login/smallToken", callback);
    }

    @Override
    public void logOut(SLResponseCallback callback) {
    }

    /**
     * 手机号验证码登录
     */
    @Override
    public void registerWithPhoneNumber(String phoneno, String vCode, SLResponseCallback callback) {
        Map<String, Object> paramers = new HashMap<>();
        // Sends the phone number and code to /login/smsAutoToken, with no password.
        paramers.put("channelid", SLSDKConfig.getInstance().getChannelId());
        paramers.put("phonenumber", SLCommonUtils.text(phoneno));
        paramers.put("code", SLCommonUtils.text(vCode));
        post(paramers, BASE_URL + "/login/smsAutoToken", callback);
    }

    /**
     * 手机号找回密码
     */
    @Override
    public void findPwdWithPhoneNumber(String phoneno, String vCode, String pwd, SLResponseCallback callback) {
        Map<String, Object> paramers = new HashMap<>();
        // The new password is sent together with the phone number and the code.
        paramers.put("channelid", SLSDKConfig.getInstance().getChannelId());
        paramers.put("phonenumber", SLCommonUtils.text(phoneno));
        paramers.put("code", SLCommonUtils.text(vCode));
        paramers.put("password", SLCommonUtils.text(pwd));
        post(paramers, BASE_URL + "/user/telChgPwd", callback);
    }

}
