/*
 * Shows the units of one building as a row of scrolling tabs, and under it the houses of the
 * chosen unit grouped by floor, with three toggles that narrow that list by house status. onCreate
 * reads the login and intent extras, looks up the views and wires the clicks; onResume loads the
 * unit list once, or reloads houses for the current unit on later resumes. The unit reply feeds
 * the tabs, and the selected tab sets unitId and unitName, which the house request then reads.
 * House replies fill houseList4Unit, and getList filters that list on the client side with the
 * toggles' tags before it goes to the adapter.
 */
package com.meltazo.zhjjr.ui.activity.gather;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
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
import com.meltazo.zhjjr.ui.adapter.GpHouse4UnitGridAdapter;
import com.meltazo.zhjjr.ui.adapter.SelectGatherGridAdapter;
import com.meltazo.zhjjr.ui.view.ColumnHorizontalScrollView;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GatherBUTableInfoActivity extends Activity implements View.OnClickListener{
	private RelativeLayout activity_gather_bu_table;
	private ImageView return_btn;
	private TextView name;

	LinearLayout ll_more_columns;
	private TextView isSell;
	private TextView isRent;
	private TextView isStrike;

	private RelativeLayout rl_column;

	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	private LinearLayout mRadioGroup_content;
	public ImageView shade_left;
	public ImageView shade_right;

	/**
	 * Tab data; index i here matches child i of mRadioGroup_content, which the tab click handler
	 * relies on.
	 */
	private ArrayList<GpUnit> mColumns = new ArrayList<GpUnit>();
	private SelectGatherGridAdapter mSelectGatherGridAdapter;
	/**
	 * Only read while tabs are built, so after a rebuild the first unit is the one selected.
	 */
	private int columnSelectIndex = 0;
	private int mScreenWidth = 0;
	/**
	 * Screen width divided by five, e.g. 1080 px gives 216 px per tab, so five tabs fill the row
	 * and more must scroll.
	 */
	private int mItemWidth = 0;

	private ListView house_listview_4_unit;
	private GpHouse4UnitGridAdapter mGpHouse4UnitAdapter;
	/**
	 * Unit id the current adapter was built with; a differing unitId forces a new adapter.
	 */
	private String adapterUnitId;
	private List<GpHouse> houseList = new ArrayList<GpHouse>();
	/**
	 * Unfiltered floor groups for the current unit; getList builds filtered copies from it and
	 * never changes it.
	 */
	private List<HouseList4Floor> houseList4Unit = new ArrayList<HouseList4Floor>();

	private Bundle params;
	private String communityId;
	private String communityName;
	private String buildingId;
	private String buildingName;
	private String lpbCommunityId;
	private String unitId;
	private String unitName;
	private String detailaddress = "";

	/**
	 * Sent as the request's houseStatus: 0 becomes an empty string, any other value its decimal
	 * text.
	 */
	private int houseStatus = 0;

	private User mLogin;

	private SharedPreferences sp;

	private Gson gson = new Gson();

	private Drawable rent_drawable;
	private Drawable rent_drawable_gray;
	private Drawable sell_drawable;
	private Drawable sell_drawable_gray;
	private Drawable strike_drawable;
	private Drawable strike_drawable_gray;

	private GpLocation gpLocation;

	/**
	 * Most recent house request, kept so that the next one can cancel it first.
	 */
	private AsyncTaskService getHouseList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gather_butable_info);
		initData();
		initView();
		initListener();
	}

	private void initData() {
		sp = getSharedPreferences("gxd", MODE_PRIVATE);
		// Requests later read mLogin.getId(), so a login JSON must already be stored under
		// "login"; Gson returns null for an empty string.
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);

		// Building and community values come from a nested "params" bundle, while shapeJson sits
		// directly in the extras.
		params = getIntent().getExtras().getBundle("params");
		communityId = (String) params.get("communityId");
		communityName = (String) params.get("communityName");
		buildingId = (String) params.get("buildingId");
		buildingName = (String) params.get("buildingName");
		lpbCommunityId = (String) params.get("lpbCommunityId");
		detailaddress=(String) params.get("detailaddress");
		Object shapeJson = getIntent().getExtras().get("shapeJson");
		// Parsed only when the extra is a String; otherwise gpLocation stays null.
		if (shapeJson != null && shapeJson instanceof String) {
			gpLocation = gson.fromJson(shapeJson.toString(), GpLocation.class);
		}
	}

	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mItemWidth = mScreenWidth / 5;// 一个Item宽度为屏幕的1/5

		activity_gather_bu_table = (RelativeLayout) findViewById(R.id.activity_gather_bu_table);

		return_btn = (ImageView)findViewById(R.id.return_btn);
		name = (TextView) findViewById(R.id.name);
		name.setText(communityName+buildingName);

		isSell = (TextView) findViewById(R.id.isSell);
		isRent = (TextView) findViewById(R.id.isRent);
		isStrike = (TextView) findViewById(R.id.isStrike);

		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		rl_column = (RelativeLayout) findViewById(R.id.rl_column);
		shade_left = (ImageView) findViewById(R.id.shade_left);
		shade_right = (ImageView) findViewById(R.id.shade_right);

		house_listview_4_unit = (ListView) findViewById(R.id.house_listview_4_unit);

		// Each icon gets bounds of its minimum size so it can be drawn where explicit bounds are
		// needed.
		rent_drawable = getResources().getDrawable(R.drawable.house_rent_icon);
		rent_drawable.setBounds(0, 0, rent_drawable.getMinimumWidth(),
				rent_drawable.getMinimumHeight());
		sell_drawable = getResources().getDrawable(R.drawable.house_sell_icon);
		sell_drawable.setBounds(0, 0, sell_drawable.getMinimumWidth(),
				sell_drawable.getMinimumHeight());
		strike_drawable = getResources().getDrawable(
				R.drawable.strike_icon);
		strike_drawable.setBounds(0, 0, strike_drawable.getMinimumWidth(),
				strike_drawable.getMinimumHeight());

		sell_drawable_gray = getResources().getDrawable(R.drawable.sell_drawable_gray);
		sell_drawable_gray.setBounds(0, 0,
				sell_drawable_gray.getMinimumWidth(),
				sell_drawable_gray.getMinimumHeight());
		rent_drawable_gray = getResources().getDrawable(R.drawable.rent_drawable_gray);
		rent_drawable_gray.setBounds(0, 0,
				rent_drawable_gray.getMinimumWidth(),
				rent_drawable_gray.getMinimumHeight());
		strike_drawable_gray = getResources().getDrawable(R.drawable.strike_gray);
		strike_drawable_gray.setBounds(0, 0,
				strike_drawable_gray.getMinimumWidth(),
				strike_drawable_gray.getMinimumHeight());

		// All three filters start with the grey "off" look, the one that goes with tag "0".
		isSell.setBackgroundResource(R.drawable.btn_empty);
		isSell.setTextColor(Color.parseColor("#888888"));
		isRent.setBackgroundResource(R.drawable.btn_empty);
		isRent.setTextColor(Color.parseColor("#888888"));
		isStrike.setBackgroundResource(R.drawable.btn_empty);
		isStrike.setTextColor(Color.parseColor("#888888"));

	}

	private void initListener() {
		return_btn.setOnClickListener(this);
		isSell.setOnClickListener(this);
		isRent.setOnClickListener(this);
		isStrike.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		/*
		 * 调取出租、出售、以及总套数
		 */
		if (unitList != null && unitList.size() > 0) {
			// On a later resume the units are already loaded, so only the houses of the unit
			// selected at that point are fetched again.
			initHouseList();
		} else {
			initUnitList();
		}
	}

	/**
	 * Non-empty only after a successful unit reply; onResume uses this to choose between loading
	 * units and loading houses.
	 */
	private List<GpUnit> unitList = new ArrayList<GpUnit>();

	private void initUnitList() {
		new AsyncTaskService(GatherBUTableInfoActivity.this,
				(ViewGroup)activity_gather_bu_table) {

			@SuppressWarnings("unchecked")
			@Override
			public void onPost(BaseResultBean brb) {
				// An empty or null reply changes nothing, so the tabs stay empty and no house
				// request is made.
				List<GpUnit> tempList = (List<GpUnit>) brb.getData();
				if (tempList != null && tempList.size() > 0) {
					unitList.clear();
					unitList.addAll(tempList);
					mColumns.addAll(tempList);

					// The tabs come first because building them sets unitId and unitName for the
					// selected unit; initTabColumn also starts a house request, which the call
					// after it cancels and replaces.
					initTabColumn();
					initHouseList();
				}
			}

			@Override
			public BaseResultBean doInBack() {
				GpUnitRequest unitRequest = new GpUnitRequest();
				unitRequest.setCommunityId(communityId);
				unitRequest.setUser_id(mLogin.getId());
				unitRequest.setBuildingId(buildingId);
				unitRequest.setLpbCommunityId(lpbCommunityId);
				return GatherService.getGpUnit(
						GatherBUTableInfoActivity.this, unitRequest);
			}
		}.start();
	}

	/**
	 * 初始化Column栏目项
	 * */
	private void initTabColumn() {
		// Clears old tabs so a rebuild does not duplicate them.
		mRadioGroup_content.removeAllViews();
		int count = mColumns.size();
		// Hands the view its width, content row, edge shades and container before tabs are added.
		mColumnHorizontalScrollView.setParam(this, mScreenWidth,
				mRadioGroup_content, shade_left, shade_right, rl_column);
		for (int i = 0; i < count; i++) {
			LinearLayout itemLayout = (LinearLayout) this.getLayoutInflater()
					.inflate(R.layout.horizontal_gridview_item, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					mItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);

			TextView localTextView = (TextView) itemLayout
					.findViewById(R.id.txt);
			LinearLayout redLine = (LinearLayout) itemLayout
					.findViewById(R.id.red_line);
			localTextView.setTextAppearance(this,
					R.style.top_category_scroll_view_item_text);
			localTextView.setGravity(Gravity.CENTER);
			localTextView.setSingleLine(true);
			// View ids are the tab indexes 0 to count-1.
			localTextView.setId(i);
			localTextView.setText(mColumns.get(i).getUnitName());
			localTextView.setTextColor(getResources().getColorStateList(
					R.color.top_category_scroll_text_color_day));
			// The selected tab also sets the current unit, writes its sale, rent and deal counts
			// into the three filter labels, and loads its houses.
			if (columnSelectIndex == i) {
				localTextView.setSelected(true);
				redLine.setVisibility(View.VISIBLE);
				unitId = mColumns.get(i).getUnitId();
				unitName = mColumns.get(i).getUnitName();
				isSell.setText("出售"
						+ StringUtil.isNotNull(mColumns.get(i).getSaleCnt())
						+ "套");
				isRent.setText("出租"
						+ StringUtil.isNotNull(mColumns.get(i).getRentCnt())
						+ "套");
				isStrike.setText("成交"
						+ StringUtil.isNotNull(mColumns.get(i).getDealCnt())
						+ "套");
				initHouseList();
			}
			itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tapped tab is found by comparing each child with v by identity; its
					// index i then picks the unit from mColumns.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						LinearLayout layout = (LinearLayout) mRadioGroup_content
								.getChildAt(i);
						// Assumes the item layout keeps the text as child 0 and the red line as
						// child 1.
						TextView localView = (TextView) layout.getChildAt(0);
						LinearLayout redLine = (LinearLayout) layout
								.getChildAt(1);
						if (layout != v) {
							localView.setSelected(false);
							redLine.setVisibility(View.INVISIBLE);
						} else {
							localView.setSelected(true);
							redLine.setVisibility(View.VISIBLE);
							unitId = mColumns.get(i).getUnitId();
							unitName = mColumns.get(i).getUnitName();
							isSell.setText("出售"
									+ StringUtil.isNotNull(mColumns.get(i)
											.getSaleCnt()) + "套");
							isRent.setText("出租"
									+ StringUtil.isNotNull(mColumns.get(i)
											.getRentCnt()) + "套");
							isStrike.setText("成交"
									+ StringUtil.isNotNull(mColumns.get(i)
									.getDealCnt()) + "套");
							initHouseList();
						}

					}

				}
			});
			// Inserted at index i so child order follows mColumns order.
			mRadioGroup_content.addView(itemLayout, i, params);
		}

	}

	private void initHouseList() {
		houseList.clear();
		// Only one house request is meant to be live; a slow reply for a previous unit must not
		// fill the list after the user switched tabs.
		if (getHouseList != null) {
			getHouseList.cancel();
		}
		getHouseList = new AsyncTaskService(GatherBUTableInfoActivity.this,
				(ViewGroup)activity_gather_bu_table) {
			@SuppressWarnings("unchecked")
			@Override
			public void onPost(BaseResultBean brb) {
				List<HouseList4Floor> tempList = (List<HouseList4Floor>) brb
						.getData();
				if (tempList != null && tempList.size() > 0) {
					// The adapter is created on the first non-empty reply and again whenever the
					// unit changes, with the unit id and name current at that moment. Other
					// replies only swap the contents of houseList4Unit; filters are then reapplied.
					if (mGpHouse4UnitAdapter == null || !TextUtils.equals(unitId, adapterUnitId)) {
						adapterUnitId = unitId;
						mGpHouse4UnitAdapter = new GpHouse4UnitGridAdapter(
								GatherBUTableInfoActivity.this,
								houseList4Unit, buildingId, buildingName,
								unitId, unitName,communityId);
						house_listview_4_unit
								.setAdapter(mGpHouse4UnitAdapter);
					}
					houseList4Unit.clear();
					houseList4Unit.addAll(tempList);
					mGpHouse4UnitAdapter.notifyDataSetChanged();
					getList();
					house_listview_4_unit.setVisibility(View.VISIBLE);
				} else {
					// The list is hidden but houseList4Unit keeps its previous contents.
					house_listview_4_unit.setVisibility(View.GONE);
				}
			}

			@Override
			public BaseResultBean doInBack() {
				GpHouseRequest gpHouseRequest = new GpHouseRequest();
				gpHouseRequest.setUnitId(unitId);
				gpHouseRequest.setUser_id(mLogin.getId());
				// Asks for page 1 with a page size of 200.
				gpHouseRequest.setP(1);
				gpHouseRequest.setPsize(200);
				gpHouseRequest.setCity_id(StringUtil.getCurrentCity(GatherBUTableInfoActivity.this).getCITY_ID());
				gpHouseRequest.setCommunityId(communityId);
				gpHouseRequest.setHouseStatus(houseStatus == 0 ? ""
						: houseStatus + "");
				
				return GatherService.getGpHouseIOS(
						GatherBUTableInfoActivity.this, gpHouseRequest);
			}
		};
		getHouseList.start();
	}

	@Override
	public void onClick(View v) {
		// Each filter toggles between tag "0" (grey, off) and "1" (coloured, on), then the list is
		// refiltered with no new request.
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.isSell:
			// Any tag other than "0" counts as on, so a tap turns it off; getTag() must be
			// non-null here, so each filter view needs a tag before it is tapped.
			if (!isSell.getTag().equals("0")) {
				isSell.setBackgroundResource(R.drawable.btn_empty);
				isSell.setTextColor(Color.parseColor("#888888"));
				isSell.setTag("0");
			} else {
				isSell.setBackgroundResource(R.drawable.btn_fy_red);
				isSell.setTextColor(Color.parseColor("#fc7a68"));
				isSell.setTag("1");
			}
			getList();
			break;
		case R.id.isRent:
			if (!isRent.getTag().equals("0")) {
				isRent.setBackgroundResource(R.drawable.btn_empty);
				isRent.setTextColor(Color.parseColor("#888888"));
				isRent.setTag("0");
			} else {
				isRent.setBackgroundResource(R.drawable.btn_blue);
				isRent.setTextColor(Color.parseColor("#80c2fc"));
				isRent.setTag("1");
			}
			getList();
			break;
		case R.id.isStrike:
			if (!isStrike.getTag().equals("0")) {
				isStrike.setBackgroundResource(R.drawable.btn_empty);
				isStrike.setTextColor(Color.parseColor("#888888"));
				isStrike.setTag("0");
			} else {
				isStrike.setBackgroundResource(R.drawable.btn_fy_green);
				isStrike.setTextColor(Color.parseColor("#0fc78b"));
				isStrike.setTag("1");
			}
			getList();
			break;
		}
	}

	/**
	 * Maps the toggles to status codes: sell to "1", rent to "2", deal to "4".
	 */
	private void getList() {
		List<String> sList = new ArrayList<String>();
		if (isSell.getTag().equals("1")) {
			sList.add("1");
		} else {
			sList.remove("1");
		}
		if (isRent.getTag().equals("1")) {
			sList.add("2");
		} else {
			sList.remove("2");
		}
		if (isStrike.getTag().equals("1")) {
			sList.add("4");
		} else {
			sList.remove("4");
		}
		// Before the first non-empty reply there is nothing to filter; onPost calls this again
		// once data arrives.
		if (mGpHouse4UnitAdapter == null) {
			return;
		}
		// With no toggle on, the full unfiltered list is shown.
		if(sList.size()==0){
			mGpHouse4UnitAdapter.setData(houseList4Unit);
		}else{
			// Builds new floor objects rather than altering houseList4Unit. E.g. with sell and
			// deal on, sList is ["1","4"]; a floor holding houses with statuses "1", "2" and null
			// keeps only the "1" house.
			List<HouseList4Floor> gps=new ArrayList<HouseList4Floor>();
			for(int i=0;i<houseList4Unit.size();i++){
				HouseList4Floor hs=houseList4Unit.get(i);
				HouseList4Floor nhs=new HouseList4Floor();
				nhs.setFloorNum(hs.getFloorNum());
				List<GpHouse> ghs=new ArrayList<GpHouse>();
				boolean isHas=false;
				for(int j=0;j<hs.getHouseList().size();j++){
					GpHouse gs=(GpHouse) hs.getHouseList().get(j);
					// Houses with a null status never match and are left out.
					if(gs.getHouseStatus()!=null){
						for(String s:sList){
							if(gs.getHouseStatus().equals(s)){
								isHas=true;
								ghs.add(gs);
							}
						}
					}
				}
				// Floors where no house matched are dropped, so only floors with at least one
				// match are shown.
				if(isHas){
					nhs.setHouseList(ghs);
					gps.add(nhs);
				}
			}
			mGpHouse4UnitAdapter.setData(gps);
		}
	}
}
