/*
 * Shows the agency analysis for the month held in CityReportActivity.time, as a table of
 * AgencyListedReport rows and a chart page in a WebView. onCreateView reads time and prepares the
 * empty-text label, the WebView and the TableAdapter. It then marks the fragment prepared and
 * calls lazyLoad, which runs initData only when the inherited isVisible flag is also set. The
 * first initData posts a report request and, after applying its rows in onPost, loads the chart
 * URL; later calls with cached rows skip the request and only reload the chart.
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
import com.meltazo.zhjjr.bean.AgencyListedReport;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.request.postmanager.GetAgencyListedReportListRequest;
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
 * 城市报告 - 中介公司
 */
public class CityAgencyFragment extends LazyFragment {
	private View view;
	private boolean isPrepared;

	private ListView list1;

	// 加载状态
	private ImageView load;
	private ImageView load1;
	// 中介公司分析数据为空
	private RelativeLayout nodata;
	private ImageView nodata_str;
	// 报表（中介公司分析HTML）
	private WebView zt;
	// 中介公司分析:隐藏 html
	private View agencyAnalysisContent;
	// 中介公司分析数据为空
	private TextView agency_analysis_text;

	private Gson gson = new Gson();

	/**
	 * The adapter holds this same list, so it is refilled in place with clear and addAll rather
	 * than replaced.
	 */
	private List<AgencyListedReport> agencyListedReports = new ArrayList<AgencyListedReport>();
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
	 * These lifecycle overrides only call super, so their behavior comes from LazyFragment and the
	 * platform.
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
		// Read before the label text below, which embeds it; the host must be CityReportActivity
		// or the cast throws.
		time = ((CityReportActivity) getActivity()).time;
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.report_agency_fragment, null);

		nodata = (RelativeLayout) view.findViewById(R.id.nodata);
		nodata_str = (ImageView) view.findViewById(R.id.nodata_str);

		agencyAnalysisContent = (LinearLayout) view.findViewById(R.id.agency_analysis_content);
		agency_analysis_text = (TextView) view.findViewById(R.id.agency_analysis_text);
		// The label text is fixed here once; initData only switches its visibility against
		// agencyAnalysisContent.
		agency_analysis_text.setText(time+"中介公司分析"+"暂无数据");


		load = (ImageView) view.findViewById(R.id.load);
		load.setImageResource( R.drawable.waiting2);
		load1 = (ImageView) view.findViewById(R.id.load1);
		// 中介公司分析html
		zt = (WebView) view.findViewById(R.id.zt);
		// The chart page is loaded with JavaScript enabled, and the MyWebViewClient below is given
		// load1.
		zt.getSettings().setJavaScriptEnabled(true);
		zt.setVerticalScrollBarEnabled(false);  
		zt.setHorizontalScrollBarEnabled(false);
		zt.requestFocus();
		zt.setWebViewClient(new MyWebViewClient(getActivity(),load1));

		// 中介公司分析列表
		list1 = (ListView) view.findViewById(R.id.list1);
		mAnalysisAdapter = new TableAdapter(getActivity(), agencyListedReports);
		list1.setAdapter(mAnalysisAdapter);

		isPrepared = true;
		lazyLoad();
		return view;
	}

	private void initData() {
		// An empty list covers both the first load and an earlier empty result, so the request is
		// repeated until rows arrive.
		if(agencyListedReports.size() == 0){
			agency_analysis_text.setVisibility(View.VISIBLE);
			agencyAnalysisContent.setVisibility(View.GONE);

			new AsyncTaskService(getActivity(), (ViewGroup) view) {

				@Override
				public BaseResultBean doInBack() {
					// Only the city, page 1, page size 10 and mm=time are filled in; district,
					// community names and ids, lng and lat are sent as empty strings.
					GetAgencyListedReportListRequest getAgencyListedReportListRequest = new GetAgencyListedReportListRequest();
					getAgencyListedReportListRequest.setCity_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID());
					getAgencyListedReportListRequest.setDistrict_id("");
					getAgencyListedReportListRequest.setCommunity_names("");
					getAgencyListedReportListRequest.setCommunity_ids("");
					getAgencyListedReportListRequest.setP(1);
					getAgencyListedReportListRequest.setPsize(10);
					getAgencyListedReportListRequest.setLng("");
					getAgencyListedReportListRequest.setLat("");
					getAgencyListedReportListRequest.setMm(time);

					return PostManager.getAgencyListedReportList(getActivity(),
							getAgencyListedReportListRequest);
				}

				@SuppressWarnings("unchecked")
				@Override
				public void onPost(BaseResultBean brb) {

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

					// The chart loads whether or not the table got rows, using the current city
					// id, p=1, psize=10 and mm set to time, which is appended as it is.
					zt.loadUrl(StringUtil.POST_URL
							+ "hcharts/zhu3JjgsSaleRentCount?city_id="
							+ StringUtil.getCurrentCity(getActivity())
							.getCITY_ID() + "&p=1&psize=10" + "&mm="
							+ time);

				}

			}.start();
		}else{
			// Cached rows are shown again without a new request; only the chart page is fetched
			// again.
			mAnalysisAdapter.notifyDataSetChanged();
			agencyAnalysisContent.setVisibility(View.VISIBLE);

			zt.loadUrl(StringUtil.POST_URL
					+ "hcharts/zhu3JjgsSaleRentCount?city_id="
					+ StringUtil.getCurrentCity(getActivity()).getCITY_ID()
					+ "&p=1&psize=10" + "&mm=" + time);

			agency_analysis_text.setVisibility(View.GONE);
			agencyAnalysisContent.setVisibility(View.VISIBLE);
		}
	}

}
