/*
 * Shows a paged, pull-to-refresh list of jokes with native ads mixed in, plus a banner ad in the
 * adcontent container. Pages are fetched with Volley from a URL built from the auth key, a lastId
 * cursor and a limit of 30. The response's last_id becomes the next cursor, and a missing last_id
 * ends paging. Reaching the last item loads the next page, while pull-down and the loading view's
 * retry reload from the start; onResume loads only while the list is empty. isLoading lets only
 * one request run at a time, and each page load takes one pooled native ad at random and inserts
 * it five items from the end.
 */
package com.calrolin.joke.fragments;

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
import com.calrolin.joke.activities.BaseActivity;
import com.calrolin.joke.adapters.IndexAdapter;
import com.calrolin.joke.data.UserCenter;
import com.calrolin.joke.data.utils.DefaultErrorListener;
import com.calrolin.joke.data.utils.Result;
import com.calrolin.joke.data.utils.ResultRequest;
import com.calrolin.joke.data.utils.UrlUtil;
import com.calrolin.joke.models.BaseModel;
import com.calrolin.joke.models.Joke;
import com.calrolin.joke.view.dots.DotsTextView;
import com.calrolin.joke.view.widget.MainLoadingView;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MIndexFragment extends BaseChildFragment implements PullToRefreshBase.OnRefreshListener, NativeAD.NativeAdListener {

    private PullToRefreshListView contentLV;
    /**
     * Items for IndexAdapter, mixing Joke models and NativeADDataRef ads, hence the Object element
     * type.
     */
    private List<Object> indexes = new ArrayList<>();
    private IndexAdapter indexAdapter;

    /**
     * Paging cursor taken from the last response's last_id; a reload sends null instead.
     */
    private String lastId;

    private DotsTextView footerTipView;

    private TextView footerTipTV;

    /**
     * Becomes false once a response has no last_id; the footer then shows no_more.
     */
    private boolean isMore = true;

    /**
     * 加载数据量
     */
    private static final int LIMIT_COUNT = 30;

    /**
     * Blocks overlapping requests; both the success and the error callback clear it.
     */
    private boolean isLoading = false;

    private NativeAD nativeAD;

    /**
     * Pool of loaded native ads; getNativeAd removes each ad it hands out, so no ad is inserted
     * twice.
     */
    private List<NativeADDataRef> nativeADDataRefs = new ArrayList<>();

    public MIndexFragment() {
        this.setTitle(MainApp.getInstance().getString(R.string.joke_index_title));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_m_index;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume but loads only while the list is empty, for example on first
        // display or after a first load that added nothing.
        initData();
    }

    @Override
    protected void initView() {
        contentLV = (PullToRefreshListView) rootView.findViewById(R.id.group_lv);

        indexAdapter = new IndexAdapter(getActivity(), indexes);
        contentLV.setAdapter(indexAdapter);
        contentLV.setOnRefreshListener(this);
        // The footer is added as not selectable and shows the loading or no_more status.
        contentLV.getRefreshableView().addFooterView(getListFooter(), null, false);
        contentLV.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // When more pages remain, the next page is fetched from lastId; otherwise the
                // footer switches to the no_more text and stops its animation.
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
        mainLoadingView.setLoadingRetryCallback(new MainLoadingView.LoadingRetryCallback() {
            @Override
            public void retry() {
                // Retrying from the loading view reloads from the first page.
                loadIndexs(lastId, true);
            }
        });
        loadBannerAds();
        loadNativeAds();
    }

    private void loadBannerAds() {
        RelativeLayout adContainer = (RelativeLayout) rootView.findViewById(R.id.adcontent);
        BannerView banner = new BannerView(mActivity, ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID");
        banner.setRefresh(30);
        adContainer.addView(banner);
        banner.loadAD();
    }

    private void loadNativeAds() {
        // The NativeAD is created once and reused for later loads, including those getNativeAd
        // starts when the pool is empty.
        if (nativeAD == null) {
            nativeAD = new NativeAD(mActivity, "YOUR_GDT_APP_ID", "YOUR_GDT_NATIVE_POS_ID", this);
        }
        // Asks for 25 ads; they arrive later in onADLoaded.
        nativeAD.loadAD(25);
    }

    private void initData() {
        if (indexes.size() < 1)
            loadIndexs(lastId, true);
    }

    private View getListFooter() {
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.list_footer_view, null);
        footerTipView = (DotsTextView) footerView.findViewById(R.id.tip_view);
        footerTipTV = (TextView) footerView.findViewById(R.id.tip_text_view);
        footerTipTV.setText(R.string.loading);
        footerTipView.showAndPlay();
        return footerView;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        loadIndexs(lastId, true);
    }

    private void loadIndexs(String lastId) {
        loadIndexs(lastId, false);
    }

    private void loadIndexs(String lastId, final boolean isRefresh) {
        // A reload ignores the passed cursor and asks for the first page. The parameter hides the
        // field, so the field keeps its value until a response arrives.
        if (isRefresh) {
            lastId = null;
        }
        // A call made while a request runs is dropped, even a refresh; the running request's
        // callback still ends the pull-to-refresh indicator.
        if (isLoading) {
            return;
        }
        isLoading = true;
        footerTipTV.setText(R.string.loading);
        footerTipView.showAndPlay();
        String url = UrlUtil.getIndexJokes(UserCenter.get().getAuthKey(), lastId, LIMIT_COUNT);
        ResultRequest resultRequest = new ResultRequest(Request.Method.GET, url, null,
                new Response.Listener<Result>() {

                    @Override
                    public void onResponse(Result result) {
                        // Both callbacks clear isLoading and end the refresh indicator before
                        // anything else, so a parse failure cannot leave loading stuck.
                        isLoading = false;
                        contentLV.onRefreshComplete();
                        if (result.isSuccess()) {
                            try {
                                JSONObject jsonObj = new JSONObject(result.getData());
                                // This local list hides the field; MIndexFragment.this.indexes is
                                // the adapter's list.
                                List<Joke> indexes = BaseModel.createModels(jsonObj.getString("result"), Joke.class);
                                MIndexFragment.this.lastId = jsonObj.optString("last_id", null);
                                // optString yields null when last_id is absent, and a null or
                                // empty value turns paging off.
                                isMore = !TextUtils.isEmpty(MIndexFragment.this.lastId);
                                // When createModels gives null, the list stays unchanged and an
                                // info message is shown.
                                if (indexes != null) {
                                    hideLoading();
                                    // The list is cleared only after a successful response, so a
                                    // failed refresh keeps the old items.
                                    if (isRefresh) {
                                        MIndexFragment.this.indexes.clear();
                                    }
                                    MIndexFragment.this.indexes.addAll(indexes);
                                    // place a native ad five items before the end of the list
                                    int adPosition = MIndexFragment.this.indexes.size() - 5;
                                    NativeADDataRef adDataRef = getNativeAd();
                                    if (adPosition > 0 && adDataRef != null) {
                                        MIndexFragment.this.indexes.add(adPosition, adDataRef);
                                    }
                                    indexAdapter.notifyDataSetChanged();
                                } else {
                                    sendTopMsg(getString(R.string.get_server_list_no));
                                }
                            } catch (JSONException e) {
                                // A malformed body or a missing result key is reported as a
                                // warning.
                                sendTopMsg(getString(R.string.get_server_list_failed), BaseActivity.TOAST_WARN);
                            }
                        } else {
                            sendTopMsg(getString(R.string.get_server_list_failed), BaseActivity.TOAST_WARN);
                        }
                    }
                }, new DefaultErrorListener() {
            @Override
            public void onError(int errorCode, String errorMsg, VolleyError error) {
                // The error path also clears the guard and ends the refresh indicator, so the next
                // pull or retry can load again.
                isLoading = false;
                contentLV.onRefreshComplete();
                sendTopMsg(errorMsg, BaseActivity.TOAST_WARN);
            }
        });
        MainApp.getInstance().getRequestQueue().add(resultRequest);
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        // Ads accumulate here and appear only when a later page load takes one through
        // getNativeAd.
        nativeADDataRefs.addAll(list);
    }

    @Override
    public void onNoAD(int i) {

    }

    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

    }

    /**
     * Picks a random ad from the pool and removes it. For example, with 3 ads nextInt(3) gives 0
     * to 2. With an empty pool it returns null and requests another batch, so the current page
     * gets no ad.
     */
    private NativeADDataRef getNativeAd() {
        NativeADDataRef adDataRef = null;
        if (nativeADDataRefs != null && nativeADDataRefs.size() > 0) {
            Random rand = new Random();
            int adPosition = rand.nextInt(nativeADDataRefs.size());
            adDataRef = nativeADDataRefs.get(adPosition);
            nativeADDataRefs.remove(adPosition);
        } else {
            loadNativeAds();
        }
        return adDataRef;
    }
}
