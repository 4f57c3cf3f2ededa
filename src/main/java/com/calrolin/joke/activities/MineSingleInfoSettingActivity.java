/*
 * Edits one profile attribute of the signed-in user, chosen by the integer "change_type" intent
 * extra, which holds one of the EDIT_* codes. initData reads that code and the current user, then
 * notifyShowView sets the title and shows either the text editor, prefilled with the current
 * value, or the two-option sex picker. Taps change the pending sex or clear the text. The right
 * button validates the input, builds a User holding the edited field plus a sex value, and posts
 * it with the auth key. A successful reply replaces the stored current user and closes the screen,
 * and isSubmit blocks a second post while one is pending.
 */
package com.calrolin.joke.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.base.view.CustomEditText;
import com.base.view.CustomTextView;
import com.calrolin.joke.MainApp;
import com.calrolin.joke.R;
import com.calrolin.joke.data.UserCenter;
import com.calrolin.joke.data.utils.DefaultErrorListener;
import com.calrolin.joke.data.utils.ParamUtil;
import com.calrolin.joke.data.utils.Result;
import com.calrolin.joke.data.utils.ResultRequest;
import com.calrolin.joke.models.BaseModel;
import com.calrolin.joke.models.User;
import com.calrolin.joke.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 修改用户属性入口
 */
public class MineSingleInfoSettingActivity extends CustomBaseActivity {

    /**
     * Values expected in the "change_type" extra; each one selects the title, the visible editor
     * and which User field buildUser fills. The numbers are not contiguous, so 104 to 107 match no
     * case and fall to the default branches.
     */
    public static final int EDIT_USER_NAME = 101;
    public static final int EDIT_SEX = 102;
    public static final int EDIT_USER_DESC = 103;
    public static final int EDIT_USER_EMAIL = 108;
    public static final int EDIT_USER_QQ = 109;
    /**
     * Code read from the intent; 0 means the extra is missing, and initData closes the screen in
     * that case.
     */
    private int changeType = 0;

    CustomEditText inputtext;
    ImageView clearbtn;
    RelativeLayout editlayout;
    CustomTextView sexmale;
    CustomTextView sexfemale;
    LinearLayout sexlayout;

