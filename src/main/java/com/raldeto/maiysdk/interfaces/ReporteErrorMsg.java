/*
 * Carries only the message of a failed role report, with no code.
 */
package com.raldeto.maiysdk.interfaces;

public class ReporteErrorMsg {
    public String message;

    public ReporteErrorMsg(String message) {
        this.message = message;
    }
}
