/*
 * Shows the signed-in user's profile and lets each field be edited. Most fields open a
 * single-field editor activity; the face image goes through its own chain instead. That chain runs
 * from the camera or the gallery, through a 200x200 crop and a background upload, to a POST that
 * stores the returned image URL on the account. tempImgPath is the state shared along the chain:
 * each activity result reads the file the previous step left there, and the path is saved in the
 * instance state. The upload receiver listens only between onResume and onPause, and onResume also
 * refreshes the views from the current user.
 */
package com.calrolin.joke.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alexbbb.uploadservice.AbstractUploadServiceReceiver;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.base.view.CustomTextView;
import com.calrolin.joke.MainApp;
import com.calrolin.joke.R;
import com.calrolin.joke.config.DisplayConstants;
import com.calrolin.joke.data.DataCenter;
import com.calrolin.joke.data.UserCenter;
import com.calrolin.joke.data.utils.DefaultErrorListener;
import com.calrolin.joke.data.utils.ParamUtil;
import com.calrolin.joke.data.utils.Result;
import com.calrolin.joke.data.utils.ResultRequest;
import com.calrolin.joke.dialog.ImageDialog;
import com.calrolin.joke.dialog.ListDialog;
import com.calrolin.joke.models.BaseModel;
import com.calrolin.joke.models.User;
import com.calrolin.joke.utils.FileUtils;
import com.calrolin.joke.utils.UploadHelper;
import com.calrolin.joke.utils.Util;
import com.calrolin.joke.view.CircleImageView;
import com.calrolin.joke.view.SelecteBtn;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;

