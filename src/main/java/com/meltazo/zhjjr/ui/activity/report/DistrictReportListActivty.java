/*
 * Lists the districts of the current city and opens a district report for the tapped row. onCreate
 * binds mDistrictList to a DistrictAdapter and calls initData once. The background task requests
 * up to 100 districts and, on return, refills the same list in place and notifies the adapter.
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

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.District;
import com.meltazo.zhjjr.bean.request.location.GetDistrictRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.LocationService;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.adapter.DistrictAdapter;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DistrictReportListActivty extends BaseActivity {

	private SharedPreferences sp;
	private Gson gson = new Gson();
	private RelativeLayout father;
	private ImageView return_btn;
	private TextView name;
	private ListView sub_listview;
	/**
	 * Shared by reference with mDistrictAdapter, so it is only changed in place.
	 */
	private List<District> mDistrictList = new ArrayList<>();
	private DistrictAdapter mDistrictAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_list_activity);
		sp = DistrictReportListActivty.this.getSharedPreferences("gxd",
				Activity.MODE_PRIVATE);
		
		father = (RelativeLayout) findViewById(R.id.father);
		name = (TextView) findViewById(R.id.name);
		name.setText("区域报告列表");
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
				Intent mIntent = new Intent(DistrictReportListActivty.this,DistrictReportActivity.class);
				// Both extras are sent as Strings built by appending "" to the row's values, so a
				// null name arrives as the text "null".
				mIntent.putExtra("districtId",mDistrictList.get(position).getDISTRICT_ID()+"");
				mIntent.putExtra("districtName", mDistrictList.get(position).getDISTRICT_NAME() + "");
				startActivity(mIntent);
			}
		});

		mDistrictAdapter = new DistrictAdapter(DistrictReportListActivty.this,mDistrictList);
		sub_listview.setAdapter(mDistrictAdapter);
		initData();
	}

	//初始化区县列表数据
	private void initData() {

		new AsyncTaskService(DistrictReportListActivty.this,father) {

			@Override
			public BaseResultBean doInBack() {
				GetDistrictRequest getDistrictRequest = new GetDistrictRequest();
				getDistrictRequest.setCity_id(StringUtil.getCurrentCity(DistrictReportListActivty.this).getCITY_ID());
				getDistrictRequest.setP(1);
				// One page of up to 100 rows is requested with is_city set to 0; no later page is
				// loaded.
				getDistrictRequest.setPsize(100);
				getDistrictRequest.setIs_city(0);
				return LocationService.getdistrict(DistrictReportListActivty.this, getDistrictRequest);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onPost(BaseResultBean brb) {
				List<District> templist = (List<District>) brb.getData();
				// The old rows are cleared only when the reply has rows, so a null or empty reply
				// keeps whatever was shown before.
				if (templist != null && templist.size() > 0) {
					mDistrictList.clear();
					mDistrictList.addAll(templist);
					mDistrictAdapter.notifyDataSetChanged();

				}
			}
		}.start();
	}
}
