/*
 * Provides a GIF image view that floats in a WindowManager window and can be dragged with a
 * finger. Its own touch listener moves the window layout params by the change in raw touch
 * position, clamped to a wrap_w by wrap_h area, and on release slides the view to the left edge
 * with a Timer. Callers must set mLayoutParams, wrap_window, wrap_w and wrap_h before any touch
 * arrives, since they are used unchecked. mLayoutParams is shared between the UI thread and the
 * timer thread, and window updates from the timer are posted back to the view's thread.
 */
package com.syvador.game.slsdk.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import pl.droidsonroids.gif.GifImageView;

import java.util.Timer;
import java.util.TimerTask;

public class MovableFloatingActionButton extends GifImageView implements View.OnTouchListener {

    /**
     * Last raw touch position; it is updated after each move so each move applies only the change
     * since the previous event.
     */
    private int mTouchStartX;

    private int mTouchStartY;

    public WindowManager.LayoutParams mLayoutParams;

    public WindowManager wrap_window;

    /**
     * Size of the area the button may occupy, used as the right and bottom clamp bounds.
     */
    public int wrap_w = 0;
    public int wrap_h = 0;

    private Timer hideTimer = null;
    private Timer timer = null;
    private int mBoundaryX = -1;

    private boolean isAnim = false;

    private int getBoundaryX() {
        if (mBoundaryX == -1) {
            this.mBoundaryX = wrap_w - getWidth();
        }
        return mBoundaryX;
    }

    public MovableFloatingActionButton(@NonNull Context context) {
        super(context);
        init();
    }

    public MovableFloatingActionButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MovableFloatingActionButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private void init() {
        setOnTouchListener(this);
    }

    //吸附
    public void adsorb() {
        // Cancelling the previous timer keeps a single slide running when the finger is released
        // again mid-slide.
        if (timer != null)
            timer.cancel();
        timer = new Timer();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Each tick every 10 ms moves 50 px left: starting at x=120 gives 70, 20, then -30
                // clamped to 0, so three ticks reach the edge.
                mLayoutParams.x -= 50;
                if (mLayoutParams.x < 0) {
                    mLayoutParams.x = 0;
                }
                // updateViewLayout runs on the view's thread via post because this code runs on
                // the Timer's thread.
                post(() -> {
                    wrap_window.updateViewLayout(MovableFloatingActionButton.this, mLayoutParams);
                });
                // Reaching x=0 ends the slide by cancelling the timer from inside its own task.
                if (mLayoutParams.x == 0) {
                    timer.cancel();
                    if (hideTimer != null) {
                        hideTimer.cancel();
                    }
                    if (isAnim) {
                        hideTimer = new Timer();
                        hideTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                post(() -> MovableFloatingActionButton.this.animate().x(0 - MovableFloatingActionButton.this.getWidth() / 2).alpha(0.7f).setDuration(1200).start());
                                hideTimer.cancel();
                            }
                        }, 3000, 1000);
                    }
                }
            }
        }, 0, 10);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any slide or pending half-hide and brings the button fully
                // back at once.
                if (timer != null) {
                    timer.cancel();
                }
                if (hideTimer != null) {
                    hideTimer.cancel();
                }
                // Restores full opacity and an x of 0 over 50 ms before the drag begins.
                this.animate().x(0).alpha(1).setDuration(50).start();
                mTouchStartX = (int) event.getRawX();
                mTouchStartY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int movedX = (int) event.getRawX();
                int movedY = (int) event.getRawY();

                // Example: a touch down at raw x 300 then a move to 320 adds 20 to the window x.
                mLayoutParams.x += movedX - mTouchStartX;
                mLayoutParams.y += movedY - mTouchStartY;

                //不允许超出屏幕宽高
                if (mLayoutParams.x < 0)
                    mLayoutParams.x = 0;

                if (mLayoutParams.y < 0)
                    mLayoutParams.y = 0;

                // Right bound: with wrap_w 1080 and a width of 120 the window x can be at most
                // 960.
                if (mLayoutParams.x > wrap_w - getWidth())
                    mLayoutParams.x = wrap_w - getWidth();

                if (mLayoutParams.y > wrap_h - getHeight())
                    mLayoutParams.y = wrap_h - getHeight();

                wrap_window.updateViewLayout(this, mLayoutParams);
                mTouchStartX = movedX;
                mTouchStartY = movedY;

                break;
            case MotionEvent.ACTION_UP:
                //手指离开时吸附到左侧
                adsorb();
                break;
        }
        // Passing the event on to the view's own handling lets its normal touch and click
        // behaviour still run and decides what is reported as consumed.
        return super.onTouchEvent(event);
    }
}
