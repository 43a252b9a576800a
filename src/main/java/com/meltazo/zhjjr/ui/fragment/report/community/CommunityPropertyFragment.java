/*
 * Shows three analysis tables for a community: floor-plan types, aspects and a third list also of
 * FloorPlanType, each shown through a TableAdapter over a field list. onCreateView binds the
 * views, reads time and communityId from CommunityReportActivity, sets each section's fallback
 * text, attaches the adapters, marks the fragment prepared and calls lazyLoad. lazyLoad runs
 * initData only when the fragment is both prepared and visible. initData reuses the lists if any
 * of them holds rows; otherwise it starts three separate AsyncTaskService requests whose onPost
 * handlers each fill one list and toggle its section. Every handler re-evaluates the shared nodata
 * view from all three lists, so the final state does not depend on which response arrives last.
 */
package com.meltazo.zhjjr.ui.fragment.report.community;

import android.app.Activity;
import android.content.Intent;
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
import com.meltazo.zhjjr.ui.activity.report.CommunityReportActivity;
import com.meltazo.zhjjr.ui.adapter.TableAdapter;
import com.meltazo.zhjjr.ui.fragment.LazyFragment;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:小区之楼盘性能
 */
public class CommunityPropertyFragment extends LazyFragment {
    private Gson gson = new Gson();
    /**
     * datalist1 feeds list1 (floor-plan analysis), datalist2 feeds list2 (aspect analysis) and
     * datalist3 feeds list3 (current floor analysis). These lists are only cleared and refilled,
     * never reassigned, so each adapter is built over the same object that later receives the
     * rows.
     */
    private List<FloorPlanType> datalist1 =new ArrayList<>();
    private List<FloorPlanType> datalist3 =new ArrayList<>();
    private List<AspectType> datalist2 =new ArrayList<>();
    private TableAdapter mCommunityPropertyAdapter;
    private TableAdapter mCommunityPropertyAdapter2;
    private TableAdapter mCommunityPropertyAdapter3;
    private View view ;
    private ListView list1,list2,list3;
    private RelativeLayout nodata;
    private String communityId;
    private TextView hxfx_text,cxfx_text,jzlxfx_text;
    private String time;
    private boolean isPrepared;
    private LinearLayout data_layout,hx_list_layout,cx_list_layout,jzlx_list_layout;
    @Override
    protected void lazyLoad() {
        // isPrepared guards against running before onCreateView has bound the lists, layouts and
        // text views that initData writes to.
        if(!isPrepared || !isVisible) {
            return;
        }
        //填充各控件的数据
        initData();
    }

