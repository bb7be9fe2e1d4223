/*
 * Shows the signed-in user's sub-accounts in a list and lets the player log into one, create one,
 * open an explanation dialog, or log out. The hosting context must be a HuoLoginActivity, because
 * initView casts it. The inner adapter reads the shared accountBean field on every call, so the
 * list stays empty until setAccountList supplies data. A row tap posts that row's member id to the
 * login endpoint and hands the stored session result back to the activity. Confirming the add
 * dialog posts a nickname and inserts the returned account at the top of the list.
 */
package com.game.sdk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.game.sdk.HuosdkInnerManager;
import com.game.sdk.db.UserSession;
import com.game.sdk.dialog.AboutAccountDialog;
import com.game.sdk.dialog.AddAccountDialog;
import com.game.sdk.domain.AccountBean;
import com.game.sdk.domain.AddAccountRequestBean;
import com.game.sdk.domain.AddAccountResultBean;
import com.game.sdk.domain.LoginResultBean;
import com.game.sdk.domain.MgIdLoginRequestBean;
import com.game.sdk.http.ApiUrls;
import com.game.sdk.http.HttpCallbackDecode;
import com.game.sdk.http.HttpParamsBuild;
import com.game.sdk.ui.HuoLoginActivity;
import com.game.sdk.util.JsonHelper;
import com.game.sdk.util.ResourceUtil;
import com.kymjs.rxvolley.RxVolley;

public class HuoSelectAccountView extends FrameLayout implements View.OnClickListener {
	private static final String LOG_TAG = "HuoSelectAccountView";
	private TextView usernameView;
	private TextView logoutView;
	private TextView addView;
	private HuoLoginActivity activity;
	private ImageView askView;
	private ListView accountListView;
	private AccountSelector selector;
	private AccountAdapter adapter = new AccountAdapter();
	private boolean shiWan = false;
	/**
	 * Starts as a fresh bean so the adapter can be attached during construction. setAccountList
	 * replaces it whole, while addAccount inserts into whichever bean is current.
	 */
	private AccountBean accountBean = new AccountBean();

	public HuoSelectAccountView(Context context) {
		super(context);
		initView();
	}

