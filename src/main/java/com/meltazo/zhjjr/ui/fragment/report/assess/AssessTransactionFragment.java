/*
 * Shows two tables for one community taken from AssessReportActivity: recent closed deals and
 * current listings. onCreateView inflates the layout, reads the community id and the saved login,
 * and binds one TableAdapter to each list. It then calls lazyLoad, which runs initData only once
 * the views exist and the inherited isVisible flag is set. initData fetches deals first, and that
 * request's onPost starts getFYList for listings, so the two requests run one after the other and
 * the overall no-data overlay is decided only after both lists are known. Once either list holds
 * rows, later loads redraw from the cached lists without a request.
 */
package com.meltazo.zhjjr.ui.fragment.report.assess;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.meltazo.zhjjr.bean.DealHouse;
import com.meltazo.zhjjr.bean.SellHouse;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.houseservice.SellHouseDVRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.HouseService;
import com.meltazo.zhjjr.ui.activity.report.AssessReportActivity;
import com.meltazo.zhjjr.ui.adapter.TableAdapter;
import com.meltazo.zhjjr.ui.fragment.LazyFragment;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 房产评估-成交数据
 */
public class AssessTransactionFragment extends LazyFragment {

    private View view;
    /**
     * Set at the end of onCreateView; until then lazyLoad returns early, so no view field is
     * touched while it is still null.
     */
    private boolean isPrepared;

    // 数据为空
    private RelativeLayout nodata;

    private LinearLayout gp_list_title;
    private LinearLayout cj_list_title;
    /**
     * 挂牌列表和成交列表
     */
    private ListView dealhouse_list;
    private ListView sell_list;