import java.io.File;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class MineInfoActivity extends CustomBaseActivity{

	CircleImageView userfaceimage;
	ImageView usersexicon;
	CustomTextView username;
	CustomTextView userdesc;
	CustomTextView usersex;
	CustomTextView userqq;
	CustomTextView useremail;
	
	RelativeLayout userfaceimagebtn;
	RelativeLayout usernamebtn;
	RelativeLayout userqqbtn;
	RelativeLayout sexbtn;
	LinearLayout userdescbtn;
	RelativeLayout useremailbtn;
	
	SelecteBtn loginout;
	
	/**
	 * Default target path, a hidden file named after the current millisecond in the app's temp
	 * directory, e.g. <temp>/.<millis>.jpg. takePhoto and the gallery branch replace it with a
	 * fresh path.
	 */
	String tempImgPath = DataCenter.get().getAppInfo().getTempPath().getAbsolutePath() + "/."+ System.currentTimeMillis() + ".jpg";
	/**
	 * Request codes that onActivityResult uses to tell which step of the face-image chain has
	 * returned.
	 */
	final public static int CHOOSE_IMAGE = 1000;
	final public static int TAKE_PHOTO = 1001;
	final public static int CROP_IMAGE = 1002;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_info);
		initView();
		if(savedInstanceState != null){
			// 相机或裁剪界面在前台时本界面可能被回收，拍照路径要找回
			tempImgPath = savedInstanceState.getString("tempImgPath", tempImgPath);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tempImgPath", tempImgPath);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on every resume makes changes made in MineSingleInfoSettingActivity show when
		// the user comes back.
		notifyUserInfo();
		uploadReceiver.register(this);
	}
	
	@Override
	protected void initView() {
		super.initView();
		userfaceimage = (CircleImageView)findViewById(R.id.user_face_image);
		usersexicon = (ImageView)findViewById(R.id.user_sex_icon);
		
		userfaceimagebtn = (RelativeLayout)findViewById(R.id.user_face_image_btn);
		username = (CustomTextView)findViewById(R.id.user_name);
		usernamebtn = (RelativeLayout)findViewById(R.id.user_name_btn);
		
		usersex = (CustomTextView)findViewById(R.id.user_sex);
		sexbtn = (RelativeLayout)findViewById(R.id.sex_btn);
		
		userdesc = (CustomTextView)findViewById(R.id.user_desc);
		userdescbtn = (LinearLayout)findViewById(R.id.user_desc_btn);
		
		useremail = (CustomTextView)findViewById(R.id.user_email);
		useremailbtn = (RelativeLayout)findViewById(R.id.user_email_btn);
		
		userqq = (CustomTextView)findViewById(R.id.user_qq);
		userqqbtn = (RelativeLayout)findViewById(R.id.user_qq_btn);
		
		loginout = (SelecteBtn)findViewById(R.id.login_out);
		
		userfaceimagebtn.setOnClickListener(this);
		usernamebtn.setOnClickListener(this);
		sexbtn.setOnClickListener(this);
		userdescbtn.setOnClickListener(this);
		useremailbtn.setOnClickListener(this);
		userqqbtn.setOnClickListener(this);
		loginout.setOnClickListener(this);
		
		// Tapping the image itself opens the full-size viewer, while tapping its row opens the
		// photo picker.
		userfaceimage.setOnClickListener(this);
		
		titleTv.setText(R.string.mine_info);
	}
	
	
    private void notifyUserInfo(){
    	User user = UserCenter.get().getCurrectUser();
    	if(user != null){
    		String faceImgUrl = user.getFaceImgUrl();
        	ImageLoader.getInstance().displayImage(faceImgUrl, userfaceimage, DisplayConstants.getDefaultFaceImageOption());
        	// A sex value of 0 takes the male branch and any other value takes the female one.
        	// Bounds must be set before setCompoundDrawables or the drawables are not drawn. That
        	// call replaces all four drawables, which is why the right arrow is set again.
        	if(user.getUserSex() == 0){
        		usersex.setText(R.string.change_user_sex_male);
        		Drawable leftDraable = getResources().getDrawable(R.drawable.sex_male_icon);
        		leftDraable.setBounds(0,0,leftDraable.getMinimumWidth(),leftDraable.getMinimumHeight());
        		Drawable rightDraable = getResources().getDrawable(R.drawable.right_arrow);
        		rightDraable.setBounds(0,0,rightDraable.getMinimumWidth(),rightDraable.getMinimumHeight());
        		usersex.setCompoundDrawables(leftDraable, null, rightDraable, null);
        		usersexicon.setImageResource(R.drawable.sex_male_img_icon);
        	}else{
        		usersex.setText(R.string.change_user_sex_female);
        		Drawable leftDraable = getResources().getDrawable(R.drawable.sex_female_icon);
        		leftDraable.setBounds(0,0,leftDraable.getMinimumWidth(),leftDraable.getMinimumHeight());
        		Drawable rightDraable = getResources().getDrawable(R.drawable.right_arrow);
        		rightDraable.setBounds(0,0,rightDraable.getMinimumWidth(),rightDraable.getMinimumHeight());
        		usersex.setCompoundDrawables(leftDraable, null, rightDraable, null);
        		usersexicon.setImageResource(R.drawable.sex_female_img_icon);
        	}
        	username.setText(user.getUserName());
        	userdesc.setText(user.getUserDesc());
        	useremail.setText(user.getEmail());
        	userqq.setText(user.getQq());
    	}
    }
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		  case R.id.user_face_image_btn:
			  choosePhoto();
			  break;
		  case R.id.user_face_image:
			  showUserFaceImg();
			  break;
		  case R.id.user_name_btn:
	    	  // Each edit row opens the same editor activity and differs only in the change_type
	    	  // extra.
	    	  Intent intent1 = new Intent(this, MineSingleInfoSettingActivity.class);
	    	  intent1.putExtra("change_type", MineSingleInfoSettingActivity.EDIT_USER_NAME);
	    	  startActivity(intent1);
	    	  break;
		  case R.id.sex_btn:
	    	  Intent intent = new Intent(this, MineSingleInfoSettingActivity.class);
	    	  intent.putExtra("change_type", MineSingleInfoSettingActivity.EDIT_SEX);
	    	  startActivity(intent);
	    	  break;
		  case R.id.user_email_btn:
	    	  Intent intent3 = new Intent(this, MineSingleInfoSettingActivity.class);
	    	  intent3.putExtra("change_type", MineSingleInfoSettingActivity.EDIT_USER_EMAIL);
	    	  startActivity(intent3);
	    	  break;
		  case R.id.user_qq_btn:
	    	  Intent intent4 = new Intent(this, MineSingleInfoSettingActivity.class);
	    	  intent4.putExtra("change_type", MineSingleInfoSettingActivity.EDIT_USER_QQ);
	    	  startActivity(intent4);
	    	  break;
	      case R.id.user_desc_btn:
	    	  Intent intent2 = new Intent(this, MineSingleInfoSettingActivity.class);
	    	  intent2.putExtra("change_type", MineSingleInfoSettingActivity.EDIT_USER_DESC);
	    	  startActivity(intent2);
	    	  break;
		  case R.id.login_out:
			 // Clears the session and then closes the screen; the left button closes it without
			 // logging out.
			 UserCenter.get().loginOut();
			 scrollToFinishActivity();
			 break;
		  case R.id.left_btn:
		     scrollToFinishActivity();
			 break;
		}
	}
	
	private void showUserFaceImg(){
		User user = UserCenter.get().getCurrectUser();
  	  // The viewer opens only when the user has a face image URL.
  	  if(user != null && !TextUtils.isEmpty(user.getFaceImgUrl())){
  		 ImageDialog imageDialog = new ImageDialog(this, user.getFaceImgUrl());
  		 imageDialog.show();
  	  }
	}

	private void choosePhoto(){
		// Two-item picker; each item starts its flow and then dismisses the dialog.
		final ListDialog listDialog = new ListDialog(this);
		ListDialog.ListDialogItem item = new ListDialog.ListDialogItem();
		item.setTitle(getString(R.string.take_photo));
		item.setListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				takePhoto();
				listDialog.dismiss();
			}
		});
		listDialog.addItem(item);
		
		ListDialog.ListDialogItem item1 = new ListDialog.ListDialogItem();
		item1.setTitle(getString(R.string.choose_photo));
		item1.setListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				chooseFaceImg();
				listDialog.dismiss();
			}
		});
		listDialog.addItem(item1);
		
		listDialog.show();
	}
	
	private void takePhoto(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
		// 指定调用相机拍照后照片的储存路径
		tempImgPath = DataCenter.get().getAppInfo().getTempPath().getAbsolutePath() + "/."+ System.currentTimeMillis() + ".jpg";
		Uri tempImgUri =  Uri.fromFile(new File(tempImgPath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempImgUri);
        intent.putExtra("orientation", 0);
        startActivityForResult(intent, TAKE_PHOTO);
	}
	
	private void chooseFaceImg(){
		Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(openAlbumIntent, CHOOSE_IMAGE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-OK result for any request code, including a cancelled crop, is reported as no
		// photo chosen.
		if(resultCode != RESULT_OK){
			sendTopMsg(getString(R.string.un_choose_photo));
		}else if(TAKE_PHOTO == requestCode){
			File imgFile = new File(tempImgPath);
			// The file may be missing if the camera could not write to the temp directory.
			if(imgFile.exists()){
				// The crop is sent back as CROP_IMAGE, and that branch reads the image from
				// tempImgPath.
				Util.cropImage(this, Uri.fromFile(new File(tempImgPath)), 200, 200, CROP_IMAGE); 
			}else{
				sendTopMsg(getString(R.string.sdcard_error));
			}
		}else if(CHOOSE_IMAGE == requestCode){
			if(data != null && data.getData() != null){
				Uri uri = data.getData();  
		        // Resolves the gallery's content Uri to a filesystem path; an empty result means
		        // the source could not be located.
		        String imgPath = FileUtils.getRealFilePath(this, uri);
		        if(!TextUtils.isEmpty(imgPath)){
		        	try {
			        	// Copies the picked image to a new temp path so that the crop, and then
			        	// the CROP_IMAGE branch, work on the file at tempImgPath.
			        	tempImgPath =  DataCenter.get().getAppInfo().getTempPath().getAbsolutePath() + "/."+ System.currentTimeMillis() + ".jpg";
						FileUtils.copyFile(imgPath, tempImgPath);
						Util.cropImage(this, Uri.fromFile(new File(tempImgPath)), 200, 200, CROP_IMAGE);
					} catch (Exception e) {
						sendTopMsg(getString(R.string.SYSTEM_ERROR));
					}
		        }else{
		        	sendTopMsg(getString(R.string.un_recognise_photo));
		        }
			}else{
				sendTopMsg(getString(R.string.un_choose_photo));
			}
		}else if(CROP_IMAGE == requestCode){
			File tempImgFile = new File(tempImgPath);
			if(!TextUtils.isEmpty(tempImgPath) && tempImgFile.exists()){
				// Upload starts in the background, and the local cropped file is shown at once as
				// a preview before the server confirms.
				uploadFaceImg(tempImgPath);
				showFaceImage(tempImgPath, true);
			}else{
				sendTopMsg(getString(R.string.un_recognise_photo));
			}
		}
	}
	
	private void uploadFaceImg(String imgPath){
		// The upload is attempted only if FileUtils.checkFile accepts the path; both catch
		// branches report the same failure message.
		if(FileUtils.checkFile(imgPath)){
			try {
				File imgFile = new File(imgPath);
				UploadHelper.uploadImg(this, imgFile, "image/jpeg");
			} catch (MalformedURLException e) {
				sendTopMsg(getString(R.string.image_upload_failed));
			} catch (Exception e) {
				sendTopMsg(getString(R.string.image_upload_failed));
			}
		}else{
			sendTopMsg(getString(R.string.image_unexisted));
		}
	}
	
	private void showFaceImage(String url, boolean isLocal){
		String imgUrl = url;
		// A bare filesystem path has no recognised scheme, so the file scheme is prefixed before
		// the path is handed to the image loader.
		if(Scheme.UNKNOWN == Scheme.ofUri(imgUrl)){
			imgUrl = Scheme.FILE +"://"+imgUrl;
		}
		ImageLoader.getInstance().displayImage(imgUrl, userfaceimage, DisplayConstants.getDefaultFaceImageOption());
	}
	
	/**
	 * Receives upload outcomes. Progress is ignored and errors are shown. On completion the
	 * response body is parsed as a Result, and its data is parsed again as JSON to read img_url.
	 */
	private final AbstractUploadServiceReceiver uploadReceiver = new AbstractUploadServiceReceiver() {
        
		@Override
        public void onProgress(String uploadId, int progress) {/**ignore*/}

        @Override
        public void onError(String uploadId, Exception exception) {
        	sendTopMsg(getString(R.string.image_upload_failed));
        }

        @Override
        public void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage) {
            try {
            	
		    	JSONObject jsonObj = new JSONObject(serverResponseMessage);
		    	Result result = Result.createResult(jsonObj);
		    	if(result.isSuccess()){
		    		String imgUrl = new JSONObject(result.getData()).optString("img_url");
		    		if(!TextUtils.isEmpty(imgUrl)){
		    			// Only a non-empty URL is passed on to be saved on the account.
		    			submitUserFaceImg(imgUrl);
		    		}else{
		    			sendTopMsg(getString(R.string.image_upload_with_out_url));
		    		}
		    	}else{
		    		sendTopMsg(result.getErrorInfo());
		    	}
			} catch (JSONException e) {
				sendTopMsg(getString(R.string.image_upload_failed_unknow_reason));
			} catch (Exception e) {
				sendTopMsg(getString(R.string.image_upload_failed_unknow_reason));
			}
        }
    };

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the register call in onResume, so an upload that finishes while this screen
		// is paused is not handled here.
		uploadReceiver.unregister(this);
	}
	
	private void submitUserFaceImg(String imgUrl){
		final User user = UserCenter.get().getCurrectUser();
		if(user != null && !TextUtils.isEmpty(imgUrl)){
			// The request user carries only the current sex and the new image URL; its other
			// fields are left at their defaults.
			User userTemp = new User();
			userTemp.setUserSex(user.getUserSex());
			userTemp.setFaceImgUrl(imgUrl);
			JSONObject jsonRequest = ParamUtil.changeUserInfoParams(userTemp,UserCenter.get().getAuthKey());
			// POST with the change parameters and the current auth key; the answer is delivered to
			// the listener below.
			ResultRequest resultRequest = new ResultRequest(Request.Method.POST, "https://api.example:8005/user/changeselfinfo", jsonRequest, new Response.Listener<Result>(){

				@Override
				public void onResponse(Result result) {
					if(result.isSuccess()){
						// The server's reply is parsed into a User. Only its face URL is copied
						// into the shared current-user object, and the views are then refreshed
						// from it.
						User userTemp = BaseModel.createModel(result.getData(), User.class);
						if(userTemp != null){
							user.setFaceImgUrl(userTemp.getFaceImgUrl());
							sendTopMsg(getString(R.string.image_upload_success));
							notifyUserInfo();
						}else{
							sendTopMsg(getString(R.string.UNKOWN));
						}
					}else{
						sendTopMsg(result.getErrorInfo());
					}
				}
				
			}, new DefaultErrorListener(){
				
				@Override
				public void onError(int errorCode, String errorMsg, VolleyError error) {
					sendTopMsg(errorMsg);
				}
				
			});
			// Queued on the app-wide request queue, so the result arrives later through the
			// listeners above.
			MainApp.getInstance().getRequestQueue().add(resultRequest);
		}
	}
}
