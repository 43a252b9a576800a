/*
 * Shows a community's rent figures (rent price, supply count and deal count) and two WebView
 * charts, one for the rent price range and one for the rent trend. onCreateView inflates the
 * layout, sets up both WebViews and reads the community id and time from the hosting
 * CommunityReportActivity. It then marks the fragment prepared and calls lazyLoad, which goes on
 * to initData only when the fragment is both prepared and visible. initData redraws from a cached
 * CommunityMarket if one exists. Otherwise it fetches the market list in the background and fills
 * the views from the first entry, or shows the no-data layout when the list is empty.
 */
package com.meltazo.zhjjr.ui.fragment.report.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.CommunityMarket;
import com.meltazo.zhjjr.bean.request.postmanager.CommunityMarketListRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.report.CommunityReportActivity;
import com.meltazo.zhjjr.ui.fragment.LazyFragment;
import com.meltazo.zhjjr.util.MyWebViewClient;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.List;

public class CommunityRentPriceFragment extends LazyFragment{

	/**
	 * Guards initData so it runs only after onCreateView has bound the views and set isPrepared,
	 * and only while isVisible is true.
	 */
	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
		initData();
	}

	private LinearLayout data_layout;// 数据显示布局
	private RelativeLayout nodata;// 返回无数据显示布局
	private ImageView nodata_str;// 没有数据时显示的提示图片
	/**
	 * First entry of the market list response; once set, later initData calls redraw from it
	 * without a new request.
	 */
	private CommunityMarket mCommunityMarket = null;
	private TextView fj, gpsl, cjsl;//租金，供盘数量，成交数量
	private Gson gson = new Gson();
	private WebView xt;//租金走势
	private WebView zt;//租金价格区间
	/**
	 * Month value from the activity, sent as mm in the request and in the price range chart URL.
	 */
	private String time;
	private ImageView load,load1,load2;//正在加载提示
	private View view;
	private String communityId;
	private boolean isPrepared;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast requires the host to be a CommunityReportActivity; any other activity throws
		// ClassCastException here.
		time = ((CommunityReportActivity)getActivity()).time;
		view = LayoutInflater.from(getActivity()).inflate(R.layout.report_community_rentprice_fragment, null);
		data_layout = (LinearLayout)view.findViewById(R.id.data_layout);
		nodata = (RelativeLayout)view.findViewById(R.id.nodata);
		nodata_str = (ImageView)view.findViewById(R.id.nodata_str);
		load = (ImageView)view.findViewById(R.id.load);
		load.setImageResource(R.drawable.waiting2);
		load1 = (ImageView)view.findViewById(R.id.load1);
		load2 = (ImageView)view.findViewById(R.id.load2);
	     //租金价格区间
		zt = (WebView)view.findViewById(R.id.zt);
		// JavaScript is enabled so the loaded chart page can run its scripts; load1 goes to this
		// view's client and load2 to the trend chart's client.
		zt.getSettings().setJavaScriptEnabled(true); 
		zt.setVerticalScrollBarEnabled(false);
		zt.setHorizontalScrollBarEnabled(false);
		zt.requestFocus();
		zt.setWebViewClient(new MyWebViewClient(getActivity(), load1));
		//租金走势
	    xt = (WebView)view.findViewById(R.id.xt);
		xt.getSettings().setJavaScriptEnabled(true); 
		xt.setVerticalScrollBarEnabled(false);
		xt.setHorizontalScrollBarEnabled(false);
		xt.requestFocus();
		xt.setWebViewClient(new MyWebViewClient(getActivity(), load2));
		//租金
		fj = (TextView)view.findViewById(R.id.fj);
		//供盘数量
		gpsl = (TextView)view.findViewById(R.id.gpsl);
		//成交数量
		cjsl = (TextView)view.findViewById(R.id.cjsl);
		// The data layout starts visible; only an empty response switches to the no-data layout.
		data_layout.setVisibility(View.VISIBLE);
		nodata.setVisibility(View.GONE);
		communityId = ((CommunityReportActivity)getActivity()).communityId;
		// isPrepared must be true before lazyLoad is called, or its guard returns and nothing
		// loads from here.
		isPrepared = true;
		lazyLoad();
		return view;
	}

	
	private void initData(){
		// Cached path: the same values and chart URLs as onPost, but with no network call.
		if (mCommunityMarket != null) {
			fj.setText("¥"+StringUtil.isNotNull(mCommunityMarket.getRENTTOTALPRICE()));
			gpsl.setText(StringUtil.isNotNull(mCommunityMarket.getSUPPLY_NUM_RENT()));
			cjsl.setText(StringUtil.isNotNull(mCommunityMarket.getRENT_DEAL_COUNT()));
			data_layout.setVisibility(View.VISIBLE);
			data_layout.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			// For communityId 42 the query ends in
			// community_id=42&feature_type=1&order_type=rent&mm= followed by time.
			zt.loadUrl(StringUtil.POST_URL+"hcharts/bangAutoCityPriceRange?"+"area_type=2&purpose="+"住宅"+"&community_id="+communityId+"&feature_type="+"1"+"&"+"order_type="+"rent"+"&mm="+time);
			// The trend chart asks for page 1 with psize 12, and its URL does not include time.
			xt.loadUrl(StringUtil.POST_URL+"hcharts/lineCityDistComm?"+"community_id="+communityId+"&viewType="+"rentTotalPrice"+"&p=1&psize=12");
		}else {
			new AsyncTaskService(getActivity(),(ViewGroup) view) { 
				@Override
				public BaseResultBean doInBack() {
					// Filters only by current city, this community, purpose and month; district,
					// name, sort and coordinates are sent empty.
					CommunityMarketListRequest communityMarketListRequest = new CommunityMarketListRequest();
					communityMarketListRequest.setCity_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID());
					communityMarketListRequest.setDistrict_id("");
					communityMarketListRequest.setCommunity_id(communityId);
					communityMarketListRequest.setCommunity_name("");
					communityMarketListRequest.setPurpose("住宅");
					communityMarketListRequest.setAreaOrderBy("");
					communityMarketListRequest.setP(1);
					communityMarketListRequest.setPsize(2);
					communityMarketListRequest.setLat("");
					communityMarketListRequest.setLng("");
					communityMarketListRequest.setOrderByType(2);
					communityMarketListRequest.setMm(time);
					return PostManager.getCommunityMarketList(getActivity(), communityMarketListRequest);
				}

				@SuppressWarnings("unchecked")
				@Override
				public void onPost(BaseResultBean brb) {
					// Assumes PostManager puts a List<CommunityMarket> in data; a null or empty
					// list falls to the no-data branch.
					List<CommunityMarket> tempList = (List<CommunityMarket>) brb.getData();
					if (null != tempList && tempList.size() > 0) {
						// Only the first entry is used, even though psize asks for two.
						mCommunityMarket = tempList.get(0);
						fj.setText("¥"+StringUtil.isNotNull(mCommunityMarket.getRENTTOTALPRICE()));
						gpsl.setText(StringUtil.isNotNull(mCommunityMarket.getSUPPLY_NUM_RENT()));
						cjsl.setText(StringUtil.isNotNull(mCommunityMarket.getRENT_DEAL_COUNT()));
						data_layout.setVisibility(View.VISIBLE);
						nodata.setVisibility(View.GONE);
						zt.loadUrl(StringUtil.POST_URL+"hcharts/bangAutoCityPriceRange?"+"area_type=2&purpose="+"住宅"+"&community_id="+communityId+"&feature_type="+"1"+"&"+"order_type="+"rent"+"&mm="+time);
						xt.loadUrl(StringUtil.POST_URL+"hcharts/lineCityDistComm?"+"community_id="+communityId+"&viewType="+"rentTotalPrice"+"&p=1&psize=12");
					}else {
						// When there is no data, neither chart URL is loaded.
						nodata.setVisibility(View.VISIBLE);
						data_layout.setVisibility(View.GONE);
					}
				}

			}.start();
		}
	}
}
