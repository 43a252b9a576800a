/*
 * Shows the average residential rent for one district together with two chart pages. onCreateView
 * takes the month and district id from DistrictReportActivity, configures two JavaScript-enabled
 * WebViews each paired with its own loading image through MyWebViewClient, marks the fragment
 * prepared and calls lazyLoad. When the fragment is prepared and visible, initData requests the
 * district market list and passes the first row to initPriceData. initPriceData fills the text
 * fields, formats the change percentage and loads both chart URLs. When no rows come back, the
 * data layout is swapped for the no-data view and no chart is loaded.
 */
package com.meltazo.zhjjr.ui.fragment.report.district;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.DistrictMarket;
import com.meltazo.zhjjr.bean.request.postmanager.DistrictMarketListRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.report.DistrictReportActivity;
import com.meltazo.zhjjr.ui.fragment.LazyFragment;
import com.meltazo.zhjjr.util.MyWebViewClient;
import com.meltazo.zhjjr.util.StringUtil;

import java.text.NumberFormat;
import java.util.List;

/**
 * 城区租赁-租金
 */
public class DistrictRentPriceFragment extends LazyFragment {
    private String districtId;
    private ImageView nodata_str, load, load1, load2;
    private Gson gson = new Gson();
    private WebView zt, xt;
    private TextView fj_txt, hb_txt, xt_txt, city_title, ctime, dw;
    private LinearLayout data_layout;
    private RelativeLayout nodata;
    private String time;
    private View view;
    /**
     * Set last in onCreateView, so that lazyLoad calls initData only after every view has been
     * found.
     */
    private boolean isPrepared;

    @Override
    protected void lazyLoad() {
        // There is no cache here: every call that passes this check sends the request again.
        if (!isPrepared || !isVisible) {
            return;
        }
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        time = ((DistrictReportActivity) getActivity()).time;
        view = LayoutInflater.from(getActivity()).inflate(R.layout.price_fragment, null);
        districtId = ((DistrictReportActivity) getActivity()).districtId;
        data_layout = (LinearLayout) view.findViewById(R.id.data_layout);
        nodata = (RelativeLayout) view.findViewById(R.id.nodata);
        nodata_str = (ImageView) view.findViewById(R.id.nodata_str);
        load = (ImageView) view.findViewById(R.id.load);
        // The main loading image is set here, while load1 and load2 are handed to the two WebView
        // clients below.
        load.setImageResource(R.drawable.waiting2);
        load1 = (ImageView) view.findViewById(R.id.load1);
        load2 = (ImageView) view.findViewById(R.id.load2);
        zt = (WebView) view.findViewById(R.id.zt);
        zt.getSettings().setJavaScriptEnabled(true);
        zt.setVerticalScrollBarEnabled(false);
        zt.setHorizontalScrollBarEnabled(false);
        zt.requestFocus();
        // zt shows the price-range chart and xt the rent trend chart, as the URLs in initPriceData
        // show. Each WebView gets its own loading image.
        zt.setWebViewClient(new MyWebViewClient(getActivity(), load1));
        xt = (WebView) view.findViewById(R.id.xt);
        xt.getSettings().setJavaScriptEnabled(true);
        xt.setVerticalScrollBarEnabled(false);
        xt.setHorizontalScrollBarEnabled(false);
        xt.requestFocus();
        xt.setWebViewClient(new MyWebViewClient(getActivity(), load2));

        data_layout = (LinearLayout) view.findViewById(R.id.data_layout);
        nodata = (RelativeLayout) view.findViewById(R.id.nodata);
        city_title = (TextView) view.findViewById(R.id.city_title);
        fj_txt = (TextView) view.findViewById(R.id.fj_txt);
        hb_txt = (TextView) view.findViewById(R.id.hb_txt);
        xt_txt = (TextView) view.findViewById(R.id.xt_txt);
        ctime = (TextView) view.findViewById(R.id.ctime);
        dw = (TextView) view.findViewById(R.id.dw);
        isPrepared = true;
        lazyLoad();
        return view;
    }

    private void initData() {
        new AsyncTaskService(getActivity(), (ViewGroup) view) {
            @Override
            public BaseResultBean doInBack() {
                DistrictMarketListRequest districtMarketListRequest = new DistrictMarketListRequest();
                districtMarketListRequest.setCity_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID());
                districtMarketListRequest.setDistrict_id(districtId);
                districtMarketListRequest.setDistrict_name("");// 城区名称
                // Purpose is fixed to residential (住宅). Only the first row of the reply is used.
                districtMarketListRequest.setPurpose("住宅");
                districtMarketListRequest.setAreaOrderBy("");
                districtMarketListRequest.setP(1);
                districtMarketListRequest.setPsize(2);
                districtMarketListRequest.setOrderByType(2);
                districtMarketListRequest.setMm(time);
                return PostManager.getDistrictMarketList(getActivity(), districtMarketListRequest);
            }

            @Override
            public void onPost(BaseResultBean brb) {
                // Null or empty data shows nodata and skips initPriceData, so neither chart is
                // loaded.
                List<DistrictMarket> tempList = (List<DistrictMarket>) brb.getData();
                if (tempList != null && tempList.size() > 0) {
                    DistrictMarket mDistrictMarket = tempList.get(0);
                    initPriceData(mDistrictMarket);
                } else {
                    data_layout.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                }
            }

            ;
        }.start();
    }

    private void initPriceData(DistrictMarket mDistrictMarket) {
        if (mDistrictMarket != null) {
            data_layout.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            dw.setText("元/月");
            xt_txt.setText("租金走势");
            // Title, average rent, unit and trend label all come from this single market row.
            city_title.setText(mDistrictMarket.getDISTRICT_NAME() + "平均租金");
            fj_txt.setText(StringUtil.isNotNull(mDistrictMarket.getRENTTOTALPRICE()));
            // Zero is treated as no figure and shows "--" on the red background. Otherwise the
            // sign picks the arrow and colour, and the magnitude is shown with at most two
            // decimals. For example, 3.456 gives "↑3.46%" on red and -1.2 gives "↓1.2%" on green,
            // with digit format depending on the default locale.
            if (mDistrictMarket.getLr_rent_total_price() != 0) {
                NumberFormat numberFormat = NumberFormat.getInstance();
                numberFormat.setMaximumFractionDigits(2);
                double i = mDistrictMarket.getLr_rent_total_price();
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

            // DAY_ID is shown as given, with no formatting.
            ctime.setText(mDistrictMarket.getDAY_ID());
        } else {
            data_layout.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        }
        // Both chart URLs take the district from the row's DISTRICT_ID rather than the districtId
        // field. The range chart is sent the report month, while the trend chart gets p=1&psize=12
        // and no month.
        zt.loadUrl(StringUtil.POST_URL + "hcharts/bangAutoCityPriceRange?" + "area_type=1" + "&city_id=" + StringUtil.getCurrentCity(getActivity()).getCITY_ID() + "&district_id=" + mDistrictMarket.getDISTRICT_ID() + "&communitytype=住宅" + "&feature_type=1" + "&order_type=rent" + "&mm=" + time);
        xt.loadUrl(StringUtil.POST_URL + "hcharts/lineXzq?" + "view_type=rentTotalPrice" + "&city_id=" + StringUtil.getCurrentCity(getActivity()).getCITY_ID() + "&district_id=" + mDistrictMarket.getDISTRICT_ID() + "&purpose=住宅" + "&p=1&psize=12");
    }


}
