/*
 * Shows one district's average residential sale price, its change figure, its date and two charts,
 * for the period held by the host DistrictReportActivity. onCreateView copies time and districtId
 * from the activity, binds the views and calls lazyLoad, which runs initData only once prepared
 * and visible. initData requests the district market list and passes the first returned row to
 * initPriceData, or shows the no-data layout. initPriceData fills the text views and loads a
 * price-range chart into zt and a price-trend chart into xt. Nothing is cached, so every run of
 * initData sends a fresh request.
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

public class DistrictPriceFragment extends LazyFragment {
	private View view;
	private String districtId;

	private LinearLayout data_layout;
	private RelativeLayout nodata;
	private ImageView nodata_str;
	/**
	 * Text views filled only by initPriceData. They stay unset when the no-data layout is shown.
	 */
	private TextView city_title, hb_txt, fj_txt, xt_txt, ctime, dw;

	/**
	 * zt holds the price-range chart and xt the trend chart. Each has its own MyWebViewClient,
	 * given load1 and load2 respectively.
	 */
	private WebView zt, xt;

	private ImageView load, load1, load2;
	private Gson gson = new Gson();
	private boolean isPrepared;
	private String time;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		time = ((DistrictReportActivity) getActivity()).time;
		view = LayoutInflater.from(getActivity()).inflate(R.layout.price_fragment,null);
		// Same cast as for time: this fragment works only inside a DistrictReportActivity.
		districtId = ((DistrictReportActivity)getActivity()).districtId; 
		data_layout = (LinearLayout) view.findViewById(R.id.data_layout);
		nodata = (RelativeLayout) view.findViewById(R.id.nodata);
		nodata_str = (ImageView) view.findViewById(R.id.nodata_str);
		load = (ImageView) view.findViewById(R.id.load);
		load.setImageResource(R.drawable.waiting2);
		load1 = (ImageView) view.findViewById(R.id.load1);
		load2 = (ImageView) view.findViewById(R.id.load2);

		zt = (WebView) view.findViewById(R.id.zt);
		zt.getSettings().setJavaScriptEnabled(true);
		zt.setVerticalScrollBarEnabled(false); // 垂直不显示滚动条
		zt.setHorizontalScrollBarEnabled(false); // 水平不显示滚动条
		zt.requestFocus();
		zt.setWebViewClient(new MyWebViewClient(getActivity(), load1));

		xt = (WebView) view.findViewById(R.id.xt);
		xt.getSettings().setJavaScriptEnabled(true);
		xt.setVerticalScrollBarEnabled(false); // 垂直不显示滚动条
		xt.setHorizontalScrollBarEnabled(false); // 水平不显示滚动条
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
		
		
		// Set before lazyLoad so that the first call can go through when the fragment is already
		// visible.
		isPrepared = true;
		lazyLoad();
		return view;
	}

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
		initData();
	}

	private void initData() {
		new AsyncTaskService(getActivity(), (ViewGroup) view) {
			@Override
			public BaseResultBean doInBack() { 
				DistrictMarketListRequest districtMarketListRequest = new DistrictMarketListRequest();
				districtMarketListRequest.setCity_id(StringUtil
						.getCurrentCity(getActivity()).getCITY_ID());
				districtMarketListRequest.setDistrict_id(districtId);
				districtMarketListRequest.setDistrict_name("");
				// The same 住宅 value is also sent in both chart URLs, so the figures and the charts
				// cover the same property type.
				districtMarketListRequest.setPurpose("住宅");
				districtMarketListRequest.setAreaOrderBy("");
				districtMarketListRequest.setP(1);
				// Up to two rows are requested, but only the first one is shown.
				districtMarketListRequest.setPsize(2);
				districtMarketListRequest.setOrderByType(2);
				districtMarketListRequest.setMm(time);
				return PostManager.getDistrictMarketList(getActivity(),
						districtMarketListRequest);
			}

			@Override
			public void onPost(BaseResultBean brb) {
				List<DistrictMarket> tempList = (List<DistrictMarket>) brb
						.getData();
				if (tempList != null && tempList.size() > 0) {
					DistrictMarket mDistrictMarket = tempList.get(0);
					initPriceData(mDistrictMarket);
				} else {
					// A null or empty result hides the whole data area instead of leaving stale or
					// unset values on screen.
					data_layout.setVisibility(View.GONE);
					nodata.setVisibility(View.VISIBLE);
				}
			}
		}.start();
	}
	
	/**
	 * 初始化房价数据
	 * 
	 * @param mDistrictMarket
	 */
	private void initPriceData(DistrictMarket mDistrictMarket) {
		data_layout.setVisibility(View.VISIBLE);
		nodata.setVisibility(View.GONE);
		dw.setText("元/m²");
		xt_txt.setText("房价走势");
			city_title
					.setText("平均房价");
			fj_txt.setText(StringUtil.isNotNull(Integer.valueOf(mDistrictMarket.getSALESQMPRICE())));
		// A zero LINKRATE shows "--" on a red background. Any other value shows its absolute value
		// with an arrow: for example -3.456 becomes "↓3.46%" on green and 1.2 becomes "↑1.2%" on
		// red.
		if (mDistrictMarket.getLINKRATE() != 0) {
			NumberFormat numberFormat = NumberFormat
					.getInstance();
			// The formatter comes from the default locale, so the decimal separator follows the
			// device locale. It keeps at most two fraction digits.
			numberFormat.setMaximumFractionDigits(2);
			double i = mDistrictMarket.getLINKRATE();
			// Zero is already handled above, so this branch sees only positive rates.
			if (i >= 0) {
				hb_txt.setText("↑"
						+ numberFormat.format(Math.abs(i)) + "%");
				hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
			} else {
				hb_txt.setText("↓"
						+ numberFormat.format(Math
								.abs(i))
						+ "%");
				hb_txt.setBackgroundColor(Color.parseColor("#00ae00"));
			}
		} else {
			hb_txt.setText("--");
			hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
		}
		ctime.setText(mDistrictMarket.getDAY_ID());

		// The district id here comes from the returned row, not from the districtId field. The mm
		// parameter ties this chart to the selected period.
		zt.loadUrl(StringUtil.POST_URL
				+ "hcharts/bangAutoCityPriceRange?"
				+ "area_type=1"
				+ "&city_id="
				+ StringUtil.getCurrentCity(getActivity())
						.getCITY_ID()
				+ "&district_id="
				+ mDistrictMarket
						.getDISTRICT_ID() + "&communitytype=住宅"
				+ "&feature_type=0" + "&order_type=sale" + "&mm="+time);

		// This URL carries no mm parameter, so unlike zt the trend chart does not follow the
		// selected period. It asks for page 1 with psize=12.
		xt.loadUrl(StringUtil.POST_URL
				+ "hcharts/lineXzq?"
				+ "view_type=saleSqmPrice"
				+ "&city_id="
				+ StringUtil.getCurrentCity(getActivity()).getCITY_ID()
				+ "&district_id="
				+ mDistrictMarket
						.getDISTRICT_ID() + "&purpose=住宅" + "&p=1&psize=12");
	}
 
}
