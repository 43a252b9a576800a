/*
 * Shows the signed-in user's communities for the current city and opens MineGR for a tapped one.
 * onCreate reads the login JSON from the "gxd" preferences and binds the back button, the list
 * click handler and an adapter over mCommunityList. onStart calls initData each time, and initData
 * hides the list and starts an AsyncTaskService. In that service, doInBack sends the community
 * filter request and onPost refills mCommunityList in place, sets which views are visible, and
 * writes the list back to the same preferences.
 */
package com.meltazo.zhjjr.ui.activity.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.CommunityInfo;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.postmanager.CommunityFilterRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.adapter.CommunityInfoListAdapter;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *ClassName : AppActivity 
 * Description   应用设置
 */
public class AppActivity extends BaseActivity {

	/**
	 * Opened on the "gxd" preferences file, which supplies the "login" JSON and receives the
	 * cached community list.
	 */
	private SharedPreferences sp;

	private User mLogin;

	/**
	 * The adapter and the click handler both use this list, so initData and onPost clear and
	 * refill it in place rather than replacing it.
	 */
	private List<CommunityInfo> mCommunityList = new ArrayList<CommunityInfo>();

	private Gson gson = new Gson();

	private ImageView return_btn;

	private ListView sub_listview;

	private CommunityInfoListAdapter mCommunityAdapter;

	private int currentPage = 1;

	private ImageView add_community;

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
		// The list reloads every time the activity becomes visible again, for example after
		// returning from MineGR.
		initData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity);
		sp = getSharedPreferences("gxd", MODE_PRIVATE);
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		add_community = (ImageView) findViewById(R.id.add_community);
		sub_listview = (ListView) findViewById(R.id.sub_listview);
		sub_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps on rows past the end of the data are ignored, so the list lookup below
				// cannot go out of range.
				if (position < mCommunityList.size()) {
					Intent intent = new Intent(AppActivity.this, MineGR.class);
					// Appending "" turns the id into a string extra, so a null id arrives as the
					// text "null".
					intent.putExtra("communityId",
							mCommunityList.get(position).getCommunityId() + "");
					intent.putExtra("communityName",
							mCommunityList.get(position).getCommunityname() + "");
					startActivity(intent);
				}
			}
		});
		mCommunityAdapter = new CommunityInfoListAdapter(AppActivity.this,
				mCommunityList);
		sub_listview.setAdapter(mCommunityAdapter);

	}

	private void initData() {
		mCommunityList.clear();
		currentPage = 1;
		// The list stays hidden until onPost decides whether there is anything to show.
		sub_listview.setVisibility(View.GONE);
		new AsyncTaskService(AppActivity.this) {
			@Override
			public BaseResultBean doInBack() {
				// 小区结构化筛选
				CommunityFilterRequest communityFilterRequest = new CommunityFilterRequest();
				communityFilterRequest.setUSER_ID(mLogin.getId());
				// Always asks for the first page with up to 50 communities; no later page is ever
				// requested.
				communityFilterRequest.setP(1);
				communityFilterRequest.setPsize(50);
				communityFilterRequest.setCity_id(StringUtil
						.getCurrentCity(AppActivity.this).getCITY_ID());
				communityFilterRequest.setIsAutoMake("1");
				return PostManager.getCommunityFilter(AppActivity.this,
						communityFilterRequest);
			}

			@Override
			public void onPost(BaseResultBean brb) {
				@SuppressWarnings("unchecked")
				List<CommunityInfo> tempList = (List<CommunityInfo>) brb
						.getData();
				// On a null result the list stays hidden by initData and no preferences are
				// written. An empty result is cached too.
				mCommunityList.clear();
				if (tempList != null) {
					mCommunityList.addAll(tempList);
					mCommunityAdapter.notifyDataSetChanged();
					// At 20 or more communities the add button is hidden: 20 results hide it,
					// while 19 leave it visible.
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
					// 存本地
					SharedPreferences.Editor mEditor = sp.edit();
					mEditor.putString("mFilterCommunityList",
							gson.toJson(mCommunityList));
					// Resets the sell-listing markers that CollectionActivty keeps, so its next
					// sale load sees new_id_sell as 0 and records a fresh baseline instead of
					// flagging houses as new.
					mEditor.putString("new_list_sell", null);
					mEditor.putLong("new_id_sell", 0);
					mEditor.commit();
				}

			}
		}.start();
	}

}
