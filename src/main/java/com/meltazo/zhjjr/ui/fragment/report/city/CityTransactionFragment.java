/*
 * Shows two chart web pages for the city's residential transactions: one from the sell-deal count
 * endpoint and one from the rent-supply endpoint. Both are filtered by city, purpose and report
 * period. All the work happens in onCreateView, which inflates the layout, sets up both WebViews
 * with JavaScript and a MyWebViewClient per loading image, and loads the pages at once; lazyLoad
 * does no work.
 */
package com.meltazo.zhjjr.ui.fragment.report.city;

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
import com.meltazo.zhjjr.ui.activity.report.CityReportActivity;
import com.meltazo.zhjjr.ui.fragment.LazyFragment;
import com.meltazo.zhjjr.util.MyWebViewClient;
import com.meltazo.zhjjr.util.StringUtil;

/**
 * 城市报告：市场交易模块
 */
public class CityTransactionFragment extends LazyFragment {
	private String time;
	private Gson gson = new Gson();
	private boolean isPrepared;
	private ImageView load, load1, load2;
	private WebView zt, xt;
	private LinearLayout data_layout;
	private RelativeLayout nodata;
	private ImageView nodata_str;

	@Override
	protected void lazyLoad() {
		// The branch body is empty, so visibility changes do not reload the charts; a refresh only
		// comes from building the view again.
		if (isPrepared && !isVisible) {

		}
	}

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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Requires a CityReportActivity host; time becomes the mm parameter of both chart URLs.
		time = ((CityReportActivity) getActivity()).time;
		// The view is local here, so only the fields set below remain after onCreateView returns.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.report_transaction_fragment, null);
		data_layout = (LinearLayout) view.findViewById(R.id.data_layout);
		nodata = (RelativeLayout) view.findViewById(R.id.nodata);
		nodata_str = (ImageView) view.findViewById(R.id.nodata_str);
		load = (ImageView) view.findViewById(R.id.load);
		load.setImageResource(R.drawable.waiting2);
		load1 = (ImageView) view.findViewById(R.id.load1);
		load2 = (ImageView) view.findViewById(R.id.load2);
		zt = (WebView) view.findViewById(R.id.zt);
		zt.getSettings().setJavaScriptEnabled(true);
		zt.setVerticalScrollBarEnabled(false);
		zt.setHorizontalScrollBarEnabled(false);
		zt.requestFocus();
		// load1 goes to the sell chart's client and load2 to the rent chart's, so each loading
		// image belongs to one page.
		zt.setWebViewClient(new MyWebViewClient(getActivity(), load1));

		xt = (WebView) view.findViewById(R.id.xt);
		xt.getSettings().setJavaScriptEnabled(true);
		xt.setVerticalScrollBarEnabled(false);
		xt.setHorizontalScrollBarEnabled(false);
		xt.requestFocus();
		xt.setWebViewClient(new MyWebViewClient(getActivity(), load2));

		// Both URLs read the current city when the view is created; a later city change does not
		// show until the view is built again.
		zt.loadUrl(StringUtil.POST_URL
				+ "hcharts/zhuSellDealCountByCityId?city_id="
				+ StringUtil.getCurrentCity(getActivity()).getCITY_ID()
				+ "&purpose=住宅" + "&mm=" + time);
		xt.loadUrl(StringUtil.POST_URL + "hcharts/zhuRentSupply?city_id="
				+ StringUtil.getCurrentCity(getActivity()).getCITY_ID()
				+ "&purpose=住宅" + "&mm=" + time);
		isPrepared = true;
		lazyLoad();
		return view;
	}
}
