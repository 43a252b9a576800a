/*
 * Shows a community's price summary (three text values) and two web charts, fetching one market
 * record on first load and reusing it on later loads. onCreateView binds the views, copies time
 * and communityId from the hosting CommunityReportActivity, marks the fragment prepared and calls
 * lazyLoad. lazyLoad runs initData only when the fragment is both prepared and visible. initData
 * either fills the views from the cached mCommunityMarket or starts an AsyncTaskService whose
 * onPost caches the first returned record and fills the same views. The two WebViews load chart
 * pages whose URLs are built from communityId and, for the first chart, time.
 */
package com.meltazo.zhjjr.ui.fragment.report.community;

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
import com.meltazo.zhjjr.bean.CommunityMarket;
import com.meltazo.zhjjr.bean.request.postmanager.CommunityMarketListRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.report.CommunityReportActivity;
import com.meltazo.zhjjr.ui.fragment.LazyFragment;
import com.meltazo.zhjjr.util.MyWebViewClient;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.List;

/**
 * 小区报告之价格页面
 */
public class CommunityPriceFragment extends LazyFragment {

    private Gson gson = new Gson();
    private View view ;
    private WebView zt,xt;
    private TextView fj,gpsl,cjsl;
    private RelativeLayout nodata;
    private String communityId;
    private String time;
    private boolean isPrepared;
    private LinearLayout data_layout;
    /**
     * Cached first record of the market list; it stays null until a non-empty response arrives, so
     * every initData call before then sends a new request.
     */
    private CommunityMarket mCommunityMarket;
    private ImageView load,load1,load2,nodata_str;

