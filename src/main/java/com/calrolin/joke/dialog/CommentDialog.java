/*
 * Shows a full-width comment input dialog that posts a new comment against a campaign, reply or
 * comment and reports the outcome. The constructor inflates the views. initData then checks the
 * type and the parent model and stores a message in errorMsg if either is invalid, and show()
 * toasts that message instead of opening. Submitting runs addComment, which validates the text,
 * blocks a second send with isSending, builds the parameters through ParamUtil and posts a
 * ResultRequest on the app's Volley queue. Both listeners clear isSending, toast through showTip
 * and notify the optional SendCommentCallBack; only a parsed Comment dismisses the dialog.
 */
package com.calrolin.joke.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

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
import com.calrolin.joke.models.BaseModel;
import com.calrolin.joke.models.Campaign;
import com.calrolin.joke.models.Comment;
import com.calrolin.joke.models.Reply;
import com.calrolin.joke.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *
 * 评论对话框
 *
 */
public class CommentDialog extends Dialog implements View.OnClickListener{

    /** contentView*/
    View contentView;

    /** 取消*/
    TextView cancelbtn;

    /** 标题*/
    TextView title;

    /** 提交*/
    TextView submitbtn;

    /** 评论内容*/
    EditText commentcontent;

    /** 当前上下文*/
    Context context;

    /** 回复的对象*/
    BaseModel parentModel;

    /** 回复的类型*/
    String type;

    /** 需要在构建对话框时检查有效性*/
    String errorMsg;

    /** 支持的类型*/
    List<String> supportTypes = new ArrayList<>();

    /** 是否正在发送请求*/
    boolean isSending = false;

    /** 是否显示默认的提示**/
    boolean isDefaultTipShow = true;

    /**
     * 构造方法
     * @param context context
     * @param parentModel 回复的对象
     * @param type 回复的类型
     */
    public CommentDialog(Context context, BaseModel parentModel, String type) {
        super(context, R.style.Default_DialogTheme);
        // context is stored before initView because inflating the layout uses it.
        this.context = context;

        // Views are built whether or not initData accepts the arguments; an invalid type or parent
        // only sets errorMsg, which show() checks later.
        initView();
        initData(parentModel, type);

        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置对话框尺寸
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        //打开输入框
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置对话框动画
        window.setWindowAnimations(R.style.CommentDialogAnimation);

    }

    /**
     * Optional listener; each notify helper checks it for null, so leaving it unset just skips
     * notification.
     */
    CommentDialog.SendCommentCallBack callBack;

