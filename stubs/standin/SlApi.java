// Stand-in for the SL game server (the SL SDK's API, its captcha page and its pay page), part of the
// local stand-in server: accounts, tokens, child accounts, real names, SMS codes, orders that stay
// unpaid and role events, all kept in memory. Requests are checked against the app key's sign.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class SlApi {
    public static final String PREFIX = "/sl";
    static final long TOKEN_SECONDS = 7 * 24 * 3600;

    public static class Child {
        public String userid, nickname, remark = "", username, channelid;
    }

    public static class User {
        public String userid, username, password, nickname, phone = "", idname = "", idcard = "";
        public boolean real, allowEnterGame = true, changedPwd;
        public String timeQuantum = "0-23";
        public final List<Child> children = new ArrayList<>();
    }

    public static class Order {
        public String orderSn, paystatus = "0", userid;
        public final Map<String, String> fields = new LinkedHashMap<>();
    }

    /** The server config that /info/config hands out. */
    public boolean constRealName, fastRegister = true, floatBall = true, preventMystery, realName, androidPayReal;
    public String appKey = "djsd-sl-app-key";

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> tokens = new LinkedHashMap<>();
    public final Map<String, Child> childTokens = new LinkedHashMap<>();
    public final Map<String, String> smsCodes = new LinkedHashMap<>();
    public final List<String> tickets = new ArrayList<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final List<Map<String, String>> events = new ArrayList<>();
    public final List<String> requests = new ArrayList<>();

    private final StandInServer server;
    private final AtomicInteger ids = new AtomicInteger(10000);
    private final Random random = new Random();

    SlApi(StandInServer server) {
        this.server = server;
        server.route(PREFIX + "/", this::handle);
    }

    public String url() {
        return server.url() + PREFIX;
    }

    /** Forgets every account, token, order and event, and restores the default config. */
    public synchronized void reset() {
        users.clear();
        tokens.clear();
        childTokens.clear();
        smsCodes.clear();
        tickets.clear();
        orders.clear();
        events.clear();
        requests.clear();
        constRealName = preventMystery = realName = androidPayReal = false;
        fastRegister = floatBall = true;
    }

    /** A registered user with one child account, as registration leaves it. */
    public synchronized User addUser(String username, String password) {
        User user = new User();
        user.userid = String.valueOf(ids.incrementAndGet());
        user.username = username;
        user.password = password;
        user.nickname = username;
        users.put(username, user);
        addChild(user, username + "_1");
        return user;
    }

    public synchronized Child addChild(User user, String nickname) {
        Child child = new Child();
        child.userid = String.valueOf(ids.incrementAndGet());
        child.nickname = nickname;
        child.username = user.username + "#" + child.userid;
        user.children.add(child);
        return child;
    }

    /** A token for this user, as a login hands out. */
    public synchronized String tokenFor(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.username);
        return token;
    }

    private synchronized StandInServer.Reply handle(String path, Map<String, String> query, Map<String, String> form)
            throws Exception {
        requests.add(path);
        // The page posts a ticket at once with no challenge to solve, unlike a real captcha page,
        // which hands a ticket back only after the user passes its check.
        if (path.equals("captcha.html")) {
            String ticket = "tk" + random.nextInt(1000000);
            tickets.add(ticket);
            return StandInServer.Reply.html("<html><body><script>jsBridge.getData(JSON.stringify({ticket:'"
                    + ticket + "',randstr:'" + ticket.hashCode() + "'}));</script></body></html>");
        }
        if (path.equals("pay/page")) {
            // The page only reports the order unpaid and offers a way back to the game; unlike a
            // real pay page it offers no way to pay, so nothing here ever changes paystatus from
            // "0".
            Order order = orders.get(query.get("order_sn"));
            return order == null ? null : StandInServer.Reply.html("<html><body><p>订单 " + order.orderSn
                    + " 未支付</p><button onclick='jsObject.closePayW()'>返回游戏</button></body></html>");
        }
        if (!sign(form).equals(form.get("sign"))) {
            return fail("签名错误");
        }
        if (path.startsWith("apiv3/app/report/event/")) {
            String name = path.substring("apiv3/app/report/event/".length());
            if (!name.equals("start")) {
                Map<String, String> event = new LinkedHashMap<>(form);
                event.put("event", name);
                events.add(event);
            }
            return ok(null);
        }
        switch (path) {
            case "info/config":
                return ok(new JSONObject().put("constRealName", constRealName).put("fastRegister", fastRegister)
                        .put("float", floatBall).put("preventMystery", preventMystery).put("realName", realName)
                        .put("androidPayReal", androidPayReal));
            case "info/userpolicy":
                return ok(new JSONObject().put("user_agreement", "<h3>用户协议</h3><p>请遵守游戏规则。</p>")
                        .put("privace_agreement", "<h3>隐私政策</h3><p>我们只收集登录所需的信息。</p>"));
            case "user/quickReg": {
                String account;
                do {
                    account = "sl" + (100000 + random.nextInt(900000));
                } while (users.containsKey(account));
                return ok("" + account + "|" + Integer.toHexString(random.nextInt()));
            }
            case "user/Reg": {
                String username = form.get("username");
                if (empty(username) || empty(form.get("password"))) {
                    return fail("账号或密码为空");
                }
                if (users.containsKey(username)) {
                    return fail("账号已存在");
                }
                addUser(username, form.get("password"));
                return ok(new JSONObject());
            }
            case "apiv3/app/login/pwdtoken": {
                User user = users.get(form.get("username"));
                if (user == null || !user.password.equals(form.get("password"))) {
                    return fail("账号或密码错误");
                }
                return ok(session(user));
            }
            case "login/autoToken": {
                User user = userByToken(form.get("access_token"));
                return user == null ? fail("登录已过期") : ok(session(user));
            }
            case "apiv3/app/user/sendCode": {
                String phone = form.get("phonenumber");
                if (!tickets.remove(form.get("ticket"))) {
                    return fail("请先完成安全验证");
                }
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return fail("手机号格式错误");
                }
                String code = String.valueOf(100000 + random.nextInt(900000));
                // The code is only kept in smsCodes for a test to read; no text message reaches
                // the phone, as one would from the live server.
                smsCodes.put(phone, code);
                return ok(null);
            }
            case "login/smsAutoToken": {
                String phone = form.get("phonenumber");
                if (!checkCode(phone, form.get("code"))) {
                    return fail("验证码错误");
                }
                User user = userByPhone(phone);
                int regFlag = 0;
                if (user == null) {
                    user = addUser(phone, "");
                    user.phone = phone;
                    regFlag = 1;
                }
                return ok(session(user).put("regFlag", regFlag));
            }
            case "user/telChgPwd": {
                String phone = form.get("phonenumber");
                User user = userByPhone(phone);
                if (user == null) {
                    return fail("该手机号未绑定账号");
                }
                if (!checkCode(phone, form.get("code"))) {
                    return fail("验证码错误");
                }
                if (empty(form.get("password"))) {
                    return fail("密码不能为空");
                }
                user.password = form.get("password");
                user.changedPwd = true;
                return ok(null);
            }
            case "user/info": {
                User user = userByToken(form.get("access_token"));
                if (user == null || !user.username.equals(form.get("username"))) {
                    return fail("登录已过期");
                }
                return ok(new JSONObject().put("userid", user.userid).put("username", user.username)
                        .put("nickname", user.nickname).put("smallNum", user.children.size())
                        .put("phonenumber", user.phone).put("is_real", user.real ? 1 : 0)
                        .put("is_change_pwd", user.changedPwd ? 1 : 0).put("is_bind_phone", empty(user.phone) ? 0 : 1)
                        .put("isAllowEnterGame", user.allowEnterGame ? 1 : 0).put("timeQuantum", user.timeQuantum)
                        .put("time", String.valueOf(System.currentTimeMillis())).put("idname", user.idname)
                        .put("idcard", user.idcard));
            }
            case "user/realname": {
                User user = userByToken(form.get("access_token"));
                if (user == null || !user.userid.equals(form.get("userid"))) {
                    user = users.values().stream().filter(u -> u.userid.equals(form.get("userid"))).findFirst().orElse(null);
                }
                if (user == null) {
                    return fail("用户不存在");
                }
                String name = form.get("cardname"), idcard = form.get("idcard");
                if (empty(name) || idcard == null || !idcard.matches("\\d{17}[\\dXx]")) {
                    return fail("姓名或身份证号码有误");
                }
                user.real = true;
                user.idname = name;
                user.idcard = idcard;
                return ok(null);
            }
            case "user/smallList": {
                User user = userByToken(form.get("access_token"));
                if (user == null) {
                    return fail("登录已过期");
                }
                JSONArray list = new JSONArray();
                for (Child child : user.children) {
                    list.put(new JSONObject().put("userid", child.userid).put("channelid", form.get("channelid"))
                            .put("nickname", child.nickname).put("remark", child.remark).put("status", "1"));
                }
                return ok(new JSONObject().put("number", list));
            }
            case "user/smallReg": {
                User user = userByToken(form.get("access_token"));
                if (user == null) {
                    return fail("登录已过期");
                }
                Child child = addChild(user, user.username + "_" + (user.children.size() + 1));
                child.remark = form.get("remark");
                return ok(new JSONObject().put("userid", child.userid).put("nickname", child.nickname)
                        .put("remark", child.remark));
            }
            case "user/remark": {
                Child child = childOf(userByToken(form.get("access_token")), form.get("userid"));
                if (child == null) {
                    return fail("小号不存在");
                }
                child.remark = form.get("remark");
                return ok(null);
            }
            case "login/smallToken": {
                Child child = childOf(userByToken(form.get("access_token")), form.get("userid"));
                if (child == null) {
                    return fail("小号不存在");
                }
                String token = "s" + UUID.randomUUID().toString().replace("-", "");
                childTokens.put(token, child);
                return ok(new JSONObject().put("userid", child.userid).put("username", child.username)
                        .put("nickname", child.nickname).put("access_token", token));
            }
            case "apiv3/app/login/channeluser/wanka": {
                String memId = form.get("ch_mem_id");
                if (empty(memId) || empty(form.get("ch_user_token"))) {
                    return fail("渠道用户信息为空");
                }
                if (!server.maiy.knowsLogin(memId, form.get("ch_user_token"))
                        && !server.huo.knowsLogin(memId, form.get("ch_user_token"))) {
                    return fail("渠道用户校验失败");
                }
                User user = users.get("wk_" + memId);
                if (user == null) {
                    user = addUser("wk_" + memId, "");
                }
                return ok(new JSONObject().put("access_token", tokenFor(user)).put("userid", user.userid)
                        .put("username", user.username));
            }
            case "apiv3/app/order/getUrl":
            case "apiv3/app/order/create": {
                Child child = childTokens.get(form.get("access_token"));
                if (child == null || !child.userid.equals(form.get("userid"))) {
                    return fail("小号未登录");
                }
                if (empty(form.get("amount")) || !form.get("amount").matches("\\d+") || "0".equals(form.get("amount"))) {
                    return fail("金额错误");
                }
                Order order = new Order();
                order.orderSn = "SL" + ids.incrementAndGet();
                order.userid = child.userid;
                order.fields.putAll(form);
                orders.put(order.orderSn, order);
                if (path.endsWith("getUrl")) {
                    return ok(new JSONObject().put("uhandle", url() + "/pay/page?order_sn=" + order.orderSn)
                            .put("order_sn", order.orderSn));
                }
                return ok(new JSONObject().put("url", url() + "/apiv3/app/order/channel?order_sn=" + order.orderSn));
            }
            case "apiv3/app/order/channel": {
                Order order = orders.get(query.get("order_sn"));
                if (order == null) {
                    return fail("订单不存在");
                }
                int amount = Integer.parseInt(order.fields.get("amount"));
                return ok(new JSONObject().put("cp_order_id", order.orderSn).put("is_standard", 1)
                        .put("currency", "CNY").put("product_price", amount / 100.0)
                        .put("product_id", order.fields.get("productid"))
                        .put("product_name", order.fields.get("productname"))
                        .put("product_desc", order.fields.get("productDesc")).put("ext", order.fields.get("orderext"))
                        .put("product_cnt", 1));
            }
            case "apiv3/app/order/status": {
                Order order = orders.get(form.get("order_sn"));
                if (order == null) {
                    return fail("订单不存在");
                }
                return ok(new JSONObject().put("paystatus", order.paystatus).put("type", 1)
                        .put("productname", order.fields.get("productname"))
                        .put("amount", Integer.parseInt(order.fields.get("amount"))));
            }
            default:
                return null;
        }
    }

    private JSONObject session(User user) throws Exception {
        return new JSONObject().put("username", user.username).put("userid", user.userid)
                .put("expires", TOKEN_SECONDS).put("access_token", tokenFor(user)).put("nickname", user.nickname);
    }

    private User userByToken(String token) {
        String username = token == null ? null : tokens.get(token);
        return username == null ? null : users.get(username);
    }

    private User userByPhone(String phone) {
        for (User user : users.values()) {
            if (!empty(phone) && phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    private static Child childOf(User user, String userid) {
        if (user != null) {
            for (Child child : user.children) {
                if (child.userid.equals(userid)) {
                    return child;
                }
            }
        }
        return null;
    }

    private boolean checkCode(String phone, String code) {
        return phone != null && code != null && code.equals(smsCodes.get(phone));
    }

    /** MD5 over the fields but sign, sorted by name as k=v joined by '&', then the app key. */
    private String sign(Map<String, String> form) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(form).entrySet()) {
            if (!field.getKey().equals("sign")) {
                text.append(text.length() > 0 ? "&" : "").append(field.getKey()).append('=').append(field.getValue());
            }
        }
        byte[] digest = MessageDigest.getInstance("MD5").digest((text + appKey).getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static StandInServer.Reply ok(Object data) throws Exception {
        JSONObject reply = new JSONObject().put("code", "0").put("message", "success");
        if (data != null) {
            reply.put("data", data);
        }
        return StandInServer.Reply.json(reply);
    }

    private static StandInServer.Reply fail(String message) throws Exception {
        return StandInServer.Reply.json(new JSONObject().put("code", "-1").put("message", message));
    }
}
