/*
 * Shows a paged, pull-to-refresh list of jokes fetched with Volley from UrlUtil.getUserPublicJokes
 * for the auth key held by UserCenter. initView connects the list view to the shared indexes list
 * that IndexAdapter reads and adds a footer that shows either a loading or a no-more message;
 * initData then asks for the first page. Pulling down reloads from the start, and reaching the
 * last row asks for the page after lastId as long as the server keeps sending one. The isLoading
 * flag lets only one request run at a time, and both the success and the error callback clear it
 * and end the refresh animation.
 */
package com.calrolin.joke.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calrolin.joke.MainApp;
import com.calrolin.joke.R;
import com.calrolin.joke.adapters.IndexAdapter;
import com.calrolin.joke.data.UserCenter;
import com.calrolin.joke.data.utils.DefaultErrorListener;
import com.calrolin.joke.data.utils.Result;
import com.calrolin.joke.data.utils.ResultRequest;
import com.calrolin.joke.data.utils.UrlUtil;
import com.calrolin.joke.models.BaseModel;
import com.calrolin.joke.models.Joke;
import com.calrolin.joke.view.dots.DotsTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserJokePublicActivity extends CustomBaseActivity implements
		PullToRefreshBase.OnRefreshListener {

    /**
     * The adapter holds this same list instance, so changes made here appear once
     * notifyDataSetChanged is called; only Joke items are added here.
     */
    private List<Object> indexes = new ArrayList<Object>();
	private PullToRefreshListView contentLV;
	private IndexAdapter indexAdapter;

	/**
	 * Stays true until a response arrives without a last_id; after that, reaching the end only
	 * shows the no-more text.
	 */
	private boolean isMore = true;
	private boolean isLoading = false;
	/**
	 * Paging cursor taken from the last response's last_id; null asks for the first page.
	 */
	private String lastId;

	private TextView footerTipTV;
	private DotsTextView footerTipView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collects);
		// initView must run first, because loadIndexs writes to the footer views that
		// getListFooter creates.
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initView() {
		super.initView();
		contentLV = (PullToRefreshListView) findViewById(R.id.listview);
		indexAdapter = new IndexAdapter(this, indexes);
		contentLV.setAdapter(indexAdapter);

		contentLV.setOnRefreshListener(this);
		// The footer is added as not selectable, so taps on it do nothing.
		contentLV.getRefreshableView()
				.addFooterView(getListFooter(), null, false);

		contentLV.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				if (isMore) {
					loadIndexs(lastId);
				} else {
					footerTipTV.setText(R.string.no_more);
					if (footerTipView.isPlaying())
						footerTipView.hideAndStop();
				}
			}
		});

		leftBtn.setOnClickListener(this);
		titleTv.setText(R.string.mine_public);

	}

	private void initData() {
		// Loads only while the list is empty, so it never doubles rows that are already there.
		if (indexes.size() < 1) {
			loadIndexs(lastId, true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			scrollToFinishActivity();
			break;
		default:
			break;

		}
	}

	/**
	 * The footer starts in the loading state with its dots playing; the two footer fields are set
	 * here, and the loading code relies on them.
	 */
	private View getListFooter() {
		View footerView = LayoutInflater.from(UserJokePublicActivity.this)
				.inflate(R.layout.list_footer_view, null);
		footerTipView = (DotsTextView) footerView.findViewById(R.id.tip_view);
		footerTipTV = (TextView) footerView.findViewById(R.id.tip_text_view);
		footerTipTV.setText(R.string.loading);
		footerTipView.showAndPlay();
		return footerView;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// isRefresh drops the cursor, so the first page is fetched and replaces the list on
		// success.
		loadIndexs(lastId, true);
	}

	private void loadIndexs(String lastId) {
		loadIndexs(lastId, false);
	}

	/**
	 * On refresh only the local lastId is cleared and sent in the URL; the field keeps its value
	 * until the response replaces it. If a request is already running the call is dropped, and a
	 * pending pull-to-refresh spinner then ends when that request finishes.
	 */
	private void loadIndexs(String lastId, final boolean isRefresh) {
		if (isRefresh)
			lastId = null;
		if (isLoading)
			return;
		isLoading = true;

		footerTipTV.setText(R.string.loading);
		footerTipView.showAndPlay();
		String url = UrlUtil.getUserPublicJokes(
				UserCenter.get().getAuthKey(), lastId,
				UrlUtil.DEFAULT_ITEM_LENGTH);
		ResultRequest resultRequest = new ResultRequest(Request.Method.GET, url, null,
				new Response.Listener<Result>() {

					@Override
					public void onResponse(Result result) {
						// Cleared before parsing so a failed parse cannot leave paging blocked.
						isLoading = false;
						contentLV.onRefreshComplete();
						if (result.isSuccess()) {
							try {
								JSONObject jsonObj = new JSONObject(
										result.getData());
								List<Joke> indexes = BaseModel.createModels(
										jsonObj.getString("result"), Joke.class);
								// A missing or empty last_id ends paging: optString gives null or
								// "", TextUtils.isEmpty is true, and isMore becomes false.
								UserJokePublicActivity.this.lastId = jsonObj.optString("last_id", null);
								isMore = !TextUtils.isEmpty(UserJokePublicActivity.this.lastId) ? true
										: false;
								if (!isMore) {
									footerTipTV.setText(R.string.no_more);
									if (footerTipView.isPlaying())
										footerTipView.hideAndStop();
								}
								// The local list shadows the field, so the field is named through
								// the outer instance; on refresh the old rows are cleared first,
								// otherwise the new page is appended.
								if (indexes != null) {
									if (isRefresh) {
                                        UserJokePublicActivity.this.indexes.clear();
									}
                                    UserJokePublicActivity.this.indexes.addAll(indexes);
									indexAdapter.notifyDataSetChanged();
								} else {
									sendTopMsg(getString(R.string.get_server_list_no));
								}
							} catch (JSONException e) {
								sendTopMsg(
										getString(R.string.get_server_list_failed),
										TOAST_WARN);
							}
						} else {
							sendTopMsg(
									getString(R.string.get_server_list_failed),
									TOAST_WARN);
						}
					}
				}, new DefaultErrorListener() {

					@Override
					public void onError(int errorCode, String errorMsg,
							VolleyError error) {
						// lastId and isMore stay as they were, so the next scroll to the end asks
						// for the same page again.
						isLoading = false;
						contentLV.onRefreshComplete();
						sendTopMsg(errorMsg, TOAST_WARN);
					}
				});
		MainApp.getInstance().getRequestQueue().add(resultRequest);
	}

}
