/*
 * Works SLLoginActivity the way a player would, starting from SLGameSDK.login() with nothing
 * saved. setUp builds a host activity, initialises the SDK and registers login as the login
 * callback, so tests count successful logins in login.ok. The tests cover five flows: quick
 * register; the saved-account tab with its history list and password checks; keeping a saved
 * password after a failed login; phone login through the captcha and SMS code; and the agreement
 * links. Each login attempt here taps the agreement before the login button.
 */
package com.syvador.game.slsdk.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvador.game.slsdk.R;
import com.syvador.game.slsdk.sdk.SLGameSDK;
import com.syvador.game.slsdk.sdk.SLSDKConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Host;
import standin.SlApi;
import standin.StandInServer;

/** The SL login screen as a player works it, from SLGameSDK.login() with no saved login. */
@RunWith(RobolectricTestRunner.class)
public class SLLoginActivityTest {
    private StandInServer server;
    private Activity game;
    private SLLoginActivity screen;
    /**
     * JUnit builds a new test object for each method, so every test starts with an empty Results.
     */
    private final Host.Results login = new Host.Results();

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        Host.freshProcess();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        Host.slInit(game);
        SLGameSDK.instance.loginCallback(login);
    }

    /**
     * Each call asks the SDK to log in again and replaces screen with the newly opened login
     * screen.
     */
    private void openLoginScreen() {
        SLGameSDK.instance.login();
        screen = Host.opened(game, SLLoginActivity.class);
    }

    /**
     * Sets text by view id on the current screen, so openLoginScreen must have run first.
     */
    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void quickRegisterRegistersThenLogsInOnce() throws Exception {
        // With phone state already granted, the request the login button raises below is the
        // storage request, code 1000.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        openLoginScreen();
        TextView account = screen.findViewById(R.id.login_quick_account_text);
        // The quick account name fills in later, so the test waits; the name read from this view
        // later is the key for the server record.
        Host.await(() -> account.getText().length() > 0);
        Host.tap(screen.findViewById(R.id.login_agree_layout));
        Host.tap(screen.findViewById(R.id.login_btn));
        Host.await(() -> shadowOf(screen).getLastRequestedPermission() != null);
        assertEquals(1000, shadowOf(screen).getLastRequestedPermission().requestCode);
        // Denying the storage permission must not block the login, which still succeeds exactly
        // once.
        screen.onRequestPermissionsResult(1000, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        Host.await(() -> login.ok.size() == 1);
        assertTrue(screen.isFinishing());
        // The server keys users by the generated account name shown on screen.
        SlApi.User user = server.sl.users.get(account.getText().toString());
        assertEquals(user.children.get(0).userid, login.ok.get(0).getJSONObject("data").getString("userid"));
        Host.await(() -> SLGameSDK.instance.floatView != null);
        assertEquals(1, login.ok.size());
        // Waiting for the float ball gives any second login time to arrive; there is still one
        // callback and one token, so registering did not log in twice.
        assertEquals("one login: one token for the account", 1, server.sl.tokens.size());
    }

    @Test
    public void accountTabPicksAndForgetsSavedAccountsAndChecksThePassword() {
        server.sl.addUser("alice", "right");
        // alice is saved last, and she is the account the screen preselects below.
        SLSDKConfig.getInstance().savePassword("bob", "b-pw");
        SLSDKConfig.getInstance().savePassword("alice", "wrong");
        openLoginScreen();
        // The first dialog is the phone-state prompt; confirming it raises the permission request
        // checked next.
        Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_done));
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        EditText account = screen.findViewById(R.id.login_pwd_account_text);
        EditText password = screen.findViewById(R.id.login_pwd_pwd_text);
        assertEquals("alice", account.getText().toString());

        Host.tap(screen.findViewById(R.id.login_pwd_more));
        RecyclerView history = screen.findViewById(R.id.login_account_list);
        // Measuring and laying out makes the history RecyclerView create its row views before
        // getChildAt is called.
        history.measure(0, 0);
        history.layout(0, 0, 500, 500);
        assertEquals(2, history.getAdapter().getItemCount());
        // Row 1 holds bob; picking it fills in both the account name and its saved password.
        Host.tap(history.getChildAt(1).findViewById(R.id.history_item_name));
        assertEquals("bob", account.getText().toString());
        assertEquals("b-pw", password.getText().toString());
        // The list is opened again and laid out anew before the next row is tapped.
        Host.tap(screen.findViewById(R.id.login_pwd_more));
        history.measure(0, 0);
        history.layout(0, 0, 500, 500);
        Host.tap(history.getChildAt(1).findViewById(R.id.history_item_remove));
        // Removing a row drops that account from the stored accounts, leaving one.
        assertEquals(1, SLSDKConfig.getInstance().loadLoacalAllAccounts().size());

        Host.tap(screen.findViewById(R.id.login_pwd_visiable_layout));
        // The toggle switches the password field between the visible and hidden password
        // variations, each combined with TYPE_CLASS_TEXT.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        Host.tap(screen.findViewById(R.id.login_pwd_visiable_layout));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

        type(R.id.login_pwd_account_text, "alice");
        type(R.id.login_pwd_pwd_text, "wrong");
        Host.tap(screen.findViewById(R.id.login_btn));
        // Without the agreement ticked, the login is refused with a toast.
        assertEquals("请您阅读勾选用户协议", ShadowToast.getTextOfLatestToast());
        Host.tap(screen.findViewById(R.id.login_agree_layout));
        Host.tap(screen.findViewById(R.id.login_btn));
        Host.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password keeps the screen open for another try.
        assertFalse(screen.isFinishing());
        type(R.id.login_pwd_pwd_text, "right");
        Host.tap(screen.findViewById(R.id.login_btn));
        Host.await(() -> login.ok.size() == 1);

        Host.tap(screen.findViewById(R.id.login_pwd_forget));
        // The forgot link opens the reset screen, started from the host activity.
        Host.opened(game, SLForgetPwdActivity.class);
    }

    @Test
    public void aFailedLoginLeavesTheSavedPassword() {
        server.sl.addUser("alice", "right");
        // The saved password is correct; the wrong password typed below is the one that fails.
        SLSDKConfig.getInstance().savePassword("alice", "right");
        openLoginScreen();
        Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_done));
        type(R.id.login_pwd_pwd_text, "wrong");
        Host.tap(screen.findViewById(R.id.login_agree_layout));
        Host.tap(screen.findViewById(R.id.login_btn));
        Host.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // On reopening, the field still shows the saved password, so the failed attempt did not
        // overwrite it.
        openLoginScreen();
        assertEquals("right", ((EditText) screen.findViewById(R.id.login_pwd_pwd_text)).getText().toString());
    }

    @Test
    public void phoneTabChecksTheNumberSendsACodeThroughTheCaptchaAndLogsIn() throws Exception {
        openLoginScreen();
        Host.tap(screen.findViewById(R.id.login_mobile_layout));
        Host.tap(screen.findViewById(R.id.login_mobile_send));
        // An empty number is refused first, then a ten-digit one, each with its own toast.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(R.id.login_mobile_account_text, "1380013800");
        Host.tap(screen.findViewById(R.id.login_mobile_send));
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        type(R.id.login_mobile_account_text, "13800138000");
        Host.tap(screen.findViewById(R.id.login_mobile_send));
        // A valid number shows the captcha view before any code is sent.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.login_tencent_view).getVisibility());

        WebView captcha = screen.findViewById(R.id.login_web_view);
        ((SLLoginActivity.JsBridge) shadowOf(captcha).getJavascriptInterface("jsBridge")).getData(Host.captchaAnswer(captcha));
        Host.await(() -> "验证码已发送至您的手机".equals(ShadowToast.getTextOfLatestToast()));
        // Once the code is sent, the captcha view hides and the send button shows a resend
        // countdown.
        assertEquals(View.GONE, screen.findViewById(R.id.login_tencent_view).getVisibility());
        assertTrue(((TextView) screen.findViewById(R.id.login_mobile_send)).getText().toString().startsWith("重新发送("));
        type(R.id.login_mobile_pwd_text, server.sl.smsCodes.get("13800138000"));
        Host.tap(screen.findViewById(R.id.login_agree_layout));
        Host.tap(screen.findViewById(R.id.login_btn));
        Host.await(() -> login.ok.size() == 1);
        // Logging in by phone with the server's code creates a user keyed by the number.
        assertTrue(server.sl.users.containsKey("13800138000"));
    }

    @Test
    public void policyLinksShowTheServersAgreements() {
        openLoginScreen();
        TextView policy = screen.findViewById(R.id.login_policy_text);
        ClickableSpan[] links = ((Spanned) policy.getText()).getSpans(0, policy.length(), ClickableSpan.class);
        // Characters 10 to 13 of the policy text spell the user-agreement title.
        assertEquals("用户协议", policy.getText().subSequence(10, 14).toString());
        // links[1] opens a dialog whose web view holds the privacy-policy page.
        links[1].onClick(policy);
        Host.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.mg_policy_webView) != null);
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.mg_policy_webView);
        // The page is loaded with loadDataWithBaseURL, so the check reads its data rather than a
        // URL.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("隐私政策"));
    }
}
