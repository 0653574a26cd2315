/*
 * Checked exception whose message comes from reason.getErrorMessage(), keeping that reason
 * available to handlers.
 */
package com.fenvolio.android.hd.exception;

public class ETTException extends Exception {
    public ETTErrorReason reason;

    public ETTException(ETTErrorReason reason) {
        super(reason.getErrorMessage());
        this.reason = reason;
    }
}
