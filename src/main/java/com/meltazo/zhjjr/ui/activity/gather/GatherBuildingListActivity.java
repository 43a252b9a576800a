/*
 * Lists the buildings of one community with their prices. The community id and name come from the
 * intent extras, and the name becomes the title. On each resume it requests that community's
 * buildings and, when the result is 1 and data is present, binds a new
 * GatherBuildingPriceListAdapter to the RecyclerView. Tapping a row opens
 * GatherBuildingInfoEditTempActivity for that building. Because the list reloads in onResume,
 * prices saved on the edit screen show up on return.
 */
package com.meltazo.zhjjr.ui.activity.gather;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.buildingGather.GpBuilding;
import com.meltazo.zhjjr.bean.request.buildingGather.GpBuildingRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.GatherService;
import com.meltazo.zhjjr.ui.adapter.GatherBuildingPriceListAdapter;

import java.util.ArrayList;
import java.util.List;

public class GatherBuildingListActivity extends Activity {
	
	private SharedPreferences sp;
	private User mLogin;
	private Gson gson = new Gson();
	private RelativeLayout gather_building_list;
	private ImageView return_btn;
	private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private GatherBuildingPriceListAdapter gatherBuildingPriceListAdapter;
    private String mCommunityId,mCommunityName;
    private TextView title;
    /**
     * Replaced by the response list on each successful load; the click listener reads this field,
     * so positions index the list that is currently shown.
     */
    private List<GpBuilding> gpBuildingList = new ArrayList<GpBuilding>();
    private View gather_base_info_fragments;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gather_building_list);
		gather_building_list = (RelativeLayout) findViewById(R.id.gather_building_list);
		sp = getSharedPreferences("gxd", MODE_PRIVATE);
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		mCommunityId = getIntent().getExtras().getString("communityId");
		mCommunityName = getIntent().getExtras().getString("communityName");
		((TextView) findViewById(R.id.title)).setText(mCommunityName);
		mRecyclerView = (RecyclerView) findViewById(R.id.price_4_building);
		mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter's items
        // change.
        mRecyclerView.setHasFixedSize(true);
        return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume keeps the prices current after returning from the edit screen.
		initBuildingList();
	}

	private void initBuildingList() {
		new AsyncTaskService(this, gather_building_list) {

            @SuppressWarnings("unchecked")
            @Override
            public void onPost(BaseResultBean brb) {
            	// A failed result or null data leaves the previous list and adapter on screen
            	// unchanged.
            	if (brb.getResult() == 1 && brb.getData() != null) {
            		gpBuildingList.clear();
            		gpBuildingList = (List<GpBuilding>) brb.getData();
            		// A fresh adapter and click listener are created for every successful load
            		// instead of notifying the old adapter.
            		gatherBuildingPriceListAdapter = new GatherBuildingPriceListAdapter(GatherBuildingListActivity.this, gpBuildingList, "1");
            		mRecyclerView.setAdapter(gatherBuildingPriceListAdapter);
            		gatherBuildingPriceListAdapter.setOnItemClickListener(new GatherBuildingPriceListAdapter.OnItemClickListener() {
        				
        				@Override
        				public void onItemClick(View view, int position) {
        					Intent intent = new Intent(GatherBuildingListActivity.this, GatherBuildingInfoEditTempActivity.class);
        					// The name and prices are also passed, but the edit screen reads only
        					// buildingId and fetches the rest itself.
        					intent.putExtra("buildingId", gpBuildingList.get(position).getBuildingId());
        					intent.putExtra("buildingName", gpBuildingList.get(position).getBuildingName());
        					intent.putExtra("rentPrice", gpBuildingList.get(position).getRentPrice());
        					intent.putExtra("salePrice", gpBuildingList.get(position).getSalePrice());
        					startActivity(intent);
        				}
        			});
            	}
            }

            @Override
            public BaseResultBean doInBack() {
            	GpBuildingRequest gpBuildingRequest = new GpBuildingRequest();
            	// Buildings are requested by community id and user id alone.
            	gpBuildingRequest.setCommunityId(mCommunityId);
				gpBuildingRequest.setUser_id(mLogin.getId());
            	return GatherService.getGpBuilding(GatherBuildingListActivity.this, gpBuildingRequest);
            }

        }.start();
	}

}
