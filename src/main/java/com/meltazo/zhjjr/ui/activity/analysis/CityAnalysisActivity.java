/*
 * Shows a market analysis screen for the current city: a summary value with its change rate, two
 * chart WebViews and a district ranking list. Two dropdown buttons set the sale/rent mode and the
 * metric (unit price, total price, area or house type). Each choice rewrites shared selection
 * fields and calls initData, which starts two background requests. Their callbacks fill the
 * summary views, call showWebView to load chart URLs built from the same fields, and refresh the
 * ranking adapter. Popups, callbacks and URL building all read the same mutable selection fields,
 * so they must be updated before initData runs.
 */
package com.meltazo.zhjjr.ui.activity.analysis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.meltazo.zhjjr.bean.CityMarket;
import com.meltazo.zhjjr.bean.DistrictMarket;
import com.meltazo.zhjjr.bean.FloorPlanType;
import com.meltazo.zhjjr.bean.PopupWindowBean;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.postmanager.CityMarketListRequest;
import com.meltazo.zhjjr.bean.request.postmanager.DistrictMarketListRequest;
import com.meltazo.zhjjr.bean.request.postmanager.FloorPlanTypeAvgPriceBySale;
import com.meltazo.zhjjr.service.AsyncTaskService;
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
 * Activity that owns every view and all selection state for the analysis screen. It acts as its
 * own click listener for the back button and both dropdown buttons. voice and down_tv are
 * registered as well, but onClick has no case for them.
 */
@SuppressLint("NewApi")
public class CityAnalysisActivity extends BaseActivity implements View.OnClickListener {
    /**
     * nodata and data_layout are always toggled as a pair, one VISIBLE and the other GONE, so
     * exactly one of them shows after a response is handled.
     */
    private RelativeLayout nodata;
    /**
     * layout1 holds the summary for the price, total price and area metrics, and layout2 holds the
     * three house type rows. The code shows one of them and hides the other on each response.
     */
    private LinearLayout data_layout, layout1, layout2;
    private TextView city_title, fj_txt, hb_txt, xt_txt, list_txt, ctime, dw;
    private TextView hx_txt1, hx_txt2, hx_txt3;
    private TextView hx_prise1, hx_prise2, hx_prise3;
    private ImageView return_btn, load, load2;// 返回
    private TextView name;
    private TextView down_tv;// 下载报告
    private Button voice;// 语音

    private LinearLayout xt_layout;
    /**
     * zt is loaded for every metric. xt, and its container xt_layout, are used only when the
     * metric is not houseType.
     */
    private WebView zt, xt;
    private Gson gson = new Gson();
    /**
     * Filled in showWebView from the stored login's time via StringUtil.getLastMM. It is public,
     * so code outside this class can read it.
     */
    public String time = "";
    private SharedPreferences sp;

    private User mLogin;// 登录成功后存到sp的用户

    /**
     * Bound to mPopupWindowBeanList through the adapter and cleared and rebuilt in place each time
     * a popup opens. Its item positions are what the item click handler reads back.
     */
    private List<PopupWindowBean> mPopupWindowBeanList = new ArrayList<PopupWindowBean>();// popupwindow列表集合
    /**
     * A new PopupWindow is built on each showpop call. They all wrap the one popupView.
     */
    private PopupWindow popupWindow;
    private ListView popupListView;
    /**
     * Inflated once in onCreate and reused by every PopupWindow, so its ListView and adapter keep
     * their state between openings.
     */
    private View popupView;
    private PopupWindowListAdapter mPopupWindowListAdapter;

    private Button fy_bt;//出售/出租
    private Button type_btn;
    private Button type2_btn;

