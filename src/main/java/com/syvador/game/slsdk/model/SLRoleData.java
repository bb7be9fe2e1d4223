/*
 * Role snapshot that the game reports: role id, name and levels, server id and name, an event name
 * and extra info, all as strings. SLHttpAPI.customEventWithName sends one together with a separate
 * user id.
 */
package com.syvador.game.slsdk.model;

/**
 * 角色上报数据
 */
public class SLRoleData {
    private String roleId;
    private String roleName;
    /**
     * Levels are strings, so callers convert numeric levels themselves.
     */
    private String roleLevel;
    private String vipLevel;
    private String serverid;
    private String serverName;
    private String eventName;
    /**
     * extraInfo has a setter but no getter in this class.
     */
    private String extraInfo;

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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
