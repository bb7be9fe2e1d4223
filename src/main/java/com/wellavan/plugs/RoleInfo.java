/*
 * Holds payment and player-role details parsed from the JSON strings the page sends, and keeps
 * them between calls. SetPayUser fills order fields for a payment, and SetSubUser updates role,
 * guild and server fields according to the message's "type". Both read values through the getInt,
 * getLong, getString and getValue helpers, which log and return a default instead of throwing.
 * Fields a message does not set keep their earlier values, and both parse methods finish by
 * calling print.
 */
package com.wellavan.plugs;

import com.wellavan.tools.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleInfo {
    public String cpNo; //cp充值账户
    public int amount; //充值金额
    public String callbackUrl; //回调地址
    public String uid; //平台账号id
    public String username;  //平台账号名字
    public String sign; //签名
    public String opTime; //时间戳
    /**玩家角色*/
    public String roleId; //    角色id
    public String roleName; //    角色名称
    public int roleLevel = 1; //    角色等级 [整型 最大2147483647]
    public int vipLevel; //  vip等级 [整型 最大2147483647]
    public int totalYB = 0; //   总的金钱[整型 最大2147483647]
    public long power = 1; //   角色的评价[64位整数]
    public int sex = 0; //   角色性别[整型]
    public int job = 1; //   角色职业[整型]
    public long crTime = 0L; //   角色创建时间[长整型]
    public int guildId = 0; //   玩家所在帮派id[整型]
    public String guildName = "无"; //   玩家所在帮派名称[字符串]
    public int serverId = 1;  //    区服id
    public String serverName;  //    区服名字
    /**商品描述*/
    public String goodId = ""; //    商品id
    public String goodName = ""; //    商品名称
    public String extras = ""; //    扩展参数
    public String cpOrderNo = ""; //    cp生成的订单号
    public String desc = ""; //    商品描述
    public int count = 1; //    购买的商品数量
    public String quantifier = "个"; //    商品单位
    /**
     * The "type" of the most recent SetSubUser message; it stays "" when that message has no
     * "type".
     */
    public String subType;
    /**
     * Set to System.currentTimeMillis() by "login", "lvUp" and "create" messages.
     */
    public long upTime;
    /**
     * Scratch result of the multi-key lookups in SetSubUser; it is overwritten on each call.
     */
    public String value = "";

    /**
     * Returns the parsed object, or null when content is not valid JSON; that constructor is the
     * only source of the caught JSONException, because every helper catches its own errors, and in
     * that case no field changes.
     */
    public JSONObject SetPayUser(final String content) {
        JSONObject json = null;
        try {
            Logger.e("Pay: " + content + "\n");
            json = new JSONObject(content);

            // These keys are read unconditionally, so a missing one resets the field, for example
            // amount to 0 and cpNo to "", while count and quantifier fall back to 1 and "个".
            cpNo = getString(json, "cpNo");
            amount = getInt(json, "amount");
            goodName = getString(json, "subject");
            goodId = getString(json, "goodsId");
            extras = getString(json, "extrasParams");
            cpOrderNo = getString(json, "cpOrderNo");
            desc = getString(json, "desc");
            count = getInt(json, "count", 1);
            quantifier = getString(json, "quantifier", "个");
            callbackUrl = getString(json, "callbackUrl");

            // From here on, fields are only replaced when their key is present, so values from an
            // earlier SubmitInfo survive a payment that omits them.
            if (json.has("uid"))
                uid = getString(json, "uid");
            if (json.has("username"))
                username = getString(json, "username");
            if (json.has("sign"))
                sign = getString(json, "sign");
            if (json.has("time"))
                opTime = getString(json, "time");

            // "userRoleId" takes priority over "roleId"; getValue turns a numeric id such as 1001
            // into "1001".
            if (json.has("userRoleId"))
                roleId = getValue(json, "userRoleId");
            else if (json.has("roleId"))
                roleId = getValue(json, "roleId");
            if (json.has("userRoleName"))
                roleName = getString(json, "userRoleName");
            else if (json.has("roleName"))
                roleName = getString(json, "roleName");

            if (json.has("vipLevel"))
                vipLevel = getInt(json, "vipLevel", 0);
            if (json.has("totalYB"))
                totalYB = getInt(json, "totalYB", 0);
            // A serverId that is present but not numeric becomes 0 here, whereas SetSubUser uses
            // 1.
            if (json.has("serverId"))
                serverId = getInt(json, "serverId", 0);
            if (json.has("serverName"))
                serverName = getString(json, "serverName");

        } catch (JSONException e) {
            Logger.e("charge failed - JSONException: " + e.toString() + "\n");
        }
        print();
        return json;
    }

    public void SetSubUser(final String content) {
        try {
            Logger.e("SubmitInfo: " + content + "\n");
            JSONObject json = new JSONObject(content);
            // subType defaults to "", never null, so the equals checks below cannot throw; an
            // unknown type skips every branch but still runs the shared key handling after them.
            subType = getString(json, "type");
            // A "login" message overwrites every role field, so missing numeric keys become 0
            // rather than keeping their earlier values.
            if (subType.equals("login")) {
                roleId = getValue(json, "roleId");
                roleName = getString(json, "roleName");
                roleLevel = getInt(json, "roleLevel");
                vipLevel = getInt(json, "vipLevel");
                totalYB = getInt(json, "totalYB");
                power = getLong(json, "power");
                sex = getInt(json, "sex");
                job = getInt(json, "job");
                crTime = getLong(json, "time");
                guildId = getInt(json, "guildId", 0);
                if (json.has("guildName"))
                    guildName = getString(json, "guildName");
                upTime = System.currentTimeMillis();
            } else if (subType.equals("lvUp")) {
                if (json.has("roleName"))
                    roleName = getString(json, "roleName");
                roleLevel = getInt(json, "roleLevel");
                upTime = System.currentTimeMillis();
                guildId = getInt(json, "guildId", 0);
                if (json.has("guildName"))
                    guildName = getString(json, "guildName", "无");
            } else if (subType.equals("create")) {
                crTime = getLong(json, "time", System.currentTimeMillis());
                roleId = getValue(json, "roleId");
                if (json.has("roleName"))
                    roleName = getString(json, "roleName", "无角色");
                if (json.has("roleLevel"))
                    roleLevel = getInt(json, "roleLevel", 1);
                upTime = System.currentTimeMillis();
            } else if (subType.equals("server")) {
                serverId = getInt(json, "serverId", 1);
                serverName = getString(json, "serverName");
            } else if (subType.equals("conn_server")) {
                serverId = getInt(json, "serverId", 1);
                serverName = getString(json, "serverName");
            } else if (subType.equals("token")) {
                uid = getString(json, "gameUid");
            }

            // These checks apply to every type: a "partyRoleName" key replaces whatever guild name
            // the branch set, and an empty result is turned back into "无".
            if (json.has("partyRoleName"))
                guildName = getString(json, "partyRoleName");
            if (guildName.isEmpty()) guildName = "无";
            if (json.has("userRoleLevel"))
                roleLevel = getInt(json, "userRoleLevel");
            if (json.has("partyId"))
                guildId = getInt(json, "partyId");
            if (json.has("gameRolePower"))
                power = getLong(json, "gameRolePower");
            // The first present key wins: "userRoleId" before "roleId", but "roleName" before
            // "userRoleName"; when neither key exists, "" comes back and the earlier value is
            // kept.
            value = getValue(json, new String[]{"userRoleId", "roleId"});
            if (!value.isEmpty()) roleId = value;
            value = getValue(json, new String[]{"roleName", "userRoleName"});
            if (!value.isEmpty()) roleName = value;

            if (json.has("roleCreateTime"))
                crTime = getLong(json, "roleCreateTime");
            if (json.has("uid"))
                uid = getString(json, "uid");

            if (json.has("serverId"))
                serverId = getInt(json, "serverId", 1);
            if (json.has("serverName"))
                serverName = getString(json, "serverName");

        } catch (JSONException e) {
            Logger.e("SubmitInfo failed - JSONException: " + e.toString() + "\n");
        }
        print();
    }

    public final int getInt(JSONObject jb, String key) {
        return getInt(jb, key, 0);
    }

    /**
     * org.json converts numeric strings, so "5" gives 5; a missing key or a non-numeric value is
     * logged and gives defaultValue.
     */
    public final int getInt(JSONObject jb, String key, int defaultValue) {
        try {
            return jb.getInt(key);
        } catch (Exception ex) {
            Logger.e("Not find Json value  key is " + key + " " + ex.getMessage());
        }
        return defaultValue;
    }

    public final long getLong(JSONObject jb, String key) {
        return getLong(jb, key, 0);
    }

    public final long getLong(JSONObject jb, String key, long defaultValue) {
        try {
            return jb.getLong(key);
        } catch (Exception ex) {
            Logger.e("Not find Json value  key is " + key + " " + ex.getMessage());
        }
        return defaultValue;
    }

    public final String getString(JSONObject jb, String key) {
        return getString(jb, key, "");
    }

    public final String getString(JSONObject jb, String key, String defaultValue) {
        return getValue(jb, key, defaultValue);
    }

    public final String getValue(JSONObject jb, String key) {
        return getValue(jb, key, null);
    }

    /**
     * Any present value, whether a number, boolean or nested object, is returned through toString;
     * only a missing key gives defaultValue, which is null in the two-argument form but "" through
     * getString.
     */
    public final String getValue(JSONObject jb, String key, String defaultValue) {
        try {
            return jb.get(key).toString();
        } catch (Exception ex) {
            Logger.e("Not find Json value  key is " + key + " " + ex.getMessage());
        }
        return defaultValue;
    }

    /**
     * Checks keys in array order and returns the first present one; unlike the single-key form, it
     * returns "" rather than null when none is present.
     */
    public final String getValue(JSONObject jb, String[] keys) {
        for (int i = 0; i < keys.length; i++) {
            if (hasValue(jb, keys[i]))
                return getValue(jb, keys[i], null);
        }
        return "";
    }

    /**
     * True for any present key, including one whose value is JSON null.
     */
    public final boolean hasValue(JSONObject jb, String key) {
        return jb.has(key);
    }

    public void print() {
        Logger.Print(this, "角色基本信息");
    }
}
