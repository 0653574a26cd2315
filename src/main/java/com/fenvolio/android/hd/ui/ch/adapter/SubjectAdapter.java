/*
 * Binds course subjects to list_one rows with a title, teacher name, lesson count, lock marker,
 * new-course marker and an icon loaded in the background. getView fills the text, sets both
 * markers, tags the row's ImageView with a new Handler and starts GetImgThread. The thread
 * downloads through returnBitMap and posts the bitmap back. The Handler applies it only while it
 * is still the view's tag, so a row recycled for another position keeps its current icon.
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

public class SubjectAdapter extends ArrayAdapter{
    /**
     * The superclass holds this same list, so getCount and getView follow any change the caller
     * makes to it.
     */
    List<CoursesFormat> tempTaskListArray;

    public SubjectAdapter(Context context, List<CoursesFormat> tempTaskListArray) {
        super(context, 0, tempTaskListArray);
        this.tempTaskListArray = tempTaskListArray;
    }


    @Override
    public int getCount() {
        return tempTaskListArray.size();
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the row id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.list_one, parent, false);
        }
        final CoursesFormat coursesFormat = tempTaskListArray.get(position);
        final String url = coursesFormat.getLittleIcon();
        final String title = coursesFormat.getcName();
        String teach = coursesFormat.getTeacher();
        // The lesson label is the count followed by 课时, so a count of 12 becomes "12课时".
        String courNum = coursesFormat.getResCount() + "课时";

        // Both markers are set in both directions because a recycled row keeps the visibility of
        // the row it showed before. The lock shows when getIsbuy() is 0, and the new marker shows
        // for any nonzero getNewCourse().
        if(coursesFormat.getIsbuy() == 0){
            view.findViewById(R.id.courses_lock).setVisibility(View.VISIBLE);
        }else{
            view.findViewById(R.id.courses_lock).setVisibility(View.GONE);
        }
        if(coursesFormat.getNewCourse() != 0){
            view.findViewById(R.id.new_item).setVisibility(View.VISIBLE);
        }else{
            view.findViewById(R.id.new_item).setVisibility(View.GONE);
        }

        final ImageView imageView = (ImageView) view.findViewById(R.id.ItemImage);
        TextView titleView = (TextView) view.findViewById(R.id.ItemTitle);
        TextView teacherView = (TextView) view.findViewById(R.id.ItemName);
        TextView lessonCountView = (TextView) view.findViewById(R.id.ItemNum);

        titleView.setText(title);
        teacherView.setText(teach);
        lessonCountView.setText(courNum);


        // Created on the getView thread, normally the UI thread, so handleMessage runs there and
        // may update the ImageView.
        Handler handler = new Handler(){
            boolean isRight = true;
            @Override
            public void handleMessage(Message msg) {
                // The row has been rebound and tagged with a newer Handler, so this download no
                // longer belongs to it.
                if (imageView.getTag() != this) {
                    return;
                }
                imageView.setImageBitmap((Bitmap)msg.obj);
                // A light gray background is painted behind the loaded icon.
                imageView.setBackgroundColor(Color.rgb(244, 244, 244));
            }
        };
        // The tag is set before the thread starts so that the reply can already match it.
        imageView.setTag(handler);
        new GetImgThread(url, handler).start();
        return view;
    }


    /**
     * Blocks on the network and is only called from GetImgThread. It returns null on a malformed
     * URL, a failed connection or read, or data that does not decode as an image.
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
     * A single-download worker started per bind. It sends the bitmap, possibly null, to the
     * Handler in msg.obj.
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
