/*
 * Shows the logged-in user's bookmarked courses in a grid, or an image when nobody is logged in.
 * onCreateLoader first chooses the visible view and shows the progress bar. The loader then
 * returns the cached ChContent.CollectData, or fetches and caches it, and onLoadFinished hides the
 * bar and fills the grid. A tapped course goes as a Serializable under "courses" to
 * CoursesActivity, and the home screen is finished.
 */
package com.fenvolio.android.hd.ui.ch.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.fenvolio.android.hd.BootstrapApplication;
import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.ui.CarouselActivity;
import com.fenvolio.android.hd.ui.CoursesActivity;
import com.fenvolio.android.hd.ui.ch.adapter.CollectAdapter;
import com.fenvolio.android.hd.ui.ch.constant.ChContent;
import com.fenvolio.android.hd.ui.ch.dateFormat.CollectFormat;
import com.fenvolio.android.hd.ui.ch.dateFormat.CoursesFormat;
import com.fenvolio.android.hd.ui.ch.dateFormat.DataPackage;
import com.fenvolio.android.hd.ui.ch.loader.DataPackageLoader;

import java.util.List;

/**
 * Collect tab of the home screen: the user's bookmarked courses in a grid, or the not-logged-in
 * image. The page is cached in ChContent.CollectData and a tap opens CoursesActivity.
 */
public class CollectFragment extends ChSuperFragment {

    /**
     * Visible only after isLoginView has chosen it over the image.
     */
    GridView gridView;
    ProgressBar progressBar;
    ImageView notLoginImg;
    /**
     * The list the current adapter shows; the click listener reads it by position, so it must
     * change only together with the adapter.
     */
    List<CoursesFormat> collectList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills serviceProvider before the loader uses it.
        BootstrapApplication.getInstance().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.collect_page, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridView = (GridView) view.findViewById(R.id.collect_grid);
        // Stays hidden until isLoginView chooses between the grid and the not-logged-in image.
        gridView.setVisibility(View.GONE);
        // A transparent selector, so a tapped cell shows no highlight.
        gridView.setSelector(new ColorDrawable(0));
        notLoginImg = (ImageView) view.findViewById(R.id.collect_not_img);
        progressBar = (ProgressBar) view.findViewById(R.id.collect_loading);
    }

    @Override
    protected int getErrorMessage(Exception exception) {
        return R.string.error_loading_coursespage;
    }

    /**
     * Sets the login view and shows the progress bar before loading. The bookmarks are fetched
     * only while ChContent.CollectData is empty.
     */
    @Override
    public Loader<DataPackage> onCreateLoader(int i, Bundle bundle) {
        // Runs on the UI thread before the load, so the visible view reflects the login state at
        // the start of the load.
        isLoginView();
        setBarShown(true);
        return new DataPackageLoader<DataPackage>(getActivity(), null) {
            @Override
            public DataPackage loadData() {
                DataPackage collectData = null;
                try {
                    // Without injection the load returns null, and onLoadFinished leaves the grid
                    // as it was.
                    if (serviceProvider == null) {
                        System.out.println("serviceProvider is null");
                    } else if ((collectData = ChContent.CollectData) == null) {
                        collectData = serviceProvider.getService(getActivity()).getCollect();
                        ChContent.CollectData = collectData;
                    }
                } catch (Exception e) {
                    System.out.println("Collect " + e.toString());
                    // Rethrown unchecked, so the loader sees the failure instead of a null page.
                    throw new RuntimeException(e);
                }
                return collectData;
            }
        };
    }

    /**
     * Hides the progress bar; when logged in, shows the bookmarked courses the answer holds (an
     * empty answer empties the grid).
     */
    @Override
    public void onLoadFinished(Loader<DataPackage> dataPackageLoader, DataPackage dataPackage) {
        // The bar is hidden whatever the outcome, including when the user is logged out.
        setBarShown(false);
        // Login is checked again because it may have changed during the load; when logged out,
        // nothing is shown, not even an error.
        if (isLogin()) {
            Exception exception = getException(dataPackageLoader);
            if (exception != null) {
                showError(getErrorMessage(exception));
            } else if (dataPackage != null) {
                CollectFormat collectFormat = dataPackage.getCollectFormat();
                // A null course list keeps the grid's previous adapter and listener.
                if (collectFormat != null && collectFormat.getCourses() != null) {
                    collectList = collectFormat.getCourses();
                    gridView.setAdapter(new CollectAdapter(getActivity(), collectList));
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            // The course goes through the bundle as a Serializable under
                            // "courses", which CoursesActivity reads by that key.
                            bundle.putSerializable("courses", collectList.get(position));
                            intent.putExtras(bundle);
                            intent.setClass(getActivity(), CoursesActivity.class);
                            // The new screen starts first and the home screen is then finished, so
                            // leaving CoursesActivity needs a fresh start of CarouselActivity, as
                            // ChContent.goBack does.
                            startActivity(intent);
                            ((CarouselActivity) getActivity()).thisFinish();
                        }
                    });
                }
            }
        }
    }

    @Override
    public ChSuperFragment setBarShown(boolean shown) {
        if (shown) {
            show(progressBar);
        } else {
            hide(progressBar);
        }
        return this;
    }

    /**
     * Shows exactly one of the grid and the not-logged-in image.
     */
    public ChSuperFragment isLoginView() {
        if (isLogin()) {
            show(gridView).hide(notLoginImg);
        } else {
            show(notLoginImg).hide(gridView);
        }
        return this;
    }
}
