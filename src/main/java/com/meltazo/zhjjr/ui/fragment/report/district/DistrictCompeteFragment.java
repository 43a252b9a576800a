/*
 * Shows a district's competing-community report as a table plus a chart page in a WebView, for the
 * time and district held by the hosting DistrictReportActivity. onCreateView wires the views,
 * binds the adapter to mLivelyCommunitys, marks the fragment prepared and calls lazyLoad, which
 * runs initData only once the fragment is also visible. initData either reuses rows already in the
 * list or fetches the first 10 through PostManager on an AsyncTaskService. Both paths load a chart
 * URL built from the same city, district and time. After initData, either the no-data text or the
 * content layout is shown.
 */
package com.meltazo.zhjjr.ui.fragment.report.district;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.LivelyCommunity;
import com.meltazo.zhjjr.bean.request.postmanager.GetCityCompareCommunityRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.report.DistrictReportActivity;
import com.meltazo.zhjjr.ui.adapter.TableAdapter;
import com.meltazo.zhjjr.ui.fragment.LazyFragment;
import com.meltazo.zhjjr.util.MyWebViewClient;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DistrictCompeteFragment extends LazyFragment {
	private ListView list;
	private TableAdapter mLivelyCommunityAdapter;
	/**
	 * Rows shown by the TableAdapter. It is refilled in place by the request callback, so on a
	 * later initData a non-empty list means data is already loaded and no new request is sent.
	 */
	private List<LivelyCommunity> mLivelyCommunitys = new ArrayList<LivelyCommunity>();
	private Gson gson = new Gson();
	private ImageView load , load1;
	private WebView mWebView;
	private String time;
	private TextView compete_data_text;
	private LinearLayout competeDataContent;
	private String districtId;
	private View view;
	private boolean isPrepared;
	
	@Override
	protected void lazyLoad() {
		// Loading needs both the views from onCreateView (isPrepared) and the fragment being
		// visible; if either is missing nothing happens, and onCreateView calls back here once
		// isPrepared is set.
		if (!isPrepared || !isVisible) {  
			return;  
		}
		initData(); // 这里数据初始化
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Both casts require the host activity to be a DistrictReportActivity; time and districtId
		// are read once here and reused in the request and in every chart URL.
		time = ((DistrictReportActivity)getActivity()).time;
		view=LayoutInflater.from(getActivity()).inflate(R.layout.report_compete_fragment,null);
		districtId = ((DistrictReportActivity)getActivity()).districtId;
		competeDataContent = (LinearLayout) view.findViewById(R.id.compete_data_content);
		compete_data_text = (TextView) view.findViewById(R.id.compete_data_text);
		// Default message combining the report time with a fixed no-data label, shown until a
		// response with rows arrives.
		compete_data_text.setText(time+"竞争小区分析" + "暂无数据");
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
		isPrepared = true;
		lazyLoad();
		return view;
	}
	
	private void initData() {
		// Cached path: no request is sent. The chart URL resolves to POST_URL +
		// hcharts/zhuJjrCompareCommunity?city_id=C&p=1&psize=10&district_id=D&mm=T, matching the
		// page and size of the list request.
		if (mLivelyCommunitys.size() > 0){
			mLivelyCommunityAdapter.notifyDataSetChanged();
			competeDataContent.setVisibility(View.VISIBLE);
			mWebView.loadUrl(StringUtil.POST_URL + "hcharts/zhuJjrCompareCommunity?city_id=" + StringUtil.getCurrentCity(getActivity()).getCITY_ID()
					+ "&p=1&psize=10" + "&district_id="+districtId + "&mm=" + time);
			compete_data_text.setVisibility(View.GONE);
			competeDataContent.setVisibility(View.VISIBLE);
		}else{
			compete_data_text.setVisibility(View.VISIBLE);
			competeDataContent.setVisibility(View.GONE);
			//请求竞争小区列表
			new AsyncTaskService(getActivity(), (ViewGroup) view) {
				
				@Override
				public BaseResultBean doInBack() {
					GetCityCompareCommunityRequest getCityCompareCommunityRequest = new GetCityCompareCommunityRequest();
					getCityCompareCommunityRequest.setCity_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID());
					getCityCompareCommunityRequest.setDistrict_id(districtId);
					getCityCompareCommunityRequest.setCommunity_id("");
					getCityCompareCommunityRequest.setStart_time("");
					getCityCompareCommunityRequest.setEnd_time("");
					getCityCompareCommunityRequest.setP(1);
					getCityCompareCommunityRequest.setPsize(10);
					getCityCompareCommunityRequest.setMm(time);
					return PostManager.getCityCompareCommunity(getActivity() , getCityCompareCommunityRequest);
				}
				
				@Override
				public void onPost(BaseResultBean brb) {
					// A null or empty list keeps any earlier rows but switches to the no-data
					// text; the chart page is loaded in both cases.
					List<LivelyCommunity> tempList = (List<LivelyCommunity>) brb.getData();
					if (tempList != null && tempList.size() > 0) {
						mLivelyCommunitys.clear();
						mLivelyCommunitys.addAll(tempList);
						mLivelyCommunityAdapter.notifyDataSetChanged();
						compete_data_text.setVisibility(View.GONE);
						competeDataContent.setVisibility(View.VISIBLE);
					}else{
						compete_data_text.setVisibility(View.VISIBLE);
						competeDataContent.setVisibility(View.GONE);
					}
					mWebView.loadUrl(StringUtil.POST_URL + "hcharts/zhuJjrCompareCommunity?city_id=" + StringUtil.getCurrentCity(getActivity()).getCITY_ID()
							+ "&p=1&psize=10" + "&district_id="+districtId  + "&mm=" + time);
				}
			}.start();
		}
	}
}
