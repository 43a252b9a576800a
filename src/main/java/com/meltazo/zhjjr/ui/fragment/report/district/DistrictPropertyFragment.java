/*
 * Shows three table sections for one district: floor-plan analysis, orientation analysis, and a
 * third list fetched with the current-floor request. Each section has a ListView, a wrapper layout
 * and a "no data" text. onCreateView reads the report month and district id from the host
 * DistrictReportActivity, wires one TableAdapter per list, sets the placeholder texts, marks the
 * fragment prepared and calls lazyLoad. lazyLoad reaches initData only when prepared and visible.
 * initData then either sends three separate requests whose callbacks fill the lists, or, if any
 * list already holds rows, redraws from those rows.
 */
package com.meltazo.zhjjr.ui.fragment.report.district;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.AspectType;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.FloorPlanType;
import com.meltazo.zhjjr.bean.request.postmanager.GerFloorPlanTypeAnalysisRequest;
import com.meltazo.zhjjr.bean.request.postmanager.GetAspectAnalysisRequest;
import com.meltazo.zhjjr.bean.request.postmanager.GetCurrentFloorAnalysisRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.report.DistrictReportActivity;
import com.meltazo.zhjjr.ui.adapter.TableAdapter;
import com.meltazo.zhjjr.ui.fragment.LazyFragment;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 户型分析
 */
public class DistrictPropertyFragment extends LazyFragment {
    /**
     * District id copied from the host activity and sent as district_id in all three requests.
     */
    private String districtId;
    private Gson gson = new Gson();
    /**
     * One adapter per ListView, each built over its matching datalist field. The callbacks refill
     * those same lists in place, so the adapters are only notified and never replaced.
     */
    private TableAdapter mCommunityPropertyAdapter, mCommunityPropertyAdapter2, mCommunityPropertyAdapter3;
    /**
     * Row caches that outlive a single load. datalist1 backs list1 and the floor-plan request,
     * datalist3 backs list3 and the current-floor request with the same row type, and datalist2
     * backs list2 and the aspect request.
     */
    private List<FloorPlanType> datalist1 = new ArrayList<FloorPlanType>();
    private List<FloorPlanType> datalist3 = new ArrayList<FloorPlanType>();
    private List<AspectType> datalist2 = new ArrayList<AspectType>();
    private ListView list1, list2, list3;
    private TextView hxfx_text, cxfx_text, jzlxfx_text;
    private LinearLayout hx_list_layout, cx_list_layout, jzlx_list_layout;
    private RelativeLayout nodata;
    /**
     * Report month from the host activity. It prefixes the placeholder texts and is sent as mm in
     * every request.
     */
    private String time;
    private View view;
    /**
     * Set at the end of onCreateView. Until then lazyLoad does nothing, because the views that
     * initData touches have not been found yet.
     */
    private boolean isPrepared;

