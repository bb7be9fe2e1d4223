/*
 * Role data sent when the game reports role events and when it pays. It has setters only, one per
 * field, with names in snake_case as on the wire.
 */
package com.game.sdk.domain;

/**
 * 角色信息，role_type：1 进入游戏，2 创建角色，3 升级，5 支付时
 */
public class RoleInfo {
    /**
     * Holds one of the codes listed above; nothing here checks the value.
     */
    private int role_type;
    private String server_id;
    private String server_name;
    private String role_id;
    private String role_name;
    private String party_name;
    /**
     * Level and VIP level are ints, while the balance is a float, so fractional balances are not
     * stored exactly.
     */
    private int role_level;
    private int role_vip;
    private float role_balence;
    /**
     * Level-change times are kept as strings, and their format is not checked.
     */
    private String rolelevel_ctime;
    private String rolelevel_mtime;

    public void setRole_type(int role_type) {
        this.role_type = role_type;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setParty_name(String party_name) {
        this.party_name = party_name;
    }

    public void setRole_level(int role_level) {
        this.role_level = role_level;
    }

    public void setRole_vip(int role_vip) {
        this.role_vip = role_vip;
    }

    public void setRole_balence(float role_balence) {
        this.role_balence = role_balence;
    }

    public void setRolelevel_ctime(String rolelevel_ctime) {
        this.rolelevel_ctime = rolelevel_ctime;
    }

    public void setRolelevel_mtime(String rolelevel_mtime) {
        this.rolelevel_mtime = rolelevel_mtime;
    }
}
