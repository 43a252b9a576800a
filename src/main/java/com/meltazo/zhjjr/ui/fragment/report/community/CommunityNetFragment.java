/*
 * Shows a community's internet channel analysis as a table of listing counts by data source, plus
 * a chart page loaded into a WebView. Both use the community id and the time value read from the
 * host CommunityReportActivity. lazyLoad runs initData only once the views are bound and the page
 * is visible. The first run fetches the rows, and later runs reuse the cached list.
 */
package com.meltazo.zhjjr.ui.fragment.report.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.AgencyNet;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.request.postmanager.GetHouseCountByDataSourceRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.report.CommunityReportActivity;
import com.meltazo.zhjjr.ui.adapter.TableAdapter;
import com.meltazo.zhjjr.ui.fragment.LazyFragment;
import com.meltazo.zhjjr.util.MyWebViewClient;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CommunityNetFragment extends LazyFragment {

	private View view;
	private Gson gson = new Gson();
	private WebView zt;
	private TableAdapter mAnalysisAdapter;
	private List<AgencyNet> agencyNets = new ArrayList<AgencyNet>();
	private ListView list1;
	private String communityId;
	private RelativeLayout nodata;
	private ImageView load;
	private ImageView load1;
	private ImageView nodata_str;
	private TextView net_text;
	private LinearLayout netContent;
	/**
	 * Period value from the host activity, used in the placeholder text, in the request and as the
	 * mm parameter of the chart URL.
	 */
	private String time;
	private boolean isPrepared; 
	
	@Override
	protected void lazyLoad() { // 提前判断
		//控件初始化完成且界面可见时才加载数据
		if(!isPrepared||!isVisible){   
			return;
		}
		initData(); 
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		time = ((CommunityReportActivity)getActivity()).time; 
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.report_net_fragment, null);
		communityId = ((CommunityReportActivity) getActivity()).communityId;
		netContent = (LinearLayout) view.findViewById(R.id.net_content);
		net_text = (TextView) view.findViewById(R.id.net_text);
		// This placeholder is shown whenever the table has no rows, with the time value placed in
		// front of the message.
		net_text.setText(time + "互联网渠道分析" + "暂无数据");
		nodata = (RelativeLayout) view.findViewById(R.id.nodata);
		nodata_str = (ImageView) view.findViewById(R.id.nodata_str);
		load = (ImageView) view.findViewById(R.id.load);
		load.setImageResource(R.drawable.waiting2);
		load1 = (ImageView) view.findViewById(R.id.load1);

		zt = (WebView) view.findViewById(R.id.zt);
		// The chart page is loaded with JavaScript on, and MyWebViewClient is given load1 rather
		// than load.
		zt.getSettings().setJavaScriptEnabled(true);
		zt.setVerticalScrollBarEnabled(false); 
		zt.setHorizontalScrollBarEnabled(false);
		zt.requestFocus();
		zt.setWebViewClient(new MyWebViewClient(getActivity(), load1));
		list1 = (ListView) view.findViewById(R.id.list1);
		mAnalysisAdapter = new TableAdapter(getActivity(), agencyNets);
		list1.setAdapter(mAnalysisAdapter);
		// Set last so lazyLoad cannot reach initData with unbound views; the call that follows
		// starts loading if the page is already visible.
		isPrepared = true;
        lazyLoad();
		return view;
	}

	private void initData() {
        // Cached rows mean an earlier fetch succeeded, so only the table and chart are redrawn and
        // no request is made.
        if(agencyNets.size() > 0) {
        	mAnalysisAdapter.notifyDataSetChanged();
	        netContent.setVisibility(View.VISIBLE);
			// The query ends with community_id, then p=1 and psize=10, then mm set to time,
			// matching the paging of the table request below.
			zt.loadUrl(StringUtil.POST_URL
					+ "hcharts/zhu3SaleRentCountByDataSource?city_id="
					+ StringUtil.getCurrentCity(getActivity()).getCITY_ID()
					+ "&community_id=" + communityId + "&p=" + 1 + "&psize="
					+ 10 + "&mm=" + time);
	        net_text.setVisibility(View.GONE);
	        netContent.setVisibility(View.VISIBLE);
		}else{
			net_text.setVisibility(View.VISIBLE);
			netContent.setVisibility(View.GONE);
			// Content stays hidden until the reply arrives, and the chart URL is loaded in onPost
			// whether or not rows came back.
			new AsyncTaskService(getActivity(), (ViewGroup) view) {
				@SuppressWarnings("unchecked")
				@Override
				public void onPost(BaseResultBean brb) {
					List<AgencyNet> tempList = (List<AgencyNet>)brb.getData();
					// A null or empty reply keeps the placeholder visible and leaves agencyNets as
					// it was.
					if(tempList != null && tempList.size() > 0) {
					    agencyNets.clear();
						agencyNets.addAll(tempList);
						mAnalysisAdapter.notifyDataSetChanged();
						net_text.setVisibility(View.GONE);
						netContent.setVisibility(View.VISIBLE);
					} else {
						net_text.setVisibility(View.VISIBLE);
						netContent.setVisibility(View.GONE);
					}
					zt.loadUrl(StringUtil.POST_URL
							+ "hcharts/zhu3SaleRentCountByDataSource?city_id="
							+ StringUtil.getCurrentCity(getActivity()).getCITY_ID()
							+ "&community_id=" + communityId + "&p=" + 1 + "&psize="
							+ 10 + "&mm=" + time);		
				}

				@Override
				public BaseResultBean doInBack() {
					GetHouseCountByDataSourceRequest getHouseCountByDataSourceRequest = new GetHouseCountByDataSourceRequest();
					getHouseCountByDataSourceRequest.setCity_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID());
					// District is left empty and the community id is set, with page 1 and 10 rows.
					getHouseCountByDataSourceRequest.setDistrict_id("");
					getHouseCountByDataSourceRequest.setCommunity_id(communityId);
					getHouseCountByDataSourceRequest.setP(1);
					getHouseCountByDataSourceRequest.setPsize(10);
					getHouseCountByDataSourceRequest.setMm(time);
					return PostManager.getHouseCountByDataSource(getActivity(), getHouseCountByDataSourceRequest);
				}
			}.start();
		}
		
	}
}
