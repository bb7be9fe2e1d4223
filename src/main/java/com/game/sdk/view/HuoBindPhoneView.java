/*
 * Binds a phone number to the account through an SMS code. The send button checks the phone number
 * and requests a code with SMS type "5". When data comes back, it starts a 60-second countdown
 * that blocks the button. Submit checks the phone number and a non-empty code, then posts both. A
 * status of "2" switches the activity to the select page with the login result given to
 * setRegisterData. The go-to-login area asks AccountSelector for the login page instead, and the
 * countdown's handler is cleared on detach.
 */
package com.game.sdk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.game.sdk.domain.AuthSmsCodeResultBean;
import com.game.sdk.domain.LoginResultBean;
import com.game.sdk.domain.RegisterMobileRequestBean;
import com.game.sdk.domain.SmsSendRequestBean;
import com.game.sdk.domain.SmsSendResultBean;
import com.game.sdk.http.ApiUrls;
import com.game.sdk.http.HttpCallbackDecode;
import com.game.sdk.http.HttpParamsBuild;
import com.game.sdk.log.T;
import com.game.sdk.ui.HuoLoginActivity;
import com.game.sdk.util.CheckUtil;
import com.game.sdk.util.JsonHelper;
import com.game.sdk.util.ResourceUtil;
import com.kymjs.rxvolley.RxVolley;

public class HuoBindPhoneView extends FrameLayout implements View.OnClickListener {

	private HuoLoginActivity activity;
	private EditText phoneInput;
	private EditText codeInput;
	private Button sendCodeButton;
	private Button submitButton;
	private LinearLayout gotoLoginLayout;
	private LoginResultBean loginResult;
	private AccountSelector helper;
	
	public HuoBindPhoneView(Context context) {
		super(context);
		initViews();
	}

	public HuoBindPhoneView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public HuoBindPhoneView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	/**
	 * Field initializers run before the constructor bodies call initViews, so the handler already
	 * exists when any countdown starts.
	 */
	Handler handler = new Handler();
	
