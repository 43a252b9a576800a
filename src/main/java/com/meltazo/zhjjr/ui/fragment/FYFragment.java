/*
 * Shows a paged list of sale or rental house listings and lets the user narrow it with four
 * dropdown filters: listing type, district and precinct, data source, and a panel for price, area,
 * layout, facing and listing owner. Each popup writes its choice into fields of the fragment, and
 * confirming a choice calls initData, which sends those fields in a SellHouseRequest or
 * LeaseListRequest for page 1 and replaces the list; a pull-up runs initRefreshAsyncTask for the
 * next page and appends it. onResume decides whether to reload: a city change clears every filter
 * and reloads districts and data sources first, and getDistrict's callback then starts the list
 * load. The first page's order ids are also compared with marks kept in SharedPreferences, keeping
 * up to 20 ids of newly seen listings before MainActivity.setNewFlag is called.
 */
package com.meltazo.zhjjr.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.CommunityInfo;
import com.meltazo.zhjjr.bean.DataSource;
import com.meltazo.zhjjr.bean.DictInfo;
import com.meltazo.zhjjr.bean.District;
import com.meltazo.zhjjr.bean.LeaseHouse;
import com.meltazo.zhjjr.bean.PopupWindowBean;
import com.meltazo.zhjjr.bean.PrecinctInfo;
import com.meltazo.zhjjr.bean.SellHouse;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.houseservice.LeaseListRequest;
import com.meltazo.zhjjr.bean.request.houseservice.SellHouseRequest;
import com.meltazo.zhjjr.bean.request.location.GetDistrictRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.GatherService;
import com.meltazo.zhjjr.service.HouseService;
import com.meltazo.zhjjr.service.LocationService;
import com.meltazo.zhjjr.ui.activity.MainActivity;
import com.meltazo.zhjjr.ui.activity.common.CityPickerActivity;
import com.meltazo.zhjjr.ui.activity.common.SearchActivity;
import com.meltazo.zhjjr.ui.activity.housesource.HouseDetailActivity;
import com.meltazo.zhjjr.ui.adapter.DataResourceListAdapter;
import com.meltazo.zhjjr.ui.adapter.LeaseListAdapter;
import com.meltazo.zhjjr.ui.adapter.PopupWindowListAdapter;
import com.meltazo.zhjjr.ui.adapter.SelectMultiGridAdapter;
import com.meltazo.zhjjr.ui.adapter.SellListAdapter;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class FYFragment extends Fragment {

	/**
	 * Pull-to-refresh wrapper; sub_listview below is the ListView inside it, obtained through
	 * getRefreshableView, and is the view that gets the adapters and item clicks.
	 */
	private PullToRefreshListView mPullRefreshListView;
	private ListView sub_listview;
	private SellListAdapter mSellListAdapter;
	private LeaseListAdapter mLeaseListAdapter;
	private RelativeLayout nodata;
	private LinearLayout not_layout;
	private View view;

	/**
	 * Backing lists of the two list adapters; the adapters are built over these same objects, so
	 * they are only cleared and refilled here and never reassigned.
	 */
	private List<SellHouse> mSellHouseList = new ArrayList<SellHouse>();
	private List<LeaseHouse> mLeaseHouseList = new ArrayList<LeaseHouse>();

	/**
	 * The popup currently in use; each show path of showpop builds a new PopupWindow into this
	 * field, and the item and dismiss listeners act on whatever it holds when they run.
	 */
	private PopupWindow popupWindow;
	/**
	 * Titles of the checked layout and facing options; they are turned into selectHX and aspect
	 * only when the more panel's ok is pressed.
	 */
	private List<String> mHouseTypeSelectedList = new ArrayList<String>();
	private List<String> mHouseDirectionSelectedList = new ArrayList<String>();
	private SelectMultiGridAdapter mHouseTypeGridAdapter;
	private SelectMultiGridAdapter mHouseDirectionGridAdapter;
	private GridView houseTypeGridView;
	private GridView houseDirectionGridView;
	/**
	 * Facing options loaded from the "ASPECT" dictionary by showMore; kept across popups, so the
	 * request is made only while this list is empty.
	 */
	private List<DictInfo> mAspectList = new ArrayList<DictInfo>();

	private User mLogin;
	/**
	 * Preferences file "gxd": holds the logged-in user as JSON under "login" plus the new-listing
	 * ids and id marks written by initData.
	 */
	private SharedPreferences sp;
	/**
	 * First-page task and load-more task; initData cancels both before it starts a new first-page
	 * load.
	 */
	private AsyncTaskService getHouseListAsyncTask;
	private AsyncTaskService getHouseListAsyncTaskRefresh;

	/**
	 * Page of the last loaded block: initData sets 1, a load-more that returns rows sets the page
	 * it asked for, and -1 marks that a load-more came back empty.
	 */
	private int currentPage = 1;
	private Gson gson = new Gson();
	/**
	 * City id the list was last loaded for; onResume compares it with the current city to decide
	 * whether to reset every filter, and getPrecinctInfo sends it with the district id.
	 */
	private String cityId = "";

	private View popupView;
	/**
	 * Shared by several popups: showpop case 1, showDis and getDataSource's callback each assign a
	 * new adapter here, so the field refers to whichever was built last.
	 */
	private PopupWindowListAdapter mPopupWindowListAdapter;
	private List<PopupWindowBean> mPopupWindowBeanList = new ArrayList<PopupWindowBean>();
	private List<PopupWindowBean> mHouseTypeGridList = new ArrayList<PopupWindowBean>();
	private ListView popupListView;
	/**
	 * Once loaded, both lists start with a "不限" row at index 0 (added by getPrecinctInfo and
	 * getDistrict), which the click handlers map to an empty id.
	 */
	private List<PrecinctInfo> mPrecinctInfoList = new ArrayList<PrecinctInfo>();
	private List<District> mDistrictList = new ArrayList<District>();
	private PopupWindowListAdapter mPopupWindowPrecinctInfoListAdapter2;

	private Button fy_bt;
	private Button xzq_bt;
	private Button sjy_bt;
	private Button more_bt;
	private TextView dw_txt1;
	private TextView dw_txt2;

	/**
	 * Data sources of the current city as filled by getDataSource; showDataSource lists them and
	 * keeps the checked DATA_SOURCE_IDs in selectedStringList.
	 */
	private List<DataSource> mDataSources = new ArrayList<DataSource>();
	private LinearLayout btn_layout;
	private TextView ok;
	private Button commit;
	private TextView reset;
	private DataResourceListAdapter dataResourceListAdapter;
	private AsyncTaskService getDataSourceService;

	private ImageView search_btn;
	private TextView city_btn;

	/**
	 * District id sent with requests; "" means no district. selectXZQName and selectPQName are
	 * labels, and a non-empty selectPQName is shown on xzq_bt instead of the district name when
	 * the view is rebuilt.
	 */
	private String selectXZQ = "";
	private String selectXZQName = "区域";
	private String selectPQName = "";
	/**
	 * Data source ids joined with "|". selectFY 0 picks the sell list and SellHouseRequest, 1 the
	 * lease list and LeaseListRequest; selectHX holds layout ids joined with "|".
	 */
	private String selectLYid = "";
	public int selectFY = 0;
	private String selectHX = "";

	/**
	 * Index of the highlighted row in mPrecinctInfoList; selectXZQNum below is the same for
	 * mDistrictList.
	 */
	private int selectPQNum = 0;

	private int selectXZQNum = 0;

	private int selectLYidNum = 0;

	private int selectHXNum = 0;
	/**
	 * When false, the next onResume skips its reload; onActivityResult sets it false and onResume
	 * sets it back to true at its end.
	 */
	private boolean refresh = true;
	/**
	 * DATA_SOURCE_IDs checked in the data-source popup; joined into selectLYid by its ok button.
	 */
	private List<String> selectedStringList = new ArrayList<String>();

	/**
	 * Highlighted tab of the area popup: 1 district, 2 business, 3 subway; it starts at 2.
	 */
	private int disChoice = 2;

	private EditText min;
	private EditText max;
	/**
	 * Price bounds are kept apart for sell and rent, so switching the listing type does not carry
	 * numbers typed under one unit label into the other; showMore shows the pair that matches
	 * selectFY.
	 */
	private String totalSellPrice_min = "";
	private String totalSellPrice_max = "";
	private String totalRentPrice_min = "";
	private String totalRentPrice_max = "";

	private String area_min = "";
	private String area_max = "";
	
	/**
	 * True only for the duration of the initData call made by onPullDownToRefresh; initData reads
	 * it synchronously while constructing its task.
	 */
	private boolean isPullrefresh = false;
	/**
	 * Precinct id sent with requests, "" for none; aspect holds facing names joined with "|".
	 */
	private String precinctId = "";
	private String aspect = "";
	
	private String isReal = ""; //个人房源与经纪公司房源。
	/**
	 * onActivityResult is delivered before onResume, so clearing refresh on result code 1990 makes
	 * the following onResume skip its reload and keep the list and scroll position; the adapters
	 * are only redrawn and MainActivity's flag updated.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1990) {
			refresh = false;
			mSellListAdapter.notifyDataSetChanged();
			mLeaseListAdapter.notifyDataSetChanged();
			((MainActivity) getActivity()).setNewFlag();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * The city label and login are refreshed on every resume, so requests built later use the
	 * current user id and city.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		city_btn.setText(StringUtil.getCurrentCity(getActivity()).getCITY_NAME());
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		if (refresh) {
			// A changed city clears the lists and every filter, so district, precinct, price and
			// source values of the old city are not sent for the new one. getDataSource(true)
			// reloads sources and getDistrict(true) reloads districts; its callback calls
			// initData, so the list loads after districts arrive. With the same city, initData
			// reloads page 1 with the current filters.
			if (!cityId.equals(StringUtil.getCurrentCity(getActivity()
					).getCITY_ID())) {
				cityId = StringUtil.getCurrentCity(getActivity()
						).getCITY_ID();
				mSellHouseList.clear();
				mSellListAdapter.notifyDataSetChanged();
				mLeaseHouseList.clear();
				mLeaseListAdapter.notifyDataSetChanged();

				selectFY = 0;
				fy_bt.setText("出售");
				precinctId = "";
				mPrecinctInfoList.clear();
				isReal ="";

				totalSellPrice_min = "";
				totalSellPrice_max = "";
				totalRentPrice_min = "";
				totalRentPrice_max = "";
				area_min = "";
				area_max = "";
				aspect = "";
				mHouseDirectionSelectedList.clear();
				selectHX = "";
				mHouseTypeSelectedList.clear();

				mDataSources.clear();
				selectLYid = "";
				selectedStringList.clear();

				getDataSource(true);
				getDistrict(true);

			} else
				initData();

		}
		
		// Runs even when the reload was skipped, so a city change seen during a skipped pass is
		// recorded without the filter reset on the next resume.
		cityId = StringUtil.getCurrentCity(getActivity()
				).getCITY_ID();
		// Restores the default so only one resume per detail-page return is skipped.
		refresh = true;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Login JSON is parsed here as well as in onResume, since the first initData can run
		// before onResume on some paths.
		sp = getActivity().getSharedPreferences("gxd", getActivity().MODE_PRIVATE);
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);

		// Puts the window back to full opacity; showMore dims it to 0.5 and only its dismiss
		// listener restores it, so a rebuilt view starts undimmed.
		LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = 1f;
		getActivity().getWindow().setAttributes(lp);

		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fy_fragment, null);

		city_btn = (TextView) view.findViewById(R.id.city_btn);
		// Opens the city picker with request code 2000; onActivityResult does not handle that
		// code, and the new city is picked up in onResume through StringUtil.getCurrentCity.
		city_btn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),CityPickerActivity.class);
				startActivityForResult(intent,2000);
			}});
		
		search_btn = (ImageView) view.findViewById(R.id.search_btn);
		search_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				// Extra "type" = "fy" is passed to SearchActivity with the search.
				intent.putExtra("type", "fy");
				startActivity(intent);
			}
		});

		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.sub_listview);
		mPullRefreshListView.getLoadingLayoutProxy().setLoadingDrawable(
				getResources().getDrawable(R.drawable.pull_wait));
		mPullRefreshListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		// Pull-down reloads page 1 through initData; pull-up appends the next page.
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The flag is raised only around this call, so only a pull-down builds the
				// first-page task without the fragment's root view.
				isPullrefresh = true;
				initData();
				isPullrefresh = false;
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Each pull-up builds a fresh task so it captures currentPage + 1 at that moment;
				// after -1 the indicator is just closed so the gesture does not stay spinning.
				if (currentPage != -1) {
					initRefreshAsyncTask();
					getHouseListAsyncTaskRefresh.start();
				} else {
					mPullRefreshListView.onRefreshComplete();
				}

			}
		});
		sub_listview = mPullRefreshListView.getRefreshableView();

		// Both adapters are built once over the field lists; initData chooses which one is
		// attached.
		mSellListAdapter = new SellListAdapter(mSellHouseList, getActivity());
		mLeaseListAdapter = new LeaseListAdapter(mLeaseHouseList, getActivity());
		sub_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {
						// Row positions are one ahead of list indexes here, so pos - 1 indexes the
						// list of the current type; selectFY is passed along and request code 1990
						// is used.
						Intent intent = new Intent(getActivity(),
								HouseDetailActivity.class);
						if (selectFY == 0) {
							intent.putExtra("order_id", mSellHouseList.get(
									pos - 1).getORDER_ID());
						} else
							intent.putExtra("order_id", mLeaseHouseList.get(
									pos - 1).getORDER_ID());
						intent.putExtra("selectFY", selectFY);
						startActivityForResult(intent, 1990);
					}
				});

		// 三角
		final Drawable drawable = getResources().getDrawable(
				R.drawable.triangle_up);
		// Open-state triangle sized 20 by 16 px; a button shows it while its popup is open, and
		// the dismiss listener in showpop switches back to the closed triangle.
		drawable.setBounds(0, 0, 20, 16);

		fy_bt = (Button) view.findViewById(R.id.fy_bt);
		// The labels come from the fields because the view can be rebuilt while the fragment keeps
		// its filter values.
		if (selectFY == 0) {
			fy_bt.setText("出售");
		} else if (selectFY == 1) {
			fy_bt.setText("出租");
		}
		fy_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((Button) v).setCompoundDrawables(null, null, drawable, null);
				showpop(1);
			}
		});

		xzq_bt = (Button) view.findViewById(R.id.xzq_bt);
		// A chosen precinct name takes priority over the district name on the area button.
		if (!selectPQName.equals("")) {
			xzq_bt.setText(selectPQName);
		} else {
			xzq_bt.setText(selectXZQName);
		}
		xzq_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((Button) v).setCompoundDrawables(null, null, drawable, null);
				showpop(2);
			}
		});

		sjy_bt = (Button) view.findViewById(R.id.sjy_bt);
		sjy_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((Button) v).setCompoundDrawables(null, null, drawable, null);
				showpop(3);
			}
		});

		more_bt = (Button) view.findViewById(R.id.more_bt);
		more_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((Button) v).setCompoundDrawables(null, null, drawable, null);
				showpop(9);
			}
		});

		// 三角
		final Drawable drawable1 = getResources().getDrawable(
				R.drawable.triangle);
		drawable1.setBounds(0, 0, 20, 16);

		// All four buttons start with the closed triangle and 50 px right padding to make room for
		// it.
		fy_bt.setCompoundDrawables(null, null, drawable1, null);
		fy_bt.setPadding(0, 0, 50, 0);

		xzq_bt.setCompoundDrawables(null, null, drawable1, null);
		xzq_bt.setPadding(0, 0, 50, 0);

		sjy_bt.setCompoundDrawables(null, null, drawable1, null);
		sjy_bt.setPadding(0, 0, 50, 0);

		more_bt.setCompoundDrawables(null, null, drawable1, null);
		more_bt.setPadding(0, 0, 50, 0);

		// no data
		nodata = (RelativeLayout) view.findViewById(R.id.nodata);
		// The empty view stays until a first-page response with rows arrives.
		nodata.setVisibility(View.VISIBLE);
		sub_listview.setVisibility(View.GONE);

		return view;
	}

	/**
	 * Loads page 1 for the current filters and replaces the list. currentPage goes back to 1
	 * first, so a pull-up after an end-of-list (-1) works again.
	 */
	private void initData() {
		currentPage = 1;
		if (selectFY == 0) {
			sub_listview.setAdapter(mSellListAdapter);
		} else {
			sub_listview.setAdapter(mLeaseListAdapter);
		}

		// Both tasks are cancelled, so a first-page or load-more response from the previous filter
		// set does not land after this new load starts.
		if (getHouseListAsyncTask != null) {
			getHouseListAsyncTask.cancel();
		}
		if (getHouseListAsyncTaskRefresh != null) {
			getHouseListAsyncTaskRefresh.cancel();
		}
		// During a pull-down no view is passed to AsyncTaskService, otherwise the fragment's root
		// view is.
		getHouseListAsyncTask = new AsyncTaskService(getActivity(), isPullrefresh?null:(ViewGroup) view) {

			@Override
			public BaseResultBean doInBack() {
				// community_ids is never appended to, so community ids are sent as an empty
				// string.
				StringBuffer community_ids = new StringBuffer("");
				BaseResultBean bean;
				if (selectFY == 0) {
					SellHouseRequest sellHouseRequest = new SellHouseRequest();
					sellHouseRequest.setCity_id(StringUtil
							.getCurrentCity(getActivity()).getCITY_ID());
					sellHouseRequest.setDistrict_id(selectXZQ);
					sellHouseRequest.setCommunity_ids(community_ids.toString());
					sellHouseRequest.setCommunity_name("");
					sellHouseRequest.setData_source(selectLYid);
					// First page of 20 rows; load-more continues from page 2 with the same size.
					sellHouseRequest.setP(1);
					sellHouseRequest.setPsize(20);
					sellHouseRequest.setFloorplantype(selectHX);
					sellHouseRequest.setAspect(aspect);
					sellHouseRequest.setIsreal(isReal); //是否包含经纪公司
					// Inside this branch selectFY is 0, so the sell price bounds are the ones
					// sent.
					if (selectFY == 0) {
						sellHouseRequest
								.setTotalprice_min(totalSellPrice_min);
						sellHouseRequest
								.setTotalprice_max(totalSellPrice_max);
					} else {
						sellHouseRequest
								.setTotalprice_min(totalRentPrice_min);
						sellHouseRequest
								.setTotalprice_max(totalRentPrice_max);
					}
					sellHouseRequest.setArea_min(area_min);
					sellHouseRequest.setArea_max(area_max);
					sellHouseRequest.setIs_like_list("0");
					// Uses mLogin as parsed in onCreateView or the latest onResume.
					sellHouseRequest.setUser_id(mLogin.getId());
					sellHouseRequest.setPrecinctId(precinctId);
					bean = HouseService.getsellhouse(getActivity(),
							sellHouseRequest);
				} else {
					LeaseListRequest leaseListRequest = new LeaseListRequest();
					leaseListRequest.setCity_id(StringUtil
							.getCurrentCity(getActivity()).getCITY_ID());
					leaseListRequest.setDistrict_id(selectXZQ);
					leaseListRequest
							.setCommunity_ids(community_ids.toString());
					leaseListRequest.setCommunity_name("");
					leaseListRequest.setData_source(selectLYid);
					leaseListRequest.setP(1);
					leaseListRequest.setPsize(20);
					leaseListRequest.setFloorplantype(selectHX);
					// Lease requests send the rent price pair and the same remaining filters as
					// the sell request.
					leaseListRequest.setTotalprice_min(totalRentPrice_min);
					leaseListRequest.setTotalprice_max(totalRentPrice_max);
					leaseListRequest.setArea_min(area_min);
					leaseListRequest.setArea_max(area_max);
					leaseListRequest.setIs_like_list("0");
					leaseListRequest.setUser_id(mLogin.getId());
					leaseListRequest.setPrecinctId(precinctId);
					leaseListRequest.setAspect(aspect);
					leaseListRequest.setIsreal(isReal);
					bean = HouseService.getleaseList(getActivity(),
							leaseListRequest);
				}
				return bean;
			}

			@Override
			public void onPost(BaseResultBean brb) {
				// Any exception while reading or parsing the response only skips the list update;
				// onRefreshComplete and setNewFlag below still run.
				try {
					List<String> tempIdList = new ArrayList<String>();
					List<String> newIdList = new ArrayList<String>();
					SharedPreferences.Editor editor = sp.edit();
					if (selectFY == 0) {
						// The list is replaced only for a non-empty page; on an empty page the old
						// rows stay in the list but the list view is hidden behind the empty view.
						List<SellHouse> tempList = (List<SellHouse>) brb.getData();
						if (tempList != null && tempList.size() > 0) {
							mSellHouseList.clear();
							mSellHouseList.addAll(tempList);

							// The stored mark is the first row's ORDER_ID from the last load.
							// Example: mark 100, rows with ids 105, 103, 100, 98: 105 > 100, so
							// ids 105 and 103 are collected and the mark becomes 105. idList may
							// be null when nothing is stored, which the check below covers.
							List<String> idList = gson.fromJson(sp.getString("new_list_sell", ""), new TypeToken<List<String>>() {}.getType());
							long oldId = sp.getLong("new_id_sell", 0);
							long id = Long.parseLong(mSellHouseList.get(0).getORDER_ID());
							// With no stored mark only the first row's id is recorded, so no row
							// counts as new on the first load.
							if(oldId == 0){ //第一次
								oldId =  Long.parseLong(mSellHouseList.get(0).getORDER_ID());
							}else if(oldId < id){
								for(SellHouse mSellHouse : mSellHouseList){
									id = Long.parseLong(mSellHouse.getORDER_ID());
									if (oldId < id){
										tempIdList.add(mSellHouse.getORDER_ID());
									}
								}
								//有更新
								oldId =  Long.parseLong(mSellHouseList.get(0).getORDER_ID());
							}
							
							// Newly collected ids go ahead of the stored ones, and subList keeps
							// the first 20. Example: 3 new plus 19 stored gives 22, and the 2
							// oldest stored ids are dropped.
							if(tempIdList != null && tempIdList.size() > 0)
								newIdList.addAll(tempIdList);
							if(idList != null && idList.size() > 0)
								newIdList.addAll(idList);
							if(newIdList.size() > 20){
								//最多存20个新房源
								newIdList = newIdList.subList(0, 20);
							}
							editor.putString("new_list_sell", gson.toJson(newIdList)); 
							editor.putLong("new_id_sell", oldId); 
							editor.commit();
							nodata.setVisibility(View.GONE);
							sub_listview.setVisibility(View.VISIBLE);
							mSellListAdapter.notifyDataSetChanged();
						} else {
							// An empty page removes the stored ids and resets the mark to 0, so
							// the next non-empty load is treated as the first.
							editor.putString("new_list_sell", null); 
							editor.putLong("new_id_sell", 0);
							editor.commit();
							sub_listview.setVisibility(View.GONE);
							nodata.setVisibility(View.VISIBLE);
						}
					} else {
						List<LeaseHouse> tempList = (List<LeaseHouse>) brb.getData();
						if (tempList != null && tempList.size() > 0) {
							mLeaseHouseList.clear();
							mLeaseHouseList.addAll(tempList);
							// Same tracking for rentals under the "_lease" keys, kept apart from
							// the sell marks.
							List<String> idList = gson.fromJson(sp.getString("new_list_lease", ""), new TypeToken<List<String>>() {}.getType());
							long oldId = sp.getLong("new_id_lease", 0);
							long id = Long.parseLong(mLeaseHouseList.get(0).getORDER_ID());
							if(oldId == 0){ //第一次
								oldId =  Long.parseLong(mLeaseHouseList.get(0).getORDER_ID());
							}else if(oldId < id){
								for(LeaseHouse mLeaseHouse : mLeaseHouseList){
									id = Long.parseLong(mLeaseHouse.getORDER_ID());
									if (oldId < id){
										tempIdList.add(mLeaseHouse.getORDER_ID());
									}
								}
								//有更新
								oldId =  Long.parseLong(mLeaseHouseList.get(0).getORDER_ID());
							}
							
							if(tempIdList != null && tempIdList.size() > 0)
								newIdList.addAll(tempIdList);
							if(idList != null && idList.size() > 0)
								newIdList.addAll(idList);
							if(newIdList.size() > 20){
								//最多存20个新房源
								newIdList = newIdList.subList(0, 20);
							}
							editor.putString("new_list_lease", gson.toJson(newIdList)); 
							editor.putLong("new_id_lease", oldId); 
							editor.commit();
							
							nodata.setVisibility(View.GONE);
							sub_listview.setVisibility(View.VISIBLE);
							mLeaseListAdapter.notifyDataSetChanged();
						} else {
							editor.putString("new_list_lease", null); 
							editor.putLong("new_id_lease", 0);
							editor.commit();
							
							sub_listview.setVisibility(View.GONE);
							nodata.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception ex) {

				}
				// The pull indicator is closed on every path; getActivity() can be null when the
				// fragment has detached before the response arrives.
				mPullRefreshListView.onRefreshComplete();
				if(getActivity() != null){
					((MainActivity)getActivity()).setNewFlag();
				}
			}

		};
		getHouseListAsyncTask.start();
	}

	private void initRefreshAsyncTask() {
		// Builds the load-more task. It sends the same filters as initData, with the next page
		// number. That number is read here on the UI thread, so the first load-more call asks
		// for page 2; currentPage moves to it only when the page arrives.
		final int page = currentPage + 1;
		// No view is passed, unlike the first-page task.
		getHouseListAsyncTaskRefresh = new AsyncTaskService(getActivity()) {

			@Override
			public BaseResultBean doInBack() {
				List<CommunityInfo> tempList = gson.fromJson(
						sp.getString("mFilterCommunityList", ""),
						new TypeToken<List<CommunityInfo>>() {
						}.getType());
				StringBuffer community_ids = new StringBuffer("");
				BaseResultBean bean;
				if (selectFY == 0) {
					SellHouseRequest sellHouseRequest = new SellHouseRequest();
					sellHouseRequest.setCity_id(StringUtil
							.getCurrentCity(getActivity()).getCITY_ID());
					sellHouseRequest.setDistrict_id(selectXZQ);
					sellHouseRequest.setPrecinctId(precinctId);
					sellHouseRequest.setCommunity_ids(community_ids.toString());
					sellHouseRequest.setCommunity_name("");
					sellHouseRequest.setData_source(selectLYid);
					// page is the value captured when the task was built, not currentPage at send
					// time.
					sellHouseRequest.setP(page);
					sellHouseRequest.setPsize(20);
					sellHouseRequest.setFloorplantype(selectHX);
					sellHouseRequest.setAspect(aspect);
					sellHouseRequest.setIsreal(isReal);
					if (selectFY == 0) {
						sellHouseRequest
								.setTotalprice_min(totalSellPrice_min);
						sellHouseRequest
								.setTotalprice_max(totalSellPrice_max);
					} else {
						sellHouseRequest
								.setTotalprice_min(totalRentPrice_min);
						sellHouseRequest
								.setTotalprice_max(totalRentPrice_max);
					}
					sellHouseRequest.setArea_min(area_min);
					sellHouseRequest.setArea_max(area_max);
					sellHouseRequest.setIs_like_list("0");
					sellHouseRequest.setUser_id(mLogin.getId());
					bean = HouseService.getsellhouse(getActivity(),
							sellHouseRequest);
				} else {
					LeaseListRequest leaseListRequest = new LeaseListRequest();
					leaseListRequest.setCity_id(StringUtil
							.getCurrentCity(getActivity()).getCITY_ID());
					leaseListRequest.setDistrict_id(selectXZQ);
					leaseListRequest
							.setCommunity_ids(community_ids.toString());
					leaseListRequest.setCommunity_name("");
					leaseListRequest.setData_source(selectLYid);
					leaseListRequest.setPrecinctId(precinctId);
					leaseListRequest.setP(page);
					leaseListRequest.setPsize(20);
					leaseListRequest.setFloorplantype(selectHX);
					leaseListRequest.setTotalprice_min(totalRentPrice_min);
					leaseListRequest.setTotalprice_max(totalRentPrice_max);
					leaseListRequest.setArea_min(area_min);
					leaseListRequest.setArea_max(area_max);
					leaseListRequest.setIs_like_list("0");
					leaseListRequest.setUser_id(mLogin.getId());
					leaseListRequest.setAspect(aspect);
					leaseListRequest.setIsreal(isReal);
					bean = HouseService.getleaseList(getActivity(),
							leaseListRequest);
				}

				return bean;
			}

			@Override
			public void onPost(BaseResultBean brb) {
				if (selectFY == 0) {
					List<SellHouse> tempList = (List<SellHouse>) brb.getData();
					// An empty or missing page marks the end with -1. This stops further load-more
					// requests until initData sets the page back to 1.
					if (tempList == null || tempList.size() == 0) {
						currentPage = -1;
						Toast.makeText(getActivity(), "没有更多数据了",
								Toast.LENGTH_SHORT).show();
						mPullRefreshListView.onRefreshComplete();
						return;
					}
					currentPage = page;
					mSellHouseList.addAll(tempList);
					mSellListAdapter.notifyDataSetChanged();
				} else {
					List<LeaseHouse> tempList = (List<LeaseHouse>) brb
							.getData();
					if (tempList == null || tempList.size() == 0) {
						currentPage = -1;
						Toast.makeText(getActivity(), "没有更多数据了",
								Toast.LENGTH_SHORT).show();
						mPullRefreshListView.onRefreshComplete();
						return;
					}
					currentPage = page;
					mLeaseHouseList.addAll(tempList);
					mLeaseListAdapter.notifyDataSetChanged();
				}
				// Closes the pull-up indicator after a page was appended.
				mPullRefreshListView.onRefreshComplete();
			}
		};
	}

	/**
	 * Builds the panel with price, area, listing owner, layout and facing filters. Fields change
	 * as the user taps the owner buttons, but the other inputs are copied back only by ok, which
	 * also reloads the list.
	 */
	private void showMore() {

		// The facing dictionary is fetched only while mAspectList is empty; after that the cached
		// entries are reused.
		if (mAspectList != null && mAspectList.size() > 0) {
			mHouseDirectionGridAdapter.notifyDataSetChanged();
		} else {

		new AsyncTaskService(getActivity(), (ViewGroup) view) {
					@Override
				public void onPost(BaseResultBean brb) {
					List<DictInfo> templeList = (List<DictInfo>) brb.getData();
					// Entries are added only when the result code is 1; the grid is refreshed
					// either way.
					if (brb.getResult() == 1) {
						mAspectList.addAll(templeList);
					}
					mHouseDirectionGridAdapter.notifyDataSetChanged();
	
						
					}
					@Override
					public BaseResultBean doInBack() {
					
						return GatherService.getDictList(getActivity(), "ASPECT");
					}
				}.start();
		}
		
		// A new view is inflated each time, so its inputs are refilled from the fields below.
		popupView = LayoutInflater.from(getActivity()).inflate(
				R.layout.popupwindow_showmore, null);
		
		

		final EditText min = (EditText) popupView.findViewById(R.id.min);
		final EditText max = (EditText) popupView.findViewById(R.id.max);

		final TextView dw_price = (TextView) popupView
				.findViewById(R.id.dw_price);
		// The price inputs show the pair for the current type with a matching unit label.
		if (selectFY == 0) {
			min.setText(totalSellPrice_min);
			max.setText(totalSellPrice_max);
			dw_price.setText("万元");
		} else {
			min.setText(totalRentPrice_min);
			max.setText(totalRentPrice_max);
			dw_price.setText("元/月");
			
		}

		final EditText space_min = (EditText) popupView
				.findViewById(R.id.space_min);
		final EditText space_max = (EditText) popupView
				.findViewById(R.id.space_max);
		space_min.setText(area_min);
		space_max.setText(area_max);

		// Dims the window behind the panel; the dismiss listener for type 9 restores alpha 1.
		LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = 0.5f;
		getActivity().getWindow().setAttributes(lp);

		final TextView person_house = (TextView) popupView
				.findViewById(R.id.person_house);
		final TextView agent_house = (TextView) popupView
				.findViewById(R.id.agent_house);
		// isReal has three states: "" for neither button, "0" set by person_house, "1" set by
		// agent_house; any other value leaves the layout's styling.
		if(isReal == null || isReal.equals("")){
			person_house.setBackgroundResource(R.drawable.btn_fy_grey);
			person_house.setTextColor(Color.parseColor("#333333"));
			agent_house.setBackgroundResource(R.drawable.btn_fy_grey);
			agent_house.setTextColor(Color.parseColor("#333333"));
		}else if(isReal.equals("0")){
			person_house.setBackgroundResource(R.drawable.btn_fy_red);
			person_house.setTextColor(Color.parseColor("#fc7a68"));
			agent_house.setBackgroundResource(R.drawable.btn_fy_grey);
			agent_house.setTextColor(Color.parseColor("#333333"));
		}else if(isReal.equals("1")){
			person_house.setBackgroundResource(R.drawable.btn_fy_grey);
			person_house.setTextColor(Color.parseColor("#333333"));
			agent_house.setBackgroundResource(R.drawable.btn_fy_red);
			agent_house.setTextColor(Color.parseColor("#fc7a68"));
		}
		// 个人房源
		person_house.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the active button clears isReal back to ""; otherwise this button
				// becomes the only highlighted one. The field changes right away, so it applies to
				// the next load even if the panel is closed without ok.
				if(isReal != null && isReal.equals("0")){
					if (isReal.equals("0")) {
						person_house.setBackgroundResource(R.drawable.btn_fy_grey);
						person_house.setTextColor(Color.parseColor("#333333"));
						isReal = "";
					}
				}else{
					person_house.setBackgroundResource(R.drawable.btn_fy_red);
					person_house.setTextColor(Color.parseColor("#fc7a68"));
					agent_house.setBackgroundResource(R.drawable.btn_fy_grey);
					agent_house.setTextColor(Color.parseColor("#333333"));
					isReal = "0";
				}
			}
		});

		// 经济公司房源
		agent_house.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirror of the person_house toggle for value "1".
				if(isReal != null && isReal.equals("1")){
					if (isReal.equals("1")) {
						agent_house.setBackgroundResource(R.drawable.btn_fy_grey);
						agent_house.setTextColor(Color.parseColor("#333333"));
						isReal = "";
					}
				}else{
					person_house.setBackgroundResource(R.drawable.btn_fy_grey);
					person_house.setTextColor(Color.parseColor("#333333"));
					agent_house.setBackgroundResource(R.drawable.btn_fy_red);
					agent_house.setTextColor(Color.parseColor("#fc7a68"));
					isReal = "1";
				}
			}
			
		});
		final TextView ok = (TextView) popupView.findViewById(R.id.ok);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Typed prices go into the pair of the current type; the other type's pair keeps
				// its values.
				if (selectFY == 0) {
					totalSellPrice_min = min.getText().toString();
					totalSellPrice_max = max.getText().toString();
				} else {
					totalRentPrice_min = min.getText().toString();
					totalRentPrice_max = max.getText().toString();
				}

				area_min = space_min.getText().toString();
				area_max = space_max.getText().toString();
				
				
				// Dismissing runs the type 9 dismiss listener, which restores window opacity.
				popupWindow.dismiss();
				sub_listview.setSelection(0);
				selectHX = "";
				// Each checked title is matched to its grid entry and its id joined with "|".
				// Example: checked "两室一厅" then "三室两厅" gives "两室一厅|三室两厅"; the order follows the
				// order of checking, and the trailing "|" is cut off.
				StringBuffer sb = new StringBuffer();
				for (String string : mHouseTypeSelectedList) {
					for (PopupWindowBean popupWindowBean : mHouseTypeGridList) {
						if (string.equals(popupWindowBean.getTitle())) {
							sb.append(popupWindowBean.getId() + "|");
						}
					}
				}
				if (sb != null && sb.length() != 0) {
					selectHX = sb.toString().substring(0,
							sb.toString().length() - 1);
				} else {
					selectHX = "";
				}
				
				aspect = "";
				// Facing names are matched against the dictionary and joined the same way, so only
				// names present in mAspectList are sent.
				StringBuffer sb1 = new StringBuffer();
				for (String string : mHouseDirectionSelectedList) {
					for (DictInfo mDictInfo : mAspectList) {
						if (string.equals(mDictInfo.getName())) {
							sb1.append(mDictInfo.getName() + "|");
						}
					}
				}
				if (sb1 != null && sb1.length() != 0) {
					aspect = sb1.toString().substring(0,
							sb1.toString().length() - 1);
				} else {
					aspect = "";
				}
				

				// Reloads page 1 with the new filters.
				initData();
			}
		});

		final TextView reset = (TextView) popupView.findViewById(R.id.reset);
		reset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears every filter of this panel and its widgets without reloading; the list
				// changes only when ok is pressed.
				isReal ="";
				person_house.setBackgroundResource(R.drawable.btn_fy_grey);
				person_house.setTextColor(Color.parseColor("#333333"));
				agent_house.setBackgroundResource(R.drawable.btn_fy_grey);
				agent_house.setTextColor(Color.parseColor("#333333"));
				totalSellPrice_min = "";
				totalSellPrice_max = "";
				totalRentPrice_min = "";
				totalRentPrice_max = "";
				max.setText("");
				min.setText("");
				area_min = "";
				area_max = "";
				space_min.setText("");
				space_max.setText("");
				
				aspect = "";
				mHouseDirectionSelectedList.clear();
				mHouseDirectionGridAdapter.notifyDataSetChanged();
				
				
				selectHX = "";
				mHouseTypeSelectedList.clear();
				mHouseTypeGridAdapter.notifyDataSetChanged();
			}

			
			

		});
		houseTypeGridView = (GridView) popupView
				.findViewById(R.id.house_type_grid_view);
		// The grid adapter reads both the options and the checked titles, so toggling
		// mHouseTypeSelectedList and notifying redraws the checks.
		mHouseTypeGridAdapter = new SelectMultiGridAdapter(mHouseTypeGridList,
				mHouseTypeSelectedList, getActivity());
		houseTypeGridView.setAdapter(mHouseTypeGridAdapter);
		houseTypeGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Six fixed layout options whose id equals the title, so selectHX carries these titles.
		PopupWindowBean mPopupWindowBean2 = new PopupWindowBean();
		mPopupWindowBean2.setTitle("一室一厅");
		mPopupWindowBean2.setId("一室一厅");
		PopupWindowBean mPopupWindowBean3 = new PopupWindowBean();
		mPopupWindowBean3.setTitle("两室一厅");
		mPopupWindowBean3.setId("两室一厅");
		PopupWindowBean mPopupWindowBean4 = new PopupWindowBean();
		mPopupWindowBean4.setTitle("两室两厅");
		mPopupWindowBean4.setId("两室两厅");
		PopupWindowBean mPopupWindowBean5 = new PopupWindowBean();
		mPopupWindowBean5.setTitle("三室一厅");
		mPopupWindowBean5.setId("三室一厅");
		PopupWindowBean mPopupWindowBean6 = new PopupWindowBean();
		mPopupWindowBean6.setTitle("三室两厅");
		mPopupWindowBean6.setId("三室两厅");
		PopupWindowBean mPopupWindowBean7 = new PopupWindowBean();
		mPopupWindowBean7.setTitle("四室以上");
		mPopupWindowBean7.setId("四室以上");

		// Cleared before refilling so reopening the panel does not duplicate the options.
		mHouseTypeGridList.clear();
		mHouseTypeGridList.add(mPopupWindowBean2);
		mHouseTypeGridList.add(mPopupWindowBean3);
		mHouseTypeGridList.add(mPopupWindowBean4);
		mHouseTypeGridList.add(mPopupWindowBean5);
		mHouseTypeGridList.add(mPopupWindowBean6);
		mHouseTypeGridList.add(mPopupWindowBean7);
		mHouseTypeGridAdapter.notifyDataSetChanged();

		houseTypeGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping a checked title removes it; returning right after remove keeps the
				// for-each from continuing over the changed list, which would throw
				// ConcurrentModificationException.
				for (String string : mHouseTypeSelectedList) {
					if (string.equals(mHouseTypeGridList.get(position)
							.getTitle())) {
						mHouseTypeSelectedList.remove(string);
						mHouseTypeGridAdapter.notifyDataSetChanged();
						return;
					}
				}
				mHouseTypeSelectedList.add(mHouseTypeGridList.get(position)
						.getTitle());
				mHouseTypeGridAdapter.notifyDataSetChanged();
			}
		});

		// 朝向
		houseDirectionGridView = (GridView) popupView
				.findViewById(R.id.house_direction_grid_view);
		// The facing grid is backed by mAspectList, so entries added by the dictionary request
		// appear once the adapter is notified.
		mHouseDirectionGridAdapter = new SelectMultiGridAdapter(mAspectList,
				mHouseDirectionSelectedList, getActivity());
		houseDirectionGridView.setAdapter(mHouseDirectionGridAdapter);
		houseDirectionGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mHouseDirectionGridAdapter
		.notifyDataSetChanged();
		houseDirectionGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same toggle as the layout grid, keyed by dictionary name.
				for (String string : mHouseDirectionSelectedList) {
					if (string.equals(mAspectList.get(position).getName())) {
						mHouseDirectionSelectedList.remove(string);
						mHouseDirectionGridAdapter.notifyDataSetChanged();
						return;
					}
				}
				mHouseDirectionSelectedList.add(mAspectList.get(position)
						.getName());
				mHouseDirectionGridAdapter.notifyDataSetChanged();
			}
		});

		// Width is 90% of the screen (1080 px gives 972) and height fills the window; the true
		// flag makes the popup focusable so the EditTexts can take input.
		popupWindow = new PopupWindow(popupView,// 新建popupwindow，写好自己的布局
				(int) (StringUtil.getScreemWith(getActivity()) * 0.9), 
				LayoutParams.MATCH_PARENT, true);

	}

	/**
	 * Level of the last area pick: 1 after a district row, 2 after a precinct row. The showpop
	 * dismiss listener reloads only at level 1, and the value is kept between popups.
	 */
	private int disLevel;

	/**
	 * Builds the two-level area popup: districts on the left, precincts of the chosen district on
	 * the right. A district tap fetches precincts and stays open; a precinct tap reloads and
	 * closes.
	 */
	private void showDis() {

		popupView = LayoutInflater.from(getActivity()).inflate(
				R.layout.popupwindow_dis, null);

		final ListView dis_listView = (ListView) popupView
				.findViewById(R.id.dis_listView);// 行政区域
		final ListView dis_sub_listView = (ListView) popupView
				.findViewById(R.id.dis_sub_listView);// 区域内的项

		final TextView choice_business = (TextView) popupView
				.findViewById(R.id.choice_business);// 商圈
		final TextView choice_subway = (TextView) popupView
				.findViewById(R.id.choice_subway);// 地铁等可选项
		final TextView choice_district = (TextView) popupView
				.findViewById(R.id.choice_district);//行政区域为第一行第一列选框

		// Colors the tab that matches disChoice; value 3 matches no case, so the colors from the
		// layout remain.
		switch (disChoice) {
		case 0:
			dis_listView.setVisibility(View.VISIBLE);
			dis_sub_listView.setVisibility(View.VISIBLE);
			choice_district.setTextColor(Color.parseColor("#000000"));
			choice_subway.setTextColor(Color.parseColor("#000000"));
			choice_business.setTextColor(Color.parseColor("#000000"));
			break;
		case 1:
			dis_listView.setVisibility(View.VISIBLE);
			dis_sub_listView.setVisibility(View.VISIBLE);
			choice_district.setTextColor(Color.parseColor("#D63438"));
			choice_subway.setTextColor(Color.parseColor("#000000"));
			choice_business.setTextColor(Color.parseColor("#000000"));
			break;
		case 2:
			dis_listView.setVisibility(View.VISIBLE);
			dis_sub_listView.setVisibility(View.VISIBLE);
			choice_district.setTextColor(Color.parseColor("#000000"));
			choice_subway.setTextColor(Color.parseColor("#000000"));
			choice_business.setTextColor(Color.parseColor("#D63438"));
			break;

		default:
			break;
		}

		// Tabs only change disChoice and the highlight; both lists stay visible. With disChoice 1,
		// district taps no longer fetch precincts.
		choice_district.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dis_listView.setVisibility(View.VISIBLE);
				dis_sub_listView.setVisibility(View.VISIBLE);
				if (disChoice != 1) {
					disChoice = 1;
					choice_district.setTextColor(Color.parseColor("#D63438"));
					choice_subway.setTextColor(Color.parseColor("#000000"));
					choice_business.setTextColor(Color.parseColor("#000000"));
				}
			}
		});
		choice_business.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dis_listView.setVisibility(View.VISIBLE);
				dis_sub_listView.setVisibility(View.VISIBLE);
				if (disChoice != 2) {
					disChoice = 2;
					choice_district.setTextColor(Color.parseColor("#000000"));
					choice_business.setTextColor(Color.parseColor("#D63438"));
					choice_subway.setTextColor(Color.parseColor("#000000"));
				}
			}
		});
		choice_subway.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dis_listView.setVisibility(View.VISIBLE);
				dis_sub_listView.setVisibility(View.VISIBLE);
				if (disChoice != 3) {
					disChoice = 3;
					choice_district.setTextColor(Color.parseColor("#000000"));
					choice_business.setTextColor(Color.parseColor("#000000"));
					choice_subway.setTextColor(Color.parseColor("#D63438"));
				}
			}
		});

		// 一级菜单点击监听
		dis_listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {
						// Index or other errors in this handler are swallowed, leaving the popup
						// as it is.
						try{
							// disLevel 1 means only a district was picked. The dismiss listener
							// in showpop reloads the list for that district.
							disLevel = 1;
							// Any earlier precinct choice is dropped and the precinct list emptied
							// until the new fetch returns.
							selectPQNum =0; //选择商圈,默认选择不限
							mPrecinctInfoList.clear();
							mPopupWindowPrecinctInfoListAdapter2.notifyDataSetChanged();
							selectXZQName = mDistrictList.get(pos).getDISTRICT_NAME();
							// Position 0 is the "不限" row, shown on the button as "区域".
							xzq_bt.setText(pos == 0 ? "区域" : mDistrictList.get(pos)
									.getDISTRICT_NAME());
							selectXZQNum = pos;
							// Position 0 maps to "", so the fixed id of the "不限" row is not sent.
							if (pos == 0)
								selectXZQ = "";
							else
								selectXZQ = mDistrictList.get(pos).getDISTRICT_ID();

							mPopupWindowListAdapter.setSelectPos(selectXZQNum);
							mPopupWindowListAdapter.notifyDataSetChanged();
							
							
							sub_listview.setSelection(0);
							precinctId = "";
							selectPQName = "";
							
							// Precincts are fetched for the new district unless the district tab
							// is active.
							if (disChoice != 1) {// 不为行政区域
								getPrecinctInfo();
							}
							// Position 0 closes at once; other rows keep the popup open for a
							// precinct pick, and the dismiss listener reloads the list because
							// disLevel is 1.
							if (pos == 0) {
								popupWindow.dismiss();
							}
							
						} catch (Exception ex) {

						}
					}
		});

		// Assigned to the shared field; showpop case 2 highlights selectXZQNum on it right after
		// this method returns.
		mPopupWindowListAdapter = new PopupWindowListAdapter(mDistrictList,
				getActivity());
		dis_listView.setAdapter(mPopupWindowListAdapter);

		mPopupWindowPrecinctInfoListAdapter2 = new PopupWindowListAdapter(
				mPrecinctInfoList, getActivity());

		dis_sub_listView.setAdapter(mPopupWindowPrecinctInfoListAdapter2);
		
		// Height is eight button heights plus a third minus 3 px; with a 60 px button: 480 + 17 =
		// 497 px.
		popupWindow = new PopupWindow(
				popupView,
				// 新建popupwindow，写好自己的布局
				LayoutParams.MATCH_PARENT,
				fy_bt.getHeight() * 8 + (fy_bt.getHeight() / 3 - 3), true);
		
		// 二级菜单点击监听
		dis_sub_listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
							int pos, long arg3) {
						try {
							// Level 2 keeps the dismiss listener from reloading a second time,
							// since initData is called here.
							disLevel = 2;
							// The "不限" row labels the button with the selected district's name
							// instead.
							xzq_bt.setText(mPrecinctInfoList.get(pos).getName()
									.equals("不限") ? mDistrictList.get(selectXZQNum).getDISTRICT_NAME() : mPrecinctInfoList
									.get(pos).getName());
							selectPQName = mPrecinctInfoList.get(pos).getName();
							selectPQNum = pos;
							
							// Position 0 clears precinctId, so its fixed id of -95 is not sent;
							// other ids are turned into strings by the + "".
							if (pos == 0) {
								precinctId = "";
								selectPQName = "";
							} else {
								precinctId = mPrecinctInfoList.get(pos)
										.getPrecinctId() + "";
							}
							mPopupWindowPrecinctInfoListAdapter2.setSelectPos(selectPQNum);
							mPopupWindowPrecinctInfoListAdapter2.notifyDataSetChanged();

							initData();
							Toast.makeText(getActivity(),
									"您当前选择的是:" + xzq_bt.getText().toString(),
									Toast.LENGTH_SHORT).show();
							popupWindow.dismiss();
						} catch (Exception ex) {

						}
					}
				});
		// Highlights the previous precinct row, then fetches the precinct list for the current
		// district so the right list fills on open.
		mPopupWindowPrecinctInfoListAdapter2.setSelectPos(selectPQNum);
		mPopupWindowPrecinctInfoListAdapter2.notifyDataSetChanged();
		getPrecinctInfo();
	}

	/**
	 * Fetches precincts of selectXZQ in cityId and refills mPrecinctInfoList. The "不限" row with id
	 * -95 is prepended only when rows come back, so an empty result leaves the right-hand list
	 * empty.
	 */
	private void getPrecinctInfo() {
		new AsyncTaskService(getActivity(), (ViewGroup) view) {

			@Override
			public BaseResultBean doInBack() {
				return LocationService.getPrecinctInfo(getActivity(),
						selectXZQ, cityId);
			}

			@Override
			public void onPost(BaseResultBean brb) {
				List<PrecinctInfo> tempList = (List<PrecinctInfo>) brb
						.getData();

				mPrecinctInfoList.clear();
				if (tempList != null && tempList.size() > 0) {
					PrecinctInfo mPrecinctInfo = new PrecinctInfo();
					mPrecinctInfo.setName("不限");
					mPrecinctInfo.setPrecinctId(-95L);
					mPrecinctInfoList.add(mPrecinctInfo);
					mPrecinctInfoList.addAll(tempList);
				}
				mPopupWindowPrecinctInfoListAdapter2.setSelectPos(selectPQNum);
				mPopupWindowPrecinctInfoListAdapter2.notifyDataSetChanged();
			}

		}.start();
	}

	/**
	 * Opens the popup for a filter button: type 1 listing type, 2 area, 3 data source, 9 the more
	 * panel. The first switch builds the popup into popupWindow, the shared setup then applies to
	 * it, and the second switch fills and shows it, so the builders must run first.
	 */
	private void showpop(final int type) {
		switch (type) {
		case 1:
			// Cleared so reopening does not repeat the two entries added in the second switch.
			mPopupWindowBeanList.clear();
			// 产生一个用于填充 listview 界面显示的view
			popupView = LayoutInflater.from(getActivity()).inflate(
					R.layout.popupwindow, null);
			popupListView = (ListView) popupView
					.findViewById(R.id.popup_listView);
			// Height of two button heights plus a third minus 3 px; with a 60 px button: 120 + 17
			// = 137 px.
			popupWindow = new PopupWindow(
					popupView,
					// 新建popupwindow，写好自己的布局
					LayoutParams.MATCH_PARENT,
					fy_bt.getHeight() * 2 + (fy_bt.getHeight() / 3 - 3), true);
			mPopupWindowListAdapter = new PopupWindowListAdapter(
					mPopupWindowBeanList, getActivity());
			popupListView.setAdapter(mPopupWindowListAdapter);
			popupListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int pos, long arg3) {
							popupWindow.dismiss();
							fy_bt.setText(mPopupWindowBeanList.get(pos)
									.getTitle());
							// The row id is the string "0" or "1", parsed into selectFY.
							selectFY = Integer.valueOf(mPopupWindowBeanList
									.get(pos).getId());
							((MainActivity) getActivity()).setNewFlag();
							sub_listview.setSelection(0);

							// initData attaches the adapter for the new type and loads page 1.
							initData();
						}
					});

			break;
		case 2:
			showDis();
			break;
		case 3:
			showDataSource();

			break;
		case 9:
			showMore();
			break;
		}

		// A background drawable is set so the focusable popup handles outside touches and the back
		// key.
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				android.R.color.transparent));

		// Restores the closed triangle on the button that opened the popup. Exceptions are
		// swallowed so a dismiss after the fragment detached does not crash.
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				try {				
					Drawable drawable = getResources().getDrawable(
							R.drawable.triangle);
					drawable.setBounds(0, 0, 20, 16);
					switch (type) {
					case 1:
						fy_bt.setCompoundDrawables(null, null, drawable, null);
						break;
					case 2:
						
						xzq_bt.setCompoundDrawables(null, null, drawable, null);
						
						// The if covers only the Toast; initData runs whenever disLevel is 1.
						if(disLevel == 1){	
							if (!xzq_bt.getText().toString().equals("不限"))
							Toast.makeText(getActivity(),
									"您当前选择的是:" + xzq_bt.getText().toString(),
									Toast.LENGTH_SHORT).show();
						initData();
						}
						break;
					case 3:
						sjy_bt.setCompoundDrawables(null, null, drawable, null);
						break;
					// Undoes the dimming applied by showMore.
					case 9:
						LayoutParams lp = getActivity().getWindow()
								.getAttributes();
						lp.alpha = 1f;
						getActivity().getWindow().setAttributes(lp);
						more_bt.setCompoundDrawables(null, null, drawable, null);
						break;

					}
				
				
					
				} catch(Exception ex){
	
					
				}
					
			}
		});

		switch (type) {
		case 1:
			PopupWindowBean mPopupWindowBean1 = new PopupWindowBean();
			mPopupWindowBean1.setTitle("出售");
			mPopupWindowBean1.setId("0");

			PopupWindowBean mPopupWindowBean2 = new PopupWindowBean();
			mPopupWindowBean2.setTitle("出租");
			mPopupWindowBean2.setId("1");
			mPopupWindowBeanList.add(mPopupWindowBean1);
			mPopupWindowBeanList.add(mPopupWindowBean2);
			// selectFY doubles as the row index because ids "0" and "1" sit at positions 0 and 1.
			mPopupWindowListAdapter.setSelectPos(selectFY);
			// Drops down 5 px below the button.
			popupWindow.showAsDropDown(fy_bt, 0, 5);
			mPopupWindowListAdapter.notifyDataSetChanged();
			break;
		case 2:
			mPopupWindowListAdapter.setSelectPos(selectXZQNum);
			mPopupWindowListAdapter.notifyDataSetChanged();
			popupWindow.showAsDropDown(xzq_bt, 0, 5);
			break;

		case 3:
			popupWindow.showAsDropDown(sjy_bt, 0, 5);
			// Refetches data sources only when none are loaded, otherwise re-highlights on the
			// current shared adapter.
			getDataSource(false);
			break;
		case 9:
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int widthPixels= dm.widthPixels;
			int heightPixels = dm.heightPixels;
			// The more panel is anchored to the top right of the fragment's root view.
			popupWindow.showAtLocation((ViewGroup) view, Gravity.TOP|Gravity.RIGHT,0, 0);
			break;

		}
	}
	

	/**
	 * Loads the first 50 districts of the current city, prepends a "不限" row with id "-95", and
	 * with refreshDis preselects the logged-in user's district by name. Its callback always ends
	 * in initData, which is how the list loads after a city change.
	 */
	private void getDistrict(final boolean refreshDis) {
		new AsyncTaskService(getActivity(), (ViewGroup) view) {
			@Override
			public BaseResultBean doInBack() {
				GetDistrictRequest getDistrictRequest = new GetDistrictRequest();
				getDistrictRequest.setCity_id(StringUtil.getCurrentCity(
						getActivity()).getCITY_ID());
				getDistrictRequest.setP(1);
				getDistrictRequest.setPsize(50);
				// is_city is sent as 0.
				getDistrictRequest.setIs_city(0); // 是否查询城市
				return LocationService.getdistrict(getActivity(),
						getDistrictRequest);
			}

			@Override
			public void onPost(BaseResultBean brb) {
				List<District> tempList = (List<District>) brb.getData();
				if (tempList != null && tempList.size() > 0) {
					District mDistrict = new District();
					mDistrict.setDISTRICT_NAME("不限");
					mDistrict.setDISTRICT_ID("-95");
					mDistrictList.clear();
					mDistrictList.add(mDistrict);
					mDistrictList.addAll(tempList);
					boolean initDisBtn = true;
					mLogin.getDistrictId();
					// The first row whose name equals the user's district name becomes the
					// selection; with no match the area resets to "区域".
					if (refreshDis) {
						for (int i = 0; i < mDistrictList.size(); i++) {
							if (!mDistrictList.get(i).getDISTRICT_NAME()
									.equals(mLogin.getDistrictName()))
								continue;
							selectXZQNum = i;
							selectPQNum = 0;
							precinctId = "";
							selectXZQ = mDistrictList.get(i).getDISTRICT_ID();
							selectXZQName = mDistrictList.get(i)
									.getDISTRICT_NAME();
							xzq_bt.setText(mDistrictList.get(i)
									.getDISTRICT_NAME());
							initDisBtn = false;
							break;
						}
						if (initDisBtn) {

							selectXZQ = "";
							selectXZQNum = 0;
							selectPQNum = 0;
							selectXZQName = "区域";
							xzq_bt.setText("区域");
						}
					}
				} else {
					// An empty result leaves no districts and clears the area selection.
					mDistrictList.clear();
					selectXZQ = "";
					selectXZQNum = 0;
					selectXZQName = "区域";
					xzq_bt.setText("区域");
				}
				// Precincts belong to the previous district, so they are cleared before page 1 is
				// loaded.
				mPrecinctInfoList.clear();
				initData();
			}

		}.start();

	}

	/**
	 * Fetches the first 20 data sources of the current city when refresh is true or none are
	 * loaded; otherwise only re-highlights selectLYidNum on the shared adapter. A running fetch is
	 * cancelled before a new one starts.
	 */
	private void getDataSource(Boolean refresh) {
		if (refresh || mDataSources.size() <= 0) {
			if (getDataSourceService != null) {
				getDataSourceService.cancel();
			}

			getDataSourceService = new AsyncTaskService(getActivity(),
					(ViewGroup) view) {
				@Override
				public BaseResultBean doInBack() {
					return LocationService.getdatasource(getActivity(),
							StringUtil.getCurrentCity(getActivity())
									.getCITY_ID(), 1, 20);
				}

				@Override
				public void onPost(BaseResultBean brb) {
					List<DataSource> tempList = (List<DataSource>) brb
							.getData();
					mDataSources.clear();
					// A new shared adapter is built over mDataSources on each response; the
					// popup's own list uses dataResourceListAdapter, which is notified below when
					// it exists.
					mPopupWindowListAdapter = new PopupWindowListAdapter(
							mDataSources, getActivity());

					if (tempList != null && tempList.size() > 0) {
						mDataSources.addAll(tempList);
						mPopupWindowListAdapter
								.setSelectPos(selectLYidNum);
					}

					mPopupWindowListAdapter.notifyDataSetChanged();
					if (dataResourceListAdapter != null) {
						dataResourceListAdapter.notifyDataSetChanged();
					}
				}

			};
			getDataSourceService.start();
		} else {
			mPopupWindowListAdapter.setSelectPos(selectLYidNum);
			mPopupWindowListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds the multi-select data-source popup; taps toggle ids in selectedStringList, and ok
	 * joins them into selectLYid and reloads the list.
	 */
	private void showDataSource() {
		popupView = LayoutInflater.from(getActivity()).inflate(
				R.layout.popupwindow_for_datasource, null);
		popupListView = (ListView) popupView.findViewById(R.id.popup_listView);

		btn_layout = (LinearLayout) popupView.findViewById(R.id.btn_layout);
		reset = (TextView) popupView.findViewById(R.id.reset);
		reset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the checked sources without reloading; the list changes only when ok is
				// pressed.
				selectLYid = "";
				selectedStringList.clear();
				dataResourceListAdapter.notifyDataSetChanged();
			}
		});
		ok = (TextView) popupView.findViewById(R.id.ok);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: checked ids "a", "b" give "a|b|", and the trailing "|" is cut to "a|b";
				// no checks give "".
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < selectedStringList.size(); i++) {
					sb.append(selectedStringList.get(i) + "|");
				}
				if (sb != null && sb.length() != 0) {
					selectLYid = sb.toString().substring(0,
							sb.toString().length() - 1);
				} else {
					selectLYid = "";
				}

				popupWindow.dismiss();
				sub_listview.setSelection(0);
				initData();
			}
		});

		btn_layout.setVisibility(View.VISIBLE);

		// Same height formula as the area popup: eight button heights plus a third minus 3 px.
		popupWindow = new PopupWindow(
				popupView,
				// 新建popupwindow，写好自己的布局
				LayoutParams.MATCH_PARENT, fy_bt.getHeight() * 8
						+ (fy_bt.getHeight() / 3 - 3), true);
		dataResourceListAdapter = new DataResourceListAdapter(mDataSources,
				selectedStringList, getActivity());
		popupListView.setAdapter(dataResourceListAdapter);
		popupListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {
						// Tapping a checked source removes its id and returns at once, so the
						// for-each does not run on the changed list; otherwise the id is added.
						for (String string : selectedStringList) {
							if (string.equals(mDataSources.get(pos)
									.getDATA_SOURCE_ID())) {
								selectedStringList.remove(string);
								dataResourceListAdapter.notifyDataSetChanged();
								return;
							}
						}
						selectedStringList.add(mDataSources.get(pos)
								.getDATA_SOURCE_ID().toString());
						dataResourceListAdapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * Android re-creates fragments through a public no-argument constructor, so this one must
	 * stay.
	 */
	public FYFragment() {
		super();
	}

}
