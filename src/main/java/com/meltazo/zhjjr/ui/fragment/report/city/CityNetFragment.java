/*
 * Shows the city report's internet-channel figures as a list of AgencyNet rows in a ListView, with
 * a chart page in a WebView beside it. onCreateView reads the report period from the hosting
 * CityReportActivity, binds the views, marks the fragment prepared and calls lazyLoad. lazyLoad
 * runs initData only once the views exist and the fragment is visible. initData either reuses rows
 * already held in agencyNets or fetches them in the background through PostManager. It then swaps
 * the placeholder text for the content area and loads the chart for the same city, page and
 * period.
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
import com.meltazo.zhjjr.bean.AgencyNet;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.request.postmanager.GetHouseCountByDataSourceRequest;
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
 * 互联网渠道
 */
public class CityNetFragment extends LazyFragment{

	private ImageView nodata_str;
	private RelativeLayout nodata;
	private View view;
	private ListView list1;
	private Gson gson = new Gson();
	private WebView zt;
	private LinearLayout netContent;
	private TextView net_text;
	private TableAdapter mAnalysisAdapter;
	/**
	 * Rows shown by the list. After a fetch they are cleared and refilled in place, and a
	 * non-empty list makes a later initData skip the network request.
	 */
	private List<AgencyNet> agencyNets = new ArrayList<AgencyNet>();
	/**
	 * Report period taken from CityReportActivity in onCreateView; it is sent as mm in both the
	 * list request and the chart URL.
	 */
	private String time;
	private ImageView load;
	private ImageView load1;
	/**
	 * Becomes true only at the end of onCreateView, so lazyLoad cannot reach views that have not
	 * been bound yet.
	 */
	private boolean isPrepared;
	@Override
	protected void lazyLoad() {
		// Both conditions must hold; isVisible is inherited from LazyFragment. Calls made before
		// the view exists or while the fragment is hidden are dropped, and loading waits for a
		// later call.
		if(!isPrepared || !isVisible) {
			return;
		}
		initData();
	}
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
		// Casts the host activity, so attaching this fragment to any other activity throws
		// ClassCastException here.
		time = ((CityReportActivity) getActivity()).time;
		view = LayoutInflater.from(getActivity()).inflate(R.layout.report_net_fragment, null);
		netContent = (LinearLayout) view.findViewById(R.id.net_content);
		net_text = (TextView) view.findViewById(R.id.net_text);
		// Placeholder text with the period prefixed; initData hides it once the list has rows.
		net_text.setText(time+"互联网渠道分析"+"暂无数据");
		nodata = (RelativeLayout) view.findViewById(R.id.nodata);
		nodata_str = (ImageView) view.findViewById(R.id.nodata_str);
		load = (ImageView) view.findViewById(R.id.load);
		load.setImageResource(R.drawable.waiting2);
		load1 = (ImageView) view.findViewById(R.id.load1);
		zt = (WebView) view.findViewById(R.id.zt);
		// The chart page is loaded with JavaScript enabled, and its WebViewClient is handed load1.
		zt.getSettings().setJavaScriptEnabled(true);
		zt.setVerticalScrollBarEnabled(false);
		zt.setHorizontalScrollBarEnabled(false);
		zt.requestFocus();
		zt.setWebViewClient(new MyWebViewClient(getActivity(), load1));
		list1 = (ListView) view.findViewById(R.id.list1);
		mAnalysisAdapter = new TableAdapter(getActivity(), agencyNets);
		list1.setAdapter(mAnalysisAdapter);
		// The flag is set before the direct lazyLoad call, so a fragment that is already visible
		// at creation loads its data at once.
		isPrepared = true;
		lazyLoad();
		return view;
	}
	
	private void initData(){
		// Rows from an earlier fetch are kept in the fragment, so a re-created view only refreshes
		// the adapter and the chart without a request.
		if (agencyNets.size() > 0) {
			mAnalysisAdapter.notifyDataSetChanged();
			netContent.setVisibility(View.VISIBLE);
			// Chart query mirrors the list request: page 1, size 10, same city id and period.
			zt.loadUrl(StringUtil.POST_URL
					+ "hcharts/zhu3SaleRentCountByDataSource?city_id="
					+ StringUtil.getCurrentCity(getActivity()).getCITY_ID()
					+ "&p=" + 1 + "&psize=" + 10 + "&mm=" + time);
			net_text.setVisibility(View.GONE);
			netContent.setVisibility(View.VISIBLE);
		}else{
			net_text.setVisibility(View.VISIBLE);
			netContent.setVisibility(View.GONE);
			// AsyncTaskService runs doInBack and then passes its BaseResultBean to onPost; the
			// fragment's root view is given as the container.
			new AsyncTaskService(getActivity(), (ViewGroup) view) {

				@Override
				public void onPost(BaseResultBean brb) {
					List<AgencyNet> tempList = (List<AgencyNet>) brb.getData();
					// A null or empty result keeps the placeholder visible, but the chart below is
					// loaded in either case.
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
					zt.loadUrl(StringUtil.POST_URL
							+ "hcharts/zhu3SaleRentCountByDataSource?city_id="
							+ StringUtil.getCurrentCity(getActivity())
									.getCITY_ID() + "&p=" + 1 + "&psize="
							+ 10 + "&mm=" + time);
				}

				@Override
				public BaseResultBean doInBack() {
					// Only the city id and period are filled; district and community ids are sent
					// as empty strings.
					GetHouseCountByDataSourceRequest getHouseCountByDataSourceRequest = new GetHouseCountByDataSourceRequest();
					getHouseCountByDataSourceRequest
							.setCity_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID());
					getHouseCountByDataSourceRequest.setDistrict_id("");
					getHouseCountByDataSourceRequest.setCommunity_id("");
					getHouseCountByDataSourceRequest.setP(1);
					getHouseCountByDataSourceRequest.setPsize(10);
					getHouseCountByDataSourceRequest.setMm(time);
					return PostManager.getHouseCountByDataSource(getActivity(),
							getHouseCountByDataSourceRequest);
				}
			}.start();
		}
	}
	
}
