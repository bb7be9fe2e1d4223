/*
 * Contract for the SDK's server calls: init, SMS codes, account and channel logins, user info,
 * token refresh, orders, role events, registration, real-name checks, sub-account management,
 * policy and config, logout, and phone registration and password reset. Every method takes the
 * request values and ends with an SLResponseCallback, so results arrive through that callback and
 * never as return values.
 */
package com.syvador.game.slsdk.networking;

import com.syvador.game.slsdk.callback.SLResponseCallback;
import com.syvador.game.slsdk.model.SLOrder;
import com.syvador.game.slsdk.model.SLRoleData;

/**
 * SDK 服务端接口：每个请求的结果交给最后的回调
 */
public interface SLHttpAPI {
    void sdkInit(SLResponseCallback callback);

    /**
     * type selects the kind of SMS code requested; phoneTicket and phoneRandStr are sent with the
     * phone number.
     */
    void sendSmsCodeWithType(String type, String phoneNumber, String phoneTicket, String phoneRandStr, SLResponseCallback callback);

    void loginWithUsername(String username, String password, SLResponseCallback callback);

    /**
     * The channel login variants differ only in their credential parameters, and each reports its
     * result through the same kind of callback.
     */
    void loginWithHuaWei(String openid, String js_code, SLResponseCallback callback);

    void loginWithDY(String dy_user_token, SLResponseCallback callback);

    void loginWithWK(String ch_mem_id, String ch_user_token, SLResponseCallback callback);

    void loginWithYS(String ch_platform, String ch_open_id, String ch_access_token, SLResponseCallback callback);

    void loginWithXiaoMi(String uid, String token, SLResponseCallback callback);

    void loginWithOppo(String ch_access_token, String ssoid, SLResponseCallback callback);

    void loginWithViVo(String ch_access_token, SLResponseCallback callback);

    void loginWithJY(String ch_sid, SLResponseCallback callback);

    void loginWith4399(String state, String uname, SLResponseCallback callback);

    void loginWithXian(String ch_uid, String ch_access_token, SLResponseCallback callback);

    void loginWithMZ(String ch_uid, String ch_access_token, SLResponseCallback callback);

    void loginWithQG(String ch_uid, String ch_token, String ch_channel_type, SLResponseCallback callback);

    void loginWithBili(String ch_uid, String ch_access_token, SLResponseCallback callback);

    void loginWithLD(String ch_uid, String ch_access_token, SLResponseCallback callback);

    void loginWith233(String ch_uid, String ch_sid, SLResponseCallback callback);

    void getUserInfoWithUsername(String username, SLResponseCallback callback);

    /**
     * Takes only the callback, so the token being refreshed comes from the implementation's own
     * state.
     */
    void refreshTokenWithAccess_token(SLResponseCallback callback);

    /**
     * orderGetUrl and createOrder both take a full SLOrder; orderStatus takes only the order
     * number.
     */
    void orderGetUrl(SLOrder slOrder, SLResponseCallback callback);

    void createOrder(SLOrder slOrder, SLResponseCallback callback);

    void orderStatus(String orderNum, SLResponseCallback callback);

    /**
     * userid is passed separately because SLRoleData has no user field.
     */
    void customEventWithName(String userid, SLRoleData slRoleData, SLResponseCallback callback);

    void quickReg(String username, String password, SLResponseCallback callback);

    void realname(String cardname, String idcard, String userid, SLResponseCallback callback);

    void quickRegisterAccountWith(SLResponseCallback callback);

    void getChildListWithUsername(String username, String accessToken, SLResponseCallback callback);

    void getUserPolicy(SLResponseCallback callback);

    void infoConfig(SLResponseCallback callback);

    /**
     * Adding a sub-account takes only a remark. Editing takes the sub-account's user id and a new
     * remark. Logging in as a sub-account takes its id, its remark and an access token.
     */
    void addSmallAccountWithRemark(String remark, SLResponseCallback callback);

    void editSmallAccountWithUserID(String useid, String remark, SLResponseCallback callback);

    void childAccountLoginWithChildUserid(String userid, String remark, String access_token, SLResponseCallback callback);

    void logOut(SLResponseCallback callback);

    /**
     * Both phone flows pair a number with an SMS code, and password reset also carries the new
     * password.
     */
    void registerWithPhoneNumber(String phoneno, String vCode, SLResponseCallback callback);

    void findPwdWithPhoneNumber(String phoneno, String vCode, String pwd, SLResponseCallback callback);
}
