/*
 * Shows one building unit's details: a photo pager, floor, house and elevator counts, aspect, and
 * its houses grouped per floor with sell and rent filters. onCreate reads a Bundle of ids and
 * sizes the pager, and declareView wires the two filter toggles. Each onResume runs initData,
 * which fetches the unit and then calls initDataView (text fields and photos) before initHouseList
 * (grouped houses). houseStatus is a two-bit filter shared by both toggles and initHouseList: bit
 * 1 means sell and bit 2 means rent. Any toggle change refetches the list.
 */
package com.meltazo.zhjjr.ui.activity.gather;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.HouseList4Floor;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.buildingGather.GpHouse;
import com.meltazo.zhjjr.bean.request.buildingGather.GpHouseRequest;
import com.meltazo.zhjjr.bean.request.buildingGather.GpLocation;
import com.meltazo.zhjjr.bean.request.buildingGather.GpUnit;
import com.meltazo.zhjjr.bean.request.buildingGather.GpUnitRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.GatherService;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.activity.housesource.ImageWatchActivty;
import com.meltazo.zhjjr.ui.adapter.GpHouse4UnitGridAdapter;
import com.meltazo.zhjjr.ui.adapter.HouseListAdapter;
import com.meltazo.zhjjr.ui.adapter.PhotoViewPagerAdapter;
import com.meltazo.zhjjr.util.ImageUtil;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GatherUnitInfoActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private TextView title;
	private TextView page;
	private TextView alert;
	private TextView floor;
	private TextView house_num;
	private TextView elevator_num;
	private TextView aspect;
	private TextView isSell;
	private TextView isRent;
	/**
	 * Filter bitmask: 0 means no filter, 1 sell, 2 rent, 3 both. Only bits 1 and 2 are ever
	 * flipped, so it stays within 0..3.
	 */
	private int houseStatus = 0;
	
	private String buildingName;
	
	private View gather_building_and_unit_info;

	private ViewPager vp;
	private ImageView return_btn;
	private RelativeLayout view_pager_layout;

	private HouseListAdapter mUnitInfoListAdapter;
	private PhotoViewPagerAdapter mPhotoViewPagerAdapter;
	private GpHouse4UnitGridAdapter mGpHouse4UnitAdapter;
	private ListView house_listview_4_unit;
	
	/**
	 * Pages of the photo pager. PhotoViewPagerAdapter holds this same list and initPicture refills
	 * it in place.
	 */
	private List<View> views = new ArrayList<View>();
	private List<GpHouse> houseList = new ArrayList<GpHouse>();
	/**
	 * Per-floor groups shown by GpHouse4UnitGridAdapter. It is cleared and refilled in place so
	 * the adapter keeps the same instance.
	 */
	private List<HouseList4Floor> houseList4Unit = new ArrayList<HouseList4Floor>();
	
	/* 网络请求参数 */
	private Bundle params;

	private SharedPreferences sp;

	private User mLogin;

	private Gson gson = new Gson();

	private GpUnit gpUnit;

	private String unitId;

	private String user_id;
	
	private String buildingId;
	
	private String lpbCommunityId;
	
	private String unitName;
	
	private int unit_num;
	
	private String communityId;

	private GpLocation gpLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gather_unit_info);

		// Here the ids arrive as a nested Bundle under "params", read with getBundle, unlike the
		// HashMap used by the house list screen.
		params = getIntent().getExtras().getBundle("params");
		unitId = (String) params.get("unitId");
		buildingId = (String) params.get("buildingId");
		communityId = (String) params.get("communityId");
		lpbCommunityId = (String) params.get("lpbCommunityId");
		buildingName = (String) params.get("buildingName");

		Object shapeJson = getIntent().getExtras().get("shapeJson");
		// shapeJson is parsed into a GpLocation only when the extra is a String; any other type or
		// absence leaves gpLocation null.
		if (shapeJson != null && shapeJson instanceof String) {
			gpLocation = gson.fromJson(shapeJson.toString(), GpLocation.class);
		}

		sp = getSharedPreferences("gxd", MODE_PRIVATE);
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);

		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		view_pager_layout = (RelativeLayout) findViewById(R.id.view_pager_layout);
		LinearLayout.LayoutParams param = (android.widget.LinearLayout.LayoutParams) view_pager_layout.getLayoutParams();
		// Gives the pager a fixed width-to-height ratio of 1.575. For example, a 1080 px wide
		// screen gives 1080 / 1.575 = 685.7, truncated to 685 px. The cast assumes the pager
		// layout's parent is a LinearLayout.
		param.height = (int) (width / 1.575);
		view_pager_layout.setLayoutParams(param);

		// Kept as a View and cast to ViewGroup where AsyncTaskService needs a container for its
		// loading UI.
		gather_building_and_unit_info = (RelativeLayout) findViewById(R.id.gather_building_or_unit_info);
		
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mPhotoViewPagerAdapter = new PhotoViewPagerAdapter(views, this);
		vp = (ViewPager) findViewById(R.id.viewpager);
		vp.setAdapter(mPhotoViewPagerAdapter);
		vp.setOnPageChangeListener(this);
		page = (TextView) findViewById(R.id.page);
		title = (TextView) findViewById(R.id.title);
		alert = (TextView) findViewById(R.id.alert);
		declareView();

	}

	private void declareView() {
		floor = (TextView) findViewById(R.id.floor);
		house_num = (TextView) findViewById(R.id.house_num);
		elevator_num = (TextView) findViewById(R.id.elevator_num);
		aspect = (TextView) findViewById(R.id.aspect);
		house_listview_4_unit = (ListView) findViewById(R.id.house_listview_4_unit);
		isSell = (TextView) findViewById(R.id.isSell);
		isRent = (TextView) findViewById(R.id.isRent);
		// Each drawable gets explicit bounds because setCompoundDrawables, unlike its
		// WithIntrinsicBounds variant, draws nothing without them.
		final Drawable rent_drawable = this.getResources().getDrawable(R.drawable.house_rent_icon);
		rent_drawable.setBounds(0, 0, rent_drawable.getMinimumWidth(), rent_drawable.getMinimumHeight());
		final Drawable sell_drawable = this.getResources().getDrawable(R.drawable.house_sell_icon);
		sell_drawable.setBounds(0, 0, sell_drawable.getMinimumWidth(), sell_drawable.getMinimumHeight());
		final Drawable sell_drawable_gray = this.getResources().getDrawable(R.drawable.sell_drawable_gray);
		sell_drawable_gray.setBounds(0, 0, sell_drawable_gray.getMinimumWidth(), sell_drawable_gray.getMinimumHeight());
		final Drawable rent_drawable_gray = this.getResources().getDrawable(R.drawable.rent_drawable_gray);
		rent_drawable_gray.setBounds(0, 0, rent_drawable_gray.getMinimumWidth(), rent_drawable_gray.getMinimumHeight());
		isSell.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// XOR with 1 flips only the sell bit, and houseStatus % 2 reads that bit back. For
				// example, 2 becomes 3, which is odd, so sell shows as active while rent stays on.
				houseStatus = houseStatus ^ 1;
				if (houseStatus % 2 == 0) {
					isSell.setBackgroundResource(R.drawable.btn_empty);
					isSell.setTextColor(Color.parseColor("#333333"));
					isSell.setCompoundDrawables(sell_drawable_gray, null, null, null);
				} else if (houseStatus % 2 == 1) {
					isSell.setBackgroundResource(R.drawable.btn_fy_red);
					isSell.setTextColor(Color.parseColor("#fc7a68"));
					isSell.setCompoundDrawables(sell_drawable, null, null, null);
				}
				initHouseList();
			}
		});
		// Initial gray look matches houseStatus being 0 when declareView runs from onCreate.
		isSell.setBackgroundResource(R.drawable.btn_empty);
		isSell.setTextColor(Color.parseColor("#333333"));
		isSell.setCompoundDrawables(sell_drawable_gray, null, null, null);
		isRent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// XOR with 2 flips only the rent bit. Because values stay in 0..3, houseStatus < 2
				// means that bit is clear. For example, 3 ^ 2 = 1, which is below 2, so rent turns
				// gray while sell stays active.
				houseStatus = houseStatus ^ 2;
				if (houseStatus < 2) {
					isRent.setBackgroundResource(R.drawable.btn_empty);
					isRent.setTextColor(Color.parseColor("#333333"));
					isRent.setCompoundDrawables(rent_drawable_gray, null, null, null);
				} else {
					isRent.setBackgroundResource(R.drawable.btn_blue);
					isRent.setTextColor(Color.parseColor("#80c2fc"));
					isRent.setCompoundDrawables(rent_drawable, null, null, null);
				}
				initHouseList();
			}
		});
		isRent.setBackgroundResource(R.drawable.btn_empty);
		isRent.setTextColor(Color.parseColor("#333333"));
		isRent.setCompoundDrawables(rent_drawable_gray, null, null, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	private void initData() {
		new AsyncTaskService(GatherUnitInfoActivity.this,(ViewGroup)gather_building_and_unit_info) {
			
			@Override
			public void onPost(BaseResultBean brb) {
				List<GpUnit> tempList = (List<GpUnit>) brb.getData();
				if (tempList != null && tempList.size() > 0) {
					// Only the first unit is used. initDataView runs before initHouseList so that
					// unitName is set before the per-floor adapter is first built with it.
					gpUnit = tempList.get(0);
					if(gpUnit != null){
						initDataView();
						initHouseList();
					}
				}
			}
			
			@Override
			public BaseResultBean doInBack() {
				GpUnitRequest gpUnitRequest = new GpUnitRequest();
				// Ids are compared against the literal text "null", not an empty string. Each id
				// is only sent when it is present and not that text. lpbCommunityId and the user
				// id are always set.
				if (unitId != null && !unitId.equals("null")) {
					gpUnitRequest.setUnitId(unitId);
				}
				if (buildingId != null && !buildingId.equals("null")) {
					gpUnitRequest.setBuildingId(buildingId);
				}
				gpUnitRequest.setLpbCommunityId(lpbCommunityId);
				gpUnitRequest.setUser_id(mLogin.getId());
				return GatherService.getGpUnit(GatherUnitInfoActivity.this, gpUnitRequest);
			}
		}.start();
	}
	
	protected void initDataView()
	{
				// unitName is cached here because GpHouse4UnitGridAdapter takes it in its
				// constructor when initHouseList first receives data.
				unitName = gpUnit.getUnitName();
				title.setText(gpUnit.getUnitName());
				floor.setText(StringUtil.isNotNull(gpUnit.getReserve2()));
				house_num.setText(StringUtil.isNotNull(gpUnit.getReserve3()));
				elevator_num.setText(StringUtil.isNotNull(gpUnit.getElevatorCount()));
				aspect.setText(StringUtil.isNotNull(gpUnit.getAspect()));
				initPicture();
	}
	
	private void initHouseList() {
		houseList.clear();
		new AsyncTaskService(GatherUnitInfoActivity.this,(ViewGroup)gather_building_and_unit_info) {
			@Override
			public void onPost(BaseResultBean brb) {
				List<HouseList4Floor> tempList = (List<HouseList4Floor>) brb.getData();
				if (tempList != null && tempList.size() > 0) {
					// The adapter is created lazily on the first non-empty result. The ids and
					// names it captures are those current at that moment and are not refreshed on
					// later reloads.
					if(mGpHouse4UnitAdapter == null){
						mGpHouse4UnitAdapter = new GpHouse4UnitGridAdapter(GatherUnitInfoActivity.this,houseList4Unit,buildingId,buildingName,unitId,unitName,communityId);
						house_listview_4_unit.setAdapter(mGpHouse4UnitAdapter);
					}
					houseList4Unit.clear();
					houseList4Unit.addAll(tempList);
					mGpHouse4UnitAdapter.notifyDataSetChanged();
					house_listview_4_unit.setVisibility(View.VISIBLE);
					alert.setVisibility(View.GONE);
				} else {
					house_listview_4_unit.setVisibility(View.GONE);
					alert.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public BaseResultBean doInBack() {
				GpHouseRequest gpHouseRequest = new GpHouseRequest();
				gpHouseRequest.setUnitId(unitId);
				gpHouseRequest.setUser_id(mLogin.getId());
				gpHouseRequest.setP(1);
				gpHouseRequest.setPsize(200);
				// The city id comes from the currently selected city, alongside the unit and
				// community ids.
				gpHouseRequest.setCity_id(StringUtil.getCurrentCity(GatherUnitInfoActivity.this).getCITY_ID());
				gpHouseRequest.setCommunityId(communityId);
				// The bitmask is sent as text, with 0 sent as "" for no filter. For example, sell
				// plus rent is 3 and is sent as "3".
				gpHouseRequest.setHouseStatus(houseStatus == 0 ? "" : houseStatus + "");
				return GatherService.getGpHouseIOS(GatherUnitInfoActivity.this, gpHouseRequest);
			}
		}.start();
	}
	private void initHouseList4Unit(){
		
	}

	private void initPicture() {
		// Cleared first so repeated resumes replace the pages instead of adding to them.
		views.clear();
		if (gpUnit.getPicPath1() != null) {
			// PicPath1 holds image paths separated by '|'; the bar is escaped because split takes
			// a regex. For example, "a.jpg|b.jpg" gives two pages. A string of only separators
			// such as "||" splits to zero items and falls to the placeholder branch.
			String[] mImageUrls = gpUnit.getPicPath1().split("\\|");
			if (mImageUrls.length > 0) {
				for (int i = 0; i < mImageUrls.length; i++) {
					final ImageView im = new ImageView(this);
					im.setScaleType(ImageView.ScaleType.FIT_XY);
					ImageUtil.loadImage(this, im, StringUtil.POST_URL_IMAGE + mImageUrls[i], R.drawable.unit_empty);
					views.add(im);

					// The full URL is kept in the view's tag and read back on click to open it in
					// ImageWatchActivty.
					im.setTag(StringUtil.POST_URL_IMAGE + mImageUrls[i]);
					im.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(GatherUnitInfoActivity.this, ImageWatchActivty.class);
							intent.putExtra("url", im.getTag().toString());
							startActivity(intent);
						}
					});
				}
				// The counter starts at "1/n" and onPageSelected updates it afterwards. When only
				// the placeholder is shown, it is not set here.
				page.setBackgroundColor(Color.GRAY);
				page.setText("1" + "/" + views.size());
			} else {
				ImageView im = new ImageView(this);
				im.setImageResource(R.drawable.unit_empty);
				views.add(im);
			}
		} else {
			ImageView im = new ImageView(this);
			im.setImageResource(R.drawable.unit_empty);
			views.add(im);
		}
		// The pager adapter shares the views list, so this notification makes it pick up the new
		// pages.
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
		// Pages are zero-based, so page 0 of 3 shows as "1/3".
		page.setText((arg0 + 1) + "/" + views.size());

	}

}
