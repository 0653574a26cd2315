/*
 * Sends the typed feedback on a worker thread and reports the answer through a Handler on the main
 * thread. The send button is disabled from the moment a request starts until the handler runs, so
 * only one request is in flight at a time. The handler re-enables the button whatever the outcome.
 * The service provider is injected at the start of onCreate and used from the worker thread.
 */
package com.fenvolio.android.hd.ui;

import android.accounts.AccountsException;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenvolio.android.hd.BootstrapApplication;
import com.fenvolio.android.hd.BootstrapServiceProvider;
import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.ui.ch.constant.ChContent;
import com.fenvolio.android.hd.ui.ch.dateFormat.MsgFormat;

import java.io.IOException;

import javax.inject.Inject;

/**
 * Feedback page of the drawer: the user writes an opinion and sends it to the server.
 */
public class OpinionActivity extends Activity {

    EditText opinionText;
    Button send;
    /**
     * Set by BootstrapApplication.inject in onCreate; it is null before that.
     */
    @Inject
    protected BootstrapServiceProvider serviceProvider;

    /**
     * obj carries the answer, or null when the call failed. Result 1 clears the text.
     */
    private Handler handler = new Handler() {
        // The Handler is created with the activity on the main thread, so this method runs there
        // and may change views.
        @Override
        public void handleMessage(Message msg) {
            // Re-enabled first, on success and failure alike, so the user can always try again.
            send.setEnabled(true);
            MsgFormat msgFormat = (MsgFormat) msg.obj;
            // Null means the worker caught an exception. Any server answer, even a refusal,
            // carries a message that is shown.
            if (msgFormat == null) {
                ChContent.showAlertDialog(OpinionActivity.this, "提交失败，请重试");
            } else {
                if (msgFormat.getResult() == 1) {
                    opinionText.setText("");
                }
                ChContent.showAlertDialog(OpinionActivity.this, msgFormat.getMsg());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the send button can be pressed, because the worker thread uses
        // serviceProvider.
        BootstrapApplication.getInstance().inject(this);
        // The custom title has to be requested before setContentView and set after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_opinion);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_title);
        ImageButton backBt = (ImageButton) findViewById(R.id.back_home);
        TextView titles = (TextView) findViewById(R.id.ch_title);
        titles.setText("意见反馈");
        backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChContent.goBack(OpinionActivity.this);
            }
        });

        opinionText = (EditText) findViewById(R.id.opinion_text);
        send = (Button) findViewById(R.id.opinion_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so text made only of spaces counts as empty. The trimmed text is what
                // gets sent.
                final String text = opinionText.getText().toString().trim();
                // Nothing is sent for empty text.
                if (text.length() == 0) {
                    ChContent.showAlertDialog(OpinionActivity.this, "请输入您的意见");
                    return;
                }
                // Disabled before the thread starts, so a second tap cannot send the same text
                // twice.
                send.setEnabled(false);
                new Thread() {
                    public void run() {
                        MsgFormat msgFormat = null;
                        // Any failure leaves msgFormat null, which the handler turns into the
                        // retry alert.
                        try {
                            msgFormat = serviceProvider.getService(OpinionActivity.this).sendOpinion(text);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (AccountsException e) {
                            e.printStackTrace();
                        }
                        // obtain reuses a pooled Message. sendMessage passes it to the main
                        // thread, the only place views may be changed.
                        Message msg = Message.obtain();
                        msg.obj = msgFormat;
                        handler.sendMessage(msg);
                    }
                }.start();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back takes the same route as the title button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ChContent.goBack(this);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
