/*
 * Runs a keyword search over sale or rental listings and shows the matches in one list, with
 * filter popups for listing type, data source and further criteria. Text typed into the search box
 * drives the flow. Each non-blank change is saved into a keyword history capped at eight entries
 * in SharedPreferences and then triggers initData, while a blank box replaces the list with the
 * history grid. initData copies the filter fields (selectFY, selectLYid, selectHX, aspect, isReal,
 * the price and area bounds and saerchString) into a sale or lease request and refills the
 * matching list. The popups opened through showpop only write those fields and then call initData
 * again, so a filter change reruns the current keyword; selectFY also picks which list, adapter
 * and price pair each path uses.
 */
package com.meltazo.zhjjr.ui.activity.common;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.DataSource;
import com.meltazo.zhjjr.bean.DictInfo;
import com.meltazo.zhjjr.bean.LeaseHouse;
import com.meltazo.zhjjr.bean.PopupWindowBean;
import com.meltazo.zhjjr.bean.SellHouse;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.houseservice.LeaseListRequest;
import com.meltazo.zhjjr.bean.request.houseservice.SellHouseRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.GatherService;
import com.meltazo.zhjjr.service.HouseService;
import com.meltazo.zhjjr.service.LocationService;
import com.meltazo.zhjjr.ui.activity.housesource.HouseDetailActivity;
import com.meltazo.zhjjr.ui.adapter.DataResourceListAdapter;
import com.meltazo.zhjjr.ui.adapter.LeaseListAdapter;
import com.meltazo.zhjjr.ui.adapter.PopupWindowListAdapter;
import com.meltazo.zhjjr.ui.adapter.SearchHistoryAdapter;
import com.meltazo.zhjjr.ui.adapter.SelectMultiGridAdapter;
import com.meltazo.zhjjr.ui.adapter.SellListAdapter;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter state lives in fields rather than in the popups because each popup is rebuilt every time
 * it opens; values chosen earlier are written back into the new views from these fields.
 */
public class KeyWordSearchResultActivity extends BaseActivity{
	
	private ImageView return_btn;
	private RelativeLayout serch_result;
	private ListView sub_listview;
	private ImageView search_btn;
	private Button sjy_bt;
	private Button fy_bt;
	private Button more_bt;
	
	private Gson gson = new Gson();
	private SharedPreferences sp;
	/**
	 * Logged-in user parsed from the "login" JSON in preferences; its id is put into every listing
	 * request.
	 */
	private User mLogin;
	private SellListAdapter mSellListAdapter;
	private List<SellHouse> mSellHouseList = new ArrayList<SellHouse>();
	private LeaseListAdapter mLeaseListAdapter;
	private List<LeaseHouse> mLeaseHouseList = new ArrayList<LeaseHouse>();
	private ListView popupListView;
	private PopupWindowListAdapter mPopupWindowListAdapter;
	private View popupView;
	private PopupWindow popupWindow;
	private SelectMultiGridAdapter mHouseTypeGridAdapter;
	private SelectMultiGridAdapter mHouseDirectionGridAdapter;
	private GridView houseTypeGridView;
	private GridView houseDirectionGridView;
		
	/**
	 * Titles of house types ticked in the more-filters grid, in tap order; they become selectHX
	 * only when that panel's confirm is pressed.
	 */
	private List<String> mHouseTypeSelectedList =new ArrayList<String>();
	/**
	 * Orientation names ticked in the direction grid; they become aspect only on confirm.
	 */
	private List<String> mHouseDirectionSelectedList =new ArrayList<String>();
	/**
	 * Orientation dictionary entries, fetched once and reused by later openings of the
	 * more-filters panel.
	 */
	private List<DictInfo> mAspectList=new ArrayList<DictInfo>();
	private int currentPage=1;
	private String cityId="";	
	private AsyncTaskService getHouseListAsyncTask;
	private AsyncTaskService getHouseListAsyncTaskRefresh;
	private List<PopupWindowBean> mPopupWindowBeanList = new ArrayList<PopupWindowBean>();
	/**
	 * The six fixed house-type options, rebuilt on every showMore.
	 */
	private List<PopupWindowBean> mHouseTypeGridList =new ArrayList<PopupWindowBean>();
	private List<DataSource> mDataSources=new ArrayList<DataSource>();//数据来源
		private   String selectLYid="";//选中的来源id
		public  int selectFY=0;//选中的房源类型 0:出售；1:出租
		private String selectHX="";//选中的户型		
		private int selectLYidNum=0;//选中的来源id角标
		private int selectHXNum=0;//选中的户型角标
		/**
		 * Data source IDs ticked in the data-source popup; joined into selectLYid when its confirm
		 * is pressed.
		 */
		private List<String> selectedStringList=new ArrayList<String>();
		private String totalSellPrice_min="";//最低价
		private String totalSellPrice_max="";//最高价
		private String totalRentPrice_min="";//最低租金
		private String totalRentPrice_max="";//最高租金
		private String area_min="";//最小面积
		private String area_max="";//最大面积
		private boolean isPullrefresh=false;
		
