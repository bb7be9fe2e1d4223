/*
 * Builds a horizontal row of white text items for the floating-ball menu: one per FloatMenu, each
 * opening its URL through FloatMenuManager, followed by a message item that starts
 * MessageActivity. Clicking any item hides the row first. Every visibility change is forwarded to
 * the listener, so whatever sits behind the menu can follow it.
 */
package com.game.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.sdk.domain.FloatMenu;
import com.game.sdk.floating.FloatMenuManager;
import com.game.sdk.ui.MessageActivity;

import java.util.List;

/**
 * 悬浮球菜单：每一项打开它的网页，另有消息中心一项，显示未读数
 */
public class HuoFloatMenuView extends LinearLayout {
    public interface OnFloatBgVisibleChangeListener {
        void onVisibleChange(int visibility);
    }

    private OnFloatBgVisibleChangeListener visibleChangeListener;
    /**
     * Created once and added again after each rebuild, so it keeps its click handler and its
     * unread-count text.
     */
    private final TextView messageItem;

    public HuoFloatMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        messageItem = item("消息");
        messageItem.setOnClickListener(v -> {
            setVisibility(GONE);
            MessageActivity.start(getContext());
        });
        addView(messageItem);
    }

    private TextView item(String name) {
        TextView item = new TextView(getContext());
        item.setText(name);
        item.setTextColor(Color.WHITE);
        // Padding is in raw pixels, not dp.
        item.setPadding(16, 8, 16, 8);
        return item;
    }

    public void setFloatMenuList(List<FloatMenu> menus) {
        // This also removes the message item, which is added back at the end so it stays last.
        removeAllViews();
        if (menus != null) {
            for (final FloatMenu menu : menus) {
                TextView item = item(menu.getName());
                item.setOnClickListener(v -> {
                    setVisibility(GONE);
                    FloatMenuManager.getInstance(getContext()).openWebPage(menu.getUrl(), menu.getName());
                });
                addView(item);
            }
        }
        addView(messageItem);
    }

    /**
     * 消息项显示未读数，"0" 时只显示名字
     */
    public void setMsgCount(String count) {
        // Any value other than "0", null and empty strings included, is shown in brackets, e.g.
        // "3" gives 消息(3).
        messageItem.setText("0".equals(count) ? "消息" : "消息(" + count + ")");
    }

    public void setFloatBgVisibleChangeListener(OnFloatBgVisibleChangeListener listener) {
        this.visibleChangeListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Because setVisibility is overridden here, the listener also hears the GONE set by item
        // clicks.
        if (visibleChangeListener != null) {
            visibleChangeListener.onVisibleChange(visibility);
        }
    }
}