    @Override
    protected void lazyLoad() {
        // Returns early unless the views exist (isPrepared) and the inherited isVisible flag is
        // set. The call at the end of onCreateView therefore loads only if the fragment is already
        // visible at that moment.
        if (!isPrepared || !isVisible) {
            return;
        }
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Both casts require the host to be DistrictReportActivity; any other host throws
        // ClassCastException here.
        time = ((DistrictReportActivity) getActivity()).time;
        // Inflated without a parent and kept in a field, because initData passes this root to
        // AsyncTaskService cast to ViewGroup. The layout's root must therefore be a ViewGroup.
        view = LayoutInflater.from(getActivity()).inflate(
                R.layout.report_propetry_fragment, null);
        districtId = ((DistrictReportActivity) getActivity()).districtId;

        hx_list_layout = (LinearLayout) view.findViewById(R.id.hx_list_layout);
        cx_list_layout = (LinearLayout) view.findViewById(R.id.cx_list_layout);
        jzlx_list_layout = (LinearLayout) view
                .findViewById(R.id.jzlx_list_layout);
        list1 = (ListView) view.findViewById(R.id.list1);
        list2 = (ListView) view.findViewById(R.id.list2);
        list3 = (ListView) view.findViewById(R.id.list3);
        // Each adapter is bound to its ListView once here. Later loads only change list contents
        // and call notifyDataSetChanged.
        mCommunityPropertyAdapter = new TableAdapter(getActivity(), datalist1);
        mCommunityPropertyAdapter2 = new TableAdapter(getActivity(), datalist2);
        mCommunityPropertyAdapter3 = new TableAdapter(getActivity(), datalist3);
        list1.setAdapter(mCommunityPropertyAdapter);
        list2.setAdapter(mCommunityPropertyAdapter2);
        list3.setAdapter(mCommunityPropertyAdapter3);
        hxfx_text = (TextView) view.findViewById(R.id.hxfx_text);
        // Placeholder texts are set once and afterwards only shown or hidden. If time is null they
        // begin with "null", since string concatenation renders a null reference that way.
        hxfx_text.setText(time + "户型分析暂时无数据");
        cxfx_text = (TextView) view.findViewById(R.id.cxfx_text);
        cxfx_text.setText(time + "朝向分析暂时无数据");
        jzlxfx_text = (TextView) view.findViewById(R.id.jzlxfx_text);
        jzlxfx_text.setText(time + "建筑类型分析暂时无数据");
        // Must be set before the lazyLoad call below so that the guard lets this first call
        // through.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    private void initData() {
        // Fetches only when all three caches are empty. Once any list holds rows, later calls take
        // the else branch and send no request, so a section that came back empty stays empty on
        // redisplay.
        if (datalist1.size() <= 0 && datalist2.size() <= 0
                && datalist3.size() <= 0) {
            // The three tasks are started one after another, and nothing here orders their
            // callbacks. Each onPost touches only its own list, adapter and section views, so any
            // arrival order gives the same result.
            new AsyncTaskService(getActivity(), (ViewGroup) view) {
                @Override
                public BaseResultBean doInBack() {
                    GerFloorPlanTypeAnalysisRequest gerFloorPlanTypeAnalysisRequest = new GerFloorPlanTypeAnalysisRequest();
                    gerFloorPlanTypeAnalysisRequest.setCity_id(StringUtil
                            .getCurrentCity(getActivity()).getCITY_ID());
                    gerFloorPlanTypeAnalysisRequest.setDistrict_id(districtId);
                    // Community and the start and end times are sent as empty strings; the report
                    // month travels only in mm.
                    gerFloorPlanTypeAnalysisRequest.setCommunity_id("");
                    gerFloorPlanTypeAnalysisRequest.setStart_time("");
                    gerFloorPlanTypeAnalysisRequest.setEnd_time("");
                    gerFloorPlanTypeAnalysisRequest.setMm(time);
                    return PostManager.getFloorplantypeAnalysis(getActivity(),
                            gerFloorPlanTypeAnalysisRequest);
                }

                @Override
                public void onPost(BaseResultBean brb) {
                    // The cast assumes the bean's data is a FloorPlanType list. A null or empty
                    // list shows the placeholder text and hides both the list and its wrapper
                    // layout.
                    List<FloorPlanType> tempList = (List<FloorPlanType>) brb
                            .getData();
                    if (tempList != null && tempList.size() > 0) {
                        // Clearing and then adding keeps the list object the adapter was built
                        // with, so notifyDataSetChanged is enough to redraw.
                        datalist1.clear();
                        datalist1.addAll(tempList);
                        mCommunityPropertyAdapter.notifyDataSetChanged();
                        hxfx_text.setVisibility(View.GONE);
                        list1.setVisibility(View.VISIBLE);
                        hx_list_layout.setVisibility(View.VISIBLE);
                    } else {
                        hxfx_text.setVisibility(View.VISIBLE);
                        list1.setVisibility(View.GONE);
                        hx_list_layout.setVisibility(View.GONE);
                    }
                };
            }.start();
            new AsyncTaskService(getActivity(), (ViewGroup) view) {

                @Override
                public BaseResultBean doInBack() {
                    GetAspectAnalysisRequest getAspectAnalysisRequest = new GetAspectAnalysisRequest();
                    getAspectAnalysisRequest.setCity_id(StringUtil
                            .getCurrentCity(getActivity()).getCITY_ID());
                    getAspectAnalysisRequest.setDistrict_id(districtId);
                    getAspectAnalysisRequest.setCommunity_id("");
                    getAspectAnalysisRequest.setStart_time("");
                    getAspectAnalysisRequest.setEnd_time("");
                    getAspectAnalysisRequest.setMm(time);
                    return PostManager.getAspectAnalysis(getActivity(),
                            getAspectAnalysisRequest);
                }

                @Override
                public void onPost(BaseResultBean brb) {
                    // Same pattern as the floor-plan callback, applied to the orientation section
                    // with AspectType rows.
                    List<AspectType> tempList1 = (List<AspectType>) brb
                            .getData();
                    if (tempList1 != null && tempList1.size() > 0) {
                        datalist2.clear();
                        datalist2.addAll(tempList1);
                        mCommunityPropertyAdapter2.notifyDataSetChanged();
                        cxfx_text.setVisibility(View.GONE);
                        list2.setVisibility(View.VISIBLE);
                        cx_list_layout.setVisibility(View.VISIBLE);
                    } else {
                        cxfx_text.setVisibility(View.VISIBLE);
                        list2.setVisibility(View.GONE);
                        cx_list_layout.setVisibility(View.GONE);
                    }
                };
            }.start();
            new AsyncTaskService(getActivity(), (ViewGroup) view) {

                @Override
                public BaseResultBean doInBack() {
                    // This third request fills datalist3, whose rows are read as FloorPlanType
                    // just like the first section's.
                    GetCurrentFloorAnalysisRequest getCurrentFloorAnalysisRequest = new GetCurrentFloorAnalysisRequest();
                    getCurrentFloorAnalysisRequest.setCity_id(StringUtil
                            .getCurrentCity(getActivity()).getCITY_ID());
                    getCurrentFloorAnalysisRequest.setDistrict_id(districtId);
                    getCurrentFloorAnalysisRequest.setCommunity_id("");
                    getCurrentFloorAnalysisRequest.setStart_time("");
                    getCurrentFloorAnalysisRequest.setEnd_time("");
                    getCurrentFloorAnalysisRequest.setMm(time);
                    return PostManager.getCurrentfloorAnalysis(getActivity(),
                            getCurrentFloorAnalysisRequest);
                }

                @Override
                public void onPost(BaseResultBean brb) {
                    List<FloorPlanType> tempList2 = (List<FloorPlanType>) brb
                            .getData();
                    if (tempList2 != null && tempList2.size() > 0) {
                        datalist3.clear();
                        datalist3.addAll(tempList2);
                        mCommunityPropertyAdapter3.notifyDataSetChanged();
                        jzlxfx_text.setVisibility(View.GONE);
                        list3.setVisibility(View.VISIBLE);
                        jzlx_list_layout.setVisibility(View.VISIBLE);
                    } else {
                        jzlxfx_text.setVisibility(View.VISIBLE);
                        list3.setVisibility(View.GONE);
                        jzlx_list_layout.setVisibility(View.GONE);
                    }
                };
            }.start();

        } else {
            // Cached path with no request. It re-notifies all three adapters and reapplies each
            // section's visibility from its list size, mirroring the callbacks' two branches.
            mCommunityPropertyAdapter.notifyDataSetChanged();
            mCommunityPropertyAdapter2.notifyDataSetChanged();
            mCommunityPropertyAdapter3.notifyDataSetChanged();
            if (datalist1.size() > 0) {
                hxfx_text.setVisibility(View.GONE);
                list1.setVisibility(View.VISIBLE);
                hx_list_layout.setVisibility(View.VISIBLE);
            } else {
                hxfx_text.setVisibility(View.VISIBLE);
                list1.setVisibility(View.GONE);
                hx_list_layout.setVisibility(View.GONE);
            }
            if (datalist2.size() > 0) {
                cxfx_text.setVisibility(View.GONE);
                list2.setVisibility(View.VISIBLE);
                cx_list_layout.setVisibility(View.VISIBLE);
            } else {
                cxfx_text.setVisibility(View.VISIBLE);
                list2.setVisibility(View.GONE);
                cx_list_layout.setVisibility(View.GONE);
            }
            if (datalist3.size() > 0) {
                jzlxfx_text.setVisibility(View.GONE);
                list3.setVisibility(View.VISIBLE);
                jzlx_list_layout.setVisibility(View.VISIBLE);
            } else {
                jzlxfx_text.setVisibility(View.VISIBLE);
                list3.setVisibility(View.GONE);
                jzlx_list_layout.setVisibility(View.GONE);
            }
        }
    }

}
