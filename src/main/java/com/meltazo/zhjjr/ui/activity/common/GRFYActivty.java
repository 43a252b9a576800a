/*
 * Shows house listings requested with the logged-in user's ID, for sale or for lease, in a
 * pull-to-refresh list that can be filtered by district and sub-area through drop-down popups.
 * Each onStart loads the city's districts and preselects the user's district by name, then calls
 * initData, which cancels any running list task and fetches page 1. Pull-up appends later pages
 * through initRefreshAsyncTask. The popups and loaders share selection state in fields (selectFY,
 * selectXZQ, precinctId, disLevel, disChoice), so a filter change updates those fields first and
 * then calls initData. Page-1 results also update SharedPreferences keys that track which order
 * IDs are new.
 */
package com.meltazo.zhjjr.ui.activity.common;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.meltazo.zhjjr.service.HouseService;
import com.meltazo.zhjjr.service.LocationService;
import com.meltazo.zhjjr.ui.activity.housesource.HouseDetailActivity;
import com.meltazo.zhjjr.ui.adapter.LeaseListAdapter;
import com.meltazo.zhjjr.ui.adapter.PopupWindowListAdapter;
import com.meltazo.zhjjr.ui.adapter.SellListAdapter;
import com.meltazo.zhjjr.ui.view.MyListView;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GRFYActivty extends BaseActivity{
	/**
	 * One Gson instance is reused for the login user, the stored new-ID lists and the community
	 * list read from shared preferences.
	 */
	private Gson gson = new Gson();
	/*
	 * 个人房源
	 * */
	private PullToRefreshListView mPullRefreshListView;
	private RelativeLayout nodata;
	private ImageView nodata_str;	// 数据为空提示
	private ListView sub_listview;
	private SellListAdapter mSellListAdapter;		// 买卖适配器
	private LeaseListAdapter mLeaseListAdapter;		// 租赁适配器
	/**
	 * This list is handed to mSellListAdapter in onCreate. The loaders clear and refill this same
	 * instance rather than replacing it, so the adapter still sees the data after
	 * notifyDataSetChanged.
	 */
	private List<SellHouse> mSellHouseList = new ArrayList<SellHouse>();	// 买卖数据源
	private List<LeaseHouse> mLeaseHouseList = new ArrayList<LeaseHouse>();	// 租赁数据源
	private ImageView return_btn;
	private View father;
	private String cityId = "";			// 城市id
	private PopupWindow popupWindow;
	private View popupView;			// popupWindow所显示的view
	private MyListView popupListView;
	/**
	 * Backs the sell/lease popup; showpop(1) clears it and adds the two options each time the
	 * popup opens.
	 */
	private List<PopupWindowBean> mPopupWindowBeanList = new ArrayList<PopupWindowBean>();
	private PopupWindowListAdapter mPopupWindowListAdapter;
	/**
	 * Adapter over mPrecinctInfoList, created anew on each showDis call.
	 */
	private PopupWindowListAdapter mPopupWindowPrecinctInfoListAdapter2;
	private List<PrecinctInfo> mPrecinctInfoList = new ArrayList<PrecinctInfo>();

	/**
	 * When the list is non-empty, getDistrict puts a 不限 row at index 0, and the district click
	 * handler treats that row as clearing selectXZQ.
	 */
	private List<District> mDistrictList = new ArrayList<District>();
	
	private Button fy_bt, xzq_bt;
	/**
	 * District ID sent as district_id in every list request. It is "" after row 0 is chosen or
	 * when the user's district is not found.
	 */
	private String selectXZQ="";
	private String selectXZQName = "区域";
	private String selectPQName = "";
	private User mLogin;
	private SharedPreferences sp;
	/**
	 * 0 selects the sell list and adapter, 1 the lease list. It is set from the popup option IDs
	 * "0"/"1" and forwarded to HouseDetailActivity.
	 */
	public int selectFY = 0;
	/**
	 * True only during the synchronous initData call from pull-down refresh, where it makes the
	 * list task get a null parent view.
	 */
	private boolean isPullrefresh = false;
	/**
	 * 1 after initData, then the last page appended by pull-up. It becomes -1 once a pull-up
	 * returns no rows, which makes later pull-ups finish at once until initData resets it.
	 */
	private int currentPage = 1;
	/**
	 * Starts at 2, so showDis first highlights the business tab.
	 */
	private int disChoice = 2;			// 选中的筛选方式 1：区域 2：商圈 3：地铁
	/**
	 * Sub-area ID sent as precinctId; it is reset to "" whenever a district is picked.
	 */
	private String precinctId = "";
	private int selectPQNum = 0;		// 当前选择的片区
	/**
	 * Index into mDistrictList; it is also used to read the district name when the 不限 sub-area is
	 * chosen.
	 */
	private int selectXZQNum = 0;		// 当前选择的区域
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes cityId on every resume. Only getPrecinctInfo reads this field; the list and
		// district requests read the current city directly.
		cityId = StringUtil.getCurrentCity(GRFYActivty.this).getCITY_ID();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, including a return from HouseDetailActivity. getDistrict calls
		// initData again in its onPost, and initData calls cancel on the pending list task before
		// starting a new one with the district filter.
		getDistrict(true);
		initData();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grfy);
		// father is the root view handed to the district, sub-area and non-pull-down list tasks.
		father = findViewById(R.id.father);

		// 返回键
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// The login user is read as JSON from the "login" preference. The same preferences object
		// later stores the new-listing IDs.
		sp = GRFYActivty.this.getSharedPreferences(
				"gxd", 0);
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		
		/******* 恢复背景亮度  ********/
	    WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp); 
        /**********************************/
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.sub_listview);
		mPullRefreshListView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.pull_wait)); // 设置回弹样式
		mPullRefreshListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {

			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

			}
		});
		// Pull-down reloads page 1 through initData. isPullrefresh is set only around that call
		// because initData reads it synchronously when it builds its task. Pull-up loads the next
		// page unless currentPage is -1.
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isPullrefresh = true;
				initData();
				isPullrefresh = false;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// -1 marks that the previous pull-up got an empty page. onRefreshComplete is still
				// called so the pull indicator resets.
				if(currentPage == -1){
					mPullRefreshListView.onRefreshComplete();
				}else{
					// A new task is built on each pull so that it captures currentPage + 1 at that
					// moment.
					initRefreshAsyncTask();
					getHouseListAsyncTaskRefresh.start();
				}
			}
		});
		sub_listview = mPullRefreshListView.getRefreshableView();
		mSellListAdapter = new SellListAdapter(mSellHouseList, GRFYActivty.this);
		mLeaseListAdapter = new LeaseListAdapter(mLeaseHouseList,GRFYActivty.this);
		
		// ListView的OnItemClick事件，显示房源详情
		sub_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The clicked position is one ahead of the data index, so arg2 - 1 picks the row.
				// selectFY chooses which list to read, matching the adapter that initData
				// attached.
				Intent intent = new Intent(GRFYActivty.this,
						HouseDetailActivity.class);
				if (selectFY == 0) {
					intent.putExtra("order_id", mSellHouseList.get(arg2 - 1)
							.getORDER_ID());
				} else {
					intent.putExtra("order_id", mLeaseHouseList.get(arg2 - 1)
							.getORDER_ID());
				}

				intent.putExtra("selectFY", selectFY);
				GRFYActivty.this.startActivityForResult(intent, 1990); // 点击listviewItem返回操作需要标志
			}
		});

		// 出售/出租切换按钮
		@SuppressWarnings("deprecation")
		final Drawable drawable = (Drawable) this.getResources().getDrawable(R.drawable.triangle_up);
		drawable.setBounds(0, 0, 20, 16);// 第一0是距左边距离，第二0是距上边距离，20、16分别是宽高
		fy_bt = (Button) this.findViewById(R.id.fy_bt);
		// Labels fy_bt from selectFY; a fresh instance has selectFY 0.
		if (selectFY == 0) {
			fy_bt.setText("出售");
		} else if (selectFY == 1) {
			fy_bt.setText("出租");
		}
		// Opening either popup switches its button's arrow to triangle_up, and the popup's dismiss
		// listener puts the triangle drawable back.
		fy_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((Button) arg0).setCompoundDrawables(null, null, drawable, null);
				showpop(1);
			}
		});
		
		// 区域切换按钮
		xzq_bt = (Button) findViewById(R.id.xzq_bt);
		// On a fresh instance selectPQName is still "", so the button shows selectXZQName until
		// getDistrict or a popup selection changes it.
		if (!selectPQName.equals("")) {
			xzq_bt.setText(selectPQName);
		} else {
			xzq_bt.setText(selectXZQName);
		}
		
		xzq_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((Button) arg0).setCompoundDrawables(null, null, drawable, null);
				showpop(2);
			}
		});
		
		// Closed-state arrow shown on both buttons until a popup opens.
		@SuppressWarnings("deprecation")
		final Drawable drawable1 = (Drawable) this.getResources().getDrawable(R.drawable.triangle);
		drawable1.setBounds(0, 0, 20, 16);// 第一0是距左边距离，第二0是距上边距离，20、16分别是宽高
		fy_bt.setCompoundDrawables(null, null, drawable1, null);
		fy_bt.setPadding(0, 0, 50, 0);//(左,上,右, 下), 右边需要放置drawable, 所以右边设置较大的值50
		xzq_bt.setCompoundDrawables(null, null, drawable1, null);
		xzq_bt.setPadding(0, 0, 50, 0);//(左,上,右, 下), 右边需要放置drawable, 所以右边设置较大的值50
		
		nodata = (RelativeLayout) findViewById(R.id.nodata);
		// The list stays hidden behind the no-data view until a page-1 load returns at least one
		// row.
		nodata.setVisibility(View.VISIBLE);
		sub_listview.setVisibility(View.GONE);
	}

	/*
	 * 初始化房源数据
	 */
	private void initData(){
		// Every filter or mode change goes through here, so paging restarts however far the user
		// had scrolled.
		currentPage = 1;
		
		// The adapter is swapped to match selectFY before loading, so the list shows the right
		// data set even before the request completes.
		if (selectFY == 0) {
			sub_listview.setAdapter(mSellListAdapter);
		} else {
			sub_listview.setAdapter(mLeaseListAdapter);
		}
		// Calls cancel on both the page-1 task and the pull-up task before starting a new one, so
		// only the newest request is held in these fields.
		if(getHouseListAsyncTask!=null){
			getHouseListAsyncTask.cancel();
		}
		if(getHouseListAsyncTaskRefresh!=null){
			getHouseListAsyncTaskRefresh.cancel();
		}
		// isPullrefresh chooses a null parent view for pull-down refresh and the root view
		// otherwise.
		getHouseListAsyncTask = new AsyncTaskService(GRFYActivty.this,isPullrefresh? null: (ViewGroup)father){
			@Override
			public BaseResultBean  doInBack() {
				BaseResultBean brb = null;
				
				// selectFY is read again inside the task. Both branches send the same filters,
				// page 1 and 20 rows, and differ only in request type and service call.
				if(selectFY == 0){
					SellHouseRequest sellHouseRequest = new SellHouseRequest();
					sellHouseRequest.setCity_id(StringUtil.getCurrentCity(GRFYActivty.this).getCITY_ID());
					sellHouseRequest.setDistrict_id(selectXZQ);
					sellHouseRequest.setCommunity_name("");
					sellHouseRequest.setP(1);
					sellHouseRequest.setPsize(20);
					sellHouseRequest.setUser_id(mLogin.getId());
					sellHouseRequest.setPrecinctId(precinctId);
					sellHouseRequest.setIsreal("0");
					brb = HouseService.getsellhouse(GRFYActivty.this, sellHouseRequest);
				}else{
					LeaseListRequest leaseListRequest = new LeaseListRequest();
					leaseListRequest.setCity_id(StringUtil.getCurrentCity(GRFYActivty.this).getCITY_ID());
					leaseListRequest.setDistrict_id(selectXZQ);
					leaseListRequest.setCommunity_name("");
					leaseListRequest.setP(1);
					leaseListRequest.setPsize(20);
					leaseListRequest.setUser_id(mLogin.getId());
					leaseListRequest.setPrecinctId(precinctId);
					leaseListRequest.setIsreal("0");
					brb = HouseService.getleaseList(GRFYActivty.this, leaseListRequest);
				}
				return brb;
			}

			@Override
			public void onPost(BaseResultBean brb) {
				// Everything below runs in one try block. An exception, such as a non-numeric
				// ORDER_ID in Long.parseLong or a null brb, is ignored, and onRefreshComplete
				// after the block still runs.
				try {
					List<String> tempIdList = new ArrayList<String>();
					List<String> newIdList = new ArrayList<String>();
					SharedPreferences.Editor editor = sp.edit();
					if(selectFY == 0){
						List<SellHouse> tempList = (List<SellHouse>) brb.getData();
						if (tempList != null && tempList.size() > 0) {
							// The list is replaced only when rows came back; an empty or null page
							// leaves the old rows in memory but hides the list.
							mSellHouseList.clear();
							mSellHouseList.addAll(tempList);
							
							// 更新新房源标示
							List<String> idList = gson.fromJson(sp.getString("new_list_sell", ""), new TypeToken<List<String>>(){}.getType());
							// new_id_sell holds the first-row ID from the last time it grew.
							// Example: with oldId 100 and fetched IDs 105, 103, 99, the loop
							// collects 105 and 103, oldId becomes 105, and newIdList becomes [105,
							// 103] followed by the stored IDs. When oldId is 0, only the first
							// row's ID is recorded and nothing is marked new.
							long oldId = sp.getLong("new_id_sell", 0);
							long id = Long.parseLong(mSellHouseList.get(0).getORDER_ID());
							if(oldId == 0){
								oldId = Long.parseLong(mSellHouseList.get(0).getORDER_ID());
							}else if(oldId<id){
								for(SellHouse mSellHouse : mSellHouseList){
									id = Long.parseLong(mSellHouse.getORDER_ID());
									if(oldId<id){
										tempIdList.add(mSellHouse.getORDER_ID());
									}
								}
								oldId = Long.parseLong(mSellHouseList.get(0).getORDER_ID());
							}
							if(tempIdList!=null && tempIdList.size()>0){
								newIdList.addAll(tempIdList);
							}
							if(idList!=null && idList.size()>0){
								newIdList.addAll(idList);
							}
							// Keeps at most 20 IDs, with fresh IDs first, so the oldest stored
							// ones are dropped. Example: 3 new IDs plus 19 stored gives 22,
							// trimmed to the 3 new and the first 17 stored.
							if(newIdList.size()>20){
								newIdList = newIdList.subList(0, 20);
							}
							
							// Stored as a JSON array under the sell key; the lease branch uses its
							// own pair of keys.
							editor.putString("new_list_sell", gson.toJson(newIdList));
							editor.putLong("new_id_sell", oldId);
							editor.commit();
							
							nodata.setVisibility(View.GONE);
							sub_listview.setVisibility(View.VISIBLE);
							mSellListAdapter.notifyDataSetChanged();
						}else{
							//清空new_list
							editor.putString("new_list_sell", null);
							editor.putLong("new_id_sell", 0);
							editor.commit();
							
							sub_listview.setVisibility(View.GONE);
							nodata.setVisibility(View.VISIBLE);
						}
					}else{
						// Same flow as the sell branch, using new_list_lease and new_id_lease.
						List<LeaseHouse> tempList = (List<LeaseHouse>) brb.getData();
						if (tempList != null && tempList.size() > 0) {
							mLeaseHouseList.clear();
							mLeaseHouseList.addAll(tempList);
							
							// 更新新房源标示
							List<String> idList = gson.fromJson(sp.getString("new_list_lease", ""), new TypeToken<List<String>>(){}.getType());
							long oldId = sp.getLong("new_id_lease", 0);
							long id = Long.parseLong(mLeaseHouseList.get(0).getORDER_ID());
							if(oldId == 0){
								oldId = Long.parseLong(mLeaseHouseList.get(0).getORDER_ID());
							}else if(oldId<id){
								for(LeaseHouse mLeaseHouse : mLeaseHouseList){
									id = Long.parseLong(mLeaseHouse.getORDER_ID());
									if(oldId<id){
										tempIdList.add(mLeaseHouse.getORDER_ID());
									}
								}
								oldId = Long.parseLong(mLeaseHouseList.get(0).getORDER_ID());
							}
							if(tempIdList!=null && tempIdList.size()>0){
								newIdList.addAll(tempIdList);
							}
							if(idList!=null && idList.size()>0){
								newIdList.addAll(idList);
							}
							if(newIdList.size()>20){
								newIdList = newIdList.subList(0, 20);
							}
							
							editor.putString("new_list_lease", gson.toJson(newIdList));
							editor.putLong("new_id_lease", oldId);
							editor.commit();
							
							nodata.setVisibility(View.GONE);
							sub_listview.setVisibility(View.VISIBLE);
							mLeaseListAdapter.notifyDataSetChanged();
						}else{
							// 清空new_list
							editor.putString("new_list_lease", null);
							editor.putLong("new_id_lease", 0);
							editor.commit();
							
							sub_listview.setVisibility(View.GONE);
							nodata.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {

				}
				// Ends the pull indicator for both branches, and also after an exception.
				mPullRefreshListView.onRefreshComplete();
			}
		};
		getHouseListAsyncTask.start();
	}
	
	/**
	 * Type 1 builds the sell/lease popup here, and type 2 leaves building to showDis. The shared
	 * middle part then configures whichever popupWindow was just created, and the last switch
	 * fills and shows it.
	 */
	private void showpop(final int type) {
		switch (type) {
		case 1:
			// The option list is cleared here and refilled near the end of this method, after the
			// adapter is attached.
			mPopupWindowBeanList.clear();
			popupView = LayoutInflater.from(GRFYActivty.this).inflate(
					R.layout.popupwindow, null);
			popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, true);
			popupListView = (MyListView) popupView.findViewById(R.id.popup_listView);
			
			// popupListView点击监听
			mPopupWindowListAdapter = new PopupWindowListAdapter(mPopupWindowBeanList,this);
			popupListView.setAdapter(mPopupWindowListAdapter);
			popupListView.setOnItemClickListener(new OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					popupWindow.dismiss();
					fy_bt.setText(mPopupWindowBeanList.get(arg2).getTitle());
					// Popup IDs "0" and "1" become selectFY directly. The list jumps to the top
					// and reloads page 1 for the new mode.
					selectFY = Integer.valueOf(mPopupWindowBeanList.get(arg2).getId());
					sub_listview.setSelection(0);
					initData();
				}
			});
			break;
		case 2:
			showDis();
			break;
		default:
			break;
		}
		popupWindow.setTouchable(true);
		// With a background drawable set, the focusable popup can be dismissed by touching outside
		// it.
		popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
		// Dismissal restores the closed arrow on the button that opened the popup. The whole body
		// is wrapped, so any exception here is dropped.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				try {
					@SuppressWarnings("deprecation")
					Drawable drawable = GRFYActivty.this.getResources().getDrawable(R.drawable.triangle);
					drawable.setBounds(0, 0, 20, 16);// 第一0是距左边距离，第二0是距上边距离，20、16分别是宽高
					switch (type) {
					case 1:
						fy_bt.setCompoundDrawables(null, null, drawable, null);
						break;
					case 2:
						// The district popup reloads on dismiss only when the last tap was on a
						// district (disLevel 1) and the district or business tab is active. A
						// sub-area tap already called initData, so disLevel 2 skips it. disLevel
						// keeps its value between openings, so closing a later popup with no tap
						// repeats the reload.
						xzq_bt.setCompoundDrawables(null, null, drawable, null);
						// 窗口关闭后如果只选择了区域，则刷新数据
						if ((disChoice == 1 || disChoice == 2) && disLevel == 1) {
							// 并且提示当前选择的区域
							if(!xzq_bt.getText().toString().equals("不限")){
								Toast.makeText(GRFYActivty.this, "您当前选择的是:" + xzq_bt.getText().toString(), Toast.LENGTH_SHORT).show();
							}
							initData();
						}
						break;
					default:
						break;
					}
				} catch (Exception e) {}
			}
		});
		// Type 1 adds its two options, highlights selectFY and shows under fy_bt. Type 2 only
		// highlights selectXZQNum in the district adapter that showDis just put into
		// mPopupWindowListAdapter.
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
			mPopupWindowListAdapter.setSelectPos(selectFY);
			popupWindow.showAsDropDown(fy_bt, 0, 5);
			mPopupWindowListAdapter.notifyDataSetChanged();
			break;
		case 2:
			mPopupWindowListAdapter.setSelectPos(selectXZQNum);
			mPopupWindowListAdapter.notifyDataSetChanged();
			popupWindow.showAsDropDown(xzq_bt, 0, 5);
			break;
		default:
			break;
		}
	}

	/**
	 * Views of the district popup, looked up again on each showDis call.
	 */
	private ListView dis_listView, dis_sub_listView;
	private TextView choice_district, choice_business, choice_subway;
	/**
	 * Starts at 0. A district tap sets it to 1 and a sub-area tap sets it to 2; the dismiss
	 * listener in showpop reads it.
	 */
	private int disLevel; // 1：区域 2：片区
	
	/*
	 * 显示区域点击出来的 区域及片区
	 */
	private void showDis() {
		// A new layout and popupWindow are made each time, so the listeners and adapters below are
		// rebuilt on every opening while the lists and selection fields persist.
		popupView = LayoutInflater.from(GRFYActivty.this).inflate(
				R.layout.popupwindow_dis, null);
		dis_listView = (ListView) popupView.findViewById(R.id.dis_listView);
		dis_sub_listView = (ListView) popupView.findViewById(R.id.dis_sub_listView);
		choice_business = (TextView) popupView.findViewById(R.id.choice_business);
		choice_subway = (TextView) popupView.findViewById(R.id.choice_subway);
		choice_district = (TextView) popupView.findViewById(R.id.choice_district);

		// Colours the tab matching disChoice with #D63438 and the others black. Case 0 leaves all
		// three black, and any other value keeps the layout's colours.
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

		// Tab clicks only change disChoice and the colours; both lists stay visible and nothing is
		// fetched. disChoice 1 later stops district taps from loading sub-areas.
		choice_district.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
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
			public void onClick(View arg0) {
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
			public void onClick(View arg0) {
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

		/** dis_listView点击事件 **/
		dis_listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// A district tap clears the sub-area index and list before the new district is
					// applied, so no old sub-area stays highlighted.
					disLevel = 1;
					selectPQNum = 0;
					mPrecinctInfoList.clear();	// 点击区域时候清空片区List
					mPopupWindowPrecinctInfoListAdapter2.notifyDataSetChanged();
					
					selectXZQName = mDistrictList.get(position).getDISTRICT_NAME();
					// 改变中间的按钮
					xzq_bt.setText(position == 0 ? "区域" : mDistrictList.get(position).getDISTRICT_NAME());
					selectXZQNum = position;
					if (position == 0) {
						selectXZQ = "";
					} else {
						selectXZQ = mDistrictList.get(position).getDISTRICT_ID();
					}
					// mPopupWindowListAdapter here is the district adapter that showDis assigns
					// below.
					mPopupWindowListAdapter.setSelectPos(selectXZQNum);
					mPopupWindowListAdapter.notifyDataSetChanged();
					sub_listview.setSelection(0);
					precinctId = "";
					selectPQName = "";
					// Sub-areas are fetched for the new district except on the district tab. On
					// rows other than 0 the popup stays open so a sub-area can be chosen.
					if (disChoice != 1) {
						getPrecinctInfo();
					}
					if (position == 0) {
						popupWindow.dismiss();
					}
				} catch (Exception e) {
				}
			}

		});
		// The district adapter takes over the field shared with the sell/lease popup; the sub-area
		// adapter has its own field.
		mPopupWindowListAdapter = new PopupWindowListAdapter(mDistrictList,GRFYActivty.this);
		dis_listView.setAdapter(mPopupWindowListAdapter);
		mPopupWindowPrecinctInfoListAdapter2 = new PopupWindowListAdapter(mPrecinctInfoList,GRFYActivty.this);
		dis_sub_listView.setAdapter(mPopupWindowPrecinctInfoListAdapter2);
		// The height follows fy_bt's measured height: for example 90 px gives 90*8 + (30 - 3) =
		// 747 px. The width is full.
		popupWindow = new PopupWindow(popupView,LayoutParams.MATCH_PARENT, fy_bt.getHeight() * 8 + (fy_bt.getHeight() / 3 - 3), true);

		/** dis_sub_listView 的点击事件 **/
		dis_sub_listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// A sub-area tap reloads directly through initData and then dismisses;
					// disLevel 2 keeps the dismiss listener from loading again. Choosing the 不限
					// row puts the current district's name on the button.
					disLevel = 2;
					// 改变中间的按钮
					xzq_bt.setText((mPrecinctInfoList.get(position).getName()
							.equals("不限")) ? mDistrictList.get(selectXZQNum)
							.getDISTRICT_NAME() : mPrecinctInfoList.get(position).getName());
					// selectPQName stores the tapped name even for 不限, while position 0 clears
					// precinctId.
					selectPQName = mPrecinctInfoList.get(position).getName();
					selectPQNum = position;
					if (position == 0) {
						precinctId = "";
					} else {
						// Concatenating "" turns the numeric sub-area ID into the request string.
						precinctId = mPrecinctInfoList.get(position)
								.getPrecinctId()
								+ "";
					}
					mPopupWindowPrecinctInfoListAdapter2
							.setSelectPos(selectPQNum);
					mPopupWindowPrecinctInfoListAdapter2.notifyDataSetChanged();
					initData();
					Toast.makeText(GRFYActivty.this, "您当前选择的是:" + xzq_bt.getText().toString(), Toast.LENGTH_SHORT).show();
					popupWindow.dismiss();
				} catch (Exception e) {
				}
			}
		});
		// Highlights the remembered sub-area; getPrecinctInfo then refills the list for selectXZQ
		// and notifies the adapter again.
		mPopupWindowPrecinctInfoListAdapter2.setSelectPos(selectPQNum);
		mPopupWindowPrecinctInfoListAdapter2.notifyDataSetChanged();
		// 获取片区
		getPrecinctInfo();
	}

	/**
	 * 获取片区
	 */
	private void getPrecinctInfo() {
		// Fetches sub-areas for selectXZQ in cityId. The result gets a 不限 row at index 0 only when
		// rows came back; otherwise the list stays empty.
		new AsyncTaskService(GRFYActivty.this,(ViewGroup)father){
			@Override
			public BaseResultBean  doInBack() {
				return LocationService
						.getPrecinctInfo(GRFYActivty.this, selectXZQ, cityId);
			}
			@Override
			public void onPost(BaseResultBean brb) {
				List<PrecinctInfo> tempList = (List<PrecinctInfo>) brb.getData();
				mPrecinctInfoList.clear();
				if (tempList != null && tempList.size() > 0) {
					PrecinctInfo mPrecinctInfo = new PrecinctInfo();
					mPrecinctInfo.setName("不限");
					mPrecinctInfo.setPrecinctId(-95L);
					mPrecinctInfoList.add(mPrecinctInfo);
					mPrecinctInfoList.addAll(tempList);
				}
				// selectPQNum is applied again because the refill changes the rows under the saved
				// index.
				mPopupWindowPrecinctInfoListAdapter2.setSelectPos(selectPQNum);
				mPopupWindowPrecinctInfoListAdapter2.notifyDataSetChanged();
			}
		}.start();
	}

	/**
	 * Pull-up task; initRefreshAsyncTask rebuilds it before each start, and initData cancels it.
	 */
	private AsyncTaskService getHouseListAsyncTaskRefresh;
	private void initRefreshAsyncTask(){
		// Unlike initData, this task is built without the parent view.
		// The next page is read here on the UI thread; currentPage moves to it only when it
		// arrives. Because initData always loads page 1, the first pull-up asks for page 2.
		final int page = currentPage + 1;
		getHouseListAsyncTaskRefresh = new AsyncTaskService(GRFYActivty.this){
			@Override
			public BaseResultBean  doInBack() {
				BaseResultBean brb = null;
				List<CommunityInfo> mFilterCommunityList = gson.fromJson(sp.getString("mFilterCommunityList", ""), new TypeToken<List<CommunityInfo>>(){}.getType());
				StringBuffer community_ids = new StringBuffer("");
				
				if(selectFY == 0){
					SellHouseRequest sellHouseRequest = new SellHouseRequest();
					sellHouseRequest.setCity_id(StringUtil.getCurrentCity(GRFYActivty.this).getCITY_ID());
					sellHouseRequest.setDistrict_id(selectXZQ);
					sellHouseRequest.setPrecinctId(precinctId);
					sellHouseRequest.setCommunity_ids(community_ids.toString());
					sellHouseRequest.setCommunity_name("");
					// page was fixed when the task was built, not when it runs.
					sellHouseRequest.setP(page);
					sellHouseRequest.setPsize(20);
					sellHouseRequest.setIsreal("0");
					sellHouseRequest.setUser_id(mLogin.getId());
					brb = HouseService.getsellhouse(GRFYActivty.this, sellHouseRequest);
				}else{
					LeaseListRequest leaseListRequest = new LeaseListRequest();
					leaseListRequest.setCity_id(StringUtil.getCurrentCity(GRFYActivty.this).getCITY_ID());
					leaseListRequest.setDistrict_id(selectXZQ);
					leaseListRequest.setCommunity_ids(community_ids.toString());
					leaseListRequest.setCommunity_name("");
					leaseListRequest.setPrecinctId(precinctId);
					leaseListRequest.setP(page);
					leaseListRequest.setPsize(20);
					leaseListRequest.setIsreal("0");
					leaseListRequest.setUser_id(mLogin.getId());
					brb = HouseService.getleaseList(GRFYActivty.this, leaseListRequest);
				}
				return brb;
			}
			@Override
			public void onPost(BaseResultBean brb) {
				// An empty or null page sets currentPage to -1 and shows a no-more-data toast.
				// Otherwise the rows are appended and currentPage moves to the page just loaded,
				// for example from 1 to 2 after the first pull-up.
				if(selectFY == 0){
					List<SellHouse> tempList = (List<SellHouse>) brb.getData();
					if (tempList == null || tempList.size() == 0) {
						currentPage = -1;
						Toast.makeText(GRFYActivty.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
						mPullRefreshListView.onRefreshComplete();
						return;
					}
					currentPage = page;
					mSellHouseList.addAll(tempList);
					mSellListAdapter.notifyDataSetChanged();
				}else{
					List<LeaseHouse> tempList = (List<LeaseHouse>) brb.getData();
					if (tempList == null || tempList.size() == 0) {
						currentPage = -1;
						Toast.makeText(GRFYActivty.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
						mPullRefreshListView.onRefreshComplete();
						return;
					}
					currentPage = page;
					mLeaseHouseList.addAll(tempList);
					mLeaseListAdapter.notifyDataSetChanged();
				}
				mPullRefreshListView.onRefreshComplete();
			}
		};
	}
	
	/*
	 * 获取当前city下的所有区域信息
	 */
	private void getDistrict(final boolean refreshDis) {
		// Loads up to 50 districts (page 1) of the current city. refreshDis decides whether the
		// user's district, matched by name against mLogin.getDistrictName(), becomes the
		// selection. Each result ends by clearing the sub-area list and calling initData, so the
		// house list reloads with the resulting filter.
		new AsyncTaskService(GRFYActivty.this,(ViewGroup)father) {
			@Override
			public BaseResultBean doInBack() {
				GetDistrictRequest getDistrictRequest = new GetDistrictRequest();
				getDistrictRequest.setCity_id(StringUtil.getCurrentCity(
						GRFYActivty.this).getCITY_ID());
				getDistrictRequest.setP(1);
				getDistrictRequest.setPsize(50);
				getDistrictRequest.setIs_city(0);
				return LocationService.getdistrict(GRFYActivty.this,
						getDistrictRequest);
			}

			@Override
			public void onPost(BaseResultBean brb) {
				List<District> tempList = (List<District>) brb.getData();

				if (tempList != null && tempList.size() > 0) {
					// Prepends 不限 with ID "-95"; the district click handler clears selectXZQ for
					// row 0 instead of sending this ID.
					District mDistrict = new District();
					mDistrict.setDISTRICT_NAME("不限");
					mDistrict.setDISTRICT_ID("-95");
					mDistrictList.clear();
					mDistrictList.add(mDistrict);
					mDistrictList.addAll(tempList);

					boolean initDisBtn = true;
					mLogin.getDistrictId();
					// 将当前用户所在的区域对用修改文本名称
					if (refreshDis) {
						// The first name match wins: it sets the district ID, name, index and
						// button text, and resets the sub-area. With no match, the filter falls
						// back to "" and the "区域" label.
						for (int i = 0; i < mDistrictList.size(); i++) {
							if (mDistrictList.get(i).getDISTRICT_NAME()
									.equals(mLogin.getDistrictName())) {
								selectXZQNum = i;
								selectPQNum = 0;
								precinctId = "";
								selectXZQ = mDistrictList.get(i)
										.getDISTRICT_ID();
								selectXZQName = mDistrictList.get(i)
										.getDISTRICT_NAME();
								xzq_bt.setText(mDistrictList.get(i)
										.getDISTRICT_NAME());
								initDisBtn = false;
								break;
							}
						}
						if (initDisBtn)// 区域列表中没有用户所在区域时，恢复默认
						{
							selectXZQ = "";
							selectXZQNum = 0;
							selectPQNum = 0;
							selectXZQName = "区域";
							xzq_bt.setText("区域");
						}
					}
				} else {
					// With no districts returned, the list is emptied and the district filter and
					// label are reset.
					mDistrictList.clear();
					selectXZQ = "";
					selectXZQNum = 0;
					selectXZQName = "区域";
					xzq_bt.setText("区域");
				}
				mPrecinctInfoList.clear();
				initData();
			}
		}.start();
	}

	/**
	 * Page-1 task built by initData and kept in a field so that the next initData can cancel it.
	 */
	private AsyncTaskService getHouseListAsyncTask;
	
}