		private String precinctId ="";
		/**
		 * Pipe-joined orientation names, or empty when no orientation is chosen.
		 */
		private String aspect = "";
		/**
		 * Empty for no restriction, "0" when person_house is chosen, "1" when agent_house is
		 * chosen.
		 */
		private String isReal = "";
		private  LinearLayout btn_layout;
		private  Button gone_btn;
		private   EditText search;
		private RelativeLayout nodata;
		private ImageView nodata_str;
		/**
		 * Keyword sent with each request; set to "-1" whenever the box becomes blank.
		 */
		private String saerchString ="";
		private GridView search_grid;
		private TextView reset;
		private TextView ok;
		private SearchHistoryAdapter searchHistoryAdapter;
		private List<String> mSearchHistoryList = new ArrayList<String>();		
		private DataResourceListAdapter dataResourceListAdapter;
		private AsyncTaskService getDataSourceService;
		private LinearLayout search_list_layout;
		private LinearLayout not_layout;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.keyword_search_result);
			// Both the login JSON and the keyword history are read from the "gxd" preferences.
			sp=getSharedPreferences("gxd",MODE_PRIVATE);		
			mLogin = gson.fromJson(sp.getString("login", ""), User.class);		
			return_btn=(ImageView)findViewById(R.id.return_btn);
			return_btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {				
					finish();
				}
			});
			serch_result = (RelativeLayout)findViewById(R.id.serch_result);
			search_list_layout = (LinearLayout)findViewById(R.id.search_list_layout);
			sub_listview = (ListView)findViewById(R.id.sub_listview);
			mSellListAdapter = new SellListAdapter(mSellHouseList, KeyWordSearchResultActivity.this);
			mLeaseListAdapter = new LeaseListAdapter(mLeaseHouseList, KeyWordSearchResultActivity.this);
			sub_listview.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
										long id) {				
					// The tapped position indexes whichever list selectFY names, which is the list
					// initData bound to the view; the listing type goes along with the order id to
					// the detail screen under request code 1990.
					Intent intent = new Intent(KeyWordSearchResultActivity.this,HouseDetailActivity.class);
					if(selectFY==0){
						intent.putExtra("order_id",mSellHouseList.get(pos).getORDER_ID());
					}else{
						intent.putExtra("order_id",mLeaseHouseList.get(pos).getORDER_ID());
					}			
					intent.putExtra("selectFY", selectFY);				
					startActivityForResult(intent,1990);
				}		
			});		
			// Up arrow shown on a filter button while its popup is open; bounds are set explicitly
			// because setCompoundDrawables draws the drawable with its own bounds.
			final Drawable drawable = getResources().getDrawable(R.drawable.triangle_up);
			drawable.setBounds(0, 0, 20, 16);
			fy_bt = (Button)findViewById(R.id.fy_bt);
			// selectFY starts at 0, so the button first reads as sale.
			if(selectFY==0){
				fy_bt.setText("出售");
			}else if(selectFY==1){
				fy_bt.setText("出租");
			}
			fy_bt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Button b = (Button)v;				
					b.setCompoundDrawables(null, null, drawable, null);				
				    showpop(1);
				}
			});
			sjy_bt = (Button)findViewById(R.id.sjy_bt);
			sjy_bt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Button b = (Button)v;
					b.setCompoundDrawables(null, null, drawable, null);
					showpop(3);
				}
			});
			more_bt = (Button)findViewById(R.id.more_bt);
			more_bt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Button b = (Button)v;
					b.setCompoundDrawables(null, null, drawable, null);				
					showpop(9);
				}
			});
			// Down arrow used as the resting state of all three filter buttons; the popup's
			// dismiss handler puts it back.
			Drawable drawable1 = getResources().getDrawable(R.drawable.triangle);
			drawable1.setBounds(0, 0, 20, 16);
			fy_bt.setCompoundDrawables(null, null, drawable1, null);
			fy_bt.setPadding(0, 0, 50, 0);
			sjy_bt.setCompoundDrawables(null, null, drawable1, null);
			sjy_bt.setPadding(0, 0, 50, 0);
			more_bt.setCompoundDrawables(null, null, drawable1, null);
			more_bt.setPadding(0, 0, 50, 0);
			nodata=(RelativeLayout)findViewById(R.id.nodata);
			nodata_str=(ImageView)findViewById(R.id.nodata_str);	
			search_grid=(GridView)findViewById(R.id.search_grid);
			searchHistoryAdapter=new SearchHistoryAdapter(KeyWordSearchResultActivity.this, mSearchHistoryList);
			search_grid.setAdapter(searchHistoryAdapter);
			// History is parsed only when something is stored, because Gson returns null for an
			// empty string and addAll would then throw.
			if(!sp.getString("saerch_keyword_history","").equals("")){
				List<String> tempList = gson.fromJson(sp.getString("saerch_keyword_history", ""), 
						new TypeToken<List<String>>() {}.getType());			
				mSearchHistoryList.clear();
				mSearchHistoryList.addAll(tempList);
				searchHistoryAdapter.notifyDataSetChanged();	
			}
			// Tapping a history entry writes it into the box, which fires the text watcher and so
			// runs the search; the cursor is then moved to the end.
			search_grid.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					search.setText(mSearchHistoryList.get(position));
					search.setSelection(search.length());
				}
			});
			gone_btn=(Button)findViewById(R.id.gone_btn);
			// Null text counts as blank, so the watcher brings back the history grid.
			gone_btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {					
					search.setText(null);					
				}
			});
			search=(EditText)findViewById(R.id.search);
			// Every edit runs a search, not only the finished keyword, and any task still running
			// is cancelled first.
			search.addTextChangedListener(new TextWatcher() {			
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {				
		            if (getHouseListAsyncTask != null) {
		            	getHouseListAsyncTask.cancel();
		            }
					// Blank or whitespace-only text is treated as no search.
					if(s!=null&&!s.toString().trim().equals("")){
						nodata.setVisibility(View.VISIBLE);
						search_grid.setVisibility(View.GONE);
						nodata_str.setVisibility(View.GONE);
						saerchString= s.toString(); 
						currentPage=1;
			            if (getHouseListAsyncTask != null) {
			            	getHouseListAsyncTask.cancel();
			            }
						// History is reloaded from preferences before the duplicate check, so the
						// list in memory matches what was last saved.
						if(!sp.getString("saerch_keyword_history","").equals("")){
							List<String> tempList = gson.fromJson(sp.getString("saerch_keyword_history", ""), 
									new TypeToken<List<String>>(){}.getType());			
							mSearchHistoryList.clear();
							mSearchHistoryList.addAll(tempList);
						}
						// Each new keyword is appended; once 8 are stored the oldest at index 0 is
						// dropped first, so a full list stays at 8. Because this runs on every
						// change, typing "ab" stores both "a" and "ab".
						if(mSearchHistoryList!=null&&!mSearchHistoryList.contains(s.toString())){
							if(mSearchHistoryList.size()>7){
								mSearchHistoryList.remove(0);
							}
							mSearchHistoryList.add(s.toString());
							SharedPreferences.Editor editor=sp.edit();
							editor.putString("saerch_keyword_history", gson.toJson(mSearchHistoryList));
							editor.commit();
						}
						initData();
					}else{
						// Blank box: the keyword becomes "-1", the result list is hidden and the
						// history grid is shown again, refreshed from preferences.
						saerchString = "-1";
						search_grid.setVisibility(View.VISIBLE);
						search_list_layout.setVisibility(View.GONE);
						if(!sp.getString("saerch_keyword_history","").equals("")){
							List<String> tempList = gson.fromJson(sp.getString("saerch_keyword_history", ""), 
									new TypeToken<List<String>>(){}.getType());			
							mSearchHistoryList.clear();
							mSearchHistoryList.addAll(tempList);
							searchHistoryAdapter.notifyDataSetChanged();	
						}
					}
					
				}			
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}			
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
			// Data sources are loaded up front so the data-source popup has them when it first
			// opens.
			getDataSource(true);
		}
	//在线查房
	private void initData(){		
		if(selectFY==0){
			sub_listview.setAdapter(mSellListAdapter);
		}else{
			sub_listview.setAdapter(mLeaseListAdapter);
		}
		if (getHouseListAsyncTask != null) {
			getHouseListAsyncTask.cancel();
		}
		getHouseListAsyncTask = new AsyncTaskService(this,serch_result) {			
			@Override
			public BaseResultBean doInBack() {
				BaseResultBean brb = null;				
				
				// Stays empty, so no community restriction is sent.
				final StringBuffer community_ids = new StringBuffer("");
					
				// Sale requests carry the sale price bounds and lease requests the rent bounds;
				// both ask for page 1 with a page size of 20.
				if(selectFY==0){
					final SellHouseRequest sellHouseRequest = new SellHouseRequest();
					sellHouseRequest.setCity_id(StringUtil.getCurrentCity(KeyWordSearchResultActivity.this).getCITY_ID());
					sellHouseRequest.setDistrict_id("");//城市区域id
					sellHouseRequest.setCommunity_ids(community_ids.toString());//小区id
					sellHouseRequest.setCommunity_name("");
					sellHouseRequest.setData_source(selectLYid);
					sellHouseRequest.setP(1);
					sellHouseRequest.setPsize(20);
					sellHouseRequest.setFloorplantype(selectHX);
					sellHouseRequest.setAspect(aspect);
					sellHouseRequest.setIsreal(isReal);
					sellHouseRequest.setTotalprice_min(totalSellPrice_min);
					sellHouseRequest.setTotalprice_max(totalSellPrice_max);
					sellHouseRequest.setArea_min(area_min);
					sellHouseRequest.setArea_max(area_max);
					sellHouseRequest.setIs_like_list("0");
					sellHouseRequest.setUser_id(mLogin.getId());
					sellHouseRequest.setPrecinctId(precinctId);
					sellHouseRequest.setKeyword(saerchString);
					brb =HouseService.getsellhouse(KeyWordSearchResultActivity.this, sellHouseRequest);
				}else{
					final LeaseListRequest leaseListRequest = new LeaseListRequest();
					leaseListRequest.setCity_id(StringUtil.getCurrentCity(KeyWordSearchResultActivity.this).getCITY_ID());
					leaseListRequest.setDistrict_id("");//城市区域id
					leaseListRequest.setCommunity_ids(community_ids.toString());//小区id
					leaseListRequest.setCommunity_name("");
					leaseListRequest.setData_source(selectLYid);
					leaseListRequest.setP(1);
					leaseListRequest.setPsize(20);
					leaseListRequest.setFloorplantype(selectHX);
					leaseListRequest.setTotalprice_min(totalRentPrice_min);
					leaseListRequest.setTotalprice_max(totalRentPrice_max);
					leaseListRequest.setArea_min(area_min);
					leaseListRequest.setArea_max(area_max);
					leaseListRequest.setIs_like_list("0");
					leaseListRequest.setUser_id(mLogin.getId());
					leaseListRequest.setPrecinctId(precinctId);
					leaseListRequest.setAspect(aspect);
					leaseListRequest.setIsreal(isReal);
					leaseListRequest.setKeyword(saerchString);
					brb = HouseService.getleaseList(KeyWordSearchResultActivity.this, leaseListRequest);
				}
				return brb;
			}
			@SuppressWarnings("unchecked")
			@Override
			public void onPost(BaseResultBean brb) {
				// Any exception here, including a null brb, hides the list and shows the no-data
				// view.
				try{
					// The old items are replaced only when the result is non-empty; an empty
					// result leaves them in the adapter but hides the list behind the no-data
					// view.
					if(selectFY==0){//出售
						List<SellHouse> tempList = (List<SellHouse>) brb.getData();
						if(tempList!=null && tempList.size()>0){
							mSellHouseList.clear();
							mSellHouseList.addAll(tempList);							
							nodata.setVisibility(View.GONE);
							search_list_layout.setVisibility(View.VISIBLE);
							mSellListAdapter.notifyDataSetChanged();							
						}else{
							search_list_layout.setVisibility(View.GONE);
							nodata.setVisibility(View.VISIBLE);
						}					
					}else{
						List<LeaseHouse> tempList = (List<LeaseHouse>) brb.getData();
						if(tempList!=null && tempList.size()>0){
							mLeaseHouseList.clear();
							mLeaseHouseList.addAll(tempList);							
							nodata.setVisibility(View.GONE);
							search_list_layout.setVisibility(View.VISIBLE);
							mLeaseListAdapter.notifyDataSetChanged();
						}else{
							search_list_layout.setVisibility(View.GONE);
							nodata.setVisibility(View.VISIBLE);
						}
					}
				}catch(Exception e){
					search_list_layout.setVisibility(View.GONE);
					nodata.setVisibility(View.VISIBLE);
					
				}
			}		
		};
		getHouseListAsyncTask.start();
	}

	/**
	 * Opens one of three popups: 1 chooses sale or rent, 3 chooses data sources, 9 shows the
	 * more-filters panel. The first switch builds popupWindow, either directly or through
	 * showDataSource or showMore. The shared lines after it then set touch, background and the
	 * dismiss handler on that new window, and the second switch fills the window and shows it.
	 * Only 1, 3 and 9 create a popup, so only those values are passed.
	 */
	private void showpop(final int type){
		switch(type){
		case 1:
			mPopupWindowBeanList.clear();
			popupView = LayoutInflater.from(KeyWordSearchResultActivity.this).inflate(R.layout.popupwindow, null);
			popupListView = (ListView)popupView.findViewById(R.id.popup_listView);
			// Height is two button heights plus a third of one minus 3 pixels; with a 90-pixel
			// button that is 180 + 27 = 207.
			popupWindow = new PopupWindow(popupView,LayoutParams.MATCH_PARENT,(fy_bt.getHeight()*2)+(fy_bt.getHeight()/3-3),true);
			mPopupWindowListAdapter = new PopupWindowListAdapter(mPopupWindowBeanList,KeyWordSearchResultActivity.this);
			popupListView.setAdapter(mPopupWindowListAdapter);	
			popupListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
										long arg3){			
					popupWindow.dismiss();
					fy_bt.setText(mPopupWindowBeanList.get(pos).getTitle());
					// The option id "0" or "1" becomes selectFY, which switches the list, adapter
					// and price fields used by later searches.
					selectFY=Integer.valueOf(mPopupWindowBeanList.get(pos).getId());
					// The list scrolls back to the top before the new results arrive.
					sub_listview.setSelection(0);
					initData();
				}			
			});
			break;
		case 3:
			showDataSource();	
				break;
		case 9:
			showMore();	
				break;
			}		
			popupWindow.setTouchable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
			// On dismiss the button that opened the popup gets its down arrow back; for the
			// more-filters panel the window alpha that showMore dimmed to 0.5 is restored to 1.
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {			
				@Override
				public void onDismiss() {		
					try{
						Drawable drawable = getResources().getDrawable(R.drawable.triangle);
						drawable.setBounds(0, 0, 20, 16);
						switch(type){
						case 1:
							fy_bt.setCompoundDrawables(null, null, drawable, null);
							break;
						case 3:
							sjy_bt.setCompoundDrawables(null, null, drawable, null);
							break;
						case 9:
							LayoutParams lp = getWindow().getAttributes();
							lp.alpha = 1f;
							getWindow().setAttributes(lp);
							more_bt.setCompoundDrawables(null, null, drawable, null);
							break;
						}
					}catch(Exception e){
						
					}
			}
		});
		switch(type){
		case 1:
			// The two options are added after the adapter was created, so the adapter is notified
			// after showing; setSelectPos(selectFY) marks the current type because each option's
			// list position equals its id.
			PopupWindowBean mPopupWindowBean1 =new PopupWindowBean();
			mPopupWindowBean1.setTitle("出售");
			mPopupWindowBean1.setId("0");			
			PopupWindowBean mPopupWindowBean2 =new PopupWindowBean();
			mPopupWindowBean2.setTitle("出租");
			mPopupWindowBean2.setId("1");	
			mPopupWindowBeanList.add(mPopupWindowBean1);
			mPopupWindowBeanList.add(mPopupWindowBean2);
			mPopupWindowListAdapter.setSelectPos(selectFY);
			popupWindow.showAsDropDown(fy_bt,0,5);				
			mPopupWindowListAdapter.notifyDataSetChanged();	
			break;
		case 3:
			popupWindow.showAsDropDown(sjy_bt,0,5);
			// Passing false reuses the loaded sources when there are any and fetches only while
			// the list is still empty.
			getDataSource(false);
			break;
		case 9:
			// The panel is placed at the top right of the result layout; its size was set in
			// showMore.
			DisplayMetrics dm;
			dm = getResources().getDisplayMetrics();
			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;			
			popupWindow.showAtLocation(serch_result,Gravity.TOP|Gravity.RIGHT,0,0); 
			break;
		}
			
	}
	
	//数据来源
	private void getDataSource(final Boolean refresh){
		// With refresh false and sources already loaded, only the selection mark on
		// mPopupWindowListAdapter is updated. Otherwise any running fetch is cancelled and the
		// current city's sources, page 1 with 20 items, are loaded into mDataSources.
		if(!refresh&&mDataSources.size()>0){
			mPopupWindowListAdapter.setSelectPos(selectLYidNum);
			mPopupWindowListAdapter.notifyDataSetChanged();
		}else{
	        if (getDataSourceService != null) {
	        	getDataSourceService.cancel();
	        }
			getDataSourceService = new AsyncTaskService(KeyWordSearchResultActivity.this,serch_result) {	
				@Override
	            public BaseResultBean doInBack() {
					BaseResultBean brb = LocationService.getdatasource(KeyWordSearchResultActivity.this,StringUtil.getCurrentCity
							(KeyWordSearchResultActivity.this).getCITY_ID(), 1, 20);	
					return brb;
				}
				@SuppressWarnings("unchecked")
	            @Override
	            public void onPost(BaseResultBean brb) {
					// mDataSources is cleared and refilled in place, a new PopupWindowListAdapter
					// is built over it, and the data-source adapter is notified as well once it
					// exists.
					List<DataSource> tempList = (List<DataSource>) brb.getData();
					mDataSources.clear();
					mPopupWindowListAdapter = new PopupWindowListAdapter(mDataSources,KeyWordSearchResultActivity.this);
					if(tempList!=null&&tempList.size()>0){
						mDataSources.addAll(tempList);
						mPopupWindowListAdapter.setSelectPos(selectLYidNum);

					}
					mPopupWindowListAdapter.notifyDataSetChanged();
					if(dataResourceListAdapter!=null){
						dataResourceListAdapter.notifyDataSetChanged();
					}
				}			
			};
			getDataSourceService.start();
		}
	}
	/**
	 * Builds the multi-select data-source popup over mDataSources; with a 90-pixel button its
	 * height is 720 + 27 = 747.
	 */
	private void showDataSource(){
		popupView = LayoutInflater.from(KeyWordSearchResultActivity.this).inflate(R.layout.popupwindow_for_datasource, null);
		popupListView = (ListView)popupView.findViewById(R.id.popup_listView);
		btn_layout= (LinearLayout) popupView.findViewById(R.id.btn_layout);
		reset=(TextView) popupView.findViewById(R.id.reset);
		// Reset clears the ticks and selectLYid but runs no search; the results change only when a
		// search runs, for example on the next confirm.
		reset.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectLYid="";
				selectedStringList.clear();
				dataResourceListAdapter.notifyDataSetChanged();
			}
		});
		ok=(TextView) popupView.findViewById(R.id.ok);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {	
				final StringBuffer sb = new StringBuffer();
				// Ticked IDs are joined with "|" and the trailing bar is cut off: ["3","7"] gives
				// "3|7|" and then "3|7"; no ticks give an empty string.
				for(int i=0;i<selectedStringList.size();i++){
					sb.append(selectedStringList.get(i)+"|");
				}
				if(sb==null||sb.length()==0){
					selectLYid="";
				}else{		
					selectLYid=sb.toString().substring(0, sb.toString().length()-1);
				}
				popupWindow.dismiss();
				sub_listview.setSelection(0);
				initData();
			}
		});	
		btn_layout.setVisibility(View.VISIBLE);
		popupWindow = new PopupWindow(popupView,LayoutParams.MATCH_PARENT,(fy_bt.getHeight()*8)+(fy_bt.getHeight()/3-3),true);
		dataResourceListAdapter = new DataResourceListAdapter(mDataSources,selectedStringList,KeyWordSearchResultActivity.this);
		popupListView.setAdapter(dataResourceListAdapter);	
		popupListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3){
				
				// A tap unticks a ticked source and ticks any other. The method returns right
				// after the removal, because continuing the for-each loop after removing from the
				// list can throw ConcurrentModificationException.
				for(String string: selectedStringList){
					if(string.equals(mDataSources.get(pos).getDATA_SOURCE_ID())){
						selectedStringList.remove(string);	
						dataResourceListAdapter.notifyDataSetChanged();
						return;
					}
				}
				selectedStringList.add(mDataSources.get(pos).getDATA_SOURCE_ID().toString());
				
				dataResourceListAdapter.notifyDataSetChanged();
			}			
		});
	}
	/**
	 * Builds the more-filters panel: price and area bounds, individual versus agent listings,
	 * house-type and orientation grids, and confirm and reset buttons. Field values are written
	 * into the new views, the window is dimmed to half alpha (undone on dismiss), and the popup is
	 * created last at 90% of screen width and full height.
	 */
	private void showMore(){
		// Orientation options come from the "ASPECT" dictionary. They are fetched only while
		// mAspectList is empty and added only when the result is 1. The fetch's onPost notifies
		// mHouseDirectionGridAdapter, which is assigned later in this method.
		if(mAspectList!=null&&mAspectList.size()>0){
			mHouseDirectionGridAdapter.notifyDataSetChanged();			
		}else{
			new AsyncTaskService(KeyWordSearchResultActivity.this,serch_result){
				@SuppressWarnings("unchecked")
				@Override
				public void onPost(BaseResultBean brb) {
					List<DictInfo> templeList=(List<DictInfo>)brb.getData();
					if(brb.getResult()==1){
						mAspectList.addAll(templeList);
					}			
					mHouseDirectionGridAdapter.notifyDataSetChanged();
				}							
				@Override
				public BaseResultBean doInBack() {				
					return GatherService.getDictList(KeyWordSearchResultActivity.this, "ASPECT");
				}			
			}.start();	
		}	
		popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_showmore, null);	
		//价格
		final EditText min=(EditText) popupView.findViewById(R.id.min);
		final EditText max=(EditText) popupView.findViewById(R.id.max);
		TextView dw_price=(TextView) popupView.findViewById(R.id.dw_price);
		// Sale and rent bounds are kept in separate fields, so each listing type shows its own
		// bounds with its own unit.
		if(selectFY==0){
			min.setText(totalSellPrice_min);
			max.setText(totalSellPrice_max);
			dw_price.setText("万元");
		}else{
			min.setText(totalRentPrice_min);
			max.setText(totalRentPrice_max);
			dw_price.setText("元/月");
		}
		//面积
		final EditText space_min=(EditText) popupView.findViewById(R.id.space_min);
		final EditText space_max=(EditText) popupView.findViewById(R.id.space_max);
		space_min.setText(area_min);
		space_max.setText(area_max);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		//真实类型
		final TextView person_house=(TextView) popupView.findViewById(R.id.person_house);
		final TextView agent_house=(TextView) popupView.findViewById(R.id.agent_house);
		// An empty isReal highlights neither button, "0" highlights person_house and "1"
		// highlights agent_house.
		if(isReal==null||isReal.equals("")){
			person_house.setBackgroundResource(R.drawable.btn_fy_grey);
			person_house.setTextColor(Color.parseColor("#333333"));
			agent_house.setBackgroundResource(R.drawable.btn_fy_grey);
			agent_house.setTextColor(Color.parseColor("#333333"));
		}else{
			if(isReal.equals("0")){
				person_house.setBackgroundResource(R.drawable.btn_fy_red);
				person_house.setTextColor(Color.parseColor("#fc7a68"));
				agent_house.setBackgroundResource(R.drawable.btn_fy_grey);
				agent_house.setTextColor(Color.parseColor("#333333"));
			}else if(isReal.equals("1")){
				person_house.setBackgroundResource(R.drawable.btn_fy_grey);
				person_house.setTextColor(Color.parseColor("#333333"));
				agent_house.setBackgroundResource(R.drawable.btn_fy_red);
				agent_house.setTextColor(Color.parseColor("#fc7a68"));
			}
		}
		// The two buttons act as an exclusive toggle: tapping the chosen one clears isReal, and
		// tapping the other selects it and greys the first.
		person_house.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isReal!=null&&isReal.equals("0")){
					if(isReal.equals("0")){
						person_house.setBackgroundResource(R.drawable.btn_fy_grey);
						person_house.setTextColor(Color.parseColor("#333333"));
						isReal="";
					}
				}else{		
					person_house.setBackgroundResource(R.drawable.btn_fy_red);
					person_house.setTextColor(Color.parseColor("#fc7a68"));
					agent_house.setBackgroundResource(R.drawable.btn_fy_grey);
					agent_house.setTextColor(Color.parseColor("#333333"));
					isReal="0";
				}				
			}
		});
		agent_house.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isReal!=null&&isReal.equals("1")){
					if(isReal.equals("1")){
						agent_house.setBackgroundResource(R.drawable.btn_fy_grey);
						agent_house.setTextColor(Color.parseColor("#333333"));
						isReal="";
					}
				}else{		
					person_house.setBackgroundResource(R.drawable.btn_fy_grey);
					person_house.setTextColor(Color.parseColor("#333333"));		
					agent_house.setBackgroundResource(R.drawable.btn_fy_red);
					agent_house.setTextColor(Color.parseColor("#fc7a68"));
					isReal="1";
				}					
			}
		});	
		//确认
		final TextView ok=(TextView) popupView.findViewById(R.id.ok);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {		
				// Typed bounds are stored as entered, with no parsing; an empty box gives an empty
				// string.
				if(selectFY==0){
					totalSellPrice_min=min.getText().toString();
					totalSellPrice_max=max.getText().toString();
				}else{
					totalRentPrice_min=min.getText().toString();
					totalRentPrice_max=max.getText().toString();
				}						
				area_min=space_min.getText().toString();
				area_max=space_max.getText().toString();
				popupWindow.dismiss();
				sub_listview.setSelection(0);
				// Each ticked title is matched against the grid options, and that option's id is
				// appended with "|". Ticking 两室一厅 and then 三室两厅 gives "两室一厅|三室两厅", in tap order.
				selectHX="";
				StringBuffer sb = new StringBuffer();
				for(String string: mHouseTypeSelectedList){
					for(PopupWindowBean mPopupWindowBean :mHouseTypeGridList){
						if(string.equals(mPopupWindowBean.getTitle())){
							sb.append(mPopupWindowBean.getId()+"|");
						}
					}					
				}
				if(sb==null||sb.length()==0){
					selectHX="";
				}else{		
					selectHX=sb.toString().substring(0, sb.toString().length()-1);
				}			
				aspect="";
				StringBuffer sb1 = new StringBuffer();
				// Orientation works the same way, except that the dictionary name itself is
				// joined; names not found in mAspectList are dropped.
				for(String string: mHouseDirectionSelectedList){
					for(DictInfo mDictInfo :mAspectList){
						if(string.equals(mDictInfo.getName())){
							sb1.append(mDictInfo.getName()+"|");
						}
					}					
				}						
				if(sb1==null||sb1.length()==0){
					aspect="";
				}else{		
					aspect=sb1.toString().substring(0, sb1.toString().length()-1);
				}									
				initData();
			}
		});
		//重置
		final TextView reset=(TextView) popupView.findViewById(R.id.reset);
		// Reset clears the fields and views but sends no request; confirm must be pressed for the
		// results to change.
		reset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isReal="";//房源类型
				person_house.setBackgroundResource(R.drawable.btn_fy_grey);
				person_house.setTextColor(Color.parseColor("#333333"));
				agent_house.setBackgroundResource(R.drawable.btn_fy_grey);
				agent_house.setTextColor(Color.parseColor("#333333"));
				totalSellPrice_min="";//价格
				totalSellPrice_max="";
				totalRentPrice_min="";//租价
				totalRentPrice_max="";	
				max.setText("");
				min.setText("");			
				area_min="";//面积
				area_max="";		
				space_min.setText("");
				space_max.setText("");			
				aspect="";//朝向
				mHouseDirectionSelectedList.clear();
				mHouseDirectionGridAdapter.notifyDataSetChanged();
				selectHX="";//房型
				mHouseTypeSelectedList.clear();
				mHouseTypeGridAdapter.notifyDataSetChanged();
			}
		});
		houseTypeGridView = (GridView) popupView.findViewById(R.id.house_type_grid_view);
		// The adapter receives the field list of ticked titles, so earlier choices reach each
		// newly built panel.
		mHouseTypeGridAdapter = new SelectMultiGridAdapter(mHouseTypeGridList,mHouseTypeSelectedList,KeyWordSearchResultActivity.this);
		houseTypeGridView.setAdapter(mHouseTypeGridAdapter);
		houseTypeGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));//无色，确保点击到按钮的情况下，host Item和Item不会有点击效果
		PopupWindowBean mPopupWindowBean2 =new PopupWindowBean();
		mPopupWindowBean2.setTitle("一室一厅");
		mPopupWindowBean2.setId("一室一厅");			
		PopupWindowBean mPopupWindowBean3 =new PopupWindowBean();
		mPopupWindowBean3.setTitle("两室一厅");
		mPopupWindowBean3.setId("两室一厅");	
		PopupWindowBean mPopupWindowBean4 =new PopupWindowBean();
		mPopupWindowBean4.setTitle("两室两厅");
		mPopupWindowBean4.setId("两室两厅");
		PopupWindowBean mPopupWindowBean5 =new PopupWindowBean();
		mPopupWindowBean5.setTitle("三室一厅");
		mPopupWindowBean5.setId("三室一厅");			
		PopupWindowBean mPopupWindowBean6 =new PopupWindowBean();
		mPopupWindowBean6.setTitle("三室两厅");
		mPopupWindowBean6.setId("三室两厅");	
		PopupWindowBean mPopupWindowBean7 =new PopupWindowBean();
		mPopupWindowBean7.setTitle("四室以上");
		mPopupWindowBean7.setId("四室以上");
		// The option list is cleared before the six options are added, so reopening the panel adds
		// no duplicates.
		mHouseTypeGridList.clear();
		mHouseTypeGridList.add(mPopupWindowBean2);
		mHouseTypeGridList.add(mPopupWindowBean3);
		mHouseTypeGridList.add(mPopupWindowBean4);
		mHouseTypeGridList.add(mPopupWindowBean5);
		mHouseTypeGridList.add(mPopupWindowBean6);
		mHouseTypeGridList.add(mPopupWindowBean7);
		mHouseTypeGridAdapter.notifyDataSetChanged();
		houseTypeGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {		
				// Same toggle as the data-source list: remove and return at once, otherwise add.
				for(String string: mHouseTypeSelectedList){
					if(string.equals(mHouseTypeGridList.get(position).getTitle())){
						mHouseTypeSelectedList.remove(string);	
						mHouseTypeGridAdapter.notifyDataSetChanged();
						return;
					}
				}
				mHouseTypeSelectedList.add(mHouseTypeGridList.get(position).getTitle());
				mHouseTypeGridAdapter.notifyDataSetChanged();
			}
		});
		houseDirectionGridView = (GridView) popupView.findViewById(R.id.house_direction_grid_view);
		mHouseDirectionGridAdapter = new SelectMultiGridAdapter(mAspectList,mHouseDirectionSelectedList,KeyWordSearchResultActivity.this);
		houseDirectionGridView.setAdapter(mHouseDirectionGridAdapter);
		houseDirectionGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));//无色，确保点击到按钮的情况下，host Item和Item不会有点击效果
		mHouseDirectionGridAdapter.notifyDataSetChanged();	
		houseDirectionGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {		
				for(String string: mHouseDirectionSelectedList){
					if(string.equals(mAspectList.get(position).getName())){
						mHouseDirectionSelectedList.remove(string);	
						mHouseDirectionGridAdapter.notifyDataSetChanged();
						
						return;
					}
				}
				mHouseDirectionSelectedList.add(mAspectList.get(position).getName());
				mHouseDirectionGridAdapter.notifyDataSetChanged();	
			}
		});
		// Width is 90% of StringUtil.getScreemWith, truncated to an int.
		popupWindow = new PopupWindow(popupView,(int)(StringUtil.getScreemWith(KeyWordSearchResultActivity.this)*0.9),LayoutParams.MATCH_PARENT,true);	
	}	
}
