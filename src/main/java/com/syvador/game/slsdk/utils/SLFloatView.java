/*
 * Floating ball drawn over a game activity's window. The constructor creates a
 * MovableFloatingActionButton, gives it the activity's window manager and the screen size, and
 * sets non-focusable application-window params that place it at the left edge, a third of the way
 * down. show() adds the ball to the window and close() removes it; between those, display() and
 * hide() only toggle visibility. Clicks and closing go to the listener when one is set.
 */
package com.syvador.game.slsdk.utils;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.syvador.game.slsdk.R;
import com.syvador.game.slsdk.custom.MovableFloatingActionButton;

/**
 * 悬浮球：挂在游戏 Activity 的窗口上，可拖动，松手吸附到左侧，点击交给监听
 */
public class SLFloatView {

    public interface FloatingLayerListener {
        void onClick();

        void onClose();
    }

    private final MovableFloatingActionButton ball;
    private FloatingLayerListener listener;

    /**
     * 新的悬浮球；SLGameSDK 持有它直到退出登录
     */
    public static SLFloatView getInstance(Activity activity) {
        // Each call builds a new ball and none is cached here, so the caller must keep the
        // instance in order to close it later.
        return new SLFloatView(activity);
    }

    private SLFloatView(Activity activity) {
        ball = new MovableFloatingActionButton(activity);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        ball.wrap_window = activity.getWindowManager();
        ball.wrap_w = metrics.widthPixels;
        ball.wrap_h = metrics.heightPixels;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.START | Gravity.TOP;
        params.x = 0;
        // For example, a screen 1920 pixels tall places the ball at y = 640.
        params.y = metrics.heightPixels / 3;
        ball.mLayoutParams = params;
        ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setListener may be called after
                // construction.
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
    }

    public void setFloatBallIcon(boolean redPacket) {
        ball.setImageDrawable(ContextCompat.getDrawable(ball.getContext(),
                redPacket ? R.drawable.sl_float_red_packet : R.drawable.sl_float_ball));
    }

    public void setListener(FloatingLayerListener listener) {
        this.listener = listener;
    }

    /**
     * 添加到窗口
     */
    public void show() {
        // close() removes this view from the window, so show() must run before close(); display()
        // and hide() only take visible effect once the ball has been added here.
        ball.wrap_window.addView(ball, ball.mLayoutParams);
        ball.adsorb();
    }

    public void display() {
        ball.setVisibility(View.VISIBLE);
    }

    public void hide() {
        ball.setVisibility(View.GONE);
    }

    /**
     * 从窗口移除
     */
    public void close() {
        ball.wrap_window.removeView(ball);
        // onClose runs after the ball is removed, whether or not it was visible.
        if (listener != null) {
            listener.onClose();
        }
    }
}
