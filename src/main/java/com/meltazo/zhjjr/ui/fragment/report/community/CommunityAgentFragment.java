/*
 * Shows the active real-estate agent analysis for one community and period as a table of agent
 * rows beside a chart page in a WebView. onCreateView reads time and communityId from
 * CommunityReportActivity, builds the views and adapter, then sets isPrepared and calls lazyLoad.
 * initData runs only when the fragment is both prepared and visible. Rows already in
 * agencyMenListedReports are redisplayed without a request; otherwise PostManager fetches page one
 * of ten rows, and the chart is loaded once the response arrives.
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
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.AgencyMenListedReport;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.request.postmanager.GetAgencyMenListedReportListRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.report.CommunityReportActivity;
import com.meltazo.zhjjr.ui.adapter.TableAdapter;
import com.meltazo.zhjjr.ui.fragment.LazyFragment;
import com.meltazo.zhjjr.util.MyWebViewClient;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CommunityAgentFragment extends LazyFragment {
	
	private View view;
	private Gson gson = new Gson();
	private WebView zt;
	private ListView list1;
	private TableAdapter mAnalysisAdapter;
	/**
	 * Read by the TableAdapter created in onCreateView; onPost refills this same list instead of
	 * assigning a new one, so notifyDataSetChanged is enough to redraw the table.
	 */
	private List<AgencyMenListedReport> agencyMenListedReports = new ArrayList<AgencyMenListedReport>();
	private ImageView nodata_str;
	/*************************** 加载动画 ***************************/
	private ImageView load;
	private ImageView load1;
	/*************************** 加载动画 ***************************/
	private TextView agent_analysis_text;
	private LinearLayout agentAnalysisContent;

	private String communityId;
	private boolean isPrepared;

	private String time;
	
	@Override
	protected void lazyLoad() {
		// Both flags are required: without isPrepared the views below would still be null, and
		// without isVisible the request would start for a page nobody is looking at.
		if (isPrepared && isVisible) {
			initData();
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host must be CommunityReportActivity or this cast throws; the period and community
		// are fixed for the life of this view.
		time = ((CommunityReportActivity)getActivity()).time;
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.report_agent_fragment, null);
		communityId = ((CommunityReportActivity)getActivity()).communityId;
		// //////////////////////表格///////////////////////
		agent_analysis_text = (TextView)view.findViewById(R.id.agent_analysis_text);
		// Placeholder reads the period followed by "active real-estate agent analysis, no data
		// yet".
		agent_analysis_text.setText(time + "活跃房产经纪人分析" + "暂无数据");
		agentAnalysisContent = (LinearLayout)view.findViewById(R.id.agent_analysis_content);
		nodata_str = (ImageView) view.findViewById(R.id.nodata_str);
		/*************************** 加载动画 ***************************/
		load = (ImageView) view.findViewById(R.id.load);
		load.setImageResource(R.drawable.waiting2);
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
		list1 = (ListView) view.findViewById(R.id.list1);
		
		mAnalysisAdapter = new TableAdapter(getActivity(), agencyMenListedReports);
		list1.setAdapter(mAnalysisAdapter);
		
		// Marked prepared only after all lookups, then lazyLoad is tried at once in case the
		// fragment is already visible.
		isPrepared = true;
		lazyLoad();
		return view;
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
			// Rows kept from an earlier fetch are shown again through the new adapter, and only
			// the chart is reloaded.
			if (agencyMenListedReports.size() > 0) {
				mAnalysisAdapter.notifyDataSetChanged();
				
				// Parameter order differs from the table request but the values match: current
				// city id, community_id, p=1, psize=10 and mm set to the period.
				zt.loadUrl(StringUtil.POST_URL +"hcharts/zhuJJRSaleRentSumCount?city_id="+StringUtil.getCurrentCity(getActivity()).getCITY_ID()
						+"&community_id="+communityId+"&p=1&psize=10"+"&mm="+time);
				agent_analysis_text.setVisibility(View.GONE);
				agentAnalysisContent.setVisibility(View.VISIBLE);

			} else {
				// Placeholder stays up and the table hidden while the request is pending.
				agent_analysis_text.setVisibility(View.VISIBLE);
				agentAnalysisContent.setVisibility(View.GONE);
				new AsyncTaskService(getActivity(),(ViewGroup)view) {
					public void onPost(BaseResultBean brb) {
						// Unchecked cast of the response data; only a non-null, non-empty list
						// replaces the current rows.
						List<AgencyMenListedReport> tempList = (List<AgencyMenListedReport>) brb.getData();
						if (tempList != null && tempList.size() > 0) {
							// Clearing first means a repeated fetch replaces the rows instead of
							// appending duplicates.
							agencyMenListedReports.clear();
							agencyMenListedReports.addAll(tempList);
							mAnalysisAdapter.notifyDataSetChanged();
							
							agent_analysis_text.setVisibility(View.GONE);
							agentAnalysisContent.setVisibility(View.VISIBLE);
						} else {
							agent_analysis_text.setVisibility(View.VISIBLE);
							agentAnalysisContent.setVisibility(View.GONE);
						}
						// Runs after either branch, so the chart is requested even when the table
						// ends up empty.
						zt.loadUrl(StringUtil.POST_URL +"hcharts/zhuJJRSaleRentSumCount?city_id="+StringUtil.getCurrentCity(getActivity()).getCITY_ID()
								+"&community_id="+communityId+"&p=1&psize=10"+"&mm="+time);
					}
					
					public BaseResultBean doInBack() {
						GetAgencyMenListedReportListRequest getAgencyMenListedReportListRequest = new GetAgencyMenListedReportListRequest();
						getAgencyMenListedReportListRequest.setCity_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID());
						getAgencyMenListedReportListRequest.setDistrict_id("");
						getAgencyMenListedReportListRequest.setCommunity_names("");
						// Community is chosen only by this id; district, names and coordinates go
						// out as empty strings.
						getAgencyMenListedReportListRequest.setCommunity_ids(communityId);
						getAgencyMenListedReportListRequest.setP(1);
						getAgencyMenListedReportListRequest.setPsize(10);
						getAgencyMenListedReportListRequest.setLng("");
						getAgencyMenListedReportListRequest.setLat("");
						getAgencyMenListedReportListRequest.setMm(time);
						
						// Page 1, size 10: the first ten agent rows for the current city,
						// community and period.
						BaseResultBean brb = PostManager.getAgencyMenListedReportList(getActivity(), getAgencyMenListedReportListRequest);
						return brb;
					}
				}.start();
			}
	}
	
}
