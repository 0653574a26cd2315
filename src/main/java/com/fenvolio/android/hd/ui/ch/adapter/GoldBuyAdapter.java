/*
 * Lists coin packages in list_five rows, each showing a price, a coin count, a buy button and a
 * picture loaded in the background. The buy button starts a ChAlixPay payment for that row's
 * product, built from the activity, apiKey and partner config given to the constructor. getView
 * tags the row's ImageView with a new Handler, and GetImgThread downloads the picture via
 * returnBitMap and posts it back. The Handler applies the bitmap only if it is still the view's
 * tag.
 */
package com.fenvolio.android.hd.ui.ch.adapter;

import android.app.Activity;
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
import com.fenvolio.android.hd.ui.ch.alixpay.ChAlixPay;
import com.fenvolio.android.hd.ui.ch.dateFormat.GoldBuyFormat;
import com.fenvolio.android.hd.ui.ch.dateFormat.PartnerConfigFormat;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class GoldBuyAdapter extends ArrayAdapter{
    List<GoldBuyFormat> tempTaskListArray;
    /**
     * Passed to ChAlixPay on every buy click, together with apiKey and partnerConfig.
     */
    Activity activity;
    String apiKey;
    PartnerConfigFormat partnerConfig;

    public GoldBuyAdapter(Activity activity, List<GoldBuyFormat> myTaskListArray,String apiKey,PartnerConfigFormat partnerConfig) {
        super(activity, 0, myTaskListArray);
        tempTaskListArray = myTaskListArray;
        this.activity = activity;
        this.apiKey = apiKey;
        this.partnerConfig = partnerConfig;
    }


    @Override
    public int getCount() {
        return tempTaskListArray.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.list_five, parent, false);
        }

        // The (int) cast drops any fraction when the price is displayed, so 6.9 shows as RMB:6.
        // The pay call below sends the unrounded value as text.
        final  GoldBuyFormat goldBuyFormat= tempTaskListArray.get(position);

        ((TextView)view.findViewById(R.id.price)).setText("RMB:"+(int)goldBuyFormat.getCoinPrice());
        ((TextView)view.findViewById(R.id.gold)).setText("金币:"+goldBuyFormat.getCoinCount());


        // The listener is set again on every bind, so a recycled row's button always pays for the
        // package the row currently shows. goldBuyFormat is captured as final for this.
        view.findViewById(R.id.gd_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new ChAlixPay is created per tap. The description argument is fixed
                // placeholder text, and string concatenation turns the price into text.
                ChAlixPay chAlixPay = new ChAlixPay(activity,apiKey,partnerConfig);
                chAlixPay.pay(goldBuyFormat.getCoinProductId(), "暂无信息",
                        goldBuyFormat.getCoinPrice() + "");
            }
        });

       final ImageView imageView = ((ImageView)view.findViewById(R.id.img));

        // Bound to the thread that called getView, normally the UI thread, so it may update the
        // ImageView.
        Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Results for a view that has since been rebound to a newer Handler are dropped.
                if (imageView.getTag() != this) {
                    return;
                }

                // The picture is set as the view's background, not as its image content.
                imageView.setBackgroundDrawable(new BitmapDrawable((Bitmap)msg.obj));
            }
        };
        // The tag is set before the thread starts so that the check in handleMessage already
        // matches.
        imageView.setTag(handler);
        new GetImgThread(goldBuyFormat.getCoinPhotoURL(), handler).start();
        return view;
    }



    /**
     * Blocking download that returns null on a malformed URL, an I/O error or data that does not
     * decode as an image.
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
     * Worker for a single download. It sends the result, null included, to the Handler in msg.obj.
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
