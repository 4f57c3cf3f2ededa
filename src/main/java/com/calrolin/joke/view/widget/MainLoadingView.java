/*
 * Inflates a layout with a loading indicator and an error panel and switches between them.
 * showLoading shows the indicator, setErrorMsg swaps it for a message and an optional retry
 * button, and hideLoading hides the whole view. A retry click calls the supplied callback and then
 * returns to the loading state.
 */
package com.calrolin.joke.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrolin.joke.R;

public class MainLoadingView extends FrameLayout{
	
	LoadingView loading_layout;
	View error_layout;
	TextView error_msg;
	View retry_btn;
	
	

	public MainLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.loading_main, this);
		loading_layout = (LoadingView) this.findViewById(R.id.loading_loading_layout);
		error_layout = findViewById(R.id.loading_error_layout);
		error_msg = (TextView) findViewById(R.id.loading_error_msg);
		retry_btn = findViewById(R.id.loading_retry_btn);
	}

	

	/**
	 * The retry button gets no listener until this is called. The callback runs before
	 * showLoading, so an error reported synchronously inside retry() is replaced by the loading
	 * state.
	 */
	public void setLoadingRetryCallback(final LoadingRetryCallback loadingRetryCallback){
		retry_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingRetryCallback.retry();
				showLoading();
			}
		});
	}
	public interface LoadingRetryCallback{
		void retry();
	};
	
	/**
	 * This also makes the outer view visible, which undoes an earlier hideLoading.
	 */
	public void showLoading(){
		this.setVisibility(View.VISIBLE);
		loading_layout.setVisibility(View.VISIBLE);
		error_layout.setVisibility(View.GONE);
	}
	
	public void setErrorMsg(String errorMsg,boolean isShowBtn){
		loading_layout.setVisibility(View.GONE);
		error_layout.setVisibility(View.VISIBLE);
		
		error_msg.setText(errorMsg);
		if(isShowBtn){
			retry_btn.setVisibility(View.VISIBLE);
		}else{
			retry_btn.setVisibility(View.GONE);
		}
	}
	/**
	 * The retry button is hidden by default.
	 */
	public void setErrorMsg(String errorMsg){
		setErrorMsg(errorMsg, false);
	}
	/**
	 * The error panel keeps its visibility; showLoading is what hides it again.
	 */
	public void hideLoading(){
		loading_layout.setVisibility(View.GONE);
		this.setVisibility(View.GONE);
	}
}
