/*
 * Shows housing market figures for one district of the current city, with dropdown filters for
 * sale or rent, district, metric and property purpose. onCreate binds the views and calls
 * initData, which loads the city's districts and then chains to initData2. initData2 starts two
 * independent async requests: one fills the district figures through initPriceData or
 * initHouseTypeData and then showWebView, and the other fills the community ranking list. showpop
 * builds each filter popup; a choice rewrites the shared selection fields (selectFY, selectType,
 * selectType2, selectXZQ, view_type, feature_type, order_type) and reruns initData2, so every
 * later request and chart URL is built from those fields.
 */
package com.meltazo.zhjjr.ui.activity.analysis;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.CommunityMarket;
import com.meltazo.zhjjr.bean.District;
import com.meltazo.zhjjr.bean.DistrictMarket;
import com.meltazo.zhjjr.bean.FloorPlanType;
import com.meltazo.zhjjr.bean.PopupWindowBean;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.location.GetDistrictRequest;
import com.meltazo.zhjjr.bean.request.postmanager.CommunityMarketListRequest;
import com.meltazo.zhjjr.bean.request.postmanager.DistrictMarketListRequest;
import com.meltazo.zhjjr.bean.request.postmanager.FloorPlanTypeAvgPriceBySale;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.LocationService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.adapter.PopupWindowListAdapter;
import com.meltazo.zhjjr.ui.adapter.TopAdapter;
import com.meltazo.zhjjr.util.MyWebViewClient;
import com.meltazo.zhjjr.util.StringUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 区市行情分析
 * 
 */
