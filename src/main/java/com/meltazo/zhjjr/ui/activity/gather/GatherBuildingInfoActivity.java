/*
 * Shows one building's details and lets the user drill into its units. Each time the screen
 * resumes it requests the building for the ids in the "params" bundle. The first building returned
 * fills the title and info texts, starts a request for its units, and builds photo pages from its
 * pipe-separated picture paths. The unit grid and photo pager adapters are bound once to unitList
 * and views, so later loads refill those lists in place and then notify the adapters. Tapping a
 * unit opens GatherUnitInfoActivity with the same bundle plus the unit id; tapping a photo opens
 * ImageWatchActivty with that photo's URL.
 */
package com.meltazo.zhjjr.ui.activity.gather;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.buildingGather.GpBuilding;
import com.meltazo.zhjjr.bean.request.buildingGather.GpBuildingRequest;
import com.meltazo.zhjjr.bean.request.buildingGather.GpLocation;
import com.meltazo.zhjjr.bean.request.buildingGather.GpUnit;
import com.meltazo.zhjjr.bean.request.buildingGather.GpUnitRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.GatherService;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.activity.housesource.ImageWatchActivty;
import com.meltazo.zhjjr.ui.adapter.PhotoViewPagerAdapter;
import com.meltazo.zhjjr.ui.adapter.SelectGatherGridAdapter;
import com.meltazo.zhjjr.util.ImageUtil;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GatherBuildingInfoActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	
	private SharedPreferences sp;
	private User mLogin;
	private Gson gson = new Gson();
	private Bundle params;
	private String communityId; //小区ID
	private String buildingId; //楼栋ID
	private String lpbCommunityId;
	private String buildingName; // 楼栋名称
	private String detailaddress=""; // 详细地址
	/**
	 * Backs the unit grid adapter created in declareView; it is cleared and refilled rather than
	 * replaced, so the adapter keeps seeing the current units.
	 */
	private List<GpUnit> unitList = new ArrayList<GpUnit>();
	
	private SelectGatherGridAdapter mSelectGatherGridAdapter;
	private GpBuilding gpBuilding;
	private GpLocation gpLocation;
	
	private ImageView return_btn;
	private TextView title,unit_num_view,address_text,jzxs_text,jzjg_text;
	private ViewPager vp;
	private PhotoViewPagerAdapter mPhotoViewPagerAdapter;
	/**
	 * Pages of the photo pager; initPicture rebuilds it on each load and onPageSelected uses its
	 * size as the page total.
	 */
	private List<View> views = new ArrayList<View>();
	private GridView house_direction_grid_view; // 单元列表gridView
	private RelativeLayout view_pager_layout;
	private TextView page;
	
	private TextView alert;
	private View gather_building_or_unit_info;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gather_building_info);
		gather_building_or_unit_info = (RelativeLayout) findViewById(R.id.gather_building_or_unit_info);
		sp = getSharedPreferences("gxd", MODE_PRIVATE);
		// The login id parsed here is sent with every building and unit request on this screen.
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		// The extras must carry a "params" bundle; the same Bundle object is later passed on as
		// the extras for the unit screen.
		params = getIntent().getExtras().getBundle("params");
		communityId = (String) params.get("communityId");
		buildingId = (String) params.get("buildingId");
		lpbCommunityId = (String) params.get("lpbCommunityId");
		detailaddress = (String) params.get("detailaddress");
		// gpLocation is parsed only when shapeJson arrives as a String; any other type or absence
		// leaves it null.
		Object shapeJson = getIntent().getExtras().get("shapeJson");
		if (shapeJson != null) {
			if (shapeJson instanceof String) {
				gpLocation = gson.fromJson(shapeJson.toString(), GpLocation.class);
			}
		}
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels; // 获得屏幕宽度
		int screenHeight = dm.heightPixels;
		view_pager_layout = (RelativeLayout) findViewById(R.id.view_pager_layout);
		LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) view_pager_layout.getLayoutParams();
		// The photo area keeps a fixed width-to-height ratio of 1.575; for example, a 1080 px wide
		// screen gives a height of 1080 / 1.575 = 685 px after truncation.
		layoutParams4.height = (int) (screenWidth / 1.575);
		view_pager_layout.setLayoutParams(layoutParams4);
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		page = (TextView) findViewById(R.id.page);
		mPhotoViewPagerAdapter = new PhotoViewPagerAdapter(views, this);
		vp = (ViewPager) findViewById(R.id.viewpager);
		vp.setAdapter(mPhotoViewPagerAdapter);
		// Registers this activity so onPageSelected can keep the "n/total" counter in step with
		// swipes.
		vp.setOnPageChangeListener(this);
		title = (TextView) findViewById(R.id.title);
		
		alert = (TextView) findViewById(R.id.alert);
		
		declareView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the building, units and photos whenever
		// the screen comes back into view, such as on return from the unit screen.
		initData();
	}
	
	private void declareView() {
		house_direction_grid_view = (GridView) findViewById(R.id.house_direction_grid_view);
		mSelectGatherGridAdapter = new SelectGatherGridAdapter(unitList, this);
		house_direction_grid_view.setAdapter(mSelectGatherGridAdapter);
		house_direction_grid_view.setSelector(new ColorDrawable(Color.TRANSPARENT));
		house_direction_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// params1 is the activity's own params bundle, not a copy, so the unit id and
				// names put here stay in params for later clicks.
				Bundle params1 = params;
				GpUnit gpUnit = unitList.get(position);
				Intent intent = new Intent(GatherBuildingInfoActivity.this, GatherUnitInfoActivity.class);
				params1.putString("unitId", unitList.get(position).getUnitId().toString());
				params1.putString("lpbCommunityId", lpbCommunityId);
				params1.putString("buildingName", buildingName);
				intent.putExtra("params", params1);
				startActivity(intent);
			}
		});
        address_text = (TextView) findViewById(R.id.address_text);
        jzxs_text = (TextView) findViewById(R.id.jzxs_text);
        jzjg_text = (TextView) findViewById(R.id.jzjg_text);
        unit_num_view = (TextView) findViewById(R.id.unit_num);
	}
	
	private void initData() {
		new AsyncTaskService(this, (ViewGroup) gather_building_or_unit_info) {

			@SuppressWarnings("unchecked")
			@Override
			public void onPost(BaseResultBean brb) {
				// Only the first building in the response is used; a null or empty list leaves
				// every view as it was.
				List<GpBuilding> tempList = (List<GpBuilding>) brb.getData();
				if (tempList != null && tempList.size() >0) {
					gpBuilding = tempList.get(0);
					if (gpBuilding != null) {
						// The unit request is started first, then the texts and photos are filled
						// from the same gpBuilding.
						getGpUnitList();
						initViewData();
						initPicture();
					}
				}
			}

			@Override
			public BaseResultBean doInBack() {
				GpBuildingRequest gpBuildingRequest = new GpBuildingRequest();
				// Optional ids are set only when they were passed, so the request carries just the
				// filters the caller supplied.
				if (communityId != null) {
					gpBuildingRequest.setCommunityId(communityId);
				}
				gpBuildingRequest.setUser_id(mLogin.getId());
				if (buildingId != null) {
					gpBuildingRequest.setBuildingId(buildingId);
				}
				if (lpbCommunityId != null) {
					gpBuildingRequest.setLpbCommunityId(lpbCommunityId);
				}
				return GatherService.getGpBuilding(GatherBuildingInfoActivity.this, gpBuildingRequest);
			}

		}.start();
	}
	
	private void getGpUnitList(){
		new AsyncTaskService(GatherBuildingInfoActivity.this, (ViewGroup)gather_building_or_unit_info) {

            @SuppressWarnings("unchecked")
            @Override
            public void onPost(BaseResultBean brb) {
            	List<GpUnit> tempList = (List<GpUnit>) brb.getData();
            	// A non-empty unit list replaces the old one and shows the grid; a null or empty
            	// list hides the grid and shows the alert text, leaving unitList untouched.
            	if (tempList != null && tempList.size()>0) {
            		unitList.clear();
            		unitList.addAll(tempList);
            		if (tempList.size() > 0) {
            			unit_num_view.setVisibility(View.VISIBLE);
            			// The count label shows the number of units, for example "3 个" for three
            			// units.
            			unit_num_view.setText(tempList.size() + " 个");
            		} else {
            			unit_num_view.setVisibility(View.GONE);
            		}
    				mSelectGatherGridAdapter.notifyDataSetChanged();
    				house_direction_grid_view.setVisibility(View.VISIBLE);
    				alert.setVisibility(View.GONE);
            	} else {
            		house_direction_grid_view.setVisibility(View.GONE);
            		alert.setVisibility(View.VISIBLE);
            	}
            }

            @Override
            public BaseResultBean doInBack() {
            	GpUnitRequest unitRequest = new GpUnitRequest();
            	// Unlike the building request, these ids are set without null checks.
            	unitRequest.setCommunityId(communityId);
        		unitRequest.setUser_id(mLogin.getId());
        		unitRequest.setBuildingId(buildingId);
        		unitRequest.setLpbCommunityId(lpbCommunityId);
            	return GatherService.getGpUnit(GatherBuildingInfoActivity.this, unitRequest);
            }

        }.start();
	}
	
	private void initViewData() {
		// buildingName is kept in a field because unit clicks forward it to the unit screen.
		buildingName = gpBuilding.getBuildingName();
		title.setText(StringUtil.isNotNull(buildingName));
		jzxs_text.setText(StringUtil.isNotNull(gpBuilding.getBuildingType()));
		jzjg_text.setText(StringUtil.isNotNull(gpBuilding.getStructure()));
		address_text.setText(StringUtil.isNotNull(gpBuilding.getStreetName()));
	}
	
	/**
	 * 加载楼栋图片
	 */
	private void initPicture() {
		// Clearing first stops pages from piling up when onResume loads the building again.
		views.clear();
		if (gpBuilding.getPicPath1() != null) {
			// The paths are split on a literal "|"; for example, "a.jpg|b.jpg" gives two pages,
			// each loading StringUtil.POST_URL_IMAGE followed by the path, with gather_no_pic as
			// the fallback image.
			String[] mImageUrls = gpBuilding.getPicPath1().split("\\|");
			if (mImageUrls.length > 0) {
				for (int i = 0; i < mImageUrls.length; i++) {
					final ImageView im = new ImageView(this);
					im.setScaleType(ImageView.ScaleType.FIT_XY);
					ImageUtil.loadImage(this, im, StringUtil.POST_URL_IMAGE + mImageUrls[i], R.drawable.gather_no_pic);
					views.add(im);
					// The full URL is kept in the view's tag so the click handler can pass it to
					// the viewer.
					im.setTag(StringUtil.POST_URL_IMAGE + mImageUrls[i]);
					im.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(GatherBuildingInfoActivity.this, ImageWatchActivty.class);
							intent.putExtra("url", im.getTag().toString());
							startActivity(intent);
						}
					});
				}
				page.setBackgroundColor(Color.GRAY);
				// The counter starts at "1/total" only when paths exist; with no picture path a
				// single placeholder page is added and the counter text is not set.
				page.setText("1/" + views.size());
			} else {
				ImageView im = new ImageView(this);
				im.setImageResource(R.drawable.gather_no_pic);
				views.add(im);
			}
		} else {
			ImageView im = new ImageView(this);
			im.setImageResource(R.drawable.gather_no_pic);
			views.add(im);
		}
		// The pager is notified after views has been rebuilt, so it shows the new page set.
		mPhotoViewPagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		// The position is zero-based, so the third of five pages shows "3/5".
		page.setText((arg0 + 1) + "/" + views.size());
		
	}

}
