/*
 * Shows housing-market figures around one map point, taking the coordinates, address text and
 * community id from the launching Intent. Four dropdown buttons open popup lists through showpop,
 * and a pick there rewrites the shared selection fields (sale or rent, measure, purpose, radius)
 * and calls initData again. initData starts an AsyncTaskService whose doInBack builds either a
 * floor-plan price request or a coordinate-and-radius price report request, and whose onPost fills
 * the summary panel or the floor-plan rows and then calls showWebView to load a trend chart.
 * Selection fields are read once when the request is built and again when results arrive, so a
 * pick made in between changes how the reply is rendered.
 */
package com.meltazo.zhjjr.ui.activity.analysis;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.FloorPlanType;
import com.meltazo.zhjjr.bean.LocationMarket;
import com.meltazo.zhjjr.bean.PopupWindowBean;
import com.meltazo.zhjjr.bean.request.postmanager.FloorPlanTypeAvgPriceBySale;
import com.meltazo.zhjjr.bean.request.postmanager.SelectSalePriceReportByMouthsXyRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.adapter.PopupWindowListAdapter;
import com.meltazo.zhjjr.util.MyWebViewClient;
import com.meltazo.zhjjr.util.StringUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocationAnalysisActivity extends BaseActivity{


    private Gson gson = new Gson();

    private PoiSearch mPoiSearch;

    /**
     * Backing list shared by every popup: showpop clears it and refills it with that popup's rows,
     * and the item-click handler reads the tapped row from it, so it always holds the rows of the
     * popup opened last.
     */
    private List<PopupWindowBean> mPopupWindowBeanList = new ArrayList<PopupWindowBean>();
    // pop出售or出租
    private int selectFY = 0;
    // pop单价or总价or户型
    private int selectTypeNum = 0;

    /**
     * Row index of the purpose picked in the third popup, passed to the adapter as the highlighted
     * row the next time that popup opens.
     */
    private int selectType2Num = 0;

    /**
     * Row index of the radius picked in the fourth popup; stays in step with radius, so 0 goes
     * with the default radius of 1000.
     */
    private int faNum = 0;

    private PopupWindow popupWindow;

    private View popupView;

    private ListView popupListView;

    private PopupWindowListAdapter mPopupWindowListAdapter;

    /**
     * Chart series key sent as view_type in the lineXy chart URL; it combines sale or rent with
     * the measure, and its default matches selectFY 0 with selectType "price".
     */
    private String view_type = "saleSqmPrice";

    /**
     * Set to "0", "1" or "2" for price, totalPrice and buildingarea whenever a measure or
     * sale/rent is picked; a houseType pick leaves it at its last value.
     */
    private String feature_type = "0";

    /**
     * "sale" or "rent", following selectFY; only the houseType chart URL in showWebView reads it.
     */
    private String order_type = "sale";

    /**
     * Type key of the measure row picked in the second popup ("price", "totalPrice",
     * "buildingarea" or "houseType"); the value "houseType" switches both the request in initData
     * and the chart in showWebView.
     */
    private String selectType = "price";

    /**
     * Purpose title sent as purpose in both requests and in both chart URLs; the default equals
     * the first row title of the third popup.
     */
    private String selectType2 = "住宅";

    private List<String> communityNames = new ArrayList<String>();

    /**
     * Search radius in metres sent as rang; the default 1000 matches the first radius row.
     */
    private int radius = 1000;

    private LatLng mLatLng = null;

    /**
     * Coordinates come from the "Lat" and "Lng" Intent extras and fall back to 0 when an extra is
     * missing; both requests and the lineXy URL send them as text.
     */
    private double mLng = 0;

    private double mLat = 0;

    /**
     * Sent only with the floor-plan request; getStringExtra returns null when the "mCommunityId"
     * extra is absent.
     */
    private String mCommunityId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.location_analysis);
        load2=(ImageView) findViewById(R.id.load2);

        return_btn = (ImageView) findViewById(R.id.return_btn);
        return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        name = (TextView) findViewById(R.id.name);
        name.setText("位置点行情分析");

        layout1 = (LinearLayout) findViewById(R.id.layout1);
        layout2 = (LinearLayout) findViewById(R.id.layout2);
        xt_layout = (LinearLayout) findViewById(R.id.xt_layout);
        hx_txt1=(TextView)findViewById(R.id.hx_txt1);
        hx_txt2=(TextView)findViewById(R.id.hx_txt2);
        hx_txt3=(TextView)findViewById(R.id.hx_txt3);
        hx_prise1=(TextView)findViewById(R.id.hx_prise1);
        hx_prise2=(TextView)findViewById(R.id.hx_prise2);
        hx_prise3=(TextView)findViewById(R.id.hx_prise3);

        // Arrow shown on a button while its popup is open; setCompoundDrawables draws a drawable
        // only within bounds already set, hence the explicit 20 by 16 bounds.
        final Drawable drawable = getResources().getDrawable(
                R.drawable.triangle_up);
        drawable.setBounds(0, 0, 20, 16);
        // pop范围
        fa_bt = (Button) findViewById(R.id.fa_bt);
        // Right padding of 50 px keeps the text clear of the arrow; setPadding also zeroes the
        // other three sides.
        fa_bt.setPadding(0, 0, 50, 0);
        fa_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setBackgroundColor(Color.WHITE);
                ((Button) v).setCompoundDrawables(null, null, drawable, null);
                // Radius popup; the numbers 1 to 4 passed to showpop pick sale/rent, measure,
                // purpose and radius in every switch of that method.
                showpop(4);
            }
        });

        // pop出售 or 出租
        fy_bt = (Button) findViewById(R.id.fy_bt);
        fy_bt.setPadding(0, 0, 50, 0);
        fy_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setBackgroundColor(Color.WHITE);
                ((Button) v).setCompoundDrawables(null, null, drawable, null);
                showpop(1);
            }
        });

        // pop单价or 总价
        type_btn = (Button) findViewById(R.id.type_btn);
        type_btn.setPadding(0, 0, 50, 0);
        type_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setBackgroundColor(Color.WHITE);
                ((Button) v).setCompoundDrawables(null, null, drawable, null);
                showpop(2);
            }
        });

        // 物业类型
        type2_btn = (Button) findViewById(R.id.type2_btn);
        type2_btn.setPadding(0, 0, 50, 0);
        type2_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Arrow shown on each button while its popup is closed; the dismiss listener in showpop
        // puts this shape back after a popup closes.
        final Drawable drawable1 = getResources().getDrawable(
                R.drawable.triangle);
        drawable1.setBounds(0, 0, 20, 16);
        fy_bt.setCompoundDrawables(null, null, drawable1, null);
        fy_bt.setPadding(0, 0, 50, 0);

        type_btn.setCompoundDrawables(null, null, drawable1, null);
        type_btn.setPadding(0, 0, 50, 0);

        type2_btn.setCompoundDrawables(null, null, drawable1, null);
        type2_btn.setPadding(0, 0, 50, 0);

        fa_bt.setCompoundDrawables(null, null, drawable1, null);
        fa_bt.setPadding(0, 0, 50, 0);

        // The chart is a web page loaded by showWebView, so JavaScript is enabled; MyWebViewClient
        // is given the load2 image view along with this activity.
        xt = (WebView) findViewById(R.id.xt);
        xt.getSettings().setJavaScriptEnabled(true);

        xt.setVerticalScrollBarEnabled(false);
        xt.setHorizontalScrollBarEnabled(false);
        xt.requestFocus();
        xt.setWebViewClient(new MyWebViewClient(this,load2));

        hb_txt = (TextView) findViewById(R.id.hb_txt);
        xt_txt = (TextView) findViewById(R.id.xt_txt);
        city_title = (TextView) findViewById(R.id.city_title);
        fj_txt = (TextView) findViewById(R.id.fj_txt);
        hb_txt = (TextView) findViewById(R.id.hb_txt);
        xt_txt = (TextView) findViewById(R.id.xt_txt);
        ctime = (TextView) findViewById(R.id.ctime);
        dw = (TextView) findViewById(R.id.dw);
        location_txt = (TextView) findViewById(R.id.location);
        // getDoubleExtra yields 0 when the extra is missing, so a launch without coordinates
        // queries the point (0, 0).
        mLat = getIntent().getDoubleExtra("Lat", 0);
        mLng = getIntent().getDoubleExtra("Lng", 0);
        mLatLng = new LatLng(mLat, mLng);
        location_txt.setText(getIntent().getStringExtra("addrStr"));
        mCommunityId = getIntent().getStringExtra("mCommunityId");
        // First request runs with the defaults: sale, unit price, purpose 住宅 and a 1000 m radius.
        initData();

    }

    @Override
    protected void onResume() {
        // Only delegates; nothing is refreshed on resume, so the figures change only through
        // initData.
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Builds and shows a new popup list for one of the four filter buttons, type 1 to 4. The
     * window is recreated on every call, its height is sized to the row count, and its rows are
     * filled only after it is shown, through the shared list and notifyDataSetChanged.
     */
    private void showpop(final int type) {
        popupView = LayoutInflater.from(this).inflate(
                R.layout.popupwindow, null);
        popupListView = (ListView) popupView.findViewById(R.id.popup_listView);
        // The adapter keeps a reference to mPopupWindowBeanList, so the clear and the adds further
        // down are what it displays.
        mPopupWindowListAdapter = new PopupWindowListAdapter(mPopupWindowBeanList,
                this);
        popupListView.setAdapter(mPopupWindowListAdapter);
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {
                // popupWindow refers to the window that holds this list, because each showpop call
                // assigns a new one before showing it and the window is focusable.
                popupWindow.dismiss();
                // Each case copies the tapped row into the matching button and selection fields;
                // every case then falls through to initData, so any pick, including the row
                // already selected, sends a new request.
                switch (type) {
                    // Row 0 means sale, any other row rent. view_type is rebuilt from the new
                    // sale/rent choice and the current measure; for example, with selectType
                    // "totalPrice", tapping row 1 gives order_type "rent", feature_type "1" and
                    // view_type "rentTotalPrice". With "houseType" none of the three branches
                    // match and view_type keeps its last value.
                    case 1:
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
                    // Measure popup. The three branches mirror case 1; a "houseType" pick matches
                    // none of them and is caught afterwards, so feature_type keeps its previous
                    // value while view_type becomes "houseType".
                    case 2:
                        type_btn.setText(mPopupWindowBeanList.get(pos).getTitle());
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
                        // Checked after the other measures so that "houseType" overrides view_type
                        // without touching feature_type.
                        if (selectType.equals("houseType")) {
                            view_type = "houseType";
                        }
                        break;
                    // The purpose is stored by its title text, since these rows carry no type key.
                    case 3:
                        type2_btn.setText(mPopupWindowBeanList.get(pos).getTitle());
                        selectType2 = mPopupWindowBeanList.get(pos).getTitle();
                        selectType2Num = pos;
                        break;
                    // Radius popup; the row title is shown on the button and the index alone sets
                    // the radius.
                    case 4:
                        fa_bt.setText(mPopupWindowBeanList.get(pos).getTitle());
                        faNum = pos;
                        // Row position maps to the radius: 0 → 1000, 1 → 2000, 2 → 3000 metres.
                        radius = (pos + 1) * 1000;
                        break;
                }

                // Runs after the fields are updated, so the new request and its rendering see the
                // new pick.
                initData();
            }
        });

        // Emptied before refilling, so rows from the popup opened last are not carried over.
        mPopupWindowBeanList.clear();

        switch (type) {
            case 1:
                // Every height is based on fy_bt's height h, with n rows: n·h + (h/3 − 3) in
                // integer division. For h = 90 and two rows that gives 180 + 27 = 207 px; case 2
                // uses four rows, cases 3 and 4 three, matching the rows added below. It relies on
                // the buttons having been laid out, which holds once one can be tapped.
                popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
                        (fy_bt.getHeight() * 2) + (fy_bt.getHeight() / 3 - 3),
                        true);
                break;
            case 2:
                popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
                        (fy_bt.getHeight() * 4) + (fy_bt.getHeight() / 3 - 3),
                        true);
                break;
            case 3:
                popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
                        (fy_bt.getHeight() * 3) + (fy_bt.getHeight() / 3 - 3),
                        true);
                break;
            case 4:
                popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
                        (fy_bt.getHeight() * 3) + (fy_bt.getHeight() / 3 - 3),
                        true);
                break;
        }

        // The window is created focusable through its third constructor argument.
        popupWindow.setTouchable(true);

        // Giving the window a background lets it be dismissed by touching outside it or pressing
        // back on older Android versions.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                android.R.color.transparent));

        // Runs on every dismissal, whether from an item tap or from touching outside, and swaps
        // the pressed arrow on this popup's button back to the closed arrow.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                final Drawable drawable = getResources().getDrawable(
                        R.drawable.triangle);
                drawable.setBounds(0, 0, 20, 16);

                switch (type) {
                    case 1:
                        fy_bt.setCompoundDrawables(null, null, drawable, null);
                        fy_bt.setPadding(0, 0, 50, 0);
                        break;
                    case 2:
                        type_btn.setCompoundDrawables(null, null, drawable, null);
                        type_btn.setPadding(0, 0, 50, 0);
                        break;
                    case 3:
                        type2_btn.setCompoundDrawables(null, null, drawable, null);
                        type2_btn.setPadding(0, 0, 50, 0);
                        break;
                    case 4:
                        fa_bt.setCompoundDrawables(null, null, drawable, null);
                        fa_bt.setPadding(0, 0, 50, 0);
                        break;
                }

            }
        });

        // The window is shown first and filled afterwards; notifyDataSetChanged makes the shown
        // list pick up the rows just added. The dropdown sits 5 px below its own button.
        switch (type) {
            case 1:
                popupWindow.showAsDropDown(fy_bt, 0, 5);
                PopupWindowBean mPopupWindowBean1 = new PopupWindowBean();
                mPopupWindowBean1.setTitle("出售");
                PopupWindowBean mPopupWindowBean2 = new PopupWindowBean();
                mPopupWindowBean2.setTitle("出租");

                mPopupWindowBeanList.add(mPopupWindowBean1);
                mPopupWindowBeanList.add(mPopupWindowBean2);
                // Highlights the row chosen last time, so an earlier pick is marked when the popup
                // reopens.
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
                PopupWindowBean mPopupWindowBean6 = new PopupWindowBean();
                mPopupWindowBean6.setType("houseType");
                mPopupWindowBean6.setTitle("户型");

                mPopupWindowBeanList.add(mPopupWindowBean3);
                mPopupWindowBeanList.add(mPopupWindowBean4);
                mPopupWindowBeanList.add(mPopupWindowBean5);
                mPopupWindowBeanList.add(mPopupWindowBean6);

                // The four rows carry both a type key, which selectType stores, and a title, which
                // is shown on the button.
                mPopupWindowListAdapter.setSelectPos(selectTypeNum);
                mPopupWindowListAdapter.notifyDataSetChanged();
                break;
            case 3:
                popupWindow.showAsDropDown(type2_btn, 0, 5);
                PopupWindowBean mPopupWindowBean7 = new PopupWindowBean();
                mPopupWindowBean7.setTitle("住宅");
                PopupWindowBean mPopupWindowBean8 = new PopupWindowBean();
                mPopupWindowBean8.setTitle("商铺");
                PopupWindowBean mPopupWindowBean9 = new PopupWindowBean();
                mPopupWindowBean9.setTitle("写字楼");
                mPopupWindowBeanList.add(mPopupWindowBean7);
                mPopupWindowBeanList.add(mPopupWindowBean8);
                mPopupWindowBeanList.add(mPopupWindowBean9);
                mPopupWindowListAdapter.setSelectPos(selectType2Num);
                mPopupWindowListAdapter.notifyDataSetChanged();
                break;
            case 4:
                popupWindow.showAsDropDown(fa_bt, 0, 5);
                PopupWindowBean mPopupWindowBean10 = new PopupWindowBean();
                mPopupWindowBean10.setTitle("1000米");
                PopupWindowBean mPopupWindowBean11 = new PopupWindowBean();
                mPopupWindowBean11.setTitle("2000米");
                PopupWindowBean mPopupWindowBean12 = new PopupWindowBean();
                mPopupWindowBean12.setTitle("3000米");
                mPopupWindowBeanList.add(mPopupWindowBean10);
                mPopupWindowBeanList.add(mPopupWindowBean11);
                mPopupWindowBeanList.add(mPopupWindowBean12);
                mPopupWindowListAdapter.setSelectPos(faNum);
                mPopupWindowListAdapter.notifyDataSetChanged();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // mPoiSearch is released only when it holds an instance, before the base class tears the
        // activity down.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        super.onDestroy();
    }

    /**
     * Sends one request built from the current selection and renders its reply. Every popup pick
     * calls it again, and nothing cancels a request already running, so several replies can arrive
     * in turn; each is rendered when it arrives.
     */
    private void initData() {
        final StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < communityNames.size(); i++) {
            if (i == communityNames.size() - 1) {
                stringBuffer.append(communityNames.get(i));
            } else {
                stringBuffer.append(communityNames.get(i) + "|");
            }
        }

        new AsyncTaskService(this) {
            // Captured when the task is created, so doInBack and onPost agree on which request was
            // sent and how to read its data.
            private final boolean houseType = selectType.equals("houseType");

            @Override
            public BaseResultBean doInBack() {
                BaseResultBean mBaseResultBean;
                // 户型
                if (houseType) {
                    // Floor-plan request: current city, community id, purpose, coordinates and
                    // radius, with empty district and day fields.
                    FloorPlanTypeAvgPriceBySale mFloorPlanTypeAvgPriceBySale = new FloorPlanTypeAvgPriceBySale();
                    mFloorPlanTypeAvgPriceBySale.setCity_id(StringUtil
                            .getCurrentCity(LocationAnalysisActivity.this).getCITY_ID());
                    mFloorPlanTypeAvgPriceBySale.setDistrict_id("");
                    mFloorPlanTypeAvgPriceBySale.setCommunity_id(mCommunityId);
                    mFloorPlanTypeAvgPriceBySale.setPurpose(selectType2);
                    // A double joined to "" becomes its decimal text, for example 0 gives "0.0".
                    mFloorPlanTypeAvgPriceBySale.setLng(mLng + "");
                    mFloorPlanTypeAvgPriceBySale.setLat(mLat + "");
                    mFloorPlanTypeAvgPriceBySale.setNo_day("");
                    mFloorPlanTypeAvgPriceBySale.setRang(radius);
                    mBaseResultBean = PostManager.getFloorPlanTypeAvgPriceBySale(
                            LocationAnalysisActivity.this, mFloorPlanTypeAvgPriceBySale);
                }
                // 其它
                else {
                    // Price report request by coordinates, radius and purpose for the current
                    // city.
                    SelectSalePriceReportByMouthsXyRequest mSelectSalePriceReportByMouthsXyRequest = new SelectSalePriceReportByMouthsXyRequest();
                    mSelectSalePriceReportByMouthsXyRequest
                            .setCity_id(StringUtil
                                    .getCurrentCity(LocationAnalysisActivity.this)
                                    .getCITY_ID());
                    mSelectSalePriceReportByMouthsXyRequest.setLng(mLng + "");
                    mSelectSalePriceReportByMouthsXyRequest.setLat(mLat + "");
                    mSelectSalePriceReportByMouthsXyRequest.setPurpose(selectType2);
                    mSelectSalePriceReportByMouthsXyRequest.setRang(radius);
                    // Page 1 with page size 2; onPost reads only the first returned element.
                    mSelectSalePriceReportByMouthsXyRequest.setP(1);
                    mSelectSalePriceReportByMouthsXyRequest.setPsize(2);
                    mBaseResultBean = PostManager.selectSalePriceReportByMonthsXy(
                            LocationAnalysisActivity.this,
                            mSelectSalePriceReportByMouthsXyRequest);
                }

                return mBaseResultBean;
            }

            @Override
            public void onPost(BaseResultBean brb) {
                // If the measure has switched between house type and any other measure since this
                // request began, its data has a different list type, so the reply is dropped. Only
                // that switch is checked; other changes still render with the new fields.
                if (houseType != selectType.equals("houseType")) {
                    return;
                }
                // At most one of the two result panels is visible. layout2 holds the three
                // floor-plan rows and layout1 holds the summary figure.
                if (houseType) {
                    // Both panels are hidden first, so layout2 shows only when rows arrived.
                    layout1.setVisibility(View.GONE);
                    layout2.setVisibility(View.GONE);
                    // The reply data is cast to the list type that matches the request chosen by
                    // houseType.
                    List<FloorPlanType> tempList = (List<FloorPlanType>) brb
                            .getData();
                    // An empty or null houseType result leaves both panels hidden rather than
                    // showing the earlier rows.
                    if (tempList != null && tempList.size() > 0) {
                        layout2.setVisibility(View.VISIBLE);
                        location_txt.setText(getIntent().getStringExtra("addrStr"));
                        xt_txt.setVisibility(View.VISIBLE);
                        initHouseTypeData(tempList);
                    }
                } else {
                    // The summary panel is shown before the result check; an empty reply hides it
                    // again in the else branch at the end.
                    layout1.setVisibility(View.VISIBLE);
                    layout2.setVisibility(View.GONE);
                    List<LocationMarket> tempList = (List<LocationMarket>) brb
                            .getData();
                    if (tempList != null && tempList.size() > 0) {
                        // Kept in a field because showWebView shows a chart only once this is
                        // non-null, including later house-type replies.
                        mLocationMarket = tempList.get(0);
                        location_txt.setText(getIntent().getStringExtra("addrStr"));
                        xt_txt.setVisibility(View.VISIBLE);
                        // 出售
                        if (selectFY == 0) {
                            // 总价
                            if (selectType.equals("totalPrice")) {
                                dw.setText("万/套");
                                xt_txt.setText("房价走势");
                                city_title.setText("平均总价");
                                // Each of the six measure branches follows one pattern: it sets
                                // the unit, chart caption and figure title, shows the matching
                                // average through StringUtil.isNotNull, then shows the matching
                                // change figure in hb_txt.
                                fj_txt.setText(StringUtil.isNotNull(mLocationMarket.getAVG_TOTAL()));
                                // A change of exactly 0 shows "--" in the rise colour; otherwise
                                // the sign picks an up or down arrow and a colour, and the
                                // absolute value is formatted.
                                if (mLocationMarket.getRp_total() != 0) {
                                    // Formats with at most two decimals and the default locale's
                                    // separators, for example −3.456 becomes "↓3.46%".
                                    NumberFormat format = NumberFormat.getInstance();
                                    format.setMaximumFractionDigits(2);
                                    double i = mLocationMarket.getRp_total();
                                    if (i >= 0) {
                                        hb_txt.setText("↑" + format.format(Math.abs(i)) + "%");
                                        hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
                                    } else {
                                        hb_txt.setText("↓" + format.format(Math.abs(i)) + "%");
                                        hb_txt.setBackgroundColor(Color.parseColor("#00ae00"));
                                    }
                                } else {
                                    // A zero change has no direction, so only a placeholder is
                                    // shown.
                                    hb_txt.setText("--");
                                    hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
                                }
                            }
                            // 面积
                            else if (selectType.equals("buildingarea")) {
                                dw.setText("m²/套");
                                xt_txt.setText("面积走势");
                                city_title.setText("平均面积");
                                fj_txt.setText(StringUtil.isNotNull(mLocationMarket.getAVG_BUILDINGSQUARE()));
                                if (mLocationMarket.getSp_buildingsquare() != 0) {
                                    NumberFormat format = NumberFormat.getInstance();
                                    format.setMaximumFractionDigits(2);
                                    double i = mLocationMarket.getSp_buildingsquare();
                                    if (i >= 0) {
                                        hb_txt.setText("↑" + format.format(Math.abs(i)) + "%");
                                        hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
                                    } else {
                                        hb_txt.setText("↓" + format.format(Math.abs(i)) + "%");
                                        hb_txt.setBackgroundColor(Color.parseColor("#00ae00"));
                                    }
                                } else {
                                    hb_txt.setText("--");
                                    hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
                                }
                            }
                            // 单价
                            else {
                                dw.setText("元/m²");
                                xt_txt.setText("房价走势");
                                city_title.setText("平均房价");
                                fj_txt.setText(StringUtil.isNotNull(mLocationMarket.getAVG_SQM()));
                                if (mLocationMarket.getRp_sqm() != 0) {
                                    NumberFormat format = NumberFormat.getInstance();
                                    format.setMaximumFractionDigits(2);
                                    double i = mLocationMarket.getRp_sqm();
                                    if (i >= 0) {
                                        hb_txt.setText("↑" + format.format(Math.abs(i)) + "%");
                                        hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
                                    } else {
                                        hb_txt.setText("↓" + format.format(Math.abs(i)) + "%");
                                        hb_txt.setBackgroundColor(Color.parseColor("#00ae00"));
                                    }
                                } else {
                                    hb_txt.setText("--");
                                    hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
                                }
                            }

                            // Each branch sets the date text.
                            ctime.setText(mLocationMarket.getDAY_ID());
                        }
                        // 出租
                        else if (selectFY == 1) {
                            // 总价
                            if (selectType.equals("totalPrice")) {
                                dw.setText("元/月");
                                xt_txt.setText("租金走势");
                                city_title.setText("平均租金");
                                fj_txt.setText(StringUtil.isNotNull(mLocationMarket.getAVG_TOTAL_RENT()));
                                if (mLocationMarket.getRp_total_rent() != 0) {
                                    NumberFormat format = NumberFormat.getInstance();
                                    format.setMaximumFractionDigits(2);
                                    double i = mLocationMarket.getRp_total_rent();
                                    if (i >= 0) {
                                        hb_txt.setText("↑" + format.format(Math.abs(i)) + "%");
                                        hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
                                    } else {
                                        hb_txt.setText("↓" + format.format(Math.abs(i)) + "%");
                                        hb_txt.setBackgroundColor(Color.parseColor("#00ae00"));
                                    }
                                } else {
                                    hb_txt.setText("--");
                                    hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
                                }
                            }
                            // 面积
                            else if (selectType.equals("buildingarea")) {
                                dw.setText("m²/套");
                                xt_txt.setText("面积走势");
                                city_title.setText("平均面积");
                                fj_txt.setText(StringUtil.isNotNull(mLocationMarket.getAVG_BUILDINGSQUARE_RENT()));
                                if (mLocationMarket.getSp_buildingsquare_rent() != 0) {
                                    NumberFormat format = NumberFormat.getInstance();
                                    format.setMaximumFractionDigits(2);
                                    double i = mLocationMarket.getSp_buildingsquare_rent();
                                    if (i >= 0) {
                                        hb_txt.setText("↑" + format.format(Math.abs(i)) + "%");
                                        hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
                                    } else {
                                        hb_txt.setText("↓" + format.format(Math.abs(i)) + "%");
                                        hb_txt.setBackgroundColor(Color.parseColor("#00ae00"));
                                    }
                                } else {
                                    hb_txt.setText("--");
                                    hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
                                }
                            }
                            // 单价
                            else {
                                dw.setText("元/月/m²");
                                xt_txt.setText("租金走势");
                                city_title.setText("平均租金");
                                fj_txt.setText(StringUtil.isNotNull(mLocationMarket.getAVG_SQM_RENT()));
                                if (mLocationMarket.getRp_sqm_rent() != 0) {
                                    NumberFormat format = NumberFormat.getInstance();
                                    format.setMaximumFractionDigits(2);
                                    double i = mLocationMarket.getRp_sqm_rent();
                                    if (i >= 0) {
                                        hb_txt.setText("↑" + format.format(Math.abs(i)) + "%");
                                        hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
                                    } else {
                                        hb_txt.setText("↓" + format.format(Math.abs(i)) + "%");
                                        hb_txt.setBackgroundColor(Color.parseColor("#00ae00"));
                                    }
                                } else {
                                    hb_txt.setText("--");
                                    hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
                                }
                            }

                            // Set after the branches, as in the sale branch.
                            ctime.setText(mLocationMarket.getDAY_ID());
                        }
                        // The chart is loaded only when a reply had rows; an empty reply takes the
                        // else branch and the chart view keeps whatever it showed before.
                        showWebView();
                    } else {
                        // An empty or null reply replaces the address with a no-communities
                        // message and hides both panels, the chart caption and load2.
                        location_txt.setText("太荒凉了。。。没有小区");
                        layout1.setVisibility(View.GONE);
                        layout2.setVisibility(View.GONE);
                        xt_txt.setVisibility(View.GONE);
                        load2.setVisibility(View.GONE);

                    }
                }
            }
        }.start();

    }

    /**
     * Cuts a name at the first "小区" when present, otherwise before the first ASCII letter or
     * digit. For example "花园12号" becomes "花园", a name starting with "小区" gives "", a name with
     * neither is returned unchanged, and null returns null.
     */
    public String getCommunityName(String source) {
        String target = source;
        if (source != null) {
            int xq_i = source.indexOf("小区");
            if (xq_i >= 0) {
                target = source.substring(0, xq_i);
            } else {
                // The pattern matches one ASCII letter or digit, so matcher.find stops at the
                // first such character.
                Pattern pattern = Pattern.compile("[a-zA-Z0-9]");
                Matcher matcher = pattern.matcher(source);
                if (matcher.find()) {
                    int start = matcher.start();
                    target = source.substring(0, start);
                }
            }
        }
        return target;
    }

    private TextView city_title;

    private TextView fj_txt;

    private TextView xt_txt;

    private TextView hb_txt;

    private TextView ctime;

    private TextView dw;

    private WebView xt;

    private LinearLayout layout1, layout2;

    private TextView location_txt;

    /**
     * First element of the latest non-house-type reply with rows; showWebView needs it to be
     * non-null to show any chart.
     */
    private LocationMarket mLocationMarket;

    /**
     * Three floor-plan rows, each pairing a plan-type label with its price.
     */
    private TextView hx_txt1,hx_txt2,hx_txt3,hx_prise1,hx_prise2,hx_prise3;

    /**
     * Fills up to three floor-plan rows from the reply in order, using sale prices when selectFY
     * is 0 and rental prices otherwise. A row past the end of the list keeps its earlier text; for
     * example a two-item list updates rows 1 and 2 and leaves row 3 as it was. The chart caption
     * is set after showWebView.
     */
    private void initHouseTypeData(List<FloorPlanType> tempList) {
        if (selectFY == 0) {
            // Each row is guarded by the list size, so a list shorter than three never indexes
            // past its end.
            if (tempList.size() > 0) {
                hx_txt1.setText(tempList.get(0).getFLOORPLANTYPE());
                hx_prise1.setText("¥"+StringUtil.isNotNull(tempList.get(0).getAVG_PRICE()));
            }
            if (tempList.size() > 1) {
                hx_txt2.setText(tempList.get(1).getFLOORPLANTYPE());
                hx_prise2.setText("¥"+StringUtil.isNotNull(tempList.get(1).getAVG_PRICE()));
            }
            if (tempList.size() > 2) {
                hx_txt3.setText(tempList.get(2).getFLOORPLANTYPE());
                hx_prise3.setText("¥"+StringUtil.isNotNull(tempList.get(2).getAVG_PRICE()));
            }
        } else {
            if (tempList.size() > 0) {
                hx_txt1.setText(tempList.get(0).getFLOORPLANTYPE());
                hx_prise1.setText("¥"+StringUtil.isNotNull(tempList.get(0).getAVG_PRICE_R()));
            }
            if (tempList.size() > 1) {
                hx_txt2.setText(tempList.get(1).getFLOORPLANTYPE());
                hx_prise2.setText("¥"+StringUtil.isNotNull(tempList.get(1).getAVG_PRICE_R()));
            }
            if (tempList.size() > 2) {
                hx_txt3.setText(tempList.get(2).getFLOORPLANTYPE());
                hx_prise3.setText("¥"+StringUtil.isNotNull(tempList.get(2).getAVG_PRICE_R()));
            }
        }
        // For house types this loads the lineMore chart only if an earlier non-house-type reply
        // has set mLocationMarket.
        showWebView();
        xt_txt.setText("户型走势");
    }

    /**
     * Loads the trend chart page into the WebView: lineMore by city, purpose and sale/rent for
     * house types, otherwise lineXy by the point and radius. Nothing loads until mLocationMarket
     * is set.
     */
    private void showWebView() {
        if (mLocationMarket != null) {
            if (selectType.equals("houseType")) {
                // Example: view_type "saleSqmPrice", lng 116.4, lat 39.9, purpose 住宅 and radius
                // 2000 give
                // "hcharts/lineXy?view_type=saleSqmPrice&lng=116.4&lat=39.9&purpose=住宅&rang=2000&p=1&psize=12"
                // after POST_URL.
                xt.loadUrl(StringUtil.POST_URL + "hcharts/lineMore?" + "city_id="
                        + StringUtil.getCurrentCity(this).getCITY_ID()
                        + "&communitytype=" + selectType2 + "&order_type="
                        + order_type);
            } else {
                // The trend chart asks for 12 points by coordinates, radius, view_type and purpose. The
                // values are joined into the query exactly as stored.
                xt.loadUrl(StringUtil.POST_URL + "hcharts/lineXy?" + "view_type="
                        + view_type + "&lng=" + mLng + "&lat=" + mLat + "&purpose="
                        + selectType2 + "&rang=" + radius + "&p=1&psize=12");
            }
        }
    }

    /**
     * Passed to MyWebViewClient in onCreate and hidden when a price reply has no rows.
     */
    private ImageView load2;
    private ImageView return_btn;
    private android.widget.TextView name;
    private LinearLayout xt_layout;


    /**
     * The four filter buttons; fy_bt's height also sizes every popup in showpop.
     */
    private Button fy_bt, type_btn, type2_btn, fa_bt;


}
