/*
 * Shows the user's gold coin balance and a list of coin products to buy. refresh starts two
 * background threads. One reads the person message and posts the balance as message 1. The other
 * reads coin info and, on success, starts an MThread that fetches the partner config, stores it in
 * partnerConfig, and posts the coin info as message 2. handler updates textView and listView on
 * its looper thread. The product list is built only after both the coin info and partner config
 * calls succeed.
 */
package com.fenvolio.android.hd.ui.ch.fragment;

import android.accounts.AccountsException;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolio.android.hd.BootstrapApplication;
import com.fenvolio.android.hd.BootstrapServiceProvider;
import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.ui.ch.adapter.GoldBuyAdapter;
import com.fenvolio.android.hd.ui.ch.dateFormat.GoldMessageFormat;
import com.fenvolio.android.hd.ui.ch.dateFormat.PartnerConfigFormat;
import com.fenvolio.android.hd.ui.ch.dateFormat.PersonFormat;

import java.io.IOException;

import javax.inject.Inject;

public class GoldBuyFragment extends Fragment {

    ListView listView;
    TextView textView;
    @Inject
    protected BootstrapServiceProvider serviceProvider;
    /**
     * Written only by MThread, before it sends message 2, and read by handler when it builds
     * GoldBuyAdapter.
     */
    PartnerConfigFormat partnerConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BootstrapApplication.getInstance().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_gold_buy, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textView = (TextView) view.findViewById(R.id.gold_text);
        // Greeting placeholder that stays until the balance message replaces it.
        textView.setText("\t\t欢迎使用晨星学园高清课堂应用。");
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setSelector(new ColorDrawable(0));
        // refresh is called after the views are found, so handler never receives a message before
        // textView and listView exist.
        refresh();
    }


    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // arg1 carries the coin count as a plain int, so no object is needed in obj.
                    textView.setText("\t\t您当前金币余额" + msg.arg1 + "个，您可以通过购买充值卡来兑换课程。");
                    break;
                case 2:
                    if (msg.obj != null) {
                        // The adapter is set only when both products and the API key are present;
                        // otherwise the list keeps its current state.
                        if (((GoldMessageFormat) msg.obj).getProducts() != null && ((GoldMessageFormat) msg.obj).getApiKey() != null) {
                            listView.setAdapter(new GoldBuyAdapter(getActivity(), ((GoldMessageFormat) msg.obj).getProducts(), ((GoldMessageFormat) msg.obj).getApiKey(), partnerConfig));
                        }
                    }
            }

        }
    };

    /**
     * The two threads are independent, so the balance text and the product list may arrive in
     * either order.
     */
    public void refresh() {
        new Thread() {
            public void run() {
                PersonFormat message = null;
                try {
                    message = serviceProvider.getService(getActivity()).getPersonMessage();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (AccountsException e) {
                    e.printStackTrace();
                }
                // Only a result of "1" counts as success; a failed call or any other result leaves
                // the greeting unchanged.
                if (message != null && message.getResult().equals("1")) {
                    Message msg = Message.obtain();
                    msg.arg1 = message.getJewel().getGoldCoin();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }
        }.start();
        new Thread() {
            public void run() {
                GoldMessageFormat message = null;
                try {
                    message = serviceProvider.getService(getActivity()).GetCoinInfo();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (AccountsException e) {
                    e.printStackTrace();
                }
                if (message != null && message.getResult().equals("1")) {
                    // Partner config is fetched on a further thread only after coin info succeeds,
                    // chaining the two requests.
                    new MThread(message).start();
                }
            }
        }.start();
    }

    class MThread extends Thread {

        /**
         * Coin info kept until the partner config request finishes, then passed to handler in
         * message 2.
         */
        GoldMessageFormat goldMessageFormat;

        public MThread(GoldMessageFormat goldMessageFormat) {
            this.goldMessageFormat = goldMessageFormat;
        }

        public void run() {
            PartnerConfigFormat partnerConfigFormat = null;
            try {
                partnerConfigFormat = serviceProvider.getService(getActivity()).getPartnerConfig();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (AccountsException e) {
                e.printStackTrace();
            }

            // Here the result is compared with the int 1, while the other responses compare
            // strings with "1". A failure posts nothing, so no product list appears.
            if (partnerConfigFormat != null && partnerConfigFormat.getResult() == 1) {
                partnerConfig = partnerConfigFormat;
                Message msg = Message.obtain();
                msg.obj = goldMessageFormat;
                msg.what = 2;
                handler.sendMessage(msg);
            }

        }
    }
}