    /**
     * Set only from a popup position in a two-item list, so it is 0 or 1. initPriceData and the
     * ranking callback branch on it.
     */
    private int selectFY = 0;//0---出售 1---出租
    /**
     * Position of the current metric in the four-item metric popup. It is passed to the adapter so
     * that row shows as selected when the popup reopens.
     */
    private int selectTypeNum = 0;
    private int selectType2Num = 0;
    private ListView top_list;
    private TextView list_title;
    /**
     * First row of the latest city market response, or null when that list was empty. showWebView
     * reads its DAY_ID for the chart URL.
     */
    private CityMarket mCityMarket;
    private TopAdapter topAdapter;
    /**
     * These three defaults match the starting selection, sale (selectFY 0) and unit price, so the
     * first chart load works without any popup being used. The item click handler recomputes them
     * from selectFY and selectType.
     */
    private String view_type = "saleSqmPrice";
    private String feature_type = "0";
    private String order_type = "sale";
    /**
     * When this equals houseType, initData requests house type prices instead of city market data,
     * and showWebView loads a different chart.
     */
    private String selectType = "price";//price单价  totalPrice总价   buildingarea面积  houseType 户型
    /**
     * Sent as the purpose in every request and as communitytype in the chart URLs.
     */
    private String selectType2 = "住宅";
    /**
     * The same list instance is held by topAdapter, so the ranking callback updates it in place
     * with clear and addAll and then notifies the adapter, instead of replacing it.
     */
    private List<DistrictMarket> districtMarkets = new ArrayList<DistrictMarket>();

