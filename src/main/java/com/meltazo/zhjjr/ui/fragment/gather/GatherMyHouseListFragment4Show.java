/*
 * Shows one community's gathered houses filtered by house status, and lets the user delete a house
 * after confirming, open its info screen, or add a new one. onCreateView reads the community and
 * the login user and sets up the list. onResume calls initHouseList, which empties houseList and
 * refills it from a background query keyed on selectFY. showpop changes selectFY and reloads, and
 * a confirmed delete reloads when it succeeds. selectFY holds the status value sent to the server,
 * which is one more than the chosen option's id.
 */
package com.meltazo.zhjjr.ui.fragment.gather;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.PopupWindowBean;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.buildingGather.GpHouse;
import com.meltazo.zhjjr.bean.request.buildingGather.GpHouseRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.GatherService;
import com.meltazo.zhjjr.ui.activity.gather.GatherCommunityActivity4Show;
import com.meltazo.zhjjr.ui.activity.gather.GatherHouseInfoActivity;
import com.meltazo.zhjjr.ui.activity.gather.GatherHouseInfoEditActivity;
import com.meltazo.zhjjr.ui.adapter.HouseListAdapter;
import com.meltazo.zhjjr.ui.adapter.PopupWindowListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GatherMyHouseListFragment4Show extends Fragment implements
		ViewPager.OnPageChangeListener {
	private Button house_add;
	private SharedPreferences sp;
	private String mCommunityId;
	private String mCommunityNAME;
	private ListView house_listview;
	private View view;
	/**
	 * Shared with the adapter and changed in place: initHouseList clears and refills it, and the
	 * delete and click handlers index into it by row position.
	 */
	private List<GpHouse> houseList = new ArrayList<GpHouse>();
	
	private HouseListAdapter mHouseInfoListAdapter;
	private Button fy_bt;
	private String cityId = "";
	/**
	 * Sent as houseStatus in the query; the popup's options map ids 0, 1 and 3 to status 1, 2 and
	 * 4.
	 */
	public int selectFY = 0;
	private User mLogin;
	private View popupView;
	private PopupWindow popupWindow;
	private ListView popupListView;
	private PopupWindowListAdapter mPopupWindowListAdapter;
	private List<PopupWindowBean> mPopupWindowBeanList = new ArrayList<PopupWindowBean>();
	private ImageView return_btn;
	private RelativeLayout gather_house_list_layout;
	private Gson gson = new Gson();
	/**
	 * The "params" extra for the editor, holding only "communityId".
	 */
	HashMap<String, Object> params = new HashMap<String, Object>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.my_house_list, null);
		mCommunityId = ((GatherCommunityActivity4Show) getActivity()).communityId;
		mCommunityNAME = ((GatherCommunityActivity4Show) getActivity()).communityName;
		sp = getActivity().getSharedPreferences("gxd", Context.MODE_PRIVATE);

		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		params.put("communityId", mCommunityId);

		// Status 1 corresponds to the popup's first option, id "0".
		selectFY = 1;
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

		final Drawable drawable = getResources().getDrawable(
				R.drawable.triangle_up);

		drawable.setBounds(0, 0, 20, 16);
		fy_bt = (Button) view.findViewById(R.id.fy_bt);
		fy_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((Button) v).setCompoundDrawables(null, null, drawable, null);
				showpop();
			}
		});

		final Drawable image = getResources().getDrawable(R.drawable.triangle);

		image.setBounds(0, 0, 20, 16);
		fy_bt.setCompoundDrawables(null, null, image, null);
		fy_bt.setPadding(0, 0, 50, 0);

		// The adapter and handlers are set here, but the first load waits for onResume.
		declareListView();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume covers the first display and also refreshes the list after
		// returning from the edit or info screen.
		initHouseList();
	}

	private void declareListView(){
		house_listview = (ListView) view.findViewById(R.id.house_listview);
		mHouseInfoListAdapter = new HouseListAdapter(getActivity(), houseList);
		house_listview.setAdapter(mHouseInfoListAdapter);
		// The adapter reports a row position. The dialog's house name and the house to update are
		// both read from houseList at that position, the latter only when the task runs.
		mHouseInfoListAdapter.setDelListener(new HouseListAdapter.HouseDelListener() {
			@Override
			public void onDel(final int pos) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),5);
				builder.setMessage("确定要删除" + houseList.get(pos).getHouseName() + "吗？");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new AsyncTaskService(getActivity(),gather_house_list_layout) {
							@Override
							public BaseResultBean doInBack() {
								// deletion is a merge with status "0"
								GpHouse gpHouse = houseList.get(pos);
								gpHouse.setStatus("0");
								return GatherService.getMergeIntoHouse(getActivity(),gpHouse);
							}

							@Override
							public void onPost(BaseResultBean brb) {
								// Reloads only when the result is 1; for any other result the list
								// stays as it was.
								if (brb.getResult() == 1){
									initHouseList();
								}
							}
						}.start();
					}
				});
				// Cancel has no listener, so the dialog just closes.
				builder.setNegativeButton("取消", null);
				builder.show();
			}
		});
		// houseList rows map one-to-one to list positions here, with no header row to skip.
		house_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// initHouseList empties houseList while a reload runs, so a pending click can
				// arrive while the list is empty; this guard keeps such clicks from indexing past
				// the end.
				if (position < houseList.size()){
					Intent intent = new Intent(getActivity(), GatherHouseInfoActivity.class);
					intent.putExtra("house_state", houseList.get(position).getHouseStatus());
					intent.putExtra("user_id", houseList.get(position).getUserId());
					intent.putExtra("houseId", houseList.get(position).getHouseId());
					intent.putExtra("mCommunityId", houseList.get(position).getCommunityId());
					// A building id of "0" is sent as an empty string; any other value, null
					// included, passes through unchanged.
					if (houseList.get(position).getBuildingId() != null && "0".equals(houseList.get(position).getBuildingId())){
						intent.putExtra("buildingId", "");
					}else {
						intent.putExtra("buildingId", houseList.get(position).getBuildingId());
					}

					startActivity(intent);
				}
			}
		});
	}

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
	 * Builds a new popup with three status options each time the filter button is tapped; its
	 * dismiss listener restores the down arrow.
	 */
	private void showpop() {
		popupView = LayoutInflater.from(getActivity()).inflate(
				R.layout.popupwindow, null);
		popupListView = (ListView) popupView.findViewById(R.id.popup_listView);
		popupListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				popupWindow.dismiss();
				fy_bt.setText(mPopupWindowBeanList.get(position).getTitle());
				// house status is the option id shifted by one
				selectFY = Integer.valueOf(mPopupWindowBeanList.get(position).getId()) + 1;
				initHouseList();
			}
		});
		mPopupWindowBeanList.clear();

		popupWindow = new PopupWindow(popupView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		mPopupWindowListAdapter = new PopupWindowListAdapter(
				mPopupWindowBeanList, getActivity());

		popupListView.setAdapter(mPopupWindowListAdapter);
		popupWindow.setTouchable(true);

		popupWindow.setBackgroundDrawable(this.getResources().getDrawable(
				android.R.color.transparent));

		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				final Drawable drawable = getResources().getDrawable(
						R.drawable.triangle);

				drawable.setBounds(0, 0, 20, 16);

				fy_bt.setCompoundDrawables(null, null, drawable, null);

			}
		});
		PopupWindowBean mPopupWindowBean = new PopupWindowBean();
		mPopupWindowBean.setTitle("出售");
		mPopupWindowBean.setId("0");
		PopupWindowBean mPopupWindowBean1 = new PopupWindowBean();
		mPopupWindowBean1.setTitle("出租");
		mPopupWindowBean1.setId("1");
		PopupWindowBean mPopupWindowBean4 = new PopupWindowBean();
		mPopupWindowBean4.setTitle("成交");
		// The ids skip "2", so status 3 cannot be chosen from this popup.
		mPopupWindowBean4.setId("3");
		mPopupWindowBeanList.add(mPopupWindowBean);
		mPopupWindowBeanList.add(mPopupWindowBean1);

		mPopupWindowBeanList.add(mPopupWindowBean4);
		// Finds the highlighted row by undoing the shift: selectFY 4 gives "3", which matches
		// index 2. If no id matches, row 0 stays highlighted.
		int selectPos = 0;
		for (int i = 0; i < mPopupWindowBeanList.size(); i++) {
			if (String.valueOf(selectFY - 1).equals(mPopupWindowBeanList.get(i).getId())) {
				selectPos = i;
			}
		}
		mPopupWindowListAdapter.setSelectPos(selectPos);
		popupWindow.showAsDropDown(fy_bt, 0, 5);
		mPopupWindowListAdapter.notifyDataSetChanged();
	}

	private void initHouseList() {
		// Clearing and notifying before the query empties the screen at once while the new result
		// loads.
		houseList.clear();
		mHouseInfoListAdapter.notifyDataSetChanged();
		new AsyncTaskService(getActivity(),(ViewGroup) view) {
			@Override
			public void onPost(BaseResultBean brb) {
				List<GpHouse> tempList = (List<GpHouse>) brb.getData();
				// A null or empty result leaves the list as cleared at the start, so a status with
				// no houses shows an empty list. Loads are started from resume, the popup and
				// delete without cancelling each other, so clearing again here keeps an
				// overlapping load's rows from being added twice.
				if (tempList != null && tempList.size() > 0){
					houseList.clear();
					houseList.addAll(tempList);
				}

				mHouseInfoListAdapter.notifyDataSetChanged();
			}

			@Override
			public BaseResultBean doInBack() {
				GpHouseRequest gpHouseRequest = new GpHouseRequest();
				gpHouseRequest.setCommunityId(mCommunityId);
				gpHouseRequest.setHouseStatus(selectFY + "");
				gpHouseRequest.setUser_id(mLogin.getId());
				gpHouseRequest.setP(1);
				// Fetches page 1 of at most 200 houses; later pages are never requested.
				gpHouseRequest.setPsize(200);
				return GatherService.getGpHouse(getActivity(),gpHouseRequest);
			}
		}.start();
	}

}