    @Override
    protected void lazyLoad() {
        // Both flags are required: isPrepared only becomes true at the end of onCreateView, after
        // every widget is bound, so initData never touches a null view.
        if(!isPrepared || !isVisible) {
            return;
        }
        //填充各控件的数据
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host is cast to CommunityReportActivity; attaching this fragment to any other
        // activity type throws a ClassCastException here.
        time = ((CommunityReportActivity)getActivity()).time;
        view =LayoutInflater.from(getActivity()).inflate(R.layout.report_community_price_fragment,null);
        data_layout=(LinearLayout)view.findViewById(R.id.data_layout);
        nodata=(RelativeLayout)view.findViewById(R.id.nodata);
        nodata_str=(ImageView)view.findViewById(R.id.nodata_str);
        load=(ImageView)view.findViewById(R.id.load);
        load.setImageResource(R.drawable.waiting2);

        load1=(ImageView)view.findViewById(R.id.load1);
        load2=(ImageView)view.findViewById(R.id.load2);
        zt=(WebView)view.findViewById(R.id.zt);
        zt.getSettings().setJavaScriptEnabled(true);
        zt.setVerticalScrollBarEnabled(false);  // 垂直不显示
        zt.setHorizontalScrollBarEnabled(false); // 水平不显示
        zt.requestFocus();
        // Each WebView gets its own MyWebViewClient, paired with its own image view: load1 for zt
        // here and load2 for xt below.
        zt.setWebViewClient(new MyWebViewClient(getActivity(),load1));
        xt=(WebView)view.findViewById(R.id.xt);
        xt.getSettings().setJavaScriptEnabled(true);
        xt.setVerticalScrollBarEnabled(false);  // 垂直不显示
        xt.setHorizontalScrollBarEnabled(false); // 水平不显示
        xt.requestFocus();
        xt.setWebViewClient(new MyWebViewClient(getActivity(),load2));
        fj=(TextView)view.findViewById(R.id.fj);
        gpsl=(TextView)view.findViewById(R.id.gpsl);
        cjsl=(TextView)view.findViewById(R.id.cjsl);
        communityId = ((CommunityReportActivity)getActivity()).communityId;
        // Set only after all views and communityId are assigned; lazyLoad is then called directly
        // so a fragment that is already visible loads at once.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    /*加载数据*/
    private void initData() {
        if(mCommunityMarket!=null){
            fj.setText("¥"+ StringUtil.isNotNull(mCommunityMarket.getSALESQMPRICE()));
            gpsl.setText(StringUtil.isNotNull(mCommunityMarket.getSIMILAR_HOUSES_COUNT()));
            cjsl.setText(StringUtil.isNotNull(mCommunityMarket.getSALE_DEAL_COUNT()));
            data_layout.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            // With communityId "88" and time "T" the query becomes
            // area_type=2&purpose=住宅&community_id=88&feature_type=0&order_type=sale&mm=T, appended
            // to POST_URL plus the path.
            zt.loadUrl(StringUtil.POST_URL+"hcharts/bangAutoCityPriceRange?"
                    +"area_type="+2
                    +"&purpose="+"住宅"
                    +"&community_id="+communityId
                    +"&feature_type="+"0"
                    +"&order_type="+"sale"
                    +"&mm="+time);
            // This chart ignores time; with communityId "88" the query is
            // community_id=88&viewType=saleSqmPrice&p=1&psize=12.
            xt.loadUrl(StringUtil.POST_URL + "hcharts/lineCityDistComm?"
                    + "community_id=" + communityId
                    + "&viewType=" + "saleSqmPrice"
                    + "&p=" + 1
                    + "&psize=" + 12);
        }else {
            new AsyncTaskService(getActivity(), (ViewGroup) view) {
                @Override
                public BaseResultBean doInBack() {
                    CommunityMarketListRequest communityMarketListRequest=new CommunityMarketListRequest();
                    // The city comes from the current-city setting when the request is built, not
                    // from the host activity.
                    communityMarketListRequest.setCity_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID());
                    communityMarketListRequest.setDistrict_id("");
                    communityMarketListRequest.setCommunity_id(communityId);
                    communityMarketListRequest.setCommunity_name("");
                    communityMarketListRequest.setPurpose("住宅");
                    communityMarketListRequest.setAreaOrderBy("");
                    communityMarketListRequest.setP(1);
                    // Asks for page 1 with page size 2, filtered to this community; only element 0
                    // of the result is ever used.
                    communityMarketListRequest.setPsize(2);
                    communityMarketListRequest.setLat("");
                    communityMarketListRequest.setLng("");
                    communityMarketListRequest.setOrderByType(2);
                    communityMarketListRequest.setMm(time);
                    return PostManager.getCommunityMarketList(getActivity(),communityMarketListRequest);
                }

                @Override
                public void onPost(BaseResultBean brb) {
                    List<CommunityMarket> tempList = (List<CommunityMarket>) brb.getData();
                    if (tempList != null&&tempList.size()>0) {
                        // Caching here sends later initData calls down the first branch, which
                        // refills the views without a request.
                        mCommunityMarket=tempList.get(0);
                        fj.setText("¥" + StringUtil.isNotNull(mCommunityMarket.getSALESQMPRICE()));
                        gpsl.setText(StringUtil.isNotNull(mCommunityMarket.getSIMILAR_HOUSES_COUNT()));
                        cjsl.setText(StringUtil.isNotNull(mCommunityMarket.getSALE_DEAL_COUNT()));
                        data_layout.setVisibility(View.VISIBLE);
                        nodata.setVisibility(View.GONE);
                        zt.loadUrl(StringUtil.POST_URL + "hcharts/bangAutoCityPriceRange?"
                                + "area_type=" + 2
                                + "&purpose=" + "住宅"
                                + "&community_id=" + communityId
                                + "&feature_type=" + "0"
                                + "&order_type=" + "sale"
                                + "&mm=" + time);
                        xt.loadUrl(StringUtil.POST_URL + "hcharts/lineCityDistComm?"
                                + "community_id=" + communityId
                                + "&viewType=" + "saleSqmPrice"
                                + "&p=" + 1
                                + "&psize=" + 12);
                    } else {
                        // On a null or empty list mCommunityMarket stays null, so the next
                        // prepared-and-visible lazyLoad retries the request.
                        nodata.setVisibility(View.VISIBLE);
                        data_layout.setVisibility(View.GONE);
                    }
                }
            }.start();
        }
    }
}
