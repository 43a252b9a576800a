/*
 * Shows one community's estate-agency report for the reporting period as a table of agency rows
 * and a chart page in a WebView. onCreateView reads the period and community id from the host
 * CommunityReportActivity and wires the views. It then marks the fragment prepared and calls
 * lazyLoad, which runs initData only once the fragment is also visible. initData reuses rows
 * already held in agencyListedReports; otherwise it requests the first ten rows through
 * PostManager inside an AsyncTaskService and fills the list the TableAdapter reads. Both paths
 * load the chart with the same city, community and period values.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.AgencyListedReport;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.request.postmanager.GetAgencyListedReportListRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.report.CommunityReportActivity;
import com.meltazo.zhjjr.ui.adapter.TableAdapter;
import com.meltazo.zhjjr.ui.fragment.LazyFragment;
import com.meltazo.zhjjr.util.MyWebViewClient;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CommunityAgencyFragment extends LazyFragment {

	private View view;
	private Gson gson = new Gson();
	private WebView zt;
	private ListView list1;
	private TableAdapter mAnalysisAdapter;
	/**
	 * Backing list handed to the TableAdapter; it is filled in place with clear then addAll rather
	 * than replaced, so the adapter keeps reading the same list object. As a fragment field it can
	 * outlive a recreated view, which lets initData skip the request.
	 */
	private List<AgencyListedReport> agencyListedReports = new ArrayList<AgencyListedReport>();
	private RelativeLayout nodata;
	private ImageView nodata_str;
	/*************************** 加载动画 ***************************/
	private ImageView load;
	private ImageView load1;
	/*************************** 加载动画 ***************************/
	private TextView agency_analysis_text;
	private LinearLayout data_layout;
	private View agencyAnalysisContent;

	private String communityId;
	private boolean isPrepared;

	/**
	 * Reporting period copied from the activity; it is used in the placeholder text, sent as mm in
	 * the request and appended as mm to the chart URL.
	 */
	private String time;

	@Override
	protected void lazyLoad() {
		// isPrepared keeps initData from running before onCreateView has looked up the views, and
		// the inherited isVisible defers loading until the page is shown.
		if (isPrepared && isVisible) {
			initData();
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Casts the host to CommunityReportActivity, so this fragment works only inside that
		// activity; time and communityId are read once, at view creation.
		time = ((CommunityReportActivity)getActivity()).time;
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.report_agency_fragment, null);
		communityId = ((CommunityReportActivity)getActivity()).communityId;
		nodata = (RelativeLayout) view.findViewById(R.id.nodata);
		nodata_str = (ImageView) view.findViewById(R.id.nodata_str);
		// //////////////////////表格///////////////////////
		agencyAnalysisContent = (LinearLayout)view.findViewById(R.id.agency_analysis_content);
		agency_analysis_text = (TextView)view.findViewById(R.id.agency_analysis_text);
		// Placeholder text is the period followed by "agency company analysis, no data yet"; it is
		// shown whenever no rows are available.
		agency_analysis_text.setText(time + "中介公司分析" + "暂无数据");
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
		
		mAnalysisAdapter = new TableAdapter(getActivity(), agencyListedReports);
		list1.setAdapter(mAnalysisAdapter);
		
		// Set only after every view above has been found, so the check in lazyLoad cannot let
		// initData touch null views; if the fragment is already visible, loading starts during
		// onCreateView.
		isPrepared = true;
		lazyLoad();
		return view;
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
			// A non-empty list means rows were fetched earlier, so the new adapter is refreshed
			// from them and only the chart is reloaded, with no network request.
			if (agencyListedReports.size() > 0) {
				mAnalysisAdapter.notifyDataSetChanged();
				agencyAnalysisContent.setVisibility(View.VISIBLE);
				// Example: for community id 42 and period value T, the URL carries p=1&psize=10,
				// the current city id, then community_id=42&mm=T, the same paging the table
				// request uses.
				zt.loadUrl(StringUtil.POST_URL +"hcharts/zhu3JjgsSaleRentCount?p=1&psize=10&city_id="+StringUtil.getCurrentCity(getActivity()).getCITY_ID()
						+"&community_id="+communityId+"&mm="+time);
				agency_analysis_text.setVisibility(View.GONE);
				agencyAnalysisContent.setVisibility(View.VISIBLE);

			} else {
				// Until the response arrives, the placeholder is shown and the table block hidden.
				agency_analysis_text.setVisibility(View.VISIBLE);
				agencyAnalysisContent.setVisibility(View.GONE);
				// The anonymous task pairs doInBack, which builds and sends the request, with
				// onPost, which receives its BaseResultBean; view is passed as the task's
				// ViewGroup.
				new AsyncTaskService(getActivity(),(ViewGroup)view) {
					public void onPost(BaseResultBean brb) {
						// Unchecked cast of getData to the row list; a null or empty result leaves
						// the list as it was and keeps the placeholder shown.
						List<AgencyListedReport> tempList = (List<AgencyListedReport>) brb.getData();
						if (tempList != null && tempList.size() > 0) {
							agencyListedReports.clear();
							agencyListedReports.addAll(tempList);
							mAnalysisAdapter.notifyDataSetChanged();
							
							agency_analysis_text.setVisibility(View.GONE);
							agencyAnalysisContent.setVisibility(View.VISIBLE);
						} else {
							agency_analysis_text.setVisibility(View.VISIBLE);
							agencyAnalysisContent.setVisibility(View.GONE);
						}
						// The chart is loaded whether or not rows came back, so its page appears
						// even when the table has no data.
						zt.loadUrl(StringUtil.POST_URL +"hcharts/zhu3JjgsSaleRentCount?p=1&psize=10&city_id="+StringUtil.getCurrentCity(getActivity()).getCITY_ID()
								+"&community_id="+communityId+"&mm="+time);
					}
					
					public BaseResultBean doInBack() {
						GetAgencyListedReportListRequest getAgencyListedReportListRequest = new GetAgencyListedReportListRequest();
						getAgencyListedReportListRequest.setCity_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID());
						// District, community names and coordinates are sent as empty strings, so
						// only community_ids, set to this single id, selects the community.
						getAgencyListedReportListRequest.setDistrict_id("");
						getAgencyListedReportListRequest.setCommunity_names("");
						getAgencyListedReportListRequest.setCommunity_ids(communityId);
						// Page 1 with size 10 asks for the first ten rows.
						getAgencyListedReportListRequest.setP(1);
						getAgencyListedReportListRequest.setPsize(10);
						getAgencyListedReportListRequest.setLng("");
						getAgencyListedReportListRequest.setLat("");
						getAgencyListedReportListRequest.setMm(time);
						BaseResultBean brb = PostManager.getAgencyListedReportList(getActivity(), getAgencyListedReportListRequest);
						return brb;
					}
				}.start();
			}
	}
}
