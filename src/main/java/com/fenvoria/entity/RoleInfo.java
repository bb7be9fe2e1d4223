/*
 * Holds one game role's details, filled either field by field through setters or all at once by
 * update from a JSON string. balance, partName and cashNum have no setters, so only update can
 * change them. Three getters replace a null with a default: getBalance gives "0", and getPartyName
 * and getRoleName give an empty string. The other getters return the stored value, null included.
 */
package com.fenvoria.entity;

import com.fenvoria.utils.JSONObject;

public class RoleInfo {

    private String balance;
    private Integer careerId;
    private String cashNum;
    private String chapter;
    /**
     * Filled from the JSON key partName and read through getPartyName.
     */
    private String partName;
    private String region;
    private String roleId;
    private Integer roleLevel;
    private String roleName;
    private Integer rolePoint;
    private String rolePower;
    private String serverId;
    private String serverName;
    private Integer time;
    private String type;
    private Integer vipLevel;

    public RoleInfo() {
    }

    /**
     * For example, after an update whose JSON has no balance key, this returns "0" while
     * getCashNum returns null.
     */
    public String getBalance() {
        return this.balance == null ? "0" : this.balance;
    }

    public Integer getCareerId() {
        return this.careerId;
    }

    public String getCashNum() {
        return this.cashNum;
    }

    public String getChapter() {
        return this.chapter;
    }

    public String getPartyName() {
        return this.partName == null ? "" : this.partName;
    }

    public String getRegion() {
        return this.region;
    }

    public String getRoleId() {
        return this.roleId;
    }

    public Integer getRoleLevel() {
        return this.roleLevel;
    }

    public String getRoleName() {
        return this.roleName == null ? "" : this.roleName;
    }

    public Integer getRolePoint() {
        return this.rolePoint;
    }

    public String getRolePower() {
        return this.rolePower;
    }

    public String getServerId() {
        return this.serverId;
    }

    public String getServerName() {
        return this.serverName;
    }

    public Integer getTime() {
        return this.time;
    }

    public String getType() {
        return this.type;
    }

    public Integer getVipLevel() {
        return this.vipLevel;
    }

    public void setCareerId(Integer careerId) {
        this.careerId = careerId;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(Integer roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRolePoint(Integer rolePoint) {
        this.rolePoint = rolePoint;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * A successful call assigns all sixteen fields, so it replaces values set earlier through
     * setters, with null where a key is absent. A parse failure is swallowed: the object comes
     * back unchanged if the constructor throws, or partly updated if a later line throws.
     */
    public RoleInfo update(String orderJson) {
        try {
            JSONObject jsonObj = new JSONObject(orderJson);
            // Each key is read on its own, so a missing key leaves only its own field null.
            this.roleId = jsonObj.optString("roleId", null);
            this.roleName = jsonObj.optString("roleName", null);
            // Integer fields check has() first so that an absent key stays null. For example,
            // {"roleLevel":30} gives roleLevel 30 and vipLevel null.
            this.roleLevel = jsonObj.has("roleLevel") ? jsonObj.optInt("roleLevel") : null;
            this.vipLevel = jsonObj.has("vipLevel") ? jsonObj.optInt("vipLevel") : null;
            // The JSON key is serverID, with a capital ID, unlike the field name.
            this.serverId = jsonObj.optString("serverID", null);
            this.serverName = jsonObj.optString("serverName", null);
            this.chapter = jsonObj.optString("chapter", null);
            this.rolePower = jsonObj.optString("rolePower", null);
            this.rolePoint = jsonObj.has("rolePoint") ? jsonObj.optInt("rolePoint") : null;
            this.balance = jsonObj.optString("balance", null);
            this.partName = jsonObj.optString("partName", null);
            this.careerId = jsonObj.has("careerId") ? jsonObj.optInt("careerId") : null;
            this.region = jsonObj.optString("region", null);
            this.type = jsonObj.optString("type", null);
            this.time = jsonObj.has("time") ? jsonObj.optInt("time") : null;
            this.cashNum = jsonObj.optString("cashNum", null);
        } catch (Exception exception) {
        }
        return this;
    }
}
