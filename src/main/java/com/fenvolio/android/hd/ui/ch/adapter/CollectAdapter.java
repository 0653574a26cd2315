/*
 * Binds a list of course records to grid_item cells, showing each course's title, a lock marker
 * and a new-course marker, and loading its icon in the background. getView tags the cell's
 * ImageView with a fresh Handler and starts a GetImgThread, which downloads the icon through
 * returnBitMap and posts the bitmap to that Handler. The Handler applies the image only if it is
 * still the view's tag. A recycled cell that has since been bound to another position therefore
 * ignores the earlier download.
 */
package com.fenvolio.android.hd.ui.ch.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.ui.ch.dateFormat.CoursesFormat;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class CollectAdapter extends ArrayAdapter{
    /**
     * The ArrayAdapter superclass is given this same list, so getCount and getView see any change
     * the caller makes to it.
     */
    List<CoursesFormat> tempTaskListArray;

    public CollectAdapter(Context context, List<CoursesFormat> myTaskListArray) {
        super(context, 0, myTaskListArray);
        tempTaskListArray = myTaskListArray;
    }


    @Override
    public int getCount() {
        return tempTaskListArray.size();
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // 获取 grid_item 布局
            view = LayoutInflater.from(getContext()).inflate(R.layout.grid_item, parent, false);
        }
        final CoursesFormat  coursesFormat = tempTaskListArray.get(position);
        final  String url = coursesFormat.getLittleIcon();
        final  String title = coursesFormat.getcName();
        String teach = coursesFormat.getTeacher();
        String courNum = coursesFormat.getResCount() + "课时";
        final ImageView imageView = (ImageView) view.findViewById(R.id.item_imageView);
        TextView textView = (TextView) view.findViewById(R.id.item_titleView);
        textView.setText(title);

        // Both branches set the visibility explicitly because a recycled view still carries the
        // marker state of the row it showed last. The lock shows when getIsbuy() is 0, and the new
        // marker shows for any nonzero getNewCourse().
        if(coursesFormat.getIsbuy() == 0){
            view.findViewById(R.id.lock).setVisibility(View.VISIBLE);
        }else{
            view.findViewById(R.id.lock).setVisibility(View.GONE);
        }
        if(coursesFormat.getNewCourse() != 0){
            view.findViewById(R.id.new_item).setVisibility(View.VISIBLE);
        }else{
            view.findViewById(R.id.new_item).setVisibility(View.GONE);
        }



        // Built on the thread that calls getView, normally the UI thread, so handleMessage runs
        // there and may change the ImageView.
        Handler handler = new Handler(){
            boolean isRight = true;
            @Override
            public void handleMessage(Message msg) {
                // The view has been rebound since this download started and now carries a newer
                // Handler, so this result is stale.
                if (imageView.getTag() != this) {
                    return;
                }
                imageView.setImageBitmap((Bitmap)msg.obj);
                imageView.setBackgroundColor(Color.rgb(244, 244, 244));
            }
        };
        // The tag has to be set before the thread starts, or a fast reply would fail the tag
        // check.
        imageView.setTag(handler);
        new GetImgThread(url, handler).start();
        return view;
    }

    /**
     * Blocks on the network, and here it is only called from GetImgThread. It returns null when
     * the URL is malformed, when connecting or reading throws, or when the stream does not decode
     * as an image.
     */
    public Bitmap returnBitMap(String url){
        URL myFileUrl = null;
        Bitmap bitmap=null;
        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return bitmap;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection)myFileUrl.openConnection();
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

    /**
     * One thread is started per getView call. run fetches the bitmap off the UI thread and hands
     * it, null included, to the Handler in msg.obj.
     */
    class GetImgThread extends Thread {
        String url;
        Handler handler;

        public GetImgThread(String url,Handler handler){
            this.url=url;
            this.handler=handler;
        }

        @Override
        public void run() {
            Bitmap bitmap=returnBitMap(url);
            Message msg = Message.obtain();
            msg.obj = bitmap;
            handler.sendMessage(msg);

        }
    }


}
