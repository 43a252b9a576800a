/*
 * Shows one community's rent-to-price ratio beside its district's and city's, plus three location
 * scores and a chart page in a WebView. onCreateView binds the views, reads communityId from the
 * hosting activity, starts the chart load and then calls lazyLoad, so data loads once the view
 * exists and the fragment is visible. initData fetches the community row and, only if one comes
 * back, calls initData2. That method reuses cached district, city and score objects, or starts
 * three more requests. The cached fields keep their values while the fragment instance lives.
 */
package com.meltazo.zhjjr.ui.fragment.report.assess;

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
import com.meltazo.zhjjr.ui.activity.report.AssessReportActivity;
import com.meltazo.zhjjr.ui.fragment.LazyFragment;
import com.meltazo.zhjjr.util.MyWebViewClient;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.List;

public class AssessReturnFragment extends LazyFragment{

	private View view ;
	private Gson gson = new Gson();
	
	private TextView bxnl_point;
	private TextView hyd_point;
	private TextView return_point;
	
	private TextView c_name;
	private TextView c_fjzjb;
	private TextView c_ckllcy;
	
	private TextView d_name;
	private TextView d_fjzjb;
	private TextView d_ckllcy;
	
	private TextView city_name;
	private TextView city_zjfjb;
	private TextView city_ckllcy;
	
	private TextView 	qhzq;	  //去化周期
	private TextView 	jgzsl;	  //价格折损率
	
	private CommunityMarket mCommunityMarket;
	private DistrictMarket mDistrictMarket;
	private CityMarket mCityMarket;
	private CommunityScore mCommunityScore;
	
	private String communityId;

	private boolean isPrepared;
	
	private ImageView load1;
	private WebView zt;
	private ImageView nodata_str;
	private LinearLayout data_layout;
	private RelativeLayout nodata;

	@Override
	protected void lazyLoad() {
		// Both flags must be true; isPrepared becomes true only at the end of onCreateView, so a
		// call before the views are bound does nothing.
		if (!isPrepared || !isVisible) {
			return;
		}
		initData();
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The layout is inflated with no parent, so it is not attached here; the fragment manager
		// adds the returned view.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.communityreturn_fragment, null);
		
		// The cast needs the host to be AssessReportActivity, or it throws ClassCastException;
		// communityId must be read here because the chart URL and every request below use it.
		communityId = ((AssessReportActivity)getActivity()).communityId;
		
		c_name = (TextView) view.findViewById(R.id.c_name);
		c_fjzjb = (TextView) view.findViewById(R.id.c_fjzjb);
		c_ckllcy = (TextView) view.findViewById(R.id.c_ckllcy);
		
		d_name = (TextView) view.findViewById(R.id.d_name);
		d_fjzjb = (TextView) view.findViewById(R.id.d_fjzjb);
		d_ckllcy = (TextView) view.findViewById(R.id.d_ckllcy);
		
		
		city_name = (TextView) view.findViewById(R.id.city_name);
		city_zjfjb = (TextView) view.findViewById(R.id.city_zjfjb);
		city_ckllcy = (TextView) view.findViewById(R.id.city_ckllcy);
		
		
		bxnl_point = (TextView) view.findViewById(R.id.bxnl_point);
		qhzq = (TextView) view.findViewById(R.id.qhzq);
		jgzsl = (TextView) view.findViewById(R.id.jgzsl);
		hyd_point = (TextView) view.findViewById(R.id.hyd_point);	
		return_point = (TextView) view.findViewById(R.id.return_point);	

		load1 = (ImageView)view.findViewById(R.id.load1);
		zt = (WebView) view.findViewById(R.id.zt);
		// JavaScript is enabled for the chart page; load1 is handed to the client together with
		// the WebView.
		zt.getSettings().setJavaScriptEnabled(true);
		zt.setVerticalScrollBarEnabled(false); 
		zt.setHorizontalScrollBarEnabled(false); 
		zt.requestFocus();
		zt.setWebViewClient(new MyWebViewClient(getActivity(), load1));
		// The chart URL is the server base plus a query carrying this community's id.
		zt.loadUrl(StringUtil.POST_URL+"hcharts/zhuSellDealCount?community_id="+communityId);
		
		// Set only after every view above is bound, because initData's callbacks write to those
		// views.
		isPrepared = true;
		lazyLoad();
		
		return view;
	}
	
