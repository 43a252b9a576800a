/*
 * Shows three nearby-information tables for one community: price comparison with nearby
 * communities, nearby facilities, and nearby transit. Loading waits until the view is built and
 * the parent's visibility flag is set; then initData either redraws from cached state or looks up
 * the community by id. Once the community is found, initData2 fires the price-comparison and
 * facilities requests side by side, and the facilities callback chains the transit request. Each
 * callback refills one shared list that backs a TableAdapter, then switches its section between
 * the list and a "no data" text. onCreateView must run before initData, because every view and
 * adapter is assigned there.
 */
package com.meltazo.zhjjr.ui.fragment.report.assess;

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
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.BusLineInfo;
import com.meltazo.zhjjr.bean.CommunityInfo;
import com.meltazo.zhjjr.bean.MatingInfo;
import com.meltazo.zhjjr.bean.NearCommunityMarket;
import com.meltazo.zhjjr.bean.request.postmanager.NearByBusLineInfoRequest;
import com.meltazo.zhjjr.bean.request.postmanager.NearByCommunityMarketRequest;
import com.meltazo.zhjjr.bean.request.postmanager.NearByMatingInfoRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.LocationService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.report.AssessReportActivity;
import com.meltazo.zhjjr.ui.adapter.TableAdapter;
import com.meltazo.zhjjr.ui.fragment.LazyFragment;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AssessNearFragment extends LazyFragment {

	/** 父控件 */
	private View view;
	/** 异步操作 */
	private AsyncTaskService.LoadTast mLoadTast;
	private Gson gson = new Gson();
	/** 小区ID */
	private String communityId;
	/**
	 * Result of the community lookup; once non-null, initData only redraws and does not refetch.
	 */
	private CommunityInfo mCommunityInfo;
	/** 小区房价对比 */
	private TextView zbxqfjdb_text;
	/** 周边住配套 */
	private TextView zbpt_text;
	/** 周边交通 */
	private TextView zbjt_text;
	/** 小区房价对比布局 */
	private LinearLayout zbxqfj_list_layout;
	/** 周边住配套布局 */
	private LinearLayout zbpt_list_layout;
	/** 周边交通布局 */
	private LinearLayout zbjt_list_layout;
	private ListView list1;
	private ListView list2;
	private ListView list3;
	private LinearLayout data_layout;
	private RelativeLayout nodata;
	private TableAdapter adapter1;
	private TableAdapter adapter2;
	private TableAdapter adapter3;
	/**
	 * These list objects are handed to the adapters in onCreateView, so callbacks clear and refill
	 * them in place; reassigning a field would leave its adapter showing the old list.
	 */
	private List<NearCommunityMarket> datalist1 = new ArrayList<NearCommunityMarket>();
	private List<MatingInfo> datalist2 = new ArrayList<MatingInfo>();
	private List<BusLineInfo> datalist3 = new ArrayList<BusLineInfo>();
	/**
	 * Set at the end of onCreateView so lazyLoad never reaches initData while the views are still
	 * null.
	 */
	private boolean isPrepared;

	@Override
	protected void lazyLoad() {
		if (isPrepared && isVisible) {
			initData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.communitynear_fragment, null);
		// Reads the community id from the host; any host other than AssessReportActivity fails
		// this cast with ClassCastException.
		communityId = ((AssessReportActivity) getActivity()).communityId;
		data_layout = (LinearLayout) view.findViewById(R.id.data_layout);
		nodata = (RelativeLayout) view.findViewById(R.id.nodata);
		zbxqfj_list_layout = (LinearLayout) view
				.findViewById(R.id.zbxqfj_list_layout);
		zbxqfjdb_text = (TextView) view.findViewById(R.id.zbxqfjdb_text);
		// Placeholder messages, revealed per section whenever that section's list is empty.
		zbxqfjdb_text.setText("周边小区房价对比暂时无数据");
		zbpt_list_layout = (LinearLayout) view
				.findViewById(R.id.zbpt_list_layout);
		zbpt_text = (TextView) view.findViewById(R.id.zbpt_text);
		zbpt_text.setText("周边配套暂时无数据");
		zbjt_list_layout = (LinearLayout) view
				.findViewById(R.id.zbjt_list_layout);
		zbjt_text = (TextView) view.findViewById(R.id.zbjt_text);
		zbjt_text.setText("周边交通暂时无数据");

		list1 = (ListView) view.findViewById(R.id.list1);
		list2 = (ListView) view.findViewById(R.id.list2);
		list3 = (ListView) view.findViewById(R.id.list3);

		// Each adapter wraps the same list instance that the callbacks later fill.
		adapter1 = new TableAdapter(getActivity(), datalist1);
		adapter2 = new TableAdapter(getActivity(), datalist2);
		adapter3 = new TableAdapter(getActivity(), datalist3);

		list1.setAdapter(adapter1);
		list2.setAdapter(adapter2);
		list3.setAdapter(adapter3);

		isPrepared = true;
		// Calling lazyLoad here covers the case where the fragment is already visible when its
		// view is built.
		lazyLoad();
		return view;
	}

	/**
	 * 获取数据
	 */
	private void initData() {
		// Three branches: with a cached community, redraw every section; with no community but
		// some list data, redraw the lists only and leave data_layout and nodata untouched;
		// otherwise start the lookup.
		if (mCommunityInfo != null) {
			data_layout.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			// The same show/hide rule is used for every section: a non-empty list shows its layout
			// and ListView and hides the placeholder, and an empty list does the reverse.
			if (datalist1.size() > 0) {
				adapter1.notifyDataSetChanged();
				zbxqfj_list_layout.setVisibility(View.VISIBLE);
				list1.setVisibility(View.VISIBLE);
				zbxqfjdb_text.setVisibility(View.GONE);
			} else {
				zbxqfj_list_layout.setVisibility(View.GONE);
				list1.setVisibility(View.GONE);
				zbxqfjdb_text.setVisibility(View.VISIBLE);
			}
			if (datalist2.size() > 0) {
				adapter2.notifyDataSetChanged();
				zbpt_text.setVisibility(View.GONE);
				list2.setVisibility(View.VISIBLE);
				zbpt_list_layout.setVisibility(View.VISIBLE);
			} else {
				zbpt_text.setVisibility(View.VISIBLE);
				list2.setVisibility(View.GONE);
				zbpt_list_layout.setVisibility(View.GONE);
			}
			if (datalist3.size() > 0) {
				adapter3.notifyDataSetChanged();
				zbjt_text.setVisibility(View.GONE);
				list3.setVisibility(View.VISIBLE);
				zbjt_list_layout.setVisibility(View.VISIBLE);
			} else {
				zbjt_text.setVisibility(View.VISIBLE);
				list3.setVisibility(View.GONE);
				zbjt_list_layout.setVisibility(View.GONE);
			}
		} else if (datalist1.size() > 0 || datalist2.size() > 0
				|| datalist3.size() > 0) {
			adapter1.notifyDataSetChanged();
			adapter2.notifyDataSetChanged();
			adapter3.notifyDataSetChanged();
			if (datalist1.size() > 0) {
				zbxqfj_list_layout.setVisibility(View.VISIBLE);
				list1.setVisibility(View.VISIBLE);
				zbxqfjdb_text.setVisibility(View.GONE);
			} else {
				zbxqfj_list_layout.setVisibility(View.GONE);
				list1.setVisibility(View.GONE);
				zbxqfjdb_text.setVisibility(View.VISIBLE);
			}
			if (datalist2.size() > 0) {
				zbpt_text.setVisibility(View.GONE);
				list2.setVisibility(View.VISIBLE);
				zbpt_list_layout.setVisibility(View.VISIBLE);
			} else {
				zbpt_text.setVisibility(View.VISIBLE);
				list2.setVisibility(View.GONE);
				zbpt_list_layout.setVisibility(View.GONE);
			}
			if (datalist3.size() > 0) {
				zbjt_text.setVisibility(View.GONE);
				list3.setVisibility(View.VISIBLE);
				zbjt_list_layout.setVisibility(View.VISIBLE);
			} else {
				zbjt_text.setVisibility(View.VISIBLE);
				list3.setVisibility(View.GONE);
				zbjt_list_layout.setVisibility(View.GONE);
			}
		} else {
			// Cancels any earlier lookup first, so two callbacks cannot both write mCommunityInfo
			// and start duplicate requests.
			if (mLoadTast != null) {
				mLoadTast.cancel();
			}
			mLoadTast = new AsyncTaskService(getActivity(),
					(ViewGroup) view) {
				@Override
				public BaseResultBean doInBack() {
					return LocationService.getCommunityInfo(getActivity(),
							communityId);
				}

				@Override
				public void onPost(BaseResultBean brb) {
					// A null data result means the lookup found nothing, so the whole page
					// switches to the nodata view and no nearby requests are made.
					mCommunityInfo = (CommunityInfo) brb.getData();
					if (mCommunityInfo != null) {
						// The three sections fill in one by one as their requests return; this
						// call only starts them.
						initData2(mCommunityInfo);
						data_layout.setVisibility(View.VISIBLE);
						nodata.setVisibility(View.GONE);
					} else {
						nodata.setVisibility(View.VISIBLE);
						data_layout.setVisibility(View.GONE);
					}
				}
			}.start();
		}
	}

	/**
	 * 获取数据
	 * 
	 * @param mCommunityInfo
	 */
	private void initData2(final CommunityInfo mCommunityInfo) {
		// 请求周边小区房价对比
		new AsyncTaskService(getActivity(), (ViewGroup) view) {
			@Override
			public BaseResultBean doInBack() {
				// The price comparison is keyed by community id with blank lat/lng, using a radius
				// of 1000 and page 1 of 10 rows; the other two requests use coordinates instead.
				NearByCommunityMarketRequest nearByCommunityMarketRequest = new NearByCommunityMarketRequest();
				nearByCommunityMarketRequest.setCity_id(StringUtil
						.getCurrentCity(getActivity()).getCITY_ID());
				nearByCommunityMarketRequest.setCommunityId(mCommunityInfo
						.getCommunityId() + "");
				nearByCommunityMarketRequest.setLat("");
				nearByCommunityMarketRequest.setLng("");
				nearByCommunityMarketRequest.setRang(1000);
				nearByCommunityMarketRequest.setP(1);
				nearByCommunityMarketRequest.setPsize(10);

				return PostManager.getNearbyCommunityMarket(getActivity(),
						nearByCommunityMarketRequest);
			}

			@Override
			public void onPost(BaseResultBean brb) {
				// Unchecked cast: getData is assumed to hold a List<NearCommunityMarket> for this
				// request.
				List<NearCommunityMarket> tempList = (List<NearCommunityMarket>) brb
						.getData();
				if (tempList != null && tempList.size() > 0) {
					// Clear before addAll so a repeated load replaces the rows instead of
					// appending to them.
					datalist1.clear();
					datalist1.addAll((tempList));
					adapter1.notifyDataSetChanged();
					zbxqfj_list_layout.setVisibility(View.VISIBLE);
					list1.setVisibility(View.VISIBLE);
					zbxqfjdb_text.setVisibility(View.GONE);
					// Only a non-empty price result hides nodata here; an empty result leaves it
					// unchanged.
					nodata.setVisibility(View.GONE);
				} else {
					// 未返回数据
					zbxqfj_list_layout.setVisibility(View.GONE);
					list1.setVisibility(View.GONE);
					zbxqfjdb_text.setVisibility(View.VISIBLE);
				}
			}
		}.start();

		// 请求周边配套
		new AsyncTaskService(getActivity(), (ViewGroup) view) {
			@Override
			public BaseResultBean doInBack() {
				NearByMatingInfoRequest nearByMatingInfoRequest = new NearByMatingInfoRequest();
				// Coordinates are turned into strings by concatenation, and the radius is the
				// string "1000", unlike the int used for the price request.
				nearByMatingInfoRequest.setLat(mCommunityInfo.getLatitude()
						+ "");
				nearByMatingInfoRequest.setLng(mCommunityInfo.getLongitude()
						+ "");
				nearByMatingInfoRequest.setRang("1000");
				nearByMatingInfoRequest.setCity_id(StringUtil
						.getCurrentCity(getActivity()).getCITY_ID());
				nearByMatingInfoRequest.setP(1);
				nearByMatingInfoRequest.setPsize(10);

				return PostManager.getNearbyMatingInfo(getActivity(),
						nearByMatingInfoRequest);
			}

			@Override
			public void onPost(BaseResultBean brb) {
				List<MatingInfo> tempList1 = (List<MatingInfo>) brb.getData();
				if (tempList1 != null && tempList1.size() > 0) {
					datalist2.clear();
					datalist2.addAll((tempList1));
					adapter2.notifyDataSetChanged();
					zbpt_text.setVisibility(View.GONE);
					list2.setVisibility(View.VISIBLE);
					zbpt_list_layout.setVisibility(View.VISIBLE);
				} else {
					zbpt_text.setVisibility(View.VISIBLE);
					list2.setVisibility(View.GONE);
					zbpt_list_layout.setVisibility(View.GONE);
				}
				// Transit is requested only after the facilities response arrives, whether or not
				// it was empty, so this callback always leads to the transit callback.
				getNearByBusLineInfo(mCommunityInfo);
			}
		}.start();
	}

	/**
	 * 请求周边交通
	 * 
	 * @param mCommunityInfo
	 */
	private void getNearByBusLineInfo(final CommunityInfo mCommunityInfo) {
		// Runs only from the facilities callback, so its onPost is the last step of that chain.
		new AsyncTaskService(getActivity(), (ViewGroup) view) {
			@Override
			public BaseResultBean doInBack() {
				NearByBusLineInfoRequest nearByBusLineInfoRequest = new NearByBusLineInfoRequest();
				nearByBusLineInfoRequest.setCity_id(StringUtil
						.getCurrentCity(getActivity()).getCITY_ID());
				nearByBusLineInfoRequest.setLat(mCommunityInfo.getLatitude()
						+ "");
				nearByBusLineInfoRequest.setLng(mCommunityInfo.getLongitude()
						+ "");
				nearByBusLineInfoRequest.setRang("1000");
				nearByBusLineInfoRequest.setP(1);
				nearByBusLineInfoRequest.setPsize(10);

				return PostManager.getNearbyBusLineInfo(getActivity(),
						nearByBusLineInfoRequest);
			}

			@Override
			public void onPost(BaseResultBean brb) {
				// Unchecked cast: getData is assumed to hold a List<BusLineInfo>.
				List<BusLineInfo> tempList2 = (List<BusLineInfo>) brb.getData();
				if (tempList2 != null && tempList2.size() > 0) {
					datalist3.clear();
					datalist3.addAll((tempList2));
					adapter3.notifyDataSetChanged();
					zbjt_text.setVisibility(View.GONE);
					list3.setVisibility(View.VISIBLE);
					zbjt_list_layout.setVisibility(View.VISIBLE);
				} else {
					zbjt_text.setVisibility(View.VISIBLE);
					list3.setVisibility(View.GONE);
					zbjt_list_layout.setVisibility(View.GONE);
				}
				// The page-level nodata view appears only when all three lists are empty.
				// datalist1 is counted as it stands at this moment, because the price request runs
				// independently and may finish before or after this one.
				if (datalist1.size() <= 0 && datalist2.size() <= 0
						&& datalist3.size() <= 0) {
					nodata.setVisibility(View.VISIBLE);
				} else {
					nodata.setVisibility(View.GONE);
				}
			}
		}.start();
	}
}
