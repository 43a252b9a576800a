/*
 * Fills a community report page with three nearby-data tables: neighbouring community prices,
 * nearby facilities and nearby bus lines. lazyLoad runs initData only once the views are bound and
 * the page is visible. initData then either redraws from cached lists or fetches the community
 * record for the id exposed by the host activity. When that record arrives, initData2,
 * getNearbyMatingInfo and getNearByBusLineInfo run as a chain, each starting the next from its
 * onPost, so the three requests go one after another. The lists and adapters are shared fields, so
 * later loads reuse fetched rows instead of requesting them again.
 */
package com.meltazo.zhjjr.ui.fragment.report.community;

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
import com.meltazo.zhjjr.ui.activity.report.CommunityReportActivity;
import com.meltazo.zhjjr.ui.adapter.TableAdapter;
import com.meltazo.zhjjr.ui.fragment.LazyFragment;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CommunityNearFragment extends LazyFragment {

	private View view;
	private Gson gson = new Gson();
	/**
	 * Holds only the community-record request, so a repeated initData can cancel it before
	 * starting another; the three follow-up requests are not stored here.
	 */
	private AsyncTaskService.LoadTast mLoadTast;
	/**
	 * Stays null until the community-record request returns data; once it is set, initData stops
	 * fetching and only redraws from the three lists.
	 */
	private CommunityInfo mCommunityInfo;
	private LinearLayout data_layout;
	private RelativeLayout nodata;
	private String communityId;
	private TableAdapter adapter1;
	private TableAdapter adapter2;
	private TableAdapter adapter3;
	private ListView list1;
	private ListView list2;
	private ListView list3;
	private LinearLayout zbxqfj_list_layout;
	private TextView zbxqfjdb_text;
	private LinearLayout zbpt_list_layout;
	private TextView zbpt_text;
	private LinearLayout zbjt_list_layout;
	private TextView zbjt_text;

	/**
	 * The backing stores for adapter1 to adapter3 are filled in place with clear and addAll, so
	 * each adapter keeps pointing at the same list object.
	 */
	private List<NearCommunityMarket> datalist1 = new ArrayList<NearCommunityMarket>();
	private List<MatingInfo> datalist2 = new ArrayList<MatingInfo>();
	private List<BusLineInfo> datalist3 = new ArrayList<BusLineInfo>();
	
	/**
	 * Set true only at the end of onCreateView, so lazyLoad never reaches initData while the view
	 * fields are still null.
	 */
	private boolean isPrepared; 
	@Override
	protected void lazyLoad() { // 提前判断
		//控件初始化完成且界面可见时才加载数据
		if(!isPrepared||!isVisible){   
			return;
		}
		initData(); 
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.communitynear_fragment, null);
		data_layout = (LinearLayout) view.findViewById(R.id.data_layout);
		nodata = (RelativeLayout) view.findViewById(R.id.nodata);
		// The host cast means the fragment works only inside CommunityReportActivity; any other
		// host throws ClassCastException here.
		communityId = ((CommunityReportActivity) getActivity()).communityId;
		zbxqfj_list_layout = (LinearLayout) view
				.findViewById(R.id.zbxqfj_list_layout);
		zbxqfjdb_text = (TextView) view.findViewById(R.id.zbxqfjdb_text);
		// Placeholder messages are set up front, and a section shows its text view in place of its
		// list whenever it has no rows.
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
		// Adapters are bound to the field lists before any data exists, so a later
		// notifyDataSetChanged is enough to show the rows.
		adapter1 = new TableAdapter(getActivity(), datalist1);
		adapter2 = new TableAdapter(getActivity(), datalist2);
		adapter3 = new TableAdapter(getActivity(), datalist3);
		list1.setAdapter(adapter1);
		list2.setAdapter(adapter2);
		list3.setAdapter(adapter3);
		isPrepared = true;
        // Tries the load right away, so data starts loading as soon as the views exist if
        // isVisible is already true.
        lazyLoad();
		return view;
	}

	/**
	 * Takes one of three paths. If the community record is known, all three sections are redrawn
	 * from the cached lists. If it is unknown and all lists are empty, the fetch chain starts. If
	 * it is unknown but some list has rows, the sections are redrawn without fetching.
	 */
	private void initData() {
		if (mCommunityInfo != null) {
			data_layout.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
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
		} else {
			if (datalist1.size() <= 0 && datalist2.size() <= 0
					&& datalist3.size() <= 0) {
				// Only one community-record request is kept alive; the earlier one is cancelled
				// before a new one replaces it.
				if (mLoadTast != null)
					mLoadTast.cancel();

				mLoadTast = new AsyncTaskService(getActivity(),
						(ViewGroup) view) {

					@Override
					public BaseResultBean doInBack() {

						return LocationService.getCommunityInfo(getActivity(),
								communityId);
					}

					@Override
					public void onPost(BaseResultBean brb) {
						// A null data payload switches the whole page to the nodata panel, and no
						// nearby requests are made.
						mCommunityInfo = (CommunityInfo) brb.getData();
						if (mCommunityInfo != null) {
							initData2(mCommunityInfo);
							data_layout.setVisibility(View.VISIBLE);
							nodata.setVisibility(View.GONE);
						}else {
							nodata.setVisibility(View.VISIBLE);
							data_layout.setVisibility(View.GONE);
						}

					}
				}.start();
			} else {
				// Follows the same per-section rule as the branch above: a list with rows shows
				// its table, and an empty one shows only its placeholder text.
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
				
			}
		}

	}
	
	/**
	 * First link of the request chain fetches nearby community prices by community id within range
	 * 1000, page 1 with 20 rows. Latitude and longitude are sent as empty strings here, unlike in
	 * the two later requests.
	 */
	private void initData2(final CommunityInfo mCommunityInfo) {
		// 周边小区房价
		new AsyncTaskService(getActivity(), (ViewGroup) view) {
			
			@Override
			public BaseResultBean doInBack() {
					NearByCommunityMarketRequest nearByCommunityMarketRequest = new NearByCommunityMarketRequest();
					nearByCommunityMarketRequest.setCity_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID());
					nearByCommunityMarketRequest.setCommunityId(mCommunityInfo.getCommunityId() + "");
					nearByCommunityMarketRequest.setLat("");
					nearByCommunityMarketRequest.setLng("");
					nearByCommunityMarketRequest.setRang(1000);
					nearByCommunityMarketRequest.setP(1);
					nearByCommunityMarketRequest.setPsize(20);
				return PostManager.getNearbyCommunityMarket(getActivity(), nearByCommunityMarketRequest);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onPost(BaseResultBean brb) {
				List<NearCommunityMarket> tempList = (List<NearCommunityMarket>)brb.getData();
				// A null or empty reply hides this section but leaves any earlier rows in
				// datalist1 untouched.
				if(tempList != null && tempList.size() > 0) {
				  datalist1.clear();
				  datalist1.addAll(tempList);
				  adapter1.notifyDataSetChanged();
				  zbxqfj_list_layout.setVisibility(View.VISIBLE);
				  list1.setVisibility(View.VISIBLE);
				  zbxqfjdb_text.setVisibility(View.GONE);
				}else {
					zbxqfj_list_layout.setVisibility(View.GONE);
					list1.setVisibility(View.GONE);
					zbxqfjdb_text.setVisibility(View.VISIBLE);
				}
				
				// Called on both branches, so a missing price section does not stop facilities and
				// transport from loading.
				getNearbyMatingInfo(mCommunityInfo);
				
			}
		}.start();
		
	}
	//周边配套
	private void getNearbyMatingInfo(final CommunityInfo mCommunityInfo) {
		// Second link fetches facilities around the community's coordinates, turned into strings
		// by concatenation, with range 1000 as a string, page 1 and 10 rows.
		new AsyncTaskService(getActivity(), (ViewGroup) view) {
			
			@Override
			public BaseResultBean doInBack() {
				NearByMatingInfoRequest nearByMatingInfoRequest = new NearByMatingInfoRequest();
				nearByMatingInfoRequest.setLat(mCommunityInfo.getLatitude() + "");
				nearByMatingInfoRequest.setLng(mCommunityInfo.getLongitude() + "");
				nearByMatingInfoRequest.setRang("1000");
				nearByMatingInfoRequest.setCity_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID());
				nearByMatingInfoRequest.setP(1);
				nearByMatingInfoRequest.setPsize(10);
				return PostManager.getNearbyMatingInfo(getActivity(), nearByMatingInfoRequest);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onPost(BaseResultBean brb) {
				List<MatingInfo> tempList1 = (List<MatingInfo>)brb.getData();
				if(tempList1 != null && tempList1.size() > 0) {
					datalist2.clear();
					datalist2.addAll(tempList1);
					adapter2.notifyDataSetChanged();
					zbpt_text.setVisibility(View.GONE);
					list2.setVisibility(View.VISIBLE);
					zbpt_list_layout.setVisibility(View.VISIBLE);
				}else{
					zbpt_text.setVisibility(View.VISIBLE);
					list2.setVisibility(View.GONE);
					zbpt_list_layout.setVisibility(View.GONE);
				}
				
				// Starts the last request whatever this section's outcome was.
				getNearByBusLineInfo(mCommunityInfo);
			}
		}.start();
	}
	//周边交通
	private void getNearByBusLineInfo(final CommunityInfo mCommunityInfo) {
		// Last link fetches bus lines near the same coordinates, with the same range and page size
		// as the facilities request.
		new AsyncTaskService(getActivity(), (ViewGroup) view) {
			@Override
			public BaseResultBean doInBack() {
				NearByBusLineInfoRequest nearByBusLineInfoRequest = new NearByBusLineInfoRequest();
				nearByBusLineInfoRequest.setCity_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID());
				nearByBusLineInfoRequest.setLat(mCommunityInfo.getLatitude() + "");
				nearByBusLineInfoRequest.setLng(mCommunityInfo.getLongitude() + "");
				nearByBusLineInfoRequest.setRang("1000");
				nearByBusLineInfoRequest.setP(1);
				nearByBusLineInfoRequest.setPsize(10);
				return PostManager.getNearbyBusLineInfo(getActivity(), nearByBusLineInfoRequest);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onPost(BaseResultBean brb) {
				List<BusLineInfo> tempList2 = (List<BusLineInfo>)brb.getData();
				if(tempList2 != null && tempList2.size() > 0) {
				  datalist3.clear();
				  datalist3.addAll(tempList2);
				  adapter3.notifyDataSetChanged();
				  zbjt_text.setVisibility(View.GONE);
				  list3.setVisibility(View.VISIBLE);
				  zbjt_list_layout.setVisibility(View.VISIBLE);
				}else{
					zbjt_text.setVisibility(View.VISIBLE);
					list3.setVisibility(View.GONE);
					zbjt_list_layout.setVisibility(View.GONE);
				}
				// Decides the page-wide nodata panel only after all three requests have finished.
				// For example, if prices returned 3 rows, facilities returned null and transport
				// an empty list, datalist1.size() is 3, so nodata stays hidden while the two empty
				// sections show their placeholder texts.
				if(datalist1.size() > 0 ||datalist2.size() > 0|| datalist3.size() > 0) {
				   nodata.setVisibility(View.GONE);
				   }else {
					nodata.setVisibility(View.VISIBLE);
				}
			}
		}.start();
	}
}
