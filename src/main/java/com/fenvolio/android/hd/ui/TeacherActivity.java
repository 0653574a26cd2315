/*
 * Shows one teacher's profile and the courses that teacher offers. Name, description, photo URL
 * and teacher id all arrive as intent extras. The photo is downloaded on an ImgThread and passed
 * to the UI thread through the handler. The course list comes from loader 0, which calls the
 * injected service's getCoursesByTeacher(id). onLoadFinished then shows an error toast, an
 * empty-state message or a clickable list that opens CoursesActivity. Application injection has to
 * happen before initLoader, because loadData reads serviceProvider.
 */
package com.fenvolio.android.hd.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.fenvolio.android.hd.BootstrapApplication;
import com.fenvolio.android.hd.BootstrapServiceProvider;
import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.ui.ch.adapter.SubjectAdapter;
import com.fenvolio.android.hd.ui.ch.dateFormat.CoursesFormat;
import com.fenvolio.android.hd.ui.ch.dateFormat.DataPackage;
import com.fenvolio.android.hd.ui.ch.dateFormat.HDCourseServlet;
import com.fenvolio.android.hd.ui.ch.loader.DataPackageLoader;
import com.github.kevinsawicki.wishlist.Toaster;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.inject.Inject;

public class TeacherActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks<DataPackage> {

