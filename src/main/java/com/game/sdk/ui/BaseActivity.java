/*
 * Records the screen orientation an Activity asks for and shows or hides an optional title view.
 * Orientation requests, including those made through setRequestedOrientation, pass through
 * setOrientation, which stores the value and then asks the platform; setTitleView must be called
 * before setTitleVisible has any effect.
 */
package com.game.sdk.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

public class BaseActivity extends Activity {
    private final static String TAG = BaseActivity.class.getSimpleName();
    private Integer orientation = null;
    private View titleView;

    public Integer getOrientation() {
        return orientation;
    }

    /*
     * 该方法用来设置Activity的显示方向
     */
    public void setOrientation(Integer orientation) {
        // Null or unspecified requests leave both the stored value and the current orientation
        // unchanged.
        if (orientation == null || orientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            return;
        }

        this.orientation = orientation;
        try {
            // The superclass is called directly because the overridden setRequestedOrientation
            // delegates back here and would recurse.
            super.setRequestedOrientation(orientation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTitleVisible(boolean isVisible) {
        if (titleView == null) {
            Log.e(TAG, "没有设置titleView");
            return;
        }

        if (isVisible) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            // GONE also frees the view's layout space.
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        setOrientation(requestedOrientation);
    }

    public void setTitleView(View titleView){
        this.titleView=titleView;
    }
}