    /**
     * Current user taken once in initData; it supplies the prefilled values and the sex carried
     * into every update.
     */
    private User user;
    /**
     * Pending sex choice: 0 after a tap on the male option, 1 after a tap on the female option. It
     * is seeded from the user in initData and changed only by those two taps.
     */
    private int sex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_single_info_setting);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();

        inputtext = (CustomEditText) findViewById(R.id.input_text);
        clearbtn = (ImageView) findViewById(R.id.clear_btn);
        editlayout = (RelativeLayout) findViewById(R.id.edit_layout);
        sexmale = (CustomTextView) findViewById(R.id.sex_male);
        sexfemale = (CustomTextView) findViewById(R.id.sex_female);
        sexlayout = (LinearLayout) findViewById(R.id.sex_layout);


        sexmale.setOnClickListener(this);
        sexfemale.setOnClickListener(this);
        clearbtn.setOnClickListener(this);

        // The right title button acts as save; the save action is handled by the right_btn case in
        // onClick.
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(R.string.save);
    }

    private void initData() {
        // A missing extra, a zero code, no signed-in user or any exception all end the same way,
        // with a parameter-error toast and finish, so the rest of the screen works with a non-null
        // user.
        try {
            changeType = getIntent().getIntExtra("change_type", 0);
            user = UserCenter.get().getCurrectUser();
            if (changeType != 0 && user != null) {
                // Sex is copied before the view is drawn so noticeSexLayout marks the user's
                // current choice.
                sex = user.getUserSex();
                notifyShowView();
            } else {
                ToastUtil.show(getString(R.string.error_intent_params));
                finish();
            }


        } catch (Exception e) {
            ToastUtil.show(getString(R.string.error_intent_params));
            finish();
        }
    }

    private void notifyShowView() {
        titleTv.setText(getChangeTitle(changeType));
        setDetailContent(changeType, user);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_btn: {
                inputtext.setText("");
                break;
            }
            case R.id.sex_male: {
                sex = 0;
                noticeSexLayout();
                break;
            }
            case R.id.sex_female: {
                sex = 1;
                noticeSexLayout();
                break;
            }
            case R.id.left_btn: {
                scrollToFinishActivity();
                break;
            }
            case R.id.right_btn: {
                submitUserInfoSetting();
                break;
            }
            default:
                break;
        }
    }

    private void setDetailContent(int changeType, User user) {
        // Both editors start hidden and only the one matching the code is shown; an unknown code
        // or a null user leaves the body empty.
        editlayout.setVisibility(View.GONE);
        sexlayout.setVisibility(View.GONE);
        if (user == null) {
            return;
        }
        switch (changeType) {
            case EDIT_USER_NAME: {
                editlayout.setVisibility(View.VISIBLE);
                inputtext.requestFocus();
                inputtext.setText(user.getUserName());
                break;
            }
            case EDIT_SEX: {
                sexlayout.setVisibility(View.VISIBLE);
                noticeSexLayout();
                break;
            }
            case EDIT_USER_EMAIL: {
                editlayout.setVisibility(View.VISIBLE);
                inputtext.requestFocus();
                inputtext.setText(user.getEmail());
                break;
            }
            case EDIT_USER_DESC: {
                editlayout.setVisibility(View.VISIBLE);
                inputtext.requestFocus();
                inputtext.setText(user.getUserDesc());

                // Only the description switches to multi-line input; the other text cases keep the
                // layout's line mode.
                inputtext.setSingleLine(false);
                break;
            }
            case EDIT_USER_QQ: {
                editlayout.setVisibility(View.VISIBLE);
                inputtext.requestFocus();
                inputtext.setText(user.getQq());
                break;
            }
            default:
                break;
        }
    }

    /**
     * Marks the chosen option by placing the check drawable on its right and clearing the other
     * option's drawables; any value other than 0 marks the female option.
     */
    private void noticeSexLayout() {
        Drawable rightDrawable = getResources().getDrawable(R.drawable.select_mark_icon);
        // setCompoundDrawables uses the drawable's bounds, so they are set to its minimum size
        // before it is attached.
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        if (sex == 0) {
            sexmale.setCompoundDrawables(null, null, rightDrawable, null);
            sexfemale.setCompoundDrawables(null, null, null, null);
        } else {
            sexfemale.setCompoundDrawables(null, null, rightDrawable, null);
            sexmale.setCompoundDrawables(null, null, null, null);
        }
    }


    /**
     * Maps the code to a title string; an unknown code yields the parameter-error text rather than
     * null.
     */
    private String getChangeTitle(int changeType) {
        String title = null;
        switch (changeType) {
            case EDIT_USER_NAME:
                title = getString(R.string.change_user_name);
                break;
            case EDIT_SEX:
                title = getString(R.string.change_user_sex);
                break;
            case EDIT_USER_DESC:
                title = getString(R.string.change_user_desc);
                break;
            case EDIT_USER_EMAIL:
                title = getString(R.string.change_email);

                break;
            case EDIT_USER_QQ:
                title = getString(R.string.change_qq);

                break;
            default:
                title = getString(R.string.error_intent_params);
        }


        return title;
    }

    /**
     * Builds a partial User for the request, with only the edited field set from the input. Sex is
     * copied from the stored user, or taken from the pending choice for EDIT_SEX. Example: code
     * 109 with input "12345" yields a User whose qq is "12345" and whose sex is the stored one,
     * with no other field set here.
     */
    private User buildUser(int changeType) {
        User userTemp = new User();
        // Needs user to be non-null, which initData ensures before the editors are shown.
        userTemp.setUserSex(user.getUserSex());
        switch (changeType) {
            case EDIT_USER_NAME:
                userTemp.setUserName(inputtext.getText().toString());
                break;
            case EDIT_SEX:
                userTemp.setUserSex(sex);
                break;
            case EDIT_USER_DESC:
                userTemp.setUserDesc(inputtext.getText().toString());

                break;
            case EDIT_USER_EMAIL:
                userTemp.setEmail(inputtext.getText().toString());

                break;
            case EDIT_USER_QQ:
                userTemp.setQq(inputtext.getText().toString());

                break;
            default:
                break;
        }

        return userTemp;
    }

    /**
     * True while a change request is in flight; both response callbacks reset it.
     */
    boolean isSubmit = false;

    /**
     * The four text codes reject an empty field with a warning. EDIT_SEX has no case here, so it
     * always passes.
     */
    private boolean checkInput(int changeType) {
        boolean isValid = true;
        switch (changeType) {
            case EDIT_USER_NAME:
            case EDIT_USER_DESC:
            case EDIT_USER_EMAIL:
            case EDIT_USER_QQ:
                if (TextUtils.isEmpty(inputtext.getText().toString())) {
                    sendTopMsg(getString(R.string.change_input_empty), TOAST_WARN);
                    isValid = false;
                }
                break;
        }

        return isValid;
    }

    private void submitUserInfoSetting() {
        if (checkInput(changeType)) {
            // A second tap while a request is pending shows the posting notice instead of sending
            // again.
            if (isSubmit) {
                sendTopMsg(getString(R.string.posting));
                return;
            }

            isSubmit = true;
            JSONObject jsonRequest = ParamUtil.changeUserInfoParams(buildUser(changeType), UserCenter.get().getAuthKey());
            ResultRequest resultRequest = new ResultRequest(Request.Method.POST, "https://service.example:8005/user/changeselfinfo", jsonRequest, new Response.Listener<Result>() {
                @Override
                public void onResponse(Result result) {
                    isSubmit = false;
                    if (result.isSuccess()) {
                        // The reply data is parsed as the updated user. If it parses, it replaces
                        // the stored current user and the screen closes; if not, an unknown-error
                        // message is shown and the screen stays open.
                        User user = BaseModel.createModel(result.getData(), User.class);
                        if (user != null) {
                            UserCenter.get().setCurrectUser(user);
                            scrollToFinishActivity();
                        } else {
                            sendTopMsg(getString(R.string.UNKOWN));
                        }
                    } else {
                        sendTopMsg(result.getErrorInfo());
                    }
                }
            }, new DefaultErrorListener() {
                @Override
                public void onError(int what, String msg, VolleyError error) {
                    // The flag is cleared on failure so the save button can be used again.
                    isSubmit = false;
                    sendTopMsg(msg);
                }
            });
            MainApp.getInstance().getRequestQueue().add(resultRequest);

        }
    }


}