	public HuoSelectAccountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public HuoSelectAccountView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		// All three constructors end here, so inflating this view under any other context type
		// throws ClassCastException.
		activity = (HuoLoginActivity) getContext();
		selector = AccountSelector.getInstance(activity);
		LayoutInflater.from(getContext()).inflate(ResourceUtil.getResourceId(getContext(), "layout", "huo_sdk_include_choose_account"), this);
		usernameView = findViewById(ResourceUtil.getIdByName(getContext(), "R.id.huo_sdk_tv_username"));
		logoutView = findViewById(ResourceUtil.getIdByName(getContext(), "R.id.huo_sdk_tv_logout"));
		addView = findViewById(ResourceUtil.getIdByName(getContext(), "R.id.huo_sdk_tv_add"));
		askView = findViewById(ResourceUtil.getIdByName(getContext(), "R.id.huo_sdk_iv_ask"));
		accountListView = findViewById(ResourceUtil.getIdByName(getContext(), "R.id.huo_sdk_lv_account_list"));
		logoutView.setOnClickListener(this);
		addView.setOnClickListener(this);
		askView.setOnClickListener(this);
		accountListView.setAdapter(adapter);
	}

	private void loginByMemId(final String memId) {
		MgIdLoginRequestBean bean = new MgIdLoginRequestBean();
		bean.setMg_mem_id(memId);
		HttpParamsBuild build = new HttpParamsBuild(JsonHelper.getGson().toJson(bean));
		HttpCallbackDecode<LoginResultBean> decode = new HttpCallbackDecode<LoginResultBean>(
				this.activity, build.getAuthkey()) {
			// The response only decides whether to continue. The activity receives the result
			// already held in UserSession, with its member id overwritten by the chosen one. If
			// either the response or the stored session is null, nothing happens.
			public void onLoginResult(LoginResultBean result) {
				if (result != null) {
					LoginResultBean temp = UserSession.getLoginResult();
					if (temp != null) {
						temp.setMem_id(memId);
						HuoSelectAccountView.this.activity.handleLoginResult(5, temp, null, null);
					}
				}
			}

			@Override
			public void onDataSuccess(LoginResultBean data) {
				onLoginResult(data);
			}
		};
		// The loading message cannot be cancelled, so the screen stays blocked until the request
		// completes.
		decode.setShowTs(true);
		decode.setLoadingCancel(false);
		decode.setShowLoading(true);
		decode.setLoadMsg("正在登录...");
		RxVolley.post(ApiUrls.getMgIdLoginUrl(), build.getHttpParams(), decode);
	}

	private void addAccount(String nickname) {
		AddAccountRequestBean bean = new AddAccountRequestBean();
		bean.setNickname(nickname);
		HttpParamsBuild build = new HttpParamsBuild(JsonHelper.getGson().toJson(bean));
		HttpCallbackDecode<AddAccountResultBean> decode = new HttpCallbackDecode<AddAccountResultBean>(
				this.activity, build.getAuthkey()) {
			public void onAddResult(AddAccountResultBean bean) {
				// A response without the nested account object is ignored, leaving the list
				// unchanged.
				if (bean != null && bean.getMg_mem_id() != null) {
					AccountBean.ListBean temp = new AccountBean.ListBean();
					temp.setMg_mem_id(bean.getMg_mem_id().getMg_mem_id());
					temp.setNickname(bean.getMg_mem_id().getNickname());
					temp.setGamename(bean.getMg_mem_id().getGamename());
					// Index 0 puts the new account first. The notify call makes the ListView
					// re-query getCount and getView, so the row appears.
					HuoSelectAccountView.this.accountBean.getList().add(0, temp);
					HuoSelectAccountView.this.adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onDataSuccess(AddAccountResultBean data) {
				onAddResult(data);
			}
		};
		decode.setShowTs(true);
		decode.setLoadingCancel(false);
		decode.setShowLoading(true);
		decode.setLoadMsg("正在添加...");
		RxVolley.post(ApiUrls.getAddAccountUrl(), build.getHttpParams(), decode);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by comparing the clicked id with the three registered views. List rows set
		// their own listeners in getView and never reach this method.
		if (v.getId() == logoutView.getId()) {
			HuosdkInnerManager.getInstance().logout();
			// The login screen closes right after logout, so no account can be picked afterwards.
			this.activity.finish();
		} else if (v.getId() == addView.getId()) {
			AddAccountDialog dialog = new AddAccountDialog();
			dialog.show(this.activity, new AddAccountDialog.AddAccountListener() {
				@Override
				public void onCancel() {

				}

				@Override
				public void onConfirm(String nickname) {
					addAccount(nickname);
				}
			});
		} else if (v.getId() == askView.getId()) {
			AboutAccountDialog dialog = new AboutAccountDialog();
			dialog.show(this.activity);
		}
	}

	/**
	 * Holds no data of its own. Every method reads the outer accountBean field, so swapping that
	 * field and notifying is enough to refresh the list.
	 */
	private class AccountAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return accountBean.getList().size();
		}

		@Override
		public Object getItem(int position) {
			return accountBean.getList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			AccountViewHolder holder;
			// A recycled row keeps its holder in the view tag, so the name view is looked up only
			// when a row is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(ResourceUtil.getIdByName(activity, "R.layout.huo_sdk_item_account_list"), null);
				holder = new AccountViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (AccountViewHolder) convertView.getTag();
			}
			// The label joins nickname and game name, for example "Alt" and "Sky" give "Alt_Sky".
			holder.nameView.setText(accountBean.getList().get(position).getNickname() + "_" + accountBean.getList().get(position).getGamename());
			// The listener is replaced on every bind because a recycled row may now show another
			// position. The list entry is read at click time, not at bind time.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					loginByMemId(accountBean.getList().get(position).getMg_mem_id());
				}
			});
			return convertView;
		}

		public class AccountViewHolder {
			private final TextView nameView;

			AccountViewHolder(View view) {
				nameView = view.findViewById(ResourceUtil.getIdByName(activity, "R.id.huo_sdk_tv_account"));
			}
		}
	}

	//屏幕旋转时间调用
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only the first child, the inflated layout root, gets its side margins reloaded from the
		// dimension resource, and the right margin is set equal to the left.
		if (this.getChildCount() > 0) {
			View child = this.getChildAt(0);
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) child.getLayoutParams();
			layoutParams.leftMargin = (int) getResources().getDimension(
					ResourceUtil.getIdByName(activity, "R.dimen.huo_sdk_activity_horizontal_margin"));
			layoutParams.rightMargin = layoutParams.leftMargin;
		}

	}

	public void setAccountList(AccountBean accountBean) {
		// A null bean or null list is ignored, so the previous list and header text stay in place.
		if (accountBean != null && accountBean.getList() != null) {
			String sessionKey = UserSession.getSessionKey();
			// With no session key, a fixed label for third-party login users is shown instead of
			// the key.
			if (TextUtils.isEmpty(sessionKey)) {
				usernameView.setText("第三方登录用户");
			} else {
				usernameView.setText(sessionKey);
			}
			this.accountBean = accountBean;
			adapter.notifyDataSetChanged();
		}
	}

	public void setShiWan(boolean shiWan) {
		this.shiWan = shiWan;
	}

}
