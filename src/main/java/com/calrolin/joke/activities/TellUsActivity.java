/*
 * Feedback screen that sends a message and the sender's contact details, together with the current
 * auth key, as a POST to the feedback endpoint when the right title button is tapped. Both fields
 * must be non-empty. A successful reply shows the tell_us_ok toast and leaves the screen open,
 * while server or network errors appear as a top message.
 */
package com.calrolin.joke.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.base.view.CustomEditText;
import com.calrolin.joke.MainApp;
import com.calrolin.joke.R;
import com.calrolin.joke.data.UserCenter;
import com.calrolin.joke.data.utils.DefaultErrorListener;
import com.calrolin.joke.data.utils.ParamUtil;
import com.calrolin.joke.data.utils.Result;
import com.calrolin.joke.data.utils.ResultRequest;
import com.calrolin.joke.utils.ToastUtil;

import org.json.JSONObject;

public class TellUsActivity extends CustomBaseActivity {

    CustomEditText content;
    CustomEditText contectinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tell_us);
        initView();
    }


    @Override
    protected void initView() {
        super.initView();

        content = (CustomEditText) findViewById(R.id.content);
        contectinfo = (CustomEditText) findViewById(R.id.contect_info);
        titleTv.setText(R.string.tell_me);
        rightBtn.setText(R.string.post);
        rightBtn.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn: {
                scrollToFinishActivity();
                break;
            }
            case R.id.right_btn: {
                send();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Returns true only when both fields hold text; otherwise one combined tip toast is shown,
     * whichever field is empty.
     */
    private boolean checkInput() {
        boolean hasInput = false;
        String contentStr = content.getText().toString();
        String contectinfoStr = contectinfo.getText().toString();
        if (TextUtils.isEmpty(contentStr) || TextUtils.isEmpty(contectinfoStr)) {

            ToastUtil.show(getString(R.string.tell_us_check_tip));

        } else {
            hasInput = true;
        }
        return hasInput;
    }

    private void send() {
        if (checkInput()) {
            String contentStr = content.getText().toString();
            String contectinfoStr = contectinfo.getText().toString();
            // The fields are read again here because checkInput returns only a flag, not the text.
            JSONObject jsonReq = ParamUtil.tellUs(UserCenter.get().getAuthKey(), contentStr, contectinfoStr);


            ResultRequest resultRequest = new ResultRequest(Request.Method.POST, "https://service.example:8005/faq/send", jsonReq, new Response.Listener<Result>() {
                @Override
                public void onResponse(Result result) {
                    // On success the fields are kept and the screen stays open.
                    if (result.isSuccess()) {
                        ToastUtil.show(getString(R.string.tell_us_ok));
                    } else {
                        sendTopMsg(result.getErrorInfo());
                    }

                }
            }, new DefaultErrorListener() {
                @Override
                public void onError(int what, String msg, VolleyError error) {
                    // Network failures show the message supplied by the error listener.
                    sendTopMsg(msg);
                }
            });


            MainApp.getInstance().getRequestQueue().add(resultRequest);

        }
    }


}
