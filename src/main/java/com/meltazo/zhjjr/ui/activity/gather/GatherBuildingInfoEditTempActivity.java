/*
 * Edits the sale and rent prices of one building. On create it requests the building named by the
 * "buildingId" extra and fills the two price fields and the title from the first result. Save
 * copies the field texts, the building id and the user id into that loaded GpBuilding, or into a
 * new one if none has loaded, and submits it through GatherService.getMergeIntoBuilding. A result
 * of 1 closes the screen; any other result shows a "保存失败" toast. Because the loaded object is
 * reused, its other fields are sent back as they were loaded.
 */
package com.meltazo.zhjjr.ui.activity.gather;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.buildingGather.GpBuilding;
import com.meltazo.zhjjr.bean.request.buildingGather.GpBuildingRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.GatherService;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;

import java.util.List;

public class GatherBuildingInfoEditTempActivity extends BaseActivity {
	
	private SharedPreferences sp;
	private User mLogin;
	private Gson gson = new Gson();
	
	private EditText sale_price_edit,rent_price_edit;
	private Button save;
	private ImageView update_image;
	
	private String buildingId; //楼栋ID
	/**
	 * Shared by the load and save steps; save writes into it, so any fields the server returned
	 * are submitted along with the edited prices.
	 */
	private GpBuilding gpBuilding;
	private View gather_building_info_edit;
	private ImageView return_btn;
	private TextView title;
    private RelativeLayout jzlx_layout,jd_layout,dxyt_layout,
    dscs_layout,ldmc_layout,mph_layout,dysl_layout,dxcs_layout,bz_layout;
    private TextView jzlx_bt,jd_edit,dxyt_edit,
    dscs_edit,ldmc_edit,mph_edit,dysl_edit,dxcs_edit,bz_edit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gather_building_info_edit_temp);
		sp = getSharedPreferences("gxd", MODE_PRIVATE);
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		// Only the building id is read from the extras; the name and prices shown come from the
		// server response.
		buildingId = getIntent().getExtras().getString("buildingId");
		
		sale_price_edit = (EditText) findViewById(R.id.sale_price_edit);
		rent_price_edit = (EditText) findViewById(R.id.rent_price_edit);
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.title);
		
		
		declareView();
		// The save listener is in place before the load finishes; a save in that window sends a
		// new GpBuilding holding only the id, user and prices.
		initData();
	}

	private void declareView() {
		save = (Button) findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AsyncTaskService(GatherBuildingInfoEditTempActivity.this, (ViewGroup) gather_building_info_edit) {

		            @Override
		            public BaseResultBean doInBack() {
		            	if (gpBuilding == null) {
		            		gpBuilding = new GpBuilding();
		            	}
		            	gpBuilding.setBuildingId(buildingId);
		            	// The user id is turned into a String by concatenating it with "".
		            	gpBuilding.setUserId(mLogin.getId() + "");
		            	// The prices are read from the edit fields at the moment of saving, as
		            	// plain text with no format check.
		            	gpBuilding.setSalePrice(sale_price_edit.getText().toString());
		            	gpBuilding.setRentPrice(rent_price_edit.getText().toString());
		            	return GatherService.getMergeIntoBuilding(GatherBuildingInfoEditTempActivity.this, gpBuilding);
		            }
		           
		            @Override
		            public void onPost(BaseResultBean brb) {
		            	// Only a result of 1 counts as success; otherwise the screen stays open
		            	// with the user's input intact.
		            	if (brb.getResult() == 1) {
		            		finish();
		            	} else {
		            		Toast.makeText(GatherBuildingInfoEditTempActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
		            	}
		            }

		        }.start();
			}
		});
		
	}
	
	private void initData() {
		new AsyncTaskService(this, (ViewGroup) gather_building_info_edit) {

			@SuppressWarnings("unchecked")
			@Override
			public void onPost(BaseResultBean brb) {
				List<GpBuilding> tempList = (List<GpBuilding>) brb.getData();
				if (tempList != null && tempList.size() >0) {
					gpBuilding = tempList.get(0);
					if (gpBuilding != null) {
						sale_price_edit.setText(gpBuilding.getSalePrice());
						rent_price_edit.setText(gpBuilding.getRentPrice());
						title.setText(gpBuilding.getBuildingName());
					}
				}
			}

			@Override
			public BaseResultBean doInBack() {
				GpBuildingRequest gpBuildingRequest = new GpBuildingRequest();
				// The building is looked up by user and building id only, with no community
				// filter.
				gpBuildingRequest.setUser_id(mLogin.getId());
				if (buildingId != null) {
					gpBuildingRequest.setBuildingId(buildingId);
				}
				return GatherService.getGpBuilding(GatherBuildingInfoEditTempActivity.this, gpBuildingRequest);
			}

		}.start();
	}
	
	

}
