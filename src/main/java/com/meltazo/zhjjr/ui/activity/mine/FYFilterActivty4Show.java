/*
 * Shows the logged-in user's list of filtered communities for the current city, and lets the user
 * open one, delete one, or go to a search screen to add one. onCreate reads the stored user from
 * the "gxd" preferences and wires the views, the adapter and the delete dialog. onStart calls
 * initData each time the screen becomes visible, so the list reloads after returning from search
 * or detail. initData fetches the list in the background, replaces mCommunityList in onPost,
 * refreshes the adapter and caches the list as JSON in the same preferences. mCommunityList is
 * shared by the adapter, the item-click handler and the delete callback.
 */
package com.meltazo.zhjjr.ui.activity.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.CommunityInfo;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.postmanager.CommunityFilterRequest;
import com.meltazo.zhjjr.bean.request.postmanager.DeleteCommunityFilter;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.activity.common.SearchActivity;
import com.meltazo.zhjjr.ui.activity.gather.GatherCommunityActivity4Show;
import com.meltazo.zhjjr.ui.adapter.CommunityInfoListAdapter;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class FYFilterActivty4Show extends BaseActivity {

	private View fy_filter_layout;
	private ImageView return_btn;
	private ListView sub_listview;
	private CommunityInfoListAdapter mCommunityAdapter;
	/**
	 * Mutated only in place with clear/addAll and never reassigned, so the adapter keeps the same
	 * reference; each change must be followed by notifyDataSetChanged.
	 */
	private List<CommunityInfo> mCommunityList = new ArrayList<CommunityInfo>();

	private SharedPreferences sp;
	private Gson gson = new Gson();
	private ImageView add_community;
	private User mLogin;

	private int currentPage = 1;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Reloading here rather than in onCreate makes the list refresh on every return to this
	 * screen; onActivityResult only calls super, so a community added through SearchActivity
	 * appears through this reload.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		initData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fy_filter_4show);
		fy_filter_layout = (RelativeLayout) findViewById(R.id.fy_filter_layout);
		sp = getSharedPreferences("gxd", MODE_PRIVATE);
		// Background requests later call mLogin.getId(), so this screen expects a login JSON to
		// have been stored under "login" before it opens.
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		sub_listview = (ListView) findViewById(R.id.sub_listview);
		sub_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only positions inside mCommunityList open the detail screen; any other position
				// is ignored.
				if (position < mCommunityList.size()) {
					Intent intent = new Intent(FYFilterActivty4Show.this, GatherCommunityActivity4Show.class);
					// Each extra is sent as a String; appending a null field through StringBuilder
					// produces the text "null".
					intent.putExtra("communityId", new StringBuilder().append(mCommunityList.get(position).getCommunityId()).toString());
					intent.putExtra("communityName", new StringBuilder().append(mCommunityList.get(position).getCommunityname()).toString());
					Double.valueOf(mCommunityList.get(position).getLatitude());
					Double.valueOf(mCommunityList.get(position).getLongitude());
					intent.putExtra("lat", new StringBuilder().append(mCommunityList.get(position).getLatitude()).toString());
					intent.putExtra("lng", new StringBuilder().append(mCommunityList.get(position).getLongitude()).toString());
					startActivity(intent);
				}
			}
		});

		mCommunityAdapter = new CommunityInfoListAdapter(this, mCommunityList);
		mCommunityAdapter.setmDelListener(new CommunityInfoListAdapter.DelListener() {
			@Override
			public void onDel(final int pos) {
				AlertDialog.Builder builder = new AlertDialog.Builder(FYFilterActivty4Show.this, 5);
				builder.setMessage("确定要删除" + mCommunityList.get(pos).getCommunityname() + "吗？");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						new AsyncTaskService(FYFilterActivty4Show.this, (ViewGroup) fy_filter_layout) {
							@Override
							public BaseResultBean doInBack() {
								DeleteCommunityFilter deleteCommunityFilter = new DeleteCommunityFilter();
								deleteCommunityFilter.setUSER_ID(mLogin.getId());
								deleteCommunityFilter.setCOMMUNITY_ID(new StringBuilder().append(mCommunityList.get(pos).getCommunityId()).toString());
								return PostManager.deleteCommunityFilter(FYFilterActivty4Show.this, deleteCommunityFilter);
							}

							@Override
							public void onPost(BaseResultBean brb) {
								// Only result 1 reloads the list; any other result leaves the list
								// as it is and shows no message.
								if (brb.getResult() == 1) {
									initData();
								}
							}
						}.start();
					}
				});
				// A null listener means Cancel only dismisses the dialog.
				builder.setNegativeButton("取消", null);
				builder.show();
			}
		});
		sub_listview.setAdapter(mCommunityAdapter);

		add_community = (ImageView) findViewById(R.id.add_community);
		add_community.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FYFilterActivty4Show.this, SearchActivity.class);
				intent.putExtra("type", "filter");
				// The result code is not handled; the list is refreshed by onStart when this
				// screen comes back.
				startActivityForResult(intent, 1990);
			}
		});
	}

	private void initData() {
		mCommunityList.clear();
		currentPage = 1;
		// The list stays hidden until a non-empty response arrives. An empty result leaves it
		// hidden and caches an empty list; a null result writes nothing to the cache.
		sub_listview.setVisibility(View.GONE);
		new AsyncTaskService(FYFilterActivty4Show.this, (ViewGroup) fy_filter_layout) {
			@Override
			public BaseResultBean doInBack() {
				// Always asks for page 1 with up to 50 entries for the current city, so entries
				// beyond the first 50 are not shown.
				CommunityFilterRequest communityFilterRequest = new CommunityFilterRequest();
				communityFilterRequest.setUSER_ID(mLogin.getId());
				communityFilterRequest.setP(1);
				communityFilterRequest.setPsize(50);
				communityFilterRequest.setCity_id(StringUtil.getCurrentCity(FYFilterActivty4Show.this).getCITY_ID());
				communityFilterRequest.setIsAutoMake("1");
				return PostManager.getCommunityFilter(FYFilterActivty4Show.this, communityFilterRequest);
			}

			@Override
			public void onPost(BaseResultBean brb) {
				// The response data is assumed to be a List<CommunityInfo>; the cast is unchecked.
				@SuppressWarnings("unchecked")
				List<CommunityInfo> tempList = (List<CommunityInfo>) brb.getData();
				// Cleared again here so that when two loads overlap (for example onStart and a
				// delete), each response replaces the list instead of appending, and the last
				// response wins.
				mCommunityList.clear();
				if (tempList != null) {
					mCommunityList.addAll(tempList);
					mCommunityAdapter.notifyDataSetChanged();
					if (mCommunityList.size() > 0) {
						sub_listview.setVisibility(View.VISIBLE);
					} else {
						sub_listview.setVisibility(View.GONE);
					}
					// The cached list is written under "mFilterCommunityList", and "new_list_sell"
					// and "new_id_sell" are reset to null and 0 together with it; commit writes
					// synchronously.
					SharedPreferences.Editor mEditor = sp.edit();
					mEditor.putString("mFilterCommunityList", gson.toJson(mCommunityList));
					mEditor.putString("new_list_sell", null);
					mEditor.putLong("new_id_sell", 0L);
					mEditor.commit();
				}
			}
		}.start();
	}
}
