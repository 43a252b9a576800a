/*
 * Shows two tables for one community and one month: closed deals and current listings, each
 * fetched by its own AsyncTaskService task and shown through a TableAdapter. onCreateView reads
 * communityId and time from the hosting CommunityReportActivity, binds the views, attaches the
 * adapters to the two backing lists, then sets isPrepared and calls lazyLoad. lazyLoad runs
 * initData only when the views are bound and the inherited isVisible flag is set. initData fetches
 * both lists when both are empty, and otherwise redraws what is already cached. Each section
 * either shows its rows and header, or hides them and shows a no-data message prefixed with time.
 */
package com.meltazo.zhjjr.ui.fragment.report.community;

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
import com.meltazo.zhjjr.ui.activity.report.CommunityReportActivity;
import com.meltazo.zhjjr.ui.adapter.TableAdapter;
import com.meltazo.zhjjr.ui.fragment.LazyFragment;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CommunityTransactionFragment  extends LazyFragment {
	private Gson gson = new Gson();
	private User mLogin=null;
	private TableAdapter mDealHouseAdapter;
	/**
	 * Backing lists shared with the adapters. They are cleared and refilled in place, so each
	 * adapter keeps the same instance. Their emptiness decides whether initData sends requests or
	 * only redraws.
	 */
	private List<DealHouse> mDealHouseList=new ArrayList<DealHouse>();
	private List<SellHouse> mSellHouseList=new ArrayList<SellHouse>();
	private TableAdapter mSelllHouseAdapter;
	private ListView dealhouse_list;
	private ListView sell_list;
	private SharedPreferences sp;
    private  String communityId;
    private TextView cj_txt;
    private TextView gp_txt;
    private View view;
    /**
     * Month filter taken from the activity. It is sent as mm in both requests and is the prefix of
     * every section label and no-data message.
     */
    private  String time;
    private LinearLayout gp_list_layout;
    private LinearLayout cj_list_layout;
    private ImageView load;
    private LinearLayout data_layout;
    private RelativeLayout nodata;
    private TextView cj_text;
    private TextView gp_text;
    private LinearLayout cj_list_title;
    private LinearLayout gp_list_title;
    /**
     * Becomes true only at the end of onCreateView. Until then lazyLoad returns without touching
     * the unbound view fields.
     */
    private boolean isPrepared;

	
	@Override
	protected void lazyLoad() {
		// Both conditions must hold. If either fails, the load is skipped here and nothing is
		// queued.
		if (!isPrepared || !isVisible) {  
            return;  
        }  
        /** 
               *初始化的时候去加载数据 
            */  
	   initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The host must be a CommunityReportActivity, or this cast throws ClassCastException. time
		// is read first because the labels below are built from it.
		time=((CommunityReportActivity)getActivity()).time;
		view = LayoutInflater.from(getActivity()).inflate(R.layout.report_community_transaction_fragment,null);
		gp_list_layout=(LinearLayout) view.findViewById(R.id.gp_list_layout);
		cj_list_layout=(LinearLayout) view.findViewById(R.id.cj_list_layout);
		
		gp_list_title=(LinearLayout) view.findViewById(R.id.gp_list_title);
		cj_list_title=(LinearLayout) view.findViewById(R.id.cj_list_title);
		
        sp = getActivity().getSharedPreferences("gxd", Context.MODE_PRIVATE);
        nodata=(RelativeLayout) view.findViewById(R.id.nodata);
        // Gson returns null for the empty-string default, so mLogin stays null when no login entry
        // is stored.
        mLogin = gson.fromJson(sp.getString("login", ""), User.class);
        communityId=((CommunityReportActivity)getActivity()).communityId;
		dealhouse_list = (ListView) view.findViewById(R.id.list1);
		sell_list = (ListView) view.findViewById(R.id.list2);
		// Each adapter wraps its list field directly, so notifyDataSetChanged after refilling the
		// list is enough to redraw it.
		mDealHouseAdapter = new TableAdapter(getActivity(), mDealHouseList);
		dealhouse_list.setAdapter(mDealHouseAdapter);
		mSelllHouseAdapter = new TableAdapter(getActivity(), mSellHouseList);
		sell_list.setAdapter(mSelllHouseAdapter);
	
		gp_txt=(TextView) view.findViewById(R.id.gp_txt);
		cj_txt=(TextView) view.findViewById(R.id.cj_txt);
		gp_text=(TextView) view.findViewById(R.id.gp_text);
		cj_text=(TextView) view.findViewById(R.id.cj_text);
		gp_txt.setText(time+"挂牌房源");
		cj_txt.setText(time+"成交房源");
		
		// The flag is set before the direct lazyLoad call, so the guard can pass on first
		// creation.
		isPrepared = true;
		lazyLoad();
		
		return view;
	}
	
	
	private void getFYList(){
		// 加载挂牌房源
				new AsyncTaskService(getActivity(), (ViewGroup) view) {

					@Override
					public BaseResultBean doInBack() {
						SellHouseDVRequest  sellHouseDVRequest=new SellHouseDVRequest();
						// City comes from the city selected at request time, not from the
						// activity. The request asks for page 1 with page size 10 for month time.
						sellHouseDVRequest.setCity_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID());
						sellHouseDVRequest.setCommunity_id(communityId);
						sellHouseDVRequest.setP(1);
						sellHouseDVRequest.setPsize(10);
						sellHouseDVRequest.setMm(time);
						return HouseService.getSellHouseDV(
								getActivity(), sellHouseDVRequest);
					}

					@Override
					public void onPost(BaseResultBean brb) {

						// Unchecked cast: the result data is treated as a list of SellHouse.
						List<SellHouse> tempList = (List<SellHouse>) brb.getData();
						
						// Old rows are replaced only when new rows arrive. On null or empty data
						// the previous rows stay in the list, but the list and its header are
						// hidden.
						if(tempList!=null&&tempList.size()>0){
							mSellHouseList.clear();
							mSellHouseList.addAll(tempList);
							mSelllHouseAdapter.notifyDataSetChanged();
							sell_list.setVisibility(View.VISIBLE);
							gp_list_title.setVisibility(View.VISIBLE);
							gp_text.setVisibility(View.GONE);
						}else{
							sell_list.setVisibility(View.GONE);
							gp_list_title.setVisibility(View.GONE);
							gp_text.setVisibility(View.VISIBLE);
							gp_text.setText(time+"挂牌房源"+"暂时无数据");
						}

					}
				}.start();
	}
	
	// 加载楼盘数据
		private void initData() {
			// Requests go out only when both caches are empty. Example: if an earlier load left 3
			// deal rows and 0 listings, nothing is sent, and the listing section falls through to
			// its no-data message below.
			if(mDealHouseList.size()<=0&&mSellHouseList.size()<=0){
				
			new AsyncTaskService(getActivity(), (ViewGroup) view) {

				@Override
				public BaseResultBean doInBack() {
					// An empty string is passed before the page arguments: page 1, size 10, month
					// time.
					return HouseService.getDealHouseList(
							getActivity(),communityId,StringUtil.getCurrentCity(getActivity()).getCITY_ID(), "", 1, 10,time);
				}

				@Override
				public void onPost(BaseResultBean brb) {

					List<DealHouse> tempList = (List<DealHouse>) brb.getData();
					
					if(tempList!=null&&tempList.size()>0){
						mDealHouseList.clear();
						mDealHouseList.addAll(tempList);
						mDealHouseAdapter.notifyDataSetChanged();
						dealhouse_list.setVisibility(View.VISIBLE);
						cj_list_title.setVisibility(View.VISIBLE);
						cj_text.setVisibility(View.GONE);
					}else{
						dealhouse_list.setVisibility(View.GONE);
						cj_list_title.setVisibility(View.GONE);
						cj_text.setVisibility(View.VISIBLE);
						cj_text.setText(time+"成交房源"+"暂时无数据");
					}

				}
			}.start();
			// The listing task is started right after the deal task, so both requests can be
			// pending at once. The two onPost callbacks each update only their own section.
			getFYList();
			}else {
				// Cached path: each section is redrawn from its list, with no network call.
				if(mDealHouseList.size()>0){
					mDealHouseAdapter.notifyDataSetChanged();
					dealhouse_list.setVisibility(View.VISIBLE);
					cj_list_title.setVisibility(View.VISIBLE);
				}else{
					dealhouse_list.setVisibility(View.GONE);
					cj_list_title.setVisibility(View.GONE);
					cj_text.setVisibility(View.VISIBLE);
					cj_text.setText(time+"成交房源"+"暂时无数据");
				}
					
				if(mSellHouseList.size()>0){
					mSelllHouseAdapter.notifyDataSetChanged();	
					sell_list.setVisibility(View.VISIBLE);
					gp_list_title.setVisibility(View.VISIBLE);
				}else{
					sell_list.setVisibility(View.GONE);
					gp_list_title.setVisibility(View.GONE);
					gp_text.setVisibility(View.VISIBLE);
					gp_text.setText(time+"挂牌房源"+"暂时无数据");		
				}
				nodata.setVisibility(View.GONE);
			}
		}

}
