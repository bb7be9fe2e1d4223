/*
 * Runs the password reset screen. The user enters a phone number, asks for an SMS code, ticks the
 * policy box and submits a new password. Asking for a code first checks the number, then hands a
 * slider check to SLTencentSMS, which uses login_tencent_view and webView. The page answers
 * through JsBridge.getData with a ticket and randstr, which are sent with the number to request
 * the code. A successful request starts a 60-second countdown on the send button, and a successful
 * reset closes the activity.
 */
package com.syvador.game.slsdk.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import androidx.core.content.ContextCompat;

import com.syvador.game.slsdk.R;
import com.syvador.game.slsdk.callback.SLResponseCallback;
import com.syvador.game.slsdk.networking.SLHttpManager;
import com.syvador.game.slsdk.sdk.SLGameSDK;
import com.syvador.game.slsdk.utils.SLCommonUtils;
import com.syvador.game.slsdk.utils.SLCountDownTimerUtils;
import com.syvador.game.slsdk.utils.SLKeybordUtils;
import com.syvador.game.slsdk.utils.SLToast;
import com.syvador.game.slsdk.utils.SLUIManager;
import com.syvador.game.slsdk.utils.tencent.SLTencentSMS;

import org.json.JSONException;
import org.json.JSONObject;

public class SLForgetPwdActivity extends SLBaseActivity implements View.OnClickListener {

    private RelativeLayout forget_pwd_agree_layout;
    private ImageView forget_pwd_agree_image, forget_pwd_return;
    private EditText forget_pwd_mobile_text, forget_pwd_code_text, forget_pwd_pwd_new;
    private Button forget_pwd_send, forget_pwd_submit;
    /**
     * Holds the running countdown so a later successful request can cancel it and onDestroy can
     * stop it; it stays null until the first code request succeeds.
     */
    private SLCountDownTimerUtils mCountDownTimerUtils;

    /**
     * Read only by modifyPwd, so it blocks submitting but not sending a code; initData resets it
     * to false and each tap on the agreement row flips it.
     */
    private boolean isAgreePolicy = false;
    private TextView forget_pwd_policy;

