/*
 * Base for the home screen tabs; each tab is its own LoaderCallbacks with loader id 0. The loader
 * starts in onActivityCreated and restarts in forceRefresh, which also sets isRefresh. Subclasses
 * build the loader, show the results, control their progress bar and read a load's error through
 * getException. Login state and logout go through the injected serviceProvider, which the subclass
 * must inject before its loader runs.
 */
package com.fenvolio.android.hd.ui.ch.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.View;

import com.fenvolio.android.hd.BootstrapServiceProvider;
import com.fenvolio.android.hd.ui.CarouselActivity;
import com.fenvolio.android.hd.ui.ch.dateFormat.DataPackage;
import com.fenvolio.android.hd.ui.ch.loader.DataPackageLoader;
import com.github.kevinsawicki.wishlist.Toaster;

import javax.inject.Inject;

/**
 * A tab of the home screen: loads its DataPackage through a loader once its activity is created,
 * and reloads it on forceRefresh.
 */
public abstract class ChSuperFragment extends Fragment implements LoaderCallbacks<DataPackage> {

    /** True while a reload asked for by forceRefresh is under way. */
    protected boolean isRefresh = false;

    @Inject
    protected BootstrapServiceProvider serviceProvider;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reuses an existing loader with id 0, for example after a configuration
        // change, instead of starting a new load.
        getLoaderManager().initLoader(0, null, this);
    }

    /** Reloads the tab; before the fragment is attached there is nothing to reload yet. */
    public void forceRefresh() {
        if (getActivity() == null) {
            return;
        }
        isRefresh = true;
        // restartLoader drops the current loader and calls onCreateLoader again, so the subclass's
        // pre-load view setup runs again too.
        getLoaderManager().restartLoader(0, null, this);
    }

    /** Ends the session and reloads every tab of the home screen. */
    public void logout() {
        try {
            // A failure is only printed, so the tabs are reloaded even when the logout did not
            // reach the service.
            serviceProvider.getService(getActivity()).logout();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((CarouselActivity) getActivity()).forceRefresh();
    }

    /** False when logged out, and when the service can't be had. */
    public boolean isLogin() {
        try {
            // serviceProvider is null until injection; that case, and any exception from the
            // service, count as logged out.
            return serviceProvider != null && serviceProvider.getService(getActivity()).isLogin();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public abstract ChSuperFragment setBarShown(boolean shown);

    protected abstract int getErrorMessage(Exception exception);

    protected void showError(int message) {
        Toaster.showLong(getActivity(), message);
    }

    protected Exception getException(Loader<DataPackage> loader) {
        if (loader instanceof DataPackageLoader) {
            // Only a DataPackageLoader carries an error; any other loader gives null, which
            // callers treat as no error.
            return ((DataPackageLoader<DataPackage>) loader).clearException();
        }
        return null;
    }

    /**
     * show and hide return this so calls chain, as in show(a).hide(b).
     */
    public ChSuperFragment show(View view) {
        view.setVisibility(View.VISIBLE);
        return this;
    }

    public ChSuperFragment hide(View view) {
        view.setVisibility(View.GONE);
        return this;
    }

    /**
     * Left empty; the last results stay in the views until the next load replaces them.
     */
    @Override
    public void onLoaderReset(Loader<DataPackage> loader) {
    }
}
