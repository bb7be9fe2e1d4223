/*
 * Completes a login: it closes the owner's activity, saves the user's credentials with the current
 * platform through UserDbManager, then gives the token to the game callback.
 */
package com.zenrotor.huounion.sdk.pay;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.domain.pojo.UserDb;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.user.local.UserDbManager;

class LoginSuccessTask implements Runnable {
	final RKCommonJsForLlq owner;
	final String memberId;
	final String userToken;
	final String userName;
	final String userPassword;

	LoginSuccessTask(RKCommonJsForLlq owner, String memberId, String userToken, String userName, String userPassword) {
		this.owner = owner;
		this.memberId = memberId;
		this.userToken = userToken;
		this.userName = userName;
		this.userPassword = userPassword;
	}

	@Override
	public void run() {
		owner.context.finish();
		UserToken token = new UserToken();
		token.cp_mem_id = memberId;
		token.cp_user_token = userToken;
		// The platform value is turned into a string by concatenation.
		UserDb userDb = new UserDb(token.cp_mem_id, userName, userPassword, HuoUnionSDK.getInstance().getCurrentPlatform() + "");
		UserDbManager.getInstance().saveUser(userDb);// 将用户登录信息存到本地
		// The user is saved locally before the game is told, so the record exists when
		// onLoginSuccess runs.
		HuoUnionSDK.getInstance().getGameCallback().onLoginSuccess(token);
	}
}
