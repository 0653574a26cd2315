/*
 * Callback contract for a typed request: OnSuccess receives the parsed value, OnFailed an
 * ETTErrorReason.
 */
package com.fenvolio.android.hd.base;

import com.fenvolio.android.hd.exception.ETTErrorReason;

public interface ETTConnectionReponse<T>{

    public void OnSuccess(T t);

    public void OnFailed(ETTErrorReason reason);

    public Class getClassType();
}
