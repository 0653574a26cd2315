/*
 * Base loader whose loadInBackground runs the subclass's loadData and returns its result. If
 * loadData throws, the exception is kept and the data given to the constructor is returned
 * instead. getException reads the kept exception, and clearException also resets it.
 */
package com.fenvolio.android.hd.ui.ch.loader;

import android.content.Context;

import com.github.kevinsawicki.wishlist.AsyncLoader;

public abstract class DataPackageLoader<E> extends AsyncLoader<E> {

	private final E data;
	private Exception exception;

	public DataPackageLoader(Context context, E data) {
		super(context);
		this.data = data;
	}

	public abstract E loadData();

	@Override
	public E loadInBackground() {
        exception = null;
        E record = data;
        try {
            record = loadData();
        } catch (Exception e) {
            exception = e;
        }
        return record;
	}

	public Exception getException() {
		return exception;
	}

	public Exception clearException() {
		Exception tempException = exception;
		exception = null;

		return tempException;
	}
}
