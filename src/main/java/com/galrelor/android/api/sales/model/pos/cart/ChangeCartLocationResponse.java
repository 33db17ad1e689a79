/*
 * Reports the outcome of a cart location change as a success flag plus an array of validation
 * errors. Success reads false when never set, and ValidationErrors may be null rather than empty,
 * so callers need to check both.
 */
package com.galrelor.android.api.sales.model.pos.cart;

public class ChangeCartLocationResponse {

    /**
     * Indicates whether the request for a new location was successful.
     */
    private boolean Success;

    private ChangeCartLocationResponseValidationError[] ValidationErrors;

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean success) {
        Success = success;
    }

    public ChangeCartLocationResponseValidationError[] getValidationErrors() {
        return ValidationErrors;
    }

    public void setValidationErrors(ChangeCartLocationResponseValidationError[] validationErrors) {
        ValidationErrors = validationErrors;
    }
}
