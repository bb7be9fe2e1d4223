/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.syvavia.aiquyouxi.mlFloatBall.serviceagency.exception;

public class AgencyException extends RuntimeException {
    public AgencyException(String message) {
        super(message);
    }
}
