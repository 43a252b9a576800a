/*
 * Shows the user's filter communities for the current city and lets them open, delete or add one.
 * Each onStart calls initData, which clears and hides the list and then fetches page 1, with at
 * most 50 entries, through PostManager.getCommunityFilter. Its onPost refills mCommunityList,
 * which the adapter was built with, hides the add button once 20 or more entries come back, and
 * caches the list in preferences. An item tap opens GatherCommunityActivity with that community's
 * id and name. The adapter's delete callback asks for confirmation, calls deleteCommunityFilter,
 * and reloads the list when the result is 1.
 */
package com.meltazo.zhjjr.ui.activity.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import com.meltazo.zhjjr.ui.activity.gather.GatherCommunityActivity;
import com.meltazo.zhjjr.ui.adapter.CommunityInfoListAdapter;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class FYFilterActivty extends BaseActivity {

	/**
	 * Given to the adapter at construction and only changed in place with clear and addAll, never
	 * reassigned, followed by notifyDataSetChanged.
	 */
	private List<CommunityInfo> mCommunityList = new ArrayList<CommunityInfo>();
	private CommunityInfoListAdapter mCommunityAdapter;
	private User mLogin;
	private SharedPreferences sp;
	private Gson gson = new Gson();
	private int currentPage = 1;
	private ImageView return_btn;
	private ListView sub_listview;
	private ImageView add_community;
	private View fy_filter_layout;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Loading in onStart rather than onCreate reloads the list each time the screen becomes
		// visible again, for example after coming back from GatherCommunityActivity or
		// SearchActivity.
		initData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fy_filter);
		fy_filter_layout = (RelativeLayout) findViewById(R.id.fy_filter_layout);
		sp = getSharedPreferences("gxd", Context.MODE_PRIVATE);
		// Read once; both the list request and the delete request take the user id from it.
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		sub_listview = (ListView) findViewById(R.id.sub_listview);
		sub_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Positions at or beyond the list size are ignored, so nothing is read
						// past the end of the list.
						if (position < mCommunityList.size()) {
							Intent intent = new Intent(FYFilterActivty.this,
									GatherCommunityActivity.class);
							intent.putExtra("communityId", "" + mCommunityList
									.get(position).getCommunityId());
							intent.putExtra("communityName", "" + mCommunityList
									.get(position).getCommunityname());
							startActivity(intent);
						}
					}
				});
		mCommunityAdapter = new CommunityInfoListAdapter(this, mCommunityList);
		mCommunityAdapter
				.setmDelListener(new CommunityInfoListAdapter.DelListener() {
					@Override
					public void onDel(final int pos) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								FYFilterActivty.this, 5);
						builder.setMessage("确定要删除"
								+ mCommunityList.get(pos).getCommunityname()
								+ "吗？");
						builder.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										new AsyncTaskService(
												FYFilterActivty.this,
												(ViewGroup) fy_filter_layout) {
											@Override
											public BaseResultBean doInBack() {
												DeleteCommunityFilter deleteCommunityFilter = new DeleteCommunityFilter();
												deleteCommunityFilter
														.setUSER_ID(mLogin
																.getId());
												// The community id is turned into a string by
												// appending an empty string.
												deleteCommunityFilter
														.setCOMMUNITY_ID(mCommunityList
																.get(pos)
																.getCommunityId()
																+ "");
												return PostManager
														.deleteCommunityFilter(
																FYFilterActivty.this,
																deleteCommunityFilter);
											}

											@Override
											public void onPost(
													BaseResultBean brb) {
												// A successful delete reloads the whole list from
												// the server instead of removing the row locally.
												if (brb.getResult() == 1) {
													initData();
												}
											}
										}.start();
									}
								});
						builder.setNegativeButton("取消", null);
						builder.show();
					}
				});
		sub_listview.setAdapter(mCommunityAdapter);
		add_community = (ImageView) findViewById(R.id.add_community);
		add_community.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FYFilterActivty.this,
						SearchActivity.class);
				intent.putExtra("type", "filter");
				// onActivityResult only calls super, so the returned result is not read here. Any
				// refresh comes from onStart running again.
				startActivityForResult(intent, 1990);
			}
		});
	}

	private void initData() {
		mCommunityList.clear();
		currentPage = 1;
		// Hiding the list here keeps old rows out of view while the request runs, because the
		// adapter is not notified of the clear.
		sub_listview.setVisibility(View.GONE);
		new AsyncTaskService(FYFilterActivty.this,
				(ViewGroup) fy_filter_layout) {
			@Override
			public BaseResultBean doInBack() {
				CommunityFilterRequest communityFilterRequest = new CommunityFilterRequest();
				communityFilterRequest.setUSER_ID(mLogin.getId());
				communityFilterRequest.setP(1);
				// The page size of 50 is above the limit of 20 that hides the add button, so a
				// full page of filters is never cut off at 20.
				communityFilterRequest.setPsize(50);
				communityFilterRequest
						.setCity_id(StringUtil
								.getCurrentCity(FYFilterActivty.this)
								.getCITY_ID());
				communityFilterRequest.setIsAutoMake("1");
				return PostManager.getCommunityFilter(FYFilterActivty.this,
						communityFilterRequest);
			}

			@Override
			public void onPost(BaseResultBean brb) {
				// The payload is cast straight to a list of CommunityInfo; brb itself is
				// dereferenced with no null check.
				List<CommunityInfo> tempList = (List<CommunityInfo>) brb
						.getData();
				mCommunityList.clear();
				// On a null result the list stays cleared and hidden, and add_community
				// visibility and the cached preferences keep their previous values. An empty
				// result is applied and cached like any other.
				if (tempList != null) {
					mCommunityList.addAll(tempList);
					mCommunityAdapter.notifyDataSetChanged();
					// Example: 19 results keep the add button visible, and 20 or more hide it.
					if (tempList.size() >= 20) {
						add_community.setVisibility(View.GONE);
					} else {
						add_community.setVisibility(View.VISIBLE);
					}
					if (mCommunityList.size() > 0) {
						sub_listview.setVisibility(View.VISIBLE);
					} else {
						sub_listview.setVisibility(View.GONE);
					}
					// Every non-null refresh stores the list under "mFilterCommunityList", sets
					// "new_list_sell" to null and sets "new_id_sell" to 0.
					Editor mEditor = sp.edit();
					mEditor.putString("mFilterCommunityList",
							gson.toJson(mCommunityList));
					mEditor.putString("new_list_sell", null);
					mEditor.putLong("new_id_sell", 0L);
					mEditor.commit();
				}
			}
		}.start();
	}
}
