/*
 * Registration screen that collects a phone number, a password and an email, and posts them to the
 * register endpoint. The register button is enabled only while the phone and password pass their
 * StringUtil checks and the protocol box is ticked; a text watcher and the checkbox click keep
 * that state current. On success the returned auth key and user are stored in UserCenter, a
 * first-open flag is saved, and the screen finishes. The right title button switches to the login
 * screen instead.
 */
package com.calrolin.joke.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.calrolin.joke.MainApp;
import com.calrolin.joke.R;
import com.calrolin.joke.data.DataCenter;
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

public class RegistActivity extends CustomBaseActivity {

    EditText phoneNOET;
    EditText passwordET;
    BootstrapButton registBtn;
    ImageView enablepassshow;
    EditText emailET;
    CheckBox agreeregistprotocol;
    TextView protocolbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        titleTv.setText(R.string.regist);
        rightBtn.setText(R.string.login);

        phoneNOET = (EditText) findViewById(R.id.phone_num);
        passwordET = (EditText) findViewById(R.id.password);
        registBtn = (BootstrapButton) findViewById(R.id.regist_btn);
        enablepassshow = (ImageView) findViewById(R.id.enable_pass_show);
        emailET = (EditText) findViewById(R.id.email_et);
        agreeregistprotocol = (CheckBox) findViewById(R.id.agree_regist_protocol);
        protocolbtn = (TextView) findViewById(R.id.protocol_btn);


        // One watcher serves both the phone and password fields so every edit recomputes the
        // button state; the email field has no watcher and does not affect it.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                registBtn.setEnabled(enableBtn());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        phoneNOET.addTextChangedListener(textWatcher);
        passwordET.addTextChangedListener(textWatcher);
        // The checkbox has no watcher, so its click is what re-evaluates the button.
        agreeregistprotocol.setOnClickListener(this);
        registBtn.setOnClickListener(this);
        rightBtn.setVisibility(View.VISIBLE);
        enablepassshow.setOnClickListener(this);
        protocolbtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enable_pass_show: {
                // Toggles by comparing against the exact visible-password type value. If the field
                // has any other type, it switches to visible text with the show icon; otherwise it
                // goes back to masked text with the hide icon.
                if ((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) != passwordET.getInputType()) {
                    enablepassshow.setImageResource(R.drawable.show_password);
                    passwordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    enablepassshow.setImageResource(R.drawable.hide_password);
                    passwordET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

                break;
            }
            case R.id.regist_btn: {
                requestRegist();
                break;
            }

            case R.id.agree_regist_protocol: {
                registBtn.setEnabled(enableBtn());
                break;
            }
            case R.id.left_btn: {
                scrollToFinishActivity();
                break;
            }
            case R.id.right_btn: {
                // Opens login and finishes this screen, so back does not return to registration.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Posts the registration only when checkInput passes. The button is disabled and relabelled
     * while the request runs and restored in both callbacks.
     */
    private void requestRegist() {
        if (checkInput()) {
            registBtn.setEnabled(false);
            registBtn.setText(getString(R.string.registting));
            String phoneNumStr = phoneNOET.getText().toString();
            String passwordStr = passwordET.getText().toString();
            String emailStr = emailET.getText().toString();
            JSONObject jsonRequest = ParamUtil.registParams(phoneNumStr, passwordStr, emailStr);
            ResultRequest resultRequest = new ResultRequest(Request.Method.POST, "https://service.example:8005/index/regist", jsonRequest, new Response.Listener<Result>() {
                @Override
                public void onResponse(Result result) {
                    // The button is restored before the result is inspected, so it is usable again
                    // whatever the outcome.
                    registBtn.setEnabled(true);
                    registBtn.setText(getString(R.string.regist));
                    if (result.isSuccess()) {
                        try {
                            // The data string must be a JSON object with "auth_key" and "user"
                            // entries. A missing key or bad JSON raises JSONException, which shows
                            // the system error and leaves the screen open.
                            JSONObject jsonObj = new JSONObject(result.getData());
                            String authKey = jsonObj.getString("auth_key");
                            UserCenter.get().setAuthKey(authKey);

                            String userJson = jsonObj.getString("user");

                            User user = BaseModel.createModel(userJson, User.class);
                            UserCenter.get().setCurrectUser(user);

                            // Records the boolean "isRegistFirstOpen" in DataCenter's helper
                            // before the screen closes.
                            DataCenter.get().getSpHelper().put("isRegistFirstOpen", true);
                            finish();
                        } catch (JSONException e) {
                            sendTopMsg(getString(R.string.SYSTEM_ERROR));
                        }
                    } else {
                        sendTopMsg(result.getErrorInfo());
                    }
                }
            }, new DefaultErrorListener() {
                @Override
                public void onError(int what, String msg, VolleyError error) {
                    sendTopMsg(msg);
                    registBtn.setEnabled(true);
                    registBtn.setText(getString(R.string.regist));
                }
            });

            MainApp.getInstance().getRequestQueue().add(resultRequest);
        }
    }

    /**
     * Rule for the button state: the phone must satisfy StringUtil.isUserName, the password must
     * satisfy isPassword, and the protocol box must be ticked. The email is not considered.
     */
    private boolean enableBtn() {
        String phoneNumStr = phoneNOET.getText().toString();
        String passwordStr = passwordET.getText().toString();
        return StringUtil.isUserName(phoneNumStr) && StringUtil.isPassword(passwordStr) && agreeregistprotocol.isChecked();

    }

    /**
     * Reports only the first failing field, so a bad phone number hides any password problem until
     * it is corrected.
     */
    private boolean checkInput() {
        boolean isValid = true;
        String phoneNumStr = phoneNOET.getText().toString();
        String passwordStr = passwordET.getText().toString();
        if (!StringUtil.isUserName(phoneNumStr)) {
            sendTopMsg(getString(R.string.wrong_phoneno), TOAST_WARN);
            isValid = false;
        } else if (!StringUtil.isPassword(passwordStr)) {
            sendTopMsg(getString(R.string.wrong_password), TOAST_WARN);
            isValid = false;
        }
        return isValid;
    }
}
