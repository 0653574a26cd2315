/*
 * Home screen fragment: it shows two rows of three course thumbnails with titles, plus a teacher
 * carousel with dot indicators that advances by itself. A loader fetches a DataPackage, cached in
 * ChContent.HomeData, and onLoadFinished fills the titles, starts two threads that download
 * thumbnails, builds the pager and its dots, and starts a timer thread. Background threads never
 * touch views: they post messages to handler, which is bound to the looper of the thread that
 * constructs the fragment. View fields are looked up in onViewCreated and must be set before the
 * load finishes.
 */
package com.fenvolio.android.hd.ui.ch.fragment;

import android.accounts.AccountsException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolio.android.hd.BootstrapApplication;
import com.fenvolio.android.hd.BootstrapServiceProvider;
import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.ui.CarouselActivity;
import com.fenvolio.android.hd.ui.PublicCoursesActivity;
import com.fenvolio.android.hd.ui.PublicCoursesList;
import com.fenvolio.android.hd.ui.RecmendCoursesActivity;
import com.fenvolio.android.hd.ui.RecmendCoursesList;
import com.fenvolio.android.hd.ui.ch.constant.ChContent;
import com.fenvolio.android.hd.ui.ch.dateFormat.CoursesFormat;
import com.fenvolio.android.hd.ui.ch.dateFormat.DataPackage;
import com.fenvolio.android.hd.ui.ch.dateFormat.FamousTeacherFormat;
import com.fenvolio.android.hd.ui.ch.dateFormat.PromoteServlet;
import com.fenvolio.android.hd.ui.ch.loader.DataPackageLoader;
import com.github.kevinsawicki.wishlist.Toaster;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class HomepageFragment extends ChSuperFragment {


    private ViewPager pager;
    private ImgChangeThread changeImgThread;
    /**
     * Number of teacher pages, set in iniTeachViewPager and returned by the adapter's getCount.
     */
    private int size;
    /**
     * Each row has exactly three slots, and a slot index is the msg.arg1 that the download threads
     * send.
     */
    private ImageView[] publicCoursesView = new ImageView[3];
    private ImageView[] recmendCoursesView = new ImageView[3];
    private TextView[] publicCoursesTitle = new TextView[3];
    private TextView[] recmendCoursesTitle = new TextView[3];
    /**
     * Index of the dot now highlighted; changePointView clears this one before it marks the new
     * page.
     */
    int pointPositon = 0;
    /**
     * Synchronized because both download threads write to it at the same time; it maps image URL
     * to bitmap, and the bitmap may be null.
     */
    Map<String, Bitmap> imgHashMap = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    private List<CoursesFormat> publicCoursesList;
    private List<CoursesFormat> recmendCoursesList;

    /**
     * Slot index to course id, written from the download threads.
     */
    private HashMap<Integer, Integer> publicCoursesIdMap = new HashMap<Integer, Integer>();
    private HashMap<Integer, Integer> recmendCoursesIdMap = new HashMap<Integer, Integer>();

    @Inject
    protected BootstrapServiceProvider serviceProvider;

    View progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills serviceProvider through the inject adapter before any loader can use it.
        BootstrapApplication.getInstance().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With a null parent, the root view's layout params are not taken from the container.
        return inflater.inflate(R.layout.home_page, null);
    }


    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {


        super.onViewCreated(view, savedInstanceState);

        // onLoadFinished uses these fields, so they must be set before any load completes.
        pointLinear = (LinearLayout) view.findViewById(R.id.point_linear);
        recmendMore = (Button) view.findViewById(R.id.recmend_courses_bt);
        publicMore = (Button) view.findViewById(R.id.public_courses_bt);

        pager = (ViewPager) view.findViewById(R.id.teacher_pages);

        publicCoursesView[0] = (ImageView) view.findViewById(R.id.publiccourses_1);
        publicCoursesView[1] = (ImageView) view.findViewById(R.id.publiccourses_2);
        publicCoursesView[2] = (ImageView) view.findViewById(R.id.publiccourses_3);
        recmendCoursesView[0] = (ImageView) view.findViewById(R.id.recmendcourses_1);
        recmendCoursesView[1] = (ImageView) view.findViewById(R.id.recmendcourses_2);
        recmendCoursesView[2] = (ImageView) view.findViewById(R.id.recmendcourses_3);

        publicCoursesTitle[0] = (TextView) view.findViewById(R.id.publiccourses_title_1);
        publicCoursesTitle[1] = (TextView) view.findViewById(R.id.publiccourses_title_2);
        publicCoursesTitle[2] = (TextView) view.findViewById(R.id.publiccourses_title_3);
        recmendCoursesTitle[0] = (TextView) view.findViewById(R.id.recmendcourses_title_1);
        recmendCoursesTitle[1] = (TextView) view.findViewById(R.id.recmendcourses_title_2);
        recmendCoursesTitle[2] = (TextView) view.findViewById(R.id.recmendcourses_title_3);

        // Shown or hidden by setBarShown.
        progressBar = view.findViewById(R.id.homepage_loading);
    }

    /** Stops the pager's timer with the fragment. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The thread is null if no data has been shown yet. Clearing the flag ends the loop at its
        // next check, so one more advance message can still arrive after the current sleep.
        if (changeImgThread != null) {
            changeImgThread.run = false;
        }
    }


    /**
     * For the two image codes, arg1 carries the slot index (0–2) and obj carries the downloaded
     * Bitmap.
     */
    static final int CHANGE_TEACHER_IMG = 102;
    static final int PUT_PUBLIC_COURSES_IMG = 103;
    static final int PUT_RECMEND_COURSES_IMG = 105;

    public Handler handler = new Handler() {
        boolean isRight = true;

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case CHANGE_TEACHER_IMG:
                    // Wraps around at the end: with 4 pages, item 3 goes to 0; any other item
                    // moves forward by one.
                    if (pager.getCurrentItem() == pager.getAdapter().getCount() - 1) {
                        pager.setCurrentItem(0);
                    } else {
                        pager.setCurrentItem(pager.getCurrentItem() + 1);
                    }

                    break;

                case PUT_PUBLIC_COURSES_IMG:
                    // A slot gets its click listener only when its image arrives, so a thumbnail
                    // can't be tapped before that.
                    publicCoursesView[msg.arg1].setBackgroundColor(Color.WHITE);
                    publicCoursesView[msg.arg1].setBackgroundDrawable(new BitmapDrawable((Bitmap) msg.obj));
                    setViewListener(publicCoursesView[msg.arg1], publicCoursesList.get(msg.arg1));
                    break;

                case PUT_RECMEND_COURSES_IMG:
                    recmendCoursesView[msg.arg1].setBackgroundColor(Color.WHITE);
                    recmendCoursesView[msg.arg1].setBackgroundDrawable(new BitmapDrawable((Bitmap) msg.obj));
                    // Recommended slots open RecmendCoursesActivity; public slots go through
                    // setViewListener and open PublicCoursesActivity.
                    setCoursesListener(recmendCoursesView[msg.arg1], recmendCoursesList.get(msg.arg1));
                    break;

            }
        }
    };

    @Override
    protected int getErrorMessage(Exception exception) {
        return R.string.error_loading_homepage;
    }

    @Override
    public boolean isLogin() {

        // Stays false if there is no provider or if getting the service throws.
        boolean isLogin = false;

        if (serviceProvider == null) {
        } else {
            try {
                isLogin = serviceProvider.getService(getActivity()).isLogin();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (AccountsException e) {
                e.printStackTrace();
            }
        }
        return isLogin;
    }

    @Override
    public Loader<DataPackage> onCreateLoader(int id, Bundle bundle) {


        // Null is passed as the loader's initial data.
        final DataPackage localdataPackage = null;
        return new DataPackageLoader<DataPackage>(getActivity(), localdataPackage) {

            public DataPackage loadData() {

                DataPackage dp = localdataPackage;

                try {

                    if (serviceProvider == null) {
                        System.out.println("serviceProvider is null");
                    }

                    // If the static cache already holds a package, no request is made; otherwise
                    // the fetched result is stored there for later loads.
                    dp = ChContent.HomeData;
                    if (dp == null) {
                        dp = serviceProvider.getService(getActivity()).getHomePage();
                        ChContent.HomeData = dp;
                    }

                } catch (final Exception e) {

                    // Any failure, including a null serviceProvider, is caught, and dp is returned
                    // as null.
                    System.out.println("HomePage " + e.toString());
                    Toaster.showLong(getActivity(), "载入信息失败！请选择较流畅的网络");

                }

                return dp;
            }

        };
    }

    @Override
    public void onLoadFinished(Loader<DataPackage> loader, DataPackage data) {

        // Clears the superclass refresh flag and hides the spinner before anything else, whatever
        // the result.
        isRefresh = false;

        setBarShown(false);

        // Old dots are removed first, so repeated loads don't stack extra indicators.
        pointLinear.removeAllViews();

        final Exception exception = getException(loader);

        // An exception recorded on the loader comes before the data; null data with no exception
        // leaves the views unchanged.
        if (exception != null) {
            showError(getErrorMessage(exception));
        } else if (data != null) {

            final PromoteServlet promoteServlet = data.getPromoteServlet();

            if (promoteServlet != null) {

                iniCourseView(promoteServlet);

                iniTeachViewPager(promoteServlet);

                // The "more" buttons pass the whole list; the Serializable cast needs the list's
                // runtime class to be Serializable.
                recmendMore.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // 把序列化了的javabean对象付给bundle对象
                        bundle.putSerializable("courses", (java.io.Serializable) promoteServlet.getRecmendCourses());
                        // 把bundle对象付给intent对象
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(), RecmendCoursesList.class);
                        // After the new screen starts, the host is cast to CarouselActivity and
                        // asked to finish, so it must be that activity.
                        startActivity(intent);

                        ((CarouselActivity) getActivity()).thisFinish();
                    }
                });

                publicMore.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // 把序列化了的javabean对象付给bundle对象
                        bundle.putSerializable("courses", (java.io.Serializable) promoteServlet.getPublicCourses());
                        // 把bundle对象付给intent对象
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(), PublicCoursesList.class);
                        startActivity(intent);

                        ((CarouselActivity) getActivity()).thisFinish();
                    }
                });

            }
        }
    }

    private void iniCourseView(PromoteServlet promoteServlet) {

        // Kept in fields so the handler can find the course for each slot index.
        publicCoursesList = promoteServlet.getPublicCourses();
        recmendCoursesList = promoteServlet.getRecmendCourses();

        // Each list must hold at least three courses; a shorter one throws
        // IndexOutOfBoundsException here.
        for (int i = 0; i < 3; i++) {

            publicCoursesTitle[i].setText(publicCoursesList.get(i).getcName());
            recmendCoursesTitle[i].setText(recmendCoursesList.get(i).getcName());
        }

        // The two download threads run at the same time, and each posts three messages in slot
        // order.
        new GetPublicCoursesImgThread(publicCoursesList, PUT_PUBLIC_COURSES_IMG).start();

        new GetRecmendCoursesImgThread(recmendCoursesList, PUT_RECMEND_COURSES_IMG).start();
    }

    private void iniTeachViewPager(PromoteServlet promoteServlet) {

        final List<FamousTeacherFormat> famousTeacher;

        famousTeacher = promoteServlet.getFamousTeacher();

        // The count is read once; getCount returns this field, so the adapter reflects the list
        // size at this point.
        size = famousTeacher.size();

        pager.setAdapter(new FragmentPagerAdapter(getFragmentManager()) {

            @Override
            public Fragment getItem(int position) {

                // Pages are built on demand, one TeachFragment per teacher at the same position.
                TeachFragment teachFragment = new TeachFragment(famousTeacher.get(position));
                teachFragment.setArguments(new Bundle());
                return teachFragment;
            }

            @Override
            public int getCount() {

                return size;
            }
        });

        pager.setCurrentItem(0);

        // The offscreen limit equals the page count, so once created, every teacher page stays
        // alive.
        pager.setOffscreenPageLimit(size);


        pointPositon = 0;
        // One dot per page, with the first one highlighted to match setCurrentItem(0) and
        // pointPositon 0.
        for (int i = 0; i < size; i++) {
            ImageView pointView = new ImageView(getActivity());
            if (i == 0) {
                pointView.setBackgroundResource(R.drawable.feature_point_cur);
            } else {
                pointView.setBackgroundResource(R.drawable.feature_point);
            }
            pointLinear.addView(pointView);
        }


        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // Both timer advances and user swipes arrive here.
                changePointView();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });


        // Stops any earlier timer before starting a new one, so reloads don't pile up timer
        // threads.
        if (changeImgThread != null) {

            changeImgThread.run = false;
            changeImgThread = null;
        }

        changeImgThread = new ImgChangeThread();

        changeImgThread.start();
    }


    public void changePointView() {
        // Example: dot 0 is marked and the pager moves to 2, so child 0 is reset, child 2 is
        // marked and pointPositon becomes 2. The null check skips the update if there is no dot
        // for either index.
        int cur = pager.getCurrentItem();
        View view = pointLinear.getChildAt(pointPositon);
        View curView = pointLinear.getChildAt(cur);
        if (view != null && curView != null) {
            view.setBackgroundResource(R.drawable.feature_point);
            curView.setBackgroundResource(R.drawable.feature_point_cur);
            pointPositon = cur;
        }
    }


    class ImgChangeThread extends Thread {

        /**
         * Cleared by onDestroy and iniTeachViewPager; the loop checks it once per 5-second cycle.
         */
        public boolean run = true;

        @Override
        public void run() {
            while (run) {

                try {
                    // An interrupt is only logged, and the loop still sends the message and goes
                    // on.
                    sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Posted from this thread; the page change itself runs on the handler's thread.
                handler.sendEmptyMessage(CHANGE_TEACHER_IMG);
            }
        }
    }


    private void setCoursesListener(ImageView imageView, final CoursesFormat recmendCoursesFormat) {
        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                //把序列化了的javabean对象付给bundle对象
                bundle.putSerializable("courses", recmendCoursesFormat);
                //把bundle对象付给intent对象
                intent.putExtras(bundle);
                // Opens the detail screen for one recommended course, passing the course as the
                // "courses" extra.
                intent.setClass(getActivity(), RecmendCoursesActivity.class);
                startActivity(intent);
                ((CarouselActivity) getActivity()).thisFinish();
            }
        });

    }

    private void setViewListener(ImageView imageView, final CoursesFormat publicCoursesFormat) {

        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                //把序列化了的javabean对象付给bundle对象
                bundle.putSerializable("courses", publicCoursesFormat);
                //把bundle对象付给intent对象
                intent.putExtras(bundle);
                // Same flow as setCoursesListener, but opens PublicCoursesActivity.
                intent.setClass(getActivity(), PublicCoursesActivity.class);
                startActivity(intent);
                ((CarouselActivity) getActivity()).thisFinish();
            }
        });
    }


    /**
     * Blocking network call, used only from the download threads. It returns null if the URL is
     * malformed or an IOException occurs, and BitmapFactory also returns null when the bytes
     * aren't an image.
     */
    public Bitmap returnBitMap(String url) {

        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (myFileUrl == null) {
            return null;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    LinearLayout pointLinear;

    Button publicMore;
    Button recmendMore;

    @Override
    public HomepageFragment setBarShown(boolean shown) {
        // show and hide come from the superclass.
        if (shown)
            show(progressBar);
        else
            hide(progressBar);
        return this;
    }

    class GetRecmendCoursesImgThread extends Thread {

        int what;
        List<CoursesFormat> recmendCoursesList;

        public GetRecmendCoursesImgThread(List<CoursesFormat> recmendCoursesList, int what) {

            this.recmendCoursesList = recmendCoursesList;
            this.what = what;
        }

        @Override
        public void run() {
            // Reads exactly three entries, in the same order as the title loop in iniCourseView.
            for (int i = 0; i < 3; i++) {

                String imgUrl = recmendCoursesList.get(i).getLittleIcon();

                Bitmap bitmap = returnBitMap(imgUrl);

                android.os.Message msg = android.os.Message.obtain();
                msg.what = what;
                msg.obj = bitmap;
                msg.arg1 = i;
                // The id is stored before the message is posted, so the map already holds slot i
                // when the handler receives it.
                recmendCoursesIdMap.put(i, recmendCoursesList.get(i).getcId());
                handler.sendMessage(msg);
                // The result is cached by URL after posting, including null results.
                imgHashMap.put(imgUrl, bitmap);
            }
        }

    }

    class GetPublicCoursesImgThread extends Thread {

        int what;
        List<CoursesFormat> publicCoursesList;

        public GetPublicCoursesImgThread(List<CoursesFormat> publicCoursesList, int what) {
            this.publicCoursesList = publicCoursesList;
            this.what = what;
        }

        @Override
        public void run() {
            // Same flow as the recommended thread: fetch, record the id, post the slot message,
            // then cache.
            for (int i = 0; i < 3; i++) {

                String imgUrl = publicCoursesList.get(i).getLittleIcon();

                Bitmap bitmap = returnBitMap(imgUrl);

                android.os.Message msg = android.os.Message.obtain();
                msg.what = what;
                msg.obj = bitmap;
                msg.arg1 = i;
                publicCoursesIdMap.put(i, publicCoursesList.get(i).getcId());
                handler.sendMessage(msg);
                imgHashMap.put(imgUrl, bitmap);
            }
        }

    }

}