public class DistrictAnalysisActivity extends BaseActivity {
	/**
	 * Used only by showWebView, to turn the login JSON stored in SharedPreferences into a User.
	 */
	private Gson gson = new Gson();
	private ImageView return_btn;
	private TextView name, fj_txt, hb_txt, xt_txt, list_title, ctime, dw, list_txt;
	private Button fy_bt, type_btn, xzq_btn, type2_btn, voice;
	private ListView top_list;
	private WebView zt, xt;
	private RelativeLayout nodata;
	private ImageView load, load2;
	private SharedPreferences sp;
	private User mLogin; // 用户信息实体
	/**
	 * Month string from StringUtil.getLastMM in showWebView, sent as mm to the floor-plan trend
	 * chart.
	 */
	public String time = "";
	private ListView popupListView;
	private View popupView;
	private PopupWindow popupWindow;
	private PopupWindowListAdapter mPopupWindowListAdapter;
	/**
	 * Backing list for the fixed-option popups (types 1, 3 and 4). showpop clears it before
	 * creating the adapter and refills it after the popup is shown, then calls
	 * notifyDataSetChanged so the adapter picks up the new items.
	 */
	private List<PopupWindowBean> mPopupWindowBeanList = new ArrayList<PopupWindowBean>();
	/**
	 * Districts of the current city, replaced in initData's onPost. The district popup lists them,
	 * and a popup position is mapped back through this list to a DISTRICT_ID.
	 */
	private List<District> mDistrictList = new ArrayList<District>();
	/**
	 * Remembered popup positions, so a reopened popup highlights the current choice. selectFY is 0
	 * for the first sale/rent option (sale) and otherwise rent; it picks order_type, the labels,
	 * and which sale or rent fields are read.
	 */
	private int selectTypeNum = 0, selectType2Num = 0, selectXZQNum = 0, selectFY = 0;
	private TextView hx_txt1, hx_txt2, hx_txt3, hx_prise1, hx_prise2, hx_prise3;
	private TextView city_title;// 当前城市
	private LinearLayout layout1, layout2, data_layout, xt_layout; // 区市成交趋势
																// 户型均价
	private TopAdapter topAdapter;
	/**
	 * Request parameters derived from two choices. view_type joins sale/rent with the metric, e.g.
	 * rent plus total price gives "rentTotalPrice". feature_type is "0", "1" or "2" for unit
	 * price, total price or area. order_type is "sale" or "rent". The defaults match sale with
	 * unit price.
	 */
	private String selectXZQ = "", view_type = "saleSqmPrice", feature_type = "0", order_type = "sale";
	/**
	 * selectType is the type key of the chosen metric option; selectType2 is the chosen purpose
	 * title itself, sent as purpose or communitytype.
	 */
	private String selectType = "price", selectType2 = "住宅";
	/**
	 * First record of the latest non-house-type district request, or null when that response list
	 * was empty. showWebView reads its DAY_ID as the distribution chart's month.
	 */
	private DistrictMarket mDistrictMarket;
	/**
	 * Rows of the ranking list. The ranking callback clears and refills this same list object
	 * rather than assigning a new one.
	 */
	private List<CommunityMarket> communityMarkets = new ArrayList<CommunityMarket>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.district_analysis);
		voice = (Button) findViewById(R.id.voice);
		voice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// District ID handed in by the caller. initData compares it with each loaded district to
		// set the button text and selectXZQNum, and every request sends it as district_id.
		selectXZQ = getIntent().getStringExtra("selectXZQ");
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		name = (TextView) findViewById(R.id.name);
		name.setText(getIntent().getStringExtra("selectXZQNAME") + "行情分析");
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		data_layout = (LinearLayout) findViewById(R.id.data_layout);
		nodata = (RelativeLayout) findViewById(R.id.nodata);
		hx_txt1 = (TextView) findViewById(R.id.hx_txt1);
		hx_txt2 = (TextView) findViewById(R.id.hx_txt2);
		hx_txt3 = (TextView) findViewById(R.id.hx_txt3);
		hx_prise1 = (TextView) findViewById(R.id.hx_prise1);
		hx_prise2 = (TextView) findViewById(R.id.hx_prise2);
		hx_prise3 = (TextView) findViewById(R.id.hx_prise3);
		// setCompoundDrawables draws a drawable only at the bounds already set on it, so this up
		// arrow gets fixed 20x16 bounds before use.
		final Drawable drawable = getResources().getDrawable(R.drawable.triangle_up);
		drawable.setBounds(0, 0, 20, 16);
		fy_bt = (Button) findViewById(R.id.fy_bt);
		fy_bt.setPadding(0, 0, 50, 0);
		fy_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// While its popup is open, the button turns white and shows the up arrow. The
				// popup's onDismiss listener puts the down triangle back.
				v.setBackgroundColor(Color.WHITE);
				((Button) v).setCompoundDrawables(null, null, drawable, null);
				showpop(1);
			}
		});
		xzq_btn = (Button) findViewById(R.id.xzq_btn);
		xzq_btn.setPadding(0, 0, 50, 0);
		xzq_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setBackgroundColor(Color.WHITE);
				((Button) v).setCompoundDrawables(null, null, drawable, null);
				showpop(2);
			}
		});
		type_btn = (Button) findViewById(R.id.type_btn);
		type_btn.setPadding(0, 0, 50, 0);
		type_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setBackgroundColor(Color.WHITE);
				((Button) v).setCompoundDrawables(null, null, drawable, null);
				showpop(3);
			}
		});
		type2_btn = (Button) findViewById(R.id.type2_btn);
		type2_btn.setPadding(0, 0, 50, 0);
		type2_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Initial down arrow for all four filter buttons, also with explicit bounds for
		// setCompoundDrawables.
		final Drawable drawable1 = getResources().getDrawable(R.drawable.triangle);
		drawable1.setBounds(0, 0, 20, 16);
		fy_bt.setCompoundDrawables(null, null, drawable1, null);
		type_btn.setCompoundDrawables(null, null, drawable1, null);
		type2_btn.setCompoundDrawables(null, null, drawable1, null);
		xzq_btn.setCompoundDrawables(null, null, drawable1, null);
		xt_layout = (LinearLayout) findViewById(R.id.xt_layout);
		load = (ImageView) findViewById(R.id.load);
		load2 = (ImageView) findViewById(R.id.load2);
		zt = (WebView) findViewById(R.id.zt);
		// Both chart WebViews run JavaScript. Each gets its own MyWebViewClient paired with its
		// loading image: load for zt and load2 for xt.
		zt.getSettings().setJavaScriptEnabled(true);
		zt.setVerticalScrollBarEnabled(false);
		zt.setHorizontalScrollBarEnabled(false);
		zt.requestFocus();
		zt.setWebViewClient(new MyWebViewClient(DistrictAnalysisActivity.this, load));
		xt = (WebView) findViewById(R.id.xt);
		xt.getSettings().setJavaScriptEnabled(true);
		xt.setVerticalScrollBarEnabled(false);
		xt.setHorizontalScrollBarEnabled(false);
		xt.requestFocus();
		xt.setWebViewClient(new MyWebViewClient(DistrictAnalysisActivity.this, load2));
		top_list = (ListView) findViewById(R.id.top_list);
		topAdapter = new TopAdapter(DistrictAnalysisActivity.this, communityMarkets);
		top_list.setAdapter(topAdapter);
		city_title = (TextView) findViewById(R.id.city_title);
		fj_txt = (TextView) findViewById(R.id.fj_txt);
		hb_txt = (TextView) findViewById(R.id.hb_txt);
		xt_txt = (TextView) findViewById(R.id.xt_txt);
		list_txt = (TextView) findViewById(R.id.list_txt);
		list_title = (TextView) findViewById(R.id.list_title);
		ctime = (TextView) findViewById(R.id.ctime);
		dw = (TextView) findViewById(R.id.dw);
		// Called last, because its callbacks write into xzq_btn, the layouts and the WebViews
		// found above.
		initData();

	}

	/**
	 * Type selects the popup: 1 sale/rent, 2 district, 3 metric, 4 purpose. The height is a
	 * multiple of fy_bt's height plus a third of it minus 3. For example, with a 90 px button,
	 * type 1 gets 90*2 + (30-3) = 207 px and types 2 and 3 get 360+27 = 387 px. The last
	 * constructor argument makes the popup focusable.
	 */
	private void showpop(final int type) {
		popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow, null);
		popupListView = (ListView) popupView.findViewById(R.id.popup_listView);
		// Cleared before the adapter is built, so options from the previous popup never show.
		// Types 1, 3 and 4 add their options after the popup is shown.
		mPopupWindowBeanList.clear();
		mPopupWindowListAdapter = new PopupWindowListAdapter(mPopupWindowBeanList, this);
		switch (type) {
		case 1:
			popupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT, fy_bt.getHeight() * 2
					+ (fy_bt.getHeight() / 3 - 3), true);
			break;
		case 2:
			// The district popup uses its own layout and an adapter over mDistrictList instead of
			// the shared option list.
			popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow1, null);
			popupListView = (ListView) popupView.findViewById(R.id.popup_listView);
			popupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT, fy_bt.getHeight() * 4
					+ (fy_bt.getHeight() / 3 - 3), true);
			mPopupWindowListAdapter = new PopupWindowListAdapter(mDistrictList, this);
			break;
		case 3:
			popupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT, fy_bt.getHeight() * 4
					+ (fy_bt.getHeight() / 3 - 3), true);
			break;
		case 4:
			popupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT, fy_bt.getHeight() * 3
					+ (fy_bt.getHeight() / 3 - 3), true);
			break;
		}
		popupListView.setAdapter(mPopupWindowListAdapter);
		popupListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// Dismissing fires the onDismiss listener below, which restores this button's down
				// arrow before the selection is processed.
				popupWindow.dismiss();
				switch (type) {
				case 1:
					// Sale/rent choice. Position 0 (the first option) means sale, so order_type is
					// "sale". view_type and feature_type are then recomputed for the current
					// metric. If the metric is houseType, no branch matches and both keep their
					// previous values.
					fy_bt.setText(mPopupWindowBeanList.get(pos).getTitle());
					selectFY = pos;
					if (selectFY == 0) {
						order_type = "sale";
					} else {
						order_type = "rent";
					}
					if (selectType.equals("price")) {
						feature_type = "0";
						if (selectFY == 0) {
							view_type = "saleSqmPrice";
						} else {
							view_type = "rentSqmPrice";
						}
					} else if (selectType.equals("totalPrice")) {
						feature_type = "1";
						if (selectFY == 0) {
							view_type = "saleTotalPrice";
						} else {
							view_type = "rentTotalPrice";
						}
					} else if (selectType.equals("buildingarea")) {
						feature_type = "2";
						if (selectFY == 0) {
							view_type = "saleBuildingarea";
						} else {
							view_type = "rentBuildingarea";
						}
					}
					break;
				case 2:
					// Stores the district ID that all later requests and chart URLs use, and
					// renames the header to match.
					xzq_btn.setText(mDistrictList.get(pos).getDISTRICT_NAME());
					selectXZQ = mDistrictList.get(pos).getDISTRICT_ID();
					name.setText(mDistrictList.get(pos).getDISTRICT_NAME() + "行情分析");
					selectXZQNum = pos;
					break;
				case 3:
					type_btn.setText(mPopupWindowBeanList.get(pos).getTitle());
					// Metric choice. feature_type and view_type are recomputed with the current
					// sale/rent state. For example, totalPrice with selectFY 1 gives feature_type
					// "1" and view_type "rentTotalPrice".
					selectType = mPopupWindowBeanList.get(pos).getType();
					selectTypeNum = pos;
					if (selectType.equals("price")) {
						feature_type = "0";
						if (selectFY == 0) {
							view_type = "saleSqmPrice";
						} else {
							view_type = "rentSqmPrice";
						}
					} else if (selectType.equals("totalPrice")) {
						feature_type = "1";
						if (selectFY == 0) {
							view_type = "saleTotalPrice";
						} else {
							view_type = "rentTotalPrice";
						}
					} else if (selectType.equals("buildingarea")) {
						feature_type = "2";
						if (selectFY == 0) {
							view_type = "saleBuildingarea";
						} else {
							view_type = "rentBuildingarea";
						}
					}
					// houseType overrides view_type. feature_type stays at whatever the last
					// metric set.
					if (selectType.equals("houseType")) {
						view_type = "houseType";
					}
					break;
				case 4:
					type2_btn.setText(mPopupWindowBeanList.get(pos).getTitle());
					// The purpose title itself becomes selectType2 and is sent as purpose.
					selectType2 = mPopupWindowBeanList.get(pos).getTitle();
					selectType2Num = pos;
					break;
				}
				// Every choice reloads both the district data and the ranking, and scrolls the
				// ranking back to its first row.
				initData2();
				top_list.setSelection(0);
			}
		});
		popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
		popupWindow.setTouchable(true);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Fresh down arrow with the same bounds; the type captured by showpop picks which
				// button gets it.
				final Drawable drawable = getResources().getDrawable(R.drawable.triangle);
				drawable.setBounds(0, 0, 20, 16);
				switch (type) {
				case 1:
					fy_bt.setCompoundDrawables(null, null, drawable, null);
					break;
				case 2:
					xzq_btn.setCompoundDrawables(null, null, drawable, null);
					break;
				case 3:
					type_btn.setCompoundDrawables(null, null, drawable, null);
					break;
				case 4:
					type2_btn.setCompoundDrawables(null, null, drawable, null);
					break;
				}
			}
		});
		// The popup is shown first, and the options are added afterwards. notifyDataSetChanged
		// makes the already-attached list display them.
		switch (type) {
		case 1:
			popupWindow.showAsDropDown(fy_bt, 0, 5);
			PopupWindowBean mPopupWindowBean1 = new PopupWindowBean();
			mPopupWindowBean1.setTitle("出售");
			PopupWindowBean mPopupWindowBean2 = new PopupWindowBean();
			mPopupWindowBean2.setTitle("出租");
			mPopupWindowBeanList.add(mPopupWindowBean1);
			mPopupWindowBeanList.add(mPopupWindowBean2);
			// Highlights the position remembered from the last choice of this popup.
			mPopupWindowListAdapter.setSelectPos(selectFY);
			mPopupWindowListAdapter.notifyDataSetChanged();
			break;
		case 2:
			popupWindow.showAsDropDown(xzq_btn, 0, 5);
			mPopupWindowListAdapter.setSelectPos(selectXZQNum);
			mPopupWindowListAdapter.notifyDataSetChanged();
			break;
		case 3:
			popupWindow.showAsDropDown(type_btn, 0, 5);
			PopupWindowBean mPopupWindowBean1_1 = new PopupWindowBean();
			mPopupWindowBean1_1.setType("price");
			mPopupWindowBean1_1.setTitle("单价");
			PopupWindowBean mPopupWindowBean2_1 = new PopupWindowBean();
			mPopupWindowBean2_1.setType("totalPrice");
			mPopupWindowBean2_1.setTitle("总价");
			PopupWindowBean mPopupWindowBean3_1 = new PopupWindowBean();
			mPopupWindowBean3_1.setType("buildingarea");
			mPopupWindowBean3_1.setTitle("面积");
			PopupWindowBean mPopupWindowBean4_1 = new PopupWindowBean();
			mPopupWindowBean4_1.setType("houseType");
			mPopupWindowBean4_1.setTitle("户型");
			mPopupWindowBeanList.add(mPopupWindowBean1_1);
			mPopupWindowBeanList.add(mPopupWindowBean2_1);
			mPopupWindowBeanList.add(mPopupWindowBean3_1);
			mPopupWindowBeanList.add(mPopupWindowBean4_1);
			mPopupWindowListAdapter.setSelectPos(selectTypeNum);
			mPopupWindowListAdapter.notifyDataSetChanged();
			break;
		case 4:
			popupWindow.showAsDropDown(type2_btn, 0, 5);
			PopupWindowBean mPopupWindowBean1_2 = new PopupWindowBean();
			mPopupWindowBean1_2.setTitle("住宅");
			PopupWindowBean mPopupWindowBean2_2 = new PopupWindowBean();
			mPopupWindowBean2_2.setTitle("商铺");
			PopupWindowBean mPopupWindowBean3_2 = new PopupWindowBean();
			mPopupWindowBean3_2.setTitle("写字楼");
			mPopupWindowBeanList.add(mPopupWindowBean1_2);
			mPopupWindowBeanList.add(mPopupWindowBean2_2);
			mPopupWindowBeanList.add(mPopupWindowBean3_2);
			mPopupWindowListAdapter.setSelectPos(selectType2Num);
			mPopupWindowListAdapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * Requests the first page of up to 100 districts for the current city, with is_city 0. onPost
	 * then always chains to initData2, whether or not districts came back.
	 */
	private void initData() {
		new AsyncTaskService(this) {
			@Override
			public BaseResultBean doInBack() {
				GetDistrictRequest getDistrictRequest = new GetDistrictRequest();
				getDistrictRequest.setCity_id(StringUtil.getCurrentCity(DistrictAnalysisActivity.this).getCITY_ID());
				getDistrictRequest.setP(1);
				getDistrictRequest.setPsize(100);
				getDistrictRequest.setIs_city(0);
				BaseResultBean obj = LocationService.getdistrict(DistrictAnalysisActivity.this, getDistrictRequest);
				return obj;
			}

			@Override
			public void onPost(BaseResultBean brb) {
				// Unchecked cast of the response data. The reference is replaced, so a district
				// popup opened later lists these districts.
				mDistrictList = (List<District>) brb.getData();
				if (mDistrictList != null && mDistrictList.size() > 0) {
					for (int i = 0; i < mDistrictList.size(); i++) {
						District mDistrict = mDistrictList.get(i);
						// Finds the district whose ID equals selectXZQ, names the button after it
						// and remembers its index for the popup highlight. If several match, the
						// last one wins; if none match, the button text and index stay unchanged.
						if (mDistrict.getDISTRICT_ID().equals(selectXZQ)) {
							xzq_btn.setText(mDistrict.getDISTRICT_NAME());
							selectXZQNum = i;
						}
					}
				}

				// The figures and charts load only after the district list, so selectXZQNum is
				// already set when they render.
				initData2();
			}
		}.start();
	}

	/**
	 * Starts two independent async tasks whose completion order is not fixed. The first fetches
	 * district figures, or floor-plan averages when the metric is houseType. The second fetches
	 * the community ranking.
	 */
	private void initData2() {
		// 数据 1.按区市单价 2.按户型均价
		new AsyncTaskService(DistrictAnalysisActivity.this) {
			// Fixed when this task object is created, so doInBack and onPost both use the metric
			// that was selected when initData2 was called.
			private final boolean houseType = selectType.equals("houseType");

			@Override
			public BaseResultBean doInBack() {
				if (houseType) {// 户型均价
					FloorPlanTypeAvgPriceBySale floorPlanTypeAvgPriceBySale = new FloorPlanTypeAvgPriceBySale();
					floorPlanTypeAvgPriceBySale.setCity_id(StringUtil.getCurrentCity(DistrictAnalysisActivity.this)
							.getCITY_ID());
					floorPlanTypeAvgPriceBySale.setDistrict_id(selectXZQ);
					floorPlanTypeAvgPriceBySale.setCommunity_id("");
					floorPlanTypeAvgPriceBySale.setPurpose(selectType2);
					floorPlanTypeAvgPriceBySale.setLng("");
					floorPlanTypeAvgPriceBySale.setLat("");
					floorPlanTypeAvgPriceBySale.setNo_day("");
					BaseResultBean obj = PostManager
							.getFloorPlanTypeAvgPriceBySale(DistrictAnalysisActivity.this, floorPlanTypeAvgPriceBySale);
					return obj;
				} else {// 单价
					DistrictMarketListRequest districtMarketListRequest = new DistrictMarketListRequest();
					districtMarketListRequest.setCity_id(StringUtil.getCurrentCity(DistrictAnalysisActivity.this)
							.getCITY_ID());
					districtMarketListRequest.setDistrict_id(selectXZQ);
					districtMarketListRequest.setDistrict_name("");
					districtMarketListRequest.setPurpose(selectType2);
					districtMarketListRequest.setAreaOrderBy("");
					districtMarketListRequest.setP(1);
					// Asks for page 1 with page size 2, but onPost uses only the first record.
					districtMarketListRequest.setPsize(2);
					districtMarketListRequest.setOrderByType(1);
					districtMarketListRequest.setMm("");
					BaseResultBean obj = PostManager
							.getDistrictMarketList(DistrictAnalysisActivity.this, districtMarketListRequest);
					return obj;
				}

			}

			@Override
			public void onPost(BaseResultBean brb) {
				// Drops the response when the metric has since switched into or out of houseType.
				// A change in district, sale/rent or purpose within the same kind is not detected
				// here.
				if (houseType != selectType.equals("houseType")) {
					return;
				}
				// A null data field hides the data area and shows the no-data view. The charts are
				// not reloaded in that case.
				if (brb.getData() == null) {
					data_layout.setVisibility(View.GONE);
					nodata.setVisibility(View.VISIBLE);
				} else {
					if (houseType) {// 户型均价
						List<FloorPlanType> tempList = (List<FloorPlanType>) brb.getData();
						layout1.setVisibility(View.GONE);
						layout2.setVisibility(View.VISIBLE);
						initHouseTypeData(tempList);
						// The floor-plan branch does not touch mDistrictMarket. showWebView takes
						// its houseType branch, which does not read it.
						showWebView();
					} else {// 单价
						List<DistrictMarket> tempList = (List<DistrictMarket>) brb.getData();
						// An empty result clears mDistrictMarket and initPriceData shows the no-data
						// view.
						if (tempList.size() > 0) {
							mDistrictMarket = tempList.get(0);
						} else {
							mDistrictMarket = null;
						}
						initPriceData(mDistrictMarket);
						// Runs after mDistrictMarket is assigned, so the distribution chart uses
						// this response's DAY_ID.
						showWebView();
					}
				}
			}
		}.start();

		// 小区排行
		new AsyncTaskService(DistrictAnalysisActivity.this) {
			@Override
			public BaseResultBean doInBack() {
				// Both branches build the same request: the top 10 communities (page 1, page size
				// 10) of the selected district and purpose, ordered by type 1.
				if (selectType.equals("houseType")) {// 户型均价
					CommunityMarketListRequest communityMarketListRequest = new CommunityMarketListRequest();
					communityMarketListRequest.setCity_id(StringUtil.getCurrentCity(DistrictAnalysisActivity.this)
							.getCITY_ID());
					communityMarketListRequest.setDistrict_id(selectXZQ);
					communityMarketListRequest.setCommunity_id("");
					communityMarketListRequest.setCommunity_name("");
					communityMarketListRequest.setPurpose(selectType2);
					communityMarketListRequest.setAreaOrderBy("");
					communityMarketListRequest.setP(1);
					communityMarketListRequest.setPsize(10);
					communityMarketListRequest.setLat("");
					communityMarketListRequest.setLng("");
					communityMarketListRequest.setOrderByType(1);
					communityMarketListRequest.setMm("");
					BaseResultBean obj = PostManager.getCommunityMarketList(DistrictAnalysisActivity.this,
							communityMarketListRequest);
					return obj;
				} else {// 单价
					CommunityMarketListRequest communityMarketListRequest = new CommunityMarketListRequest();
					communityMarketListRequest.setCity_id(StringUtil.getCurrentCity(DistrictAnalysisActivity.this)
							.getCITY_ID());
					communityMarketListRequest.setDistrict_id(selectXZQ);
					communityMarketListRequest.setCommunity_id("");
					communityMarketListRequest.setCommunity_name("");
					communityMarketListRequest.setPurpose(selectType2);
					communityMarketListRequest.setAreaOrderBy("");
					communityMarketListRequest.setP(1);
					communityMarketListRequest.setPsize(10);
					communityMarketListRequest.setLat("");
					communityMarketListRequest.setLng("");
					communityMarketListRequest.setOrderByType(1);
					communityMarketListRequest.setMm("");
					BaseResultBean obj = PostManager.getCommunityMarketList(DistrictAnalysisActivity.this,
							communityMarketListRequest);
					return obj;
				}

			}

			@Override
			public void onPost(BaseResultBean brb) {
				// A null or empty result leaves the previous ranking on screen. Otherwise the rows
				// are replaced in place, and the adapter type is set to 10 for sale or 11 for
				// rent.
				List<CommunityMarket> tempList = (List<CommunityMarket>) brb.getData();
				if (tempList != null && tempList.size() > 0) {
					communityMarkets.clear();
					communityMarkets.addAll(tempList);
					if (selectFY == 0) {
						topAdapter.setType(10);
					} else {
						topAdapter.setType(11);
					}
					topAdapter.notifyDataSetChanged();
				}
			}
		}.start();
	}

	/**
	 * 单价
	 */
	private void initPriceData(DistrictMarket mDistrictMarket) {
		// The price layout replaces the floor-plan layout. Six cases come from selectFY times
		// selectType: totalPrice, buildingarea, or any other value as unit price. Each case sets
		// the unit label, the value, and the rate badge. The rate is checked for zero first, so 0
		// shows "--" on red. Otherwise the arrow follows the sign: 2.5 gives "↑2.5%" on red, and
		// -3.456 gives "↓3.46%" on green, because NumberFormat is capped at two fraction digits
		// and uses the default locale.
		layout1.setVisibility(View.VISIBLE);
		layout2.setVisibility(View.GONE);
		if (mDistrictMarket != null) {// 有数据
			data_layout.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			if (selectFY == 0) {
				if (selectType.equals("totalPrice")) {// 总价
					dw.setText("万/套");
					xt_txt.setText("房价走势");
					city_title.setText(mDistrictMarket.getDISTRICT_NAME() + "平均房价");
					fj_txt.setText(StringUtil.isNotNull(mDistrictMarket.getSALETOTALPRICE()));
					if (mDistrictMarket.getLr_sale_total_price() != 0) {
						NumberFormat formater = NumberFormat.getInstance();
						formater.setMaximumFractionDigits(2);
						double i = mDistrictMarket.getLr_sale_total_price();
						if (i >= 0) {
							hb_txt.setText("↑" + formater.format(Math.abs(i)) + "%");
							hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
						} else {
							hb_txt.setText("↓" + formater.format(Math.abs(i)) + "%");
							hb_txt.setBackgroundColor(Color.parseColor("#00ae00"));
						}
					} else {
						hb_txt.setText("--");
						hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
					}
				} else if (selectType.equals("buildingarea")) {// 面积
					dw.setText("m²/套");
					xt_txt.setText("面积走势");
					city_title.setText(mDistrictMarket.getDISTRICT_NAME() + "平均面积");
					fj_txt.setText(StringUtil.isNotNull(mDistrictMarket.getSALESQUARE()));
					if (mDistrictMarket.getLr_sale_square() != 0) {
						NumberFormat formater = NumberFormat.getInstance();
						formater.setMaximumFractionDigits(2);
						double i = mDistrictMarket.getLr_sale_square();
						if (i >= 0) {
							hb_txt.setText("↑" + formater.format(Math.abs(i)) + "%");
							hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
						} else {
							hb_txt.setText("↓" + formater.format(Math.abs(i)) + "%");
							hb_txt.setBackgroundColor(Color.parseColor("#00ae00"));
						}
					} else {
						hb_txt.setText("--");
						hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
					}
				} else {// 默认单价
					dw.setText("元/m²");
					xt_txt.setText("房价走势");
					city_title.setText(mDistrictMarket.getDISTRICT_NAME() + "平均房价");
					fj_txt.setText(StringUtil.isNotNull(mDistrictMarket.getSALESQMPRICE()));
					if (mDistrictMarket.getLINKRATE() != 0) {
						NumberFormat formater = NumberFormat.getInstance();
						formater.setMaximumFractionDigits(2);
						double i = mDistrictMarket.getLINKRATE();
						if (i >= 0) {
							hb_txt.setText("↑" + formater.format(Math.abs(i)) + "%");
							hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
						} else {
							hb_txt.setText("↓" + formater.format(Math.abs(i)) + "%");
							hb_txt.setBackgroundColor(Color.parseColor("#00ae00"));
						}
					} else {
						hb_txt.setText("--");
						hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
					}
				}
				// Ranking headings for sale do not depend on the metric. The date field shows the
				// record's DAY_ID, the same value used as the distribution chart's month.
				list_txt.setText("房价排行");
				list_title.setText("房价(元/m²)");
				ctime.setText(mDistrictMarket.getDAY_ID());
			} else if (selectFY == 1) {
				if (selectType.equals("totalPrice")) {// 总价
					dw.setText("元/月");
					xt_txt.setText("租金走势");
					city_title.setText(mDistrictMarket.getDISTRICT_NAME() + "平均租金");
					fj_txt.setText(StringUtil.isNotNull(mDistrictMarket.getRENTTOTALPRICE()));
					if (mDistrictMarket.getLr_rent_total_price() != 0) {
						NumberFormat formater = NumberFormat.getInstance();
						formater.setMaximumFractionDigits(2);
						double i = mDistrictMarket.getLr_rent_total_price();
						if (i >= 0) {
							hb_txt.setText("↑" + formater.format(Math.abs(i)) + "%");
							hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
						} else {
							hb_txt.setText("↓" + formater.format(Math.abs(i)) + "%");
							hb_txt.setBackgroundColor(Color.parseColor("#00ae00"));
						}
					} else {
						hb_txt.setText("--");
						hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
					}
				} else if (selectType.equals("buildingarea")) {// 面积
					dw.setText("m²/套");
					xt_txt.setText("面积走势");
					city_title.setText(mDistrictMarket.getDISTRICT_NAME() + "平均面积");
					fj_txt.setText(StringUtil.isNotNull(mDistrictMarket.getRENTSQUARE()));
					if (mDistrictMarket.getLr_rent_square() != 0) {
						NumberFormat formater = NumberFormat.getInstance();
						formater.setMaximumFractionDigits(2);
						double i = mDistrictMarket.getLr_rent_square();
						if (i >= 0) {
							hb_txt.setText("↑" + formater.format(Math.abs(i)) + "%");
							hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
						} else {
							hb_txt.setText("↓" + formater.format(Math.abs(i)) + "%");
							hb_txt.setBackgroundColor(Color.parseColor("#00ae00"));
						}
					} else {
						hb_txt.setText("--");
						hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
					}
				} else {// 默认单价
					dw.setText("元/月/m²");
					xt_txt.setText("租金走势");
					city_title.setText(mDistrictMarket.getDISTRICT_NAME() + "平均租金");
					fj_txt.setText(StringUtil.isNotNull(mDistrictMarket.getRENTSQMPRICE()));
					if (mDistrictMarket.getLr_rent_sqm_price() != 0) {
						NumberFormat formater = NumberFormat.getInstance();
						formater.setMaximumFractionDigits(2);
						double i = mDistrictMarket.getLr_rent_sqm_price();
						if (i >= 0) {
							hb_txt.setText("↑" + formater.format(Math.abs(i)) + "%");
							hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
						} else {
							hb_txt.setText("↓" + formater.format(Math.abs(i)) + "%");
							hb_txt.setBackgroundColor(Color.parseColor("#00ae00"));
						}
					} else {
						hb_txt.setText("--");
						hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
					}
				}
				// Rent headings, again independent of the metric.
				list_txt.setText("租金排行");
				list_title.setText("租金(元/月)");
				ctime.setText(mDistrictMarket.getDAY_ID());
			}
		} else {// 没数据
			// A null record means the list was empty: only the no-data view is shown.
			data_layout.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Fills up to three floor-plan slots from the first three entries in list order, using
	 * AVG_PRICE for sale and AVG_PRICE_R for rent. With fewer than three entries, the remaining
	 * slots keep their earlier text. Entries beyond the third are not shown. A null or empty list
	 * shows the no-data view instead.
	 */
	private void initHouseTypeData(List<FloorPlanType> tempList) {
		if (tempList != null && tempList.size() > 0) {
			data_layout.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			if (selectFY == 0) {
				if (tempList.size() > 0) {
					hx_txt1.setText(tempList.get(0).getFLOORPLANTYPE());
					hx_prise1.setText("¥" + StringUtil.isNotNull(tempList.get(0).getAVG_PRICE()));
				}
				if (tempList.size() > 1) {
					hx_txt2.setText(tempList.get(1).getFLOORPLANTYPE());
					hx_prise2.setText("¥" + StringUtil.isNotNull(tempList.get(1).getAVG_PRICE()));
				}
				if (tempList.size() > 2) {
					hx_txt3.setText(tempList.get(2).getFLOORPLANTYPE());
					hx_prise3.setText("¥" + StringUtil.isNotNull(tempList.get(2).getAVG_PRICE()));
				}
			} else {
				if (tempList.size() > 0) {
					hx_txt1.setText(tempList.get(0).getFLOORPLANTYPE());
					hx_prise1.setText("¥" + StringUtil.isNotNull(tempList.get(0).getAVG_PRICE_R()));
				}
				if (tempList.size() > 1) {
					hx_txt2.setText(tempList.get(1).getFLOORPLANTYPE());
					hx_prise2.setText("¥" + StringUtil.isNotNull(tempList.get(1).getAVG_PRICE_R()));
				}
				if (tempList.size() > 2) {
					hx_txt3.setText(tempList.get(2).getFLOORPLANTYPE());
					hx_prise3.setText("¥" + StringUtil.isNotNull(tempList.get(2).getAVG_PRICE_R()));
				}

			}
			// Labels are fixed for the floor-plan view. The ranking heading stays on the sale
			// wording even when rent is selected.
			xt_txt.setText("户型走势");
			list_txt.setText("房价排行");
			list_title.setText("房价(元/m²)");
		} else {
			data_layout.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reads the stored login JSON on every call and derives time from the user's time with the
	 * "yyyy-MM" pattern and offset 1. The houseType branch sends that month as mm.
	 */
	private void showWebView() {
		sp = getSharedPreferences("gxd", Context.MODE_PRIVATE);
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		time = StringUtil.getLastMM(mLogin.getTime(), "yyyy-MM", 1);
		// Floor-plan view: the trend section is hidden, and zt loads a line chart for city,
		// district, purpose, sale/rent and the derived month.
		if (selectType.equals("houseType")) {// 户型均价
			xt_layout.setVisibility(View.GONE);
			zt.loadUrl(StringUtil.POST_URL + "hcharts/lineMore?" + "city_id="+StringUtil.getCurrentCity(DistrictAnalysisActivity.this).getCITY_ID()+"&district_id=" + selectXZQ
					+ "&communitytype=" + selectType2 + "&order_type=" + order_type + "&mm=" + time);
		} else {
			// Price view: both the zt distribution chart and the xt trend section are used.
			xt_layout.setVisibility(View.VISIBLE);
			// The distribution chart takes its month from the loaded market record's DAY_ID, so
			// it is loaded only when mDistrictMarket is set.
			if (mDistrictMarket != null) {
				zt.loadUrl(StringUtil.POST_URL + "hcharts/bangAutoCityPriceRange?" + "area_type=1" + "&communitytype="
						+ selectType2 + "&district_id=" + selectXZQ + "&feature_type=" + feature_type + "&order_type="
						+ order_type + "&mm=" + mDistrictMarket.getDAY_ID());
			}
			// The trend chart is keyed by view_type, purpose and district, requesting page 1 with
			// page size 12. It loads even when mDistrictMarket is null.
			xt.loadUrl(StringUtil.POST_URL + "hcharts/lineXzq?" + "view_type=" + view_type + "&purpose="
					+ selectType2 + "&district_id=" + selectXZQ + "&p=1&psize=12");
		}
	}
}
