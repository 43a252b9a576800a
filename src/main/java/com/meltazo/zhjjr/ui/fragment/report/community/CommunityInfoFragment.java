/*
 * Shows a community's profile in a lazily loaded fragment. It takes time and communityId from the
 * host activity, fetches a CommunityInfo through LocationService, and fills the text and image
 * views from it. After a fresh fetch, it starts two more requests, one for nearby bus lines and
 * one for nearby Mating items. Each of these fills its own list and adapter and switches between a
 * list and a "no data" text. Later calls to initData reuse the cached mCommunityInfo and list
 * contents instead of fetching again.
 */
package com.meltazo.zhjjr.ui.fragment.report.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.BusLine;
import com.meltazo.zhjjr.bean.CommunityInfo;
import com.meltazo.zhjjr.bean.Mating;
import com.meltazo.zhjjr.bean.request.location.NearByBusLineRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.LocationService;
import com.meltazo.zhjjr.ui.activity.housesource.ImageWatchActivty;
import com.meltazo.zhjjr.ui.activity.report.CommunityReportActivity;
import com.meltazo.zhjjr.ui.adapter.TableAdapter;
import com.meltazo.zhjjr.ui.fragment.LazyFragment;
import com.meltazo.zhjjr.util.ImageUtil;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CommunityInfoFragment extends LazyFragment {
	private LinearLayout data_layout, xqjt_list_layout, zbpt_list_layout,bottom_data;
	private View view;
	private Gson gson = new Gson();
	private TextView use, buildingform, parkingNum, greening, households,
			addr, property, developer, propertyprice, mainhousetype, buildtype,
			buildnum, buildyear, comm_top, comm_offer_rate, xqjt_text,
			zbpt_text;
	private ImageView comm_img, building_img,load;
	private CommunityInfo mCommunityInfo;
	/**
	 * Each of these lists is bound to an adapter in onCreateView and is refilled in place, so the
	 * adapters never need a new list reference.
	 */
	private List<Mating> mMatingList = new ArrayList<Mating>();
	private List<BusLine> mBusLineList = new ArrayList<BusLine>();
	private ListView near_list, traffic_list;
	private TableAdapter nearMatchingAdapter, nearBusLineAdapter;
	private String communityId,time;
	private RelativeLayout nodata;
	/**
	 * Set to true only after every view and adapter is bound, so initData never runs against
	 * unbound views.
	 */
	private boolean isPrepared;  

	@Override
	protected void lazyLoad() {
		// Runs at the end of onCreateView and whenever lazyLoad is called again. It does work only
		// once the views exist and the inherited isVisible flag is set.
		if (isPrepared && isVisible) {
			initData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host activity must be a CommunityReportActivity, or this cast throws
		// ClassCastException. Both time and communityId are read from it.
		time = ((CommunityReportActivity)getActivity()).time;
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.communityinfo_fragment, null);
		data_layout = (LinearLayout) view.findViewById(R.id.data_layout);
		xqjt_list_layout = (LinearLayout) view
				.findViewById(R.id.xqjt_list_layout);
		zbpt_list_layout = (LinearLayout) view
				.findViewById(R.id.zbpt_list_layout);
		bottom_data = (LinearLayout)view.findViewById(R.id.bottom_data);
		nodata = (RelativeLayout) view.findViewById(R.id.nodata);
		load = (ImageView) view.findViewById(R.id.load);
		load.setImageResource(R.drawable.waiting2);
		addr = (TextView) view.findViewById(R.id.addr);
		use = (TextView) view.findViewById(R.id.use);
		mainhousetype = (TextView) view.findViewById(R.id.mainhousetype);
		buildtype = (TextView) view.findViewById(R.id.buildtype);
		buildnum = (TextView) view.findViewById(R.id.buildnum);
		buildyear = (TextView) view.findViewById(R.id.buildyear);
		buildingform = (TextView) view.findViewById(R.id.buildingform);
		parkingNum = (TextView) view.findViewById(R.id.parkingNum);
		greening = (TextView) view.findViewById(R.id.greening);
		households = (TextView) view.findViewById(R.id.households);
		propertyprice = (TextView) view.findViewById(R.id.propertyprice);
		property = (TextView) view.findViewById(R.id.property);
		developer = (TextView) view.findViewById(R.id.developer);
		comm_top = (TextView) view.findViewById(R.id.comm_top);
		comm_offer_rate = (TextView) view.findViewById(R.id.comm_offer_rate);
		xqjt_text = (TextView) view.findViewById(R.id.xqjt_text);
		// The placeholder text starts with the time value from the activity and stays visible
		// until a non-empty bus line list arrives.
		xqjt_text
				.setText(time + "小区交通" + "暂时无数据");
		zbpt_text = (TextView) view.findViewById(R.id.zbpt_text);
		zbpt_text.setText(time + "周边配套" + "暂时无数据");
		comm_img = (ImageView) view.findViewById(R.id.comm_img);
		building_img = (ImageView) view.findViewById(R.id.building_img);
		near_list = (ListView) view.findViewById(R.id.near_list);
		traffic_list = (ListView) view.findViewById(R.id.traffic_list);
		// Both adapters wrap the member lists directly, so changing those lists and calling
		// notifyDataSetChanged refreshes the tables.
		nearMatchingAdapter = new TableAdapter(getActivity(), mMatingList);
		near_list.setAdapter(nearMatchingAdapter);
		nearBusLineAdapter = new TableAdapter(getActivity(), mBusLineList);
		traffic_list.setAdapter(nearBusLineAdapter);
		communityId = 	((CommunityReportActivity)getActivity()).communityId;
		// The flag must be set before lazyLoad, because lazyLoad checks it before calling
		// initData.
		isPrepared = true;
		lazyLoad();
		return view;
	}


	private void initData() {
		// This cached path makes no network calls. It redraws the base fields and shows whatever
		// initData2 loaded earlier, with each section's placeholder text shown when its list is
		// empty.
		if (mCommunityInfo != null) {
			initBaseData();
			data_layout.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			nearBusLineAdapter.notifyDataSetChanged();
			nearMatchingAdapter.notifyDataSetChanged();
			if (mBusLineList.size() > 0) {
				xqjt_text.setVisibility(View.GONE);
				traffic_list.setVisibility(View.VISIBLE);
				xqjt_list_layout.setVisibility(View.VISIBLE);
			} else {
				xqjt_text.setVisibility(View.VISIBLE);
				traffic_list.setVisibility(View.GONE);
				xqjt_list_layout.setVisibility(View.GONE);
			}

			if (mMatingList.size() > 0) {
				zbpt_text.setVisibility(View.GONE);
				zbpt_list_layout.setVisibility(View.VISIBLE);
				zbpt_list_layout.setVisibility(View.VISIBLE);
			} else {
				zbpt_text.setVisibility(View.VISIBLE);
				zbpt_list_layout.setVisibility(View.GONE);
				zbpt_list_layout.setVisibility(View.GONE);
			}
		} else {
			new AsyncTaskService(getActivity(),(ViewGroup)view) {
				@Override
				public BaseResultBean doInBack() {
					return LocationService.getCommunityInfo(getActivity(),
							communityId);
				}

				@Override
				public void onPost(BaseResultBean brb) {
					// The result data is cast to CommunityInfo. If it is null, only the nodata
					// layout is shown and the nearby requests are not started.
					mCommunityInfo = (CommunityInfo)brb.getData();
					if (mCommunityInfo != null) {
						initBaseData();
						// The nearby requests start only after a successful fetch, because the bus
						// line request needs the community's coordinates.
						initData2();
						data_layout.setVisibility(View.VISIBLE);
						nodata.setVisibility(View.GONE);
					}else{
						nodata.setVisibility(View.VISIBLE);
						data_layout.setVisibility(View.GONE);
					}
				}
			}.start();
		}
	}

	private void initBaseData() {
		addr.setText(StringUtil.isNotNull(mCommunityInfo.getDetailaddress()));
		use.setText(StringUtil.isNotNull(mCommunityInfo.getCommunityType()));
		mainhousetype
				.setText(StringUtil.isNotNull(mCommunityInfo.getMainhousetype()));
		buildtype.setText(StringUtil.isNotNull(mCommunityInfo.getBuildingtype()));
		// Fields with units follow one pattern. If StringUtil.isNotNull yields "--", the field
		// shows just "--"; otherwise the unit is appended. For example, a building count of 12
		// becomes "12幢".
		buildnum.setText(StringUtil.isNotNull(
				mCommunityInfo.getTotalbuildingcount()).equals("--") ? "--"
				: StringUtil.isNotNull(
						mCommunityInfo.getTotalbuildingcount()) + "幢");
		buildyear.setText(StringUtil.isNotNull(mCommunityInfo.getBuildyear())
				.equals("--") ? "--" : StringUtil.isNotNull(
				mCommunityInfo.getBuildyear()) + "年");
		buildingform
				.setText(StringUtil.isNotNull(mCommunityInfo.getBuildingform()));
		parkingNum.setText(StringUtil.isNotNull(mCommunityInfo
				.getParkingNum()));
		greening
				.setText(StringUtil.isNotNull(
						mCommunityInfo.getGreeningrate()).equals("--") ? "--"
						: StringUtil.isNotNull(mCommunityInfo.getGreeningrate())
								+ "%");
		// Unlike the other unit fields, the appended value here is the raw getter result, not the
		// isNotNull output.
		households.setText(StringUtil.isNotNull(
				mCommunityInfo.getTotalhouseholdcount()).equals("--") ? "--"
				: mCommunityInfo.getTotalhouseholdcount() + "户");
		propertyprice
				.setText(StringUtil.isNotNull(mCommunityInfo.getPmfee()).equals(
						"--") ? "--" : StringUtil.isNotNull(mCommunityInfo
						.getPmfee()) + "元/㎡/月");
		property.setText(StringUtil.isNotNull(mCommunityInfo
				.getPropertymanagementcompany()));
		developer.setText(StringUtil.isNotNull(mCommunityInfo.getDeveloperId()));
		comm_top.setText(StringUtil.isNotNull(mCommunityInfo.getRanking()));
		// The supply ratio goes through formatUpDownString instead of the plain isNotNull path.
		comm_offer_rate.setText(StringUtil.formatUpDownString(mCommunityInfo
				.getSupplyThanAll()));
		ImageUtil
				.loadImage(getActivity(), comm_img,
						mCommunityInfo.getPictureurl(), R.drawable.ic_empty);
		// The building image URL is StringUtil.POST_URL_IMAGE followed by the building picture
		// path, while comm_img uses getPictureurl as it is.
		ImageUtil.loadImage(getActivity(), building_img,
				StringUtil.POST_URL_IMAGE + mCommunityInfo.getBuidingPic(),
				R.drawable.ic_empty);
		// The listener reads mCommunityInfo only when clicked, and passes the same URL the
		// thumbnail used to ImageWatchActivty in the "url" extra.
		comm_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ImageWatchActivty.class);
				intent.putExtra("url", mCommunityInfo.getPictureurl());
				startActivity(intent);
			}
		});
		// This builds the URL the same way as the building_img load above, so the viewer opens the
		// same image as the thumbnail.
		building_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ImageWatchActivty.class);
				intent.putExtra("url", StringUtil.POST_URL_IMAGE
						+ mCommunityInfo.getBuidingPic());
				startActivity(intent);
			}
		});
	}

	private void initData2() {
		// The bus line request and the mating request are separate, and nothing orders their
		// completion. Each onPost changes only its own list, adapter and views.
		new AsyncTaskService(getActivity(),bottom_data) {
			@Override
			public BaseResultBean doInBack() {
				NearByBusLineRequest nearByBusLineRequest = new NearByBusLineRequest();
				// The request combines the current city's CITY_ID with the community's longitude
				// and latitude, each converted to text with String.valueOf.
				nearByBusLineRequest.setCity_id(StringUtil.getCurrentCity(
						getActivity()).getCITY_ID());
				nearByBusLineRequest.setLng(String.valueOf(mCommunityInfo
						.getLongitude()));
				nearByBusLineRequest.setLat(String.valueOf(mCommunityInfo
						.getLatitude()));
				return LocationService.getNearbyBusLine(getActivity(),
						nearByBusLineRequest);
			}

			@Override
			public void onPost(BaseResultBean brb) {
				// The unchecked cast expects a List of BusLine. A null or empty result leaves
				// mBusLineList unchanged but shows the placeholder text.
				List<BusLine> tempList = (List<BusLine>)brb.getData();
				if (tempList != null && tempList.size() > 0) {
					// Clearing and then adding in place keeps the list object the adapter holds,
					// so notifyDataSetChanged shows the new rows.
					mBusLineList.clear();
					mBusLineList.addAll(tempList);
					nearBusLineAdapter.notifyDataSetChanged();
					xqjt_text.setVisibility(View.GONE);
					traffic_list.setVisibility(View.VISIBLE);
					xqjt_list_layout.setVisibility(View.VISIBLE);
				} else {
					xqjt_text.setVisibility(View.VISIBLE);
					traffic_list.setVisibility(View.GONE);
					xqjt_list_layout.setVisibility(View.GONE);
				}
			}
		}.start();

		new AsyncTaskService(getActivity(),bottom_data) {
			@Override
			public BaseResultBean doInBack() {
				// The id is sent as a string. String concatenation turns a null communityId into
				// "null".
				return LocationService.getCommunityInfoNearbyMatingCount(
						getActivity(), communityId + "");
			}

			@Override
			public void onPost(BaseResultBean brb) {
				// This handles the result like the bus line result: a non-empty list replaces
				// mMatingList's contents, and null or empty shows the zbpt_text placeholder.
				List<Mating> tempList1 = (List<Mating>)brb.getData();
				if (tempList1 != null && tempList1.size() > 0) {
					mMatingList.clear();
					mMatingList.addAll(tempList1);
					nearMatchingAdapter.notifyDataSetChanged();
					zbpt_text.setVisibility(View.GONE);
					zbpt_list_layout.setVisibility(View.VISIBLE);
				} else {
					zbpt_text.setVisibility(View.VISIBLE);
					zbpt_list_layout.setVisibility(View.GONE);
				}
			}
		}.start();

	}
}
