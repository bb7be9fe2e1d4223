/*
 * Scrolls one line of text in from the right edge until it has fully passed the left edge, with a
 * Runnable reposted every 30 ms. Setting non-empty text restarts the run and reports begin,
 * finishing reports complete, and stopScroll reports stop. The running flag gates each frame, and
 * started marks the first frame, which waits for layout to learn the width.
 */
package com.game.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯：每段文字从右向左滚过一遍；开始与滚完时通知监听
 */
public class MarqueeText extends TextView {
    public interface OnRunCompliteListener {
        void onRunComplete();

        void onRunBegin();

        void onRunStop();
    }

    /**
     * Pixels moved per frame; at 30 ms per frame this is about 133 px per second.
     */
    private static final int STEP_PX = 4;
    private static final int FRAME_MS = 30;
    private OnRunCompliteListener listener;
    private boolean running;
    private boolean started;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (!started) {
                // 排版后才知道宽度，从右边缘开始
                if (getWidth() == 0) {
                    postDelayed(this, FRAME_MS);
                    return;
                }
                // A negative scroll by the view's width puts the text just off the right edge,
                // e.g. width 300 starts at -300.
                scrollTo(-getWidth(), 0);
                started = true;
            }
            scrollBy(STEP_PX, 0);
            // The run ends when the offset reaches the text width; with a view 300 px wide and
            // text 200 px wide that takes 500 / 4 = 125 frames.
            if (getScrollX() >= (int) getPaint().measureText(getText().toString())) {
                running = false;
                if (listener != null) {
                    listener.onRunComplete();
                }
                return;
            }
            postDelayed(this, FRAME_MS);
        }
    };

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setHorizontallyScrolling(true);
    }

    public void setOnRunCompliteListener(OnRunCompliteListener listener) {
        this.listener = listener;
    }

    /**
     * 新的文字从右边开始滚动
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (text != null && text.length() > 0) {
            started = false;
            running = true;
            if (listener != null) {
                listener.onRunBegin();
            }
            // Removing any pending frame first keeps two loops from stepping at once.
            removeCallbacks(frame);
            postDelayed(frame, FRAME_MS);
        }
    }

    public void stopScroll() {
        running = false;
        removeCallbacks(frame);
        if (listener != null) {
            listener.onRunStop();
        }
    }
}
