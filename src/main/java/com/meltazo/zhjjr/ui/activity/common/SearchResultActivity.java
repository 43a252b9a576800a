/*
 * Shows house listings for one community named in the launching intent, switching between sale
 * listings and lease listings through a dropdown popup under the filter button. Each switch calls
 * initData, which clears both lists, attaches the adapter that matches selectFY, and runs a
 * request through AsyncTaskService. onPost fills the matching list and posts a message to
 * mHandler, which refreshes that adapter. requestSeq tags each load so a late result from an
 * earlier mode cannot land in the current list. Tapping a row opens HouseDetailActivity with that
 * row's order id and the current mode.
 */
package com.meltazo.zhjjr.ui.activity.common;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.LeaseHouse;
import com.meltazo.zhjjr.bean.PopupWindowBean;
import com.meltazo.zhjjr.bean.SellHouse;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.houseservice.LeaseListRequest;
import com.meltazo.zhjjr.bean.request.houseservice.SellHouseRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.HouseService;
import com.meltazo.zhjjr.ui.activity.housesource.HouseDetailActivity;
import com.meltazo.zhjjr.ui.adapter.LeaseListAdapter;
import com.meltazo.zhjjr.ui.adapter.PopupWindowListAdapter;
import com.meltazo.zhjjr.ui.adapter.SellListAdapter;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity {
	private Gson gson = new Gson();
	private ListView sub_listview;
	private ImageView load, return_btn, nodata_str;
	private View serch_result;
	private RelativeLayout nodata;//没有数据
	/**
	 * Mode selector: 0 means sale listings (mSellHouseList, SellListAdapter), any other value
	 * means lease listings. It is set from the popup row position, so row 0 must stay the sale
	 * entry and row 1 the lease entry.
	 */
	private int selectFY = 0;
	private Button fy_bt;
	private SellListAdapter mSellListAdapter;
	private SharedPreferences sp;
	private LeaseListAdapter mLeaseListAdapter;
	/**
	 * Both lists are shared with their adapters and are only cleared and refilled in place, so
	 * each adapter keeps the same list it was built with.
	 */
	private List<SellHouse> mSellHouseList = new ArrayList<SellHouse>();//租售数据
	private List<LeaseHouse> mLeaseHouseList = new ArrayList<LeaseHouse>();//租售数据

	private int currentPage = 1;
	/**
	 * Bumped by every initData call. Each callback keeps its own value and drops its result if a
	 * newer load has started. Example: switching twice quickly makes loads 1 and 2; when load 1
	 * returns, 1 != 2, so it is ignored.
	 */
	private int requestSeq = 0;
	private User mLogin;
	private TextView name;

	private PopupWindow popupWindow;
	private PopupMenu popupMenu;
	private List<PopupWindowBean> mPopupWindowBeanList = new ArrayList<PopupWindowBean>();
	private View popupView;
	private ListView popupListView;
	private PopupWindowListAdapter mPopupWindowListAdapter;
	/**
	 * District and data-source filters, sent as-is in every sale or lease request.
	 */
	private String selectXZQ = "";
	private String selectLYid = "";

	private String community_name = "";
	private String community_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result);
		sp = getSharedPreferences("gxd", MODE_PRIVATE);
		// The stored login JSON becomes the User whose id is sent as user_id in each request.
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		// The community name only fills the title, while communityId is the community filter sent
		// with each request.
		community_name = getIntent().getStringExtra("community_name");
		community_id = getIntent().getStringExtra("communityId");
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		serch_result = (RelativeLayout) findViewById(R.id.serch_result);
		name = (TextView) findViewById(R.id.name);
		name.setText(community_name);
		sub_listview = (ListView) findViewById(R.id.sub_listview);
		mSellListAdapter = new SellListAdapter(mSellHouseList, this);
		mLeaseListAdapter = new LeaseListAdapter(mLeaseHouseList, this);
		sub_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos,
									long arg3) {
				// pos indexes the list that matches selectFY, because initData attaches the
				// adapter for that same mode.
				Intent intent = new Intent(SearchResultActivity.this,
						HouseDetailActivity.class);
				if (selectFY == 0) {
					intent.putExtra("order_id", mSellHouseList.get(pos).getORDER_ID());
				} else {
					intent.putExtra("order_id", mLeaseHouseList.get(pos).getORDER_ID());
				}
				intent.putExtra("selectFY", selectFY);
				startActivityForResult(intent, 1990);
			}
		});

		fy_bt = (Button) findViewById(R.id.fy_bt);
		fy_bt.setPadding(0, 0, 50, 0);
		fy_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While the popup is open the button turns white and shows an up arrow. The
				// popup's dismiss listener puts the down arrow back.
				v.setBackgroundColor(Color.WHITE);
				Drawable drawable = getResources().getDrawable(R.drawable.triangle_up);
				// setCompoundDrawables draws using the drawable's own bounds, so the bounds must
				// be set first or the arrow will not appear at its size.
				drawable.setBounds(0, 0, 20, 16);
				((Button) v).setCompoundDrawables(null, null, drawable, null);
				showpop(1);
			}
		});
		Drawable drawable = getResources().getDrawable(R.drawable.triangle);
		drawable.setBounds(0, 0, 20, 16);
		fy_bt.setCompoundDrawables(null, null, drawable, null);
		nodata = (RelativeLayout) findViewById(R.id.nodata);
		nodata_str = (ImageView) findViewById(R.id.nodata_str);
		load = (ImageView) findViewById(R.id.load);
		load.setImageResource(R.drawable.waiting2);
		initData();

	}

	private void initData() {
		currentPage = 1;
		final int seq = ++requestSeq;
		// Both lists are emptied before the adapter is swapped, so rows from the previous mode are
		// never shown under the new adapter.
		mLeaseHouseList.clear();
		mSellHouseList.clear();
		if (selectFY == 0) {
			sub_listview.setAdapter(mSellListAdapter);
		} else {
			sub_listview.setAdapter(mLeaseListAdapter);
		}
		nodata_str.setVisibility(View.GONE);
		load.setVisibility(View.GONE);
		Animation operatingAnim = AnimationUtils.loadAnimation(this,
				R.anim.runandrun);
		// A linear interpolator keeps the loading animation turning at a constant speed.
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		if (operatingAnim != null) {
			load.startAnimation(operatingAnim);
		}
		// doInBack builds and sends the request and returns its BaseResultBean. onPost receives
		// that bean. serch_result is the container handed to the service.
		new AsyncTaskService(SearchResultActivity.this, (ViewGroup) serch_result) {
			@Override
			public BaseResultBean doInBack() {
				BaseResultBean bean = null;
				// Only page 1 is requested, 50 rows for sale or 100 for lease. The price, area,
				// floor-plan and like-list filters are sent empty.
				if (selectFY == 0) {
					SellHouseRequest sellHouseRequest = new SellHouseRequest();
					sellHouseRequest.setCity_id(StringUtil
							.getCurrentCity(SearchResultActivity.this).getCITY_ID());
					sellHouseRequest.setDistrict_id(selectXZQ);
					sellHouseRequest.setCommunity_ids(community_id);
					sellHouseRequest.setCommunity_name("");
					sellHouseRequest.setData_source(selectLYid);
					sellHouseRequest.setP(1);
					sellHouseRequest.setPsize(50);
					sellHouseRequest.setFloorplantype("");
					sellHouseRequest.setTotalprice_min("");
					sellHouseRequest.setTotalprice_max("");
					sellHouseRequest.setArea_min("");
					sellHouseRequest.setArea_max("");
					sellHouseRequest.setIs_like_list("");
					sellHouseRequest.setUser_id(mLogin.getId());
					bean = HouseService.getsellhouse(SearchResultActivity.this, sellHouseRequest);
				} else {
					LeaseListRequest leaseListRequest = new LeaseListRequest();
					leaseListRequest.setCity_id(StringUtil
							.getCurrentCity(SearchResultActivity.this).getCITY_ID());
					leaseListRequest.setDistrict_id(selectXZQ);
					leaseListRequest.setCommunity_ids(community_id);
					leaseListRequest.setCommunity_name("");
					leaseListRequest.setData_source(selectLYid);
					leaseListRequest.setP(1);
					leaseListRequest.setPsize(100);
					leaseListRequest.setFloorplantype("");
					leaseListRequest.setTotalprice_min("");
					leaseListRequest.setTotalprice_max("");
					leaseListRequest.setArea_min("");
					leaseListRequest.setArea_max("");
					leaseListRequest.setIs_like_list("");
					leaseListRequest.setUser_id(mLogin.getId());
					bean = HouseService.getleaseList(SearchResultActivity.this,
							leaseListRequest);
				}
				return bean;
			}

			@Override
			public void onPost(BaseResultBean brb) {
				// Stale result check. Without it, a sale result arriving after a switch to lease
				// would be cast to the wrong element type.
				if (seq != requestSeq) {
					return;
				}
				if (selectFY == 0) {
					// The result is cast by the same selectFY that chose the request; results of
					// an older request are dropped above.
					List<SellHouse> tempList = (List<SellHouse>) brb.getData();
					// A non-empty result is appended and shown. A null or empty result hides the
					// list, shows the no-data view and stops the loading animation.
					if (tempList != null && tempList.size() > 0) {
						mSellHouseList.addAll(tempList);
						mHandler.sendEmptyMessage(0);
						nodata.setVisibility(View.GONE);
						sub_listview.setVisibility(View.VISIBLE);
					} else {
						sub_listview.setVisibility(View.GONE);
						nodata.setVisibility(View.VISIBLE);
						nodata_str.setVisibility(View.VISIBLE);
						load.clearAnimation();
						load.setVisibility(View.GONE);
						Message msg = new Message();
						msg.what = 2;
						msg.obj = "注册失败";
						mHandler.sendMessage(msg);
					}
				} else {
					List<LeaseHouse> tempList = (List<LeaseHouse>) brb.getData();
					if (tempList != null && tempList.size() > 0) {
						mLeaseHouseList.addAll(tempList);
						mHandler.sendEmptyMessage(1);
						nodata.setVisibility(View.GONE);
						sub_listview.setVisibility(View.VISIBLE);
					} else {
						sub_listview.setVisibility(View.GONE);
						nodata.setVisibility(View.VISIBLE);
						nodata_str.setVisibility(View.VISIBLE);
						load.clearAnimation();
						load.setVisibility(View.GONE);
						Message msg = new Message();
						msg.what = 2;
						msg.obj = "注册失败";
						mHandler.sendMessage(msg);
					}
				}
			}
		}.start();
	}

	/**
	 * Dispatches on msg.what: 0 refreshes the sale adapter, 1 the lease adapter, 3 the popup
	 * adapter, and 5 sets currentPage to -1 and shows a toast. Any other value does nothing.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 0:
					mSellListAdapter.notifyDataSetChanged();
					break;
				case 1:
					mLeaseListAdapter.notifyDataSetChanged();
					break;
				case 3:
					mPopupWindowListAdapter.notifyDataSetChanged();
					break;
				case 5:
					currentPage = -1;
					Toast.makeText(SearchResultActivity.this, "没有更多数据了",
							Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	/**
	 * Builds a new popup view, adapter and window on every call. Only type 1, the sale/lease
	 * chooser, is handled.
	 */
	private void showpop(final int type) {
		popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow,
				null);
		popupListView = (ListView) popupView
				.findViewById(R.id.popup_listView);
		mPopupWindowListAdapter = new PopupWindowListAdapter(
				mPopupWindowBeanList, this);
		popupListView.setAdapter(mPopupWindowListAdapter);
		popupListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
											int pos, long arg3) {
						// Picking a row closes the popup, copies the row title to the button,
						// stores the row position as the mode, scrolls to the top and reloads.
						popupWindow.dismiss();
						switch (type) {
							case 1:
								fy_bt.setText(mPopupWindowBeanList.get(pos)
										.getTitle());
								selectFY = pos;
								break;
						}
						sub_listview.setSelection(0);
						initData();
					}
				});
		// The shared row list is cleared before the two entries are added again, so reopening the
		// popup does not duplicate rows.
		mPopupWindowBeanList.clear();
		switch (type) {
			case 1:
				// The height fits two rows plus a margin. With a 48 px button: 48*2 + (48/3 - 3) =
				// 96 + 13 = 109 px. getHeight is only non-zero once the button has been laid out,
				// which is true by the time it can be clicked.
				popupWindow = new PopupWindow(popupView,
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						fy_bt.getHeight() * 2 + (fy_bt.getHeight() / 3 - 3), true);
				break;
		}
		popupWindow.setTouchable(true);
		// A background drawable is set together with focusable=true so the popup can close on
		// outside touches and the back key. Transparent keeps its look unchanged.
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				android.R.color.transparent));
		popupWindow.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				switch (type) {
					case 1:
						Drawable drawable = getResources().getDrawable(
								R.drawable.triangle);
						drawable.setBounds(0, 0, 20, 16);
						fy_bt.setCompoundDrawables(null, null, drawable, null);
						break;
				}
			}
		});
		switch (type) {
			case 1:
				PopupWindowBean mPopupWindowBean1 = new PopupWindowBean();
				mPopupWindowBean1.setTitle("个人出售");
				PopupWindowBean mPopupWindowBean2 = new PopupWindowBean();
				mPopupWindowBean2.setTitle("个人出租");
				mPopupWindowBeanList.add(mPopupWindowBean1);
				mPopupWindowBeanList.add(mPopupWindowBean2);
				// Highlights the row for the current mode before the popup is shown 5 px below the
				// button.
				mPopupWindowListAdapter.setSelectPos(selectFY);
				popupWindow.showAsDropDown((android.view.View) fy_bt, 0, 5);
				break;
			default:
				break;
		}
	}
}
