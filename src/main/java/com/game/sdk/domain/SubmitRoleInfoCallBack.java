/*
 * Result callback for reporting role data: success, or failure with an error text.
 */
package com.game.sdk.domain;

public interface SubmitRoleInfoCallBack {
    void submitSuccess();

    void submitFail(String error);
}
