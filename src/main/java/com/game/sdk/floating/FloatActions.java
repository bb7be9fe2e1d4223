/*
 * Operations the floating ball exposes: position, show or hide, open the user center, refresh the
 * unread count, and destroy.
 */
package com.game.sdk.floating;

/**
 * 悬浮球的操作
 */
public interface FloatActions {
    void setFloatPosition(int x, int y);

    void openUserCenter();

    void refreshMsgCount();

    void destroy();

    void show();

    void hide();
}
