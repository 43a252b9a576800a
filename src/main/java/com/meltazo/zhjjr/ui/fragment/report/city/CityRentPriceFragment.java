/*
 * Shows the city's average-rent summary and two chart web pages. onCreateView inflates the layout
 * and gives each WebView JavaScript and its own MyWebViewClient with a loading image, then calls
 * lazyLoad. initData fetches the city market list once and keeps its first entry in mCityMarket.
 * initViewData turns that entry into the price, change badge and date texts and loads both chart
 * URLs. Later loads reuse the held entry without a new request.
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
 * 城市报告：租金模块
 */
public class CityRentPriceFragment extends LazyFragment {
	private View view;
	private String time;
	private Gson gson = new Gson();
	private boolean isPrepared;
	private ImageView load, load1, load2;
	private WebView zt, xt;
	private LinearLayout data_layout;
	/**
	 * Null until the first successful fetch and never cleared here, so repeated lazyLoad calls
	 * only redraw from it.
	 */
	private CityMarket mCityMarket;
	private TextView ctime, city_title,fj_txt, xt_txt, hb_txt,dw;
	private RelativeLayout nodata;
	private ImageView nodata_str;

	@Override
	protected void lazyLoad() {
		// Runs initData only after onCreateView has finished and while the inherited isVisible
		// flag is set.
		if (isPrepared && isVisible) {
			initData();
		}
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
		time = ((CityReportActivity) getActivity()).time;
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.price_fragment, null);
		data_layout = (LinearLayout) view.findViewById(R.id.data_layout);
		nodata = (RelativeLayout) view.findViewById(R.id.nodata);
		nodata_str = (ImageView) view.findViewById(R.id.nodata_str);
		load = (ImageView) view.findViewById(R.id.load);
		// load shows waiting2 from creation, while load1 and load2 are each handed to one
		// WebView's client.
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

	private void initViewData() {
		data_layout.setVisibility(View.VISIBLE);
		nodata.setVisibility(View.GONE);
		dw.setText("元/月");
		xt_txt.setText("租金走势");
		city_title.setText(mCityMarket.getCITY_NAME() + "平均租金");
		fj_txt.setText(StringUtil.isNotNull(mCityMarket.getRENTTOTALPRICE()));
		// Change badge: a value of 0 shows "--" on red. Any other value shows its absolute value
		// with at most two decimals plus an arrow, e.g. 3.456 gives "↑3.46%" on red and -1.2 gives
		// "↓1.2%" on green. NumberFormat.getInstance uses the default locale, so separators follow
		// the device.
		if (mCityMarket.getLr_rent_total_price() != 0) {
			NumberFormat numberFormat = NumberFormat.getInstance();
			numberFormat.setMaximumFractionDigits(2);
			double i = mCityMarket.getLr_rent_total_price();
			// Here i is already nonzero, so this test acts as i > 0.
			if(i>=0){
				hb_txt.setText("↑"+numberFormat.format(
						Math.abs(i)) + "%");
				hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
			}else{
				hb_txt.setText("↓"+numberFormat.format(
						Math.abs(i)) + "%");
				hb_txt.setBackgroundColor(Color.parseColor("#00ae00"));
			}
		} else {
			hb_txt.setText("--");
			hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
		}
		ctime.setText(mCityMarket.getDAY_ID());
		// The price-range chart uses the report period as mm plus fixed area, community type,
		// feature and order parameters; the city is read again from StringUtil.getCurrentCity, not
		// taken from the cached entry.
		zt.loadUrl(StringUtil.POST_URL
				+ "hcharts/bangAutoCityPriceRange?" + "area_type=0"
				+ "&city_id="
				+ StringUtil.getCurrentCity(getActivity()).getCITY_ID()
				+ "&communitytype=住宅" + "&feature_type=1&order_type=rent" + "&mm="
				+ time);
		// The trend chart sends no mm, so it is the same for any period; it requests p=1 and
		// psize=12.
		xt.loadUrl(StringUtil.POST_URL
				+ "hcharts/line?" + "view_type=rentTotalPrice" + "&city_id="
				+ StringUtil.getCurrentCity(getActivity()).getCITY_ID()
				+ "&purpose=住宅" + "&p=" + 1 + "&psize=" + 12);
	}

	private void initData() {
		// A held entry skips the request.
		if (mCityMarket != null) {
			initViewData();
		} else {
			new AsyncTaskService(getActivity(), ((ViewGroup) view)) {
				@Override
				public BaseResultBean doInBack() {
					// Requests page 1 with size 2 and order type 2, but only the first row is used
					// below.
					CityMarketListRequest request = new CityMarketListRequest();
					request.setCity_id(StringUtil.getCurrentCity(getActivity())
							.getCITY_ID() + "");
					request.setPurpose("住宅");
					request.setP(1);
				    request.setPsize(2);
					request.setOrderByType(2);
					request.setMm(time);
					return PostManager.getCityMarketList(getActivity(), request);
				}

				@Override
				public void onPost(BaseResultBean brb) {
					List<CityMarket> tempList = (List<CityMarket>) brb
							.getData();
					// A null or empty list leaves the views unchanged; only a null first element
					// switches to the no-data layout.
					if (tempList != null && tempList.size() > 0) {
						mCityMarket = tempList.get(0);
						if (mCityMarket != null) {
							initViewData();
						}else{
							data_layout.setVisibility(View.GONE);
							nodata.setVisibility(View.VISIBLE);
						}
					}
				}
			}.start();
		}
	}
}
