/*
 * Builds and shows the SDK's modal dialogs: a phone-binding prompt, a real-name form, a permission
 * prompt, an underage-hours notice, an exit confirmation, a policy consent dialog and a
 * full-screen HTML policy viewer. Each dialog inflates a layout into a non-cancelable SLDialog,
 * sets texts, and wires buttons that mostly ignore rapid repeat taps via
 * SLCommonUtils.isFastClick, then dismiss and report through a callback. Several methods inflate
 * from SLGameSDK.context, so that context must be set first. The consent dialog links to
 * policyData, which fetches agreement text over HTTP and passes it to showPolicy, and it stores
 * acceptance in SharedPreferences so it only shows until the user agrees.
 */
package com.syvador.game.slsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syvador.game.slsdk.R;
import com.syvador.game.slsdk.callback.SLResponseCallback;
import com.syvador.game.slsdk.callback.SLUICallback;
import com.syvador.game.slsdk.callback.SLVoidCallback;
import com.syvador.game.slsdk.networking.SLHttpManager;
import com.syvador.game.slsdk.networking.SLHttpParamUtil;
import com.syvador.game.slsdk.sdk.SLGameSDK;
import com.syvador.game.slsdk.sdk.SLSDKConfig;

import org.json.JSONObject;

public class SLUIManager {
    /**
     * 绑定手机提示弹窗
     * @param callback
     */
    public static void bindingMobileAlert(final SLUICallback callback)
    {
        // Reuses the generic mg_auth_view layout and overwrites its title, body and both button
        // labels; cancel maps to callback.cancel and done to callback.done, each after dismissing.
        final SLDialog mDialog = new SLDialog(SLGameSDK.context, R.style.MGDialog);

        LayoutInflater inflater_alert = (LayoutInflater) SLGameSDK.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View show_alert = inflater_alert.inflate(R.layout.mg_auth_view, null, false);
        mDialog.addContentView(show_alert, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 设置点击外面不可以关闭
        mDialog.setCancelable(false);
        mDialog.setContentView(show_alert);

        // 显示
        mDialog.show();

        final TextView tipsText = show_alert.findViewById(R.id.dialog_tips);
        final EditText contentText = show_alert.findViewById(R.id.dialog_content);
        final Button cancelButton = show_alert.findViewById(R.id.dialog_cancel);
        final Button doneButton = show_alert.findViewById(R.id.dialog_done);

        tipsText.setText("温馨提示");
        contentText.setText("您的账号尚未绑定手机，忘记密码或者账号被盗时将无法通过手机找回！");
        cancelButton.setText("稍后再说");
        doneButton.setText("立即绑定");

        // 取消/OK 按钮点击事件
        cancelButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // A tap that isFastClick reports as too soon is dropped, so a double tap cannot
                // dismiss and call back twice.
                if (SLCommonUtils.isFastClick()) return;

                mDialog.dismiss();
                callback.cancel();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                if (SLCommonUtils.isFastClick()) return;

                mDialog.dismiss();
                callback.done();
            }
        });
    }

    /**
     * 实名制弹窗
     * @param callback
     */
    public static void realNameAlert(final SLUICallback callback)
    {
        final SLDialog mDialog = new SLDialog(SLGameSDK.context, R.style.MGDialog);

        LayoutInflater inflater_alert = (LayoutInflater) SLGameSDK.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View show_alert = inflater_alert.inflate(R.layout.activity_real_name, null, false);
        mDialog.addContentView(show_alert, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 设置点击外面不可以关闭
        mDialog.setCancelable(false);
        mDialog.setContentView(show_alert);

        // 显示
        mDialog.show();

        final EditText nameText = show_alert.findViewById(R.id.real_name_realname);
        final EditText codeText = show_alert.findViewById(R.id.real_name_code);
        final Button doneButton = show_alert.findViewById(R.id.real_name_done);

        // 取消/OK 按钮点击事件
        doneButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(final View v){
                if (SLCommonUtils.isFastClick()) return;
                // The button is disabled while the request is in flight so repeated taps cannot
                // send several verification requests; every exit path below enables it again.
                v.setEnabled(false);
                SLCommonUtils.log("点击实名确定。。。。");

                // Blank or whitespace-only input is rejected here, but the values sent below are
                // the untrimmed text.
                if (nameText.getText().toString().trim().length() == 0) {
                    SLToast.showToast("请输入真实姓名");
                    v.setEnabled(true);
                    return;
                }

                if (codeText.getText().toString().trim().length() == 0) {
                    SLToast.showToast("请输入身份证号码");
                    v.setEnabled(true);
                    return;
                }

                String name = nameText.getText().toString();
                String code = codeText.getText().toString();
                // Needs a logged-in user: getCurrentUser must return non-null before this dialog's
                // done button is tapped.
                String userid = SLSDKConfig.getInstance().getCurrentUser().getUserid();
                SLHttpManager.instance.realname(name, code, userid, new SLResponseCallback() {
                    @Override
                    public void failure(JSONObject playLoad) {
                        SLCommonUtils.log("实名认证校验失败：" + playLoad.toString());
                        SLToast.showToast("实名失败,请重试!");
                        // After a failure the button stays disabled for 3000 ms, posted through
                        // the main looper, so the user cannot retry at once; the dialog stays
                        // open.
                        Handler h = new Handler(Looper.getMainLooper());
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                v.setEnabled(true);
                            }
                        }, 3000);
                    }

                    @Override
                    public void success(JSONObject playLoad) {
                        SLCommonUtils.log("实名认证校验成功：" + playLoad.toString());
                        // On success the dialog closes before callback.done runs, so the caller
                        // sees the form gone when it continues.
                        v.setEnabled(true);
                        mDialog.dismiss();
                        callback.done();
                        SLToast.showToast("实名认证成功！");
                    }
                });
            }
        });
    }

    public static void networAlert(Activity context, final SLUICallback callback) {

    }

    public static void policyData(final Context context, final int state, final SLResponseCallback callback) {
        // A failed fetch is passed straight to the caller's callback; on success nothing is
        // reported to the callback, it only shows the dialog.
        SLHttpManager.instance.getUserPolicy(new SLResponseCallback() {
            @Override
            public void failure(JSONObject playLoad) {
                callback.failure(playLoad);
            }

            @Override
            public void success(final JSONObject data) {
                try{
                    // showPolicy creates views, so it is posted to the main looper rather than run
                    // on the thread that delivered the HTTP result.
                    Handler h = new Handler(Looper.getMainLooper());
                    h.post(new Runnable(){
                        public void run() {
                            try {
                                // 展示协议方法
                                String text = "";
                                // state 1 picks the user agreement and 2 the privacy text; any
                                // other state leaves the text empty and an empty page is shown.
                                if (state == 1) {
                                    text = data.getString("user_agreement");
                                }
                                if (state == 2) {
                                    text = data.getString("privace_agreement");
                                }
                                showPolicy(context, text);
                            } catch (Exception e) {
                                // A missing key makes getString throw, which is turned into a
                                // failure on the same callback.
                                SLHttpParamUtil.failureCallback(e.toString(), callback);
                            }
                        }
                    });
                }catch(Exception e){
                    SLHttpParamUtil.failureCallback(e.toString(), callback);
                }
            }
        });
    }

    /**
     * Shows the given HTML in a full-screen dialog whose only action is a done button that
     * dismisses it.
     */
    public static void showPolicy(Context context, final String html) {
        final SLDialog mDialog = new SLDialog(context, R.style.MGDialog);

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.getDecorView();
        // The window's attribute object is set to MATCH_PARENT in both directions, and the content
        // view is also added with MATCH_PARENT so the policy page fills the dialog.
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        LayoutInflater inflater = (LayoutInflater) SLGameSDK.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View show_alert = inflater.inflate(R.layout.mg_web_policy, null, false);
        mDialog.addContentView(show_alert, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 设置点击外面不可以关闭
        mDialog.setCancelable(false);
        mDialog.setContentView(show_alert);

        // 显示
        mDialog.show();

        final WebView webBrowser = show_alert.findViewById(R.id.mg_policy_webView);
        final Button doneButton = show_alert.findViewById(R.id.policy_done);
        webBrowser.setBackgroundColor(Color.TRANSPARENT);
        webBrowser.setHorizontalScrollBarEnabled(false);
        // loadData would read the text as a URL-escaped or base64 string.
        webBrowser.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        webBrowser.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Once loading passes 90 percent the WebView is set visible, posted through the
                // view itself.
                if (newProgress > 90) {
                    //加载完成
                    webBrowser.post(new Runnable() {
                        @Override
                        public void run() {
                            webBrowser.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    public static boolean isScreenLandscape(Activity activity) {
        // Only ORIENTATION_LANDSCAPE gives true; portrait and undefined orientations give false.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 权限弹窗
     */
    public static void showPermissionAlert(final Context context, final SLVoidCallback callback) {
        final SLDialog mDialog = new SLDialog(context, R.style.MGDialog);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View show_alert = inflater.inflate(R.layout.mg_permission_view, null, false);
        mDialog.addContentView(show_alert, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 设置点击外面不可以关闭
        mDialog.setCancelable(false);
        mDialog.setContentView(show_alert);

        // 显示
        mDialog.show();

        final Button cancelButton = show_alert.findViewById(R.id.dialog_cancel);
        final Button doneButton = show_alert.findViewById(R.id.dialog_done);
        final EditText contentText = show_alert.findViewById(R.id.dialog_content);
        // Removing the key listener keeps the EditText from accepting typed input, so the message
        // is shown read-only.
        contentText.setKeyListener(null);

        // 取消/OK 按钮点击事件
        cancelButton.setOnClickListener(new View.OnClickListener(){
            // Cancel only dismisses and does not call back; the caller hears only about the done
            // path.
            public void onClick(View v){
                if (SLCommonUtils.isFastClick()) return;
                mDialog.dismiss();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                if (SLCommonUtils.isFastClick()) return;
                mDialog.dismiss();
                // Runs the caller's action after the dialog is already dismissed.
                callback.run();
            }
        });
    }

    /**
     * 提示语
     */
    public static void showEnterGameAlert() {
        final SLDialog mDialog = new SLDialog(SLGameSDK.context, R.style.MGDialog);

        LayoutInflater inflater = (LayoutInflater) SLGameSDK.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View show_alert = inflater.inflate(R.layout.mg_auth_view, null, false);
        mDialog.addContentView(show_alert, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 设置点击外面不可以关闭
        mDialog.setCancelable(false);
        mDialog.setContentView(show_alert);

        // 显示
        mDialog.show();

        // Reuses mg_auth_view with its texts replaced for the underage-hours notice.
        final TextView tipsText = show_alert.findViewById(R.id.dialog_tips);
        final EditText contentText = show_alert.findViewById(R.id.dialog_content);
        final Button cancelButton = show_alert.findViewById(R.id.dialog_cancel);
        final Button doneButton = show_alert.findViewById(R.id.dialog_done);

        tipsText.setText("温馨提示");
        contentText.setText("当前时间段禁止未成年人进入游戏");
        doneButton.setText("确定");
        cancelButton.setText("退出");

        // 取消/OK 按钮点击事件
        cancelButton.setOnClickListener(new View.OnClickListener() {
            // Exit logs out through SLHttpManager, dismisses, then ends the whole process with
            // System.exit(0); nothing after it runs.
            public void onClick(View v) {
                if (SLCommonUtils.isFastClick()) return;

                // 退出登录
                SLHttpManager.instance.loginOut();

                mDialog.dismiss();
                // 游戏退出
                System.exit(0);
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Confirm keeps the process alive but logs out through SLGameSDK instead of
                // SLHttpManager.
                if (SLCommonUtils.isFastClick()) return;
                mDialog.dismiss();
                // 退出登录
                SLGameSDK.instance.loginOut();
            }
        });
    }

    /**
     * 退出提示
     */
    public static void showExitAlert() {
        final SLDialog mDialog = new SLDialog(SLGameSDK.context, R.style.MGDialog);

        LayoutInflater inflater = (LayoutInflater) SLGameSDK.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View show_alert = inflater.inflate(R.layout.activity_exit_game, null, false);
        mDialog.addContentView(show_alert, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 设置点击外面不可以关闭
        mDialog.setCancelable(false);
        mDialog.setContentView(show_alert);

        // 显示
        mDialog.show();

        // The message text comes from the layout, and this view is never changed here.
        final TextView contentText = show_alert.findViewById(R.id.exit_content);
        final Button cancelButton = show_alert.findViewById(R.id.exit_cancel);
        final Button doneButton = show_alert.findViewById(R.id.exit_done);

        // 取消/OK 按钮点击事件
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (SLCommonUtils.isFastClick()) return;
                mDialog.dismiss();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (SLCommonUtils.isFastClick()) return;
                // Confirming exit dismisses and then ends the process with System.exit(0).
                mDialog.dismiss();
                System.exit(0);
            }
        });
    }

    /**
     * 隐私协议
     */
    public static void showPolicyAlert(final Context context, final SLResponseCallback callback) {
        // The same string names both the preferences file and the key; a stored empty or missing
        // value means the user has not yet agreed, so the dialog is shown.
        SharedPreferences preferares = context.getSharedPreferences("FIRST_AGREE_USER_POLICY", Context.MODE_PRIVATE);
        String isFirstUse = preferares.getString("FIRST_AGREE_USER_POLICY", "");
        if ("".equals(isFirstUse)) {
            final SLDialog mDialog = new SLDialog(context, R.style.MGDialog);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View show_alert = inflater.inflate(R.layout.mg_auth_view, null, false);
            mDialog.addContentView(show_alert, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // 设置点击外面不可以关闭
            mDialog.setCancelable(false);
            mDialog.setContentView(show_alert);

            // 显示
            mDialog.show();

            final EditText contentText = show_alert.findViewById(R.id.dialog_content);
            contentText.setKeyListener(null);
            final Button cancelButton = show_alert.findViewById(R.id.dialog_cancel);
            final Button doneButton = show_alert.findViewById(R.id.dialog_done);

            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            // Starts from the message text that the mg_auth_view layout provides, so the span
            // offsets below refer to that layout text.
            spannableString.append(contentText.getText().toString());
            ClickableSpan userAgreementSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (SLCommonUtils.isFastClick()) return;
                    SLCommonUtils.log("用户协议...");
                    // Tapping the first link fetches and shows the user agreement; a fetch failure
                    // goes to the same callback as consent, as callback.failure, while this dialog
                    // stays open.
                    policyData(context, 1, callback);
                }
            };

            ClickableSpan privacyPolicySpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (SLCommonUtils.isFastClick()) return;
                    SLCommonUtils.log("隐私政策...");
                    policyData(context, 2, callback);
                }
            };

            // Offsets are character positions with exclusive ends: chars 12 to 16 become the
            // user-agreement link and 19 to 24 the privacy link. setSpan throws if the layout text
            // is shorter than 25 characters, so a change to that text needs new offsets.
            spannableString.setSpan(userAgreementSpan, 12, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(privacyPolicySpan, 19, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentText.setText(spannableString);
            // Uses the mg_colorTransparent resource as the highlight so a tapped link gets no
            // visible selection color.
            contentText.setHighlightColor(ContextCompat.getColor(context, R.color.mg_colorTransparent));
            // ClickableSpan only receives taps when the TextView has LinkMovementMethod set.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
            contentText.setText(spannableString);


            // 取消/OK 按钮点击事件
            cancelButton.setOnClickListener(new View.OnClickListener(){
                // Declining has no isFastClick guard: it dismisses and ends the process at once.
                public void onClick(View v){
                    mDialog.dismiss();
                    System.exit(0);
                }
            });

            doneButton.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v){
                    if (SLCommonUtils.isFastClick()) return;

                    mDialog.dismiss();
                    SharedPreferences preferares = context.getSharedPreferences("FIRST_AGREE_USER_POLICY", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferares.edit();
                    editor.putString("FIRST_AGREE_USER_POLICY", "agree");
                    // commit writes synchronously, so the "agree" value is stored before success
                    // runs and the next call takes the else branch without a dialog.
                    editor.commit();
                    try {
                        // Both branches report consent as success with an empty JSONObject; an
                        // exception thrown by the callback is logged and not rethrown.
                        callback.success(new JSONObject());
                    } catch (Exception e) {
                        SLCommonUtils.log("showPolicyAlert:" + e.toString());
                    }
                }
            });
        } else {
            try {
                callback.success(new JSONObject());
            } catch (Exception e) {
                SLCommonUtils.log("showPolicyAlert:" + e.toString());
            }
        }
    }
}
