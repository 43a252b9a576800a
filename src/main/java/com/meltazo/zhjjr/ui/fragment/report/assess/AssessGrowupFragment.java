/*
 * Shows a growth assessment for the community of the hosting AssessReportActivity. onCreateView
 * starts a WebView radar chart for the current city and community at once, then binds the score
 * text views. The CommunityScore fetch is deferred until lazyLoad sees the fragment prepared and
 * visible. The fetched score is cached in mCommunityScore, and setViewData writes each sub-score
 * plus a verdict sentence chosen from the total.
 */
package com.meltazo.zhjjr.ui.fragment.report.assess;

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
import com.meltazo.zhjjr.bean.CommunityInfo;
import com.meltazo.zhjjr.bean.CommunityScore;
import com.meltazo.zhjjr.bean.DistrictMarket;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.LocationService;
import com.meltazo.zhjjr.ui.activity.report.AssessReportActivity;
import com.meltazo.zhjjr.ui.fragment.LazyFragment;
import com.meltazo.zhjjr.util.MyWebViewClient;
import com.meltazo.zhjjr.util.StringUtil;

/**
 * 成长性评估
 */
public class AssessGrowupFragment extends LazyFragment{
	private Gson gson = new Gson();
	private ListView sell_list,dealhouse_list;
	private RelativeLayout nodata;
	private TextView zbjttj,zbptss,tzhbl,xqhyd,xqbxnl,total_points,info;
	private DistrictMarket mDistrictMarket;
	private CityMarket mCityMarket;
	private ImageView nodata_str,load,comm_img,load1;
	private LinearLayout data_layout;
	private WebView zt;
	/**
	 * Taken from AssessReportActivity; it is used both in the chart URL and in the score request.
	 */
	private String communityId;
	private CommunityInfo mCommunityInfo;
	private View view;
	/**
	 * Stays null until a fetch returns data, so initData keeps requesting until one succeeds.
	 */
	private CommunityScore mCommunityScore;
	private boolean isPrepared;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.communitygrowup_fragment, null);
		communityId=((AssessReportActivity)getActivity()).communityId;
		load1 = (ImageView) view.findViewById(R.id.load1);
		zt = (WebView) view.findViewById(R.id.zt);
        // JavaScript is switched on for the chart page. The loading ImageView load1 is handed to
        // MyWebViewClient.
        zt.getSettings().setJavaScriptEnabled(true);
        zt.setVerticalScrollBarEnabled(false);   
        zt.setHorizontalScrollBarEnabled(false);
        zt.requestFocus();
        zt.setWebViewClient(new MyWebViewClient(getActivity(), load1));
        // The page is loaded during view creation whatever the visibility, unlike the score data.
        // Its query carries city_id from StringUtil.getCurrentCity and community_id.
        zt.loadUrl(StringUtil.POST_URL+"hcharts/radarCommunityScore?city_id="+StringUtil.getCurrentCity(getActivity()).getCITY_ID()+"&community_id="+communityId);
		nodata_str = (ImageView) view.findViewById(R.id.nodata_str);
		zbjttj = (TextView) view.findViewById(R.id.zbjttj);
		zbptss = (TextView) view.findViewById(R.id.zbptss);
		tzhbl = (TextView) view.findViewById(R.id.tzhbl);
		xqhyd = (TextView) view.findViewById(R.id.xqhyd);
		xqbxnl = (TextView) view.findViewById(R.id.xqbxnl);
		total_points = (TextView) view.findViewById(R.id.total_points);
		info = (TextView) view.findViewById(R.id.info);
		isPrepared=true;
		lazyLoad();
		return view;
	}
	
	@Override
	protected void lazyLoad() {
		if(!isPrepared||!isVisible){
			return;
		}else{
			initData();
		}
	}
	
	private void initData(){
		if(mCommunityScore!=null){
			setViewData();
		}else{
			new AsyncTaskService(getActivity(), (ViewGroup)view) {
				@Override
				public void onPost(BaseResultBean brb) {
					mCommunityScore = (CommunityScore) brb.getData();
					// A null payload leaves every text view at its layout value.
					if(mCommunityScore!=null){
						setViewData();
					}
				}
				
				@Override
				public BaseResultBean doInBack() {
					return LocationService.getCommunityScore(getActivity(),communityId);
				}
			}.start();
		}
	}
	
	/**
	 * Each score is shown with the suffix "分". The total also selects the verdict sentence below.
	 */
	private void setViewData(){
		int num1 = mCommunityScore.getBusLineScore();
		zbjttj.setText(num1+"分");
		int num2 = mCommunityScore.getMatingCountScore();
		zbptss.setText(num2+"分");
		tzhbl.setText(mCommunityScore.getReturnOnInvestment()+"分");
		xqhyd.setText(mCommunityScore.getHotScore()+"分");
		xqbxnl.setText(mCommunityScore.getMakeMoneyScore()+"分");
		total_points.setText(mCommunityScore.getScoreAll()+"分");
		int total = mCommunityScore.getScoreAll();
		// The total falls into four bands: below 3, 3–4, 5–7, and 8 or more. For example, a total
		// of 6 is not below 5 but is below 8, so it gets the "具有一定的成长空间和升值潜力" sentence.
		if(total<5){
			if(total<3){
				info.setText("环境和条件转差，有贬值的可能");
			}else{
				info.setText("基本保持现状，没有升值潜力");
			}
		}else{
			if(total<8){
				info.setText("具有一定的成长空间和升值潜力");
			}else{
				info.setText("具有相当好的成长空间，升值潜力较大");
			}
		}
	}
	
}
