/*
 * Hands the base context straight to ContextWrapper, so every lookup delegates to it; neither
 * other constructor argument is kept.
 */
package com.syvavia.aiquyouxi.mlFloatBall.utils;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * 资源所在的上下文。只支持调试模式（默认）：资源与包名就是应用本身的，dexPath 不使用
 */
public class ProxyContextImpl extends ContextWrapper {
    public ProxyContextImpl(Context base, String dexPath, boolean sourceDebug) {
        super(base);
    }
}
