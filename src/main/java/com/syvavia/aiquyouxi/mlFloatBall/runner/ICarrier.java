/*
 * Callbacks the runner needs from what it moves: per-step position, completion, and View-style
 * context and posting.
 */
package com.syvavia.aiquyouxi.mlFloatBall.runner;

import android.content.Context;

/**
 * ScrollRunner 移动的对象（悬浮球）
 */
public interface ICarrier {
    Context getContext();

    void onMove(int lastX, int lastY, int curX, int curY);

    void onDone();

    boolean post(Runnable runnable);

    boolean removeCallbacks(Runnable runnable);
}
