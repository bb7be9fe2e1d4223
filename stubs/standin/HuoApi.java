// Stand-in for the Huo channel server, part of the local stand-in server: accounts with their
// sub-accounts, session tokens (a token can be revoked: the account was logged in elsewhere), SMS
// codes and bound phones, messages, roles and orders that stay unpaid, and the SDK's web pages.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class HuoApi {
    public static final String PREFIX = "/huo";

    public static class SubAccount {
        public String mgMemId, nickname;
    }

    public static class Message {
        public String msgid, title, content, readed = "1";
    }

    public static class User {
        public String username, password, memId, phone = "";
        public boolean verified;
        public final List<SubAccount> subs = new ArrayList<>();
        public final List<Message> messages = new ArrayList<>();
    }

    /** Whether a login must pass the real-name page first (for a user not yet verified). */
    public boolean requireRealName;
    /** Whether the message service is down: message counts and lists fail. */
    public boolean messagesDown;
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> tokens = new LinkedHashMap<>();
    public final Map<String, String> smsCodes = new LinkedHashMap<>();
    public final List<Map<String, String>> roles = new ArrayList<>();
    public final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    public final List<String> requests = new ArrayList<>();
    private final StandInServer server;
    private final Random random = new Random();
    private int ids = 50000;

    HuoApi(StandInServer server) {
        this.server = server;
        server.route(PREFIX + "/", this::handle);
    }

    public String url() {
        return server.url() + PREFIX;
    }

    public synchronized void reset() {
        requireRealName = false;
        messagesDown = false;
        users.clear();
        tokens.clear();
        smsCodes.clear();
        roles.clear();
        orders.clear();
        requests.clear();
    }

    public synchronized User addUser(String username, String password) {
        User user = new User();
        user.username = username;
        user.password = password;
        user.memId = String.valueOf(++ids);
        users.put(username, user);
        addSub(user, "小号1");
        return user;
    }

    public synchronized SubAccount addSub(User user, String nickname) {
        SubAccount sub = new SubAccount();
        sub.mgMemId = String.valueOf(++ids);
        sub.nickname = nickname;
        user.subs.add(sub);
        return sub;
    }

    public synchronized Message addMessage(User user, String title, String content) {
        Message message = new Message();
        message.msgid = String.valueOf(++ids);
        message.title = title;
        message.content = content;
        user.messages.add(message);
        return message;
    }

    /** The account was logged in elsewhere: its tokens stop working. */
    public synchronized void kickOut(User user) {
        tokens.values().removeIf(name -> name.equals(user.username));
    }

    /** Whether this is a sub-account and token that a login here handed out. */
    public synchronized boolean knowsLogin(String mgMemId, String token) {
        User user = token == null ? null : users.get(tokens.get(token));
        return user != null && user.subs.stream().anyMatch(sub -> sub.mgMemId.equals(mgMemId));
    }

    private synchronized StandInServer.Reply handle(String path, Map<String, String> query, Map<String, String> form)
            throws Exception {
        requests.add(path);
        switch (path) {
            case "sdk/init":
                return ok(new JSONObject().put("show_identify", "1").put("toutiao_config", new JSONObject())
                        .put("float_info", new JSONObject()
                        .put("logo", "").put("left_logo", "").put("right_logo", "")
                        .put("list", new JSONArray().put(new JSONObject().put("name", "礼包")
                                .put("url", url() + "/web/gift")))));
            case "user/login": {
                User user = users.get(form.get("username"));
                if (user == null || !user.password.equals(form.get("password"))) {
                    return fail(400, "账号或密码错误");
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, user.username);
                JSONArray subs = new JSONArray();
                for (SubAccount sub : user.subs) {
                    subs.put(sub(sub));
                }
                JSONObject result = new JSONObject().put("mem_id", user.memId).put("username", user.username)
                        .put("cp_user_token", token).put("is_bind", user.phone.isEmpty() ? 0 : 1)
                        .put("is_verify", user.verified ? 1 : 0)
                        .put("account_list", new JSONObject().put("count", subs.length()).put("list", subs));
                if (requireRealName && !user.verified) {
                    result.put("auth_info", new JSONObject().put("url", url() + "/web/auth"));
                }
                return ok(result);
            }
            case "web/auth":
                return StandInServer.Reply.html("<html><body><form onsubmit=\"window[''].authResult(JSON.stringify({"
                        + "isAuthentication:true,realname:this.n.value,idNumber:this.i.value}));return false\">"
                        + "<input name='n'><input name='i'><button>认证</button></form></body></html>");
            case "web/usercenter":
            case "web/gift":
            case "msg/detail":
                return page(path, form);
            default:
                break;
        }
        User user = form.get("token") == null ? null : users.get(tokens.get(form.get("token")));
        if (user == null) {
            return fail(401, "账号已在其他设备登录，请重新登录");
        }
        if (messagesDown && path.startsWith("msg/")) {
            return fail(500, "消息服务暂不可用");
        }
        switch (path) {
            case "user/mglogin": {
                boolean mine = user.subs.stream().anyMatch(sub -> sub.mgMemId.equals(form.get("mg_mem_id")));
                return mine ? ok(new JSONObject().put("mem_id", form.get("mg_mem_id"))) : fail(400, "小号不存在");
            }
            case "user/addmg": {
                if (form.get("nickname") == null || form.get("nickname").isEmpty()) {
                    return fail(400, "请输入小号昵称");
                }
                return ok(new JSONObject().put("mg_mem_id", sub(addSub(user, form.get("nickname")))));
            }
            case "sms/send": {
                if (form.get("mobile") == null || !form.get("mobile").matches("1\\d{10}")) {
                    return fail(400, "手机号格式错误");
                }
                smsCodes.put(form.get("mobile"), String.valueOf(100000 + random.nextInt(900000)));
                return ok(new JSONObject());
            }
            case "user/bindmobile": {
                String code = smsCodes.get(form.get("mobile"));
                if (code == null || !code.equals(form.get("smscode"))) {
                    return ok(new JSONObject().put("status", "1"));
                }
                user.phone = form.get("mobile");
                return ok(new JSONObject().put("status", "2"));
            }
            case "user/role":
                roles.add(new LinkedHashMap<>(form));
                return ok(new JSONObject());
            case "pay/order": {
                String orderId = "H" + (++ids);
                Map<String, String> order = new LinkedHashMap<>(form);
                order.put("paystatus", "0");
                orders.put(orderId, order);
                return ok(new JSONObject().put("order_id", orderId));
            }
            case "msg/count":
                return ok(new JSONObject().put("count",
                        String.valueOf(user.messages.stream().filter(m -> "1".equals(m.readed)).count())));
            case "msg/list": {
                int page = Integer.parseInt(form.getOrDefault("page", "1"));
                JSONArray list = new JSONArray();
                for (int i = (page - 1) * 10; i < Math.min(page * 10, user.messages.size()); i++) {
                    Message m = user.messages.get(i);
                    list.put(new JSONObject().put("msgid", m.msgid).put("title", m.title).put("content", m.content)
                            .put("readed", m.readed));
                }
                return ok(new JSONObject().put("list", list));
            }
            default:
                return null;
        }
    }

    /** An SDK web page for the logged-in user; a message's page marks it read. */
    private StandInServer.Reply page(String path, Map<String, String> form) {
        User user = form.get("token") == null ? null : users.get(tokens.get(form.get("token")));
        if (user == null) {
            return StandInServer.Reply.html("<html><body>请先登录</body></html>");
        }
        for (Message m : user.messages) {
            if (m.msgid.equals(form.get("msgid"))) {
                m.readed = "2";
                return StandInServer.Reply.html("<html><body><h3>" + m.title + "</h3><p>" + m.content + "</p></body></html>");
            }
        }
        return StandInServer.Reply.html("<html><body><h3>" + user.username + "</h3><p>" + path + "</p></body></html>");
    }

    private static JSONObject sub(SubAccount sub) throws Exception {
        return new JSONObject().put("mg_mem_id", sub.mgMemId).put("nickname", sub.nickname).put("gamename", "djsd");
    }

    private static StandInServer.Reply ok(JSONObject data) throws Exception {
        return StandInServer.Reply.json(new JSONObject().put("code", 200).put("msg", "success").put("data", data));
    }

    private static StandInServer.Reply fail(int code, String msg) throws Exception {
        return StandInServer.Reply.json(new JSONObject().put("code", code).put("msg", msg));
    }
}
