/*
 * Shows two district charts, sales deal count and rental supply, as web pages. onCreateView takes
 * the month and district id from DistrictReportActivity, sets up both JavaScript-enabled WebViews
 * with their loading images, marks the fragment prepared and calls lazyLoad. lazyLoad builds both
 * URLs and loads them once the fragment is prepared and visible. The other lifecycle overrides
 * only delegate to the superclass.
 */
package com.meltazo.zhjjr.ui.fragment.report.district;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.ui.activity.report.DistrictReportActivity;
import com.meltazo.zhjjr.ui.fragment.LazyFragment;
import com.meltazo.zhjjr.util.MyWebViewClient;
import com.meltazo.zhjjr.util.StringUtil;

/**
 * 城区成交量与出租供应
 */
public class DistrictTransactionFragment extends LazyFragment {
    private String districtId;
    private ImageView nodata_str, load, load1, load2;
    private Gson gson = new Gson();
    private WebView zt, xt;
    private LinearLayout data_layout;
    private RelativeLayout nodata;
    private String time;
    /**
     * Guards lazyLoad and is set only after both WebViews exist.
     */
    private boolean isPrepared;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected void lazyLoad() {
        // There is no caching, so each call that passes this check reloads both pages. The city id
        // is read from StringUtil.getCurrentCity at call time, while the month and district are
        // fixed when the view is created.
        if (!isPrepared || !isVisible) {
            return;
        }
        // zt gets the residential sales deal-count chart and xt the rental supply chart. Both are
        // filtered by city, purpose, district and month.
        zt.loadUrl(StringUtil.POST_URL + "hcharts/zhuSellDealCountByDistrictId?city_id=" + StringUtil.getCurrentCity(getActivity()).getCITY_ID() + "&purpose=住宅" + "&district_id=" + districtId + "&mm=" + time);
        xt.loadUrl(StringUtil.POST_URL + "hcharts/zhuRentSupplyXzq?city_id=" + StringUtil.getCurrentCity(getActivity()).getCITY_ID() + "&purpose=住宅" + "&district_id=" + districtId + "&mm=" + time);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both casts require the host to be DistrictReportActivity; any other host throws
        // ClassCastException here.
        time = ((DistrictReportActivity) getActivity()).time;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.report_transaction_fragment, null);
        districtId = ((DistrictReportActivity) getActivity()).districtId;
        data_layout = (LinearLayout) view.findViewById(R.id.data_layout);
        nodata = (RelativeLayout) view.findViewById(R.id.nodata);
        nodata_str = (ImageView) view.findViewById(R.id.nodata_str);
        load = (ImageView) view.findViewById(R.id.load);
        // The loading image is set here, while load1 and load2 go to the WebView clients for zt
        // and xt respectively.
        load.setImageResource(R.drawable.waiting2);
        load1 = (ImageView) view.findViewById(R.id.load1);
        load2 = (ImageView) view.findViewById(R.id.load2);
        zt = (WebView) view.findViewById(R.id.zt);
        zt.getSettings().setJavaScriptEnabled(true);
        zt.setVerticalScrollBarEnabled(false);
        zt.setHorizontalScrollBarEnabled(false);
        zt.requestFocus();
        zt.setWebViewClient(new MyWebViewClient(getActivity(), load1));
        xt = (WebView) view.findViewById(R.id.xt);
        xt.getSettings().setJavaScriptEnabled(true);
        xt.setVerticalScrollBarEnabled(false);
        xt.setHorizontalScrollBarEnabled(false);
        xt.requestFocus();
        xt.setWebViewClient(new MyWebViewClient(getActivity(), load2));
        // Set just before lazyLoad so that this first call passes the guard when the fragment is
        // already visible.
        isPrepared = true;
        lazyLoad();
        return view;
    }


}