    /**
     * Finds and wires every view, sets up both WebViews and the popup's list, then loads the first
     * data set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_analysis);

        name = (TextView) findViewById(R.id.name);
        // The title and the report label both take the city name from StringUtil.getCurrentCity,
        // which every request and URL in this class also uses.
        name.setText(StringUtil.getCurrentCity(this).getCITY_NAME() + "行情分析");
        return_btn = (ImageView) findViewById(R.id.return_btn);
        return_btn.setOnClickListener(this);
        voice = (Button) findViewById(R.id.voice);
        voice.setOnClickListener(this);
        down_tv = (TextView) findViewById(R.id.down_tv);
        down_tv.setText(StringUtil.getCurrentCity(this).getCITY_NAME() + "存量房市场分析报告.doc");
        down_tv.setOnClickListener(this);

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

        fy_bt = (Button) findViewById(R.id.fy_bt);
        fy_bt.setOnClickListener(this);
        type_btn = (Button) findViewById(R.id.type_btn);
        type_btn.setOnClickListener(this);
        type2_btn = (Button) findViewById(R.id.type2_btn);
        type2_btn.setOnClickListener(this);

        // A single Drawable instance with fixed 20x16 pixel bounds is shared by all three buttons.
        // setCompoundDrawables uses the bounds as given, so they must be set first.
        Drawable drawable = getResources().getDrawable(R.drawable.triangle);
        drawable.setBounds(0, 0, 20, 16);
        fy_bt.setCompoundDrawables(null, null, drawable, null);
        // The 50 pixel right padding keeps the button text clear of the triangle drawn at the
        // right edge.
        fy_bt.setPadding(0, 0, 50, 0);
        type_btn.setCompoundDrawables(null, null, drawable, null);
        type_btn.setPadding(0, 0, 50, 0);
        type2_btn.setCompoundDrawables(null, null, drawable, null);
        type2_btn.setPadding(0, 0, 50, 0);

        xt_layout = (LinearLayout) findViewById(R.id.xt_layout);
        load = (ImageView) findViewById(R.id.load);
        load2 = (ImageView) findViewById(R.id.load2);
        zt = (WebView) findViewById(R.id.zt);
        // JavaScript is enabled for the chart pages loaded in showWebView. Each WebView gets its
        // own MyWebViewClient, paired with its own loading image (load for zt, load2 for xt).
        zt.getSettings().setJavaScriptEnabled(true);
        zt.setVerticalScrollBarEnabled(false);
        zt.setHorizontalScrollBarEnabled(false);
        zt.requestFocus();
        zt.setWebViewClient(new MyWebViewClient(this, load));

        xt = (WebView) findViewById(R.id.xt);
        xt.getSettings().setJavaScriptEnabled(true);
        xt.setVerticalScrollBarEnabled(false);
        xt.setHorizontalScrollBarEnabled(false);
        xt.requestFocus();
        xt.setWebViewClient(new MyWebViewClient(this, load2));

        top_list = (ListView) findViewById(R.id.top_list);
        // The adapter wraps districtMarkets, which starts empty, so the ranking is blank until the
        // second request in initData returns rows.
        topAdapter = new TopAdapter(this, districtMarkets);
        top_list.setAdapter(topAdapter);
        city_title = (TextView) findViewById(R.id.city_title);
        fj_txt = (TextView) findViewById(R.id.fj_txt);
        hb_txt = (TextView) findViewById(R.id.hb_txt);
        xt_txt = (TextView) findViewById(R.id.xt_txt);
        list_txt = (TextView) findViewById(R.id.list_txt);
        list_title = (TextView) findViewById(R.id.list_title);
        ctime = (TextView) findViewById(R.id.ctime);
        dw = (TextView) findViewById(R.id.dw);

        // Inflated with a null parent because it becomes a PopupWindow's content, not part of this
        // layout.
        popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow, null);
        popupListView = (ListView) popupView.findViewById(R.id.popup_listView);
        mPopupWindowListAdapter = new PopupWindowListAdapter(mPopupWindowBeanList, this);
        popupListView.setAdapter(mPopupWindowListAdapter);

        // Called last because both request callbacks write into the views found above.
        initData();
    }


    /**
     * @param type 1 出售/出租, 2 单价/总价/面积/户型
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("ResourceAsColor")
    private void showpop(final int type) {
        // The listener is reinstalled on each call so it captures this call's type. A click
        // dismisses the popup, updates the selection fields for that type, and then reloads
        // everything.
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                switch (type) {
                    case 1:
                        fy_bt.setText(mPopupWindowBeanList.get(position).getTitle());
                        // The position doubles as the mode, so the popup rows must stay in the
                        // order sale then rent.
                        selectFY = position;
                        if (selectFY == 0) {
                            order_type = "sale";
                        } else {
                            order_type = "rent";
                        }
                        // Recomputes feature_type and view_type for the new mode under the current
                        // metric. For example, picking rent while selectType is totalPrice gives
                        // order_type rent, feature_type 1 and view_type rentTotalPrice. With
                        // houseType none of these branches match, so both fields keep their
                        // earlier values.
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
                        type_btn.setText(mPopupWindowBeanList.get(position).getTitle());
                        // Unlike mode, the metric is read from the item's type key, so the row
                        // order only matters for selectTypeNum.
                        selectType = mPopupWindowBeanList.get(position).getType();
                        selectTypeNum = position;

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
                        // houseType overrides view_type after the chain above has already left
                        // feature_type unchanged.
                        if (selectType.equals("houseType")) {
                            view_type = "houseType";
                        }
                        break;
                }
                // initData reads the fields just set, so they must be assigned first.
                // setSelection(0) scrolls the ranking back to its top.
                initData();
                top_list.setSelection(0);
            }
        });
        // The shared list is emptied before the new window is built, and the rows for this type
        // are added after it is shown.
        mPopupWindowBeanList.clear();
        switch (type) {
            case 1:
                // The height is derived from fy_bt's height for both dropdowns. With a button 90
                // pixels tall it is 90*2 + (90/3 - 3) = 180 + 27 = 207 for the two-row popup. Case
                // 2 gives 90*4 + 27 = 387 for four rows.
                popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, (fy_bt.getHeight() * 2) + (fy_bt.getHeight() / 3 - 3), true);
                break;
            case 2:
                popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, (fy_bt.getHeight() * 4) + (fy_bt.getHeight() / 3 - 3), true);
                break;
            case 3:
                popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, (fy_bt.getHeight() * 3) + (fy_bt.getHeight() / 3 - 3), true);
                break;
            default:
                break;
        }
        // The last constructor argument, true, makes the window focusable.
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        // Puts the down triangle back on the button that opened the popup, undoing the up triangle
        // onClick set. Its bounds must match the 20x16 used in onCreate so the button does not
        // change size.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Drawable drawable = getResources().getDrawable(R.drawable.triangle);
                drawable.setBounds(0, 0, 20, 16);
                switch (type) {
                    case 1:
                        fy_bt.setCompoundDrawables(null, null, drawable, null);
                        break;
                    case 2:
                        type_btn.setCompoundDrawables(null, null, drawable, null);
                        break;
                }

            }
        });
        switch (type) {
            case 1:
                // The window is shown while the list is still empty. notifyDataSetChanged after
                // the adds is what fills it.
                popupWindow.showAsDropDown(fy_bt, 0, 5);

                PopupWindowBean mPopupWindowBean1 = new PopupWindowBean();
                mPopupWindowBean1.setTitle("出售");
                PopupWindowBean mPopupWindowBean2 = new PopupWindowBean();
                mPopupWindowBean2.setTitle("出租");

                mPopupWindowBeanList.add(mPopupWindowBean1);
                mPopupWindowBeanList.add(mPopupWindowBean2);

                // Marks the row that matches the current mode, so the open popup shows the active
                // choice.
                mPopupWindowListAdapter.setSelectPos(selectFY);
                mPopupWindowListAdapter.notifyDataSetChanged();
                break;
            case 2:
                popupWindow.showAsDropDown(type_btn, 0, 5);

                PopupWindowBean mPopupWindowBean3 = new PopupWindowBean();
                mPopupWindowBean3.setType("price");
                mPopupWindowBean3.setTitle("单价");
                PopupWindowBean mPopupWindowBean4 = new PopupWindowBean();
                mPopupWindowBean4.setType("totalPrice");
                mPopupWindowBean4.setTitle("总价");
                PopupWindowBean mPopupWindowBean5 = new PopupWindowBean();
                mPopupWindowBean5.setType("buildingarea");
                mPopupWindowBean5.setTitle("面积");
                PopupWindowBean mPopupWindowBean15 = new PopupWindowBean();
                mPopupWindowBean15.setType("houseType");
                mPopupWindowBean15.setTitle("户型");

                mPopupWindowBeanList.add(mPopupWindowBean3);
                mPopupWindowBeanList.add(mPopupWindowBean4);
                mPopupWindowBeanList.add(mPopupWindowBean5);
                mPopupWindowBeanList.add(mPopupWindowBean15);


                mPopupWindowListAdapter.setSelectPos(selectTypeNum);
                mPopupWindowListAdapter.notifyDataSetChanged();
                break;
        }


    }







    /**
     * Starts two independent requests whose callbacks may finish in either order. One fills the
     * summary block and charts, the other fills the district ranking. The summary request notes
     * whether houseType was chosen when it is created and drops a response that no longer matches
     * the selection; otherwise both read selectType, selectType2 and selectFY when they run.
     */
    private void initData() {
        new AsyncTaskService(this) {
            // A field initializer of the anonymous class, so it runs on the calling thread while
            // the object is built, before start(). It fixes which request and which result shape
            // this task uses.
            private final boolean houseType = selectType.equals("houseType");

            @Override
            public BaseResultBean doInBack() {
                BaseResultBean result = null;
                // The house type request returns a list read as FloorPlanType, and the market
                // request returns a list read as CityMarket. onPost casts brb's data according to
                // the same flag.
                if (houseType) {
                    FloorPlanTypeAvgPriceBySale floorPlanRequest = new FloorPlanTypeAvgPriceBySale();

                    floorPlanRequest.setCity_id(StringUtil.getCurrentCity(CityAnalysisActivity.this).getCITY_ID());
                    floorPlanRequest.setDistrict_id("");
                    floorPlanRequest.setCommunity_id("");
                    floorPlanRequest.setPurpose(selectType2);
                    floorPlanRequest.setLng("");
                    floorPlanRequest.setLat("");
                    floorPlanRequest.setNo_day("");

                    result = PostManager.getFloorPlanTypeAvgPriceBySale(CityAnalysisActivity.this, floorPlanRequest);
                } else {
                    CityMarketListRequest cityMarketListRequest = new CityMarketListRequest();
                    cityMarketListRequest.setCity_id(StringUtil.getCurrentCity(CityAnalysisActivity.this).getCITY_ID() + "");
                    cityMarketListRequest.setPurpose(selectType2);
                    // Page 1 with a page size of 2, though onPost reads only element 0.
                    cityMarketListRequest.setP(1);
                    cityMarketListRequest.setPsize(2);
                    cityMarketListRequest.setOrderByType(1);
                    cityMarketListRequest.setMm("");
                    result = PostManager.getCityMarketList(CityAnalysisActivity.this, cityMarketListRequest);
                }
                return result;
            }

            @Override
            public void onPost(BaseResultBean brb) {
                // Example: the user opens houseType, then switches to unit price before this
                // response arrives. The flag is true and the live check is false, so the stale
                // response is dropped and cannot cast the data to the wrong type.
                if (houseType != selectType.equals("houseType")) {
                    return;
                }
                // A response without data replaces the whole content area with the no-data view.
                if (brb.getData() == null) {
                    data_layout.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    if (houseType) {
                        // Unchecked cast; it relies on the server returning FloorPlanType rows for
                        // this request.
                        List<FloorPlanType> tempList = (List<FloorPlanType>) brb.getData();

                        layout1.setVisibility(View.GONE);
                        layout2.setVisibility(View.VISIBLE);
                        initHouseTypeData(tempList);
                        showWebView();
                    } else {
                        List<CityMarket> tempList = (List<CityMarket>) brb.getData();
                        // Only element 0 is used. An empty list clears mCityMarket and
                        // initPriceData shows the no-data view.
                        if (tempList.size() > 0) {
                            mCityMarket = tempList.get(0);
                        } else {
                            mCityMarket = null;
                        }
                        initPriceData();
                        // the chart URLs need the market's day id
                        if (mCityMarket != null) {
                            showWebView();
                        }
                    }
                }
            }
        }.start();

        new AsyncTaskService(this) {

            @Override
            public BaseResultBean doInBack() {

                // Either way the request is for page 1, up to 30 districts, ordered with
                // orderByType 1, for the whole city.
                if (selectType.equals("houseType")) {
                    DistrictMarketListRequest districtMarketListRequest = new DistrictMarketListRequest();

                    districtMarketListRequest.setCity_id(StringUtil.getCurrentCity(CityAnalysisActivity.this).getCITY_ID());
                    districtMarketListRequest.setDistrict_id("");
                    districtMarketListRequest.setDistrict_name("");
                    districtMarketListRequest.setPurpose(selectType2);
                    districtMarketListRequest.setAreaOrderBy("");
                    districtMarketListRequest.setP(1);
                    districtMarketListRequest.setPsize(30);
                    districtMarketListRequest.setOrderByType(1);
                    districtMarketListRequest.setMm("");

                    return PostManager.getDistrictMarketList(CityAnalysisActivity.this, districtMarketListRequest);
                } else {
                    DistrictMarketListRequest districtMarketListRequest = new DistrictMarketListRequest();

                    districtMarketListRequest.setCity_id(StringUtil.getCurrentCity(CityAnalysisActivity.this).getCITY_ID());
                    districtMarketListRequest.setDistrict_id("");
                    districtMarketListRequest.setDistrict_name("");
                    districtMarketListRequest.setPurpose(selectType2);
                    districtMarketListRequest.setAreaOrderBy("");
                    districtMarketListRequest.setP(1);
                    districtMarketListRequest.setPsize(30);
                    districtMarketListRequest.setOrderByType(1);
                    districtMarketListRequest.setMm("");

                    return PostManager.getDistrictMarketList(CityAnalysisActivity.this, districtMarketListRequest);
                }
            }


            @Override
            public void onPost(BaseResultBean brb) {
                // A null or empty list leaves the previous ranking in place instead of clearing
                // it.
                List<DistrictMarket> tempList = (List<DistrictMarket>) brb.getData();
                if (tempList != null && tempList.size() > 0) {
                    districtMarkets.clear();
                    districtMarkets.addAll(tempList);
                    // The adapter is given the mode as 0 or 1, read when the response arrives
                    // rather than when the request was made.
                    if (selectFY == 0) {
                        topAdapter.setType(0);
                    } else {
                        topAdapter.setType(1);
                    }
                    topAdapter.notifyDataSetChanged();
                }
            }
        }.start();
    }