	private void initViews() {
		activity = (HuoLoginActivity) getContext();
		helper = AccountSelector.getInstance(activity);
		LayoutInflater.from(this.getContext()).inflate(ResourceUtil.getResourceId(getContext(), "layout", "huo_sdk_include_mobile_bind"), this);
		
		phoneInput = findViewById(ResourceUtil.getResourceId(activity, "R.id.huo_sdk_et_mLoginAccount"));
		codeInput = findViewById(ResourceUtil.getResourceId(activity, "R.id.huo_sdk_et_mLoginSmsCode"));
		sendCodeButton = findViewById(ResourceUtil.getResourceId(activity, "R.id.huo_sdk_btn_mSendCode"));
		submitButton = findViewById(ResourceUtil.getResourceId(activity, "R.id.huo_sdk_btn_mLoginSubmit"));
		gotoLoginLayout = findViewById(ResourceUtil.getResourceId(activity, "R.id.huo_sdk_ll_mLoginGotoLogin"));
		
		sendCodeButton.setOnClickListener(this);
		gotoLoginLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	// 每秒递减一次，剩余秒数存放在按钮的 tag 中
	private void startCountdown(int time) {
		// The remaining seconds live in the button tag. startCountdown(60) shows "60" and disables
		// the button. Each tick, a second later, reads the tag and calls with one less. After 60
		// ticks, the tag is 0, the text is cleared and the button is clickable again.
		sendCodeButton.setTag(time);
		if (time <= 0) {
			sendCodeButton.setText("");
			sendCodeButton.setClickable(true);
			return;
		}
		sendCodeButton.setClickable(false);
		sendCodeButton.setText("" + time);
		handler.postDelayed(new Runnable() {
			@Override
            public void run() {
				int time = (Integer) sendCodeButton.getTag();
				startCountdown(time - 1);
			}
		}, 1000);
	}

	private void bindMobile(String phone, String verifyCode) {
		RegisterMobileRequestBean bean = new RegisterMobileRequestBean();
		bean.setMobile(phone);
		bean.setSmscode(verifyCode);
		bean.setSmstype("5");
		
		String content = JsonHelper.getGson().toJson(bean);
		HttpParamsBuild build = new HttpParamsBuild(content);
		// The callback gets the same auth key that built the request parameters.
		HttpCallbackDecode<AuthSmsCodeResultBean> callBack = new HttpCallbackDecode<AuthSmsCodeResultBean>(activity, build.getAuthkey()) {
			@Override
			public void onDataSuccess(AuthSmsCodeResultBean data) {
				handleResult(data);
			};

			void handleResult(AuthSmsCodeResultBean result) {
				// Only status "2" counts as bound. A null result or any other status shows the
				// failure toast and keeps the user on this view.
				if (result != null && "2".equals(result.getStatus())) {
					T.show(activity, "");
					activity.switchTo(HuoLoginActivity.PAGE_SELECT, loginResult, null, null);
				} else {
					T.show(activity, "");
				}
			}
		};
		
		callBack.setShowTs(true);
		callBack.setLoadingCancel(false);
		callBack.setShowLoading(true);
		
		RxVolley.post(ApiUrls.registerMobileUrl(), build.getHttpParams(), callBack);
	}

	private void sendSmsCode() {
		String phone = phoneInput.getText().toString().trim();
		// An invalid number shows a toast and sends nothing.
		if (!CheckUtil.isPhone(phone)) {
			T.show(activity, "请输入正确的手机号");
			return;
		}

		SmsSendRequestBean bean = new SmsSendRequestBean();
		bean.setMobile(phone);
		bean.setSmstype("5");
		
		String content = JsonHelper.getGson().toJson(bean);
		HttpParamsBuild build = new HttpParamsBuild(content);
		HttpCallbackDecode<SmsSendResultBean> callBack = new HttpCallbackDecode<SmsSendResultBean>(activity, build.getAuthkey()) {
			@Override
			public void onDataSuccess(SmsSendResultBean data) {
				handleResult(data);
			};

			void handleResult(SmsSendResultBean result) {
				// The countdown starts only when non-null data reaches onDataSuccess.
				if (result != null) {
					startCountdown(60);
				}
			}
		};
		
		callBack.setShowTs(true);
		callBack.setLoadingCancel(false);
		callBack.setShowLoading(true);
		callBack.setLoadMsg("");
		
		RxVolley.post(ApiUrls.smsSendUrl(), build.getHttpParams(), callBack);
	}

	@Override
	public void onClick(View v) {
		// Clicks are told apart by comparing view ids with the three views wired in initViews.
		if (v.getId() == submitButton.getId()) {
			String phoneNum = phoneInput.getText().toString().trim();
			if (!CheckUtil.isPhone(phoneNum)) {
				T.show(activity, "请输入正确的手机号");
				return;
			}
			String verifyCode = codeInput.getText().toString().trim();
			if (TextUtils.isEmpty(verifyCode)) {
				T.show(activity, "验证码不能为空");
				return;
			}
			bindMobile(phoneNum, verifyCode);
		} else if (v.getId() == sendCodeButton.getId()) {
			sendSmsCode();
		} else if (v.getId() == gotoLoginLayout.getId()) {
			helper.showLoginPage();
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getChildCount() > 0) {
			FrameLayout.LayoutParams lp = (LayoutParams) getChildAt(0).getLayoutParams();
			// Reapplies the horizontal margin dimension to the inflated root after a configuration
			// change. The right margin mirrors the left.
			lp.leftMargin = (int) getResources().getDimension(ResourceUtil.getResourceId(activity, "R.dimen.huo_sdk_activity_horizontal_margin"));
			lp.rightMargin = lp.leftMargin;
		}
	};

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removes the pending countdown tick so that it cannot touch the button after detach.
		this.handler.removeCallbacksAndMessages(null);
	}

    public void setRegisterData(LoginResultBean loginResult) {
        // Must be called before a successful bind, because that path passes this result to
        // switchTo.
        this.loginResult = loginResult;
    }
}
