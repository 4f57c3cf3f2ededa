/*
 * Fills a plain list with native ads only, using the same IndexAdapter as the joke list. After the
 * base class builds the view, onCreateView starts an ad load. onADLoaded then appends the returned
 * ads and refreshes the adapter. The NativeAD instance is created once and reused each time the
 * view is created again.
 */
package com.calrolin.joke.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calrolin.joke.MainApp;
import com.calrolin.joke.R;
import com.calrolin.joke.adapters.IndexAdapter;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.ArrayList;
import java.util.List;

public class MNoticeFragment extends BaseFragment implements NativeAD.NativeAdListener {

    private ListView listview;

    /**
     * Backs the adapter and holds only ads; typed as Object to match the list IndexAdapter takes.
     */
    private List<Object> nativeADDataRefs = new ArrayList<>();

    private NativeAD nativeAD;

    private IndexAdapter indexAdapter;

    public MNoticeFragment() {
        this.setTitle(MainApp.getInstance().getString(R.string.notice_title));
    }

    @Override
    protected void initView() {
        listview = (ListView) rootView.findViewById(R.id.listview);
        indexAdapter = new IndexAdapter(mActivity, nativeADDataRefs);
        listview.setAdapter(indexAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_m_msg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super so that indexAdapter exists before onADLoaded calls
        // notifyDataSetChanged.
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData() {
        if (nativeAD == null) {
            nativeAD = new NativeAD(mActivity, "YOUR_GDT_APP_ID", "YOUR_GDT_NATIVE_POS_ID", this);
        }
        // Each call requests 25 ads, which replace those of the view before.
        nativeADDataRefs.clear();
        nativeAD.loadAD(25);
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        // A null list adds nothing, but the adapter is still refreshed.
        if (list != null)
            this.nativeADDataRefs.addAll(list);
        indexAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNoAD(int i) {

    }

    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

    }
}
