/*
 * Shows one teacher's photo. After the activity is created, init starts a thread that downloads
 * the photo URL into a Bitmap and posts it to handler. The handler sets the bitmap as the image's
 * background and only then makes the image clickable. A click searches by the teacher's name in
 * CarouselActivity when the user is logged in, and otherwise shows an alert. The injected
 * serviceProvider is used only for that login check.
 */
package com.fenvolio.android.hd.ui.ch.fragment;

import android.accounts.AccountsException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvolio.android.hd.BootstrapApplication;
import com.fenvolio.android.hd.BootstrapServiceProvider;
import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.ui.CarouselActivity;
import com.fenvolio.android.hd.ui.ch.constant.ChContent;
import com.fenvolio.android.hd.ui.ch.dateFormat.FamousTeacherFormat;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.inject.Inject;

public class TeachFragment extends Fragment {
    @Inject
    protected BootstrapServiceProvider serviceProvider;

    /**
     * Null when the fragment is built through the no-argument constructor, in which case init
     * downloads nothing.
     */
    FamousTeacherFormat famousTeacherFormat;
    ImageView teachImage;

    /**
     * The injection adapter's get() uses this constructor, which leaves famousTeacherFormat null.
     */
    public TeachFragment() {
        super();
    }

    public TeachFragment(FamousTeacherFormat f) {
        super();
        this.famousTeacherFormat = f;
    }

    /**
     * The what value set on each download message; handleMessage does not read it.
     */
    static int DOWNOVER = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills serviceProvider through the application's object graph; isLogin still works if it
        // stays null.
        BootstrapApplication.getInstance().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root
        // view.
        return inflater.inflate(R.layout.teach_view, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        teachImage = (ImageView) view.findViewById(R.id.teach_img);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // init runs after onViewCreated, so teachImage is already set before the download thread
        // starts.
        super.onActivityCreated(savedInstanceState);
        init();
    }

    /**
     * Returns false when nothing was injected or when the service lookup throws IOException or
     * AccountsException; otherwise returns the service's own login state.
     */
    public boolean isLogin() {
        boolean loginFlag = false;
        if (serviceProvider == null) {
            return loginFlag;
        } else {
            try {
                loginFlag = serviceProvider.getService(getActivity()).isLogin();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (AccountsException e) {
                e.printStackTrace();
            }
            return loginFlag;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so the bitmap from ImgThread
     * is applied there and not on the download thread. The click listener is only installed once a
     * download has finished.
     */
    private Handler handler = new Handler() {
        public void handleMessage(final Message msg) {
            teachImage.setBackgroundDrawable(new BitmapDrawable((android.graphics.Bitmap) msg.obj));
            teachImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLogin()) {
                        ((CarouselActivity)getActivity()).seachSum(famousTeacherFormat.gettName());
                    } else {
                        ChContent.showAlertDialog(getActivity(), "请先登录");
                    }
                }
            });
        }
    };

    /**
     * Downloads away from the calling thread, then posts the resulting bitmap, which may be null,
     * to handler.
     */
    class ImgThread extends Thread {

        String urlStr;

        public ImgThread(String urlStr) {
            this.urlStr = urlStr;
        }

        @Override
        public void run() {
            Bitmap bitmap = returnBitMap(urlStr);
            Message msg = Message.obtain();
            msg.what = DOWNOVER;
            msg.obj = bitmap;
            handler.sendMessage(msg);
        }
    }


    public void init() {
        // Without a teacher nothing is downloaded, and the image never gets a click listener.
        if (famousTeacherFormat != null) {
            new ImgThread(famousTeacherFormat.gettPhoto()).start();
        }
    }

    /**
     * Returns null on a malformed URL or an I/O error; BitmapFactory.decodeStream also yields null
     * when the bytes are not an image.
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
}
