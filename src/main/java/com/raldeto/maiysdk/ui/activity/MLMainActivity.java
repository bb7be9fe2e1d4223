/*
 * Start-up screen that shows "正在登录" with the saved username and asks MaiySDKManager to log in with
 * the stored account. The callback passed to autoLogin shows its message, closes this screen and
 * opens MLLoginActivity.
 */
package com.raldeto.maiysdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.net.BasesActivity;
import com.raldeto.maiysdk.net.SPUtils;
import com.syvavia.aiquyouxi.mlFloatBall.utils.ResourceUtil;

/**
 * 用保存的账号登录；服务端不认时改去登录界面
 */
public class MLMainActivity extends BasesActivity {
    TextView tv_tip;

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        setContentView(ResourceUtil.getLayoutId(this, "ml_activity_main"));
    }

    @Override
    public void initView() {
        tv_tip = findViewById(ResourceUtil.getId(this, "tv_tip"));
        tv_tip.setText("正在登录 " + SPUtils.getSharedStringData(this, MaiySDKManager.KEY_USERNAME));
        // finish() runs before startActivity, so this screen is not left under the login screen
        // and Back from there does not return here.
        MaiySDKManager.getInstance(this).autoLogin(this, msg -> {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            finish();
            startActivity(new Intent(this, MLLoginActivity.class));
        });
    }
}