	private void initData() {
		// doInBack builds the request and returns the PostManager result; onPost receives that
		// result and writes the views.
		new AsyncTaskService(getActivity(), (ViewGroup)view) {

			@Override
			public BaseResultBean doInBack() {
				CommunityMarketListRequest communityMarketListRequest = new CommunityMarketListRequest();
				communityMarketListRequest.setCity_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID());
				communityMarketListRequest.setDistrict_id("");
				communityMarketListRequest.setCommunity_id(communityId);
				communityMarketListRequest.setCommunity_name("");
				communityMarketListRequest.setPurpose("住宅");
				communityMarketListRequest.setAreaOrderBy("");
				communityMarketListRequest.setP(1);
				// Up to two rows are asked for, but only the first is used below.
				communityMarketListRequest.setPsize(2);
				communityMarketListRequest.setLat("");
				communityMarketListRequest.setLng("");
				communityMarketListRequest.setOrderByType(2);
				communityMarketListRequest.setMm("");
				return PostManager.getCommunityMarketList(getActivity(), communityMarketListRequest);
			}

			@Override
			public void onPost(BaseResultBean brb) {
				// An unchecked cast of the payload; a null or empty list leaves the community rows
				// unchanged and skips initData2, so district, city and score never load.
				List<CommunityMarket> tempList = (List<CommunityMarket>) brb.getData();
				if (tempList != null && tempList.size() > 0 ) {
					mCommunityMarket = tempList.get(0);
					c_name.setText(StringUtil.isNotNull(mCommunityMarket.getCOMMUNITY_NAME()));
					c_fjzjb.setText(StringUtil.isNotNull(mCommunityMarket.getRENTAL_PRICE_RATIO())+"%");
					// The row shows the ratio minus 2.75 as an up or down figure, e.g. a ratio of
					// 3.5 passes 0.75 to formatUpDownString.
					c_ckllcy.setText(StringUtil.formatUpDownString(mCommunityMarket.getRENTAL_PRICE_RATIO() - 2.75));
					qhzq.setText("去化周期: "+StringUtil.isNotNull(mCommunityMarket.getDE_CHEMICAL_CYCLE()));	
					jgzsl.setText("价格折损率: "+StringUtil.isNotNull(mCommunityMarket.getPRICE_DISCOUNT_RATE())+"%");
					// Called only after mCommunityMarket is set, because the district request
					// reads its district id.
					initData2();
				}
			}
		}.start();
	}
	
	/**
	 * Rebinds any cached district and city data, then branches on the cached score. With a score
	 * present it only rebinds. Without one it starts the district, city and score requests
	 * independently, so their results may arrive in any order.
	 */
	private void initData2() {
		if (mDistrictMarket != null) {
			d_name.setText(StringUtil.isNotNull(mDistrictMarket.getDISTRICT_NAME()));
			d_fjzjb.setText(StringUtil.isNotNull(mDistrictMarket.getRENTAL_PRICE_RATIO())+"%");
			d_ckllcy.setText(StringUtil.formatUpDownString(mDistrictMarket.getRENTAL_PRICE_RATIO() - 2.75));
		}
		
		if (mCityMarket != null) {
			city_name.setText(StringUtil.isNotNull(mCityMarket.getCITY_NAME()));
			city_zjfjb.setText(StringUtil.isNotNull(mCityMarket.getRENTAL_PRICE_RATIO())+"%");
			city_ckllcy.setText(StringUtil.formatUpDownString(mCityMarket.getRENTAL_PRICE_RATIO() - 2.75));
		}
		
		// The district and city requests are inside this else branch, so they are sent again only
		// while mCommunityScore is still null.
		if (mCommunityScore != null) {
			return_point.setText(mCommunityScore.getReturnOnInvestment()+"分");
			hyd_point.setText(mCommunityScore.getHotScore()+"分");
			bxnl_point.setText(mCommunityScore.getMakeMoneyScore()+"分");
		}else{
			//请求区域市场数据
			new AsyncTaskService(getActivity(), (ViewGroup)view) {

						@Override
						public  BaseResultBean doInBack() {
							DistrictMarketListRequest districtMarketListRequest = new DistrictMarketListRequest();
							districtMarketListRequest.setCity_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID());
							// Reads mCommunityMarket, which initData has already set before this
							// method runs.
							districtMarketListRequest.setDistrict_id(mCommunityMarket.getDISTRICT_ID());
							districtMarketListRequest.setDistrict_name("");
							districtMarketListRequest.setPurpose("住宅");
							districtMarketListRequest.setAreaOrderBy("");
							districtMarketListRequest.setP(1);
							// Only the first district row is needed, so the page size is one.
							districtMarketListRequest.setPsize(1);
							districtMarketListRequest.setOrderByType(2);
							districtMarketListRequest.setMm("");
							return PostManager.getDistrictMarketList(getActivity(), districtMarketListRequest);
						}

						@Override
						public void onPost(BaseResultBean brb) {
							List<DistrictMarket> tempList = (List<DistrictMarket>) brb.getData();
							if (tempList != null && tempList.size() > 0 ) {
								mDistrictMarket = tempList.get(0);
								d_name.setText(StringUtil.isNotNull(mDistrictMarket.getDISTRICT_NAME()));
								d_fjzjb.setText(StringUtil.isNotNull(mDistrictMarket.getRENTAL_PRICE_RATIO())+"%");
								d_ckllcy.setText(StringUtil.formatUpDownString(mDistrictMarket.getRENTAL_PRICE_RATIO() - 2.75));
							}
						}
					}.start();
			
			new AsyncTaskService(getActivity(), (ViewGroup)view) {

				@Override
				public  BaseResultBean doInBack() {
					CityMarketListRequest cityMarketListRequest = new CityMarketListRequest();
					// Appending "" turns the city id into a String whatever type the getter
					// returns.
					cityMarketListRequest.setCity_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID()+"");
					cityMarketListRequest.setPurpose("住宅");
					cityMarketListRequest.setP(1);
					cityMarketListRequest.setPsize(2);
					cityMarketListRequest.setOrderByType(2);
					cityMarketListRequest.setMm("");
					return PostManager.getCityMarketList(getActivity(), cityMarketListRequest);
				}

				@Override
				public void onPost(BaseResultBean brb) {
					List<CityMarket> tempList2 = (List<CityMarket>) brb.getData();
					if (tempList2 != null && tempList2.size() > 0 ) {
						mCityMarket = tempList2.get(0);
						city_name.setText(StringUtil.isNotNull(mCityMarket.getCITY_NAME()));
						city_zjfjb.setText(StringUtil.isNotNull(mCityMarket.getRENTAL_PRICE_RATIO())+"%");
						city_ckllcy.setText(StringUtil.formatUpDownString(mCityMarket.getRENTAL_PRICE_RATIO() - 2.75));
					}
				}
			}.start();	
			
			//请求小区区位评分
			new AsyncTaskService(getActivity(), (ViewGroup)view) {
	
				@Override
				public BaseResultBean doInBack() {
					// The score comes from LocationService rather than PostManager, using only the
					// community id.
					return LocationService.getCommunityScore(getActivity(), communityId);
				}
	
				@Override
				public void onPost(BaseResultBean brb) {
					// A null payload leaves the score views unchanged and keeps mCommunityScore
					// null, so the next initData2 sends all three requests again.
					mCommunityScore = (CommunityScore)brb.getData();
					if (mCommunityScore != null) {
						return_point.setText(mCommunityScore.getReturnOnInvestment()+"分");
						hyd_point.setText(mCommunityScore.getHotScore()+"分");
						bxnl_point.setText(mCommunityScore.getMakeMoneyScore()+"分");
					}
				}
			}.start();	
		}
	}
}