    @InjectView(R.id.teacher_list) ListView listView;
    @InjectView(R.id.teacher_tv_about_teacher) TextView coursesTvAboutTeacher;
    @InjectView(R.id.teacher_tv_about_coursesnumber) TextView coursesTvAboutCoursesnumber;
    @InjectView(R.id.teacher_tv_about_note) TextView coursesTvAboutNote;
    @InjectView(R.id.teacher_tv_teacher_about) TextView coursesTvTeacherAbout;
    ProgressBar progressBar;
    TextView emptyView;
    HDCourseServlet hdCourseServlet;
    List<CoursesFormat> tempTaskListArray;
    ImageView title;
    String id;
    String url;
    String name;
    String about;
    @Inject protected BootstrapServiceProvider serviceProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills serviceProvider through the application's object graph; it must precede
        // initLoader, whose background load dereferences it.
        BootstrapApplication.getInstance().inject(this);
        setContentView(R.layout.teacher_about);
        Intent intent=getIntent();
        // id selects the teacher's courses for the loader, and url is the address of the photo
        // ImgThread downloads.
        id=getIntent().getStringExtra("id");
        url=intent.getStringExtra("url");
        name=intent.getStringExtra("name");
        about=intent.getStringExtra("about");
        coursesTvAboutTeacher=(TextView)findViewById(R.id.teacher_tv_about_teacher);
        coursesTvAboutTeacher.setText("教师姓名："+name);
        coursesTvTeacherAbout=(TextView)findViewById(R.id.teacher_tv_teacher_about);
        coursesTvTeacherAbout.setText(about);
        listView=(ListView)findViewById(R.id.teacher_list);
        progressBar = (ProgressBar) findViewById(R.id.courses_loading);
        title = (ImageView)findViewById(R.id.teacher_title);
        emptyView = (TextView)findViewById(R.id.empty);
        // The photo download runs alongside the course load; the two finish in either order and
        // touch different views.
        new ImgThread(url).start();
        // Loader id 0 with no arguments; onCreateLoader ignores both and builds its query from the
        // id field.
        getSupportLoaderManager().initLoader(0, null, TeacherActivity.this);
    }
    /**
     * Blocking download that returns null when the URL is malformed, the connection fails or
     * BitmapFactory cannot decode the stream; only ImgThread calls it, off the UI thread.
     */
    public Bitmap returnBitMap(String url){
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (myFileUrl == null) {
            return bitmap;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl
                    .openConnection();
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
    class ImgThread extends Thread{
        String urlStr;
        public  ImgThread(String urlStr){
            this.urlStr=urlStr;
        }
        public void run () {
            Bitmap bitmap = returnBitMap(urlStr);
            Message msg = Message.obtain();
            msg.obj = bitmap;
            // The bitmap, null included, crosses to the UI thread in msg.obj, because views can
            // only be changed on the thread that created them.
            handler.sendMessage(msg);
        }
    }
    /**
     * Created as a field while the activity is built on the main thread, so its messages are
     * handled on the main looper.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // The black background is set even when the download failed and the bitmap is null.
            title.setBackgroundColor(Color.BLACK);
            title.setImageBitmap((Bitmap)msg.obj);
        }
    };

    public Loader<DataPackage> onCreateLoader(int i, Bundle bundle) {
        // Any exception from the service is logged and rethrown inside a RuntimeException;
        // onLoadFinished later collects it through getException.
        return new DataPackageLoader<DataPackage>(this, null) {
            @Override
            public DataPackage loadData() {
                DataPackage dataPackage = null;
                try {
                    if(serviceProvider==null){
                        System.out.println("serviceProvider is null");
                    }
                    dataPackage = serviceProvider.getService(TeacherActivity.this).getCoursesByTeacher(id);
                }catch (Exception e){
                    System.out.println("EEE "+e.toString());
                    throw new RuntimeException(e);
                }
                return dataPackage;
            }
        }; }
    /**
     * Four outcomes: an exception shows a toast; a null package or a null servlet shows the empty
     * message; an empty course list shows a count of 0, a note and the empty message; otherwise
     * the list is filled.
     */
    public void onLoadFinished(Loader<DataPackage> dataPackageLoader, DataPackage dataPackage) {
        // The progress bar is hidden first so it goes away whichever branch follows.
        setBarShown(false);
        Exception exception = getException(dataPackageLoader);
        if (exception != null) {
            Toaster.showShort(TeacherActivity.this, "访问出错！");
        } else if(dataPackage==null){
            emptyView.setText("该项下未找到相符年级的条目");
            emptyView.setVisibility(View.VISIBLE);
        }else {
            hdCourseServlet = dataPackage.getHdCourseServlet();
            if(hdCourseServlet==null){
                emptyView.setText("该项下未找到相符年级的条目");
                emptyView.setVisibility(View.VISIBLE);
            }else {
                coursesTvAboutCoursesnumber=(TextView)findViewById(R.id.teacher_tv_about_coursesnumber);
                // The count is written before the empty check, so a teacher with no courses shows
                // 0.
                coursesTvAboutCoursesnumber.setText("专题数目："+ hdCourseServlet.getCourses().size());
                if(hdCourseServlet.getCourses().size()==0){
                    coursesTvAboutNote=(TextView)findViewById(R.id.teacher_tv_about_note);
                    coursesTvAboutNote.setText("该教师未在用户年级");
                    emptyView.setText("该项下未找到相符年级的条目");
                    emptyView.setVisibility(View.VISIBLE);

                }else {
                    tempTaskListArray =hdCourseServlet.getCourses();
                    listView.setAdapter(new SubjectAdapter(TeacherActivity.this, tempTaskListArray));
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                            Intent intent =new Intent();
                            Bundle bundle=new Bundle();
                            // Indexes hdCourseServlet's course list by position, the same list the
                            // SubjectAdapter displays, so the tapped row and the course sent
                            // match.
                            bundle.putSerializable("courses",hdCourseServlet.getCourses().get(position));
                            intent.putExtras(bundle);
                            intent.setClass(TeacherActivity.this, CoursesActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    public void onLoaderReset(Loader<DataPackage> dataPackageLoader) {
        // No op
    }
    public void setBarShown(boolean shown) {
        if (shown)
            progressBar.setVisibility(View.VISIBLE);
        else
            progressBar.setVisibility(View.GONE);
    }
    /**
     * clearException both returns and resets the stored error, so a later delivery of the same
     * result does not show the toast again; loaders of any other type report no error.
     */
    protected Exception getException(Loader<DataPackage> loader) {
        if (loader instanceof DataPackageLoader)
            return ((DataPackageLoader) loader).clearException();
        else
            return null;
    }

}
