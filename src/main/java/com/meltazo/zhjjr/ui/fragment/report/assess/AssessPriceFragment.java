/*
 * Shows a community's sale price per square metre, its listing count and its deal count, plus two
 * web-rendered charts. Loading is lazy, as in the nearby fragment: lazyLoad reaches initData only
 * after onCreateView has set isPrepared and the parent's visibility flag is true. initData reuses
 * a cached CommunityMarket if one exists. Otherwise it requests the market list for this
 * community, keeps the first record, fills the three texts and loads both chart URLs, which are
 * built from StringUtil.POST_URL and the community id. An empty result switches to the nodata
 * view.
 */
package com.meltazo.zhjjr.ui.fragment.report.assess;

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
import com.meltazo.zhjjr.ui.activity.report.AssessReportActivity;
import com.meltazo.zhjjr.ui.fragment.LazyFragment;
import com.meltazo.zhjjr.util.MyWebViewClient;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.List;

public class AssessPriceFragment extends LazyFragment {

	/** 父控件 */
	private View view;
	/** 小区ID */
	private String communityId;
	/** 数据解析 */
	private Gson gson = new Gson();
	/** 小区房价 */
	private TextView fj;
	/** 挂盘数量 */
	private TextView gpsl;
	/** 成交数量 */
	private TextView cjsl;
	private ImageView nodata_str;
	private RelativeLayout nodata;
	private LinearLayout data_layout;
	/**
	 * load is the page's waiting image; load1 and load2 go to the web view clients of zt and xt
	 * respectively.
	 */
	private ImageView load;
	private ImageView load1;
	private ImageView load2;
	private WebView zt;
	private WebView xt;
	/**
	 * First record of the market-list response; once set, initData redraws from it without a
	 * network call.
	 */
	private CommunityMarket mCommunityMarket;
	private boolean isPrepared;

	@Override
	protected void lazyLoad() {
		if (isPrepared && isVisible) {
			initData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.report_community_price_fragment, null);
		// Fails with ClassCastException unless the host is AssessReportActivity.
		communityId = ((AssessReportActivity) getActivity()).communityId;
		data_layout = (LinearLayout) view.findViewById(R.id.data_layout);
		nodata = (RelativeLayout) view.findViewById(R.id.nodata);
		nodata_str = (ImageView) view.findViewById(R.id.nodata_str);
		load = (ImageView) view.findViewById(R.id.load);
		load.setImageResource(R.drawable.waiting2);
		load1 = (ImageView) view.findViewById(R.id.load1);
		load2 = (ImageView) view.findViewById(R.id.load2);
		zt = (WebView) view.findViewById(R.id.zt);
		// JavaScript is enabled for the chart page loaded into this view, with both scroll bars
		// hidden.
		zt.getSettings().setJavaScriptEnabled(true);
		zt.setVerticalScrollBarEnabled(false);
		zt.setHorizontalScrollBarEnabled(false);
		zt.requestFocus();
		// Each WebView gets its own client, each built with its own image (load1 here, load2 for
		// xt).
		zt.setWebViewClient(new MyWebViewClient(getActivity(), load1));

		xt = (WebView) view.findViewById(R.id.xt);
		xt.getSettings().setJavaScriptEnabled(true);
		xt.setVerticalScrollBarEnabled(false);
		xt.setHorizontalScrollBarEnabled(false);
		xt.requestFocus();
		xt.setWebViewClient(new MyWebViewClient(getActivity(), load2));

		fj = (TextView) view.findViewById(R.id.fj);
		gpsl = (TextView) view.findViewById(R.id.gpsl);
		cjsl = (TextView) view.findViewById(R.id.cjsl);
		isPrepared = true;
		lazyLoad();
		return view;
	}

