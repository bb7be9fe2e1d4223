// Stand-in for the Maiy channel server, part of the local stand-in server: its app, accounts with
// their login tokens and signed logins, orders that stay unpaid unless a test's own call marks one
// paid, and reported roles, all kept in memory.
package standin;

import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class MaiyApi {
    public static final String PREFIX = "/maiy";

    public static class User {
        public String username, password, altUsername, token;
    }

    public String appId = "2001";
    private final String appKey = "maiy-app-secret";
    public int agentFlag = 1;
    public final Map<String, User> users = new LinkedHashMap<>();
    /** The logins handed out: altUsername to the sign of its latest login. */
    public final Map<String, String> signs = new LinkedHashMap<>();
    public final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    public final List<String> paid = new ArrayList<>();
    public final List<Map<String, String>> roles = new ArrayList<>();
    public final List<String> requests = new ArrayList<>();
    private final StandInServer server;

    MaiyApi(StandInServer server) {
        this.server = server;
        server.route(PREFIX + "/", this::handle);
    }

    public String url() {
        return server.url() + PREFIX;
    }

    public synchronized void reset() {
        users.clear();
        signs.clear();
        orders.clear();
        paid.clear();
        roles.clear();
        requests.clear();
        agentFlag = 1;
    }

    public synchronized User addUser(String username, String password) {
        User user = new User();
        user.username = username;
        user.password = password;
        user.altUsername = "ml" + (100000 + users.size());
        users.put(username, user);
        return user;
    }

    /** A test's own call: the payer completed this order. */
    public synchronized void markPaid(String orderId) {
        paid.add(orderId);
    }

    /** Whether this is a login the server handed out: the member id and its {"logintime","sign"}. */
    public synchronized boolean knowsLogin(String altUsername, String token) {
        try {
            JSONObject login = new JSONObject(token);
            String sign = signs.get(altUsername);
            return sign != null && sign.equals(login.getString("sign"))
                    && sign.equals(sign(altUsername, login.getLong("logintime")));
        } catch (Exception e) {
            return false;
        }
    }

    private synchronized StandInServer.Reply handle(String path, Map<String, String> query, Map<String, String> form)
            throws Exception {
        requests.add(path);
        if (path.equals("logo.png")) {
            BufferedImage logo = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = logo.createGraphics();
            g.setColor(new Color(0xFB8C00));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(logo, "png", png);
            return StandInServer.Reply.png(png.toByteArray());
        }
        if (!appId.equals(form.get("appid"))) {
            return fail(1002, "应用不存在");
        }
        switch (path) {
            case "init":
                return ok(new JSONObject().put("logo", url() + "/logo.png").put("agentFlag", agentFlag));
            case "login":
            case "autologin": {
                User user = users.get(form.get("username"));
                boolean known = user != null && (path.equals("login") ? user.password.equals(form.get("password"))
                        : form.get("token") != null && form.get("token").equals(user.token));
                if (!known) {
                    return fail(1001, path.equals("login") ? "用户名或密码错误" : "登录已过期，请重新登录");
                }
                user.token = UUID.randomUUID().toString();
                long logintime = System.currentTimeMillis() / 1000;
                signs.put(user.altUsername, sign(user.altUsername, logintime));
                return ok(new JSONObject().put("altUsername", user.altUsername).put("logintime", logintime)
                        .put("sign", signs.get(user.altUsername)).put("token", user.token));
            }
            case "pay":
                if (form.get("orderId") == null || form.get("orderId").isEmpty()) {
                    return fail(1003, "订单号为空");
                }
                orders.put(form.get("orderId"), new LinkedHashMap<>(form));
                return ok(new JSONObject().put("orderId", form.get("orderId")));
            case "paystatus":
                if (!orders.containsKey(form.get("orderId"))) {
                    return fail(1004, "订单不存在");
                }
                return ok(new JSONObject().put("payStatus", paid.contains(form.get("orderId")) ? 1 : 0));
            case "role":
                roles.add(new LinkedHashMap<>(form));
                return ok(new JSONObject());
            default:
                return null;
        }
    }

    private String sign(String altUsername, long logintime) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest((altUsername + logintime + appKey).getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static StandInServer.Reply ok(JSONObject data) throws Exception {
        return StandInServer.Reply.json(new JSONObject().put("code", 0).put("msg", "success").put("data", data));
    }

    private static StandInServer.Reply fail(int code, String msg) throws Exception {
        return StandInServer.Reply.json(new JSONObject().put("code", code).put("msg", msg));
    }
}
