/*
 * Shows a loading dialog that the user cannot cancel, built from the loading_dialog layout. Its
 * image spins each time the window focus changes, and showMessage shows the dialog with either
 * visible message text or a hidden message line.
 */
package com.syvador.game.slsdk.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvador.game.slsdk.R;
import com.syvador.game.slsdk.utils.SLCommonUtils;

/**
 * 加载弹窗
 */
public class SLProgressDialog extends AlertDialog {
    private ImageView mLoadingImg;
    private TextView mMesssageTV;

    public SLProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedinstanceState) {
        super. onCreate(savedinstanceState);
        // onCreate runs on the first show, so the views are null until then; showMessage calls
        // show first for that reason.
        setContentView(R. layout.loading_dialog);
        mLoadingImg = findViewById(R.id.loadingimg);
        mMesssageTV= findViewById(R.id.messagetv);
        setCancelable(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super. onWindowFocusChanged(hasFocus);

        // 开始动画
        Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R. anim.loading_rotate_shape);
        // The spin restarts on every focus change, whether focus is gained or lost.
        mLoadingImg.startAnimation(operatingAnim);
    }
    public void showMessage(String msg){
        try {
            super.show();
            // An empty or null-like message hides the text view, so no blank line is left under
            // the spinner.
            if(SLCommonUtils.text(msg).length()>0){
                mMesssageTV.setText(msg);
                mMesssageTV. setVisibility(View.VISIBLE);
            }else{
                mMesssageTV.setText("");
                mMesssageTV.setVisibility(View.GONE);
            }
        }catch (Exception e){
            SLCommonUtils.log("SLProgressDialog showMessage error");
        }
    }
}
