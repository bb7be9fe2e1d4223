/*
 * Holds the fields of one crash or exception report as plain strings, all null until set, with no
 * checks or conversion. Every field has a public setter. Only the exception type, trace, number,
 * crash node, crash flag, role name, user id and user name have public getters. The class is
 * final, so a subclass can't reach the private getters either.
 */
package com.fenvoria.entity;

public final class Crash {
    private String cpuName;
    private String crashMem;
    private String crashNode;
    private String excpNum;
    private String excpTrace;
    private String excpType;
    /**
     * Stored as text rather than as a boolean, so the stored value is whatever string the caller
     * passed.
     */
    private String isCrash;
    private String roleName;
    private String sdAvailableMem;
    private String sdMem;
    private String totalMem;
    /**
     * Written and read through setUserId and getUserId.
     */
    private String uid;
    private String userName;

    /**
     * These private getters, and getSdMem below, are not reachable from outside, so cpuName, crash
     * memory, SD and total memory can be set but not read by other classes.
     */
    private String getCpuName() {
        return this.cpuName;
    }

    private String getCrashMem() {
        return this.crashMem;
    }

    private String getSdAvailableMem() {
        return this.sdAvailableMem;
    }

    private String getTotalMem() {
        return this.totalMem;
    }

    private String getSdMem() {
        return this.sdMem;
    }

    public final String getExcpType() {
        return this.excpType;
    }

    public final void setExcpType(String eType) {
        this.excpType = eType;
    }

    public final String getCrashNode() {
        return this.crashNode;
    }

    public final String getExcpNum() {
        return this.excpNum;
    }

    public final String getExcpTrace() {
        return this.excpTrace;
    }

    public final void setExcpTrace(String eTrace) {
        this.excpTrace = eTrace;
    }

    public final String getIsCrash() {
        return this.isCrash;
    }

    public final String getRoleName() {
        return this.roleName;
    }

    public final String getUserId() {
        return this.uid;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final void setCpuName(String cpuName) {
        this.cpuName = cpuName;
    }

    /**
     * This method, spelled setCrachMem, is the only way to set crashMem.
     */
    public final void setCrachMem(String crashMem) {
        this.crashMem = crashMem;
    }

    public final void setCrashNode(String crashNode) {
        this.crashNode = crashNode;
    }

    public final void setExcpNum(String eNum) {
        this.excpNum = eNum;
    }

    public final void setIsCrash(String isCrash) {
        this.isCrash = isCrash;
    }

    public final void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public final void setSdAvailableMem(String sdAvailableMem) {
        this.sdAvailableMem = sdAvailableMem;
    }

    public final void setSdMem(String sdMem) {
        this.sdMem = sdMem;
    }

    public final void setTotalMem(String totalMem) {
        this.totalMem = totalMem;
    }

    public final void setUserId(String uid) {
        this.uid = uid;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }
}
