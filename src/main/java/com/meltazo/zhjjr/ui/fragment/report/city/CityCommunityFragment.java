/*
 * Shows a city's community market table and a web chart, both for the time value taken from the
 * host CityReportActivity. onCreateView wires the views, sets isPrepared and calls lazyLoad.
 * lazyLoad runs initData only when isPrepared and the inherited isVisible flag are both true.
 * initData either reuses rows already in mCommunityMarkets or fetches page 1 of 10 rows through
 * AsyncTaskService and PostManager, and each path then loads the chart URL into the WebView. The
 * row list is the same instance the TableAdapter was built with, so it is refilled in place and
 * followed by notifyDataSetChanged.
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

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.CommunityMarket;
import com.meltazo.zhjjr.bean.request.postmanager.CommunityMarketListRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.report.CityReportActivity;
import com.meltazo.zhjjr.ui.adapter.TableAdapter;
import com.meltazo.zhjjr.ui.fragment.LazyFragment;
import com.meltazo.zhjjr.util.MyWebViewClient;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CityCommunityFragment extends LazyFragment {
	
	private View view;
	private ImageView load;
	private LinearLayout data_layout;
	private Gson gson = new Gson();
	private String time;
	private RelativeLayout nodata;
	private ImageView nodata_str;
	private boolean isPrepared;
	private ImageView load1;
	private WebView mWebView;
	private ListView list;
	private TableAdapter mTableAdapter;
	/**
	 * Handed to TableAdapter in onCreateView, so initData only clears and refills this instance
	 * and never assigns a new list.
	 */
	private List<CommunityMarket> mCommunityMarkets = new ArrayList<CommunityMarket>();
	private View cityCommunityListLayout;
	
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
		// The cast requires the host activity to be a CityReportActivity. time is copied once
		// here, so every later request and chart URL from this view uses the value current at view
		// creation.
		time = ((CityReportActivity)getActivity()).time;
		// Inflated with a null root, so layout params from container are not applied, and the
		// inflater argument goes unused.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.city_community_fragment, null);
		data_layout = (LinearLayout) view.findViewById(R.id.data_layout);
		nodata = (RelativeLayout) view.findViewById(R.id.nodata);
		nodata_str = (ImageView) view.findViewById(R.id.nodata_str);
		load = (ImageView) view.findViewById(R.id.load);
		load.setImageResource(R.drawable.waiting2);
		cityCommunityListLayout = (LinearLayout) view.findViewById(R.id.city_community_listlayout);
		list = (ListView) view.findViewById(R.id.list);
		mTableAdapter = new TableAdapter(getActivity(), mCommunityMarkets);
		list.setAdapter(mTableAdapter);
		load1 = (ImageView) view.findViewById(R.id.load1);
		mWebView = (WebView) view.findViewById(R.id.zt);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.requestFocus();
		mWebView.setWebViewClient(new MyWebViewClient(getActivity(), load1));
		// Set only after every view above has been found, so a lazyLoad call that arrives earlier
		// returns before any view field is used.
		isPrepared = true;
		lazyLoad();
		return view;
	}

	@Override
	protected void lazyLoad() {
		// If either flag is false nothing is loaded, and a later lazyLoad call with both flags
		// true does the work.
		if (!isPrepared || !isVisible) {
			return;
		}
		initData();
	}


	private void initData() {
		// A non-empty list means an earlier fetch returned rows. The table is redrawn and only the
		// chart is reloaded, without a new request.
		if(mCommunityMarkets.size() > 0){
			mTableAdapter.notifyDataSetChanged();
			cityCommunityListLayout.setVisibility(View.VISIBLE);
			// The city id is read again at call time, while time is the value stored in
			// onCreateView.
			mWebView.loadUrl(StringUtil.POST_URL + "hcharts/zhu3SupplyCountByCommunityId?city_id="
					+ StringUtil.getCurrentCity(getActivity()).getCITY_ID() + "&mm=" + time);

		}else{
			// The cast requires the inflated layout root to be a ViewGroup.
			new AsyncTaskService(getActivity(), (ViewGroup) view) {

				@Override
				public BaseResultBean doInBack() {
					CommunityMarketListRequest communityMarketListRequest = new CommunityMarketListRequest();

					communityMarketListRequest.setCity_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID());
					communityMarketListRequest.setDistrict_id("");
					communityMarketListRequest.setCommunity_id("");
					communityMarketListRequest.setCommunity_name("");
					communityMarketListRequest.setPurpose("住宅");
					communityMarketListRequest.setAreaOrderBy("");
					// Asks for page 1 with page size 10 and order type 2. District, community,
					// sort and location fields go out as empty strings, and mm carries time.
					communityMarketListRequest.setP(1);
					communityMarketListRequest.setPsize(10);
					communityMarketListRequest.setLat("");
					communityMarketListRequest.setLng("");
					communityMarketListRequest.setOrderByType(2);
					communityMarketListRequest.setMm(time);

					return PostManager.getCommunityMarketList(getActivity(), communityMarketListRequest);
				}
				@Override
				public void onPost(BaseResultBean brb) {
					List<CommunityMarket> tempList = (List<CommunityMarket>) brb.getData();

					// On a null or empty result the list stays empty and the layout visibility is
					// left unchanged, so the next initData call sends the request again.
					if(tempList != null && tempList.size() > 0){
						cityCommunityListLayout.setVisibility(View.VISIBLE);
						mCommunityMarkets.clear();
						mCommunityMarkets.addAll(tempList);
						mTableAdapter.notifyDataSetChanged();

					}

					// Loaded whether or not rows came back, so the chart appears even when the
					// table got nothing.
					mWebView.loadUrl(StringUtil.POST_URL + "hcharts/zhu3SupplyCountByCommunityId?city_id="
							+ StringUtil.getCurrentCity(getActivity()).getCITY_ID() + "&mm=" + time);

				}
			}.start();
		}
	}



	
}