    private TableAdapter mDealHouseAdapter;
    private TableAdapter mSelllHouseAdapter;
    private TextView gp_txt;
    private TextView cj_txt;
    private ImageView load;
    // 挂牌未找到数据
    private TextView gp_text;
    private LinearLayout gp_list_layout;
    // 成交未找到数据
    private TextView cj_text;
    private LinearLayout cj_list_layout;
    private SharedPreferences sp;
    private Gson gson = new Gson();
    private User mLogin = null;
    /**
     * 小区ID
     */
    private String communityId;
    /**
     * Each list is the same object its adapter was built with, so results are copied in with clear
     * and addAll; assigning a new list here would leave the adapter showing the old one.
     */
    private List<DealHouse> mDealHouseList = new ArrayList<DealHouse>();
    private List<SellHouse> mSellHouseList = new ArrayList<SellHouse>();

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible)
            return;
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(
                R.layout.report_community_transaction_fragment, null);
        gp_list_layout = (LinearLayout) view.findViewById(R.id.gp_list_layout);
        cj_list_layout = (LinearLayout) view.findViewById(R.id.cj_list_layout);
        gp_list_title = (LinearLayout) view.findViewById(R.id.gp_list_title);
        cj_list_title = (LinearLayout) view.findViewById(R.id.cj_list_title);
        gp_text = (TextView) view.findViewById(R.id.gp_text);
        cj_text = (TextView) view.findViewById(R.id.cj_text);

        nodata = (RelativeLayout) view.findViewById(R.id.nodata);
        // The host must be AssessReportActivity; any other host makes this cast throw
        // ClassCastException.
        communityId = ((AssessReportActivity) getActivity()).communityId;
        sp = getActivity().getSharedPreferences("gxd", Context.MODE_PRIVATE);
        // Reads the login JSON stored under "login" in the "gxd" preferences; the header texts
        // below call getTime on the result, so a saved login is expected before this fragment is
        // shown.
        mLogin = gson.fromJson(sp.getString("login", ""), User.class);
        dealhouse_list = (ListView) view.findViewById(R.id.list1);
        sell_list = (ListView) view.findViewById(R.id.list2);
        mDealHouseAdapter = new TableAdapter(getActivity(), mDealHouseList);
        dealhouse_list.setAdapter(mDealHouseAdapter);
        mSelllHouseAdapter = new TableAdapter(getActivity(), mSellHouseList);
        sell_list.setAdapter(mSelllHouseAdapter);

        gp_txt = (TextView) view.findViewById(R.id.gp_txt);
        cj_txt = (TextView) view.findViewById(R.id.cj_txt);
        // Both headers use one prefix, built by StringUtil.getLastMM from the login time with the
        // pattern "M月" and argument 1, followed by the listing or closed-deal label.
        gp_txt.setText(StringUtil.getLastMM(mLogin.getTime(), "M月", 1) + "挂牌房源");
        cj_txt.setText(StringUtil.getLastMM(mLogin.getTime(), "M月", 1) + "成交房源");

        // The flag is set before lazyLoad is called so that its guard lets the first load through
        // when the fragment is already visible.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    /**
     * 获取近期在售房源
     */
    private void getFYList() {
        // Requests page 1 with page size 10 of listings for the current city and communityId, with
        // mm left empty; doInBack builds and sends the request, and onPost applies the returned
        // BaseResultBean to the views.
        new AsyncTaskService(getActivity(), (ViewGroup) view) {

            @Override
            public BaseResultBean doInBack() {
                SellHouseDVRequest sellHouseDVRequest = new SellHouseDVRequest();
                sellHouseDVRequest.setCity_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID());
                sellHouseDVRequest.setCommunity_id(communityId);
                sellHouseDVRequest.setP(1);
                sellHouseDVRequest.setPsize(10);
                sellHouseDVRequest.setMm("");
                return HouseService.getSellHouseDV(getActivity(), sellHouseDVRequest);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onPost(BaseResultBean brb) {
                // A null or empty data list takes the else branch, which hides the listing table
                // and its title and shows the no-listing message instead.
                List<SellHouse> tempList = (List<SellHouse>) brb.getData();
                if (tempList != null && tempList.size() > 0) {
                    mSellHouseList.clear();
                    mSellHouseList.addAll(tempList);
                    mSelllHouseAdapter.notifyDataSetChanged();
                    sell_list.setVisibility(View.VISIBLE);
                    gp_list_title.setVisibility(View.VISIBLE);
                    gp_text.setVisibility(View.GONE);
                } else {
                    sell_list.setVisibility(View.GONE);
                    gp_list_title.setVisibility(View.GONE);
                    gp_text.setVisibility(View.VISIBLE);
                    gp_text.setText("挂牌房源暂时无数据");
                }

                // This check runs after initData's deal request has finished, so both lists hold
                // the latest results; for example, 3 deals and 0 listings keep the overlay hidden,
                // and only 0 of each shows it.
                if (mDealHouseList.size() <= 0 && mSellHouseList.size() <= 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
            }

        }.start();

    }

    private void initData() {
        // Both lists being empty means nothing has loaded yet or both earlier requests came back
        // empty, so the data is fetched again; otherwise the views are rebuilt from the cached
        // rows.
        if (mDealHouseList.size() <= 0 && mSellHouseList.size() <= 0) {
            new AsyncTaskService(getActivity(), (ViewGroup) view) {

                @Override
                public BaseResultBean doInBack() {
                    // Passes communityId, the current city id, blank strings for the two text
                    // arguments, page 1 and page size 10.
                    return HouseService.getDealHouseList(getActivity(),
                            communityId, StringUtil.getCurrentCity(getActivity())
                                    .getCITY_ID(), "", 1, 10, "");
                }

                @SuppressWarnings("unchecked")
                @Override
                public void onPost(BaseResultBean brb) {
                    List<DealHouse> tempList = (List<DealHouse>) brb.getData();
                    if (tempList != null && tempList.size() > 0) {
                        mDealHouseList.clear();
                        mDealHouseList.addAll(tempList);
                        mDealHouseAdapter.notifyDataSetChanged();
                        dealhouse_list.setVisibility(View.VISIBLE);
                        cj_list_title.setVisibility(View.VISIBLE);
                        cj_text.setVisibility(View.GONE);
                    } else {
                        dealhouse_list.setVisibility(View.GONE);
                        cj_list_title.setVisibility(View.GONE);
                        cj_text.setVisibility(View.VISIBLE);
                        cj_text.setText("成交房源暂时无数据");
                    }
                    // The listing request starts only here, which keeps the calls in sequence and
                    // lets getFYList's overlay check see the deal result.
                    getFYList();

                }

            }.start();

        } else {
            if (mDealHouseList.size() > 0) {
                mDealHouseAdapter.notifyDataSetChanged();
                dealhouse_list.setVisibility(View.VISIBLE);
                cj_list_title.setVisibility(View.VISIBLE);
            } else {
                dealhouse_list.setVisibility(View.GONE);
                cj_list_title.setVisibility(View.GONE);
                cj_text.setVisibility(View.VISIBLE);
                cj_text.setText("成交房源暂时无数据");
            }
            if (mSellHouseList.size() > 0) {
                mSelllHouseAdapter.notifyDataSetChanged();
                sell_list.setVisibility(View.VISIBLE);
                gp_list_title.setVisibility(View.VISIBLE);
            } else {
                sell_list.setVisibility(View.GONE);
                gp_list_title.setVisibility(View.GONE);
                gp_text.setVisibility(View.VISIBLE);
                gp_text.setText("挂牌房源暂时无数据");
            }
            // This branch is reached only when at least one list has rows, so the overall overlay
            // is hidden unconditionally.
            nodata.setVisibility(View.GONE);
        }
    }
}
