/*
 * A 48dp image placed as its own application window over the host Activity, with its position held
 * in WindowManager.LayoutParams. attach must run before any move, since every drag and slide calls
 * updateViewLayout on the added window. Touch handling tells a tap from a drag. On release after a
 * drag, ScrollRunner is asked for a horizontal slide to the nearer screen edge. The ICarrier
 * callbacks onMove and onDone then move the window and save its final point through SpUtil, and
 * the next FloatBallView reads that point back.
 */
package com.syvavia.aiquyouxi.mlFloatBall;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.syvavia.aiquyouxi.mlFloatBall.runner.ICarrier;
import com.syvavia.aiquyouxi.mlFloatBall.runner.ScrollRunner;
import com.syvavia.aiquyouxi.mlFloatBall.utils.DensityUtil;
import com.syvavia.aiquyouxi.mlFloatBall.utils.MLSpeedViewDailog;
import com.syvavia.aiquyouxi.mlFloatBall.utils.ResourceUtil;
import com.syvavia.aiquyouxi.mlFloatBall.utils.SpUtil;

/**
 * 加速悬浮球：挂在游戏窗口上，可拖动，松手后滑到最近的一侧并记住位置，点击打开加速面板
 */
public class FloatBallView extends ImageView implements ICarrier {
    private final Activity activity;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    /**
     * Given this view as its ICarrier, so the runner reaches the window only through onMove and
     * onDone.
     */
    private final ScrollRunner runner = new ScrollRunner(this);
    /**
     * The raw touch point and window position recorded at ACTION_DOWN; each move is computed from
     * these.
     */
    private float downX, downY;
    private int startX, startY;
    private boolean dragged;

    public FloatBallView(Activity activity) {
        super(activity);
        this.activity = activity;
        windowManager = activity.getWindowManager();
        setImageResource(ResourceUtil.getMipapId(activity, "ml_float_ball"));
        // SpUtil must be initialised before the saved position is read a few lines below.
        SpUtil.initSharedPreferences(activity);
        int size = DensityUtil.dip2px(activity, 48);
        // Not focusable, so key input and the soft keyboard stay with the game window underneath.
        params = new WindowManager.LayoutParams(size, size, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With START|TOP gravity, x and y are offsets from the top-left corner, which the edge
        // calculation on release assumes.
        params.gravity = Gravity.START | Gravity.TOP;
        // A negative stored x becomes 0, the left edge.
        params.x = Math.max(SpUtil.getFloatingX(), 0);
        // A negative stored y places the ball a third of the way down, e.g. 800 on a 2400px-tall
        // display.
        params.y = SpUtil.getFloatingY() < 0 ? screenHeight() / 3 : SpUtil.getFloatingY();
        setOnClickListener(v -> new MLSpeedViewDailog().show(activity.getFragmentManager(), "ml_speed"));
    }

    public void attach() {
        windowManager.addView(this, params);
    }

    public void detach() {
        windowManager.removeView(this);
    }

    private int screenWidth() {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    private int screenHeight() {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = params.x;
                startY = params.y;
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The threshold is a Manhattan distance: at density 3, 4dp is 12px, so a 5px right
                // and 8px down move (13) counts as a drag. Once set, dragged stays true until the
                // next ACTION_DOWN.
                int dx = (int) (event.getRawX() - downX), dy = (int) (event.getRawY() - downY);
                if (Math.abs(dx) + Math.abs(dy) > DensityUtil.dip2px(activity, 4)) {
                    dragged = true;
                }
                if (dragged) {
                    // The new position is the start position plus the finger's offset, so the ball
                    // keeps the spot where it was grabbed.
                    params.x = startX + dx;
                    params.y = startY + dy;
                    windowManager.updateViewLayout(this, params);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    // The edge is chosen by the ball's centre. Example: screen 1080px wide, ball
                    // 144px: x=400 gives centre 472 < 540, so edge 0; x=600 gives centre 672, so
                    // edge 936.
                    int edge = params.x + params.width / 2 < screenWidth() / 2 ? 0 : screenWidth() - params.width;
                    runner.start(params.x, params.y, edge - params.x, 0);
                    // Consuming the up event here keeps View's own click handling from seeing it,
                    // so a drag never opens the speed panel.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onMove(int lastX, int lastY, int curX, int curY) {
        params.x = curX;
        params.y = curY;
        windowManager.updateViewLayout(this, params);
    }

    @Override
    public void onDone() {
        // The position is persisted only when a slide ends, and the constructor reads it back next
        // time.
        SpUtil.setFloatingX(params.x);
        SpUtil.setFloatingY(params.y);
    }
}
