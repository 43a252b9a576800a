/*
 * Shows three tables for the city report's property breakdown: floor-plan analysis, aspect
 * analysis and current-floor analysis. Each table has its own list and TableAdapter. onCreateView
 * inflates the layout, wires the three adapters to empty lists and then calls lazyLoad. lazyLoad
 * runs initData once the view exists and the inherited isVisible flag is set. initData either
 * starts three separate AsyncTaskService requests that fill the lists and switch each table
 * against its no-data text, or refreshes the adapters and visibilities from lists that already
 * hold data.
 */
package com.meltazo.zhjjr.ui.fragment.report.city;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.AspectType;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.FloorPlanType;
import com.meltazo.zhjjr.bean.request.postmanager.GerFloorPlanTypeAnalysisRequest;
import com.meltazo.zhjjr.bean.request.postmanager.GetAspectAnalysisRequest;
import com.meltazo.zhjjr.bean.request.postmanager.GetCurrentFloorAnalysisRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.report.CityReportActivity;
import com.meltazo.zhjjr.ui.adapter.TableAdapter;
import com.meltazo.zhjjr.ui.fragment.LazyFragment;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市报告：户型、朝向、建筑类型分析模块
 */
public class CityPropertyFragment extends LazyFragment {
	private View view;
	/**
	 * Report period string copied from CityReportActivity.time; it is sent as the mm field of
	 * every request and used as the prefix of the placeholder texts.
	 */
	private String time;
	private ListView list1, list2, list3;
	private Gson gson = new Gson();
	private LinearLayout hx_list_layout, cx_list_layout, jzlx_list_layout;
	private TextView hxfx_text, cxfx_text, jzlxfx_text;
	/**
	 * Each list backs one table through the matching adapter; datalist3 is filled from the
	 * current-floor request but typed as FloorPlanType.
	 */
	private List<FloorPlanType> datalist1 = new ArrayList<FloorPlanType>();
	private List<FloorPlanType> datalist3 = new ArrayList<FloorPlanType>();
	private List<AspectType> datalist2 = new ArrayList<AspectType>();
	private TableAdapter mCommunityPropertyAdapter, mCommunityPropertyAdapter2, mCommunityPropertyAdapter3;
	/**
	 * Set only at the end of onCreateView, so lazyLoad cannot reach views before they exist.
	 */
	private boolean isPrepared;
	private View dataLayout;
	private RelativeLayout nodata;

	@Override
	protected void lazyLoad() {
		// Both flags must hold; a call before onCreateView or while hidden does nothing.
		if (isPrepared && isVisible) {
			initData();
		}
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
		// The cast requires the host activity to be CityReportActivity; any other host throws
		// ClassCastException here.
		time = ((CityReportActivity) getActivity()).time;
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.report_propetry_fragment, null);
		hx_list_layout = (LinearLayout) view.findViewById(R.id.hx_list_layout);
		cx_list_layout = (LinearLayout) view.findViewById(R.id.cx_list_layout);
		jzlx_list_layout = (LinearLayout) view
				.findViewById(R.id.jzlx_list_layout);

		hxfx_text = (TextView) view.findViewById(R.id.hxfx_text);
		cxfx_text = (TextView) view.findViewById(R.id.cxfx_text);
		jzlxfx_text = (TextView) view.findViewById(R.id.jzlxfx_text);

		// Placeholder texts get the period prefix up front; onPost or the cached branch decides
		// whether each one is shown instead of its table.
		hxfx_text.setText(time + "户型分析" + "暂时无数据");
		cxfx_text.setText(time + "朝向分析" + "暂时无数据");
		jzlxfx_text.setText(time + "建筑类型分析" + "暂时无数据");

