/*
 * Registers a new account from an email, password, city and grade form. Tapping submit starts a
 * worker thread that first rejects blank email or password fields and then runs handleRegister.
 * That method checks the email pattern, the password and the grade, then sends a blocking GET with
 * the email and password base64-encoded and the city URI-encoded. It parses the JSON reply into a
 * Register object. A result of 1 hands the name and password back to the caller with
 * RESULT_REGISTERED and closes the screen. The grade spinner keeps gId up to date, and
 * handleRegister refuses to send anything while gId is still null.
 */
package com.fenvolio.android.hd.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.authenticator.BootstrapAuthenticatorActivity;
import com.fenvolio.android.hd.core.Constants;
import com.fenvolio.android.hd.core.Register;
import com.fenvolio.android.hd.util.ETTUtils;
import roboguice.util.SafeAsyncTask;
import roboguice.util.Strings;
import com.github.kevinsawicki.http.HttpRequest;
import com.github.kevinsawicki.wishlist.Toaster;
import com.google.gson.Gson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegistActivity extends Activity implements View.OnClickListener {
    /**
     * Query parameter names, in the order handleRegister writes them into the register request.
     */
    public static final String PARAM_USERNAME ="uName";
    public static final String PARAM_PASSWORD = "pwd";
    public static final String PARAM_GID="gId";
    public static final String PARAM_CITY="city";

    @InjectView(R.id.b_commit) Button c_register;
    @InjectView(R.id.e_uName) EditText e_uName;
    @InjectView(R.id.city) EditText city;
    @InjectView(R.id.pwd) EditText pwd;
    @InjectView(R.id.grade) Spinner grade;
    @InjectView(R.id.able) ImageButton able;
    /**
     * True while the password is shown as plain text; the able button flips it and the input type
     * together.
     */
    boolean isShow=false;

    private SafeAsyncTask<Boolean> authenticationTask;
    private String token;
    private String password;
    private String password2;
    private String email;
    Register register;
    /**
     * Stays null until the spinner reports a selection; it holds the 1-based grade position as a
     * string.
     */
    private String gId = null;
    String[] grades;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.register_activity);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_title);
        ImageButton backBt = (ImageButton) findViewById(R.id.back_home);
        TextView title=(TextView)findViewById(R.id.ch_title);
        title.setText("注册");
        backBt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                RegistActivity.this.finish();
            }
        });
        // Injection has to come after setContentView and before the listeners below, because every
        // listener uses the injected fields.
        Views.inject(this);
        // The hint is cleared while the field has focus and put back when focus leaves; the city
        // and password fields below follow the same pattern.
        e_uName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean haveFocus) {
                e_uName.setHint("");
                if(!haveFocus){
                    e_uName.setHint("请输使用邮箱注册");
                }
            }
        });
        city.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean haveFocus) {
                city.setHint("");
                if(!haveFocus){
                    city.setHint("请输入城市");
                }
            }
        });
        pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean haveFocus) {
                pwd.setHint("");
                if(!haveFocus){
                    pwd.setHint("请用数字和字母组合");
                }
            }
        });
        able.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow) {

                    // Both branches keep TYPE_CLASS_TEXT and change only the variation, so
                    // switching between hidden and visible keeps the typed text.
                    pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    isShow=false;
                } else

                {
                    pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                    isShow=true;
                }
            }
        });
        register = new Register();
        c_register.setOnClickListener(this);
        grades = getResources().getStringArray(R.array.grade);


        ArrayAdapter<CharSequence> adapter = ArrayAdapter.
                createFromResource(this, R.array.grade,
                        android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        grade.setAdapter(adapter);
        grade.setPrompt("选择年级");//设置全局标题
        grade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1,
                                       int position, long arg3) {
                // Spinner positions start at 0, so the first grade gives gId "1" and the third
                // gives "3".
                gId=String.valueOf(position+1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }
    public boolean isEmail(String strEmail) {
        String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
       Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }

    public void handleRegister(){
        // handleRegister runs on the worker thread, so the focus request is posted to the UI
        // thread; with email set to null the later valid check fails and no request is sent.
        if (!isEmail(e_uName.getText().toString())) {
            Toaster.showLong(RegistActivity.this, "邮箱不对");
            email = null;
            runOnUiThread(new Runnable() {
                public void run() {
                    e_uName.requestFocus();
                }
            });
        } else {email = e_uName.getText().toString();}
        // password is only assigned when the field is non-empty, and an empty field ends at the
        // toast in the outer else.
        if(!pwd.getText().toString().equals(""))
            {password = pwd.getText().toString();
        if(gId==null){
            Toaster.showLong(RegistActivity.this, "请选择年级");
        }else {
        // At this point password and gId are already non-null, so valid depends only on whether
        // the email passed the pattern.
        boolean valid = (email != null)
                & (password != null)
                & (gId != null);
        if(valid){
            System.out.println("R  e p = "+email+"   "+gId);
            // trim strips any whitespace around the encoded text before it goes into the query.
            String result_uName = ETTUtils.base64Encode(email).trim();
            String result_pwd = ETTUtils.base64Encode(password).trim();
            // The query string, for example "uName=…&pwd=…&gId=3&city=…", is appended to
            // URL_REGISTER with no separator, so that constant has to supply the "?" itself; only
            // the city is URI-encoded.
            String query = String.format("%s=%s&%s=%s&%s=%s&%s=%s", PARAM_USERNAME, result_uName, PARAM_PASSWORD, result_pwd,PARAM_GID,gId,PARAM_CITY,Uri.encode(city.getText().toString()));
            // HttpRequest.get blocks until the server answers, which is why the call stays on the
            // worker thread started in onClick.
            HttpRequest request = HttpRequest.get(Constants.Http.URL_REGISTER + query);
            System.out.println("R  url = "+Constants.Http.URL_REGISTER);
            if (request.ok()) {
                // The response body is read whole as a string and mapped onto the Register model
                // with Gson.
                Register model = new Gson().fromJson(Strings.toString(request.buffer()), Register.class);

                int result = model.getResult();
                String msg = model.getMsg();
                Toaster.showLong(RegistActivity.this, msg);
                // Any result other than 1 only shows the server's message and leaves the form open
                // for another try.
                if(model.getResult()==1){
                    Intent it=new Intent();
                    it.putExtra("name", email);
                    it.putExtra("isSuccess", result + "");
                    it.putExtra("password", password);
                    // The caller receives the email as "name", the result as the string "1" and
                    // the plain password, and can use them to sign in.
                    setResult(BootstrapAuthenticatorActivity.RESULT_REGISTERED, it);
                    finish();

                }

            } else {
                Toaster.showLong(RegistActivity.this, "注册失败，请检查网络");
            }
        }
    }
            }
        else {
            Toaster.showLong(RegistActivity.this, "密码为空");
        }
    }
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_commit:
                // A new thread for each tap keeps the network call off the UI thread; two quick
                // taps start two independent registrations.
                new Thread(){

                    public void run(){
                        if(e_uName.getText().toString().equals("")||pwd.getText().toString().equals("")){
                            Toaster.showLong(RegistActivity.this, "请输入完整信息");
                        }else {
                            try {
                                handleRegister();
                            } catch (HttpRequest.HttpRequestException e) {
                                Toaster.showLong(RegistActivity.this, "注册失败，请检查网络");
                            }
                        }

                    }
                }.start();
                break;
        }
    }
}
