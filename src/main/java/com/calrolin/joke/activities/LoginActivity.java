/*
 * Signs a user in with an account and a password. Both text fields share one watcher that enables
 * the login button only while both values pass the StringUtil checks. login checks them again,
 * disables the button and POSTs the pair through the app's shared request queue. A successful
 * reply carries auth_key and a user JSON in its data; both are stored in UserCenter before
 * MainActivity opens and this screen finishes. Every failure path re-enables the button and
 * reports through sendTopMsg, and the right title button switches to registration.
 */
package com.calrolin.joke.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.calrolin.joke.MainApp;
import com.calrolin.joke.R;
import com.calrolin.joke.data.UserCenter;
import com.calrolin.joke.data.utils.DefaultErrorListener;
import com.calrolin.joke.data.utils.ParamUtil;
import com.calrolin.joke.data.utils.Result;
import com.calrolin.joke.data.utils.ResultRequest;
import com.calrolin.joke.models.BaseModel;
import com.calrolin.joke.models.User;
import com.calrolin.joke.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends CustomBaseActivity {

    EditText accountET;
    EditText passwordET;
    TextView forgotPasswordBtn;
    ImageView enablepassshow;
    BootstrapButton loginBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        loginBtn = (BootstrapButton)findViewById(R.id.login_btn);
        accountET = (EditText)findViewById(R.id.account_et);
        passwordET = (EditText)findViewById(R.id.password_et);
        // One watcher serves both fields, so editing either one re-checks both values.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every keystroke, so the button's enabled state follows the current
                // text.
                loginBtn.setEnabled(enableBtn());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        accountET.addTextChangedListener(textWatcher);
        passwordET.addTextChangedListener(textWatcher);
        enablepassshow = (ImageView)findViewById(R.id.enable_pass_show);
        forgotPasswordBtn = (TextView)findViewById(R.id.forgot_password_btn);

        titleTv.setText(R.string.login);
        rightBtn.setText(R.string.regist);
        rightBtn.setVisibility(View.VISIBLE);
        loginBtn.setOnClickListener(this);
        enablepassshow.setOnClickListener(this);
        forgotPasswordBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enable_pass_show:
                // The field counts as visible only when its input type is exactly text plus
                // visible-password; any other type, including the starting one, switches to
                // visible on tap.
                if ((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) != passwordET.getInputType()) {
                    enablepassshow.setImageResource(R.drawable.show_password);
                    passwordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    enablepassshow.setImageResource(R.drawable.hide_password);
                    // Adding the two flags gives the same value as OR here, since they occupy
                    // distinct bits.
                    passwordET.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD+ InputType.TYPE_CLASS_TEXT);
                }
                break;
            case R.id.login_btn:
                login();
                break;
            case R.id.left_btn:
                this.scrollToFinishActivity();
                break;
            case R.id.right_btn:
                // This screen finishes before registration opens, so back from registration does
                // not return here.
                startActivity(new Intent(this, RegistActivity.class));
                this.finish();
                break;
            default:
                break;
        }
    }

    private void login() {
        if (checkInput()) {
            // The button is disabled and relabelled during the request, so another tap cannot send
            // a second login.
            loginBtn.setEnabled(false);
            loginBtn.setText(R.string.logining);
            String account = accountET.getText().toString();
            String password = passwordET.getText().toString();
            JSONObject param = ParamUtil.loginParams(account, password);
            ResultRequest jsonRequest = new ResultRequest(Request.Method.POST, "https://api.joke.example:8005/index/login", param, new Response.Listener<Result>() {
                @Override
                public void onResponse(Result response) {
                    // The button is restored before the data is parsed, so it is usable again
                    // whatever the outcome.
                    loginBtn.setEnabled(true);
                    loginBtn.setText(getString(R.string.login));
                    if (response.isSuccess()) {
                        try {
                            // data is a JSON string; if it lacks auth_key or user, a JSONException
                            // is thrown and the system error message is shown.
                            JSONObject data = new JSONObject(response.getData());
                            String auth_key = data.getString("auth_key");
                            // The key is saved before the user is read, so if reading the user
                            // fails, the key is already stored.
                            UserCenter.get().setAuthKey(auth_key);

                            String userJson = data.getString("user");
                            User user = BaseModel.createModel(userJson, User.class);
                            UserCenter.get().setCurrectUser(user);

                            LoginActivity.this.startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            LoginActivity.this.finish();
                        } catch (JSONException e) {
                            sendTopMsg(getString(R.string.SYSTEM_ERROR));
                        }
                    } else {
                        sendTopMsg(response.getErrorInfo());
                    }
                }
            }, new DefaultErrorListener() {
                @Override
                public void onError(int code, String errorinfo, VolleyError error) {
                    sendTopMsg(errorinfo);
                    loginBtn.setEnabled(true);
                    loginBtn.setText(getString(R.string.login));
                }
            });
            MainApp.getInstance().getRequestQueue().add(jsonRequest);
        }
    }


    /**
     * Silent check for the watcher: it applies the same rules as checkInput but shows no message.
     */
    private boolean enableBtn() {
        String accountStr = accountET.getText().toString();
        String passwordStr = passwordET.getText().toString();

        return StringUtil.isAccount(accountStr) && StringUtil.isPassword(passwordStr);

    }

    /**
     * The account is checked before the password, and only the first failing rule shows a warning;
     * for example, a bad account with a bad password reports only the account.
     */
    private boolean checkInput() {
        boolean correct = false;
        String accountStr = accountET.getText().toString();
        String passwordStr = passwordET.getText().toString();

        if (!StringUtil.isAccount(accountStr)) {
            sendTopMsg(getString(R.string.wrong_account), TOAST_WARN);
        } else if (!StringUtil.isPassword(passwordStr)) {
            sendTopMsg(getString(R.string.wrong_password), TOAST_WARN);
        } else {
            correct = true;
        }

        return correct;
    }

}
