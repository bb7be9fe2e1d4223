/*
 * Drives the SDK login screen with three modes: quick registration, account and password, and
 * phone number with SMS code. The shared loginType field selects the mode, and changeLoginMode
 * redraws the screen for it. onCreate binds views in setupView, may ask once for phone-state
 * access, and then initData loads saved accounts, may fetch a generated quick-registration
 * account, and picks the starting mode. The single login button goes through loginEvent to the
 * network call for the current mode, and a successful username or phone login finishes the
 * activity and then loads the child account list. SMS codes are requested only after the page in
 * the embedded WebView calls back through JsBridge with a ticket and randstr.
 */
package com.syvador.game.slsdk.Activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvador.game.slsdk.R;
import com.syvador.game.slsdk.adapter.SLHistoryAccountAdapter;
import com.syvador.game.slsdk.callback.SLResponseCallback;
import com.syvador.game.slsdk.callback.SLVoidCallback;
import com.syvador.game.slsdk.model.SLDeviceInfo;
import com.syvador.game.slsdk.networking.SLHttpManager;
import com.syvador.game.slsdk.sdk.SLGameSDK;
import com.syvador.game.slsdk.sdk.SLSDKConfig;
import com.syvador.game.slsdk.utils.SLCommonUtils;
import com.syvador.game.slsdk.utils.SLCountDownTimerUtils;
import com.syvador.game.slsdk.utils.SLKeybordUtils;
import com.syvador.game.slsdk.utils.SLPhotoManager;
import com.syvador.game.slsdk.utils.SLToast;
import com.syvador.game.slsdk.utils.SLUIManager;
import com.syvador.game.slsdk.utils.tencent.SLTencentSMS;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for every tappable view wired in setupView, so onClick branches
 * on the view id.
 */
public class SLLoginActivity extends SLBaseActivity implements View.OnClickListener {

    private WebSettings webSettings;
    private WebView webView;
    private TextView login_policy_text;
    /**
     * Saved accounts as JSON objects holding ACCOUNT_LIST_USERNAME and ACCOUNT_LIST_PASSWORD.
     * After a removal the list is reloaded whole from SLSDKConfig, not edited in place.
     */
    List<JSONObject> accountList;
    private SLHistoryAccountAdapter historyAdapter;
    private RecyclerView login_account_list;
    private TextView login_pwd_forget, login_quick_account_text, login_quick_pwd_text;
    private RelativeLayout login_quick_view, login_pwd_view, login_pwd_more;
    private RelativeLayout login_more_account_layout;
    private RelativeLayout login_pwd_visiable_layout, login_mobile_view, login_tencent_view;
    private EditText login_mobile_pwd_text, login_mobile_account_text;
    private TextView login_quick_text, login_pwd_text, login_mobile_text;
    private ImageView login_quick_icon, login_pwd_icon, login_mobile_icon;
    private EditText login_pwd_account_text, login_pwd_pwd_text;
    private SLCountDownTimerUtils mCountDownTimerUtils;
    private Button login_mobile_send, login_btn;
    private RelativeLayout login_quick_layout, login_pwd_layout, login_mobile_layout, login_agree_layout;
    private ImageView login_quick_choice, login_pwd_choice, login_mobile_choice, login_agree_image, login_contact_image,
                      login_pwd_visiable, login_pwd_more_image;
    /**
     * Must be true before loginEvent sends anything. Only the agreement row toggles it, and
     * setupView resets it to false.
     */
    private boolean isAgreePolicy = false;
    /**
     * Holds one of the three mode constants below. changeLoginMode and loginEvent both read it, so
     * assign it before calling either.
     */
    private int loginType;
    /**
     * These mode codes are only compared with each other. The values 1000 and 2000 are also used
     * as permission request codes in this class, but the two uses are independent.
     */
    private int LOGIN_TYPE_QUICK_REG = 1000;
    private int LOGIN_TYPE_ACCOUNT_PWD = 2000;
    private int LOGIN_TYPE_MOBILE_REG = 3000;
    /**
     * True while the saved-account dropdown under the password form is open. The more-button
     * branch of onClick and hideAccountList keep it in step with the arrow icon.
     */
    private boolean isExpend = false;

