/*
 * Immutable holder of a message for the user, fixed when it is built and only read afterwards.
 */
package com.fenvolio.android.hd.exception;

/**
 * Why a request to the course server failed, as a message for the user.
 */
public class ETTErrorReason {
    private final String errorMessage;

    public ETTErrorReason(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
