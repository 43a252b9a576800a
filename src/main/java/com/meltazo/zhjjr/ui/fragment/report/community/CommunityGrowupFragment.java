/*
 * Shows a community's growth score as a radar chart in a WebView, text fields for five sub-scores
 * and the total, and a verdict chosen from the total. The chart URL is loaded directly in
 * onCreateView, so it does not wait for the fragment to become visible. The score itself is
 * fetched through LocationService only when lazyLoad finds the fragment prepared and visible. The
 * fetched CommunityScore is kept in mCommunityScore, so later calls redraw from it with
 * setViewData instead of requesting again.
 */
package com.meltazo.zhjjr.ui.fragment.report.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.CommunityScore;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.LocationService;
import com.meltazo.zhjjr.ui.activity.report.CommunityReportActivity;
import com.meltazo.zhjjr.ui.fragment.LazyFragment;
import com.meltazo.zhjjr.util.MyWebViewClient;
import com.meltazo.zhjjr.util.StringUtil;

public class CommunityGrowupFragment extends LazyFragment {
	
	private View view;
	private Gson gson = new Gson();
	private WebView zt;
	private TextView zbjttj ;
	private TextView zbptss ;
	private TextView tzhbl ;
	private TextView xqhyd ;
	private TextView xqbxnl ;
	private TextView total_points ;
	private TextView info ;
	private ImageView nodata_str;
	/*************************** 加载动画 ***************************/
	private ImageView load;
	private ImageView load1;
	/*************************** 加载动画 ***************************/
	private LinearLayout data_layout;
	private String communityId;
	/**
	 * Null until a request returns data; once set, initData reuses it and makes no further
	 * request.
	 */
	private CommunityScore mCommunityScore;
	private boolean isPrepared;

	private String time;
	private RelativeLayout nodata;
	
	@Override
	protected void lazyLoad() {
		// Defers the score request until onCreateView has found the text views and the page is
		// visible.
		if (isPrepared && isVisible) {
			initData();
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		time = ((CommunityReportActivity)getActivity()).time;
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.communitygrowup_fragment, null);
		communityId = ((CommunityReportActivity)getActivity()).communityId;
		/*************************** 加载动画 ***************************/
		load1 = (ImageView) view.findViewById(R.id.load1);
		/*************************** 加载动画 ***************************/
		zt = (WebView) view.findViewById(R.id.zt);
		WebSettings webSettings = zt.getSettings();
		// 让WebView能够执行javaScript
		webSettings.setJavaScriptEnabled(true);
		zt.setVerticalScrollBarEnabled(false);
		zt.setHorizontalScrollBarEnabled(false);
		zt.requestFocus();
		zt.setWebViewClient(new MyWebViewClient(getActivity(), load1));
		
		// Chart query uses the current city id, this community id and the period as mm.
		zt.loadUrl(StringUtil.POST_URL +"hcharts/radarCommunityScore?city_id="+StringUtil.getCurrentCity(getActivity()).getCITY_ID()
				+"&community_id="+communityId+"&mm="+time);
		
		nodata_str = (ImageView) view.findViewById(R.id.nodata_str);
		
		zbjttj = (TextView) view.findViewById(R.id.zbjttj);
		zbptss = (TextView) view.findViewById(R.id.zbptss);
		tzhbl = (TextView) view.findViewById(R.id.tzhbl);
		xqhyd = (TextView) view.findViewById(R.id.xqhyd);
		xqbxnl = (TextView) view.findViewById(R.id.xqbxnl);
		total_points = (TextView) view.findViewById(R.id.total_points);
		info = (TextView) view.findViewById(R.id.info);
		
		// Set after the text views are found, because setViewData writes to all of them.
		isPrepared = true;
		lazyLoad();
		return view;
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
			// A stored score is redrawn into the freshly inflated views without another request.
			if (mCommunityScore != null) {
				setViewData();
			} else {
				new AsyncTaskService(getActivity(),(ViewGroup)view){
					public void onPost(BaseResultBean brb) {
						mCommunityScore = (CommunityScore)brb.getData();
						// Null data leaves the text fields with their layout values and
						// mCommunityScore null, so the next visible lazyLoad requests again.
						if (mCommunityScore != null) {
							setViewData();
						}
					};
				
					public BaseResultBean doInBack() {
						BaseResultBean brb = LocationService.getCommunityScore(getActivity(),communityId);
						return brb;
					}
				}.start();
			}
	}
	
	/**
	 * Callers call this only after checking that mCommunityScore is non-null; each score gets the
	 * suffix "分" (points), so 7 shows as "7分".
	 */
	private void setViewData(){
		int bxltj = mCommunityScore.getBusLineScore();
		zbjttj.setText(bxltj + "分");

		int xqpt = mCommunityScore.getMatingCountScore();
		zbptss.setText(xqpt + "分");

		tzhbl.setText(mCommunityScore.getReturnOnInvestment() + "分");

		xqhyd.setText(mCommunityScore.getHotScore() + "分");

		xqbxnl.setText(mCommunityScore.getMakeMoneyScore() + "分");

		total_points.setText(mCommunityScore.getScoreAll() + "分");
		
		int mark_value = mCommunityScore.getScoreAll();
		// The total maps to four verdicts: below 3, conditions worsening and may lose value; 3 or
		// 4, roughly unchanged with no appreciation potential; 5 to 7, some room to grow and
		// appreciate; 8 or more, considerable room to grow and large appreciation potential.
		// Example: a total of 6 fails the < 5 test and passes < 8, giving the third text.
		if (mark_value < 5) {
			if (mark_value < 3) {
				info.setText("环境和条件转差，有贬值的可能");
			} else {
				info.setText("基本保持现状，没有升值潜力");
			}
		} else if (mark_value < 8) {
			info.setText("具有一定的成长空间和升值潜力");
		} else {
			info.setText("具有相当好的成长空间，升值潜力较大");
		}
	}
}
