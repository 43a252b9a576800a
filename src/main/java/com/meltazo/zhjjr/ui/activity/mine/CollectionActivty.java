/*
 * Lists the user's favourited houses, either for sale (selectFY 0) or for lease (selectFY 1),
 * fetched through HouseService. onStart, pull-down refresh and a choice in the fy_bt popup all
 * call initData. initData picks the adapter for the current type, cancels any tracked task and
 * starts a new AsyncTaskService. Its onPost refills the matching list and, for each type, stores
 * in the "gxd" preferences the highest order id seen and up to 20 ids newer than the previous one.
 * AppActivity clears the sale markers when it caches communities.
 */
package com.meltazo.zhjjr.ui.activity.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.DataSource;
import com.meltazo.zhjjr.bean.District;
import com.meltazo.zhjjr.bean.LeaseHouse;
import com.meltazo.zhjjr.bean.PopupWindowBean;
import com.meltazo.zhjjr.bean.SellHouse;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.houseservice.LeaseListRequest;
import com.meltazo.zhjjr.bean.request.houseservice.SellHouseRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.HouseService;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.activity.housesource.HouseDetailActivity;
import com.meltazo.zhjjr.ui.adapter.LeaseListAdapter;
import com.meltazo.zhjjr.ui.adapter.PopupWindowListAdapter;
import com.meltazo.zhjjr.ui.adapter.SellListAdapter;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *ClassName : CollectionActivty 
 * Description   我的收藏
 */
public class CollectionActivty extends BaseActivity {

	private PopupWindow popupWindow;

	private View popupView;

	private PopupWindowListAdapter mPopupWindowListAdapter;

	private ListView popupListView;

	private PullToRefreshListView mPullRefreshListView;

	private Gson gson = new Gson();

	private SellListAdapter mSellListAdapter;

	private LeaseListAdapter mLeaseListAdapter;

	private List<SellHouse> mSellHouseList = new ArrayList<SellHouse>();

	private List<LeaseHouse> mLeaseHouseList = new ArrayList<LeaseHouse>();

	private AsyncTaskService getHouseListAsyncTask;

	private ListView sub_listview;

	private ImageView return_btn;

	private User mLogin;

	private String cityId = "";

	private RelativeLayout nodata;

	private ImageView nodata_str;

	private List<PopupWindowBean> mPopupWindowBeanList = new ArrayList<PopupWindowBean>();

	private List<District> mDistrictList = new ArrayList<District>();

	private List<DataSource> mDataSources = new ArrayList<DataSource>();

	/**
	 * These filter values are copied unchanged into every sale or lease request.
	 */
	private String selectXZQ = "";
	private String selectLYid = "";
	/**
	 * 0 means the sale list and 1 the lease list; the popup sets it from ids "0" and "1", and it
	 * is also passed on to HouseDetailActivity.
	 */
	public int selectFY = 0;
	private String selectHX = "";
	private String totalprice_min = "";
	private String totalprice_max = "";
	private String area_min = "";
	private String area_max = "";
	// 是否是下拉刷新
	private boolean isPullrefresh = false;
	// 本地缓存
	private SharedPreferences sp;

