/*
 * Base for SDK screens: onCreate sets mContext, then calls createContentView and initView in that
 * order, so initView can look up the views that the layout created.
 */
package com.raldeto.maiysdk.net;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * SDK 页面基类：先设置布局，再初始化控件
 */
public abstract class BasesActivity extends FragmentActivity {
    protected Context mContext;

    protected abstract void createContentView(Bundle savedInstanceState);

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        createContentView(savedInstanceState);
        initView();
    }

    /**
     * @param visibility 0 隐藏窗口（随后关闭页面），其他值显示
     */
    protected void displayWindow(int visibility) {
        // INVISIBLE keeps the layout's space; only 0 hides the content, and every other value,
        // View.GONE's 8 included, shows it.
        getWindow().getDecorView().setVisibility(visibility == 0 ? View.INVISIBLE : View.VISIBLE);
    }
}
