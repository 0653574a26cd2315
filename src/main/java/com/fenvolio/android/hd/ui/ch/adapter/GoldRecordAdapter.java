/*
 * Shows the coin purchase history in list_four rows, each with a date, a state label and a picture
 * loaded in the background. getView maps the numeric buy state to a label, tags the row's
 * ImageView with a new Handler and starts GetImgThread. The thread downloads through returnBitMap
 * and posts the bitmap back, and the Handler uses it only if it is still the view's tag.
 */
package com.fenvolio.android.hd.ui.ch.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.ui.ch.dateFormat.CoinsFormat;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class GoldRecordAdapter extends ArrayAdapter {
    /**
     * The superclass is given this same list, and its size drives getCount.
     */
    List<CoinsFormat> tempTaskListArray;

    public GoldRecordAdapter(Context context, List<CoinsFormat> myTaskListArray) {
        super(context, 0, myTaskListArray);
        tempTaskListArray = myTaskListArray;
    }

    @Override
    public int getCount() {
        return tempTaskListArray.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.list_four, parent, false);
        }
        final CoinsFormat coinsFormat = tempTaskListArray.get(position);
        ((TextView) view.findViewById(R.id.date)).setText(coinsFormat.getBuyDate());
        // State 1 is labelled as a successful trade and 0 as paid. Every other value, such as 2 or
        // -1, is labelled as failed.
        if (coinsFormat.getBuyState() == 1) {
            ((TextView) view.findViewById(R.id.state)).setText("交易成功");
        } else if (coinsFormat.getBuyState() == 0) {
            ((TextView) view.findViewById(R.id.state)).setText("已付款");
        } else {
            ((TextView) view.findViewById(R.id.state)).setText("交易失败");
        }

        final ImageView imageView = ((ImageView) view.findViewById(R.id.img));

        // Bound to the calling thread's Looper, normally the UI thread, so handleMessage may
        // change the view.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Ignores a download that was meant for an earlier binding of this recycled row.
                if (imageView.getTag() != this) {
                    return;
                }

                // The bitmap goes into the background drawable rather than the image content.
                imageView.setBackgroundDrawable(new BitmapDrawable((Bitmap) msg.obj));
            }
        };
        // The tag is set before start so that the reply can match it.
        imageView.setTag(handler);
        new GetImgThread(coinsFormat.getCoinPhotoURL(), handler).start();

        return view;
    }

    /**
     * Blocking fetch that returns null when the URL is malformed, when the request or read throws,
     * or when the data is not an image.
     */
    public Bitmap returnBitMap(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return bitmap;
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

    /**
     * One thread per bind. It sends the bitmap, possibly null, as msg.obj.
     */
    class GetImgThread extends Thread {
        String url;
        Handler handler;

        public GetImgThread(String url, Handler handler) {
            this.url = url;
            this.handler = handler;
        }

        @Override
        public void run() {
            Bitmap bitmap = returnBitMap(url);
            Message msg = Message.obtain();
            msg.obj = bitmap;
            handler.sendMessage(msg);

        }
    }

}
