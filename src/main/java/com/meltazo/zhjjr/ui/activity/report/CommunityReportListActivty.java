/*
 * Shows the logged-in user's saved communities for the current city and opens a per-community
 * report when a row is tapped. onCreate reads the user from the "gxd" preferences, binds the
 * shared mCommunityList to a CommunityListAdapter, and calls initData. initData fetches the list
 * on a background task and refills that same list in place, so the adapter sees the change. When
 * another screen returns with result code 1990 and a CommunityInfo extra, onActivityResult rejects
 * the entry if an equal one is already listed. Otherwise it inserts the entry on the server and,
 * on a result of 1, reloads the whole list through initData.
 */
package com.meltazo.zhjjr.ui.activity.report;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.CommunityInfo;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.postmanager.CommunityFilterRequest;
import com.meltazo.zhjjr.bean.request.postmanager.InsertCommunityFilterRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.adapter.CommunityListAdapter;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CommunityReportListActivty extends BaseActivity {

	private SharedPreferences sp;
	private Gson gson = new Gson();
	private RelativeLayout father;
	private ImageView return_btn;
	private TextView name;
	private User mLogin;
	private ListView sub_listview;
	/**
	 * Handed to the adapter by reference, so it is changed in place with clear and addAll and
	 * never replaced by a new list.
	 */
	private List<CommunityInfo> mCommunityList = new ArrayList<CommunityInfo>();
	private int currentPage=1;
	private CommunityListAdapter mCommunityListAdapter;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 添加自己的小区
		if (resultCode == 1990) {
			final CommunityInfo mCommunityInfo = (CommunityInfo) data
					.getSerializableExtra("mCommunityInfo");
			boolean isCunchu = true;
			// The duplicate check uses CommunityInfo.equals against each listed entry; on the
			// first match it shows a toast and stops the loop, so no insert request is sent.
			for (CommunityInfo mCommunityInfo1 : mCommunityList) {
				if (mCommunityInfo.equals(mCommunityInfo1)) {
					isCunchu = false;
					Toast.makeText(CommunityReportListActivty.this, "添加失败，你已添加过该小区", Toast.LENGTH_SHORT)
							.show();
					break;
				}
			}
			if (isCunchu) {
				new AsyncTaskService(CommunityReportListActivty.this) {

					@Override
					public BaseResultBean doInBack() {
						InsertCommunityFilterRequest insertCommunityFilterRequest = new InsertCommunityFilterRequest();
						insertCommunityFilterRequest.setUSER_ID(mLogin.getId());
						insertCommunityFilterRequest.setCOMMUNITY_ID(mCommunityInfo.getCommunityId() + "");
						return PostManager.insertCommunityFilter(CommunityReportListActivty.this, insertCommunityFilterRequest);
					}

					@Override
					public void onPost(BaseResultBean brb) {
						// Only a result of 1 triggers a reload; any other result leaves the list
						// as it was and shows no message.
						if(brb.getResult()==1) {
							initData();
						}
					}

				}.start();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_list_activity);
		sp = CommunityReportListActivty.this.getSharedPreferences("gxd",
				Activity.MODE_PRIVATE);
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		
		father = (RelativeLayout) findViewById(R.id.father);
		name = (TextView) findViewById(R.id.name);
		name.setText("小区报告列表");
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sub_listview = (ListView) findViewById(R.id.sub_listview);
		sub_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent mIntent = new Intent(CommunityReportListActivty.this,CommunityReportActivity.class);
				// The id is turned into a String by appending "". Both extras are read from
				// mCommunityList at the tapped position, so the list has to match what the adapter
				// currently shows.
				mIntent.putExtra("communityId",mCommunityList.get(position).getCommunityId()+"");
				mIntent.putExtra("communityName",mCommunityList.get(position).getCommunityname());
				startActivity(mIntent);
			}
		});

		// The adapter has to be attached before initData runs, because onPost only notifies it and
		// never sets it again.
		mCommunityListAdapter = new CommunityListAdapter(CommunityReportListActivty.this,mCommunityList);
		sub_listview.setAdapter(mCommunityListAdapter);
		initData();
	}

	private void initData() {
		// Hidden before loading starts; it becomes visible again only if the reply has at least
		// one row.
		sub_listview.setVisibility(View.GONE);
		new AsyncTaskService(CommunityReportListActivty.this,father) {

			@Override
			public BaseResultBean doInBack() {
				CommunityFilterRequest communityFilterRequest = new CommunityFilterRequest();
				communityFilterRequest.setUSER_ID(mLogin.getId());
				// A single fixed page (page 1, up to 50 rows) is requested for the current city;
				// no further page is fetched.
				communityFilterRequest.setP(1);
				communityFilterRequest.setPsize(50);
				communityFilterRequest.setCity_id(StringUtil
						.getCurrentCity(CommunityReportListActivty.this)
						.getCITY_ID());
				communityFilterRequest.setIsAutoMake("1");
				return PostManager.getCommunityFilter(
						CommunityReportListActivty.this,
						communityFilterRequest);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onPost(BaseResultBean brb) {
				List<CommunityInfo> tempList = (List<CommunityInfo>) brb.getData();
				// The list is cleared before the size check, so a null or empty reply leaves it
				// empty and the list view stays hidden.
				mCommunityList.clear();
				if (tempList != null && tempList.size() > 0) {
					mCommunityList.addAll(tempList);
					mCommunityListAdapter.notifyDataSetChanged();
					sub_listview.setVisibility(View.VISIBLE);

				}
			}
		}.start();
	}
}