	/**
	 * 获取数据
	 */
	private void initData() {
		// This cached branch repeats the rendering done in onPost; a change to one should be
		// mirrored in the other.
		if (mCommunityMarket != null) {
			fj.setText("¥"
					+ StringUtil.isNotNull(mCommunityMarket.getSALESQMPRICE()));
			gpsl.setText(StringUtil.isNotNull(mCommunityMarket
					.getSIMILAR_HOUSES_COUNT()));
			cjsl.setText(StringUtil.isNotNull(mCommunityMarket
					.getSALE_DEAL_COUNT()));
			data_layout.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			// For communityId "123" this loads POST_URL +
			// "hcharts/bangAutoCityPriceRange?area_type=2&purpose=住宅&community_id=123&feature_type=0&order_type=sale".
			zt.loadUrl(new StringBuilder(StringUtil.POST_URL)
					.append("hcharts/bangAutoCityPriceRange?").append("area_type=2")
					.append("&purpose=").append("住宅").append("&community_id=")
					.append(communityId).append("&feature_type=")
					.append("0").append("&order_type=").append("sale")
					.toString());

			// For communityId "123" this loads POST_URL +
			// "hcharts/lineCityDistComm?community_id=123&viewType=saleSqmPrice&p=1&psize=12".
			xt.loadUrl(new StringBuilder(StringUtil.POST_URL)
					.append("hcharts/lineCityDistComm?").append("community_id=")
					.append(communityId).append("&viewType=saleSqmPrice")
					.append("&p=1&psize=12").toString());
		} else {
			new AsyncTaskService(getActivity(), (ViewGroup) view) {
				@Override
				public BaseResultBean doInBack() {
					// Filters only by current city, community id and the 住宅 purpose; the other
					// filters are blank strings. Two rows are requested, but only the first is
					// used.
					CommunityMarketListRequest mCommunityMarketListRequest = new CommunityMarketListRequest();
					mCommunityMarketListRequest.setCity_id(StringUtil
							.getCurrentCity(getActivity()).getCITY_ID());
					mCommunityMarketListRequest.setDistrict_id("");
					mCommunityMarketListRequest.setCommunity_id(communityId);
					mCommunityMarketListRequest.setCommunity_name("");
					mCommunityMarketListRequest.setPurpose("住宅");
					mCommunityMarketListRequest.setAreaOrderBy("");
					mCommunityMarketListRequest.setP(1);
					mCommunityMarketListRequest.setPsize(2);
					mCommunityMarketListRequest.setLat("");
					mCommunityMarketListRequest.setLng("");
					mCommunityMarketListRequest.setOrderByType(2);
					mCommunityMarketListRequest.setMm("");

					return PostManager.getCommunityMarketList(getActivity(),
							mCommunityMarketListRequest);
				}

				@Override
				public void onPost(BaseResultBean brb) {
					List<CommunityMarket> tempList = (List<CommunityMarket>) brb
							.getData();
					if (tempList != null && tempList.size() > 0) {
						// Caching the first record lets a later initData skip this request.
						mCommunityMarket = tempList.get(0);
						fj.setText("¥"
								+ StringUtil.isNotNull(mCommunityMarket
										.getSALESQMPRICE()));
						gpsl.setText(StringUtil.isNotNull(mCommunityMarket
								.getSIMILAR_HOUSES_COUNT()));
						cjsl.setText(StringUtil.isNotNull(mCommunityMarket
								.getSALE_DEAL_COUNT()));
						data_layout.setVisibility(View.VISIBLE);
						nodata.setVisibility(View.GONE);
						zt.loadUrl(new StringBuilder(StringUtil.POST_URL)
								.append("hcharts/bangAutoCityPriceRange?").append("area_type=2")
								.append("&purpose=").append("住宅").append("&community_id=")
								.append(communityId).append("&feature_type=")
								.append("0").append("&order_type=").append("sale")
								.toString());

						xt.loadUrl(new StringBuilder(StringUtil.POST_URL)
								.append("hcharts/lineCityDistComm?").append("community_id=")
								.append(communityId).append("&viewType=saleSqmPrice")
								.append("&p=1&psize=12").toString());
					} else {
						// A null or empty list hides the data layout and shows nodata, and
						// mCommunityMarket stays null, so the next initData requests again.
						nodata.setVisibility(View.VISIBLE);
						data_layout.setVisibility(View.GONE);
					}
				}
			}.start();
		}
	}

}