    /**
     * 设置对话框回调函数
     * @param callBack callBack
     */
    public void setSendCommentCallBack(CommentDialog.SendCommentCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 获取相关数据
     * @param parentModel parentModel
     * @param type type
     */
    private void initData(BaseModel parentModel, String type) {

        //初始化类型
        initSupportType();

        // type is stored before validation, so an unsupported value is kept too; getParentId
        // rechecks it against supportTypes.
        this.type = type;
        //检查是否正确的类型
        if(TextUtils.isEmpty(type) || !supportTypes.contains(type)) {
            // Returning here leaves parentModel null, but the error message stops show() from
            // opening, so addComment never runs and the null is never cast.
            errorMsg = context.getString(R.string.unsupport_type);
            return;
        }

        this.parentModel = parentModel;
        //检查父内容是否存在
        if(parentModel == null) {
            // A supported type with a null parent still records an error, so show() refuses to
            // open.
            errorMsg = context.getString(R.string.content_unexist);
        }
    }

    /**
     * 支持的类型
     */
    private void initSupportType() {
        // These three strings are the only values initData accepts for type and the only ones
        // getParentId has a cast for.
        supportTypes.add("campaign");
        supportTypes.add("reply");
        supportTypes.add("comment");
    }

    /**
     * 初始化View
     */
    private void initView() {

        //contentView
        contentView = View.inflate(context, R.layout.dialog_comment_layout, null);

        cancelbtn = (TextView) contentView.findViewById(R.id.cancel_btn);
        title = (TextView) contentView.findViewById(R.id.title);
        submitbtn = (TextView) contentView.findViewById(R.id.submit_btn);
        commentcontent = (EditText) contentView.findViewById(R.id.comment_content);

        cancelbtn.setOnClickListener(this);
        submitbtn.setOnClickListener(this);

    }

    @Override
    public void show() {
        // A non-empty errorMsg means initData rejected the arguments: the message is toasted and
        // the dialog never gets a content view or opens.
        if(!TextUtils.isEmpty(errorMsg)) {
            showTip(errorMsg);
        } else {
            // The content view is attached here on each show rather than in the constructor.
            setContentView(contentView);
            super.show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.submit_btn:
                addComment();
                break;
        }
    }

    /**
     * 返回父类的id
     * @return 父类id
     */
    private String getParentId() {
        if(!supportTypes.contains(type)) {
            showTip(R.string.unsupport_type);
            dismiss();
        }
        // The id stays empty only when type matched none of the three branches.
        String id = "";
        if("campaign".equals(type)) {
            // parentModel must be an instance of the class named by type because it is cast
            // directly; for example, type "reply" requires a Reply.
            id = ((Campaign)parentModel).getId();
        } else if("reply".equals(type)) {
            id = ((Reply)parentModel).getId();
        } else if("comment".equals(type)) {
            id = ((Comment)parentModel).getId();
        }
        return id;
    }

    /**
     * 检查输入是否合法
     * @return 是否合法
     */
    private boolean checkInput() {

        // Only an empty string fails: a single space has length one and passes.
        boolean isCorrect = true;

        //检查内容是否合理
        if(TextUtils.isEmpty(commentcontent.getText().toString())) {
            isCorrect = false;
            showTip(R.string.unset_content);
        }

        return isCorrect;
    }

    /**
     * 发送评论回调
     * @param model 评论实体
     */
    private void sendSuccessCallBack(Comment model) {
        if(callBack != null) {
            callBack.onSuccess(model);
        }
    }

    /**
     * 发送评论回调
     * @param errMsg 发送失败原因
     */
    private void sendFailedCallBack(String errMsg) {
        if(callBack != null) {
            callBack.onFailed(errMsg);
        }
    }

    /**
     * 发送评论回调
     * @param errMsgResId 发送失败原因id
     */
    private void sendFailedCallBack(int errMsgResId) {
        // Any exception is swallowed, whether it comes from the resource lookup or from the
        // callback's own onFailed.
        try {
            sendFailedCallBack(context.getString(errMsgResId));
        } catch (Exception e) {
        }
    }

    /**
     * 发表评论
     */
    private void addComment() {

        //检查合法性
        if(!checkInput()) {
            return;
        }

        //检查是否在贴正在发布
        if(isSending) {
            // A second tap while a request is in flight only toasts; isSending is cleared again by
            // whichever listener Volley calls.
            showTip(R.string.posting);
            return;
        }

        //将isSending设为true
        isSending = true;
        //发送请求参数
        JSONObject jsonRequest = ParamUtil.addComment(getParentId(), type, commentcontent.getText().toString(), UserCenter.get().getAuthKey());

        //提交请求
        ResultRequest resultRequest = new ResultRequest(
                Request.Method.POST,
                "https://service.example:8005/comment/addcomment",
                jsonRequest,
                new Response.Listener<Result>() {
                    // Runs for any response parsed into a Result, including ones where the server
                    // reports failure; isSending is cleared first so every branch allows another
                    // attempt.
                    @Override
                    public void onResponse(Result result) {
                        //将标志位重置
                        isSending = false;
                        if (result.isSuccess()) {
                            // createModel turns the response data into a Comment; a null result is
                            // treated as an unknown error and the dialog stays open with the typed
                            // text.
                            Comment model = BaseModel.createModel(result.getData(), Comment.class);
                            if (model != null) {
                                showTip(R.string.add_comment_success);
                                sendSuccessCallBack(model);
                                // Dismissal comes last, after the caller has received the new
                                // Comment.
                                dismiss();
                            } else {
                                showTip(R.string.UNKOWN);
                                sendFailedCallBack(R.string.UNKOWN);
                            }
                        } else {
                            // Server-side refusal: the callback runs first, then the toast, and
                            // the dialog stays open for editing or another try.
                            sendFailedCallBack(R.string.comment_public_failed);
                            //显示评论发表失败
                            showTip(R.string.comment_public_failed);
                        }
                    }
                },
                new DefaultErrorListener() {
                    // Request errors arrive here with a user-facing text from
                    // DefaultErrorListener, which is used for both the toast and the callback.
                    @Override
                    public void onError(int Code, String userTip, VolleyError error) {
                        //将标志位重置
                        isSending = false;
                        //显示评论发表失败
                        showTip(userTip);
                        sendFailedCallBack(userTip);
                    }
                }
        );

        //添加到请求队列
        MainApp.getInstance().getRequestQueue().add(resultRequest);

    }

    /**
     * 显示提示
     * @param msg msg
     */
    private void showTip(String msg) {
        // When isDefaultTipShow is false the toast is skipped, but the callbacks still fire.
        if(isDefaultTipShow) {
            ToastUtil.show(msg);
        }
    }

    /**
     * 显示提示
     * @param msgResId msgResId
     */
    private void showTip(int msgResId) {
        // Exceptions from the resource lookup are swallowed, so an unknown id shows nothing.
        try {
            showTip(context.getString(msgResId));
        } catch (Exception e) {
        }
    }

    /**
     * onSuccess receives the Comment parsed from the server; onFailed receives display text,
     * either a resolved resource string or the error listener's tip.
     */
    public interface SendCommentCallBack {
        /**
         * 成功
         * @param model comment
         */
        void onSuccess(Comment model);
        /**
         * 失败
         * @param errMsg errMsg
         */
        void onFailed(String errMsg);
    }
}
