/*
 * Background worker that runs one ETTConnection per incoming intent and reports back through a
 * Messenger. IntentService handles intents one at a time on its own thread, so the blocking HTTP
 * call in start never runs on the main thread.
 */
package com.fenvolio.android.hd.connection.download;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.fenvolio.android.hd.connection.ETTConnection;

public class ETTConnectionService extends IntentService{

    public  static  final String ACTION_LOGIN = "com.fenvolio.android.service.ACTION_LOGIN";
    public  static  final String ACTION_REGISTRATION = "com.fenvolio.android.service.ACTION_REGISTRATION";
    public static final String TAG = "ETTConnectionService";

    public ETTConnectionService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        String action = intent.getAction();
        Bundle extras = intent.getExtras();
        // The caller must supply both the MESSENGER and DATA extras, and DATA must be a Map of
        // String to String for ETTConnection.
        Messenger messenger = (Messenger) extras.get("MESSENGER");
        Object object = extras.get("DATA");

        ETTConnection connection = new ETTConnection(action, object);
        try {
            // Success and failure differ only in what obj holds: the parsed model or the
            // Exception. A RemoteException from the success send is also caught below, which then
            // tries to send it as a failure.
            Object result = connection.start();
            Message data = Message.obtain();
            data.obj = result;
            messenger.send(data);
        } catch (Exception e) {
            e.printStackTrace();
            Message failed = Message.obtain();
            failed.obj = e;
            try {
                messenger.send(failed);
            } catch (RemoteException gone) {
                gone.printStackTrace();
            }
        }
    }
}
