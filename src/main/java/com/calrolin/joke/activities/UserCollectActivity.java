/*
 * Shows the signed-in user's collected jokes as a paged pull-to-refresh list. Pages are fetched
 * with a cursor: each reply carries a "last_id" that the next request sends, and an empty or
 * absent one means there is nothing more. The first load and pull-to-refresh start with no cursor
 * and replace the list, while reaching the last row appends the next page. A single isLoading flag
 * allows one request at a time, and the list footer shows either animated loading dots or the
 * no-more text.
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

public class UserCollectActivity extends CustomBaseActivity implements PullToRefreshBase.OnRefreshListener {
    private PullToRefreshListView contentLV;
    private DotsTextView footerTipView;
    private TextView footerTipTV;
    private IndexAdapter indexAdapter;

    /**
     * Backing list shared with the adapter; every change must be followed by notifyDataSetChanged.
     */
    private List<Object> indexes = new ArrayList<>();
    /**
     * Cursor from the latest reply; null before the first load.
     */
    private String lastId;

    /**
     * Becomes false once a reply lacks a cursor; after that, reaching the end only shows the
     * no-more footer.
     */
    private boolean isMore = true;
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collects);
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
        // The footer is added with no data and as not selectable, so the list does not treat it as
        // an item.
        contentLV.getRefreshableView().addFooterView(getListFooter(), null, false);

        contentLV.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (isMore) {
                    loadIndexs(lastId);
                } else {
                    footerTipTV.setText(R.string.no_more);
                    if (footerTipView.isPlaying()) {
                        footerTipView.hideAndStop();
                    }
                }
            }
        });

        leftBtn.setOnClickListener(this);
        titleTv.setText(R.string.mine_collects);
    }

    private void initData() {
        // Loads only while the list is still empty, and does so as a refresh from the start.
        if (indexes.size() < 1) {
            loadIndexs(lastId, true);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.left_btn: {
                scrollToFinishActivity();
                break;
            }
            default:
                break;
        }
    }

    private View getListFooter() {
        View listFooterView = LayoutInflater.from(this).inflate(R.layout.list_footer_view, null);
        footerTipView = (DotsTextView) listFooterView.findViewById(R.id.tip_view);
        footerTipTV = (TextView) listFooterView.findViewById(R.id.tip_text_view);
        footerTipTV.setText(R.string.loading);
        footerTipView.showAndPlay();
        return listFooterView;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        loadIndexs(lastId, true);
    }

    private void loadIndexs(String last_id) {
        loadIndexs(last_id, false);
    }

    private void loadIndexs(String last_id, final boolean isRefresh) {

        if (isRefresh) {
            // A refresh ignores the passed cursor, so the request asks for the first page.
            last_id = null;
        }
        // The call is dropped while another load runs. The flag is set before the request and
        // cleared in both callbacks.
        if (isLoading) {
            return;
        }
        isLoading = true;
        footerTipTV.setText(R.string.loading);
        footerTipView.showAndPlay();

        String url = UrlUtil.getUserCollectJokes(UserCenter.get().getAuthKey(), last_id, UrlUtil.DEFAULT_ITEM_LENGTH);


        ResultRequest resultRequest = new ResultRequest(Request.Method.GET, url, null, new Response.Listener<Result>() {
            @Override
            public void onResponse(Result result) {
                isLoading = false;
                contentLV.onRefreshComplete();
                if (result.isSuccess()) {
                    try {
                        JSONObject dataObject = new JSONObject(result.getData());
                        List<Joke> list = BaseModel.createModels(dataObject.getString("result"), Joke.class);
                        // Trace: a reply with last_id "42" keeps isMore true, and the next
                        // end-of-list load sends "42". A reply without last_id gives null, so
                        // isMore becomes false and the footer switches to the no-more text.
                        lastId = dataObject.optString("last_id", null);
                        isMore = !TextUtils.isEmpty(lastId);
                        if (!isMore) {
                            footerTipTV.setText(R.string.no_more);
                            if (footerTipView.isPlaying()) {
                                footerTipView.hideAndStop();
                            }
                        }

                        if (list != null) {
                            // Old rows are replaced only after the new page has parsed, so a
                            // failed refresh leaves the previous list visible.
                            if (isRefresh) {
                                indexes.clear();

                            }
                            indexes.addAll(list);
                            indexAdapter.notifyDataSetChanged();

                        } else {
                            sendTopMsg(getString(R.string.get_server_list_no));

                        }


                    } catch (JSONException e) {
                        sendTopMsg(getString(R.string.get_server_list_failed), TOAST_WARN);
                    }
                } else {
                    sendTopMsg(getString(R.string.get_server_list_failed), TOAST_WARN);
                }
            }
        }, new DefaultErrorListener() {
            @Override
            public void onError(int what, String msg, VolleyError error) {
                isLoading = false;
                // The pull gesture is also ended on failure, so the refresh indicator does not
                // stay on screen.
                contentLV.onRefreshComplete();
                sendTopMsg(msg, TOAST_WARN);
            }
        });

        MainApp.getInstance().getRequestQueue().add(resultRequest);

    }
}
