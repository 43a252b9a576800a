/*
 * Shows a district's active-agent report for one month as a table, plus a chart page rendered in a
 * WebView. onCreateView pulls districtId and time from the hosting DistrictReportActivity, sets a
 * time-prefixed placeholder, and sets up the WebView with JavaScript and a MyWebViewClient holding
 * load1. It then wires the adapter to the backing list and calls lazyLoad once isPrepared is true.
 * initData either redraws cached rows and reloads the chart, or fetches the first page. The
 * fetch's onPost fills the table and loads the chart URL regardless of the result.
 */
package com.meltazo.zhjjr.ui.fragment.report.district;

import android.app.Activity;
import android.content.Intent;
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
import com.meltazo.zhjjr.ui.activity.report.DistrictReportActivity;
import com.meltazo.zhjjr.ui.adapter.TableAdapter;
import com.meltazo.zhjjr.ui.fragment.LazyFragment;
import com.meltazo.zhjjr.util.MyWebViewClient;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DistrictAgentFragment  extends LazyFragment {
    private View view;
	private WebView zt;
	private String time;
	private ImageView load1;
	private Gson gson = new Gson();
	/**
	 * Filled from the activity in onCreateView. It is used as district_id in both the request and
	 * the chart URL.
	 */
	private String districtId;
	/**
	 * Backing list of mAnalysisAdapter. It is refilled in place after a fetch, and a non-empty
	 * list makes later initData calls skip the network.
	 */
	private List<AgencyMenListedReport> agencyMenListedReports=new ArrayList<AgencyMenListedReport>();
	private TextView agent_analysis_text;
	private LinearLayout agentAnalysisContent;
	private TableAdapter mAnalysisAdapter;
	private ListView list1;
	/**
	 * True only after every view field has been assigned in onCreateView.
	 */
	private boolean isPrepared;
	private ImageView load;
	
	
	@Override
	protected void lazyLoad() {
		// The isPrepared guard stops initData from running against null view fields. Both it and
		// the inherited isVisible flag must be true.
		if (!isPrepared || !isVisible) {  
            return;  
        }  
        /** 
               *初始化的时候去加载数据 
            */  
	   initData();
	}
	
	/**
	 * Only forwards to super; no request codes are handled here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host must be a DistrictReportActivity, or this cast throws ClassCastException. time
		// is read before the placeholder text is built from it.
		time=((DistrictReportActivity)getActivity()).time;
		view = LayoutInflater.from(getActivity()).inflate(R.layout.report_agent_fragment,null);
		districtId=((DistrictReportActivity)getActivity()).districtId;
		agentAnalysisContent=(LinearLayout) view.findViewById(R.id.agent_analysis_content);
		agent_analysis_text=(TextView) view.findViewById(R.id.agent_analysis_text);
		agent_analysis_text.setText(time+"活跃房产经纪人分析"+"暂无数据");
		load=(ImageView) view.findViewById(R.id.load);
		load.setImageResource(R.drawable.waiting2);
		load1 = (ImageView) view.findViewById(R.id.load1);	
		zt = (WebView) view.findViewById(R.id.zt);
		WebSettings webSettings = zt.getSettings();
		// JavaScript is enabled for the chart page, and scroll bars are hidden on both axes.
		webSettings.setJavaScriptEnabled(true);
		zt.setVerticalScrollBarEnabled(false);
		zt.setHorizontalScrollBarEnabled(false);
		zt.requestFocus();
	    zt.setWebViewClient(new MyWebViewClient(getActivity(), load1));	
	    list1=(ListView) view.findViewById(R.id.list1);
	    mAnalysisAdapter = new TableAdapter(getActivity(), agencyMenListedReports);
	    list1.setAdapter(mAnalysisAdapter);
		
		isPrepared = true;
        lazyLoad();
	
		return view;
	}
	
	private void initData(){
		// Cached path: the adapter is redrawn and the chart reloaded without a list request.
		// Example: for city C, district D and month T the query ends
		// city_id=C&district_id=D&p=1&psize=10&mm=T.
		if(agencyMenListedReports.size()>0){
			agentAnalysisContent.setVisibility(View.VISIBLE);
			mAnalysisAdapter.notifyDataSetChanged();
			zt.loadUrl(StringUtil.POST_URL+"hcharts/zhuJJRSaleRentSumCount?city_id="+StringUtil.getCurrentCity(getActivity()).getCITY_ID()+"&district_id="+districtId+"&p=1&psize=10"+"&mm="+time);
			agent_analysis_text.setVisibility(View.GONE);
			agentAnalysisContent.setVisibility(View.VISIBLE);
		}else{
			// Fetch path: the placeholder is visible and the table hidden until onPost decides.
			agent_analysis_text.setVisibility(View.VISIBLE);
			agentAnalysisContent.setVisibility(View.GONE);
			new AsyncTaskService(getActivity(), (ViewGroup) view) {

				@Override
				public BaseResultBean doInBack() {
					GetAgencyMenListedReportListRequest  getAgencyMenListedReportListRequest=new GetAgencyMenListedReportListRequest();
					getAgencyMenListedReportListRequest.setCity_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID());
					getAgencyMenListedReportListRequest.setDistrict_id(districtId);
					// Empty strings for community names, ids, longitude and latitude. The request
					// asks for page 1, size 10, month time.
					getAgencyMenListedReportListRequest.setCommunity_names("");
					getAgencyMenListedReportListRequest.setCommunity_ids("");
					getAgencyMenListedReportListRequest.setP(1);
					getAgencyMenListedReportListRequest.setPsize(10);
					getAgencyMenListedReportListRequest.setLng("");
					getAgencyMenListedReportListRequest.setLat("");
					getAgencyMenListedReportListRequest.setMm(time);
					return PostManager.getAgencyMenListedReportList(
							getActivity(), getAgencyMenListedReportListRequest);						
				
				}

				@Override
				public void onPost(BaseResultBean brb) {
				
					List<AgencyMenListedReport> tempList = (List<AgencyMenListedReport>) brb.getData();
					
					// Previous rows are cleared only when the new data is non-empty. Null or empty
					// data leaves the placeholder showing.
					if(tempList!=null&&tempList.size()>0){
						agencyMenListedReports.clear();
						agencyMenListedReports.addAll(tempList);
						mAnalysisAdapter.notifyDataSetChanged();
						agent_analysis_text.setVisibility(View.GONE);
						agentAnalysisContent.setVisibility(View.VISIBLE);
					}else{
						agent_analysis_text.setVisibility(View.VISIBLE);
						agentAnalysisContent.setVisibility(View.GONE);
					}
					// Runs after either branch, so the chart is requested even when no table rows
					// arrived.
					zt.loadUrl(StringUtil.POST_URL+"hcharts/zhuJJRSaleRentSumCount?city_id="+StringUtil.getCurrentCity(getActivity()).getCITY_ID()+"&district_id="+districtId+"&p=1&psize=10"+"&mm="+time);
				}
			}.start();
		}
	}

	/**
	 * Remaining lifecycle overrides pass straight through to super.
	 */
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
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
}
