/*
 * Shows the jokes of one category in a pull-to-refresh list that pages through results with a
 * server cursor. The category arrives as the "category" intent extra. initView wires up the list,
 * its loading footer and the ad loaders, and initData then starts the first page. Every page
 * request goes through loadJokes, which allows only one request in flight at a time. It appends
 * the parsed jokes, stores the returned last_id as the next cursor and mixes one native ad in near
 * the end. Native ads arrive asynchronously into a pool that getNativeAd draws from, and a banner
 * ad sits in its own container.
 */
package com.calrolin.joke.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calrolin.joke.MainApp;
import com.calrolin.joke.R;
import com.calrolin.joke.adapters.IndexAdapter;
import com.calrolin.joke.data.utils.DefaultErrorListener;
import com.calrolin.joke.data.utils.Result;
import com.calrolin.joke.data.utils.ResultRequest;
import com.calrolin.joke.data.utils.UrlUtil;
import com.calrolin.joke.models.BaseModel;
import com.calrolin.joke.models.Joke;
import com.calrolin.joke.models.JokeCategory;
import com.calrolin.joke.utils.ToastUtil;
import com.calrolin.joke.view.dots.DotsTextView;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class JokeCategoryActivity extends CustomBaseActivity implements
        PullToRefreshBase.OnRefreshListener, NativeAD.NativeAdListener {

    private PullToRefreshListView contentLV;
    private IndexAdapter indexAdapter;
    /**
     * Mixed list of Joke objects and NativeADDataRef entries, kept in display order.
     */
    private List<Object> indexes = new ArrayList<>();
    private DotsTextView footerTipView;
    private TextView footerTipTV;

    /**
     * Paging cursor taken from the last response; null requests the first page.
     */
    private String lastId;
    private JokeCategory jokeCategory;
    private NativeAD nativeAD;

    /**
     * Recomputed from each successful response. While it is false, reaching the list end only
     * shows the no-more text.
     */
    private boolean isMore = true;
    /**
     * Set before a request is queued and cleared in both the success and error callbacks. While it
     * is true, further loadJokes calls do nothing.
     */
    private boolean isLoading = false;
    private List<NativeADDataRef> nativeADDataRefs = new ArrayList<>();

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
        // The footer is not selectable and shows either the loading dots or the no-more text.
        contentLV.getRefreshableView().addFooterView(getListFooter(), null, false);
        contentLV.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Reaching the last row fetches the next page with the stored cursor. The
                // isLoading guard in loadJokes drops repeated calls while a page is in flight.
                if (isMore) {
                    loadJokes(lastId);
                } else {
                    footerTipTV.setText(R.string.no_more);
                    if (footerTipView.isPlaying()) {
                        footerTipView.hideAndStop();
                    }
                }
            }
        });

        leftBtn.setOnClickListener(this);
        titleTv.setText("");

        loadBannerAds();
        loadNativeAds();
    }

    private void loadNativeAds() {
        if (nativeAD == null) {
            nativeAD = new NativeAD(this, "YOUR_APP_ID", "YOUR_NATIVE_POS_ID", this);
        }
        // Requests 25 ads; the results arrive in onADLoaded and are added to the pool.
        nativeAD.loadAD(25);
    }

    private void initData() {
        // Without a category there is nothing to request, so the screen shows an error and closes.
        jokeCategory = (JokeCategory) getIntent().getSerializableExtra("category");
        if (jokeCategory == null) {
            ToastUtil.show(getString(R.string.open_info_failed));
            scrollToFinishActivity();
        } else {
            titleTv.setText(jokeCategory.getName());
            // Only loads when the list is still empty.
            if (indexes.size() < 1) {
                loadJokes(lastId, true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                scrollToFinishActivity();
                break;
        }
    }

    private View getListFooter() {
        View footerView = LayoutInflater.from(this).inflate(R.layout.list_footer_view, null);
        footerTipView = (DotsTextView) footerView.findViewById(R.id.tip_view);
        footerTipTV = (TextView) footerView.findViewById(R.id.tip_text_view);
        footerTipTV.setText(R.string.loading);
        footerTipView.showAndPlay();
        return footerView;
    }

    private void loadBannerAds() {
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adcontent);
        BannerView banner = new BannerView(this, ADSize.BANNER, "YOUR_APP_ID", "YOUR_BANNER_POS_ID");
        banner.setRefresh(30);
        adContainer.addView(banner);
        banner.loadAD();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        loadJokes(lastId, true);
    }

    private void loadJokes(String lastId) {
        loadJokes(lastId, false);
    }

    /**
     * isRefresh restarts from the first page: it drops the cursor and, on success, replaces the
     * list instead of appending to it.
     */
    private void loadJokes(String lastId, boolean isRefresh) {
        if (isRefresh) {
            lastId = null;
        }
        // A call made while a request is pending is dropped entirely, including a pull-to-refresh.
        if (!isLoading) {
            isLoading = true;

            footerTipTV.setText(R.string.loading);
            footerTipView.showAndPlay();

            String url = UrlUtil.getCategoryJokes("" + jokeCategory.getFlag(), lastId, UrlUtil.DEFAULT_ITEM_LENGTH);
            ResultRequest resultRequest = new ResultRequest(Request.Method.GET, url, null, new Response.Listener<Result>() {
                @Override
                public void onResponse(Result result) {
                    isLoading = false;
                    contentLV.onRefreshComplete();
                    if (result.isSuccess()) {
                        try {
                            JSONObject jsonObj = new JSONObject(result.getData());
                            // The payload is a JSON object. Its "result" string is parsed into
                            // jokes, and its optional "last_id" becomes the next cursor.
                            List<Joke> indexes = BaseModel.createModels(jsonObj.getString("result"), Joke.class);

                            JokeCategoryActivity.this.lastId = jsonObj.optString("last_id", null);
                            // An absent or empty last_id means the server has no further page.
                            isMore = !TextUtils.isEmpty(JokeCategoryActivity.this.lastId);

                            if (!isMore) {
                                footerTipTV.setText(R.string.no_more);
                                if (footerTipView.isPlaying()) {
                                    footerTipView.hideAndStop();
                                }
                            }
                            if (indexes != null) {
                                if (isRefresh) {
                                    JokeCategoryActivity.this.indexes.clear();
                                }
                                JokeCategoryActivity.this.indexes.addAll(indexes);
                                // Places the ad five rows from the end. For example, 20 rows give
                                // position 15, so the ad becomes index 15 and the last five rows
                                // follow it. With five or fewer rows the position is not positive
                                // and no ad is inserted.
                                int position = JokeCategoryActivity.this.indexes.size() - 5;
                                NativeADDataRef adDataRef = getNativeAd();
                                if (position > 0 && adDataRef != null) {
                                    JokeCategoryActivity.this.indexes.add(position, adDataRef);
                                }
                                indexAdapter.notifyDataSetChanged();
                            } else {
                                // A null list is reported as an empty server answer, and the
                                // existing rows stay.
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
                public void onError(int errorCode, String errorMsg, VolleyError error) {
                    // Resets the loading flag and the refresh spinner as the success path does, so
                    // later loads are allowed again.
                    isLoading = false;
                    contentLV.onRefreshComplete();
                    sendTopMsg(errorMsg, TOAST_WARN);
                }
            });
            MainApp.getInstance().getRequestQueue().add(resultRequest);
        }
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        // Ads accumulate across loads; getNativeAd removes each one it hands out.
        nativeADDataRefs.addAll(list);
    }

    @Override
    public void onNoAD(int i) {

    }

    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

    }

    /**
     * Picks a random pooled ad and removes it, so each ad is placed only once. An empty pool
     * starts a new load and returns null, so that page gets no ad.
     */
    private NativeADDataRef getNativeAd() {
        NativeADDataRef adDataRef = null;
        if (nativeADDataRefs != null && nativeADDataRefs.size() > 0) {
            Random rand = new Random();
            int position = rand.nextInt(nativeADDataRefs.size());
            adDataRef = nativeADDataRefs.get(position);
            nativeADDataRefs.remove(position);
        } else {
            loadNativeAds();
        }
        return adDataRef;
    }
}
