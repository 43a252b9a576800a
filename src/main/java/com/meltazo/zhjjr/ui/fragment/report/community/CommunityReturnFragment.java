/*
 * Shows one community's rental-return metrics next to its district and city, plus three scores and
 * a chart page, filling each part from network results once the fragment is both prepared and
 * visible. onCreateView reads communityId and time from the host activity, binds every view,
 * starts the chart in a WebView, then marks the fragment prepared and calls lazyLoad. lazyLoad
 * runs initData, which fetches the community row and, if still visible, chains into initData2 for
 * the district, city and score data. The cached market and score fields are shared across these
 * callbacks and decide what initData2 fetches or redraws.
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
import com.meltazo.zhjjr.bean.CityMarket;
import com.meltazo.zhjjr.bean.CommunityMarket;
import com.meltazo.zhjjr.bean.CommunityScore;
import com.meltazo.zhjjr.bean.DistrictMarket;
import com.meltazo.zhjjr.bean.request.postmanager.CityMarketListRequest;
import com.meltazo.zhjjr.bean.request.postmanager.CommunityMarketListRequest;
import com.meltazo.zhjjr.bean.request.postmanager.DistrictMarketListRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.LocationService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.report.CommunityReportActivity;
import com.meltazo.zhjjr.ui.fragment.LazyFragment;
import com.meltazo.zhjjr.util.MyWebViewClient;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.List;

public class CommunityReturnFragment extends LazyFragment{
	private Gson gson=new Gson();
	private View view;
	private String communityId;
	private TextView c_name,c_fjzjb,c_ckllcy,d_name,d_fjzjb,d_ckllcy,city_name,city_zjfjb,city_ckllcy;
	
	private WebView zt;
	private ImageView load1;
	/**
	 * Set only at the end of onCreateView, after every view field is bound; lazyLoad checks it so
	 * that no request callback writes to unbound views.
	 */
	private boolean isPrepared;
	private RelativeLayout nodata;
	private LinearLayout data_layout;
	private ImageView nodata_str;
	/**
	 * Results cached by the request callbacks. initData2 redraws from them instead of fetching
	 * again, and mCommunityMarket also supplies the district id for the district request.
	 */
	private CommunityMarket mCommunityMarket;
	private DistrictMarket mDistrictMarket;
	private CityMarket mCityMarket;
	private TextView qhzq,jgzsl,return_point,hyd_point,bxnl_point;
	private CommunityScore mCommunityScore;
	@Override
	protected void lazyLoad() {
		// Both conditions must hold. A call before onCreateView has finished would have isPrepared
		// false, and a hidden fragment skips loading until lazyLoad is called again.
		if (!isPrepared || !isVisible) {
			return;
		}
		initData();
	}
	/**
	 * Passed as the mm parameter in the chart URL and in the community, district and city
	 * requests, so every figure refers to the same value.
	 */
	private String time;
    @Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// The cast only works when the fragment is hosted by CommunityReportActivity; any other
    	// host throws ClassCastException here.
    	time = ((CommunityReportActivity)getActivity()).time;
		  view =LayoutInflater.from(getActivity()).inflate(R.layout.communityreturn_fragment, null);
		  communityId = ((CommunityReportActivity)getActivity()).communityId;
		  c_name = (TextView) view.findViewById(R.id.c_name);
		  c_fjzjb = (TextView) view.findViewById(R.id.c_fjzjb);
		  c_ckllcy = (TextView) view.findViewById(R.id.c_ckllcy);
		  d_name = (TextView) view.findViewById(R.id.d_name);
		  d_fjzjb = (TextView) view.findViewById(R.id.d_fjzjb);
		  d_ckllcy = (TextView) view.findViewById(R.id.d_ckllcy);
		  city_name = (TextView) view.findViewById(R.id.city_name);
		  city_zjfjb = (TextView) view.findViewById(R.id.city_zjfjb);
		  city_ckllcy = (TextView) view.findViewById(R.id.city_ckllcy);
		  qhzq = (TextView) view.findViewById(R.id.qhzq);
		  jgzsl = (TextView) view.findViewById(R.id.jgzsl);
		  return_point = (TextView) view.findViewById(R.id.return_point);
		  hyd_point = (TextView) view.findViewById(R.id.hyd_point);
		  bxnl_point = (TextView) view.findViewById(R.id.bxnl_point);
		  load1 = (ImageView) view.findViewById(R.id.load1);

		  zt = (WebView) view.findViewById(R.id.zt);
		  zt.getSettings().setJavaScriptEnabled(true);
		  zt.setVerticalScrollBarEnabled(false);
		  zt.setHorizontalScrollBarEnabled(false);
		  zt.requestFocus();
		  // The WebViewClient is given load1, the image view from this layout, along with the
		  // activity.
		  zt.setWebViewClient(new MyWebViewClient(getActivity(),load1));
		  // communityId and time are concatenated into the query string as they are, so they must
		  // already be URL-safe.
		  zt.loadUrl(StringUtil.POST_URL+"hcharts/zhuSellDealCount?community_id="+communityId+"&mm="+time);
		  
		  isPrepared = true;
		  // Calling lazyLoad here covers the case where the fragment is already visible when its
		  // view is created.
		  lazyLoad();
		  return view;
	    }  
	    
	
	
	private void initData() {
		new AsyncTaskService(getActivity(),
				(ViewGroup) view) {

			@Override
			public BaseResultBean doInBack() {
				// Filters by city and community id only, asking for page 1 with 2 rows; just the
				// first row is read in onPost.
				CommunityMarketListRequest communityMarketListRequest = new CommunityMarketListRequest();
				communityMarketListRequest.setCity_id(StringUtil.getCurrentCity(getActivity())
						.getCITY_ID());
				communityMarketListRequest.setDistrict_id("");
				communityMarketListRequest.setCommunity_id(communityId);
				communityMarketListRequest.setCommunity_name("");
				// 住宅 means residential, and the same purpose is sent in the district and city
				// requests.
				communityMarketListRequest.setPurpose("住宅");
				communityMarketListRequest.setAreaOrderBy("");
				communityMarketListRequest.setP(1);
				communityMarketListRequest.setPsize(2);
				communityMarketListRequest.setLat("");
				communityMarketListRequest.setLng("");
				communityMarketListRequest.setOrderByType(2);
				communityMarketListRequest.setMm(time);
				return PostManager.getCommunityMarketList(getActivity(),
						communityMarketListRequest);
			}

			@Override
			public void onPost(BaseResultBean brb) {
				// A null or empty list leaves the community views as laid out and mCommunityMarket
				// unchanged, null on a first load, which makes initData2 skip the district
				// request.
				List<CommunityMarket> tempList = (List<CommunityMarket>) brb
						.getData();
				if (tempList != null && tempList.size() > 0) {
					mCommunityMarket = tempList.get(0);
					c_name.setText(StringUtil.isNotNull(mCommunityMarket.getCOMMUNITY_NAME()));
					// When isNotNull yields "--", the cell shows "--"; otherwise it shows the
					// ratio with "%" appended.
					c_fjzjb.setText(StringUtil.isNotNull(mCommunityMarket.getRENTAL_PRICE_RATIO()).equals("--")?"--":StringUtil.isNotNull(mCommunityMarket.getRENTAL_PRICE_RATIO())+"%");
					// Shows the ratio's distance from 2.75. For example, a ratio of 3.5 is passed
					// to formatUpDownString as 0.75, and 2.0 as -0.75.
					c_ckllcy.setText(StringUtil.isNotNull(mCommunityMarket.getRENTAL_PRICE_RATIO()).equals("--")?"--":StringUtil.formatUpDownString(mCommunityMarket.getRENTAL_PRICE_RATIO()-2.75));
					qhzq.setText("去化周期: "+StringUtil.isNotNull(mCommunityMarket.getDE_CHEMICAL_CYCLE()));
					jgzsl.setText("价格折损率: "+StringUtil.isNotNull(mCommunityMarket.getPRICE_DISCOUNT_RATE())+"%");
				}
				// initData2 runs only after this response, because the district request needs the
				// district id from mCommunityMarket.
				if (isVisible) {
		    		initData2();
				}
			}

		}.start();
	}
	private void initData2() {
		// The cached score decides between two paths. If it is set, the earlier results are
		// redrawn with no requests. Otherwise the city and score requests run again, and the
		// district one too when the community row is known.
		if (mDistrictMarket != null) {
			d_name.setText(StringUtil.isNotNull(mDistrictMarket.getDISTRICT_NAME()));
			d_fjzjb.setText(StringUtil.isNotNull(mDistrictMarket.getRENTAL_PRICE_RATIO()).equals("--")?"--":StringUtil.isNotNull(mDistrictMarket.getRENTAL_PRICE_RATIO())+"%");
			d_ckllcy.setText(StringUtil.isNotNull(mDistrictMarket.getRENTAL_PRICE_RATIO()).equals("--")?"--":StringUtil.formatUpDownString(mDistrictMarket.getRENTAL_PRICE_RATIO()-2.75));
		}
		// Each cached block is drawn independently. If the score is cached but an earlier district
		// or city list came back empty, those views stay as laid out, because this path sends no
		// requests.
		if (mCityMarket != null) {
			city_name.setText(StringUtil.isNotNull(mCityMarket.getCITY_NAME()));
			city_zjfjb.setText(StringUtil.isNotNull(mCityMarket.getRENTAL_PRICE_RATIO()).equals("--")?"--":StringUtil.isNotNull(mCityMarket.getRENTAL_PRICE_RATIO())+"%");
			city_ckllcy.setText(StringUtil.isNotNull(mCityMarket.getRENTAL_PRICE_RATIO()).equals("--")?"--":StringUtil.formatUpDownString(mCityMarket.getRENTAL_PRICE_RATIO()-2.75));
		}
		if (mCommunityScore != null) {
			// A score of 0 is shown as "1分" rather than "0分"; for example, 0 shows "1分" and 4
			// shows "4分". The same rule applies to all three scores.
			return_point.setText(mCommunityScore.getReturnOnInvestment()==0?"1分":(String.valueOf(mCommunityScore.getReturnOnInvestment())+"分"));
			hyd_point.setText(mCommunityScore.getHotScore()==0?"1分":(String.valueOf(mCommunityScore.getHotScore())+"分"));
			bxnl_point.setText(mCommunityScore.getMakeMoneyScore()==0?"1分":(String.valueOf(mCommunityScore.getMakeMoneyScore())+"分"));
		}else {
			// The requests below run independently, and their completion order is not fixed.
			// Each one writes only its own views and cached field.
			if (mCommunityMarket != null) {
			new AsyncTaskService(getActivity(),
					(ViewGroup) view) {

				@Override
				public BaseResultBean doInBack() {
					DistrictMarketListRequest districtMarketListRequest = new DistrictMarketListRequest();
					districtMarketListRequest.setCity_id(StringUtil.getCurrentCity(getActivity())
							.getCITY_ID());
					// This district id is the reason the request is guarded by the
					// mCommunityMarket null check above.
					districtMarketListRequest.setDistrict_id(mCommunityMarket.getDISTRICT_ID());
					districtMarketListRequest.setDistrict_name("");
					districtMarketListRequest.setPurpose("住宅");
					districtMarketListRequest.setAreaOrderBy("");
					districtMarketListRequest.setP(1);
					// Twelve rows are requested, but only the first is used.
					districtMarketListRequest.setPsize(12);
					districtMarketListRequest.setOrderByType(2);
					districtMarketListRequest.setMm(time);
					return PostManager.getDistrictMarketList(getActivity(),
							districtMarketListRequest);
				}

				@Override
				public void onPost(BaseResultBean brb) {
					List<DistrictMarket> tempList = (List<DistrictMarket>) brb
							.getData();
					if (tempList != null && tempList.size() > 0) {
						mDistrictMarket = tempList.get(0);
						d_name.setText(StringUtil.isNotNull(mDistrictMarket.getDISTRICT_NAME()));
						d_fjzjb.setText(StringUtil.isNotNull(mDistrictMarket.getRENTAL_PRICE_RATIO()).equals("--")?"--":StringUtil.isNotNull(mDistrictMarket.getRENTAL_PRICE_RATIO())+"%");
						d_ckllcy.setText(StringUtil.isNotNull(mDistrictMarket.getRENTAL_PRICE_RATIO()).equals("--")?"--":StringUtil.formatUpDownString(mDistrictMarket.getRENTAL_PRICE_RATIO()-2.75));
					}
				}

			}.start();
			}
			new AsyncTaskService(getActivity(),
					(ViewGroup) view) {

				@Override
				public BaseResultBean doInBack() {
					CityMarketListRequest cityMarketListRequest = new CityMarketListRequest();
					// Appending "" passes the city id in string form.
					cityMarketListRequest.setCity_id(StringUtil.getCurrentCity(getActivity())
							.getCITY_ID()+"");
					cityMarketListRequest.setPurpose("住宅");
					cityMarketListRequest.setP(1);
					cityMarketListRequest.setPsize(2);
					cityMarketListRequest.setOrderByType(2);
					cityMarketListRequest.setMm(time);
					return PostManager.getCityMarketList(getActivity(),
							cityMarketListRequest);
				}

				@Override
				public void onPost(BaseResultBean brb) {
					List<CityMarket> tempList2 = (List<CityMarket>) brb
							.getData();
					if (tempList2 != null && tempList2.size() > 0) {
						// Only the first row is cached and shown; its cells use the same "--" and
						// 2.75 rules as the community row.
						mCityMarket = tempList2.get(0);
						city_name.setText(StringUtil.isNotNull(mCityMarket.getCITY_NAME()));
						city_zjfjb.setText(StringUtil.isNotNull(mCityMarket.getRENTAL_PRICE_RATIO()).equals("--")?"--":StringUtil.isNotNull(mCityMarket.getRENTAL_PRICE_RATIO())+"%");
						city_ckllcy.setText(StringUtil.isNotNull(mCityMarket.getRENTAL_PRICE_RATIO()).equals("--")?"--":StringUtil.formatUpDownString(mCityMarket.getRENTAL_PRICE_RATIO()-2.75));
					}
				}

			}.start();
			new AsyncTaskService(getActivity(),
					(ViewGroup) view) {

				@Override
				public BaseResultBean doInBack() {
					// The score request uses only communityId and does not send time.
					return LocationService.getCommunityScore(getActivity(), communityId);
				}
				
				@Override
				public void onPost(BaseResultBean brb) {
					// The result is cached even when null, so a null score makes the next
					// initData2 call fetch again instead of redrawing from the cache.
					mCommunityScore = (CommunityScore) brb
							.getData();
					if (mCommunityScore != null) {
						return_point.setText(mCommunityScore.getReturnOnInvestment()==0?"1分":(String.valueOf(mCommunityScore.getReturnOnInvestment())+"分"));
						hyd_point.setText(mCommunityScore.getHotScore()==0?"1分":(String.valueOf(mCommunityScore.getHotScore())+"分"));
						bxnl_point.setText(mCommunityScore.getMakeMoneyScore()==0?"1分":(String.valueOf(mCommunityScore.getMakeMoneyScore())+"分"));
					}else {
						// A missing score shows "1分" in all three views, the same text as a score
						// of zero.
						return_point.setText("1分");
						hyd_point.setText("1分");
						bxnl_point.setText("1分");
					}
				}
				
			}.start();
		}
	}
}
