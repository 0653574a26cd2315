/*
 * Bus event carrying one payload of any type in the public field t.
 */
package com.fenvolio.android.hd.event;

public class ETTConnectionSuccessEvent<T> {
    public T t;
    public ETTConnectionSuccessEvent(T t){
        this.t = t;
    }
}