    /**
     * This override and the lifecycle overrides below it only delegate to super and add no
     * behavior.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.report_propetry_fragment,null);
        // time must be read before the fallback texts are set, because each text embeds it.
        time=((CommunityReportActivity)getActivity()).time;
        communityId = ((CommunityReportActivity)getActivity()).communityId;
        hx_list_layout=(LinearLayout)view.findViewById(R.id.hx_list_layout);
        cx_list_layout=(LinearLayout)view.findViewById(R.id.cx_list_layout);
        jzlx_list_layout=(LinearLayout)view.findViewById(R.id.jzlx_list_layout);
        nodata=(RelativeLayout) view.findViewById(R.id.nodata);
        list1=(ListView)view.findViewById(R.id.list1);
        list2=(ListView)view.findViewById(R.id.list2);
        list3=(ListView)view.findViewById(R.id.list3);
        hxfx_text=(TextView)view.findViewById(R.id.hxfx_text);
        cxfx_text=(TextView)view.findViewById(R.id.cxfx_text);
        jzlxfx_text=(TextView)view.findViewById(R.id.jzlxfx_text);
        // With time "T" this shows "T户型分析暂时无数据". Each fallback text is visible only while its
        // section has no rows.
        hxfx_text.setText(time+"户型分析"+"暂时无数据");
        cxfx_text.setText(time+"朝向分析"+"暂时无数据");
        jzlxfx_text.setText(time+"建筑类型分析"+"暂时无数据");
        // The adapters are created while the lists are still empty; rows appear only after a list
        // is filled and notifyDataSetChanged is called.
        mCommunityPropertyAdapter=new TableAdapter(getActivity(),datalist1);
        mCommunityPropertyAdapter2=new TableAdapter(getActivity(),datalist2);
        mCommunityPropertyAdapter3=new TableAdapter(getActivity(),datalist3);
        list1.setAdapter(mCommunityPropertyAdapter);
        list2.setAdapter(mCommunityPropertyAdapter2);
        list3.setAdapter(mCommunityPropertyAdapter3);
        // Set last, after adapters are attached, then lazyLoad is called directly so an already
        // visible fragment loads at once.
        isPrepared = true;
        lazyLoad();
        return  view;
    }

    /*加载数据*/
    private void initData() {
        // A single non-empty list counts as loaded. Sections that came back empty are then not
        // requested again on later visits and simply show their fallback text.
        if(datalist1.size()>0||datalist2.size()>0||datalist3.size()>0) {
            // Notifying all three adapters re-syncs the rows with the retained lists, for example
            // when the view was inflated again over lists filled earlier.
            mCommunityPropertyAdapter.notifyDataSetChanged();
            mCommunityPropertyAdapter2.notifyDataSetChanged();
            mCommunityPropertyAdapter3.notifyDataSetChanged();
            if(datalist1.size()>0){
                hx_list_layout.setVisibility(View.VISIBLE);
                hxfx_text.setVisibility(View.GONE);
            }else {
                hx_list_layout.setVisibility(View.GONE);
                hxfx_text.setVisibility(View.VISIBLE);
            }
            if(datalist2.size()>0){
                cx_list_layout.setVisibility(View.VISIBLE);
                cxfx_text.setVisibility(View.GONE);
            }else {
                cx_list_layout.setVisibility(View.GONE);
                cxfx_text.setVisibility(View.VISIBLE);
            }
            if(datalist3.size()>0){
                jzlx_list_layout.setVisibility(View.VISIBLE);
                jzlxfx_text.setVisibility(View.GONE);
            }else {
                jzlx_list_layout.setVisibility(View.GONE);
                jzlxfx_text.setVisibility(View.VISIBLE);
            }
            nodata.setVisibility(View.GONE);
        }
        else{
            // nodata is shown up front while the three requests are pending; any onPost that finds
            // rows in any list hides it again.
            nodata.setVisibility(View.VISIBLE);
            //获取户型报告
            new AsyncTaskService(getActivity(), (ViewGroup)view) {
                @Override
                public BaseResultBean doInBack() {
                    // All three requests share the same filter: current city, empty district and
                    // start/end times, this community and the report time.
                    GerFloorPlanTypeAnalysisRequest gerFloorPlanTypeAnalysisRequest = new GerFloorPlanTypeAnalysisRequest();
                    gerFloorPlanTypeAnalysisRequest.setCity_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID());
                    gerFloorPlanTypeAnalysisRequest.setDistrict_id("");
                    gerFloorPlanTypeAnalysisRequest.setCommunity_id(communityId);
                    gerFloorPlanTypeAnalysisRequest.setStart_time("");
                    gerFloorPlanTypeAnalysisRequest.setEnd_time("");
                    gerFloorPlanTypeAnalysisRequest.setMm(time);
                    return PostManager.getFloorplantypeAnalysis(getActivity(), gerFloorPlanTypeAnalysisRequest);
                }

                @Override
                public void onPost(BaseResultBean brb) {
                    // If getData returns null, the cast yields null and the else branch shows this
                    // section's fallback text.
                    List<FloorPlanType> tempList=(List<FloorPlanType>) brb.getData();
                    if(tempList!=null&&tempList.size()>0){
                        // Clearing before addAll makes a repeated response replace the rows
                        // instead of appending duplicates.
                        datalist1.clear();
                        datalist1.addAll(tempList);
                        mCommunityPropertyAdapter.notifyDataSetChanged();
                        hx_list_layout.setVisibility(View.VISIBLE);
                        hxfx_text.setVisibility(View.GONE);
                    }else {
                        hx_list_layout.setVisibility(View.GONE);
                        hxfx_text.setVisibility(View.VISIBLE);
                    }
                    // This check looks at all three lists because the requests finish in any
                    // order. For example, if this response is empty but aspect rows already
                    // arrived, nodata stays hidden.
                    if(datalist1.size()>0||datalist2.size()>0||datalist3.size()>0)
                        nodata.setVisibility(View.GONE);
                    else
                        nodata.setVisibility(View.VISIBLE);
                }
            }.start();
            //获取朝向分析
            new AsyncTaskService(getActivity(), (ViewGroup)view) {
                @Override
                public BaseResultBean doInBack() {
                    GetAspectAnalysisRequest getAspectAnalysisRequest = new GetAspectAnalysisRequest();
                    getAspectAnalysisRequest.setCity_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID());
                    getAspectAnalysisRequest.setDistrict_id("");
                    getAspectAnalysisRequest.setCommunity_id(communityId);
                    getAspectAnalysisRequest.setStart_time("");
                    getAspectAnalysisRequest.setEnd_time("");
                    getAspectAnalysisRequest.setMm(time);
                    return PostManager.getAspectAnalysis(getActivity(), getAspectAnalysisRequest);
                }

                @Override
                public void onPost(BaseResultBean brb) {
                    // Aspect rows go to datalist2 and list2; the layout handling follows the same
                    // pattern as the floor-plan handler.
                    List<AspectType> tempList1=(List<AspectType>) brb.getData();
                    if(tempList1!=null&&tempList1.size()>0){
                        datalist2.clear();
                        datalist2.addAll(tempList1);
                        // An empty aspect response leaves any earlier rows in datalist2 untouched
                        // and only switches this section to its fallback text.
                        mCommunityPropertyAdapter2.notifyDataSetChanged();
                        cx_list_layout.setVisibility(View.VISIBLE);
                        cxfx_text.setVisibility(View.GONE);
                    }else {
                        cx_list_layout.setVisibility(View.GONE);
                        cxfx_text.setVisibility(View.VISIBLE);
                    }
                    if(datalist1.size()>0||datalist2.size()>0||datalist3.size()>0)
                        nodata.setVisibility(View.GONE);
                    else
                        nodata.setVisibility(View.VISIBLE);
                }
            }.start();
            //获取当前楼层分析
            new AsyncTaskService(getActivity(), (ViewGroup)view) {
                @Override
                public BaseResultBean doInBack() {
                    // This third request fills datalist3, which holds the same FloorPlanType rows
                    // as the floor-plan table.
                    GetCurrentFloorAnalysisRequest getCurrentFloorAnalysisRequest = new GetCurrentFloorAnalysisRequest();
                    getCurrentFloorAnalysisRequest.setCity_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID());
                    getCurrentFloorAnalysisRequest.setDistrict_id("");
                    getCurrentFloorAnalysisRequest.setCommunity_id(communityId);
                    getCurrentFloorAnalysisRequest.setStart_time("");
                    getCurrentFloorAnalysisRequest.setEnd_time("");
                    getCurrentFloorAnalysisRequest.setMm(time);
                    return PostManager.getCurrentfloorAnalysis(getActivity(), getCurrentFloorAnalysisRequest);
                }

                @Override
                public void onPost(BaseResultBean brb) {
                    // tempList2 is cast to List<FloorPlanType> to match datalist3 and its adapter.
                    List<FloorPlanType> tempList2=(List<FloorPlanType>) brb.getData();
                    if(tempList2!=null&&tempList2.size()>0){
                        datalist3.clear();
                        datalist3.addAll(tempList2);
                        mCommunityPropertyAdapter3.notifyDataSetChanged();
                        jzlx_list_layout.setVisibility(View.VISIBLE);
                        jzlxfx_text.setVisibility(View.GONE);
                    }else {
                        jzlx_list_layout.setVisibility(View.GONE);
                        jzlxfx_text.setVisibility(View.VISIBLE);
                    }
                    // Same shared rule as the other handlers: nodata is hidden exactly when at
                    // least one of the three lists has rows at the moment this response is
                    // handled.
                    if(datalist1.size()>0||datalist2.size()>0||datalist3.size()>0)
                        nodata.setVisibility(View.GONE);
                    else
                        nodata.setVisibility(View.VISIBLE);
                }
            }.start();
        }
    }
}