    private WebView webView;
    private WebSettings webSettings;
    private RelativeLayout login_tencent_view;
    /**
     * ticket and randstr are overwritten by each getData call from the verification page and
     * passed straight on to httpSendCode.
     */
    private String ticket;
    private String randstr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        // setupView binds every view and listener the other methods use, so it must run before any
        // click or callback can arrive.
        setupView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a countdown that may still be running when the screen closes; null means no code
        // request has succeeded yet.
        if(null != mCountDownTimerUtils){
            mCountDownTimerUtils.cancel();
        }
    }

    /**
     * 执行http发送验证码
     * @param phonenumber
     */
    private void httpSendCode(String phonenumber, String ticket, String randstr){
        // The "reset" type is sent with the number and the ticket and randstr that the slider page
        // returned through getData.
        SLHttpManager.instance.sendSmsCodeWithType("reset", phonenumber, ticket, randstr, new SLResponseCallback() {
            @Override
            public void success(JSONObject jsonData) {
                SLToast.showToast("验证码已发送至您的手机");
                // 开启计时器
                if(null != mCountDownTimerUtils){
                    // Cancels any earlier countdown before replacing it, so a second success while
                    // the first is still counting does not leave two timers on the same button.
                    mCountDownTimerUtils.cancel();
                }
                // 1000*60 is 60000 ms in 1000 ms steps, giving 60 one-second ticks bound to
                // forget_pwd_send.
                mCountDownTimerUtils = new SLCountDownTimerUtils(forget_pwd_send, 1000*60, 1000);
                mCountDownTimerUtils.start();
            }

            @Override
            public void failure(JSONObject jsonError) {
                try {
                    // If the error has no "message" key, getString throws and the catch only logs
                    // the whole error, so the user sees no toast.
                    SLToast.showToast(SLCommonUtils.text(jsonError.getString("message")));
                } catch (JSONException e) {
                    SLCommonUtils.log("sendSmsCode 验证码发送失败："+jsonError.toString());
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //初始化一个默认是：不同意用户协议
        isAgreePolicy = false;
    }

    /**
     * 修改密码
     */
    private void modifyPwd() {

        // Hides the keyboard before validating, so a toast is not covered by it.
        SLKeybordUtils.hintKeyBoards(forget_pwd_mobile_text);

        String mobile = forget_pwd_mobile_text.getText().toString();
        String code = forget_pwd_code_text.getText().toString();
        String newPwd = forget_pwd_pwd_new.getText().toString();

        if ("".equals(mobile) || null == mobile) {
            SLToast.showToast("手机号不能为空");
            return;
        } else {
            // Only the length is checked, so any 11-character entry passes and a 10-character one
            // gets this toast.
            if (mobile.length() != 11) {
                SLToast.showToast("请输入11位手机号");
                return;
            }
        }
        // The checks run phone number first, then policy, then password; the first one that fails
        // shows its toast and ends the method.
        if (!isAgreePolicy) {
            SLToast.showToast("请勾选用户协议");
            return;
        }

        if ("".equals(newPwd) || null == mobile) {
            SLToast.showToast("密码不能为空");
            return;
        }

        //修改密码
        SLHttpManager.instance.findPwdWithPhoneNumber(mobile, code, newPwd, new SLResponseCallback() {
            @Override
            public void success(JSONObject jsonData) {
                SLCommonUtils.log("findPwdWithPhoneNumber 修改密码成功："+jsonData.toString());
                SLToast.showToast("密码修改成功,请重新登录");
                // On success the screen closes so the user returns to log in with the new
                // password.
                finish();
            }

            @Override
            public void failure(JSONObject jsonError) {
                try {
                    SLToast.showToast(SLCommonUtils.text(jsonError.getString("message")));
                } catch (JSONException e) {
                    SLCommonUtils.log("findPwdWithPhoneNumber 修改密码失败："+jsonError.toString());
                }
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendSmsCode() {

        // Uses the same phone number checks as modifyPwd but skips the policy check.
        SLKeybordUtils.hintKeyBoards(forget_pwd_mobile_text);

        String mobile = forget_pwd_mobile_text.getText().toString();
        if ("".equals(mobile) || null == mobile) {
            SLToast.showToast("手机号不能为空");
            return;
        } else {
            if (mobile.length() != 11) {
                SLToast.showToast("请输入11位手机号");
                return;
            }
        }

        // 开启滑块验证
        SLTencentSMS.reSendSmsCode(login_tencent_view, webView);
    }

    /**
     * 初始化视图
     * */
    private void setupView() {
        // webView and login_tencent_view host the slider check that SLTencentSMS shows before any
        // code is sent.
        webView = findViewById(R.id.forget_web_view);
        login_tencent_view = findViewById(R.id.forget_tencent_view);
        //关闭
        forget_pwd_return = findViewById(R.id.forget_pwd_return);
        //手机号输入框
        forget_pwd_mobile_text = findViewById(R.id.forget_pwd_mobile_text);
        //验证码输入框
        forget_pwd_code_text = findViewById(R.id.forget_pwd_code_text);
        //发送验证码Button
        forget_pwd_send = findViewById(R.id.forget_pwd_send);
        //新密码输入框
        forget_pwd_pwd_new = findViewById(R.id.forget_pwd_pwd_new);
        //提交修改Button
        forget_pwd_submit = findViewById(R.id.forget_pwd_submit);
        //用户协议 多选框
        forget_pwd_agree_image = findViewById(R.id.forget_pwd_agree_image);
        forget_pwd_agree_layout = findViewById(R.id.forget_pwd_agree_layout);
        //用户协议和隐私协议 文本
        forget_pwd_policy = findViewById(R.id.forget_pwd_policy);
        // setPolicyStyle reads forget_pwd_policy's current text, so it must run after that view is
        // found.
        setPolicyStyle();

        forget_pwd_send.setOnClickListener(this);
        forget_pwd_submit.setOnClickListener(this);
        forget_pwd_agree_layout.setOnClickListener(this);
        forget_pwd_return.setOnClickListener(this);
        // Tapping the overlay itself dismisses the verification popup; onClick handles it under
        // forget_tencent_view.
        login_tencent_view.setOnClickListener(this);

        //设置webView
        webSettings = webView.getSettings();
        // 使用宽视口
        webSettings.setUseWideViewPort(true);
        // 以概览模式加载，内容缩放至屏幕宽度
        webSettings.setLoadWithOverviewMode(true);
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Every link the verification page follows is reloaded inside the same webView instead of
        // opening another app.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                webView.loadUrl(request.getUrl().toString());
                return true;
            }
        });
        //设置支持js
        webSettings.setJavaScriptEnabled(true);
        // The page reaches JsBridge under the name "jsBridge" to call dismissCodeView and getData.
        webView.addJavascriptInterface(new JsBridge(), "jsBridge");
    }

    /**
     * 点击事件
     * @param view
     */
    @Override
    public void onClick(View view) {
        // isFastClick drops a tap that comes too soon after the previous one, so a double tap does
        // not send two requests.
        if (SLCommonUtils.isFastClick()) return;

        // 发送验证码
        if(view.getId() == R.id.forget_pwd_send){
            sendSmsCode();
        }
        // 同意协议
        else if(view.getId() == R.id.forget_pwd_agree_layout){
            // The checkbox image is swapped after each flip so the shown state always matches
            // isAgreePolicy.
            isAgreePolicy = !isAgreePolicy;
            if(isAgreePolicy){
                forget_pwd_agree_image.setImageDrawable(getResources().getDrawable(R.drawable.common_on, null));
            }
            else {
                forget_pwd_agree_image.setImageDrawable(getResources().getDrawable(R.drawable.common_off, null));
            }
        }
        // 提交修改
        else if(view.getId() == R.id.forget_pwd_submit){
            modifyPwd();
        }
        // 关闭
        else if(view.getId() == R.id.forget_pwd_return){
            finish();
        }
        // 关闭弹窗
        else if(view.getId() == R.id.forget_tencent_view){
            webView.loadUrl(null);
            // Hides the verification popup when the user taps outside the page.
            login_tencent_view.setVisibility(View.GONE);
        }
    }

    /**
     * 设置隐私政策样式
     * */
    private void setPolicyStyle(){
        // Starts from the layout's own policy text so the clickable ranges below are laid over it.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        spanBuilder.append(forget_pwd_policy.getText().toString());
        // set用户协议
        ClickableSpan userAgreement = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (SLCommonUtils.isFastClick()) return;
                SLCommonUtils.log("用户协议...");
                // Type 1 opens the user agreement through SLUIManager; both callbacks are empty,
                // so the result is ignored.
                SLUIManager.policyData(SLForgetPwdActivity.this, 1, new SLResponseCallback() {
                    @Override
                    public void failure(JSONObject json) {}
                    @Override
                    public void success(JSONObject json) {}
                });
            }
        };
        ClickableSpan privacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (SLCommonUtils.isFastClick()) return;
                SLCommonUtils.log("隐私政策...");
                // Type 2 opens the privacy policy; as above, the result is ignored.
                SLUIManager.policyData(SLForgetPwdActivity.this, 2, new SLResponseCallback() {
                    @Override
                    public void failure(JSONObject json) {}
                    @Override
                    public void success(JSONObject json) {}
                });
            }
        };
        // set monitor
        spanBuilder.setSpan(userAgreement, 10, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(privacyPolicy, 17, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        forget_pwd_policy.setText(spanBuilder);
        // A transparent highlight stops the tapped link from flashing a background color.
        forget_pwd_policy.setHighlightColor(ContextCompat.getColor(SLGameSDK.context, R.color.mg_colorTransparent));
        // set movement
        forget_pwd_policy.setMovementMethod(LinkMovementMethod.getInstance());
        forget_pwd_policy.setText(spanBuilder);
    }

    /**
     * 供验证码网页调用的接口
     */
    public class JsBridge {

        // 关闭验证码弹窗
        @JavascriptInterface
        public void dismissCodeView(){
            Handler handle= new Handler(Looper.getMainLooper());
            handle.post(new Runnable() {
                @Override
                public void run() {
                    login_tencent_view.setVisibility(View.GONE);
                }
            });
        }

        //向java传递数据
        @JavascriptInterface
        public void getData(String data){
            Handler handle= new Handler(Looper.getMainLooper());
            handle.post(new Runnable() {
                @Override
                public void run() {
                    // The overlay is hidden whether or not the returned data turns out to be
                    // usable.
                    login_tencent_view.setVisibility(View.GONE);
                }
            });
            // For example, data {"ticket":"t","randstr":"r"} sets ticket to "t" and randstr to "r"
            // and requests a code for the number currently in the field; a missing key or invalid
            // JSON throws and shows the error toast instead.
            if(SLCommonUtils.text(data).length() > 0){
                try {
                    JSONObject json = new JSONObject(data);
                    ticket = json.getString("ticket");
                    randstr = json.getString("randstr");

                    String mobile = forget_pwd_mobile_text.getText().toString();
                    // 执行Http请求验证码
                    httpSendCode(mobile, ticket, randstr);
                } catch (Exception e){
                    SLCommonUtils.log("腾讯验证码数据返回异常："+e.toString());
                    SLToast.showToast("验证码数据异常");
                }
            }
            else {
                SLToast.showToast("验证码数据异常");
            }
        }
    }
}