	private View father;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1990 is also the request code used when opening HouseDetailActivity; on that result both
		// adapters redraw from their current lists.
		if (resultCode == 1990) {
			mSellListAdapter.notifyDataSetChanged();
			mLeaseListAdapter.notifyDataSetChanged();
		}
		if (!cityId.equals(StringUtil.getCurrentCity(CollectionActivty.this)
				.getCITY_ID())) {
			cityId = StringUtil.getCurrentCity(CollectionActivty.this)
					.getCITY_ID();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloads on every start, which includes coming back from HouseDetailActivity.
		initData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collection);
		sp = getSharedPreferences("gxd", MODE_PRIVATE);
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		father = (View) findViewById(R.id.father);
		sp = getSharedPreferences("gxd", MODE_PRIVATE);
		selectLYid = "";
		selectFY = 0;
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.sub_listview);
		mPullRefreshListView.getLoadingLayoutProxy().setLoadingDrawable(
				getResources().getDrawable(R.drawable.pull_wait));
		mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The flag is only read while initData builds the task, and that happens
						// synchronously, so clearing it right after the call is enough.
						isPullrefresh = true;
						initData();
						isPullrefresh = false;
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up does no paging, because requests always fetch page 1 with 20
						// items; this call only ends the refresh animation.
						mPullRefreshListView.onRefreshComplete();
					}
				});
		sub_listview = mPullRefreshListView.getRefreshableView();
		mSellListAdapter = new SellListAdapter(mSellHouseList, this, true);
		mLeaseListAdapter = new LeaseListAdapter(mLeaseHouseList, this, true);

		sub_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				Intent intent = new Intent(CollectionActivty.this,
						HouseDetailActivity.class);
				// Positions are shifted by one for the pull-to-refresh header row, so tapping
				// position 1 opens the house at index 0.
				if (selectFY == 0) {
					intent.putExtra("order_id",
							mSellHouseList.get(pos - 1).getORDER_ID());
				} else {
					intent.putExtra("order_id",
							mLeaseHouseList.get(pos - 1).getORDER_ID());
				}
				intent.putExtra("selectFY", selectFY);
				startActivityForResult(intent, 1990);

			}
		});

		Drawable drawable = getResources().getDrawable(R.drawable.triangle_up);
		// 这一步必须要做,否则不会显示.
		drawable.setBounds(0, 0, 20, 16);

		fy_bt = (Button) findViewById(R.id.fy_bt);
		fy_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Button) v).setCompoundDrawables(null, null, drawable, null);
				showpop(1);
			}
		});

		Drawable drawable1 = getResources().getDrawable(R.drawable.triangle);
		drawable1.setBounds(0, 0, 20, 16);
		fy_bt.setCompoundDrawables(null, null, drawable1, null);
		fy_bt.setPadding(0, 0, 50, 0);

		nodata = (RelativeLayout) findViewById(R.id.nodata);
		nodata_str = (ImageView) findViewById(R.id.nodata_str);
		// Starting state: the no-data container is shown without its image, and the list is
		// hidden; onPost shows the image only when a result comes back empty.
		nodata.setVisibility(View.VISIBLE);
		sub_listview.setVisibility(View.GONE);
		nodata_str.setVisibility(View.GONE);
	}

	private Button fy_bt;

	private void initData() {
		// The adapter is swapped before the fetch, so the list immediately shows whatever the
		// chosen type already holds.
		if (selectFY == 0) {
			sub_listview.setAdapter(mSellListAdapter);
		} else {
			sub_listview.setAdapter(mLeaseListAdapter);
		}
		// The previous task is cancelled before the field is overwritten, so only the newest task
		// stays referenced.
		if (getHouseListAsyncTask != null)
			getHouseListAsyncTask.cancel();
		getHouseListAsyncTask = new AsyncTaskService(
				CollectionActivty.this,
				isPullrefresh ? null : (ViewGroup) father) {
			@Override
			public BaseResultBean doInBack() {
				// Stays empty, so no community filter is sent.
				StringBuffer community_ids = new StringBuffer("");
				BaseResultBean bean;
				if (selectFY == 0) {
					SellHouseRequest sellHouseRequest = new SellHouseRequest();
					sellHouseRequest.setCity_id(StringUtil.getCurrentCity(
							CollectionActivty.this).getCITY_ID());
					sellHouseRequest.setDistrict_id(selectXZQ);
					sellHouseRequest.setCommunity_ids(community_ids.toString());
					sellHouseRequest.setCommunity_name("");
					sellHouseRequest.setData_source(selectLYid);
					sellHouseRequest.setP(1);
					sellHouseRequest.setPsize(20);
					sellHouseRequest.setFloorplantype(selectHX);
					sellHouseRequest.setTotalprice_min(totalprice_min);
					sellHouseRequest.setTotalprice_max(totalprice_max);
					sellHouseRequest.setArea_min(area_min);
					sellHouseRequest.setArea_max(area_max);
					sellHouseRequest.setIs_like_list("1");
					sellHouseRequest.setUser_id(mLogin.getId());
					bean = HouseService.getsellhouse(CollectionActivty.this,
							sellHouseRequest);
				} else {
					LeaseListRequest leaseListRequest = new LeaseListRequest();
					leaseListRequest.setCity_id(StringUtil.getCurrentCity(
							CollectionActivty.this).getCITY_ID());
					leaseListRequest.setDistrict_id(selectXZQ);
					leaseListRequest
							.setCommunity_ids(community_ids.toString());
					leaseListRequest.setCommunity_name("");
					leaseListRequest.setData_source(selectLYid);
					leaseListRequest.setP(1);
					leaseListRequest.setPsize(20);
					leaseListRequest.setFloorplantype(selectHX);
					leaseListRequest.setTotalprice_min(totalprice_min);
					leaseListRequest.setTotalprice_max(totalprice_max);
					leaseListRequest.setArea_min(area_min);
					leaseListRequest.setArea_max(area_max);
					leaseListRequest.setIs_like_list("1");
					leaseListRequest.setUser_id(mLogin.getId());
					bean = HouseService.getleaseList(CollectionActivty.this,
							leaseListRequest);
				}
				return bean;
			}

			@Override
			public void onPost(BaseResultBean brb) {
				// If any step fails, such as a cast or Long.parseLong on a non-numeric ORDER_ID,
				// the empty catch skips the rest of the update, but onRefreshComplete below still
				// runs.
				try {
					List<String> tempIdList = new ArrayList<String>();
					List<String> newIdList = new ArrayList<String>();
					SharedPreferences.Editor editor = sp.edit();
					if (selectFY == 0) {
						@SuppressWarnings("unchecked")
						List<SellHouse> tempList = (List<SellHouse>) brb
								.getData();
						if (tempList != null && tempList.size() > 0) {

							mSellHouseList.clear();
							mSellHouseList.addAll(tempList);

							// 根据角数据角标判断新房源数据
							List<String> idList = gson
									.fromJson(
											sp.getString("new_list_sell", ""),
											new TypeToken<List<String>>() {
											}.getType());
							// 0 means there is no baseline yet: the key is absent, this code or
							// AppActivity cleared it, or the last result was empty.
							long oldId = sp.getLong("new_id_sell", 0);
							// The first item's id is treated as the newest. Example: stored 100
							// and ids 105, 103, 99 collect 105 and 103 and move the baseline to
							// 105. A stored 0 only sets the baseline and marks nothing. A stored
							// value at or above the first id changes nothing.
							long id = Long.parseLong(mSellHouseList.get(0)
									.getORDER_ID());
							if (oldId == 0) {
								oldId = Long.parseLong(mSellHouseList.get(0)
										.getORDER_ID());
							} else if (oldId < id) {
								for (SellHouse mSellHouse : mSellHouseList) {
									id = Long.parseLong(mSellHouse
											.getORDER_ID());
									if (oldId < id) {
										tempIdList.add(mSellHouse
												.getORDER_ID());
									}
								}
								oldId = Long.parseLong(mSellHouseList.get(0)
										.getORDER_ID());
							}
							if (tempIdList != null && tempIdList.size() > 0) {
								newIdList.addAll(tempIdList);
							}
							// Newly found ids go ahead of the stored ones, with no de-duplication.
							// Trimming to 20 then drops the oldest stored ids: 3 new plus 19
							// stored gives 22, and the last 2 are cut.
							if (idList != null && idList.size() > 0) {
								newIdList.addAll(idList);
							}
							if (newIdList.size() > 20) {
								// subList returns a view, but it is serialised straight away
								// below, so it is never held past this call.
								newIdList = newIdList.subList(0, 20);
							}

							editor.putString("new_list_sell",
									gson.toJson(newIdList));
							editor.putLong("new_id_sell", oldId);
							editor.commit();
							nodata.setVisibility(View.GONE);
							sub_listview.setVisibility(View.VISIBLE);
							mSellListAdapter.notifyDataSetChanged();
						} else {
							// An empty or null result clears the markers, so the next non-empty
							// result starts again from a fresh baseline.
							editor.putString("new_list_sell", null);
							editor.putLong("new_id_sell", 0);
							editor.commit();
							sub_listview.setVisibility(View.GONE);
							nodata.setVisibility(View.VISIBLE);
							nodata_str.setVisibility(View.VISIBLE);
						}
					} else {
						@SuppressWarnings("unchecked")
						List<LeaseHouse> tempList = (List<LeaseHouse>) brb
								.getData();
						if (tempList != null && tempList.size() > 0) {

							mLeaseHouseList.clear();
							mLeaseHouseList.addAll(tempList);
							// Mirrors the sale branch using the separate new_list_lease and
							// new_id_lease keys, so sale and lease markers never mix.
							List<String> idList = gson
									.fromJson(
											sp.getString("new_list_lease", ""),
											new TypeToken<List<String>>() {
											}.getType());
							long oldId = sp.getLong("new_id_lease", 0);
							long id = Long.parseLong(mLeaseHouseList.get(0)
									.getORDER_ID());
							if (oldId == 0) {
								oldId = Long.parseLong(mLeaseHouseList.get(0)
										.getORDER_ID());
							} else if (oldId < id) {
								for (LeaseHouse mLeaseHouse : mLeaseHouseList) {
									id = Long.parseLong(mLeaseHouse
											.getORDER_ID());
									if (oldId < id) {
										tempIdList.add(mLeaseHouse
												.getORDER_ID());
									}
								}
								oldId = Long.parseLong(mLeaseHouseList.get(0)
										.getORDER_ID());
							}
							if (tempIdList != null && tempIdList.size() > 0) {
								newIdList.addAll(tempIdList);
							}
							if (idList != null && idList.size() > 0) {
								newIdList.addAll(idList);
							}
							if (newIdList.size() > 20) {
								newIdList = newIdList.subList(0, 20);
							}

							editor.putString("new_list_lease",
									gson.toJson(newIdList));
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
							nodata_str.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
				}
				// Runs whether or not the update succeeded, so the pull-to-refresh spinner always
				// stops.
				mPullRefreshListView.onRefreshComplete();
			}
		};
		getHouseListAsyncTask.start();
	}

	/**
	 * Builds a new popup view, window and adapter on every call; type 1 is the only case handled.
	 */
	private void showpop(final int type) {
		popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow,
				null);
		popupListView = (ListView) popupView.findViewById(R.id.popup_listView);
		popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// Dismissing fires the dismiss listener set below, which puts the downward arrow
				// back on fy_bt.
				popupWindow.dismiss();
				switch (type) {
				case 1:
					fy_bt.setText(mPopupWindowBeanList.get(pos).getTitle());
					// Parses the item's id string, so "出售" gives 0 (sale) and "出租" gives 1
					// (lease), and initData then reloads that type.
					selectFY = Integer.valueOf(mPopupWindowBeanList.get(pos)
							.getId());
					break;
				}
				sub_listview.setSelection(0);
				initData();

			}
		});
		// The adapter is built over this emptied list, and the items are added further down before
		// the popup is shown.
		mPopupWindowBeanList.clear();
		switch (type) {
		case 1:
			popupWindow = new PopupWindow(popupView,
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT, true);
			mPopupWindowListAdapter = new PopupWindowListAdapter(
					mPopupWindowBeanList, this);
			break;

		}

		popupListView.setAdapter(mPopupWindowListAdapter);
		popupWindow.setTouchable(true);
		// 设置背景后点击弹窗外部可将其关闭
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				android.R.color.transparent));

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// 关闭时恢复向下的箭头图标
			public void onDismiss() {
				Drawable drawable = getResources().getDrawable(
						R.drawable.triangle);
				// 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, 20, 16);
				switch (type) {
				case 1:
					fy_bt.setCompoundDrawables(null, null, drawable, null);
					break;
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
			// 选中
			mPopupWindowListAdapter.setSelectPos(selectFY);
			// Opens 5 px below fy_bt and then refreshes the adapter so the two items just added
			// appear.
			popupWindow.showAsDropDown(fy_bt, 0, 5);
			mPopupWindowListAdapter.notifyDataSetChanged();
			break;
		}
	}
}
