/*
 * Shows a district's market report under purpose 住宅: three summary figures from a district
 * request, a sortable table of up to 10 communities, and a chart page in a WebView. Time and
 * district id come from the hosting DistrictReportActivity. onCreateView wires the views and sort
 * headers, sets isPrepared and calls lazyLoad, which runs initData only when the fragment is also
 * visible. initData reuses a cached summary and rows, or starts two AsyncTaskService requests. One
 * fills mDistrictMarket and the summary fields; the other fills mCommunityMarkets and loads the
 * chart. Tapping gp_ts or cj_ts re-queries only the list, with sort type 2 or 4.
 */
package com.meltazo.zhjjr.ui.fragment.report.district;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.meltazo.zhjjr.bean.CommunityMarket;
import com.meltazo.zhjjr.bean.DistrictMarket;
import com.meltazo.zhjjr.bean.request.postmanager.CommunityMarketListRequest;
import com.meltazo.zhjjr.bean.request.postmanager.DistrictMarketListRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.report.DistrictReportActivity;
import com.meltazo.zhjjr.ui.adapter.TableAdapter;
import com.meltazo.zhjjr.ui.fragment.LazyFragment;
import com.meltazo.zhjjr.util.MyWebViewClient;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DistrictMarketFragment extends LazyFragment {
	private LinearLayout layout1;
	private RelativeLayout nodata;
	private ImageView nodata_str;
	private TextView fj;
	private TextView gpsl;
	private TextView cjsl;
	private TextView table_title1, gp_ts, cj_ts;
	/**
	 * First row of the district summary response; null until a response with at least one row
	 * arrives.
	 */
	private DistrictMarket mDistrictMarket;
	private ListView list;
	private LinearLayout market_list_layout;
	/**
	 * Triangle marker drawn to the right of the sort header last selected; one instance is shared
	 * by both headers, and its bounds are set in onCreateView before any use.
	 */
	Drawable drawable;

	private TableAdapter tableAdapter;
	private List<CommunityMarket> mCommunityMarkets = new ArrayList<CommunityMarket>();

	private Gson gson = new Gson();
	private ImageView load, load1;
	private WebView mWebView;
	private String time;
	private String districtId;
	private View view;
	private boolean isPrepared = false;

	/**
	 * These lifecycle overrides, down to onAttach, only delegate to the superclass.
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
	protected void lazyLoad() {
		// Same gate as the other report fragments: views must exist and the fragment must be
		// visible before initData runs.
		if (!isPrepared || !isVisible) {
			return;
		}
		initData(); // 这里数据初始化
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		time = ((DistrictReportActivity) getActivity()).time;
		view = LayoutInflater.from(getActivity()).inflate(R.layout.report_market_fragment, null);

		layout1 = (LinearLayout) view.findViewById(R.id.layout1);
		market_list_layout = (LinearLayout) view.findViewById(R.id.market_list_layout);
		nodata = (RelativeLayout) view.findViewById(R.id.nodata);
		nodata_str = (ImageView) view.findViewById(R.id.nodata_str);
		load = (ImageView) view.findViewById(R.id.load);
		load.setImageResource(R.drawable.waiting2);
		table_title1 = (TextView) view.findViewById(R.id.table_title1);
		drawable = getActivity().getResources().getDrawable(R.drawable.triangle);
		// 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		table_title1.setText("小区");
		fj = (TextView) view.findViewById(R.id.fj);
		gpsl = (TextView) view.findViewById(R.id.gpsl);
		cjsl = (TextView) view.findViewById(R.id.cjsl);
		districtId = ((DistrictReportActivity) getActivity()).districtId;
		list = (ListView) view.findViewById(R.id.list);
		cj_ts = (TextView) view.findViewById(R.id.cj_ts);
		// The handler moves the marker to cj_ts, clears it from gp_ts and reloads the list with
		// sort type 4. gp_ts is only assigned further down, but it is read on click, after
		// onCreateView has finished.
		cj_ts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cj_ts.setCompoundDrawables(null, null, drawable, null);
				gp_ts.setCompoundDrawables(null, null, null, null);
				initCommunityMarketList(4);
			}
		});
		gp_ts = (TextView) view.findViewById(R.id.gp_ts);
		// Mirror of the cj_ts handler with sort type 2, the same type initData uses for the first
		// list load.
		gp_ts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gp_ts.setCompoundDrawables(null, null, drawable, null);
				cj_ts.setCompoundDrawables(null, null, null, null);
				initCommunityMarketList(2);
			}
		});
		tableAdapter = new TableAdapter(getActivity(), mCommunityMarkets);
		list.setAdapter(tableAdapter);
		load1 = (ImageView) view.findViewById(R.id.load1);
		mWebView = (WebView) view.findViewById(R.id.zt);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.requestFocus();
		mWebView.setWebViewClient(new MyWebViewClient(getActivity(), load1));
		isPrepared = true;
		lazyLoad();
		return view;
	}

	/**
	 * Reloads the first 10 rows of the district's community list in the given sort. Unlike the
	 * first load, a null or empty response keeps the old rows and leaves the list visibility and
	 * the chart page untouched.
	 */
	protected void initCommunityMarketList(final int orderByType) {
		new AsyncTaskService(getActivity(), (ViewGroup) view) {
			@Override
			public void onPost(BaseResultBean brb) {
				List<CommunityMarket> tempList = (List<CommunityMarket>) brb.getData();
				if (tempList != null && tempList.size() > 0) {
					mCommunityMarkets.clear();
					mCommunityMarkets.addAll(tempList);
					tableAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public BaseResultBean doInBack() {
				CommunityMarketListRequest communityMarketListRequest = new CommunityMarketListRequest();
				communityMarketListRequest.setCity_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID());
				communityMarketListRequest.setDistrict_id(districtId);
				communityMarketListRequest.setCommunity_id("");
				communityMarketListRequest.setCommunity_name("");
				communityMarketListRequest.setPurpose("住宅");
				communityMarketListRequest.setAreaOrderBy("");
				communityMarketListRequest.setP(1);
				communityMarketListRequest.setPsize(10);
				communityMarketListRequest.setLat("");
				communityMarketListRequest.setLng("");
				// Only 2 and 4 reach setOrderByType; any other value leaves the request's own
				// default in place.
				if (orderByType == 2)
					communityMarketListRequest.setOrderByType(2);
				if (orderByType == 4)
					communityMarketListRequest.setOrderByType(4);
				communityMarketListRequest.setMm(time);
				return PostManager.getCommunityMarketList(getActivity(), communityMarketListRequest);
			}
		}.start();
	}

	private void initData() {
		// Reuse needs both the summary and the community rows. If either is missing, both requests
		// are sent again, even when the other is already cached.
		if (mDistrictMarket != null && mCommunityMarkets.size() > 0) {
			// The (int) casts drop any fractional part, so if the getter returns 8650.9, the price
			// is shown after ¥ as 8650.
			fj.setText("¥" + StringUtil.isNotNull((int) mDistrictMarket.getSALESQMPRICE()));
			gpsl.setText(StringUtil.isNotNull((int) mDistrictMarket.getSIMILAR_HOUSES_COUNT()));
			cjsl.setText(StringUtil.isNotNull((int) mDistrictMarket.getSALE_DEAL_COUNT()));
			tableAdapter.notifyDataSetChanged();
			market_list_layout.setVisibility(View.VISIBLE);
			layout1.setVisibility(View.VISIBLE);
			mWebView.loadUrl(StringUtil.POST_URL + "hcharts/zhu3SupplyCountByCommunityId" + "?city_id="
					+ StringUtil.getCurrentCity(getActivity()).getCITY_ID() + "&district_id=" + districtId + "&mm="
					+ time);
		} else {
			// Summary and list are fetched by two separate tasks; each onPost updates only its own
			// views, and only the list task loads the chart.
			new AsyncTaskService(getActivity(), (ViewGroup) view) {
				@Override
				public BaseResultBean doInBack() {
					DistrictMarketListRequest districtMarketListRequest = new DistrictMarketListRequest();
					districtMarketListRequest.setCity_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID());
					districtMarketListRequest.setDistrict_id(districtId);
					districtMarketListRequest.setDistrict_name("");
					districtMarketListRequest.setPurpose("住宅");
					districtMarketListRequest.setAreaOrderBy("");
					districtMarketListRequest.setP(1);
					// Up to 2 rows are requested, but only the first is used below.
					districtMarketListRequest.setPsize(2);
					districtMarketListRequest.setOrderByType(2);
					districtMarketListRequest.setMm(time);
					return PostManager.getDistrictMarketList(getActivity(), districtMarketListRequest);
				}

				@Override
				public void onPost(BaseResultBean brb) {
					List<DistrictMarket> tempList1 = (List<DistrictMarket>) brb.getData();
					if (tempList1 != null && tempList1.size() > 0) {
						// With no rows, mDistrictMarket stays null and the summary fields keep
						// their layout values, so the next initData repeats both requests.
						mDistrictMarket = tempList1.get(0);
						layout1.setVisibility(View.VISIBLE);
						fj.setText("¥" + StringUtil.isNotNull((int) mDistrictMarket.getSALESQMPRICE()));
						gpsl.setText(StringUtil.isNotNull((int) mDistrictMarket.getSIMILAR_HOUSES_COUNT()));
						cjsl.setText(StringUtil.isNotNull((int) mDistrictMarket.getSALE_DEAL_COUNT()));
					}
				}
			}.start();
			// 小区列表
			new AsyncTaskService(getActivity(), (ViewGroup) view) {
				@Override
				public BaseResultBean doInBack() {
					CommunityMarketListRequest communityMarketListRequest = new CommunityMarketListRequest();
					communityMarketListRequest.setCity_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID());
					communityMarketListRequest.setDistrict_id(districtId);
					communityMarketListRequest.setCommunity_id("");
					communityMarketListRequest.setCommunity_name("");
					communityMarketListRequest.setPurpose("住宅");
					communityMarketListRequest.setAreaOrderBy("");
					communityMarketListRequest.setP(1);
					communityMarketListRequest.setPsize(10);
					communityMarketListRequest.setLat("");
					communityMarketListRequest.setLng("");
					communityMarketListRequest.setOrderByType(2);
					communityMarketListRequest.setMm(time);
					return PostManager.getCommunityMarketList(getActivity(), communityMarketListRequest);
				}

				@Override
				public void onPost(BaseResultBean brb) {
					List<CommunityMarket> tempList = (List<CommunityMarket>) brb.getData();
					if (tempList != null && tempList.size() > 0) {
						mCommunityMarkets.clear();
						mCommunityMarkets.addAll(tempList);
						// gp_ts is marked because this request sorts by type 2, the same type the
						// gp_ts header sends.
						gp_ts.setCompoundDrawables(null, null, drawable, null);
						tableAdapter.notifyDataSetChanged();
						market_list_layout.setVisibility(View.VISIBLE);
					} else {
						market_list_layout.setVisibility(View.GONE);
					}
					// The chart URL, such as POST_URL +
					// hcharts/zhu3SupplyCountByCommunityId?city_id=C&district_id=D&mm=T, is loaded
					// whether or not rows came back. It carries no paging or sort parameter, so
					// header taps never reload it.
					mWebView.loadUrl(StringUtil.POST_URL + "hcharts/zhu3SupplyCountByCommunityId" + "?city_id="
							+ StringUtil.getCurrentCity(getActivity()).getCITY_ID() + "&district_id=" + districtId + "&mm="
							+ time);
				}
			}.start();
		}
	}
}