		list1 = (ListView) view.findViewById(R.id.list1);
		list2 = (ListView) view.findViewById(R.id.list2);
		list3 = (ListView) view.findViewById(R.id.list3);
		// Adapters start over the empty lists; onPost later fills these same list objects and
		// calls notifyDataSetChanged on the matching adapter.
		mCommunityPropertyAdapter = new TableAdapter(getActivity(), datalist1);
		mCommunityPropertyAdapter2 = new TableAdapter(getActivity(), datalist2);
		mCommunityPropertyAdapter3 = new TableAdapter(getActivity(), datalist3);
		list1.setAdapter(mCommunityPropertyAdapter);
		list2.setAdapter(mCommunityPropertyAdapter2);
		list3.setAdapter(mCommunityPropertyAdapter3);
		hx_list_layout = (LinearLayout) view.findViewById(R.id.hx_list_layout);
		cx_list_layout = (LinearLayout) view.findViewById(R.id.cx_list_layout);
		jzlx_list_layout = (LinearLayout) view
				.findViewById(R.id.jzlx_list_layout);
		dataLayout = (LinearLayout) view.findViewById(R.id.data_layout);
		isPrepared = true;
		// If isVisible is already true here, data loads now; otherwise nothing loads until
		// lazyLoad is called again.
		lazyLoad();
		return view;
	}

	private void initData() {
		// A fetch happens only when all three lists are empty. If any one list holds rows, the
		// else branch reuses what is held and sends no request, so a table whose earlier request
		// returned nothing stays on its placeholder.
		if (!(datalist1.size() > 0) && !(datalist2.size() > 0)
				&& !(datalist3.size() > 0)) {
			// Each of the three tasks touches only its own list, adapter, layout and text, so
			// their results do not depend on one another.
			new AsyncTaskService(getActivity(), (ViewGroup) view) {
				@Override
				public BaseResultBean doInBack() {
					// Only city and period narrow the query: district, community and both time
					// bounds go out as empty strings, and the city id comes from
					// StringUtil.getCurrentCity.
					GerFloorPlanTypeAnalysisRequest request = new GerFloorPlanTypeAnalysisRequest();
					request.setCity_id(StringUtil.getCurrentCity(getActivity())
							.getCITY_ID());
					request.setDistrict_id("");
					request.setCommunity_id("");
					request.setStart_time("");
					request.setEnd_time("");
					request.setMm(time);
					return PostManager.getFloorplantypeAnalysis(getActivity(),
							request);
				}

				@Override
				public void onPost(BaseResultBean brb) {
					// The unchecked cast relies on PostManager.getFloorplantypeAnalysis storing a
					// List of FloorPlanType as the result data.
					List<FloorPlanType> tempList = (List<FloorPlanType>) brb
							.getData();
					// A null or empty list hides the table and shows the placeholder; otherwise
					// the old rows are replaced, not appended.
					if (tempList != null && tempList.size() > 0) {
						datalist1.clear();
						datalist1.addAll(tempList);
						mCommunityPropertyAdapter.notifyDataSetChanged();
						hx_list_layout.setVisibility(View.VISIBLE);
						hxfx_text.setVisibility(View.GONE);
					} else {
						hx_list_layout.setVisibility(View.GONE);
						hxfx_text.setVisibility(View.VISIBLE);
					}
				}
			}.start();
			// Same pattern for aspect analysis, feeding datalist2, list2 and the aspect
			// placeholder.
			new AsyncTaskService(getActivity(), (ViewGroup) view) {
				@Override
				public BaseResultBean doInBack() {
					GetAspectAnalysisRequest request = new GetAspectAnalysisRequest();
					request.setCity_id(StringUtil.getCurrentCity(getActivity())
							.getCITY_ID());
					request.setDistrict_id("");
					request.setCommunity_id("");
					request.setStart_time("");
					request.setEnd_time("");
					request.setMm(time);
					return PostManager.getAspectAnalysis(getActivity(), request);
				}

				@Override
				public void onPost(BaseResultBean brb) {
					List<AspectType> tempList = (List<AspectType>) brb
							.getData();
					if (tempList != null && tempList.size() > 0) {
						datalist2.clear();
						datalist2.addAll(tempList);
						mCommunityPropertyAdapter2.notifyDataSetChanged();
						cx_list_layout.setVisibility(View.VISIBLE);
						cxfx_text.setVisibility(View.GONE);
					} else {
						cx_list_layout.setVisibility(View.GONE);
						cxfx_text.setVisibility(View.VISIBLE);
					}
				}
			}.start();
			// Same pattern for current-floor analysis, whose rows fill datalist3 and the
			// building-type table jzlx_list_layout.
			new AsyncTaskService(getActivity(), (ViewGroup) view) {
				@Override
				public BaseResultBean doInBack() {
					GetCurrentFloorAnalysisRequest request = new GetCurrentFloorAnalysisRequest();
					request.setCity_id(StringUtil.getCurrentCity(getActivity())
							.getCITY_ID());
					request.setDistrict_id("");
					request.setCommunity_id("");
					request.setStart_time("");
					request.setEnd_time("");
					request.setMm(time);
					return PostManager.getCurrentfloorAnalysis(getActivity(),
							request);
				}

				@Override
				public void onPost(BaseResultBean brb) {
					List<FloorPlanType> tempList = (List<FloorPlanType>) brb
							.getData();
					if (tempList != null && tempList.size() > 0) {
						datalist3.clear();
						datalist3.addAll(tempList);
						mCommunityPropertyAdapter3.notifyDataSetChanged();
						jzlx_list_layout.setVisibility(View.VISIBLE);
						jzlxfx_text.setVisibility(View.GONE);
					} else {
						jzlx_list_layout.setVisibility(View.GONE);
						jzlxfx_text.setVisibility(View.VISIBLE);
					}
				}
			}.start();
		} else {
			// Cached branch: each table is shown or hidden by its own list size, e.g. rows only in
			// datalist1 show the floor-plan table and the other two placeholders.
			mCommunityPropertyAdapter.notifyDataSetChanged();
			mCommunityPropertyAdapter2.notifyDataSetChanged();
			mCommunityPropertyAdapter3.notifyDataSetChanged();
			if (datalist1.size() > 0) {
				hx_list_layout.setVisibility(View.VISIBLE);
				hxfx_text.setVisibility(View.GONE);
			} else {
				hx_list_layout.setVisibility(View.GONE);
				hxfx_text.setVisibility(View.VISIBLE);
			}
			if (datalist2.size() > 0) {
				cx_list_layout.setVisibility(View.VISIBLE);
				cxfx_text.setVisibility(View.GONE);
			} else {
				cx_list_layout.setVisibility(View.GONE);
				cxfx_text.setVisibility(View.VISIBLE);
			}
			if (datalist3.size() > 0) {
				jzlx_list_layout.setVisibility(View.VISIBLE);
				jzlxfx_text.setVisibility(View.GONE);
			} else {
				jzlx_list_layout.setVisibility(View.GONE);
				jzlxfx_text.setVisibility(View.VISIBLE);
			}
		}
	}
}
