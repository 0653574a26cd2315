/*
 * Checks a user name and password against the login servlet on a background task, and on success
 * stores the session and returns to the caller. Registering opens the register screen for a
 * result; when it answers, its name and password are copied into the fields so the user can sign
 * in at once. The answer is parsed by Gson into ETTLoginModel. Network trouble and a refused login
 * both end in an alert, and the screen stays open.
 */
package com.fenvolio.android.hd.authenticator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.core.Constants;
import com.fenvolio.android.hd.data.ETTLoginModel;
import com.fenvolio.android.hd.ui.RegistActivity;
import com.fenvolio.android.hd.ui.ch.constant.ChContent;
import com.fenvolio.android.hd.util.ETTUtils;
import com.github.kevinsawicki.http.HttpRequest;
import com.github.kevinsawicki.wishlist.Toaster;
import com.google.gson.Gson;

import roboguice.util.SafeAsyncTask;
import roboguice.util.Strings;

/**
 * The login screen the home screen starts for result 100. A good login stores the session in the
 * "ETT" preferences (token, name, grade_id) and answers 126 with extra isNew ("1" on the user's first
 * login). Registering (RegistActivity, answering 109) fills in the new name and password.
 */
public class BootstrapAuthenticatorActivity extends Activity {

    public static final int RESULT_LOGIN = 126;
    private static final int REQUEST_REGISTER = 108;
    /**
     * The only result code onActivityResult reacts to. Any other code, such as the user backing
     * out of registering, leaves the fields unchanged.
     */
    public static final int RESULT_REGISTERED = 109;

    private EditText email;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_activity);
        email = (EditText) findViewById(R.id.et_email);
        password = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.b_signin).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleLogin();
            }
        });
        findViewById(R.id.b_register).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivityForResult(new Intent(BootstrapAuthenticatorActivity.this, RegistActivity.class),
                        REQUEST_REGISTER);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The null check means a register screen that finishes with this code but no intent does
        // not throw here.
        if (resultCode == RESULT_REGISTERED && data != null) {
            email.setText(data.getStringExtra("name"));
            password.setText(data.getStringExtra("password"));
        }
    }

    private void handleLogin() {
        final String name = email.getText().toString();
        final String pwd = password.getText().toString();
        // Empty fields are stopped before any request is made. Input made only of spaces is not
        // trimmed, so it is still sent.
        if (name.length() == 0 || pwd.length() == 0) {
            Toaster.showLong(this, "请输入用户名和密码");
            return;
        }
        new SafeAsyncTask<ETTLoginModel>() {
            // call runs on a background thread, while onSuccess and onException run on the main
            // thread. So dialogs, preferences and finish are only touched there.
            public ETTLoginModel call() throws Exception {
                // Both values are Base64-encoded and trimmed, then sent URL-encoded (the true
                // argument) as the query parameters uName and pwd.
                HttpRequest request = HttpRequest.get(Constants.Http.authURL, true,
                        "uName", ETTUtils.base64Encode(name).trim(), "pwd", ETTUtils.base64Encode(pwd).trim());
                // A non-200 answer becomes null, which onSuccess shows as the network message
                // rather than as an exception.
                if (!request.ok()) {
                    return null;
                }
                return new Gson().fromJson(Strings.toString(request.buffer()), ETTLoginModel.class);
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                ChContent.showAlertDialog(BootstrapAuthenticatorActivity.this, "登录失败，请检查网络");
            }

            @Override
            protected void onSuccess(ETTLoginModel model) throws Exception {
                // Result 1 is the only success. Otherwise the server's own message is shown, or
                // the network message when there was no answer at all.
                if (model == null || model.getResult() != 1) {
                    ChContent.showAlertDialog(BootstrapAuthenticatorActivity.this,
                            model == null ? "登录失败，请检查网络" : model.getMsg());
                    return;
                }
                // commit writes synchronously, so the token is stored before finish hands control
                // back to the caller, which reads the same "ETT" preferences.
                getSharedPreferences("ETT", MODE_PRIVATE).edit()
                        .putString("token", model.getToken())
                        .putString("name", model.getName())
                        .putString("grade_id", model.getgId())
                        .commit();
                Intent result = new Intent();
                // Anything other than "1", including a missing field, becomes "0", so the caller
                // always gets one of two values.
                result.putExtra("isNew", "1".equals(model.getIsNew()) ? "1" : "0");
                setResult(RESULT_LOGIN, result);
                finish();
            }
        }.execute();
    }
}
