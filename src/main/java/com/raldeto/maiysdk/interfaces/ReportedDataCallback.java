/*
 * Carries the message of a successful role report.
 */
package com.raldeto.maiysdk.interfaces;

public class ReportedDataCallback {
    public String message;

    public ReportedDataCallback(String message) {
        this.message = message;
    }
}
