/*
 * Lists the user's coin purchases on a page of GoldActivity. refresh starts a thread that asks the
 * injected service for the record and, when the answer is usable, posts its list to handler.
 * handler runs on the UI thread and replaces the list's adapter. Loading first starts in
 * onViewCreated, after injection in onCreate, and refresh can be called again later to reload.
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
import com.fenvolio.android.hd.ui.ch.adapter.GoldRecordAdapter;
import com.fenvolio.android.hd.ui.ch.dateFormat.CoinsFormat;
import com.fenvolio.android.hd.ui.ch.dateFormat.GoldRecordFormat;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

/**
 * Coin record page of GoldActivity: the user's coin purchases, loaded on a background thread and
 * shown through handler.
 */
public class GoldReFragment extends Fragment {

    /**
     * Written by handler, so it must be assigned before any message arrives.
     */
    ListView listView;
    TextView emptyView;
    @Inject
    protected BootstrapServiceProvider serviceProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BootstrapApplication.getInstance().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gold_record_page, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.record_list);
        // A transparent selector, so a tapped row shows no highlight.
        listView.setSelector(new ColorDrawable(0));
        emptyView = (TextView) view.findViewById(R.id.record_empty);
        // The text shows while the list has no rows.
        listView.setEmptyView(emptyView);
        // Starts loading once the views exist, because handler writes into listView.
        refresh();
    }

    /**
     * obj carries the list of records of an answer with result 1.
     */
    Handler handler = new Handler() {
        // Bound to the thread that constructed the fragment, so it runs on the UI thread and may
        // touch listView; each answer gets a new adapter instead of an update to the old one.
        public void handleMessage(Message msg) {
            // The cast is unchecked; in this class, obj only ever comes from getMybuycoins in
            // refresh.
            listView.setAdapter(new GoldRecordAdapter(getActivity(), (List<CoinsFormat>) msg.obj));
        }
    };

    /**
     * Loads the records again. A failure, or a result other than 1, sends nothing, so the rows
     * shown before remain.
     */
    public void refresh() {
        new Thread() {
            public void run() {
                GoldRecordFormat record = null;
                try {
                    // Only IOException and AccountsException are caught; they are printed and
                    // leave record null, so nothing is sent.
                    record = serviceProvider.getService(getActivity()).getCoinRecord();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (AccountsException e) {
                    e.printStackTrace();
                }
                // Checking the list for null here means handler never sets an adapter over a null
                // list.
                if (record != null && record.getResult() == 1 && record.getMybuycoins() != null) {
                    Message msg = Message.obtain();
                    msg.obj = record.getMybuycoins();
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }
}
