/*
 * Receives the result of the login screens: a LogincallBack on success, otherwise an error.
 */
package com.raldeto.maiysdk.interfaces;

public interface OnLoginListener {
    void loginError(LoginErrorMsg loginErrorMsg);

    void loginSuccess(LogincallBack logincallBack);
}
