/*
 * Runs the login screen. The layout's form sits in one container with three pages built in code:
 * real-name auth, phone binding and sub-account selection. switchTo makes exactly one of the four
 * visible. A successful password login stores the session, then opens auth if the reply has an
 * auth URL, else binding if is_bind is 0, else selection. handleLoginResult stores the session
 * again, closes the screen and passes a LogincallBack to the manager. Back clears the login and
 * reports a cancel error.
 */
package com.game.sdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.game.sdk.HuosdkInnerManager;
import com.game.sdk.db.UserSession;
import com.game.sdk.domain.AuthInfo;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LoginRequestBean;
import com.game.sdk.domain.LoginResultBean;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.http.ApiUrls;
import com.game.sdk.http.HttpCallbackDecode;
import com.game.sdk.http.HttpParamsBuild;
import com.game.sdk.log.T;
import com.game.sdk.util.JsonHelper;
import com.game.sdk.util.ResourceUtil;
import com.game.sdk.view.HuoAuthView;
import com.game.sdk.view.HuoBindPhoneView;
import com.game.sdk.view.HuoSelectAccountView;
import com.kymjs.rxvolley.RxVolley;

/**
 * 登录界面：账号密码登录，之后按结果进入实名认证、绑定手机或选择小号，最后把登录结果交给游戏
 */
public class HuoLoginActivity extends BaseActivity {
    /**
     * Page codes for switchTo; only these four values show a page, and any other hides all of
     * them.
     */
    public static final int PAGE_LOGIN = 1;
    public static final int PAGE_AUTH = 2;
    public static final int PAGE_BIND = 3;
    public static final int PAGE_SELECT = 6;

    private View loginForm;
    private HuoAuthView authView;
    private HuoBindPhoneView bindView;
    private HuoSelectAccountView selectView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getIdByName(this, "R.layout.huo_sdk_activity_login"));
        FrameLayout container = findViewById(ResourceUtil.getIdByName(this, "R.id.huo_sdk_fl_login"));
        loginForm = findViewById(ResourceUtil.getIdByName(this, "R.id.huo_sdk_ll_login_form"));
        authView = new HuoAuthView(this);
        bindView = new HuoBindPhoneView(this);
        selectView = new HuoSelectAccountView(this);
        // The three pages are added in code, and visibility, not order, decides which one is
        // shown.
        container.addView(authView);
        container.addView(bindView);
        container.addView(selectView);
        final EditText account = findViewById(ResourceUtil.getIdByName(this, "R.id.huo_sdk_et_account"));
        final EditText password = findViewById(ResourceUtil.getIdByName(this, "R.id.huo_sdk_et_password"));
        findViewById(ResourceUtil.getIdByName(this, "R.id.huo_sdk_btn_login")).setOnClickListener(v ->
                login(account.getText().toString().trim(), password.getText().toString()));
        // Starts with only the form visible, so the pages do not show over it.
        switchTo(PAGE_LOGIN, null, null, null);
    }

    private void login(String username, String password) {
        // The account is trimmed but the password is not, so a password of spaces passes this
        // check.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            T.show(this, "请输入账号和密码");
            return;
        }
        LoginRequestBean bean = new LoginRequestBean();
        bean.setUsername(username);
        bean.setPassword(password);
        HttpParamsBuild build = new HttpParamsBuild(JsonHelper.getGson().toJson(bean));
        HttpCallbackDecode<LoginResultBean> callback = new HttpCallbackDecode<LoginResultBean>(this, build.getAuthkey()) {
            @Override
            public void onDataSuccess(LoginResultBean result) {
                // The session is saved before any follow-up page, so later requests carry the
                // token.
                UserSession.setToken(result.getCp_user_token());
                UserSession.setUserId(result.getMem_id());
                UserSession.setLoginResult(result);
                UserSession.setSessionKey(result.getUsername());
                // Auth comes first, then binding: a reply with an auth URL and is_bind 0 goes to
                // auth. A reply with no auth URL and is_bind 1 goes to selection.
                if (result.getAuth_info() != null && !TextUtils.isEmpty(result.getAuth_info().url)) {
                    switchTo(PAGE_AUTH, result, null, null);
                } else if (result.getIs_bind() == 0) {
                    switchTo(PAGE_BIND, result, null, null);
                } else {
                    switchTo(PAGE_SELECT, result, null, null);
                }
            }
        };
        // The loading dialog is not cancelable unless setLoadingCancel(true) is called.
        callback.setShowLoading(true);
        callback.setLoadMsg("正在登录...");
        RxVolley.post(ApiUrls.getLoginUrl(), build.getHttpParams(), callback);
    }

    /**
     * 显示一个页面：登录表单、实名认证、绑定手机或选择小号
     */
    public void switchTo(int page, LoginResultBean result, String username, String password) {
        // Each view is compared with page separately, so exactly one is VISIBLE for a valid code.
        loginForm.setVisibility(page == PAGE_LOGIN ? View.VISIBLE : View.GONE);
        authView.setVisibility(page == PAGE_AUTH ? View.VISIBLE : View.GONE);
        bindView.setVisibility(page == PAGE_BIND ? View.VISIBLE : View.GONE);
        selectView.setVisibility(page == PAGE_SELECT ? View.VISIBLE : View.GONE);
        if (page == PAGE_AUTH) {
            authView.setData(result);
        } else if (page == PAGE_BIND) {
            bindView.setRegisterData(result);
        } else if (page == PAGE_SELECT) {
            // result must be non-null for the auth, bind and select pages. The select page also
            // dereferences it here.
            selectView.setAccountList(result.getAccount_list());
        }
    }

    /**
     * 登录完成：保存会话并把结果交给游戏
     */
    public void handleLoginResult(int type, LoginResultBean result, String username, String password) {
        UserSession.setToken(result.getCp_user_token());
        UserSession.setUserId(result.getMem_id());
        UserSession.setLoginResult(result);
        UserSession.setSessionKey(result.getUsername());
        // Copies the server's auth data into the game-facing AuthInfo; it is null when the reply
        // has none.
        AuthInfo authInfo = result.getAuth_info() == null ? null : new AuthInfo(result.getAuth_info().isAuthentication,
                result.getAuth_info().realname, result.getAuth_info().idNumber);
        // The activity closes before the game is told, so the game's callback runs after this
        // screen has started closing.
        finish();
        HuosdkInnerManager.getInstance().loginSuccess(new LogincallBack(result.getMem_id(), result.getCp_user_token(), authInfo));
    }

    /**
     * 玩家没有登录就离开
     */
    @Override
    public void onBackPressed() {
        // The session is cleared before reporting, so a cancelled login leaves no token behind.
        UserSession.clearLogin();
        finish();
        HuosdkInnerManager.getInstance().loginError(new LoginErrorMsg("-1", "取消登录"));
    }
}