    /**
     * Set only when a permission result with request code 2000 arrives, so it stays null until the
     * phone-state prompt has been answered.
     */
    private String imei;

    /**
     * Most recent verification values delivered by JsBridge.getData and then passed to
     * httpSendCode.
     */
    private String ticket, randstr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Views must be bound before initData runs, because initData writes to the text fields and
        // sets the adapter on the account list.
        setupView();
        // check phone state
        reqPhoneStatePermission();
        // The permission prompt is asynchronous, so initData runs immediately without waiting for
        // the user's answer.
        initData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Code 1000 comes from the storage request in quickRegist. grantResults is not read, so
        // quick login continues here either way, re-reading the quick account and password fields
        // instead of values captured earlier.
        if (requestCode == 1000) {
            SLPhotoManager.saveToAlbum(SLLoginActivity.this);
            loginWithUsername(true, login_quick_account_text.getText().toString(), login_quick_pwd_text.getText().toString());
        }
        else if (requestCode == 2000) {
            // Code 2000 comes from reqPhoneStatePermission. The device identifier is read once the
            // user has answered that request.
            this.imei = SLDeviceInfo.getImei();
        }

    }

    private void reqPhoneStatePermission(){
        // Returning here skips writing the flag, so the one-time prompt stays pending until the
        // config turns permissions on.
        if (!SLSDKConfig.getInstance().isOpenPermission()) return;
        final SharedPreferences sp = SLGameSDK.context.getSharedPreferences("FIRST_APPLY_PHONE_STATE", MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        String isFirst = sp.getString("FIRST_APPLY_PHONE_STATE", "");
        // An empty stored value means the prompt has never been handled. The flag is written after
        // this block whether or not the dialog appeared or access was granted, so the prompt runs
        // at most once per app data.
        if (isFirst.equals("")) {

            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // An explanation dialog comes first, and the system permission request is made
                // only from its callback.
                SLUIManager.showPermissionAlert(this, new SLVoidCallback() {
                    @Override
                    public void run() {
                        ActivityCompat.requestPermissions(SLLoginActivity.this,
                                new String[]{Manifest.permission.READ_PHONE_STATE}, 2000);
                    }
                });
            }

            editor.putString("FIRST_APPLY_PHONE_STATE", "apply");
            // commit writes synchronously, so the flag is persisted before onCreate continues.
            editor.commit();
        }
    }

    private void initData() {
        accountList = SLSDKConfig.getInstance().loadLoacalAllAccounts();
        historyAdapter = new SLHistoryAccountAdapter(this, accountList);
        login_account_list.setAdapter(historyAdapter);
        // The generated account arrives asynchronously. Its fields are filled when the response
        // comes back, which may be after the user has already switched modes.
        if (SLSDKConfig.getInstance().getFastRegister()) {
            // 获取快速注册账号密码
            SLHttpManager.instance.quickRegisterAccountWith(new SLResponseCallback() {
                @Override
                public void success(JSONObject data) {
                    try {
                        login_quick_account_text.setText(data.getString("account"));
                        login_quick_pwd_text.setText(data.getString("password"));
                    } catch (Exception e) {
                        SLCommonUtils.log("快速获取账号密码 - 数据解析失败：" + e.toString());
                    }
                }

                @Override
                public void failure(JSONObject data) {
                    SLCommonUtils.log("快速获取账号密码失败：" + data.toString());
                }
            });

            login_quick_layout.setVisibility(View.VISIBLE);
            // Starting mode: with at least one saved account the password form opens, otherwise
            // quick registration. For example, one saved entry gives LOGIN_TYPE_ACCOUNT_PWD.
            if (accountList != null && ! accountList.isEmpty()) {
                loginType = LOGIN_TYPE_ACCOUNT_PWD;
                changeLoginMode();
            }
            else {
                loginType = LOGIN_TYPE_QUICK_REG;
                changeLoginMode();
            }
        }
        else {
            // With fast registration off, the quick tab is hidden and the screen always starts in
            // account/password mode.
            login_quick_layout.setVisibility(View.GONE);
            loginType = LOGIN_TYPE_ACCOUNT_PWD;
            changeLoginMode();
        }

        // Pre-fills the password form from the first saved entry. getString throws JSONException
        // for a missing key; the exception is logged and the fields are left empty or only partly
        // filled, since the account is set before the password.
        if (accountList != null && ! accountList.isEmpty()) {
            try {
                JSONObject obj = accountList.get(0);
                login_pwd_account_text.setText(SLCommonUtils.text(obj.getString("ACCOUNT_LIST_USERNAME")));
                login_pwd_pwd_text.setText(SLCommonUtils.text(obj.getString("ACCOUNT_LIST_PASSWORD")));
            } catch (Exception e) {
                SLCommonUtils.log("显示历史账号信息错误：" + e.toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any branch runs.
        if (SLCommonUtils.isFastClick()) return;
        if (v.getId() == R.id.login_quick_layout) {
            loginType = LOGIN_TYPE_QUICK_REG;
            changeLoginMode();
        }
        else if (v.getId() == R.id.login_pwd_layout) {
            loginType = LOGIN_TYPE_ACCOUNT_PWD;
            changeLoginMode();
        }
        else if (v.getId() == R.id.login_mobile_layout) {
            loginType = LOGIN_TYPE_MOBILE_REG;
            changeLoginMode();
        }
        else if (v.getId() == R.id.login_contact_image) {
            SLCommonUtils.forwardPersonalPage(4);
        }
        else if (v.getId() == R.id.login_pwd_forget) {
            Intent intent = new Intent(SLGameSDK.context, SLForgetPwdActivity.class);
            SLGameSDK.context.startActivity(intent);
        }
        else if (v.getId() == R.id.login_btn) {
            loginEvent();
        }
        else if (v.getId() == R.id.login_mobile_send) {
            sendSmsCode();
        }
        else if (v.getId() == R.id.login_agree_layout) {
            // Flips the agreement flag and swaps the checkbox icon to match. loginEvent checks
            // this flag.
            if (isAgreePolicy) {
                isAgreePolicy = false;
                login_agree_image.setImageDrawable(getResources().getDrawable(R.drawable.common_off, null));
            }
            else {
                isAgreePolicy = true;
                login_agree_image.setImageDrawable(getResources().getDrawable(R.drawable.common_on, null));
            }
        }
        else if (v.getId() == R.id.login_pwd_visiable_layout) {
            // The view's own selected state serves as the visibility flag. Changing the input type
            // between password and visible-password masks or reveals the text already typed.
            if (v.isSelected()) {
                v.setSelected(false);
                login_pwd_visiable.setImageDrawable(getResources().getDrawable(R.drawable.view_off, null));
                login_pwd_pwd_text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            else {
                v.setSelected(true);
                login_pwd_visiable.setImageDrawable(getResources().getDrawable(R.drawable.view_on, null));
                login_pwd_pwd_text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
        }
        else if (v.getId() == R.id.login_pwd_more) {
            // Opens or closes the saved-account dropdown and flips the arrow icon. hideAccountList
            // performs the same close path.
            if (isExpend) {
                isExpend = false;
                login_pwd_more_image.setImageDrawable(getResources().getDrawable(R.drawable.common_down, null));
                login_more_account_layout.setVisibility(View.GONE);
            }
            else {
                isExpend = true;
                login_pwd_more_image.setImageDrawable(getResources().getDrawable(R.drawable.common_up, null));
                login_more_account_layout.setVisibility(View.VISIBLE);
            }
        }
        else if (v.getId() == R.id.login_tencent_view) {
            // Tapping the verification overlay hides it, which ends that attempt without sending
            // an SMS code.
            webView.loadUrl(null);
            login_tencent_view.setVisibility(View.GONE);
        }
    }

    /**
     * Resets all three tabs to their inactive look and hides all three forms, then highlights and
     * shows only the one matching loginType. A value matching none leaves every tab off and every
     * form hidden.
     */
    private void changeLoginMode() {
        login_quick_choice.setBackground(null);
        login_pwd_choice.setBackground(null);
        login_mobile_choice.setBackground(null);

        login_quick_icon.setImageDrawable(getResources().getDrawable(R.drawable.register_off, null));
        login_pwd_icon.setImageDrawable(getResources().getDrawable(R.drawable.sign_off, null));
        login_mobile_icon.setImageDrawable(getResources().getDrawable(R.drawable.phone_off, null));

        login_quick_text.setTextColor(getResources().getColor(R.color.mg_main_color));
        login_pwd_text.setTextColor(getResources().getColor(R.color.mg_main_color));
        login_mobile_text.setTextColor(getResources().getColor(R.color.mg_main_color));

        login_quick_view.setVisibility(View.GONE);
        login_pwd_view.setVisibility(View.GONE);
        login_mobile_view.setVisibility(View.GONE);

        if (loginType == LOGIN_TYPE_QUICK_REG) {
            login_quick_choice.setBackground(getResources().getDrawable(R.drawable.common_choose, null));
            login_quick_icon.setImageDrawable(getResources().getDrawable(R.drawable.register_on, null));
            login_quick_text.setTextColor(Color.parseColor("#ffffff"));
            login_btn.setText("注册并登录");
            login_quick_view.setVisibility(View.VISIBLE);
            // The saved-account dropdown belongs to the password form, so it is collapsed when
            // leaving that mode.
            hideAccountList();
        }
        else if (loginType == LOGIN_TYPE_ACCOUNT_PWD) {
            login_pwd_choice.setBackground(getResources().getDrawable(R.drawable.common_choose, null));
            login_pwd_icon.setImageDrawable(getResources().getDrawable(R.drawable.sign_on, null));
            login_pwd_text.setTextColor(Color.parseColor("#ffffff"));
            login_btn.setText("登录");
            login_pwd_view.setVisibility(View.VISIBLE);
        }
        else if (loginType == LOGIN_TYPE_MOBILE_REG) {
            login_mobile_choice.setBackground(getResources().getDrawable(R.drawable.common_choose, null));
            login_mobile_icon.setImageDrawable(getResources().getDrawable(R.drawable.phone_on, null));
            login_mobile_text.setTextColor(Color.parseColor("#ffffff"));
            login_btn.setText("注册并登录");
            login_mobile_view.setVisibility(View.VISIBLE);
            // The dropdown is collapsed here as well, for the same reason as in quick mode.
            hideAccountList();
        }

    }

    /**
     * Closes the dropdown and resets both isExpend and the arrow, so the next tap on the
     * more-button opens it again.
     */
    private void hideAccountList() {
        isExpend = false;
        login_pwd_more_image.setImageDrawable(getResources().getDrawable(R.drawable.common_down, null));
        login_more_account_layout.setVisibility(View.GONE);
    }

    /**
     * Removes the account from storage, reloads the full list, and replaces the adapter rather
     * than notifying the old one, so the shown rows always match storage.
     */
    public void removeHitoryAccount(String account) {
        SLSDKConfig.getInstance().removeAccount(account);
        accountList = SLSDKConfig.getInstance().loadLoacalAllAccounts();
        historyAdapter = new SLHistoryAccountAdapter(this, accountList);
        login_account_list.setAdapter(historyAdapter);
    }

    /**
     * Copies a chosen saved account into the password form and collapses the dropdown.
     */
    public void setCurrentAccount(String account, String password) {
        login_pwd_account_text.setText(account);
        login_pwd_pwd_text.setText(password);

        hideAccountList();
    }

    /**
     * Shared entry for the login button. The policy check runs first for every mode, then the
     * branch matching loginType does its own validation.
     */
    private void loginEvent() {
        if (!isAgreePolicy) {
            SLToast.showToast("请您阅读勾选用户协议");
            return;
        }

        if (loginType == LOGIN_TYPE_QUICK_REG) {
            quickRegist();
        }
        else if (loginType == LOGIN_TYPE_ACCOUNT_PWD) {
            String account = login_pwd_account_text.getText().toString();
            String pwd = login_pwd_pwd_text.getText().toString();
            // The keyboard is dismissed before validation, so it closes even when the input is
            // rejected.
            SLKeybordUtils.hintKeyBoards(login_pwd_account_text);
            if (account.length() == 0) {
                SLToast.showToast("请输入账号");
                return;
            }

            if (pwd.length() == 0) {
                SLToast.showToast("请输入密码");
                return;
            }

            loginWithUsername(false, account, pwd);
        }
        else if (loginType == LOGIN_TYPE_MOBILE_REG) {
            smsLogin();
        }
    }

    /**
     * Validates the phone number and then starts web verification. No SMS request is made here.
     */
    private void sendSmsCode() {
        SLKeybordUtils.hintKeyBoards(login_mobile_account_text);
        final String mobileStr = login_mobile_account_text.getText().toString();
        if ("".equals(mobileStr) || mobileStr == null) {
            SLToast.showToast("手机号不能为空");
            return;
        }
        // Only the character count is checked; for example a 10-character entry such as
        // "1234567890" is rejected.
        if (mobileStr.length() != 11) {
            SLToast.showToast("请输入11位手机号");
            return;
        }

        // Passes the overlay and WebView to SLTencentSMS. The SMS request itself is made later,
        // from JsBridge.getData, once the page delivers a ticket and randstr.
        SLTencentSMS.reSendSmsCode(login_tencent_view, webView);

    }

    /**
     * No client-side checks are made before registering. Empty values are rejected only later, by
     * loginWithUsername.
     */
    private void quickRegist() {

        final String username = login_quick_account_text.getText().toString();
        final String pwd = login_quick_pwd_text.getText().toString();

        SLHttpManager.instance.quickReg(username, pwd, new SLResponseCallback() {
            @Override
            public void success(JSONObject data) {

                // After registration, storage access is checked before the album save and login.
                if (! SLSDKConfig.getInstance().isOpenPermission()) {
                    if (ContextCompat.checkSelfPermission(SLLoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // When access is missing, login pauses here and resumes in
                        // onRequestPermissionsResult under request code 1000.
                        ActivityCompat.requestPermissions(SLLoginActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
                    }
                    else {
                        // 已经授权保存图片
                        SLPhotoManager.saveToAlbum(SLLoginActivity.this);
                        loginWithUsername(true, username, pwd);
                    }
                }
                else {
                    if (ContextCompat.checkSelfPermission(SLLoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(SLLoginActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
                    }
                    else {
                        // 已经授权保存图片
                        SLPhotoManager.saveToAlbum(SLLoginActivity.this);
                        loginWithUsername(true, username, pwd);
                    }
                }

            }

            @Override
            public void failure(JSONObject data) {
                try {
                    // Shows the server message. If the response has no message key, the exception
                    // is swallowed and the user sees nothing.
                    SLToast.showToast(SLCommonUtils.text(data.getString("message")));
                } catch (JSONException e) {

                }
            }
        });

    }

    /**
     * 用户名登录
     */
    private void loginWithUsername(final boolean betweenQuickReg, final String username, String password) {

        // Both values are rejected when empty with a toast, before any request is sent.
        if ("".equals(username) || username == null) {
            SLToast.showToast("账号不能为空");
            return;
        }
        if ("".equals(password) || password == null) {
            SLToast.showToast("密码不能为空");
            return;
        }

        // betweenQuickReg is true when called after a quick registration and false from the
        // password form. It is passed through unchanged.
        SLHttpManager.instance.loginWithUsername(betweenQuickReg, username, password, new SLResponseCallback() {
            @Override
            public void success(JSONObject data) {
                SLCommonUtils.log("loginWithUsername 登录成功：" + data.toString());

                // finish only schedules the activity to close, so the child account request on the
                // next line is still sent.
                finish();

                SLHttpManager.instance.loadChildAccountList();
            }

            @Override
            public void failure(JSONObject data) {
                SLCommonUtils.log("loginWithUsername 登录失败：" + data.toString());
                try {
                    SLToast.showToast(SLCommonUtils.text(data.getString("message")));
                } catch (JSONException e) {

                }
            }
        });
    }

    /**
     * 验证码登录
     */
    private void smsLogin() {

        // The second field holds the SMS code, not a password.
        final String mobileStr = login_mobile_account_text.getText().toString();
        final String pwdStr = login_mobile_pwd_text.getText().toString();
        SLKeybordUtils.hintKeyBoards(login_pwd_account_text);
        // Same phone checks as sendSmsCode, plus a non-empty code. For example an 11-character
        // number with an empty code stops at the last check.
        if ("".equals(mobileStr) || mobileStr == null) {
            SLToast.showToast("手机号不能为空");
            return;
        }
        if (mobileStr.length() != 11) {
            SLToast.showToast("请输入11位手机号");
            return;
        }
        if ("".equals(pwdStr) || pwdStr == null) {
            SLToast.showToast("验证码不能为空");
            return;
        }

        // Success and failure are handled the same way as in loginWithUsername: finish and load
        // child accounts, or show the server message.
        SLHttpManager.instance.registerWithPhoneNumber(mobileStr, pwdStr, new SLResponseCallback() {
            @Override
            public void success(JSONObject data) {
                SLCommonUtils.log("registerWithPhoneNumber 验证码登录成功：" + data.toString());

                finish();

                SLHttpManager.instance.loadChildAccountList();
            }

            @Override
            public void failure(JSONObject data) {
                SLCommonUtils.log("registerWithPhoneNumber 验证码登录失败：" + data.toString());
                try {
                    SLToast.showToast(SLCommonUtils.text(data.getString("message")));
                } catch (JSONException e) {

                }
            }
        });

    }

    /**
     * 控件绑定
     */
    public void setupView() {

        // Binds every view by id. All later methods assume these fields are non-null.
        webView = findViewById(R.id.login_web_view);

        login_tencent_view = findViewById(R.id.login_tencent_view);

        login_quick_layout = findViewById(R.id.login_quick_layout);
        login_quick_choice = findViewById(R.id.login_quick_choice);
        login_quick_icon = findViewById(R.id.login_quick_icon);
        login_quick_text = findViewById(R.id.login_quick_text);

        login_pwd_layout = findViewById(R.id.login_pwd_layout);
        login_pwd_choice = findViewById(R.id.login_pwd_choice);
        login_pwd_icon = findViewById(R.id.login_pwd_icon);
        login_pwd_text = findViewById(R.id.login_pwd_text);

        login_mobile_layout = findViewById(R.id.login_mobile_layout);
        login_mobile_choice = findViewById(R.id.login_mobile_choice);
        login_mobile_icon = findViewById(R.id.login_mobile_icon);
        login_mobile_text = findViewById(R.id.login_mobile_text);

        login_contact_image = findViewById(R.id.login_contact_image);

        login_btn = findViewById(R.id.login_btn);

        login_agree_image = findViewById(R.id.login_agree_image);

        login_agree_layout = findViewById(R.id.login_agree_layout);

        login_policy_text = findViewById(R.id.login_policy_text);

        login_quick_view = findViewById(R.id.login_quick_view);
        login_quick_account_text = findViewById(R.id.login_quick_account_text);
        login_quick_pwd_text = findViewById(R.id.login_quick_pwd_text);

        login_pwd_view = findViewById(R.id.login_pwd_view);
        login_pwd_account_text = findViewById(R.id.login_pwd_account_text);
        login_pwd_pwd_text = findViewById(R.id.login_pwd_pwd_text);
        login_pwd_forget = findViewById(R.id.login_pwd_forget);
        login_pwd_visiable_layout = findViewById(R.id.login_pwd_visiable_layout);
        login_pwd_visiable = findViewById(R.id.login_pwd_visiable);
        login_pwd_more = findViewById(R.id.login_pwd_more);
        login_pwd_more_image = findViewById(R.id.login_pwd_more_image);

        login_mobile_view = findViewById(R.id.login_mobile_view);
        login_mobile_account_text = findViewById(R.id.login_mobile_account_text);
        login_mobile_pwd_text = findViewById(R.id.login_mobile_pwd_text);
        login_mobile_send = findViewById(R.id.login_mobile_send);

        login_more_account_layout = findViewById(R.id.login_more_account_layout);
        login_account_list = findViewById(R.id.login_account_list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        login_account_list.setLayoutManager(linearLayoutManager);

        // Initial state: dropdown closed and secondary forms hidden. changeLoginMode then shows
        // the quick form.
        login_more_account_layout.setVisibility(View.GONE);
        login_pwd_view.setVisibility(View.GONE);
        login_mobile_view.setVisibility(View.GONE);

        isAgreePolicy = false;
        login_agree_image.setImageDrawable(getResources().getDrawable(R.drawable.common_off, null));

        // Quick mode is the default here. initData may switch it right after, once saved accounts
        // are known.
        loginType = LOGIN_TYPE_QUICK_REG;
        changeLoginMode();

        setPolicyStyle();

        login_quick_layout.setOnClickListener(this);
        login_pwd_layout.setOnClickListener(this);
        login_mobile_layout.setOnClickListener(this);
        login_contact_image.setOnClickListener(this);
        login_btn.setOnClickListener(this);
        login_agree_layout.setOnClickListener(this);
        login_pwd_visiable_layout.setOnClickListener(this);
        login_pwd_forget.setOnClickListener(this);
        login_mobile_send.setOnClickListener(this);
        login_pwd_more.setOnClickListener(this);
        // The overlay is clickable so a tap outside the verification content can dismiss it.
        login_tencent_view.setOnClickListener(this);

        webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存
        // Every navigation is intercepted. Links are kept inside the WebView only when they share
        // an origin with the current page; all other links go to an external app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri target = request.getUrl();
                String current = view.getUrl();
                // While getUrl is still null, before any page has loaded, the link is treated as
                // external.
                if (current != null && isSameOrigin(Uri.parse(current), target)) {
                    webView.loadUrl(target.toString());
                } else {
                    try {
                        // If no installed app handles the link, ActivityNotFoundException is
                        // logged and the tap does nothing.
                        startActivity(new Intent(Intent.ACTION_VIEW, target));
                    } catch (ActivityNotFoundException e) {
                        SLCommonUtils.log("无法打开链接：" + target);
                    }
                }
                // Returning true stops the WebView from navigating by itself, so the branches
                // above fully decide what happens.
                return true;
            }
        });
        webSettings.setJavaScriptEnabled(true);//js 可用
        // The bridge is exposed to page scripts under the name jsBridge, which is how the
        // verification page reaches getData, dismissCodeView and errorData.
        webView.addJavascriptInterface(new JsBridge(), "jsBridge");

    }

    private static boolean isSameOrigin(Uri a, Uri b) {
        if (a == null || b == null) return false;
        String schemeA = a.getScheme(), schemeB = b.getScheme();
        String hostA = a.getHost(), hostB = b.getHost();
        boolean schemeEq = schemeA == null ? schemeB == null : schemeA.equalsIgnoreCase(schemeB);
        boolean hostEq = hostA == null ? hostB == null : hostA.equalsIgnoreCase(hostB);
        return schemeEq && hostEq && a.getPort() == b.getPort();
    }

    /***
     * 利用WebView与前端页面交互
     */
    public class JsBridge {
        /**
         * Only logs what the page reports. Nothing on screen changes.
         */
        @JavascriptInterface
        public void errorData(Object data) {
            SLCommonUtils.log("获取验证码参数异常：" + data.toString());
        }

        /**
         * Bridge methods are called on a WebView background thread, so view changes are posted to
         * the main looper.
         */
        @JavascriptInterface
        public void dismissCodeView() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    login_tencent_view.setVisibility(View.GONE);
                }
            });
        }

        /**
         * Receives the verification result as a JSON string holding ticket and randstr. The
         * overlay is hidden first, then the SMS code is requested for the number currently in the
         * phone field.
         */
        @JavascriptInterface
        public void getData(String parameter) {

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    login_tencent_view.setVisibility(View.GONE);
                }
            });

            // An empty parameter shows a toast. Malformed JSON or missing keys throw and are
            // logged, so in both cases no SMS request is sent.
            if (SLCommonUtils.text(parameter).length() > 0) {
                try {
                    JSONObject params = new JSONObject(parameter);
                    ticket = params.getString("ticket");
                    randstr = params.getString("randstr");

                    String mobileStr = login_mobile_account_text.getText().toString();
                    httpSendCode(mobileStr, ticket, randstr);

                } catch (Exception e) {
                    SLCommonUtils.log("腾讯验证码数据返回异常：" + e.toString());
                }
            } else {
                SLToast.showToast("验证码数据异常");
            }
        }
    }

    /**
     * Sends the SMS request using the verification values. On success, a countdown starts on the
     * send button.
     */
    private void httpSendCode(String phone, String ticket, String randstr) {

        SLHttpManager.instance.sendSmsCodeWithType("smslogin2", phone, ticket, randstr, new SLResponseCallback() {
            @Override
            public void success(JSONObject data) {
                SLToast.showToast("验证码已发送至您的手机");
                // Any earlier timer is cancelled first, so only one countdown drives the button.
                if (mCountDownTimerUtils != null) {
                    mCountDownTimerUtils.cancel();
                }
                //显示倒计时，开始倒计时
                mCountDownTimerUtils = new SLCountDownTimerUtils(login_mobile_send, 60000L, 1000L);
                // The countdown is built with 60000 ms total and 1000 ms steps, which is sixty
                // one-second ticks.
                mCountDownTimerUtils.start();
            }

            @Override
            public void failure(JSONObject data) {
                try {
                    SLToast.showToast(SLCommonUtils.text(data.getString("message")));
                } catch (JSONException e) {
                    SLCommonUtils.log("sendSmsCode 验证码发送失败：" + data.toString());
                }
            }
        });

    }

    /**
     * Makes two parts of the policy text tappable: type 1 opens the user agreement and type 2 the
     * privacy policy, through SLUIManager.policyData.
     */
    private void setPolicyStyle() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(login_policy_text.getText().toString());

        ClickableSpan clickableSpan_protocol = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (SLCommonUtils.isFastClick()) return;
                SLCommonUtils.log("用户协议...");
                SLUIManager.policyData(SLLoginActivity.this, 1, new SLResponseCallback() {
                    @Override
                    public void success(JSONObject data) {
                    }

                    @Override
                    public void failure(JSONObject data) {

                    }
                });
            }
        };

        ClickableSpan clickableSpan_privacy = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (SLCommonUtils.isFastClick()) return;
                SLCommonUtils.log("隐私政策...");
                SLUIManager.policyData(SLLoginActivity.this, 2, new SLResponseCallback() {
                    @Override
                    public void success(JSONObject data) {

                    }

                    @Override
                    public void failure(JSONObject data) {

                    }
                });
            }
        };

        // The spans cover characters 10 to 13 and 17 to 20 of the layout text. The text must be at
        // least 21 characters long, or setSpan throws IndexOutOfBoundsException.
        spannableStringBuilder.setSpan(clickableSpan_protocol, 10,14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(clickableSpan_privacy, 17, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        login_policy_text.setText(spannableStringBuilder);
        // A transparent highlight colour stops the tapped span from flashing a background colour.
        login_policy_text.setHighlightColor(ContextCompat.getColor(SLGameSDK.context, R.color.mg_colorTransparent));
        // LinkMovementMethod is needed for ClickableSpan.onClick to receive taps on a TextView.
        login_policy_text.setMovementMethod(LinkMovementMethod.getInstance());
        login_policy_text.setText(spannableStringBuilder);

    }

}