    /**
     * Fills up to three house type rows from the start of the list. With fewer than three entries
     * the rows beyond the list keep their earlier text. A null or empty list shows the no-data
     * view instead.
     */
    private void initHouseTypeData(List<FloorPlanType> tempList) {
        if (tempList != null && tempList.size() > 0) {
            data_layout.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            // Sale mode shows AVG_PRICE and rent mode shows AVG_PRICE_R. Each value goes through
            // StringUtil.isNotNull before the currency sign is prepended.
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

            // Sets the trend label so it matches the house type chart that showWebView then loads
            // into zt.
            xt_txt.setText("户型走势");

        } else {
            data_layout.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the single-value summary for the current mode and metric from mCityMarket, or the
     * no-data view when it is null. layout1 is shown even then, so switching back from houseType
     * always restores it.
     */
    private void initPriceData() {

        layout1.setVisibility(View.VISIBLE);
        layout2.setVisibility(View.GONE);
        if (mCityMarket != null) {
            data_layout.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            // Within each mode, the metric picks the value getter, the unit label and the
            // change-rate getter. For sale, total price uses SALETOTALPRICE and
            // lr_sale_total_price, area uses SALESQUARE and lr_sale_square, and the final else
            // uses SALESQMPRICE and LINKRATE.
            if (selectFY == 0) {
                if (selectType.equals("totalPrice")) {
                    dw.setText("万/套");
                    xt_txt.setText("房价走势");
                    city_title.setText(mCityMarket.getCITY_NAME() + "平均房价");
                    fj_txt.setText(StringUtil.isNotNull(mCityMarket.getSALETOTALPRICE()));


                    // A rate of exactly 0 shows "--". Otherwise the sign picks the arrow and the
                    // background, and the magnitude is formatted in the default locale with at
                    // most two decimals. For example, -3.456 displays as ↓3.46%.
                    if (mCityMarket.getLr_sale_total_price() != 0) {
                        NumberFormat numberFormat = NumberFormat.getInstance();
                        numberFormat.setMaximumFractionDigits(2);
                        double i = mCityMarket.getLr_sale_total_price();
                        if (i >= 0) {
                            hb_txt.setText("↑" + numberFormat.format(Math.abs(i)) + "%");
                            hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
                        } else {
                            hb_txt.setText("↓" + numberFormat.format(Math.abs(i)) + "%");
                            hb_txt.setBackgroundColor(Color.parseColor("#00ae00"));
                        }
                    } else {
                        hb_txt.setText("--");
                        hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
                    }
                } else if (selectType.equals("buildingarea")) {
                    dw.setText("m²/套");
                    xt_txt.setText("面积走势");
                    city_title.setText(mCityMarket.getCITY_NAME() + "平均面积");
                    fj_txt.setText(StringUtil.isNotNull(mCityMarket.getSALESQUARE()));


                    if (mCityMarket.getLr_sale_square() != 0) {
                        NumberFormat numberFormat = NumberFormat.getInstance();
                        numberFormat.setMaximumFractionDigits(2);
                        double i = mCityMarket.getLr_sale_square();
                        if (i >= 0) {
                            hb_txt.setText("↑" + numberFormat.format(Math.abs(i)) + "%");
                            hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
                        } else {
                            hb_txt.setText("↓" + numberFormat.format(Math.abs(i)) + "%");
                            hb_txt.setBackgroundColor(Color.parseColor("#00ae00"));
                        }
                    } else {
                        hb_txt.setText("--");
                        hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
                    }
                } else {
                    dw.setText("元/m²");
                    xt_txt.setText("房价走势");
                    city_title.setText(mCityMarket.getCITY_NAME() + "平均房价");
                    fj_txt.setText(StringUtil.isNotNull(mCityMarket.getSALESQMPRICE()));


                    if (mCityMarket.getLINKRATE() != 0) {
                        NumberFormat numberFormat = NumberFormat.getInstance();
                        numberFormat.setMaximumFractionDigits(2);
                        double i = mCityMarket.getLINKRATE();
                        if (i >= 0) {
                            hb_txt.setText("↑" + numberFormat.format(Math.abs(i)) + "%");
                            hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
                        } else {
                            hb_txt.setText("↓" + numberFormat.format(Math.abs(i)) + "%");
                            hb_txt.setBackgroundColor(Color.parseColor("#00ae00"));
                        }
                    } else {
                        hb_txt.setText("--");
                        hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
                    }
                }
                // The ranking headings depend only on the mode, not on the metric.
                list_txt.setText("房价排行");
                list_title.setText("房价(元/m²)");
                // DAY_ID is shown as the data date and is also sent as mm in the zt chart URL.
                ctime.setText(mCityMarket.getDAY_ID());
            } else if (selectFY == 1) {
                if (selectType.equals("totalPrice")) {
                    dw.setText("元/月");
                    xt_txt.setText("租金走势");
                    city_title.setText(mCityMarket.getCITY_NAME() + "平均租金");
                    fj_txt.setText(StringUtil.isNotNull(mCityMarket.getRENTTOTALPRICE()));


                    if (mCityMarket.getLr_rent_total_price() != 0) {
                        NumberFormat numberFormat = NumberFormat.getInstance();
                        numberFormat.setMaximumFractionDigits(2);
                        double i = mCityMarket.getLr_rent_total_price();
                        if (i >= 0) {
                            hb_txt.setText("↑" + numberFormat.format(Math.abs(i)) + "%");
                            hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
                        } else {
                            hb_txt.setText("↓" + numberFormat.format(Math.abs(i)) + "%");
                            hb_txt.setBackgroundColor(Color.parseColor("#00ae00"));
                        }
                    } else {
                        hb_txt.setText("--");
                        hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
                    }
                } else if (selectType.equals("buildingarea")) {
                    dw.setText("m²/套");
                    xt_txt.setText("面积走势");
                    city_title.setText(mCityMarket.getCITY_NAME() + "平均面积");
                    fj_txt.setText(StringUtil.isNotNull(mCityMarket.getRENTSQUARE()));


                    if (mCityMarket.getLr_rent_square() != 0) {
                        NumberFormat numberFormat = NumberFormat.getInstance();
                        numberFormat.setMaximumFractionDigits(2);
                        double i = mCityMarket.getLr_rent_square();
                        if (i >= 0) {
                            hb_txt.setText("↑" + numberFormat.format(Math.abs(i)) + "%");
                            hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
                        } else {
                            hb_txt.setText("↓" + numberFormat.format(Math.abs(i)) + "%");
                            hb_txt.setBackgroundColor(Color.parseColor("#00ae00"));
                        }
                    } else {
                        hb_txt.setText("--");
                        hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
                    }
                } else {
                    dw.setText("元/月/m²");
                    xt_txt.setText("租金走势");
                    city_title.setText(mCityMarket.getCITY_NAME() + "平均租金");
                    fj_txt.setText(StringUtil.isNotNull(mCityMarket.getRENTSQMPRICE()));


                    if (mCityMarket.getLr_rent_sqm_price() != 0) {
                        NumberFormat numberFormat = NumberFormat.getInstance();
                        numberFormat.setMaximumFractionDigits(2);
                        double i = mCityMarket.getLr_rent_sqm_price();
                        if (i >= 0) {
                            hb_txt.setText("↑" + numberFormat.format(Math.abs(i)) + "%");
                            hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
                        } else {
                            hb_txt.setText("↓" + numberFormat.format(Math.abs(i)) + "%");
                            hb_txt.setBackgroundColor(Color.parseColor("#00ae00"));
                        }
                    } else {
                        hb_txt.setText("--");
                        hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
                    }
                }
                list_txt.setText("租金排行");
                list_title.setText("租金(元/月)");
                ctime.setText(mCityMarket.getDAY_ID());
            }
        } else {
            // Reached when the last market response had an empty list, which is when onPost set
            // mCityMarket to null.
            data_layout.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Loads the chart pages for the current selection. It is called only from the summary callback
     * after its views are filled, and in the market case only when mCityMarket is set, since that
     * URL reads its DAY_ID.
     */
    @SuppressLint("NewApi")
    private void showWebView() {
        // Parses the login saved as JSON under key login in the gxd preferences and stores the
        // value derived from its time in the time field.
        sp = this.getSharedPreferences("gxd", Context.MODE_PRIVATE);
        mLogin = gson.fromJson(sp.getString("login", ""), User.class);
        time = StringUtil.getLastMM(mLogin.getTime(), "yyyy-MM", 1);

        // houseType hides the second chart and loads a multi-line chart into zt, parameterised
        // only by city, order_type and selectType2.
        if (selectType.equals("houseType")) {
            xt_layout.setVisibility(View.GONE);
            zt.loadUrl(StringUtil.POST_URL + "hcharts/lineMore?" + "city_id=" + StringUtil.getCurrentCity(CityAnalysisActivity.this).getCITY_ID() + "&order_type="
                    + order_type + "&communitytype=" + selectType2);

        } else {
            xt_layout.setVisibility(View.VISIBLE);
            // zt gets the city price range chart: feature_type picks the metric, order_type picks
            // sale or rent, and mm is the market's DAY_ID.
            zt.loadUrl(StringUtil.POST_URL + "hcharts/bangAutoCityPriceRange?" + "area_type=0" + "&city_id=" + StringUtil.getCurrentCity(CityAnalysisActivity.this).getCITY_ID() + "&communitytype="
                    + selectType2 + "&feature_type=" + feature_type + "&order_type=" + order_type + "&mm=" + mCityMarket.getDAY_ID());
            // xt gets a line chart keyed by view_type, which combines mode and metric (for example
            // rentSqmPrice), with p=1 and psize=12.
            xt.loadUrl(StringUtil.POST_URL + "hcharts/line?" + "view_type=" + view_type + "&city_id=" + StringUtil.getCurrentCity(CityAnalysisActivity.this).getCITY_ID() + "&purpose="
                    + selectType2 + "&p=1&psize=12");

        }
    }

    /**
     * Handles the back button and both dropdowns. Each dropdown first swaps its triangle to
     * triangle_up with the same 20x16 bounds, then opens its popup, and the popup's dismiss
     * listener swaps the triangle back.
     */
    @Override
    public void onClick(View v) {
        Drawable drawable;
        switch (v.getId()) {
            case R.id.return_btn:
                finish();
                break;
            case R.id.fy_bt:
                drawable = getResources().getDrawable(R.drawable.triangle_up);
                drawable.setBounds(0, 0, 20, 16);
                ((Button) v).setCompoundDrawables(null, null, drawable, null);
                showpop(1);
                break;
            case R.id.type_btn:
                drawable = getResources().getDrawable(R.drawable.triangle_up);
                drawable.setBounds(0, 0, 20, 16);
                ((Button) v).setCompoundDrawables(null, null, drawable, null);
                showpop(2);
                break;
        }

    }
}
