/*
 * Shows market analysis for one community. onCreate reads the community id and name from the
 * launching intent, wires the back, search and filter buttons, sets up a JavaScript-enabled
 * WebView for charts, then calls initData. Choices in the drop-down built by showpop rewrite the
 * shared fields selectFY, selectType, selectType2, order_type and view_type, and each choice calls
 * initData again. initData runs an AsyncTaskService whose doInBack result reaches onPost. It
 * fetches floor-plan average prices when the statistic is houseType, and the community market list
 * otherwise. onPost fills the views and ends with showWebView, which builds a chart URL from the
 * same shared fields.
 */
package com.meltazo.zhjjr.ui.activity.analysis;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.CommunityMarket;
import com.meltazo.zhjjr.bean.FloorPlanType;
import com.meltazo.zhjjr.bean.PopupWindowBean;
import com.meltazo.zhjjr.bean.request.postmanager.CommunityMarketListRequest;
import com.meltazo.zhjjr.bean.request.postmanager.FloorPlanTypeAvgPriceBySale;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.activity.common.SearchActivity;
import com.meltazo.zhjjr.ui.adapter.PopupWindowListAdapter;
import com.meltazo.zhjjr.util.MyWebViewClient;
import com.meltazo.zhjjr.util.StringUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 小区行情分析
 * @title 小区行情分析
 */
