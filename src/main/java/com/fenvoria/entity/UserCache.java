/*
 * Holds the cached identity of the current user and game role as strings that start empty rather
 * than null, so the getters return "" until a setter runs. The setters store whatever they are
 * given, null included.
 */
package com.fenvoria.entity;

public class UserCache {

    private String extraParams = "";
    private String roleId = "";
    private String roleName = "";
    private String userId = "";
    private String userName = "";

    public String getExtraParams() {
        return this.extraParams;
    }

    /**
     * getGameRoleId and getGameRoleName read the roleId and roleName fields.
     */
    public String getGameRoleId() {
        return this.roleId;
    }

    public String getGameRoleName() {
        return this.roleName;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    public void setGameRoleId(String gameRoleId) {
        this.roleId = gameRoleId;
    }

    public void setGameRoleName(String gameRoleName) {
        this.roleName = gameRoleName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
