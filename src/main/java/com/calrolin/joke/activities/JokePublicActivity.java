/*
 * Lets the signed-in user write a joke and post it. The title bar's right button triggers
 * publicJoke, which trims the text, rejects empty input and refuses a second send while the
 * isPublic flag is set. The request is a POST that carries the UserCenter auth key and goes
 * through the app's shared request queue; both the success and the error callbacks clear the flag.
 * On success, a dialog that cannot be cancelled closes the screen once the user confirms.
 */
package com.calrolin.joke.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calrolin.joke.MainApp;
import com.calrolin.joke.R;
import com.calrolin.joke.data.UserCenter;
import com.calrolin.joke.data.utils.DefaultErrorListener;
import com.calrolin.joke.data.utils.ParamUtil;
import com.calrolin.joke.data.utils.Result;
import com.calrolin.joke.data.utils.ResultRequest;
import com.calrolin.joke.dialog.DefaultDialog;

import org.json.JSONObject;

public class JokePublicActivity extends CustomBaseActivity {

    EditText content_et;
    /**
     * True while a publish request is in flight; it is set just before sending and cleared in both
     * callbacks.
     */
    boolean isPublic = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joke_public);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        content_et = (EditText)findViewById(R.id.content_et);
        titleTv.setText(R.string.joke_public);
        rightBtn.setText(R.string.public_info);
        rightBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                this.scrollToFinishActivity();
                break;
            case R.id.right_btn:
                publicJoke();
                break;
            default:
                break;
        }
    }

    private void publicJoke(){
        // Because of the trim, input made only of whitespace counts as empty.
        String content = content_et.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            sendTopMsg("内容不能为空");
        } else if (isPublic) {
            sendTopMsg("正在发布......");
        }else {
            isPublic = true;
            JSONObject param = ParamUtil.publicJoke(UserCenter.get().getAuthKey(), content, 1);
            ResultRequest jsonRequest = new ResultRequest(Request.Method.POST, "https://api.joke.example:8005/joke/publicjoke", param, new Response.Listener<Result>() {
                @Override
                public void onResponse(Result response) {
                    // The flag is cleared before the result is checked, so after a failed post the
                    // user can retry at once.
                    isPublic = false;
                    if (response.isSuccess()) {
                        showPublicSuccessDialog();
                    } else {
                        // A failure reported by the server shows the error text from the Result
                        // instead of the dialog.
                        sendTopMsg(response.getErrorInfo());
                    }
                }
            }, new DefaultErrorListener() {
                @Override
                public void onError(int code, String errorinfo, VolleyError error) {
                    isPublic = false;
                    sendTopMsg(errorinfo);
                }
            });
            MainApp.getInstance().getRequestQueue().add(jsonRequest);
        }
    }

    public void showPublicSuccessDialog() {
        final DefaultDialog dialog = new DefaultDialog(this);
        dialog.setTitle(getString(R.string.tip));
        dialog.setMessage(getString(R.string.public_joke_success_tips));
        dialog.setPositiveText(getString(R.string.go_home));
        dialog.disableNegative();
        // With cancel disabled and no negative button, the only way out is the positive button,
        // which dismisses the dialog and closes the screen.
        dialog.setCancelable(false);
        dialog.onPositive(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                JokePublicActivity.this.scrollToFinishActivity();

            }
        });
        dialog.show();
    }

}