public class CommunityAnalysisActivity extends BaseActivity {
	private Gson gson = new Gson();
	/**
	 * Stays empty unless the intent carries a non-null mCommunityId extra; the value is sent as-is
	 * in both requests and in both chart URLs.
	 */
	private String community_id = "";
	/**
	 * Set only in onPost when the market list is non-empty; showWebView loads nothing while it is
	 * null, so no chart appears until at least one market record has been received.
	 */
	private CommunityMarket mCommunityMarket;
	private TextView name;//标题
	private ImageView return_btn;//返回
	private ImageView search_btn;//搜索
	private Button fy_bt;
	private Button type_btn;
	private Button type2_btn;
	private ListView popupListView;
	private PopupWindow popupWindow;
	private View popupView;
	private PopupWindowListAdapter mPopupWindowListAdapter;
	private List<PopupWindowBean> mPopupWindowBeanList = new ArrayList<PopupWindowBean>();
	/**
	 * Row index picked in the sale/rent popup: 0 means sale (出售), any other index rent (出租);
	 * onPost and initHouseTypeData branch on it.
	 */
	private int selectFY = 0;
	private WebView xt;
	private TextView hx_txt1;//户型1
	private TextView hx_txt2;//户型2
	private TextView hx_txt3;//户型3
	private TextView hx_prise1;
	private TextView hx_prise2;
	private TextView hx_prise3;
	/**
	 * Only used to highlight the current row when the statistic popup is reopened; selectType2Num
	 * plays the same role for the property-type list.
	 */
	private int selectTypeNum = 0;
	private TextView city_title;//需求分析标题
	private TextView hb_txt;//涨跌幅文字
	private TextView xt_txt;//走势标题文字
	private TextView fj_txt;//均值
	private TextView ctime;//数据日期
	private TextView dw;//单位
	private LinearLayout layout1;//需求分析HCARTS
	private LinearLayout layout2;//户型图表
	private View community_analysis_layout;
	private int selectType2Num = 0;
	/**
	 * Sent as the view_type query parameter; showpop derives it from selectFY and selectType
	 * together, e.g. rent plus totalPrice gives "rentTotalPrice", and houseType replaces it with
	 * "houseType".
	 */
	private String view_type = "saleSqmPrice";//，saleSqmPrice:售（类型为总价则为saleTotalPrice）,rentSqmPrice:租
	private String feature_type = "0";//0单价，1总价，2面积
	private String order_type = "sale";//order_type，sale:售   rent:租
	private ImageView load2;//等待
	/**
	 * Holds the type of the chosen PopupWindowBean: "price", "totalPrice", "buildingarea" or
	 * "houseType"; houseType switches both the request and the layout shown.
	 */
	private String selectType = "price";//统计类型
	/**
	 * The chosen title text itself is sent as purpose in requests and as purpose or communitytype
	 * in chart URLs.
	 */
	private String selectType2 = "住宅";//物业类型
	private RelativeLayout nodata;//无数据
	private LinearLayout data_layout;//有数据
	private LinearLayout xt_layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_analysis);
		if(getIntent().getStringExtra("mCommunityId")!=null){
			community_id = getIntent().getStringExtra("mCommunityId");
		}
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		search_btn = (ImageView) findViewById(R.id.search_btn);
		search_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CommunityAnalysisActivity.this,
						SearchActivity.class);
				intent.putExtra("type","fx");
				startActivity(intent);
			}
		});

		name = (TextView) findViewById(R.id.name);
		// A missing communityName extra is concatenated as the text "null".
		name.setText(getIntent().getStringExtra("communityName")+"行情分析");
		
		layout1 = (LinearLayout)findViewById(R.id.layout1);
		layout2 = (LinearLayout)findViewById(R.id.layout2);
		community_analysis_layout=(RelativeLayout)findViewById(R.id.community_analysis_layout);
		data_layout=(LinearLayout)findViewById(R.id.data_layout);
		nodata=(RelativeLayout)findViewById(R.id.nodata);
		xt_layout=(LinearLayout)findViewById(R.id.xt_layout);
		hx_txt1 = (TextView)findViewById(R.id.hx_txt1);
		hx_txt2 = (TextView)findViewById(R.id.hx_txt2);
		hx_txt3 = (TextView)findViewById(R.id.hx_txt3);
		hx_prise1 = (TextView)findViewById(R.id.hx_prise1);
		hx_prise2 = (TextView)findViewById(R.id.hx_prise2);
		hx_prise3 = (TextView)findViewById(R.id.hx_prise3);
		
		// setCompoundDrawables uses the drawable's bounds as given, so bounds must be set first or
		// the arrow has no size; this up-arrow instance is shared by both listeners below.
		final Drawable drawable=getResources().getDrawable(R.drawable.triangle_up);
		drawable.setBounds(0, 0, 20, 16);
		fy_bt = (Button) findViewById(R.id.fy_bt);
		fy_bt.setPadding(0, 0, 50, 0);
		// A click whitens the button, swaps in the up arrow and opens popup 1; the popup's dismiss
		// listener puts the down arrow back.
		fy_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setBackgroundColor(Color.WHITE);
				((Button)v).setCompoundDrawables(null, null, drawable, null);
				showpop(1);
			}
		});
		
		type_btn = (Button) findViewById(R.id.type_btn);
		type_btn.setPadding(0, 0, 50, 0);
		type_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setBackgroundColor(Color.WHITE);
				((Button)v).setCompoundDrawables(null, null, drawable, null);
				showpop(2);
			}
		});
		
		type2_btn = (Button) findViewById(R.id.type2_btn);
		type2_btn.setPadding(0, 0, 50, 0);
		type2_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		// Down arrow shown while no popup is open; onDismiss restores the same triangle with the
		// same 20x16 bounds.
		Drawable drawable1=getResources().getDrawable(R.drawable.triangle);
		drawable1.setBounds(0, 0, 20, 16);
		fy_bt.setCompoundDrawables(null, null, drawable1, null);
		type_btn.setCompoundDrawables(null, null, drawable1, null);
		type2_btn.setCompoundDrawables(null, null, drawable1, null);
		
		load2=(ImageView)findViewById(R.id.load2);
		
		xt  = (WebView)findViewById(R.id.xt);//户型图表走势
        // The chart pages loaded by showWebView need JavaScript to draw.
        xt.getSettings().setJavaScriptEnabled(true);
        xt.setVerticalScrollBarEnabled(false);
		xt.setHorizontalScrollBarEnabled(false);
		xt.requestFocus();
		xt.setWebViewClient(new MyWebViewClient(this,load2));
		
		hb_txt=(TextView)findViewById(R.id.hb_txt);
		xt_txt=(TextView)findViewById(R.id.xt_txt);
		city_title=(TextView)findViewById(R.id.city_title);
		fj_txt=(TextView)findViewById(R.id.fj_txt);
		hb_txt=(TextView) findViewById(R.id.hb_txt);
		xt_txt=(TextView)findViewById(R.id.xt_txt);
		ctime=(TextView) findViewById(R.id.ctime);
		dw=(TextView) findViewById(R.id.dw);
		
		// First load uses the field defaults: sale, per-square-metre price, 住宅, so view_type is
		// "saleSqmPrice".
		initData();
	}
	/**
	 * 弹出框
	 */
	private void showpop(final int type) {
		// Each call inflates a new view and adapter, but the adapter is bound to the shared
		// mPopupWindowBeanList, which is cleared and refilled further down and then refreshed with
		// notifyDataSetChanged.
		popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow,
				null);
		popupListView = (ListView) popupView.findViewById(R.id.popup_listView);
		mPopupWindowListAdapter = new PopupWindowListAdapter(
				mPopupWindowBeanList, this);
		popupListView.setAdapter(mPopupWindowListAdapter);
		
		// pos indexes mPopupWindowBeanList, so the order in which items are added below defines
		// what each position means.
		popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Dismissing first fires onDismiss, which restores the button's down arrow before
				// the selection is applied.
				popupWindow.dismiss();
				switch (type) {
				case 1:
					fy_bt.setText( mPopupWindowBeanList.get(pos).getTitle());
					// Example: picking 出租 gives pos 1, so order_type becomes "rent"; with
					// selectType "buildingarea", view_type becomes "rentBuildingarea" and
					// feature_type "2".
					selectFY = pos;
					if(selectFY == 0){
						order_type = "sale";
					}else{
						order_type = "rent";
					}
					if(selectType.equals("price")){
						feature_type = "0";
						if(selectFY == 0){
							view_type = "saleSqmPrice";
						}else{
							view_type = "rentSqmPrice";
						}
					}else if(selectType.equals("totalPrice")){
						feature_type = "1";
						if(selectFY == 0){
							view_type = "saleTotalPrice";
						}else{
							view_type = "rentTotalPrice";
						}
					}else if(selectType.equals("buildingarea")){
						feature_type = "2";
						if(selectFY == 0){
							view_type = "saleBuildingarea";
						}else{
							view_type = "rentBuildingarea";
						}
					}
					break;
				case 2:
					type_btn.setText( mPopupWindowBeanList.get(pos).getTitle());
					// For "houseType" none of the three branches below match, so feature_type
					// keeps its previous value and view_type is overwritten with "houseType".
					selectType = mPopupWindowBeanList.get(pos).getType();
					selectTypeNum = pos;
					if(selectType.equals("price")){
						feature_type = "0";
						if(selectFY == 0){
							view_type = "saleSqmPrice";
						}else{
							view_type = "rentSqmPrice";
						}
					}else if(selectType.equals("totalPrice")){
						feature_type = "1";
						if(selectFY == 0){
							view_type = "saleTotalPrice";
						}else{
							view_type = "rentTotalPrice";
						}
					}else if(selectType.equals("buildingarea")){
						feature_type = "2";
						if(selectFY == 0){
							view_type = "saleBuildingarea";
						}else{
							view_type = "rentBuildingarea";
						}
					}
					if(selectType.equals("houseType")){
						view_type = "houseType";
					}
					break;
				case 3:
					type2_btn.setText( mPopupWindowBeanList.get(pos).getTitle());
					// Property type is taken from the title, not the type field, because these
					// beans carry only a title.
					selectType2 = mPopupWindowBeanList.get(pos).getTitle();
					selectType2Num = pos;
					break;

				default:
					break;
				}
				// Every selection reloads data, even when the same row is picked again.
				initData();
			}
		});
		// Cleared on every open so the three menus never mix items.
		mPopupWindowBeanList.clear();
		switch (type) {
		case 1:
			// Height is a multiple of fy_bt's height plus a third of it minus 3 px; e.g. a 90 px
			// button gives 90*2 + (30-3) = 207 px for the two-row menu and 387 px for the four-row
			// menu.
			popupWindow = new PopupWindow(popupView,
					ViewGroup.LayoutParams.MATCH_PARENT, (fy_bt.getHeight() * 2+(fy_bt.getHeight()/3-3)), true);
			break;
		case 2:
			popupWindow = new PopupWindow(popupView,
					ViewGroup.LayoutParams.MATCH_PARENT, (fy_bt.getHeight() * 4+(fy_bt.getHeight()/3-3)), true);
			break;
		case 3:
			popupWindow = new PopupWindow(popupView,
					ViewGroup.LayoutParams.MATCH_PARENT, (fy_bt.getHeight() * 3+(fy_bt.getHeight()/3-3)), true);
			break;

		default:
			break;
		}
		
		// A background drawable is set so the focusable popup can be closed by touching outside
		// it.
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				android.R.color.transparent));
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Restores the down triangle only on the button whose menu was open, chosen by the
				// captured type.
				Drawable drawable=getResources().getDrawable(R.drawable.triangle);
				drawable.setBounds(0, 0, 20, 16);
				switch (type) {
				case 1:
					fy_bt.setCompoundDrawables(null, null, drawable, null); 
					break;
				case 2:
					type_btn.setCompoundDrawables(null, null, drawable, null); 
					break;
				case 3:
					type2_btn.setCompoundDrawables(null, null, drawable, null); 
					break;

				default:
					break;
				}
			}
		});

		
		switch (type) {
		case 1:
			// The popup is shown before the list is filled; the adds and notifyDataSetChanged
			// below populate it while it is open.
			popupWindow.showAsDropDown(fy_bt, 0, 5);
			PopupWindowBean mPopupWindowBean1 = new PopupWindowBean();
			mPopupWindowBean1.setTitle("出售");
			PopupWindowBean mPopupWindowBean2 = new PopupWindowBean();
			mPopupWindowBean2.setTitle("出租");
			mPopupWindowBeanList.add(mPopupWindowBean1);
			mPopupWindowBeanList.add(mPopupWindowBean2);
			// Highlights the row chosen last time, e.g. 出租 stays marked when selectFY is 1.
			mPopupWindowListAdapter.setSelectPos(selectFY);
			mPopupWindowListAdapter.notifyDataSetChanged();
			break;
		case 2:
			popupWindow.showAsDropDown(type_btn, 0, 5);
			PopupWindowBean mPopupWindowBean1_type = new PopupWindowBean();
			mPopupWindowBean1_type.setType("price");
			mPopupWindowBean1_type.setTitle("单价");
			PopupWindowBean mPopupWindowBean2_type = new PopupWindowBean();
			mPopupWindowBean2_type.setType("totalPrice");
			mPopupWindowBean2_type.setTitle("总价");
			PopupWindowBean mPopupWindowBean3_type = new PopupWindowBean();
			mPopupWindowBean3_type.setType("buildingarea");
			mPopupWindowBean3_type.setTitle("面积");
			PopupWindowBean mPopupWindowBean4_type = new PopupWindowBean();
			mPopupWindowBean4_type.setType("houseType");
			mPopupWindowBean4_type.setTitle("户型");
			mPopupWindowBeanList.add(mPopupWindowBean1_type);
			mPopupWindowBeanList.add(mPopupWindowBean2_type);
			mPopupWindowBeanList.add(mPopupWindowBean3_type);
			mPopupWindowBeanList.add(mPopupWindowBean4_type);
			mPopupWindowListAdapter.setSelectPos(selectTypeNum);
			mPopupWindowListAdapter.notifyDataSetChanged();
			break;
		case 3:
			popupWindow.showAsDropDown(type2_btn, 0, 5);
			PopupWindowBean mPopupWindowBean1_type2 = new PopupWindowBean();
			mPopupWindowBean1_type2.setTitle("住宅");
			PopupWindowBean mPopupWindowBean2_type2 = new PopupWindowBean();
			mPopupWindowBean2_type2.setTitle("商铺");
			PopupWindowBean mPopupWindowBean3_type2 = new PopupWindowBean();
			mPopupWindowBean3_type2.setTitle("写字楼");
			mPopupWindowBeanList.add(mPopupWindowBean1_type2);
			mPopupWindowBeanList.add(mPopupWindowBean2_type2);
			mPopupWindowBeanList.add(mPopupWindowBean3_type2);
			mPopupWindowListAdapter.setSelectPos(selectType2Num);
			mPopupWindowListAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// doInBack builds and sends one request and its return value is passed to onPost; the
		// community_analysis_layout root is handed to the service together with this activity.
		new AsyncTaskService(this,(ViewGroup)community_analysis_layout) {

			@Override   
			public BaseResultBean doInBack() {
				BaseResultBean mBaseResultBean = null;
				// The statistic type alone decides which request goes out; property type,
				// community and current city go into both.
				if(selectType.equals("houseType")){
					FloorPlanTypeAvgPriceBySale mFloorPlanTypeAvgPriceBySale = new FloorPlanTypeAvgPriceBySale();
					mFloorPlanTypeAvgPriceBySale.setCity_id(StringUtil.getCurrentCity(CommunityAnalysisActivity.this).getCITY_ID());
					// Unused filters are sent as empty strings rather than left unset.
					mFloorPlanTypeAvgPriceBySale.setDistrict_id("");//区域ID
					mFloorPlanTypeAvgPriceBySale.setCommunity_id(community_id);//小区ID
					mFloorPlanTypeAvgPriceBySale.setPurpose(selectType2);//物业类型
					mFloorPlanTypeAvgPriceBySale.setLng("");
					mFloorPlanTypeAvgPriceBySale.setLat("");
					mFloorPlanTypeAvgPriceBySale.setNo_day("");
					mBaseResultBean = PostManager.getFloorPlanTypeAvgPriceBySale(CommunityAnalysisActivity.this, mFloorPlanTypeAvgPriceBySale);
				}else{
					CommunityMarketListRequest mCommunityMarketListRequest = new CommunityMarketListRequest();
					mCommunityMarketListRequest.setCity_id(StringUtil.getCurrentCity(CommunityAnalysisActivity.this).getCITY_ID());
					mCommunityMarketListRequest.setDistrict_id("");//区域ID
					mCommunityMarketListRequest.setCommunity_id(community_id);//小区ID
					mCommunityMarketListRequest.setCommunity_name("");//小区名字
					mCommunityMarketListRequest.setPurpose(selectType2);//物业类型
					mCommunityMarketListRequest.setAreaOrderBy("");//排序
					// Page 1 with two rows per page; onPost reads only the first row.
					mCommunityMarketListRequest.setP(1);//页数
					mCommunityMarketListRequest.setPsize(2);//每页显示条数
					mCommunityMarketListRequest.setLat("");
					mCommunityMarketListRequest.setLng("");
					mCommunityMarketListRequest.setOrderByType(1);
					mCommunityMarketListRequest.setMm("");
					
					mBaseResultBean = PostManager.getCommunityMarketList(CommunityAnalysisActivity.this,mCommunityMarketListRequest);
				}
				return mBaseResultBean;
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onPost(BaseResultBean mBaseResult) {
				// selectType is checked again here so the layout matches the request doInBack
				// chose; layout1 shows market figures and layout2 the floor-plan rows.
				if(selectType.equals("houseType")){
					layout1.setVisibility(View.GONE);
					layout2.setVisibility(View.VISIBLE);
					// The cast relies on the houseType request returning FloorPlanType items in
					// getData.
					List<FloorPlanType> tempList = (List<FloorPlanType>) mBaseResult.getData();
					// An empty result shows the no-data view rather than the earlier rows.
					if(tempList != null && tempList.size() > 0){
						data_layout.setVisibility(View.VISIBLE);
						nodata.setVisibility(View.GONE);
						initHouseTypeData(tempList);
					}else{
						data_layout.setVisibility(View.GONE);
						nodata.setVisibility(View.VISIBLE);
					}
				}else{
					// The market branch expects CommunityMarket items; xt_layout is made visible
					// again here.
					List<CommunityMarket> tempList = (List<CommunityMarket>) mBaseResult.getData();
					layout1.setVisibility(View.VISIBLE);
					layout2.setVisibility(View.GONE);
					xt_layout.setVisibility(View.VISIBLE);
					if(tempList != null && tempList.size() > 0){
						data_layout.setVisibility(View.VISIBLE);
						nodata.setVisibility(View.GONE);
						// Only the first record feeds the titles, figures and the non-null check
						// in showWebView.
						mCommunityMarket = tempList.get(0);
						
						// Unit, trend title and figure are chosen by sale/rent and statistic; any
						// statistic other than totalPrice or buildingarea, i.e. price, falls to
						// the last branch.
						if(selectFY == 0){
							if(selectType.equals("totalPrice")){//总价
								dw.setText("万/套");
								xt_txt.setText("房价走势");
								city_title.setText(mCommunityMarket.getCOMMUNITY_NAME()+"平均房价");
								fj_txt.setText(StringUtil.isNotNull(mCommunityMarket.getSALETOTALPRICE()));
								// A change of exactly 0 shows "--" with the rise colour; otherwise
								// 0 or above gets an up arrow and one colour, and negatives get a
								// down arrow and the other.
								if(mCommunityMarket.getLr_sale_total_price() != 0){
									// The default-locale format keeps at most two decimals, e.g.
									// -1.234 becomes "↓1.23%" and 3.456 becomes "↑3.46%".
									NumberFormat nf = NumberFormat.getInstance();
							        nf.setMaximumFractionDigits(2);
									double i = mCommunityMarket.getLr_sale_total_price();
									if (i >= 0) {
										hb_txt.setText("↑"+nf.format(Math.abs(i))+"%");
										hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
									} else {
										hb_txt.setText("↓"+nf.format(Math.abs(i))+"%");
										hb_txt.setBackgroundColor(Color.parseColor("#00ae00"));
									}
								}else{
									hb_txt.setText("--");
									hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
								}
								
							}else if(selectType.equals("buildingarea")){//面积
								dw.setText("m\u00B2/套");
								xt_txt.setText("面积走势");
								city_title.setText(mCommunityMarket.getCOMMUNITY_NAME()+"平均面积");
								fj_txt.setText(StringUtil.isNotNull(mCommunityMarket.getSALESQUARE()));
								if(mCommunityMarket.getLr_sale_square() != 0){
									NumberFormat nf = NumberFormat.getInstance();
							        nf.setMaximumFractionDigits(2);
									double i = mCommunityMarket.getLr_sale_square();
									if (i >= 0) {
										hb_txt.setText("↑"+nf.format(Math.abs(i))+"%");
										hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
									} else {
										hb_txt.setText("↓"+nf.format(Math.abs(i))+"%");
										hb_txt.setBackgroundColor(Color.parseColor("#00ae00"));
									}
								}else{
									hb_txt.setText("--");
									hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
								}
							}else{
								dw.setText("元/m\u00B2");
								xt_txt.setText("房价走势");
								city_title.setText(mCommunityMarket.getCOMMUNITY_NAME()+"平均房价");
								fj_txt.setText(StringUtil.isNotNull(mCommunityMarket.getSALESQMPRICE()));
								// For per-square-metre sale price the change comes from LINKRATE
								// rather than an lr_ field.
								if(mCommunityMarket.getLINKRATE() != 0){
									NumberFormat nf = NumberFormat.getInstance();
							        nf.setMaximumFractionDigits(2);
									double i = mCommunityMarket.getLINKRATE();
									if (i >= 0) {
										hb_txt.setText("↑"+nf.format(Math.abs(i))+"%");
										hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
									} else {
										hb_txt.setText("↓"+nf.format(Math.abs(i))+"%");
										hb_txt.setBackgroundColor(Color.parseColor("#00ae00"));
									}
								}else{
									hb_txt.setText("--");
									hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
								}
								
							}
							// The data date comes from the same first record as the figures.
							ctime.setText(mCommunityMarket.getDAY_ID());
						}else if(selectFY == 1){
							if(selectType.equals("totalPrice")){//总价
								dw.setText("元/月");
								xt_txt.setText("租金走势");
								city_title.setText(mCommunityMarket.getCOMMUNITY_NAME()+"平均租金");
								fj_txt.setText(StringUtil.isNotNull(mCommunityMarket.getRENTTOTALPRICE()));
								if(mCommunityMarket.getLr_rent_total_price() != 0){
									NumberFormat nf = NumberFormat.getInstance();
							        nf.setMaximumFractionDigits(2);
									double i = mCommunityMarket.getLr_rent_total_price();
									if (i >= 0) {
										hb_txt.setText("↑"+nf.format(Math.abs(i))+"%");
										hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
									} else {
										hb_txt.setText("↓"+nf.format(Math.abs(i))+"%");
										hb_txt.setBackgroundColor(Color.parseColor("#00ae00"));
									}
								}else{
									hb_txt.setText("--");
									hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
								}
								
							}else if(selectType.equals("buildingarea")){//面积
								dw.setText("m\u00B2/套");
								xt_txt.setText("面积走势");
								city_title.setText(mCommunityMarket.getCOMMUNITY_NAME()+"平均面积");
								fj_txt.setText(StringUtil.isNotNull(mCommunityMarket.getRENTSQUARE()));
								if(mCommunityMarket.getLr_rent_square() != 0){
									NumberFormat nf = NumberFormat.getInstance();
							        nf.setMaximumFractionDigits(2);
									double i = mCommunityMarket.getLr_rent_square();
									if (i >= 0) {
										hb_txt.setText("↑"+nf.format(Math.abs(i))+"%");
										hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
									} else {
										hb_txt.setText("↓"+nf.format(Math.abs(i))+"%");
										hb_txt.setBackgroundColor(Color.parseColor("#00ae00"));
									}
								}else{
									hb_txt.setText("--");
									hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
								}
							}else{
								// Rent per square metre is shown per month, so the unit differs
								// from the sale price branch.
								dw.setText("元/月/m\u00B2");
								city_title.setText(mCommunityMarket.getCOMMUNITY_NAME()+"平均租金");
								xt_txt.setText("租金走势");
								fj_txt.setText(StringUtil.isNotNull(mCommunityMarket.getRENTSQMPRICE()));
								if(mCommunityMarket.getLr_rent_sqm_price() != 0){
									NumberFormat nf = NumberFormat.getInstance();
							        nf.setMaximumFractionDigits(2);
									double i = mCommunityMarket.getLr_rent_sqm_price();
									if (i >= 0) {
										hb_txt.setText("↑"+nf.format(Math.abs(i))+"%");
										hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
									} else {
										hb_txt.setText("↓"+nf.format(Math.abs(i))+"%");
										hb_txt.setBackgroundColor(Color.parseColor("#00ae00"));
									}
								}else{
									hb_txt.setText("--");
									hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
								}
								
							}
							ctime.setText(mCommunityMarket.getDAY_ID());
						}
					}else{
						// An empty or null list hides the figures but leaves mCommunityMarket
						// holding the previous record.
						data_layout.setVisibility(View.GONE);
						nodata.setVisibility(View.VISIBLE);
					}
				}
				// Runs in both branches, so the chart follows every reload, houseType included.
				showWebView();
			}

		}.start();
	}
	/**
	 * 户型
	 * @param tempList
	 */
	private void initHouseTypeData(List<FloorPlanType> tempList){
		// Fills up to three fixed rows in list order; a shorter list leaves the later rows with
		// whatever text they held before.
		if(selectFY == 0){
			if(tempList.size() > 0){
				hx_txt1.setText(tempList.get(0).getFLOORPLANTYPE());
				// Sale rows show AVG_PRICE and rent rows AVG_PRICE_R, each prefixed with the yen
				// sign.
				hx_prise1.setText("\u00A5"+StringUtil.isNotNull(tempList.get(0).getAVG_PRICE()));
			}
			if(tempList.size() > 1){
				hx_txt2.setText(tempList.get(1).getFLOORPLANTYPE());
				hx_prise2.setText("\u00A5"+StringUtil.isNotNull(tempList.get(1).getAVG_PRICE()));
			}
			if(tempList.size() > 2){
				hx_txt3.setText(tempList.get(2).getFLOORPLANTYPE());
				hx_prise3.setText("\u00A5"+StringUtil.isNotNull(tempList.get(2).getAVG_PRICE()));
			}
		}else{
			if(tempList.size() > 0){
				hx_txt1.setText(tempList.get(0).getFLOORPLANTYPE());
				hx_prise1.setText("\u00A5"+StringUtil.isNotNull(tempList.get(0).getAVG_PRICE_R()));
			}
			if(tempList.size() > 1){
				hx_txt2.setText(tempList.get(1).getFLOORPLANTYPE());
				hx_prise2.setText("\u00A5"+StringUtil.isNotNull(tempList.get(1).getAVG_PRICE_R()));
			}
			if(tempList.size() > 2){
				hx_txt3.setText(tempList.get(2).getFLOORPLANTYPE());
				hx_prise3.setText("\u00A5"+StringUtil.isNotNull(tempList.get(2).getAVG_PRICE_R()));
			}
		}
	}
	
	/**
	 * 需求分析展示
	 */
	private void showWebView(){
		// Requires a market record from an earlier market load, even in houseType mode where the
		// chart does not use its fields.
		if(mCommunityMarket != null){
			if(selectType.equals("houseType")){
				// Example: city 1, community 42, 住宅, rent gives
				// "hcharts/lineMore?city_id=1&community_id=42&communitytype=住宅&order_type=rent"
				// after POST_URL; parameters are concatenated without encoding.
				xt.loadUrl(StringUtil.POST_URL+"hcharts/lineMore?" +
						"city_id="+StringUtil.getCurrentCity(this).getCITY_ID() +
						"&community_id="+community_id+
						"&communitytype="+selectType2+
						"&order_type="+order_type);
			}else{
				
				// The community chart always requests page 1 with psize 12; view_type carries both
				// sale/rent and the statistic.
				xt.loadUrl(StringUtil.POST_URL+"hcharts/lineCommunity?" +
						"view_type="+view_type +
						"&city_id="+StringUtil.getCurrentCity(this).getCITY_ID() +
						"&purpose="+selectType2+
						"&community_id="+community_id+"&p=1&psize=12");
			}
		}
	}
}
