/*
 * Walks the forgotten-password flow that starts from the login screen. A six-digit number is
 * refused. A full number opens a captcha web view, and its answer is fed straight to the page's
 * JsBridge. The SMS code the server issued is typed in with a new password, and submit succeeds
 * only once the agreement is ticked. It ends with the server holding the new password and the
 * screen finishing.
 */
package com.syvador.game.slsdk.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;

import com.syvador.game.slsdk.R;
import com.syvador.game.slsdk.sdk.SLGameSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Host;
import standin.SlApi;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SLForgetPwdActivityTest {
    @Test
    public void aCodeSentThroughTheCaptchaSetsANewPassword() throws Exception {
        StandInServer server = Host.server();
        Host.freshProcess();
        SlApi.User user = server.sl.addUser("fay", "old");
        // The reset is keyed by this number, and the SMS code is read back from the server under
        // the same number.
        user.phone = "13900139000";
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Host.slInit(game);
        SLGameSDK.instance.login();
        SLLoginActivity login = Host.opened(game, SLLoginActivity.class);
        Host.tap(login.findViewById(R.id.login_pwd_forget));
        SLForgetPwdActivity screen = Host.opened(game, SLForgetPwdActivity.class);

        ((EditText) screen.findViewById(R.id.forget_pwd_mobile_text)).setText("139001");
        // "139001" has six digits, so the eleven-digit check refuses it before anything is sent.
        Host.tap(screen.findViewById(R.id.forget_pwd_send));
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.forget_pwd_mobile_text)).setText("13900139000");
        Host.tap(screen.findViewById(R.id.forget_pwd_send));
        WebView captcha = screen.findViewById(R.id.forget_web_view);
        ((SLForgetPwdActivity.JsBridge) shadowOf(captcha).getJavascriptInterface("jsBridge")).getData(Host.captchaAnswer(captcha));
        Host.await(() -> "验证码已发送至您的手机".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) screen.findViewById(R.id.forget_pwd_code_text)).setText(server.sl.smsCodes.get("13900139000"));
        ((EditText) screen.findViewById(R.id.forget_pwd_pwd_new)).setText("new");
        Host.tap(screen.findViewById(R.id.forget_pwd_submit));
        // The form is complete here, yet submit is still refused until the agreement box is
        // ticked.
        assertEquals("请勾选用户协议", ShadowToast.getTextOfLatestToast());
        Host.tap(screen.findViewById(R.id.forget_pwd_agree_layout));
        Host.tap(screen.findViewById(R.id.forget_pwd_submit));
        Host.await(() -> "密码修改成功,请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The server's record has changed, not only the toast.
        assertEquals("new", user.password);
        assertTrue(screen.isFinishing());
    }
}
