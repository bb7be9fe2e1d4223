// Stand-in for the CalviFen SDK server, part of the local stand-in server: init with its version check
// and closed state, logins of channel users (each gets one uid), reported devices and roles, and orders
// that stay unpaid, all kept in memory.
package standin;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CalviFenApi {
    public static final String PREFIX = "/calvifen/";

    /** Whether the game is not open yet; init tells the SDK, with this message. */
    public boolean closed;
    public String closedMessage = "游戏还未正式开服，请关注游戏官网了解开服详情";
    /** The lowest app version that init accepts when the app asks for the version check. */
    public int minVersionCode;
    /** Why logins are refused (a banned device, say); null lets them in. */
    public String refusal;
    /** Channel user id to uid. */
    public final Map<String, String> users = new LinkedHashMap<>();
    public final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    public final List<Map<String, String>> roles = new ArrayList<>();
    public final List<Map<String, String>> devices = new ArrayList<>();
    public final List<String> requests = new ArrayList<>();
    private final StandInServer server;
    private int ids = 7000;

    CalviFenApi(StandInServer server) {
        this.server = server;
        server.route(PREFIX, this::handle);
    }

    /** The sdkServer a channel.json names to reach this server. */
    public String url() {
        return server.url() + PREFIX;
    }

    public synchronized void reset() {
        closed = false;
        minVersionCode = 0;
        refusal = null;
        users.clear();
        orders.clear();
        roles.clear();
        devices.clear();
        requests.clear();
    }

    private synchronized StandInServer.Reply handle(String path, Map<String, String> query, Map<String, String> form)
            throws Exception {
        requests.add(path);
        switch (path) {
            case "sdk/init":
                if ("1".equals(form.get("checkVersion"))
                        && Integer.parseInt(form.getOrDefault("versionCode", "0")) < minVersionCode) {
                    return fail(2, "请更新到最新版本");
                }
                return ok(new JSONObject().put("serverClose", closed ? 1 : 0).put("serverCloseMessage", closedMessage));
            case "user/login": {
                if (form.getOrDefault("token", "").isEmpty()) {
                    return fail(40001, "渠道登录校验失败");
                }
                if (refusal != null) {
                    return fail(40002, refusal);
                }
                String uid = users.computeIfAbsent(form.get("userId"), id -> String.valueOf(++ids));
                return ok(new JSONObject().put("uid", uid).put("appid", form.get("kyAppid"))
                        .put("gameId", form.get("productCode")).put("sign", UUID.randomUUID().toString())
                        .put("time", String.valueOf(System.currentTimeMillis() / 1000))
                        .put("channelId", form.get("channelId")).put("ext", form.get("extra"))
                        .put("channel_uid", form.get("userId")));
            }
            case "device":
                devices.add(new LinkedHashMap<>(form));
                return ok(new JSONObject());
            case "role":
                roles.add(new LinkedHashMap<>(form));
                return ok(new JSONObject());
            case "pay/order": {
                if (form.getOrDefault("cpOrderID", "").isEmpty() || !form.getOrDefault("amount", "").matches("[1-9]\\d*")) {
                    return fail(3, "订单参数错误");
                }
                String orderId = "CF" + (++ids);
                Map<String, String> order = new LinkedHashMap<>(form);
                order.put("paystatus", "0");
                orders.put(orderId, order);
                JSONObject exParams = new JSONObject().put("callbackUrl", url() + "pay/notify")
                        .put("channelSign", UUID.randomUUID().toString())
                        .put("attach", new JSONObject().put("orderId", orderId).toString());
                return ok(new JSONObject().put("sdkOrderId", orderId).put("payExParams", exParams.toString()));
            }
            default:
                return null;
        }
    }

    private static StandInServer.Reply ok(JSONObject data) throws Exception {
        return StandInServer.Reply.json(new JSONObject().put("code", 0).put("msg", "success").put("data", data));
    }

    private static StandInServer.Reply fail(int code, String msg) throws Exception {
        return StandInServer.Reply.json(new JSONObject().put("code", code).put("msg", msg));
    }
}
