/*
 * Base loader that runs loadData in the background and turns any Exception it throws into a stored
 * error. On failure it logs the exception and returns the fallback data given to the constructor.
 * The UI side reads the error after the load finishes, through getException or clearException.
 */
package com.fenvolio.android.hd.ui;

import android.content.Context;

import com.github.kevinsawicki.wishlist.AsyncLoader;

import roboguice.util.Ln;

public abstract class ThrowableLoader<D> extends AsyncLoader<D> {

	/**
	 * Fallback returned whenever loadData throws; it may be null, as TeacherActivity passes.
	 */
	private final D data;
	private Exception exception;

	public ThrowableLoader(Context context, D data) {
		super(context);

		this.data = data;
	}

	@Override
	public D loadInBackground() {
		// Reset at the start of every load so that an error from an earlier run is not reported
		// against this one.
		exception = null;
		try {
			return loadData();
		} catch (Exception e) {
			Ln.d(e, "Exception loading data");
			exception = e;
			return data;
		}
	}

	public Exception getException() {
		return exception;
	}

	/**
	 * Read-and-reset: a second call returns null until another load fails.
	 */
	public Exception clearException() {
		final Exception throwable = exception;
		exception = null;
		return throwable;
	}

	public abstract D loadData() throws Exception;
}
