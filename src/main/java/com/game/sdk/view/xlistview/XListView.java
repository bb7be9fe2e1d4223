/*
 * Extends ListView with a text header for pull-to-refresh and a scroll check for loading more. A
 * touch released more than 120 px below its press, while the header is the first visible row,
 * starts a refresh. Reaching the last row of a scrolled list starts a load-more. The refreshing
 * and loadingMore flags block repeat calls until the owner calls stopRefresh or stopLoadMore.
 */
package com.game.sdk.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、滚到底部加载更多的列表
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int PULL_PX = 120;
    private IXListViewListener listener;
    private final TextView header;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * -1 means no ACTION_DOWN has been recorded; raw screen Y is used so it stays comparable
     * across events.
     */
    private float downY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, 16, 0, 16);
        // Added as not selectable, so the header row takes no clicks.
        addHeaderView(header, null, false);
        setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void stopRefresh() {
        refreshing = false;
        header.setText("");
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // The release must be at least 121 px below the press, e.g. down at 400 and up at
                // 530 is 130 px, past PULL_PX.
                if (downY >= 0 && getFirstVisiblePosition() == 0 && event.getRawY() - downY > PULL_PX && !refreshing
                        && listener != null) {
                    refreshing = true;
                    header.setText("正在刷新...");
                    listener.onRefresh();
                }
                // Reset so that an ACTION_UP without its own ACTION_DOWN cannot start a refresh.
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
        // Needs rows beyond the header, the last item visible and room to scroll back up, so a
        // short list that fits on screen never loads more; no load starts during a refresh.
        if (totalCount > getHeaderViewsCount() && firstVisible + visibleCount >= totalCount && !loadingMore
                && !refreshing && listener != null && getChildCount() > 0 && canScrollVertically(-1)) {
            loadingMore = true;
            listener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
