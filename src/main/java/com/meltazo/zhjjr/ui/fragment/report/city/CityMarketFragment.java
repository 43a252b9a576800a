/*
 * Shows a city summary in the text fields fj, gpsl and cjsl, a district market table and a web
 * chart, all for the time value from the host CityReportActivity. onCreateView binds the views,
 * sets isPrepared and calls lazyLoad. lazyLoad calls initData only when isPrepared and the
 * inherited isVisible flag are both true. initData redraws from the fields mCityMarket and
 * districtMarkets when both hold data. Otherwise it starts two independent AsyncTaskService
 * requests: one fills the summary and one fills the district table and loads the chart.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.CityMarket;
import com.meltazo.zhjjr.bean.DistrictMarket;
import com.meltazo.zhjjr.bean.request.postmanager.CityMarketListRequest;
import com.meltazo.zhjjr.bean.request.postmanager.DistrictMarketListRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.report.CityReportActivity;
import com.meltazo.zhjjr.ui.adapter.TableAdapter;
import com.meltazo.zhjjr.ui.fragment.LazyFragment;
import com.meltazo.zhjjr.util.MyWebViewClient;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CityMarketFragment extends LazyFragment {
	private View view;
	private ImageView load;
	private Gson gson = new Gson();
	private String time;
	private TextView cjsl,fj,gpsl;
	private RelativeLayout nodata;
	private ImageView nodata_str;
	private TableAdapter tableAdapter;
	private ListView list;
	private boolean isPrepared;
	private ImageView load1;
	private WebView mWebView;
	private View cityMarketInfoForm;
	private LinearLayout layout1;
	/**
	 * First row of the last non-empty city market response. Together with districtMarkets, it
	 * decides whether initData can skip both requests.
	 */
	private CityMarket mCityMarket;
	/**
	 * The list instance given to TableAdapter, refilled in place by the district request.
	 */
	private List<DistrictMarket> districtMarkets = new ArrayList<DistrictMarket>();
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
	public void onAttach(Activity context) {
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle arg) {
		// The cast requires a CityReportActivity host. time is read once, at view creation.
		time = ((CityReportActivity)getActivity()).time;
		view = LayoutInflater.from(getActivity()).inflate(R.layout.report_market_fragment, null);
		nodata = (RelativeLayout) view.findViewById(R.id.nodata);
		layout1 = (LinearLayout) view.findViewById(R.id.layout1);
		nodata_str = (ImageView) view.findViewById(R.id.nodata_str);
		load = (ImageView) view.findViewById(R.id.load);
		load.setImageResource(R.drawable.waiting2);
		cityMarketInfoForm = (LinearLayout) view.findViewById(R.id.market_list_layout);

		fj = (TextView) view.findViewById(R.id.fj);
		gpsl = (TextView) view.findViewById(R.id.gpsl);
		cjsl = (TextView) view.findViewById(R.id.cjsl);
		list = (ListView) view.findViewById(R.id.list);
		tableAdapter = new TableAdapter(getActivity(), districtMarkets);
		list.setAdapter(tableAdapter);

		load1 = (ImageView) view.findViewById(R.id.load1);
		mWebView = (WebView) view.findViewById(R.id.zt);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.requestFocus();
		mWebView.setWebViewClient(new MyWebViewClient(getActivity(), load1));
		// Set only after the views above are bound, so an earlier lazyLoad returns before any of
		// them is touched.
		isPrepared = true;
		lazyLoad();
		return view;
	}

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
		initData();
	}


	private void initData() {
				
		// Reuse needs both pieces. If either earlier request came back empty, both requests are
		// sent again, including the one that had succeeded.
		if(mCityMarket != null && districtMarkets.size() > 0){

			// The summary values pass through StringUtil.isNotNull, and the appended "" turns
			// non-string results into text.
			fj.setText("¥" + StringUtil.isNotNull(mCityMarket.getSALESQMPRICE()));
			gpsl.setText(StringUtil.isNotNull(mCityMarket.getSIMILAR_HOUSES_COUNT()) + "");
			cjsl.setText(StringUtil.isNotNull(mCityMarket.getSALE_DEAL_COUNT()) + "");
			tableAdapter.notifyDataSetChanged();

			layout1.setVisibility(View.VISIBLE);
			cityMarketInfoForm.setVisibility(View.VISIBLE);
			// psize=20 in the chart query mirrors the district request's page size.
			mWebView.loadUrl(StringUtil.POST_URL + "hcharts/zhu3SupplyCountByDistrictId?city_id="
					+ StringUtil.getCurrentCity(getActivity()).getCITY_ID()
					+ "&p=1&psize=20&mm=" + time);
		}else{
			// The two requests are started back to back with no ordering between their onPost
			// calls. Each one sets only its own views, and only the second one loads the chart.
			new AsyncTaskService(getActivity(), (ViewGroup) view) {

				@Override
				public BaseResultBean doInBack() {
					CityMarketListRequest cityMarketListRequest = new CityMarketListRequest();

					cityMarketListRequest.setCity_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID()+"");
					cityMarketListRequest.setPurpose("住宅");
					cityMarketListRequest.setP(1);
					// Page size is 2, but onPost keeps only the first row.
					cityMarketListRequest.setPsize(2);
					cityMarketListRequest.setOrderByType(2);
					cityMarketListRequest.setMm(time);

					return PostManager.getCityMarketList(getActivity(), cityMarketListRequest);
				}
				@Override
				public void onPost(BaseResultBean brb) {
					List<CityMarket> tempList1 = (List<CityMarket>) brb.getData();
					// On a null or empty result layout1 is hidden and mCityMarket keeps whatever
					// value it had, which may be null.
					if(tempList1 != null && tempList1.size() > 0){
						mCityMarket = tempList1.get(0);
						fj.setText("¥" + StringUtil.isNotNull(mCityMarket.getSALESQMPRICE()));
						gpsl.setText(StringUtil.isNotNull(mCityMarket.getSIMILAR_HOUSES_COUNT()) + "");
						cjsl.setText(StringUtil.isNotNull(mCityMarket.getSALE_DEAL_COUNT()) + "");
						layout1.setVisibility(View.VISIBLE);
					}else{
						// Hiding layout1 here leaves the district table and chart to the other
						// request.
						layout1.setVisibility(View.GONE);
					}
				}
			}.start();

			new AsyncTaskService(getActivity(), (ViewGroup) view) {

				@Override
				public BaseResultBean doInBack() {
					DistrictMarketListRequest districtMarketListRequest = new DistrictMarketListRequest();

					districtMarketListRequest.setCity_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID());
					districtMarketListRequest.setDistrict_id("");
					districtMarketListRequest.setDistrict_name("");
					districtMarketListRequest.setPurpose("住宅");
					districtMarketListRequest.setAreaOrderBy("");
					districtMarketListRequest.setP(1);
					districtMarketListRequest.setPsize(20);
					districtMarketListRequest.setOrderByType(2);
					districtMarketListRequest.setMm(time);

					return PostManager.getDistrictMarketList(getActivity(), districtMarketListRequest);
				}
				@Override
				public void onPost(BaseResultBean brb) {

					List<DistrictMarket> tempList = (List<DistrictMarket>) brb.getData();
					// On a null or empty result the form is hidden, but districtMarkets keeps any
					// rows from an earlier call. This can happen when this path ran only because
					// mCityMarket was null.
					if(tempList != null && tempList.size() > 0){
						cityMarketInfoForm.setVisibility(View.VISIBLE);
						districtMarkets.clear();
						districtMarkets.addAll(tempList);
						tableAdapter.notifyDataSetChanged();

					}else{
						cityMarketInfoForm.setVisibility(View.GONE);
					}

					// Loaded from this callback on both outcomes, so the chart does not wait on
					// the city summary request.
					mWebView.loadUrl(StringUtil.POST_URL + "hcharts/zhu3SupplyCountByDistrictId?city_id="
							+ StringUtil.getCurrentCity(getActivity()).getCITY_ID()
							+ "&p=1&psize=20&mm=" + time);

				}
			}.start();
		}
	}



}
