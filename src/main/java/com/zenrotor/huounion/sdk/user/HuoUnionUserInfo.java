/*
 * Mutable bean describing the player's role, passed to IUser.submitRoleEvent. It carries server id
 * and name, role id and name, level and VIP level, an event label and online time. Every field has
 * a getter and all but onlineTime have setters.
 */
package com.zenrotor.huounion.sdk.user;

/**
 * 游戏角色
 */
public class HuoUnionUserInfo {
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Level and VIP level are plain ints with no range check; they read 0 until set.
     */
    private int roleLevel;
    private int roleVip;
    /**
     * Free text; nothing here limits which event labels are accepted.
     */
    private String event;
    private long onlineTime;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getRoleVip() {
        return roleVip;
    }

    public void setRoleVip(int roleVip) {
        this.roleVip = roleVip;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public long getOnlineTime() {
        return onlineTime;
    }
}
