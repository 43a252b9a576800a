/*
 * Shows a district's agency report for one month as a table, plus a chart page loaded into a
 * WebView. onCreateView takes districtId and time from the hosting DistrictReportActivity, sets a
 * time-prefixed placeholder label, and sets up the WebView with JavaScript and a MyWebViewClient
 * given load1. It then binds the adapter, sets isPrepared and calls lazyLoad. initData reuses
 * cached rows if there are any. Otherwise it fetches one page, and its onPost fills the table and
 * loads the chart URL whether or not rows came back.
 */
package com.meltazo.zhjjr.ui.fragment.report.district;

import android.app.Activity;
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
import com.meltazo.zhjjr.bean.AgencyListedReport;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.request.postmanager.GetAgencyListedReportListRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.report.DistrictReportActivity;
import com.meltazo.zhjjr.ui.adapter.TableAdapter;
import com.meltazo.zhjjr.ui.fragment.LazyFragment;
import com.meltazo.zhjjr.util.MyWebViewClient;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DistrictAgencyFragment extends LazyFragment {
    private View view;
	private WebView zt;
	private String time;
	private ImageView load1;
	private Gson gson = new Gson();
	/**
	 * Starts as an empty string and is overwritten in onCreateView with the activity's districtId.
	 * It is sent in both the list request and the chart URL.
	 */
	public String districtId="";
	/**
	 * Backing list of mAnalysisAdapter, refilled in place. Its size chooses between the cached
	 * path and a fetch in initData.
	 */
	private List<AgencyListedReport> agencyListedReports=new ArrayList<AgencyListedReport>();
	private TextView agency_analysis_text;
	private View agencyAnalysisContent;
	private TableAdapter mAnalysisAdapter;
	private ListView list1;
	private boolean isPrepared;
	private ImageView load;
	private ImageView nodata_str;

	
	@Override
	protected void lazyLoad() {
		// Skips loading until the views are bound and the fragment is flagged visible.
		if (!isPrepared || !isVisible) {  
            return;  
        }  
        /** 
               *初始化的时候去加载数据 
            */  
	   initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The host must be a DistrictReportActivity, or this cast throws ClassCastException.
		time=((DistrictReportActivity)getActivity()).time;
		view = LayoutInflater.from(getActivity()).inflate(R.layout.report_agency_fragment,null);
		districtId=((DistrictReportActivity)getActivity()).districtId;	
		agency_analysis_text=(TextView) view.findViewById(R.id.agency_analysis_text);
		agency_analysis_text.setText(time+"中介公司分析"+"暂无数据");
		nodata_str=(ImageView) view.findViewById(R.id.nodata_str);
		
		agencyAnalysisContent=(LinearLayout) view.findViewById(R.id.agency_analysis_content);
		load=(ImageView) view.findViewById(R.id.load);
		load.setImageResource(R.drawable.waiting2);
		load1 = (ImageView) view.findViewById(R.id.load1);
	
		zt = (WebView) view.findViewById(R.id.zt);
		WebSettings webSettings = zt.getSettings();
		// The chart page is loaded with JavaScript enabled, and both scroll bars are turned off.
		webSettings.setJavaScriptEnabled(true);
		zt.setVerticalScrollBarEnabled(false);
		zt.setHorizontalScrollBarEnabled(false);

		zt.requestFocus();
	    zt.setWebViewClient(new MyWebViewClient(getActivity(), load1));	
	    list1=(ListView) view.findViewById(R.id.list1);
	
	    mAnalysisAdapter = new TableAdapter(getActivity(), agencyListedReports);
	    list1.setAdapter(mAnalysisAdapter);

		isPrepared = true;
        lazyLoad();
		return view;
	}

	private void initData(){
		// Cached path: no request is sent and the chart is reloaded with the same parameters.
		// Example: for city C, district D and month T the query ends
		// city_id=C&district_id=D&p=1&psize=10&mm=T.
		if(agencyListedReports.size()>0){
			mAnalysisAdapter.notifyDataSetChanged();
			agencyAnalysisContent.setVisibility(View.VISIBLE);
			zt.loadUrl(StringUtil.POST_URL+"hcharts/zhu3JjgsSaleRentCount?city_id="+StringUtil.getCurrentCity(getActivity()).getCITY_ID()+"&district_id="+districtId+"&p=1&psize=10"+"&mm="+time);
			agency_analysis_text.setVisibility(View.GONE);
			agencyAnalysisContent.setVisibility(View.VISIBLE);
		}else{
			// The placeholder is shown and the content hidden before the request starts, so
			// earlier content is not visible while the fetch is pending.
			agency_analysis_text.setVisibility(View.VISIBLE);
			agencyAnalysisContent.setVisibility(View.GONE);
			new AsyncTaskService(getActivity(), (ViewGroup) view) {

				@Override
				public BaseResultBean doInBack() {
					GetAgencyListedReportListRequest  getAgencyListedReportListRequest=new GetAgencyListedReportListRequest();
					getAgencyListedReportListRequest.setCity_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID());
					getAgencyListedReportListRequest.setDistrict_id(districtId);
					// Community names, ids and coordinates are sent as empty strings. City,
					// district, page 1, size 10 and month time carry the values.
					getAgencyListedReportListRequest.setCommunity_names("");
					getAgencyListedReportListRequest.setCommunity_ids("");
					getAgencyListedReportListRequest.setP(1);
					getAgencyListedReportListRequest.setPsize(10);
					getAgencyListedReportListRequest.setLng("");
					getAgencyListedReportListRequest.setLat("");
					getAgencyListedReportListRequest.setMm(time);
					return PostManager.getAgencyListedReportList(
							getActivity(), getAgencyListedReportListRequest);						
				
				}

				@Override
				public void onPost(BaseResultBean brb) {
				
					List<AgencyListedReport> tempList = (List<AgencyListedReport>) brb.getData();
					
					// Rows are replaced only on non-empty data. Null or empty data keeps the
					// placeholder and hides the table.
					if(tempList!=null&&tempList.size()>0){
						agencyListedReports.clear();
						agencyListedReports.addAll(tempList);
						mAnalysisAdapter.notifyDataSetChanged();
						agency_analysis_text.setVisibility(View.GONE);
						agencyAnalysisContent.setVisibility(View.VISIBLE);
					}else{
						agency_analysis_text.setVisibility(View.VISIBLE);
						agencyAnalysisContent.setVisibility(View.GONE);
					}
					// The chart loads on both outcomes, so the WebView is filled even when the
					// table has no rows.
					zt.loadUrl(StringUtil.POST_URL+"hcharts/zhu3JjgsSaleRentCount?city_id="+StringUtil.getCurrentCity(getActivity()).getCITY_ID()+"&district_id="+districtId+"&p=1&psize=10"+"&mm="+time);
				}
			}.start();
		}
	}
		
	/**
	 * These lifecycle overrides only delegate to super.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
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
	
}
