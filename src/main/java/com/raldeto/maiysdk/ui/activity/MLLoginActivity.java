/*
 * Login screen: it looks up its views by name, checks that both fields are filled, and hands the
 * credentials to MaiySDKManager.login. On success that call finishes the screen, and on refusal
 * the message is shown as a toast. Resuming marks the login UI as open, and Back cancels the
 * login.
 */
package com.raldeto.maiysdk.ui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.net.BasesActivity;
import com.syvavia.aiquyouxi.mlFloatBall.utils.ResourceUtil;

/**
 * 登录界面：用户名与密码
 */
public class MLLoginActivity extends BasesActivity {
    EditText et_username;
    EditText et_password;
    Button bt_login;

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        setContentView(ResourceUtil.getLayoutId(this, "ml_activity_login"));
    }

    @Override
    public void initView() {
        et_username = findViewById(ResourceUtil.getId(this, "et_username"));
        et_password = findViewById(ResourceUtil.getId(this, "et_password"));
        bt_login = findViewById(ResourceUtil.getId(this, "bt_login"));
        bt_login.setOnClickListener(v -> {
            // The username is trimmed, but the password is sent as typed, spaces included.
            String username = et_username.getText().toString().trim();
            String password = et_password.getText().toString();
            if (username.isEmpty() || password.isEmpty()) {
                Toast.makeText(this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
                return;
            }
            // The refusal callback runs on the main thread, posted there by request, so the toast
            // can be shown directly.
            MaiySDKManager.getInstance(this).login(this, username, password,
                    msg -> Toast.makeText(this, msg, Toast.LENGTH_SHORT).show());
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume; successful logins and cancelLogin clear it.
        MaiySDKManager.getInstance(this).isOpen = true;
    }

    @Override
    public void onBackPressed() {
        // super is not called; cancelLogin finishes the activity and reports the cancellation
        // instead.
        MaiySDKManager.getInstance(this).cancelLogin(this);
    }
}
