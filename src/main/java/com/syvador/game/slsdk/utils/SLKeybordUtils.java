/*
 * Static helpers that hide or show the soft keyboard through InputMethodManager and test whether a
 * touch falls outside an EditText, so callers can hide the keyboard on outside taps.
 */
package com.syvador.game.slsdk.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SLKeybordUtils {

    /**
     * 隐藏键盘
     * @param view
     */
    public static void hintKeyBoards(View view){
        // Flag 0 places no restriction on hiding. The view only supplies the context and window
        // token, so any attached view of the window will do.
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputMethodManager != null){
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    //判断触摸点是否在输入框之外
    public static boolean isShouldHideKeyBord(View v, MotionEvent event) {
        // A null view or a view that is not an EditText never triggers hiding.
        if(v!=null && (v instanceof EditText)){
            int[] location = {0,0};
            v.getLocationInWindow(location);
            int left = location[0],
                    top = location[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Edges count as outside, and the event coordinates must be in the same window space
            // that getLocationInWindow uses. For example, an EditText at (100, 200) sized 300 by
            // 50 is inside only for 100 < x < 400 and 200 < y < 250, so a touch at x = 100 returns
            // true.
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 弹出键盘
     * @param view
     */
    public static void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view takes focus first, because showSoftInput acts on the focused view.
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }
}
