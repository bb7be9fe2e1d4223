/*
 * Animates a move by stepping a linearly interpolated Scroller on the carrier's message queue.
 * start() sets up the scroll and posts this runnable. Each run() passes the step from the last
 * position to the current one to onMove and reposts itself until the scroller finishes, then calls
 * onDone.
 */
package com.syvavia.aiquyouxi.mlFloatBall.runner;

import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

/**
 * 滚动任务。
 * 
 */
public class ScrollRunner implements Runnable {
    private ICarrier mCarrier;
    private Scroller mScroller;

    /**
     * Duration in milliseconds; the five-argument start overwrites it, so later calls without a
     * duration reuse the last one.
     */
    private int mDuration = 250;

    private int lastX, lastY;
    
    public ScrollRunner(ICarrier carrier) {
        mCarrier = carrier;
        mScroller = new Scroller(carrier.getContext(), new LinearInterpolator());
    }

    public boolean isRunning() {
        return !mScroller.isFinished();
    }

    @Override
    public void run() {
        if (mScroller.computeScrollOffset()) {
            // 还需要移动。

            // 获取滚动后的位移。
            int curX = mScroller.getCurrX();
            int curY = mScroller.getCurrY();

            // 窗口移动。
            mCarrier.onMove(lastX, lastY, curX, curY);

            // 继续下一个循环。
            mCarrier.post(this);

            this.lastX = curX;
            this.lastY = curY;
        } else {
            // 完成。
            mCarrier.removeCallbacks(this);
            mCarrier.onDone();
        }
    }

    public void start(int dx, int dy) {
        start(dx, dy, mDuration);
    }

    public void start(int dx, int dy, int duration) {
        start(0, 0, dx, dy, duration);
    }

    public void start(int startX, int startY, int dx, int dy) {
        start(startX, startY, dx, dy, mDuration);
    }

    public void start(int startX, int startY, int dx, int dy, int duration) {
        this.mDuration = duration;
        mScroller.startScroll(startX, startY, dx, dy, duration);
        // 开始任务。
        mCarrier.removeCallbacks(this);
        mCarrier.post(this);
        // Reset so the first onMove step is measured from the start point.
        this.lastX = startX;
        this.lastY = startY;
    }
}
