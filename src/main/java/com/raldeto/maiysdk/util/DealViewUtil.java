/*
 * Moves a landscape login panel to the left or right edge of its parent, and puts its switch arrow
 * on the panel's inner side, by swapping RelativeLayout rules. Both views must sit directly in a
 * RelativeLayout, because their layout params are cast to RelativeLayout.LayoutParams.
 */
package com.raldeto.maiysdk.util;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 横屏登录面板靠左或靠右
 */
public class DealViewUtil {

    public static void setView(Activity activity, LinearLayout panel, boolean right) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) panel.getLayoutParams();
        // The opposite alignment is cleared first, because with both ALIGN_PARENT_LEFT and
        // ALIGN_PARENT_RIGHT set the panel would stretch across the parent.
        params.removeRule(right ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(right ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
        panel.setLayoutParams(params);
    }

    /**
     * 切换箭头放在面板内侧
     */
    public static void setViewArrow(Activity activity, LinearLayout panel, ImageView arrow, boolean right) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) arrow.getLayoutParams();
        params.removeRule(right ? RelativeLayout.RIGHT_OF : RelativeLayout.LEFT_OF);
        // With right true the arrow goes LEFT_OF the panel, which is the panel's inner side; with
        // right false it goes RIGHT_OF.
        params.addRule(right ? RelativeLayout.LEFT_OF : RelativeLayout.RIGHT_OF, panel.getId());
        arrow.setLayoutParams(params);
    }
}
