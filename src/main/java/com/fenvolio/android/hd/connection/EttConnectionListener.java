/*
 * Receives the outcome of an EttAsynConnection request: a parsed value or the exception.
 */
package com.fenvolio.android.hd.connection;

public interface EttConnectionListener<T> {

    public void onSuccess(T t);

    public void onFailed(Exception e);
}
