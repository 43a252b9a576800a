/*
 * Shows the city's average residential sale price: a headline price with its change rate and date,
 * plus two chart pages in the WebViews zt and xt. onCreateView reads the period from
 * CityReportActivity, binds the views, marks the fragment prepared and calls lazyLoad. lazyLoad
 * runs initData only when the fragment is both prepared and visible. initData reuses a cached
 * CityMarket or fetches a list in the background and keeps its first entry. initViewData then
 * fills the text fields and loads both chart URLs.
 */
package com.meltazo.zhjjr.ui.fragment.report.city;

import android.app.Activity;
import android.content.Intent;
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
import com.meltazo.zhjjr.bean.CityMarket;
import com.meltazo.zhjjr.bean.request.postmanager.CityMarketListRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.report.CityReportActivity;
import com.meltazo.zhjjr.ui.fragment.LazyFragment;
import com.meltazo.zhjjr.util.MyWebViewClient;
import com.meltazo.zhjjr.util.StringUtil;

import java.text.NumberFormat;
import java.util.List;

/**
 * 平均房价
 */
public class CityPriceFragment extends LazyFragment{
	
	private ImageView load;
	private ImageView load1;
	private ImageView load2;
	private LinearLayout data_layout;
	private RelativeLayout nodata;
	private ImageView nodata_str;
	private View view;
	private Gson gson = new Gson();
	private WebView zt;
	private WebView xt;
	private String time;
	private TextView city_title;
	private TextView fj_txt;
	private TextView hb_txt;
	private TextView xt_txt;
	private TextView ctime;
	private TextView dw;
	/**
	 * First row of the last successful fetch. Once it is non-null, later initData calls redraw
	 * from it without sending a request.
	 */
	private CityMarket mCityMarket;
	private boolean isPrepared;
	@Override
	protected void lazyLoad() {
		// Both conditions must hold; isVisible is inherited from LazyFragment, so early or hidden
		// calls do nothing.
		if(!isPrepared || !isVisible) {
			return;
		}
		initData();
	}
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Casts the host activity, so this fragment works only inside CityReportActivity.
		time = ((CityReportActivity) getActivity()).time;
		view = LayoutInflater.from(getActivity()).inflate(R.layout.price_fragment, null);
		data_layout = (LinearLayout) view.findViewById(R.id.data_layout);
		nodata = (RelativeLayout) view.findViewById(R.id.nodata);
		nodata_str = (ImageView) view.findViewById(R.id.nodata_str);
		load = (ImageView) view.findViewById(R.id.load);
		load.setImageResource(R.drawable.waiting2);
		load1 = (ImageView) view.findViewById(R.id.load1);
		load2 = (ImageView) view.findViewById(R.id.load2);
		zt = (WebView) view.findViewById(R.id.zt);
		zt.getSettings().setJavaScriptEnabled(true);
		zt.setVerticalScrollBarEnabled(false);
		zt.setHorizontalScrollBarEnabled(false);
		zt.requestFocus();
		zt.setWebViewClient(new MyWebViewClient(getActivity(), load1));
		xt = (WebView) view.findViewById(R.id.xt);
		xt.getSettings().setJavaScriptEnabled(true);
		xt.setVerticalScrollBarEnabled(false);
		xt.setHorizontalScrollBarEnabled(false);
		xt.requestFocus();
		// Each WebView gets its own client and image: load1 goes with zt and load2 with xt.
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
	private void initViewData(){
		data_layout.setVisibility(View.VISIBLE);
		nodata.setVisibility(View.GONE);
		dw.setText("元/m²");
		xt_txt.setText("房价走势");
		city_title.setText("平均房价");
		fj_txt.setText(StringUtil.isNotNull(mCityMarket.getSALESQMPRICE()));
		// An exact zero rate shows "--" instead of an arrow. The comparison is exact, so any
		// nonzero rate, however small, still gets an arrow.
		if (mCityMarket.getLINKRATE() != 0d) {
			NumberFormat nf = NumberFormat.getInstance();
			// At most two fraction digits in the default locale's style; for example, -3.456
			// becomes ↓3.46% with the falling color.
			nf.setMaximumFractionDigits(2);
			// Zero was handled above, so reaching this test means the rate is nonzero and >= only
			// matches positive values.
			if (mCityMarket.getLINKRATE() >= 0) {
				hb_txt.setText("↑"
						+ nf.format(Math.abs(mCityMarket.getLINKRATE())) + "%");
				hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
			} else {
				hb_txt.setText("↓"
						+ nf.format(Math.abs(mCityMarket.getLINKRATE())) + "%");
				hb_txt.setBackgroundColor(Color.parseColor("#00ae00"));
			}
		} else {
			// The zero case reuses the background color of a rise.
			hb_txt.setText("--");
			hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
		}
		ctime.setText(mCityMarket.getDAY_ID());
		// 第一图
		zt.loadUrl(StringUtil.POST_URL
				+ "hcharts/bangAutoCityPriceRange?" + "area_type=0"
				+ "&city_id="
				+ StringUtil.getCurrentCity(getActivity()).getCITY_ID()
				+ "&communitytype=住宅" + "&feature_type=0"
				+ "&order_type=sale" + "&mm="+time);

		// 价格趋势图
		xt.loadUrl(StringUtil.POST_URL + "hcharts/line?"
				+ "view_type=saleSqmPrice" + "&city_id="
				+ StringUtil.getCurrentCity(getActivity()).getCITY_ID()
				+ "&purpose=住宅" + "&p=1&psize=12");
	}
	private void initData(){
		if(mCityMarket != null){
			initViewData();
		}else{
			new AsyncTaskService(getActivity(),
					(ViewGroup) view) {

				@Override
				public BaseResultBean doInBack() {
					CityMarketListRequest cityMarketListRequest = new CityMarketListRequest();
					// Appending "" turns the city id into the String that setCity_id receives.
					cityMarketListRequest.setCity_id(StringUtil
							.getCurrentCity(getActivity()).getCITY_ID()
							+ "");
					cityMarketListRequest.setPurpose("住宅");
					cityMarketListRequest.setP(1);
					// Two rows are requested, but onPost uses only the first.
					cityMarketListRequest.setPsize(2);
					cityMarketListRequest.setOrderByType(2);
					cityMarketListRequest.setMm(time);
					return PostManager.getCityMarketList(
							getActivity(), cityMarketListRequest);
				}

				@Override
				public void onPost(BaseResultBean brb) {
					List<CityMarket> tempList = (List<CityMarket>) brb
							.getData();
					// A null or empty list leaves both layouts as they were; the no-data view is
					// shown only when the first element itself is null.
					if (tempList != null && tempList.size() > 0) {
						mCityMarket = tempList.get(0);
						if (mCityMarket != null) {
							initViewData();
						} else {
							data_layout.setVisibility(View.GONE);
							nodata.setVisibility(View.VISIBLE);
						}
					}
				}
			}.start();
		}
	}
	
}
