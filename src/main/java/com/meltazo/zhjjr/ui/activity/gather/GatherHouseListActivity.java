/*
 * Shows the houses of one building unit as a deletable list and opens house detail or add screens
 * from it. onCreate reads the unit's ids from the intent's map and wires the list, delete, add and
 * back actions. Every onResume calls initData, which fetches the unit, refreshes the title and
 * then calls initHouseList to reload the houses. houseList is owned by the activity and shared by
 * reference with the adapter, so every change is followed by notifyDataSetChanged. Requests run in
 * AsyncTaskService with doInBack off the UI thread and onPost back on it.
 */
package com.meltazo.zhjjr.ui.activity.gather;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.buildingGather.GpHouse;
import com.meltazo.zhjjr.bean.request.buildingGather.GpHouseRequest;
import com.meltazo.zhjjr.bean.request.buildingGather.GpUnit;
import com.meltazo.zhjjr.bean.request.buildingGather.GpUnitRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.GatherService;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.adapter.HouseListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GatherHouseListActivity extends BaseActivity {
	private TextView title;

	private ListView house_listview;

	private ImageView return_btn;
	private ImageView house_add;
	private RelativeLayout gather_house_list_layout;

	private HouseListAdapter mUnitInfoListAdapter;

	/**
	 * Backing list handed to HouseListAdapter; it is cleared and refilled in place rather than
	 * replaced, so the adapter keeps seeing the same instance.
	 */
	private List<GpHouse> houseList = new ArrayList<GpHouse>();

	/* 网络请求参数 */
	HashMap<String, Object> params = new HashMap<String, Object>();

	private SharedPreferences sp;

	private User mLogin;

	private Gson gson = new Gson();

	private GpUnit gpUnit;

	private String unitId;

	private String user_id;

	private String buildingId;

	private String unitName;
	private String communityId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gather_house_list);

		// The caller passes a HashMap (not a Bundle) under "params", with unitId, buildingId,
		// buindingName, communityId and unitName as Strings. This same map is later passed on to the edit
		// screen.
		params = (HashMap<String, Object>) getIntent().getExtras().get("params");
		unitId = (String) params.get("unitId");
		buildingId = (String) params.get("buildingId");
		communityId = (String) params.get("communityId");
		unitName = (String) params.get("unitName");

		title = (TextView) findViewById(R.id.title);
		gather_house_list_layout = (RelativeLayout) findViewById(R.id.gather_house_list_layout);
		
		if(unitName != null){
			title.setText(unitName);
		}

		
		house_listview = (ListView) findViewById(R.id.house_listview);
		mUnitInfoListAdapter = new HouseListAdapter(this, houseList);
		house_listview.setAdapter(mUnitInfoListAdapter);
		// Delete asks for confirmation, then marks the house with status "0" and sends it through
		// getMergeIntoHouse. Only a result of 1 reloads the list; any other result leaves it
		// unchanged.
		mUnitInfoListAdapter.setDelListener(new HouseListAdapter.HouseDelListener() {

			@Override
			public void onDel(final int pos) {
				AlertDialog.Builder builder = new AlertDialog.Builder(GatherHouseListActivity.this, 5);
				builder.setMessage("确定要删除" + houseList.get(pos).getHouseName() + "吗？");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						new AsyncTaskService(GatherHouseListActivity.this, gather_house_list_layout) {
							@Override
							public BaseResultBean doInBack() {
								// pos was captured when the dialog opened, so this relies on
								// houseList not having been reloaded while the dialog was showing.
								GpHouse gpHouse = houseList.get(pos);
								// The status is set on the object held in houseList itself, so the
								// in-memory row is changed even if the request fails.
								gpHouse.setStatus("0");
								return GatherService.getMergeIntoHouse(GatherHouseListActivity.this, gpHouse);
							}

							@Override
							public void onPost(BaseResultBean brb) {
								if (brb.getResult() == 1) {
									initHouseList();
								}
							}
						}.start();
					}
				});
				builder.setNegativeButton("取消", null);
				builder.show();

			}
		});

		house_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Guards against positions beyond the data, such as header or footer rows the
				// ListView may count.
				if (position < houseList.size()) {
					Intent intent = new Intent(GatherHouseListActivity.this, GatherHouseInfoActivity.class);
					// The whole house is passed as a Serializable, alongside its community id,
					// house id and house status as separate extras.
					intent.putExtra("mGpHouse", (Serializable) houseList.get(position));
					intent.putExtra("mCommunityId", houseList.get(position).getCommunityId());
					intent.putExtra("houseId", houseList.get(position).getHouseId());
					intent.putExtra("house_state", houseList.get(position).getHouseStatus());
					startActivity(intent);
				}
			}
		});

		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		sp = getSharedPreferences("gxd", MODE_PRIVATE);
		// The logged-in user is stored as JSON under "login". It is read here in onCreate, which
		// runs before the first onResume, so mLogin is set before any request uses mLogin.getId().
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);

		house_add = (ImageView) findViewById(R.id.house_add);
		house_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GatherHouseListActivity.this, GatherHouseInfoEditActivity.class);
				// houseId is removed from the shared params map before it is forwarded, so the
				// edit screen receives no house id for this action.
				params.remove("houseId");
				intent.putExtra("params",params);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume makes the list reflect edits or deletions made on the detail
		// and edit screens.
		initData();
	}

	private void initData() {
		new AsyncTaskService(GatherHouseListActivity.this, gather_house_list_layout) {

			@Override
			public void onPost(BaseResultBean brb) {
				// Only the first unit returned is used. An empty or null result leaves the title
				// and list as they are and skips the house reload.
				List<GpUnit> tempList = (List<GpUnit>) brb.getData();
				if (tempList != null && tempList.size() > 0) {
					gpUnit = tempList.get(0);
					if (gpUnit != null) {
						if (gpUnit.getUnitName() != null) {
							title.setText(gpUnit.getUnitName());
						}
						initHouseList();
					}
				}
			}

			@Override
			public BaseResultBean doInBack() {
				GpUnitRequest gpUnitRequest = new GpUnitRequest();
				// The unit id is only set when it is non-empty. The user id is always sent.
				if (unitId != null && !unitId.equals("")) {
					gpUnitRequest.setUnitId(unitId);
				}
				gpUnitRequest.setUser_id(mLogin.getId());
				return GatherService.getGpUnit(GatherHouseListActivity.this, gpUnitRequest);
			}
		}.start();
	}

	private void initHouseList() {
		// The list is emptied and the adapter notified before the request starts, so stale rows
		// disappear while loading. onPost then appends the result and notifies again even when
		// nothing came back.
		houseList.clear();
		mUnitInfoListAdapter.notifyDataSetChanged();
		new AsyncTaskService(GatherHouseListActivity.this, gather_house_list_layout) {
			@Override
			public void onPost(BaseResultBean brb) {
				List<GpHouse> tempList = (List<GpHouse>) brb.getData();
				if (tempList != null && tempList.size() > 0) {
					houseList.addAll(tempList);
				}
				mUnitInfoListAdapter.notifyDataSetChanged();
			}

			@Override
			public BaseResultBean doInBack() {
				GpHouseRequest gpHouseRequest = new GpHouseRequest();
				gpHouseRequest.setUnitId(unitId);
				gpHouseRequest.setUser_id(mLogin.getId());
				// Requests page 1 with a page size of 200, so at most the first 200 houses are
				// requested.
				gpHouseRequest.setP(1);
				gpHouseRequest.setPsize(200);
				return GatherService.getGpHouse(GatherHouseListActivity.this, gpHouseRequest);
			}
		}.start();
	}
}
