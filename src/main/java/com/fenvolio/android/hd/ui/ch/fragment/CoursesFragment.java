/*
 * Shows a list of courses on a ChSuperFragment page, where each row opens CoursesActivity for the
 * chosen course. The course page comes from a DataPackageLoader that reuses ChContent.CoursesData
 * as a process-wide cache. onLoadFinished keeps the courses in tempTaskListArray, and the local
 * filters (getIsBuy, seachByType, seachCoursesSum) read from that list. Server keyword searches
 * run on a plain thread and post their result to handler, which updates the list on its looper
 * thread. serviceProvider must be injected in onCreate before loading or login checks, and the
 * views from onViewCreated must exist before any filter or handler touches the list.
 */
package com.fenvolio.android.hd.ui.ch.fragment;

import android.accounts.AccountsException;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.fenvolio.android.hd.BootstrapApplication;
import com.fenvolio.android.hd.BootstrapServiceProvider;
import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.ui.CarouselActivity;
import com.fenvolio.android.hd.ui.CoursesActivity;
import com.fenvolio.android.hd.ui.ch.adapter.SubjectAdapter;
import com.fenvolio.android.hd.ui.ch.constant.ChContent;
import com.fenvolio.android.hd.ui.ch.dateFormat.CoursesFormat;
import com.fenvolio.android.hd.ui.ch.dateFormat.DataPackage;
import com.fenvolio.android.hd.ui.ch.dateFormat.HDCourseServlet;
import com.fenvolio.android.hd.ui.ch.dialog.CustomDialog;
import com.fenvolio.android.hd.ui.ch.loader.DataPackageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CoursesFragment extends ChSuperFragment {

    ListView listView;
    ProgressBar progressBar;
    ImageView notLoginImg;
    /**
     * Full course list from the last load that returned courses; filters only read it, so each
     * filter starts from the full list rather than from the previous filter's result.
     */
    List<CoursesFormat> tempTaskListArray;
    String keywork;
    /**
     * Alert built once in onViewCreated and reused by seachCoursesSum whenever a search finds
     * nothing.
     */
    Dialog dialog;
    @Inject
    protected BootstrapServiceProvider serviceProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills serviceProvider from the application's object graph; until this runs, isLogin
        // returns false and loadData skips the fetch.
        BootstrapApplication.getInstance().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root view gets no layout params from the container.
        return inflater.inflate(R.layout.courses_page, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.courses_list);
        // The list starts hidden; isLoginView makes it visible only for a logged-in user once the
        // loader is created.
        listView.setVisibility(View.GONE);
        // A transparent colour (0) as the selector removes the row press highlight.
        listView.setSelector(new ColorDrawable(0));
        notLoginImg = (ImageView) view.findViewById(R.id.courses_not_img);
        progressBar = (ProgressBar) view.findViewById(R.id.coursespage_loading);
        dialog = new CustomDialog.Builder(getActivity())
                .setTitle("")
                .setMessage("未找到相符专题")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create();
    }

    /**
     * 显示课程包记录
     */
    public void searchByKeyword(final String keyword) {

        // The network call runs off the main thread; its outcome reaches handler as message 0 for
        // no results (failed call, null list or empty list) or message 1 with the HDCourseServlet
        // in obj.
        new Thread() {
            public void run() {
                DataPackage dataPackage = null;
                try {
                    // IOException and AccountsException are printed and leave dataPackage null, so
                    // a failed call shows the same alert as an empty result.
                    dataPackage = serviceProvider.getService(getActivity()).getCoursesByKeyword(keyword);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (AccountsException e) {
                    e.printStackTrace();
                }
                if (dataPackage == null) {
                    handler.sendEmptyMessage(0);
                } else {
                    HDCourseServlet hdCourseServlet = dataPackage.getHdCourseServlet();
                    if (hdCourseServlet.getCourses() == null) {
                        handler.sendEmptyMessage(0);
                    } else if (hdCourseServlet.getCourses().size() == 0) {
                        handler.sendEmptyMessage(0);
                    } else {
                        System.out.println("hdCourseServlet " + hdCourseServlet.getCourses().get(0).getTeacher());
                        // Message.obtain takes a message from the pool; what 1 tells handler that
                        // obj holds the course data.
                        Message msg = Message.obtain();
                        msg.obj = hdCourseServlet;
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }

            }
        }.start();
    }

    /**
     * A Handler built with no Looper argument binds to the looper of the thread that creates the
     * fragment, so handleMessage runs there and may update views.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    ChContent.showAlertDialog(getActivity(), "未找到相符专题");
                    break;
                // Search results replace the adapter but not tempTaskListArray, so later local
                // filters still work on the loaded page rather than the search hits.
                case 1:
                    final HDCourseServlet hdCourseServlet = (HDCourseServlet) msg.obj;
                    listView.setAdapter(new SubjectAdapter(getActivity(), hdCourseServlet.getCourses()));
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            // The clicked course is passed as a Serializable extra under
                            // "courses"; position indexes the same list that backs the adapter.
                            bundle.putSerializable("courses", hdCourseServlet.getCourses().get(position));
                            intent.putExtras(bundle);
                            intent.setClass(getActivity(), CoursesActivity.class);
                            startActivity(intent);
                            ((CarouselActivity) getActivity()).thisFinish();
                        }
                    });
            }

        }
    };

    @Override
    protected int getErrorMessage(Exception exception) {
        // Every exception maps to the same error string resource.
        return R.string.error_loading_coursespage;
    }


    /**
     * Sets the login view and shows the progress bar before loading. loadData returns
     * ChContent.CoursesData when it is set, so the page is fetched only while that cache is empty.
     * Exceptions are printed and handed on, so onLoadFinished shows the error.
     */
    @Override
    public Loader<DataPackage> onCreateLoader(int i, Bundle bundle) {
        isLoginView();
        setBarShown(true);
        return new DataPackageLoader<DataPackage>(getActivity(), null) {
            @Override
            public DataPackage loadData() {
                DataPackage courseData = null;
                try {
                    // Without an injected provider the method returns null, which onLoadFinished
                    // treats as nothing to show.
                    if (serviceProvider == null) {
                        System.out.println("serviceProvider is null");
                    } else if ((courseData = ChContent.CoursesData) == null) {
                        courseData = serviceProvider.getService(getActivity()).getCoursesPage();
                        ChContent.CoursesData = courseData;
                    }
                } catch (Exception e) {
                    System.out.println("Courses " + e.toString());
                    throw new RuntimeException(e);
                }
                return courseData;
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<DataPackage> dataPackageLoader, DataPackage dataPackage) {
        // The bar is hidden before the login check, so it also disappears for logged-out users and
        // on errors.
        setBarShown(false);
        if (isLogin()) {
            // An error recorded for this loader takes precedence over any data it returned.
            Exception exception = getException(dataPackageLoader);
            if (exception != null) {
                showError(getErrorMessage(exception));
            } else if (dataPackage != null) {
                HDCourseServlet hdCourseServlet = dataPackage.getHdCourseServlet();
                // A null or empty course list leaves both the adapter and tempTaskListArray as
                // they were.
                if (hdCourseServlet.getCourses() != null && hdCourseServlet.getCourses().size() != 0) {
                    tempTaskListArray = hdCourseServlet.getCourses();
                    listView.setAdapter(new SubjectAdapter(getActivity(), tempTaskListArray));
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("courses", tempTaskListArray.get(position));
                            intent.putExtras(bundle);
                            intent.setClass(getActivity(), CoursesActivity.class);
                            startActivity(intent);
                            ((CarouselActivity) getActivity()).thisFinish();
                        }
                    });
                }
            }
        }

    }

    /**
     * 获取是否已购
     */
    public void getIsBuy() {
        // Keeps only courses whose isbuy flag is 1. With flags 1, 0, 1 the list shows the first
        // and third course. Needs tempTaskListArray from an earlier successful load.
        ArrayList<CoursesFormat> isBuyListArray = new ArrayList<CoursesFormat>();
        for (int i = 0; i < tempTaskListArray.size(); i++) {
            CoursesFormat coursesFormat = tempTaskListArray.get(i);
            if (coursesFormat.getIsbuy() == 1) {
                isBuyListArray.add(coursesFormat);
            }
        }
        // When nothing is bought, the alert is shown and the list is still set to the empty
        // adapter below, so no rows remain visible.
        if (isBuyListArray.size() == 0) {
            ChContent.showAlertDialog(getActivity(), "未找到已购专题！请刷新课程页并重试！如果已购专题为推荐课，请在推荐课列表中选择");
        }
        listView.setAdapter(new SubjectAdapter(getActivity(), isBuyListArray));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("courses", isBuyListArray.get(position));
                intent.putExtras(bundle);
                intent.setClass(getActivity(), CoursesActivity.class);
                startActivity(intent);
                ((CarouselActivity) getActivity()).thisFinish();
            }
        });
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
     * Shows exactly one of the list and the not-logged-in image, depending on isLogin.
     */
    public ChSuperFragment isLoginView() {
        if (isLogin()) {
            show(listView).hide(notLoginImg);
        } else {
            show(notLoginImg).hide(listView);
        }
        return this;
    }

    @Override
    public boolean isLogin() {
        boolean loggedIn = false;
        // With no provider the result stays false without calling the service; IOException and
        // AccountsException are printed and also give false.
        if (serviceProvider == null) {
        } else {
            try {
                loggedIn = serviceProvider.getService(getActivity()).isLogin();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (AccountsException e) {
                e.printStackTrace();
            }
        }
        return loggedIn;
    }

    /**
     * Matches the keyword as a case-sensitive substring of getsName only; an empty keyword matches
     * every course. Reads tempTaskListArray, so a page must have loaded first.
     */
    public void seachByType(String keyword) {
        List<CoursesFormat> coursesFormatList = new ArrayList<CoursesFormat>();
        for (int i = 0; i < tempTaskListArray.size(); i++) {
            CoursesFormat c = tempTaskListArray.get(i);
            if (c.getsName().contains(keyword)) {
                coursesFormatList.add(c);
            }
        }
        if (coursesFormatList.size() != 0) {
            updateList(coursesFormatList);
        } else {
            ChContent.showAlertDialog(getActivity(), "未找到相符专题");
        }
    }

    public void seachCoursesSum(String keyword) {
        List<CoursesFormat> coursesFormatList = new ArrayList<CoursesFormat>();
        // With no loaded courses there is nothing to search, so the no-match dialog is shown
        // straight away and the page is not switched.
        if (tempTaskListArray == null || tempTaskListArray.size() == 0) {
            dialog.hide();
            dialog.show();
        } else {
            for (int i = 0; i < tempTaskListArray.size(); i++) {
                CoursesFormat c = tempTaskListArray.get(i);
                // A course matches when its course name, subject name or teacher contains the
                // keyword as a substring.
                if (c.getcName().contains(keyword) || c.getsName().contains(keyword) || c.getTeacher().contains(keyword)) {
                    coursesFormatList.add(c);
                }
            }
            // On a match the list shows only the hits. Otherwise the dialog appears. In both cases
            // the carousel is then moved to page 1.
            if (coursesFormatList.size() != 0) {
                updateList(coursesFormatList);
            } else {
                dialog.hide();
                dialog.show();
            }
            ((CarouselActivity) getActivity()).setCurrentItem(1);
        }

    }

    /**
     * The final parameter lets the click listener index the same list that the new adapter
     * displays.
     */
    public void updateList(final List<CoursesFormat> coursesFormatList) {
        listView.setAdapter(new SubjectAdapter(getActivity(), coursesFormatList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("courses", coursesFormatList.get(position));
                intent.putExtras(bundle);
                intent.setClass(getActivity(), CoursesActivity.class);
                startActivity(intent);
                ((CarouselActivity) getActivity()).thisFinish();
            }
        });
    }
}
