/*
 * A single static switch that other code reads to decide where saved accounts come from.
 */
package com.game.sdk.db;

/**
 * 是否使用其他应用保存的账号（内容提供者）
 */
public class DbConfig {
    /**
     * On by default; code can change it at run time.
     */
    public static boolean useOutDb = true;
}
