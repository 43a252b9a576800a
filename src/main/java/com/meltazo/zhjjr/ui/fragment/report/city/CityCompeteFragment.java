/*
 * Shows a city's competing-communities table and a web chart for the time value held by the host
 * CityReportActivity. onCreateView finds the views, writes a no-data text built from time, and
 * calls lazyLoad. lazyLoad reaches initData only when isPrepared and the inherited isVisible flag
 * are both true. initData either reuses rows already in mLivelyCommunitys or fetches page 1 of 10
 * through PostManager. It then toggles between the no-data text and the content block depending on
 * whether rows exist. Every path ends by loading a chart URL whose page and size match the
 * request.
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
import com.meltazo.zhjjr.bean.LivelyCommunity;
import com.meltazo.zhjjr.bean.request.postmanager.GetCityCompareCommunityRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.report.CityReportActivity;
import com.meltazo.zhjjr.ui.adapter.TableAdapter;
import com.meltazo.zhjjr.ui.fragment.LazyFragment;
import com.meltazo.zhjjr.util.MyWebViewClient;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CityCompeteFragment extends LazyFragment {
	
	private View view;
	private ImageView load;
	private Gson gson = new Gson();
	private String time;
	private RelativeLayout nodata;
	private ImageView nodata_str;
	private TableAdapter mLivelyCommunityAdapter;
	private ListView list;
	private boolean isPrepared;
	private ImageView load1;
	private WebView mWebView;
	/**
	 * The same instance is given to the adapter in onCreateView, so initData clears and refills it
	 * rather than replacing it.
	 */
	private List<LivelyCommunity> mLivelyCommunitys = new ArrayList<LivelyCommunity>();
	private TextView compete_data_text;
	private LinearLayout competeDataContent;
	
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
		
		// The cast requires a CityReportActivity host. time is read only here and reused for the
		// label, the request and the chart URL.
		time = ((CityReportActivity)getActivity()).time;
		view = LayoutInflater.from(getActivity()).inflate(R.layout.report_compete_fragment, null);
		nodata = (RelativeLayout) view.findViewById(R.id.nodata);
		nodata_str = (ImageView) view.findViewById(R.id.nodata_str);
		competeDataContent = (LinearLayout)view.findViewById(R.id.compete_data_content);
		compete_data_text = (TextView)view.findViewById(R.id.compete_data_text);
		// Built once from time, so it names the period the view was created for. It stays hidden
		// while rows are on screen.
		compete_data_text.setText(time + "竞争小区分析" + "暂无数据");
		load = (ImageView) view.findViewById(R.id.load);
		load.setImageResource(R.drawable.waiting2);
		list = (ListView) view.findViewById(R.id.list);
		mLivelyCommunityAdapter = new TableAdapter(getActivity(), mLivelyCommunitys);
		list.setAdapter(mLivelyCommunityAdapter);
		load1 = (ImageView) view.findViewById(R.id.load1);
		mWebView = (WebView) view.findViewById(R.id.zt);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.requestFocus();
		mWebView.setWebViewClient(new MyWebViewClient(getActivity(), load1));
		// Set after all views are bound, so lazyLoad cannot reach initData with null view fields.
		isPrepared = true;
		lazyLoad();
		return view;
	}

	@Override
	protected void lazyLoad() {
		// Returns until both flags are true, and a later lazyLoad call repeats the check.
		if (!isPrepared || !isVisible) {
			return;
		}
		initData();
	}


	private void initData() {

		// A non-empty list means an earlier fetch succeeded. The table is redrawn, the no-data
		// text is hidden and only the chart is reloaded, with no new request.
		if(mLivelyCommunitys.size() > 0){
			mLivelyCommunityAdapter.notifyDataSetChanged();
			competeDataContent.setVisibility(View.VISIBLE);
			// The p=1&psize=10 query mirrors the page and size sent in the request below.
			mWebView.loadUrl(StringUtil.POST_URL + "hcharts/zhuJjrCompareCommunity?city_id=" + StringUtil.getCurrentCity(getActivity()).getCITY_ID() + "&p=1&psize=10"
					 + "&mm=" + time);
			compete_data_text.setVisibility(View.GONE);
			competeDataContent.setVisibility(View.VISIBLE);
		}else{
			// Until onPost runs, the no-data text is visible and the content block is hidden, so
			// no empty table is shown while the request is in flight.
			compete_data_text.setVisibility(View.VISIBLE);
			competeDataContent.setVisibility(View.GONE);
			new AsyncTaskService(getActivity(), (ViewGroup) view) {

				@Override
				public BaseResultBean doInBack() {
					GetCityCompareCommunityRequest getCityCompareCommunityRequest = new GetCityCompareCommunityRequest();
					getCityCompareCommunityRequest.setCity_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID());
					getCityCompareCommunityRequest.setDistrict_id("");
					getCityCompareCommunityRequest.setCommunity_id("");
					// Start and end times go out as empty strings, and the period is passed only
					// through mm.
					getCityCompareCommunityRequest.setStart_time("");
					getCityCompareCommunityRequest.setEnd_time("");
					getCityCompareCommunityRequest.setP(1);
					getCityCompareCommunityRequest.setPsize(10);
					getCityCompareCommunityRequest.setMm(time);
					return PostManager.getCityCompareCommunity(getActivity(), getCityCompareCommunityRequest);
				}
				@Override
				public void onPost(BaseResultBean brb) {
					List<LivelyCommunity> tempList = (List<LivelyCommunity>) brb.getData();
					// This branch runs only when the list was empty, so an empty result leaves
					// nothing to clear. The no-data text stays up and the next initData call
					// fetches again.
					if(tempList != null && tempList.size() > 0){
						mLivelyCommunitys.clear();
						mLivelyCommunitys.addAll(tempList);
						mLivelyCommunityAdapter.notifyDataSetChanged();
						compete_data_text.setVisibility(View.GONE);
						competeDataContent.setVisibility(View.VISIBLE);
					}else{
						compete_data_text.setVisibility(View.VISIBLE);
						competeDataContent.setVisibility(View.GONE);
					}
					
					// Reloaded on both outcomes, so the chart is requested even when the table
					// shows the no-data text.
					mWebView.loadUrl(StringUtil.POST_URL + "hcharts/zhuJjrCompareCommunity?city_id=" + StringUtil.getCurrentCity(getActivity()).getCITY_ID() + "&p=1&psize=10"
							 + "&mm=" + time);
				}
			}.start();
		}
		
		
	}



}
