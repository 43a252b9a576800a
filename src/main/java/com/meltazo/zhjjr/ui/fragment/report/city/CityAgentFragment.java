/*
 * Shows the active-agent analysis for the month in CityReportActivity.time, as a table of
 * AgencyMenListedReport rows plus a chart page in a WebView. onCreateView wires up the label, the
 * WebView and the TableAdapter, sets isPrepared and calls lazyLoad, which runs initData only when
 * the inherited isVisible flag is set as well. On the first pass, initData posts a report request
 * through PostManager, applies the rows in onPost and then loads the
 * hcharts/zhuJJRSaleRentSumCount page. Once rows are cached, it skips the request and reloads only
 * the page.
 */
package com.meltazo.zhjjr.ui.fragment.report.city;

import android.app.Activity;
import android.content.Intent;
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
import com.meltazo.zhjjr.bean.AgencyMenListedReport;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.request.postmanager.GetAgencyMenListedReportListRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.report.CityReportActivity;
import com.meltazo.zhjjr.ui.adapter.TableAdapter;
import com.meltazo.zhjjr.ui.fragment.LazyFragment;
import com.meltazo.zhjjr.util.MyWebViewClient;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市报告 - 经纪人
 */
public class CityAgentFragment extends LazyFragment {
	private View view;
	/**
	 * Stays false until onCreateView has found every view, which is what lazyLoad checks before
	 * touching them.
	 */
	private boolean isPrepared;

	private ListView list1;

	// 加载状态
	private ImageView load;
	private ImageView load1;
	// 经纪人分析数据为空
	private RelativeLayout nodata;
	private ImageView nodata_str;
	// 报表（经纪人分析HTML）
	private WebView zt;
	// 经纪人分析:隐藏 html
	private LinearLayout agentAnalysisContent;
	// 经纪人分析数据为空
	private TextView agent_analysis_text;

	private Gson gson = new Gson();

	/**
	 * mAnalysisAdapter is built on this exact list, so new rows replace its contents through clear
	 * and addAll and the list is never reassigned.
	 */
	private List<AgencyMenListedReport> agencyMenListedReports = new ArrayList<AgencyMenListedReport>();
	private TableAdapter mAnalysisAdapter;
	/**
	 * 时间
	 */
	private String time;

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible)
			return;
		initData();
	}

	/**
	 * These overrides only delegate to super and add no behavior of their own.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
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

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must be read first, because the label text below embeds it; a host other than
		// CityReportActivity makes the cast throw.
		time = ((CityReportActivity) getActivity()).time;
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.report_agent_fragment, null);

		nodata = (RelativeLayout) view.findViewById(R.id.nodata);
		nodata_str = (ImageView) view.findViewById(R.id.nodata_str);

		agentAnalysisContent = (LinearLayout) view.findViewById(R.id.agent_analysis_content);
		agent_analysis_text = (TextView) view.findViewById(R.id.agent_analysis_text);
		// Set once here; later code only toggles this label against agentAnalysisContent.
		agent_analysis_text.setText(time+"活跃房产经纪人分析"+"暂无数据");


		load = (ImageView) view.findViewById(R.id.load);
		load.setImageResource( R.drawable.waiting2);
		load1 = (ImageView) view.findViewById(R.id.load1);
		// 经纪人分析html
		zt = (WebView) view.findViewById(R.id.zt);
		// JavaScript is enabled for the chart page, and MyWebViewClient receives load1.
		zt.getSettings().setJavaScriptEnabled(true);
		zt.setVerticalScrollBarEnabled(false);  
		zt.setHorizontalScrollBarEnabled(false);
		zt.requestFocus();
		zt.setWebViewClient(new MyWebViewClient(getActivity(),load1));

		// 经纪人分析列表
		list1 = (ListView) view.findViewById(R.id.list1);
		mAnalysisAdapter = new TableAdapter(getActivity(), agencyMenListedReports);
		list1.setAdapter(mAnalysisAdapter);

		isPrepared = true;
		lazyLoad();
		return view;
	}

	private void initData() {
		// An empty list stands for both "not loaded yet" and "last result was empty", so either
		// case sends the request again.
		if(agencyMenListedReports.size() == 0){
			// The no-data label shows while the request is pending, so a failed or empty response
			// leaves that state in place.
			agent_analysis_text.setVisibility(View.VISIBLE);
			agentAnalysisContent.setVisibility(View.GONE);

			new AsyncTaskService(getActivity(), (ViewGroup) view) {

				@Override
				public BaseResultBean doInBack() {
					// Sends the current city id, page 1, page size 10 and mm=time, with district,
					// community names and ids, lng and lat left as empty strings.
					GetAgencyMenListedReportListRequest getAgencyMenListedReportListRequest = new GetAgencyMenListedReportListRequest();
					getAgencyMenListedReportListRequest.setCity_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID());
					getAgencyMenListedReportListRequest.setDistrict_id("");
					getAgencyMenListedReportListRequest.setCommunity_names("");
					getAgencyMenListedReportListRequest.setCommunity_ids("");
					getAgencyMenListedReportListRequest.setP(1);
					getAgencyMenListedReportListRequest.setPsize(10);
					getAgencyMenListedReportListRequest.setLng("");
					getAgencyMenListedReportListRequest.setLat("");
					getAgencyMenListedReportListRequest.setMm(time);

					return PostManager.getAgencyMenListedReportList(getActivity(),
							getAgencyMenListedReportListRequest);
				}

				@SuppressWarnings("unchecked")
				@Override
				public void onPost(BaseResultBean brb) {

					List<AgencyMenListedReport> tempList = (List<AgencyMenListedReport>) brb.getData();
					if (tempList != null && tempList.size() > 0) {
						agencyMenListedReports.clear();
						agencyMenListedReports.addAll(tempList);
						mAnalysisAdapter.notifyDataSetChanged();
						agent_analysis_text.setVisibility(View.GONE);
						agentAnalysisContent.setVisibility(View.VISIBLE);
					} else {
						agent_analysis_text.setVisibility(View.VISIBLE);
						agentAnalysisContent.setVisibility(View.GONE);
					}

					// The chart is requested after the table update whether or not rows came back,
					// with the city id, p=1, psize=10 and the unencoded time as mm.
					zt.loadUrl(StringUtil.POST_URL
							+ "hcharts/zhuJJRSaleRentSumCount?city_id="
							+ StringUtil.getCurrentCity(getActivity())
							.getCITY_ID() + "&p=1&psize=10" + "&mm="
							+ time);

				}

			}.start();
		}else{
			// Rows are already cached, so the table is only redrawn and the chart page is fetched
			// again without a new report request.
			mAnalysisAdapter.notifyDataSetChanged();
			agentAnalysisContent.setVisibility(View.VISIBLE);

			zt.loadUrl(StringUtil.POST_URL
					+ "hcharts/zhuJJRSaleRentSumCount?city_id="
					+ StringUtil.getCurrentCity(getActivity()).getCITY_ID()
					+ "&p=1&psize=10" + "&mm=" + time);

			agent_analysis_text.setVisibility(View.GONE);
			agentAnalysisContent.setVisibility(View.VISIBLE);
		}
	}

}
