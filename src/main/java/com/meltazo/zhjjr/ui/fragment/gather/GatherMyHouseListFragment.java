/*
 * Lists one community's houses for sale or for lease, with a drop-down under the filter button
 * that switches between the two, pull-down reload, and a button that opens the house editor for
 * that community. onCreateView reads the community and the logged-in user, wires the views and
 * calls initData. initData picks the adapter for selectFY and fills mSellHouseList or
 * mLeaseHouseList from a background query. showpop builds the drop-down; its choice sets selectFY
 * and calls initData again. The views must exist before initData runs, since it touches
 * sub_listview and the pull-to-refresh view.
 */
package com.meltazo.zhjjr.ui.fragment.gather;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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
import com.meltazo.zhjjr.ui.activity.gather.GatherCommunityActivity;
import com.meltazo.zhjjr.ui.activity.gather.GatherHouseInfoEditActivity;
import com.meltazo.zhjjr.ui.activity.housesource.HouseDetailActivity;
import com.meltazo.zhjjr.ui.adapter.LeaseListAdapter;
import com.meltazo.zhjjr.ui.adapter.PopupWindowListAdapter;
import com.meltazo.zhjjr.ui.adapter.SellListAdapter;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the sell or lease list of one community, chosen by selectFY (0 sell, 1 lease), inside
 * GatherCommunityActivity.
 */
