/*
 * Shows one district's internet-channel analysis for the period held by the host
 * DistrictReportActivity, as a table of AgencyNet rows plus a server-drawn chart in a WebView.
 * onCreateView copies time and districtId from the activity, binds the views, marks the fragment
 * prepared and calls lazyLoad. lazyLoad runs initData only once the views exist and the fragment
 * is visible. initData reuses rows already held in agencyNets, or else requests them through
 * AsyncTaskService and fills the list in onPost. Both paths then load the chart URL, built from
 * the current city, districtId and time.
 */
package com.meltazo.zhjjr.ui.fragment.report.district;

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
import com.meltazo.zhjjr.bean.AgencyNet;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.request.postmanager.GetHouseCountByDataSourceRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.report.DistrictReportActivity;
import com.meltazo.zhjjr.ui.adapter.TableAdapter;
import com.meltazo.zhjjr.ui.fragment.LazyFragment;
import com.meltazo.zhjjr.util.MyWebViewClient;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DistrictNetFragment extends LazyFragment {
	private View view;
	private String districtId;

	private LinearLayout netContent;
	private RelativeLayout nodata;
	private ImageView nodata_str;
	private ListView list1;

	private TableAdapter mAnalysisAdapter;
	/**
	 * Backing list handed to the TableAdapter. It is only ever cleared and refilled in place, so
	 * the adapter keeps the same reference and notifyDataSetChanged is enough to refresh the
	 * table.
	 */
	private List<AgencyNet> agencyNets = new ArrayList<>();

	/* 网渠转图 */

	private ImageView load;

	private WebView zt;

	private ImageView load1;
	private Gson gson = new Gson();
	private TextView net_text;
	private boolean isPrepared;
	private String time;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host must be a DistrictReportActivity; any other activity makes this cast throw a
		// ClassCastException.
		time = ((DistrictReportActivity) getActivity()).time;
		districtId = ((DistrictReportActivity) getActivity()).districtId;
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.report_net_fragment, null);

		netContent = (LinearLayout) view.findViewById(R.id.net_content);
		net_text = (TextView) view.findViewById(R.id.net_text);
		// Placeholder text made from the period plus a no-data message. It stays visible until
		// rows arrive.
		net_text
				.setText(time + "互联网渠道分析" + "暂无数据");
		nodata = (RelativeLayout) view.findViewById(R.id.nodata);
		nodata_str = (ImageView) view.findViewById(R.id.nodata_str);

		load = (ImageView) view.findViewById(R.id.load);
		load.setImageResource(R.drawable.waiting2);
		load1 = (ImageView) view.findViewById(R.id.load1);

		zt = (WebView) view.findViewById(R.id.zt);
		zt.getSettings().setJavaScriptEnabled(true);
		zt.setVerticalScrollBarEnabled(false); // 垂直不显示滚动条
		zt.setHorizontalScrollBarEnabled(false); // 水平不显示滚动条
		zt.requestFocus();
		zt.setWebViewClient(new MyWebViewClient(getActivity(), load1));

		list1 = (ListView) view.findViewById(R.id.list1);
		mAnalysisAdapter = new TableAdapter(getActivity(), agencyNets);
		list1.setAdapter(mAnalysisAdapter);
		// Must be set before the lazyLoad call below, otherwise lazyLoad would return early even
		// when the fragment is visible.
		isPrepared = true;
		lazyLoad();
		return view;
	}

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
		initData();
	}

	private void initData() {
		// Rows survive a view rebuild because the list is a field created with the fragment. A
		// later visible call then redraws from these rows without a new request.
		if (agencyNets.size() > 0) {
			mAnalysisAdapter.notifyDataSetChanged();
			netContent.setVisibility(View.VISIBLE);
			zt.loadUrl(StringUtil.POST_URL
					+ "hcharts/zhu3SaleRentCountByDataSource?city_id="
					+ StringUtil.getCurrentCity(getActivity()).getCITY_ID()
					+ "&p=1&psize=10" + "&district_id=" + districtId + "&mm="
					+ time);
			net_text.setVisibility(View.GONE);
			netContent.setVisibility(View.VISIBLE);
		} else {
			net_text.setVisibility(View.VISIBLE);
			netContent.setVisibility(View.GONE);
			// doInBack builds and sends the request, and onPost applies the returned
			// BaseResultBean to the views.
			new AsyncTaskService(getActivity(), (ViewGroup) view) {
				@Override
				public BaseResultBean doInBack() {
					GetHouseCountByDataSourceRequest getHouseCountByDataSourceRequest = new GetHouseCountByDataSourceRequest();
					getHouseCountByDataSourceRequest
							.setCity_id(StringUtil
									.getCurrentCity(getActivity()).getCITY_ID());
					getHouseCountByDataSourceRequest
							.setDistrict_id(districtId);
					getHouseCountByDataSourceRequest.setCommunity_id("");
					getHouseCountByDataSourceRequest.setP(1);
					// Page 1 with 10 rows matches the p=1&psize=10 sent to the chart, so the table
					// and the chart cover the same first page.
					getHouseCountByDataSourceRequest.setPsize(10);
					getHouseCountByDataSourceRequest.setMm(time);
					return PostManager.getHouseCountByDataSource(getActivity(),
							getHouseCountByDataSourceRequest);
				}

				@Override
				public void onPost(BaseResultBean brb) {

					// Unchecked cast of the response data. A null or empty list takes the else
					// branch and keeps the placeholder text showing.
					List<AgencyNet> tempList = (List<AgencyNet>) brb.getData();
					if (tempList != null && tempList.size() > 0) {
						agencyNets.clear();
						agencyNets.addAll(tempList);
						mAnalysisAdapter.notifyDataSetChanged();
						net_text.setVisibility(View.GONE);
						netContent.setVisibility(View.VISIBLE);
					} else {
						net_text.setVisibility(View.VISIBLE);
						netContent.setVisibility(View.GONE);
					}

					// The chart loads whether or not rows came back, so it appears even when the
					// table stays hidden.
					zt.loadUrl(StringUtil.POST_URL
							+ "hcharts/zhu3SaleRentCountByDataSource?city_id="
							+ StringUtil.getCurrentCity(getActivity())
									.getCITY_ID() + "&p=1&psize=10"
							+ "&district_id=" + districtId + "&mm=" + time);
				}
			}.start();
		}

	}
}