public class GatherMyHouseListFragment extends Fragment implements
		ViewPager.OnPageChangeListener {
	private Button house_add;
	/**
	 * Preferences file holding the logged-in user as JSON under "login"; it is read once per view
	 * creation.
	 */
	private SharedPreferences sp;
	private Gson gson = new Gson();
	/**
	 * Id and name are copied from the host activity in onCreateView; only the id is used, in
	 * params and in both requests.
	 */
	private String mCommunityId;
	private String mCommunityNAME;
	private PullToRefreshListView mPullRefreshListView;
	private ListView sub_listview;
	private View view;

	/**
	 * Both lists stay bound to their adapters for the fragment's life, and initData clears and
	 * refills them in place. The adapters therefore show new rows after notifyDataSetChanged
	 * without being rebuilt.
	 */
	private List<SellHouse> mSellHouseList = new ArrayList<SellHouse>();
	private List<LeaseHouse> mLeaseHouseList = new ArrayList<LeaseHouse>();

	private SellListAdapter mSellListAdapter;
	private LeaseListAdapter mLeaseListAdapter;
	private Button fy_bt;
	private String cityId = "";
	/**
	 * Besides choosing the list, this value is the popup's highlighted row, because each option's
	 * id equals its position.
	 */
	public int selectFY = 0;

	private User mLogin;
	/**
	 * The running query, kept so that initData can cancel it before starting another.
	 */
	private AsyncTaskService getHouseListAsyncTask;
	private View popupView;
	private PopupWindow popupWindow;
	private ListView popupListView;
	private PopupWindowListAdapter mPopupWindowListAdapter;
	private List<PopupWindowBean> mPopupWindowBeanList = new ArrayList<PopupWindowBean>();
	private ImageView return_btn;

	private View father;
	private List<District> mDistrictList = new ArrayList<District>();
	private List<DataSource> mDataSources = new ArrayList<DataSource>();
	/**
	 * Passed whole to GatherHouseInfoEditActivity as the "params" extra, which works because
	 * HashMap is Serializable; it holds only "communityId".
	 */
	HashMap<String, Object> params = new HashMap<String, Object>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.my_house_list, null);
		// The host activity must be GatherCommunityActivity, or these casts throw
		// ClassCastException.
		mCommunityId = ((GatherCommunityActivity) getActivity()).communityId;
		mCommunityNAME = ((GatherCommunityActivity) getActivity()).communityName;
		sp = getActivity().getSharedPreferences("gxd", Context.MODE_PRIVATE);
		// Gson turns the JSON stored at login into a User, whose id is sent as user_id in every
		// query.
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		params.put("communityId", mCommunityId);

		father = view.findViewById(R.id.father);
		// Reset on each view creation, so a recreated view starts on the sale list whatever was
		// picked before.
		selectFY = 0;
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.sub_listview);
		mPullRefreshListView.getLoadingLayoutProxy().setLoadingDrawable(
				getResources().getDrawable(R.drawable.pull_wait));
		mPullRefreshListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView listView, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});


		house_add = (Button) view.findViewById(R.id.house_add);

		house_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						GatherHouseInfoEditActivity.class);
				intent.putExtra("params", params);
				startActivity(intent);
			}
		});

		// Pulling down reloads page one; pulling up only ends the refresh animation, since only
		// page one is ever fetched.
		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						initData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mPullRefreshListView.onRefreshComplete();
					}
				});
		sub_listview = mPullRefreshListView.getRefreshableView();
		// Each adapter is created once here; initData only swaps which one the list shows.
		mSellListAdapter = new SellListAdapter(mSellHouseList, getActivity(), true);
		mLeaseListAdapter = new LeaseListAdapter(mLeaseHouseList, getActivity(), true);

		sub_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
									final View itemView, int position, long id) {
				// The order id and the list type travel together, since an order id alone does not
				// say which of the two lists it came from.
				Intent intent = new Intent(getActivity(), HouseDetailActivity.class);
				// the pull-to-refresh header occupies position 0
				if (selectFY == 0) {
					intent.putExtra("order_id",
							mSellHouseList.get(position - 1).getORDER_ID());
				} else {
					intent.putExtra("order_id",
							mLeaseHouseList.get(position - 1).getORDER_ID());
				}
				intent.putExtra("selectFY", selectFY);

				startActivityForResult(intent, 1990);
			}

		});

		// setCompoundDrawables draws a drawable at its own bounds, so each arrow gets explicit
		// 20x16 bounds; without them it would have zero size and not appear.
		final Drawable drawable = getResources().getDrawable(
				R.drawable.triangle_up);

		drawable.setBounds(0, 0, 20, 16);
		fy_bt = (Button) view.findViewById(R.id.fy_bt);
		fy_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((Button) v).setCompoundDrawables(null, null, drawable, null);
				showpop(1);
			}
		});

		final Drawable image = getResources().getDrawable(R.drawable.triangle);

		image.setBounds(0, 0, 20, 16);
		fy_bt.setCompoundDrawables(null, null, image, null);
		fy_bt.setPadding(0, 0, 50, 0);

		// The list starts hidden; initData shows it with the first result.
		sub_listview.setVisibility(View.GONE);
		// The first load starts as soon as the view exists.
		initData();

		return view;
	}

	/**
	 * The ViewPager callbacks are empty, so page changes in the pager have no effect on this
	 * fragment.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	/**
	 * 本小区的出售（selectFY 0）或出租（1）房源，同 SearchResultActivity 按一个小区查询第一页：
	 * 停下上一次的查询，清空两表，换上对应的适配器，结果回来后显示列表
	 */
	private void initData() {
		// Cancelling first means a reload started before the last one ended, such as a pull-down
		// right after switching type, does not leave two queries running.
		if (getHouseListAsyncTask != null) {
			getHouseListAsyncTask.cancel();
		}
		mSellHouseList.clear();
		mLeaseHouseList.clear();
		// The adapter is chosen before the query, so the list switches to the emptied rows of the
		// new type at once.
		sub_listview.setAdapter(selectFY == 0 ? mSellListAdapter : mLeaseListAdapter);
		getHouseListAsyncTask = new AsyncTaskService(getActivity(), (ViewGroup) father) {
			@Override
			public BaseResultBean doInBack() {
				// The city is read at query time, so the next query uses a city changed since the
				// view was made.
				cityId = StringUtil.getCurrentCity(getActivity()).getCITY_ID();
				if (selectFY == 0) {
					SellHouseRequest sellHouseRequest = new SellHouseRequest();
					sellHouseRequest.setCity_id(cityId);
					sellHouseRequest.setCommunity_ids(mCommunityId);
					// Always page 1, with at most 50 sale rows here or 100 lease rows below;
					// nothing requests later pages.
					sellHouseRequest.setP(1);
					sellHouseRequest.setPsize(50);
					sellHouseRequest.setUser_id(mLogin.getId());
					return HouseService.getsellhouse(getActivity(), sellHouseRequest);
				}
				LeaseListRequest leaseListRequest = new LeaseListRequest();
				leaseListRequest.setCity_id(cityId);
				leaseListRequest.setCommunity_ids(mCommunityId);
				leaseListRequest.setP(1);
				leaseListRequest.setPsize(100);
				leaseListRequest.setUser_id(mLogin.getId());
				return HouseService.getleaseList(getActivity(), leaseListRequest);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onPost(BaseResultBean brb) {
				// The refresh spinner ends whether or not data came back; null data leaves both
				// lists empty.
				mPullRefreshListView.onRefreshComplete();
				// The list is chosen by selectFY when the result arrives. The cast is unchecked,
				// so HouseService must return a List of the bean matching the chosen type.
				if (brb.getData() != null && selectFY == 0) {
					mSellHouseList.addAll((List<SellHouse>) brb.getData());
				} else if (brb.getData() != null) {
					mLeaseHouseList.addAll((List<LeaseHouse>) brb.getData());
				}
				// Both adapters are notified, so whichever one is attached redraws without
				// checking selectFY again.
				mSellListAdapter.notifyDataSetChanged();
				mLeaseListAdapter.notifyDataSetChanged();
				sub_listview.setVisibility(View.VISIBLE);
			}
		};
		getHouseListAsyncTask.start();
	}

	/**
	 * Builds and shows the filter drop-down under fy_bt, creating a new popup, list view and
	 * adapter on every call. type 1 is the sale/lease choice.
	 */
	private void showpop(final int type) {
		popupView = LayoutInflater.from(getActivity()).inflate(
				R.layout.popupwindow, null);
		popupListView = (ListView) popupView.findViewById(R.id.popup_listView);
		popupListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				popupWindow.dismiss();
				// The button takes the chosen title and selectFY takes the option id, so "0" gives
				// 0 (sale) and "1" gives 1 (lease).
				switch (type) {
				case 1:
					fy_bt.setText(mPopupWindowBeanList.get(position).getTitle());
					selectFY = Integer.valueOf(mPopupWindowBeanList.get(position).getId());
					break;
				default:
					break;
				}
				// Scrolls back to the top before reloading, so the new list starts at its first
				// row.
				sub_listview.setSelection(0);
				initData();
			}
		});
		// Cleared before the options are added further down, so opening the popup again never
		// duplicates them.
		mPopupWindowBeanList.clear();
		switch (type) {
		case 1:
			popupWindow = new PopupWindow(popupView,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, true);
			mPopupWindowListAdapter = new PopupWindowListAdapter(
					mPopupWindowBeanList, getActivity());
			break;

		default:
			break;
		}
		popupListView.setAdapter(mPopupWindowListAdapter);
		// The popup was created focusable. On older Android versions such a popup closes on an
		// outside touch only when it has a background, hence the transparent one.
		popupWindow.setTouchable(true);

		popupWindow.setBackgroundDrawable(this.getResources().getDrawable(
				android.R.color.transparent));

		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				final Drawable drawable = getResources().getDrawable(
						R.drawable.triangle);

				drawable.setBounds(0, 0, 20, 16);
				switch (type) {
				case 1:
					fy_bt.setCompoundDrawables(null, null, drawable, null);
					break;

				default:
					break;
				}
			}
		});

		switch (type) {
		case 1:
			PopupWindowBean mPopupWindowBean = new PopupWindowBean();
			mPopupWindowBean.setTitle("出售");
			mPopupWindowBean.setId("0");
			PopupWindowBean mPopupWindowBean1 = new PopupWindowBean();
			mPopupWindowBean1.setTitle("出租");
			mPopupWindowBean1.setId("1");
			mPopupWindowBeanList.add(mPopupWindowBean);
			mPopupWindowBeanList.add(mPopupWindowBean1);
			// Option ids equal their positions, so selectFY serves directly as the highlighted
			// row; for example, selectFY 1 highlights "出租" at index 1.
			mPopupWindowListAdapter.setSelectPos(selectFY);
			// Shown 5 px below the button. The adapter is notified afterwards so the options added
			// above get drawn.
			popupWindow.showAsDropDown(fy_bt, 0, 5);
			mPopupWindowListAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}
}
