/*
 * Shows housing-price cards for the chosen city (city, district, community and nearby location),
 * each with a price, a date and a signed change rate. It also sends taps to the report, analysis,
 * search, city-picker and map screens. onCreateView binds the views and reads the saved login, and
 * onResume checks the chosen city and calls initData. initData either starts four background
 * requests or redraws from the four cached market fields, and those fields are also read by the
 * click handlers. The nearby request needs a coordinate, which comes from the application's stored
 * location or from geocoding the city name in searchCity.
 */
package com.meltazo.zhjjr.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.CityMarket;
import com.meltazo.zhjjr.bean.CommunityMarket;
import com.meltazo.zhjjr.bean.DistrictMarket;
import com.meltazo.zhjjr.bean.LocationMarket;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.postmanager.CityMarketListRequest;
import com.meltazo.zhjjr.bean.request.postmanager.CommunityMarketListRequest;
import com.meltazo.zhjjr.bean.request.postmanager.DistrictMarketListRequest;
import com.meltazo.zhjjr.bean.request.postmanager.SelectSalePriceReportByMouthsXyRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.MainActivity;
import com.meltazo.zhjjr.ui.activity.analysis.CityAnalysisActivity;
import com.meltazo.zhjjr.ui.activity.analysis.CommunityAnalysisActivity;
import com.meltazo.zhjjr.ui.activity.analysis.DistrictAnalysisActivity;
import com.meltazo.zhjjr.ui.activity.common.CityPickerActivity;
import com.meltazo.zhjjr.ui.activity.common.MapActivity;
import com.meltazo.zhjjr.ui.activity.common.SearchActivity;
import com.meltazo.zhjjr.ui.activity.report.CityReportActivity;
import com.meltazo.zhjjr.ui.activity.report.CommunityReportListActivty;
import com.meltazo.zhjjr.ui.activity.report.DistrictReportListActivty;
import com.meltazo.zhjjr.util.MyApplication;
import com.meltazo.zhjjr.util.StringUtil;

import java.text.NumberFormat;
import java.util.List;

public class BGFragment extends Fragment implements OnClickListener {
	/**
	 * Root of the inflated layout; each AsyncTaskService also receives it as its ViewGroup.
	 */
	private View view;
	private Button city_report, location_report, community_peport,
			assess_report;
	/**
	 * Parsed from the "login" preference in onCreateView; its district id narrows the district and
	 * community requests.
	 */
	private User mLogin;
	private SharedPreferences sp;
	private LinearLayout layout1, layout2, layout3, layout4;
	private LinearLayout data_layout;
	private TextView city_title, xzq_title, xq_title, lc_title;
	private TextView fj_txt, xzq_fj_txt, xq_fj_txt, lc_fj_txt;
	private TextView hb_txt, xzq_hb_txt, xq_hb_txt, lc_hb_txt;
	private TextView ctime, dtime, qtime, ltime;
	private Gson gson = new Gson();
	/**
	 * The four market fields hold the first row of each request's result. Null means not loaded
	 * yet or no data. onResume clears them when the city changes, and the layout2/layout3 taps
	 * need them.
	 */
	private CityMarket mCityMarket;
	private DistrictMarket mDistrictMarket;
	private CommunityMarket mCommunityMarket;
	private LocationMarket mLocationMarket;
	private RelativeLayout nodata;
	private ImageView nodata_str;
	private ImageView search_btn;
	private TextView city_btn;
	/**
	 * Set by onResume when the city changes so initData refetches instead of redrawing cached
	 * cards; initData resets it on use.
	 */
	private boolean isRefresh = false;
	/**
	 * Last city name seen by onResume, used to detect a city change and passed to the city report
	 * screen.
	 */
	private String cityString = "哈尔滨市";
	/**
	 * Shared by all card renderers; each one sets its maximum fraction digits before formatting,
	 * because the previous call may have left 0 or 2.
	 */
	private NumberFormat numberFormat;
	/**
	 * Coordinate for the nearby-price request, taken from the application or from a geocode
	 * result; while null the request is sent without lng/lat.
	 */
	private LatLng latLng;

	/**
	 * Only the instance from the latest searchCity call is kept here.
	 */
	private GeoCoder mGeoCoder = null;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Null when searchCity never ran, for example when the device location matched the city.
		if (mGeoCoder != null) {
			mGeoCoder.destroy();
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
		// The current city is read again on every resume, so a city picked on another screen
		// reaches both the label and the change check below.
		city_btn.setText(StringUtil.getCurrentCity(getActivity()).getCITY_NAME());
		// If the stored name differs from the current city, all four caches are dropped and
		// isRefresh is set, so initData fetches fresh data rather than redrawing the old city's
		// cards.
		if (!cityString
				.equals(StringUtil.getCurrentCity(getActivity()).getCITY_NAME())) {
			cityString = StringUtil.getCurrentCity(getActivity()).getCITY_NAME();
			isRefresh = true;
			mCityMarket = null;
			mDistrictMarket = null;
			mCommunityMarket = null;
			mLocationMarket = null;
		}

		// The stored location is used only when the application's located city name equals the
		// chosen city; then initData(1) queries nearby prices at once. Otherwise initData(2)
		// geocodes the city name first.
		if (((MyApplication) getActivity().getApplication()).locCity != null
				&& ((MyApplication) getActivity().getApplication()).locCity
						.equals(StringUtil.getCurrentCity(getActivity())
								.getCITY_NAME())) {
			latLng = ((MyApplication) getActivity().getApplication()).latLng;
			initData(1);
		} else {
			data_layout.setVisibility(View.GONE);
			initData(2);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so nothing is attached here; the returned view is added by
		// the fragment machinery.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.bg_fragment,
				null);
		numberFormat = NumberFormat.getInstance();
		city_btn = (TextView) view.findViewById(R.id.city_btn);
		city_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						CityPickerActivity.class);
				startActivity(intent);
			}
		});
		search_btn = (ImageView) view.findViewById(R.id.search_btn);
		search_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				intent.putExtra("type", "fx");
				startActivity(intent);
			}
		});
		// The saved login JSON is parsed once per view creation and read later by the district and
		// community requests.
		sp = getActivity().getSharedPreferences("gxd", Activity.MODE_PRIVATE);
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		city_report = (Button) view.findViewById(R.id.city_report);
		location_report = (Button) view.findViewById(R.id.location_report);
		community_peport = (Button) view.findViewById(R.id.community_peport);
		assess_report = (Button) view.findViewById(R.id.assess_report);

		// setCompoundDrawables draws nothing unless bounds are set first, so each icon is given
		// 110x110 pixels and placed above its label with 10 pixels of padding; the three buttons
		// below repeat this.
		Drawable drawable = this.getResources().getDrawable(
				R.drawable.city_report);
		drawable.setBounds(0, 0, 110, 110);
		city_report.setCompoundDrawables(null, drawable, null, null);
		city_report.setCompoundDrawablePadding(10);
		city_report.setOnClickListener(this);

		Drawable drawable1 = this.getResources().getDrawable(
				R.drawable.location_report);
		drawable1.setBounds(0, 0, 110, 110);
		location_report.setCompoundDrawables(null, drawable1, null, null);
		location_report.setCompoundDrawablePadding(10);
		location_report.setOnClickListener(this);

		Drawable drawable2 = this.getResources().getDrawable(
				R.drawable.community_peport);
		drawable2.setBounds(0, 0, 110, 110);
		community_peport.setCompoundDrawables(null, drawable2, null, null);
		community_peport.setCompoundDrawablePadding(10);
		community_peport.setOnClickListener(this);

		Drawable drawable3 = this.getResources().getDrawable(
				R.drawable.assess_report);
		drawable3.setBounds(0, 0, 110, 110);
		assess_report.setCompoundDrawables(null, drawable3, null, null);
		assess_report.setCompoundDrawablePadding(10);
		assess_report.setOnClickListener(this);

		layout1 = (LinearLayout) view.findViewById(R.id.layout1);
		// City analysis is opened with no extras.
		layout1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						CityAnalysisActivity.class);
				startActivity(intent);
			}
		});
		layout2 = (LinearLayout) view.findViewById(R.id.layout2);
		layout2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						DistrictAnalysisActivity.class);
				// The intent is built before the check, but when no district has loaded the tap
				// does nothing.
				if (mDistrictMarket == null) {
					return;
				}
				intent.putExtra("selectXZQ", mDistrictMarket.getDISTRICT_ID());
				intent.putExtra("selectXZQNAME",
						mDistrictMarket.getDISTRICT_NAME());
				startActivity(intent);

			}
		});
		layout3 = (LinearLayout) view.findViewById(R.id.layout3);
		layout3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						CommunityAnalysisActivity.class);
				// As with the district card, a tap is ignored until a community has loaded.
				if (mCommunityMarket == null) {
					return;
				}
				intent.putExtra("mCommunityId",
						mCommunityMarket.getCOMMUNITY_ID());
				intent.putExtra("communityName",
						mCommunityMarket.getCOMMUNITY_NAME());

				startActivity(intent);
			}
		});
		layout4 = (LinearLayout) view.findViewById(R.id.layout4);

		layout4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MapActivity.class);
				// The map screen is opened with the analysis flag set.
				intent.putExtra("isAnalysis", true);
				startActivity(intent);
			}
		});
		city_title = (TextView) view.findViewById(R.id.city_title);
		fj_txt = (TextView) view.findViewById(R.id.fj_txt);
		hb_txt = (TextView) view.findViewById(R.id.hb_txt);
		xzq_title = (TextView) view.findViewById(R.id.xzq_title);
		xzq_fj_txt = (TextView) view.findViewById(R.id.xzq_fj_txt);
		xzq_hb_txt = (TextView) view.findViewById(R.id.xzq_hb_txt);
		xq_title = (TextView) view.findViewById(R.id.xq_title);
		xq_fj_txt = (TextView) view.findViewById(R.id.xq_fj_txt);
		xq_hb_txt = (TextView) view.findViewById(R.id.xq_hb_txt);
		lc_title = (TextView) view.findViewById(R.id.lc_title);
		lc_fj_txt = (TextView) view.findViewById(R.id.lc_fj_txt);
		lc_hb_txt = (TextView) view.findViewById(R.id.lc_hb_txt);

		ctime = (TextView) view.findViewById(R.id.ctime);
		dtime = (TextView) view.findViewById(R.id.dtime);
		qtime = (TextView) view.findViewById(R.id.qtime);
		ltime = (TextView) view.findViewById(R.id.ltime);
		data_layout = (LinearLayout) view.findViewById(R.id.data_layout);
		nodata = (RelativeLayout) view.findViewById(R.id.nodata);
		nodata_str = (ImageView) view.findViewById(R.id.nodata_str);

		return view;
	}

	/**
	 * Each call destroys the previous GeoCoder, creates a new one and stores it in mGeoCoder.
	 * onDestroy releases the one created last.
	 */
	private void searchCity(String cityName) {
		if (mGeoCoder != null) {
			mGeoCoder.destroy();
		}
		mGeoCoder = GeoCoder.newInstance();
		// Only forward geocoding matters here; the reverse callback takes no action.
		OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
			public void onGetGeoCodeResult(GeoCodeResult result) {
				if (result != null) {
					if (result.error == SearchResult.ERRORNO.NO_ERROR) {
					}
				}
				// A location replaces latLng only when one came back; otherwise latLng keeps its
				// earlier value, possibly null, and the nearby request below still runs.
				if (result != null && result.getLocation() != null) {
					latLng = result.getLocation();
				}
				getSelectSalePriceReportByMouthsXY();
			}

			public void onGetReverseGeoCodeResult(
					ReverseGeoCodeResult reverseGeoCodeResult) {
				if (reverseGeoCodeResult != null) {
					if (reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
					}
				}
			}
		};
		mGeoCoder.setOnGetGeoCodeResultListener(listener);
		// The city name serves as both city and address, so the geocode resolves the city itself.
		mGeoCoder.geocode(new GeoCodeOption().city(cityName).address(cityName));
	}

	private void initCitydata() {
		// The title is the city name followed by a fixed suffix.
		city_title.setText(new StringBuilder().append(
				mCityMarket.getCITY_NAME()).append("平均房价"));
		// A zero price clears the text view.
		if (mCityMarket.getSALESQMPRICE() != 0) {
			// Whole numbers only: a price of 8523 shows as "8,523" in an English locale.
			numberFormat.setMaximumFractionDigits(0);
			String result = numberFormat.format((double) mCityMarket
					.getSALESQMPRICE());
			fj_txt.setText(result);
		} else {
			fj_txt.setText("");
		}

		ctime.setText(mCityMarket.getDAY_ID());

		// Example: a rate of 1.256 shows "↑1.26%" on red, -0.5 shows "↓0.5%" on green, and 0 shows
		// "--" on red.
		if (mCityMarket.getLINKRATE() != 0) {
			numberFormat.setMaximumFractionDigits(2);
			double i = mCityMarket.getLINKRATE();
			// Zero was handled above, so this branch means a strictly positive rate.
			if (i >= 0) {
				hb_txt.setText("↑" + numberFormat.format(Math.abs(i)) + "%");
				hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
			} else {
				hb_txt.setText("↓" + numberFormat.format(Math.abs(i)) + "%");
				hb_txt.setBackgroundColor(Color.parseColor("#00ae00"));
			}
		} else {
			hb_txt.setText("--");
			hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
		}
	}

	/**
	 * Fills the district card the same way as the city card, from mDistrictMarket.
	 */
	private void initDistrictData() {

		xzq_title.setText(new StringBuilder().append(
				mDistrictMarket.getDISTRICT_NAME()).append("平均房价"));
		if (mDistrictMarket.getSALESQMPRICE() != 0) {
			numberFormat.setMaximumFractionDigits(0);
			String result = numberFormat.format((double) mDistrictMarket
					.getSALESQMPRICE());
			xzq_fj_txt.setText(result);
		} else {
			xzq_fj_txt.setText("");
		}
		dtime.setText(mDistrictMarket.getDAY_ID());
		if (mDistrictMarket.getLINKRATE() != 0) {
			numberFormat.setMaximumFractionDigits(2);
			double i = mDistrictMarket.getLINKRATE();
			if (i >= 0) {
				xzq_hb_txt.setText("↑" + numberFormat.format(Math.abs(i)) + "%");
				xzq_hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
			} else {
				xzq_hb_txt.setText("↓" + numberFormat.format(Math.abs(i)) + "%");
				xzq_hb_txt.setBackgroundColor(Color.parseColor("#00ae00"));
			}
		} else {
			xzq_hb_txt.setText("--");
			xzq_hb_txt.setBackgroundColor(Color.parseColor("#da0000"));

		}

	}

	/**
	 * Fills the community card like the city card, but with a different title suffix.
	 */
	private void initCommunityData() {
		xq_title.setText(new StringBuilder().append(
				mCommunityMarket.getCOMMUNITY_NAME()).append("房价"));
		if (mCommunityMarket.getSALESQMPRICE() != 0) {
			numberFormat.setMaximumFractionDigits(0);
			String result = numberFormat.format((double) mCommunityMarket
					.getSALESQMPRICE());
			xq_fj_txt.setText(result);
		} else {
			xq_fj_txt.setText("");
		}
		qtime.setText(mCommunityMarket.getDAY_ID());

		if (mCommunityMarket.getLINKRATE() != 0) {
			numberFormat.setMaximumFractionDigits(2);
			double i = Double.valueOf(mCommunityMarket.getLINKRATE());
			if (i >= 0) {
				xq_hb_txt.setText("↑" + numberFormat.format(Math.abs(i)) + "%");
				xq_hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
			} else {
				xq_hb_txt.setText("↓" + numberFormat.format(Math.abs(i)) + "%");
				xq_hb_txt.setBackgroundColor(Color.parseColor("#00ae00"));
			}
		} else {
			xq_hb_txt.setText("--");
			xq_hb_txt.setBackgroundColor(Color.parseColor("#da0000"));

		}
	}

	/**
	 * Fills the nearby card. Its price text goes through StringUtil.isNotNull instead of
	 * numberFormat, and its rate comes from rp_sqm.
	 */
	private void initLocationData() {

		lc_title.setText("当前位置周边房价");
		lc_fj_txt.setText(StringUtil.isNotNull(mLocationMarket.getAVG_SQM()));

		if (mLocationMarket.getRp_sqm() != 0) {
			numberFormat.setMaximumFractionDigits(2);
			double i = mLocationMarket.getRp_sqm();
			if (i >= 0) {
				lc_hb_txt.setText("↑" + numberFormat.format(Math.abs(i)) + "%");
				lc_hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
			} else {
				lc_hb_txt.setText("↓" + numberFormat.format(Math.abs(i)) + "%");
				lc_hb_txt.setBackgroundColor(Color.parseColor("#00ae00"));
			}
		} else {
			lc_hb_txt.setText("--");
			lc_hb_txt.setBackgroundColor(Color.parseColor("#da0000"));
		}
		ltime.setText(mLocationMarket.getDAY_ID());
	}

	/**
	 * num 1 queries nearby prices with the current latLng, and num 2 geocodes the city first; any
	 * other value fetches only the three market cards.
	 */
	private void initData(int num) {
		// Hidden first; it is shown again at the end of the redraw branch or by a loader's onPost.
		data_layout.setVisibility(View.GONE);
		// Refetch when the city changed or nothing is cached, for example on the first resume even
		// if the city still equals the default name.
		if (isRefresh || (mCityMarket == null && mDistrictMarket == null && mCommunityMarket == null && mLocationMarket == null)) {
			// Reset before the requests start, so the next resume redraws from cache unless the
			// city changes again.
			isRefresh = false;
			getCityMarket();
			getDistrictMarket();
			getCommunityMarket();

			if (num == 1) {
				getSelectSalePriceReportByMouthsXY();//获取当前位置周边的平均房价
			} else if (num == 2) {
				searchCity(StringUtil.getCurrentCity(getActivity()).getCITY_NAME());
			}
		} else {
			// Redraw branch: each card is shown only if its cached object exists; no request is
			// sent.
			if (mCityMarket != null) {
				layout1.setVisibility(View.VISIBLE);
				initCitydata();
			} else {
				layout1.setVisibility(View.GONE);
			}
			if (mDistrictMarket != null) {
				layout2.setVisibility(View.VISIBLE);
				initDistrictData();
			} else {
				layout2.setVisibility(View.GONE);
			}
			if (mCommunityMarket != null) {
				layout3.setVisibility(View.VISIBLE);
				initCommunityData();
			} else {
				layout3.setVisibility(View.GONE);
			}
			if (mLocationMarket != null) {
				layout4.setVisibility(View.VISIBLE);
				initLocationData();
			} else {
				layout4.setVisibility(View.GONE);
			}
			data_layout.setVisibility(View.VISIBLE);
		}
	}

	// 周边位置房价接口
	private void getSelectSalePriceReportByMouthsXY() {
		// doInBack builds and sends the request, and onPost receives its result; start launches
		// it.
		new AsyncTaskService(getActivity(), (ViewGroup) view) {

			@Override
			public BaseResultBean doInBack() {
				SelectSalePriceReportByMouthsXyRequest request = new SelectSalePriceReportByMouthsXyRequest();
				request.setCity_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID());
				// Without a coordinate, lng and lat stay unset in the request.
				if (latLng != null) {
					request.setLng(latLng.longitude + "");
					request.setLat(latLng.latitude + "");
				}
				request.setPurpose("住宅");
				// Page 1 with two rows; only the first row is displayed.
				request.setP(1);
				request.setPsize(2);
				return PostManager.selectSalePriceReportByMonthsXy(getActivity(), request);
			}

			@Override
			public void onPost(BaseResultBean brb) {
				// The empty-state view is hidden on any response, including a null one.
				nodata.setVisibility(View.GONE);
				if (brb == null) {
					layout4.setVisibility(View.GONE);
				} else {
					// getData is cast unchecked to the expected list; the isEmpty and size checks
					// test the same thing.
					List<LocationMarket> tempList = (List<LocationMarket>) brb.getData();
					if (tempList != null && !tempList.isEmpty() && tempList.size() > 0) {
						layout4.setVisibility(View.VISIBLE);
						mLocationMarket = tempList.get(0);
						initLocationData();
					} else {
						layout4.setVisibility(View.GONE);
					}
				}
				// The container is shown even when this card stays hidden, so the other loaded
				// cards appear.
				data_layout.setVisibility(View.VISIBLE);
			}
		}.start();

	}

	// 小区市场
	private void getCommunityMarket() {
		new AsyncTaskService(getActivity(), (ViewGroup) view) {

			@Override
			public BaseResultBean doInBack() {
				CommunityMarketListRequest request = new CommunityMarketListRequest();
				request.setCity_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID());
				// A district filter is sent only when the current city id is "2301" and the
				// login's district id contains "2301"; otherwise an empty string is sent.
				request.setDistrict_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID().equals("2301") ? (mLogin.getDistrictId().contains("2301") ? mLogin.getDistrictId() : "") : "");
				request.setCommunity_id("");
				request.setCommunity_name("");
				request.setPurpose("住宅");
				request.setAreaOrderBy("");
				request.setP(1);
				// Two rows requested; onPost keeps only the first.
				request.setPsize(2);
				request.setLat("");
				request.setLng("");
				request.setOrderByType(2);
				request.setMm("");
				return PostManager.getCommunityMarketList(getActivity(), request);
			}

			@Override
			public void onPost(BaseResultBean brb) {
				nodata.setVisibility(View.GONE);
				if (brb == null) {
					layout3.setVisibility(View.GONE);
				} else {
					List<CommunityMarket> tempList = (List<CommunityMarket>) brb.getData();
					if (tempList != null && !tempList.isEmpty() && tempList.size() > 0) {
						layout3.setVisibility(View.VISIBLE);
						mCommunityMarket = tempList.get(0);
						initCommunityData();
					} else {
						layout3.setVisibility(View.GONE);
					}
				}
				// As with the nearby loader, the container is shown whatever this card's outcome.
				data_layout.setVisibility(View.VISIBLE);
			}
		}.start();

	}

	// 行政区市场
	private void getDistrictMarket() {
		new AsyncTaskService(getActivity(), (ViewGroup) view) {

			@Override
			public BaseResultBean doInBack() {
				DistrictMarketListRequest request = new DistrictMarketListRequest();
				request.setCity_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID());
				// The login's district id is sent only when it contains the current city id.
				// Example: city "1234" with district "123405" sends "123405", but district
				// "567801" sends "".
				request.setDistrict_id(mLogin.getDistrictId().contains(StringUtil.getCurrentCity(getActivity()).getCITY_ID()) ? mLogin.getDistrictId() : "");
				request.setDistrict_name("");
				request.setPurpose("住宅");
				request.setAreaOrderBy("");
				request.setP(1);
				request.setPsize(2);
				request.setOrderByType(2);
				request.setMm("");
				return PostManager.getDistrictMarketList(getActivity(), request);
			}

			@Override
			public void onPost(BaseResultBean brb) {
				// Unlike the community and nearby loaders, this onPost and the city one never show
				// data_layout.
				nodata.setVisibility(View.GONE);
				if (brb == null) {
					layout2.setVisibility(View.GONE);
				} else {
					List<DistrictMarket> tempList = (List<DistrictMarket>) brb.getData();
					if (tempList != null && !tempList.isEmpty() && tempList.size() > 0) {
						layout2.setVisibility(View.VISIBLE);
						mDistrictMarket = tempList.get(0);
						initDistrictData();
					} else {
						layout2.setVisibility(View.GONE);
					}
				}
			}
		}.start();

	}

	// 城市市场
	private void getCityMarket() {
		new AsyncTaskService(getActivity(), (ViewGroup) view) {

			@Override
			public BaseResultBean doInBack() {
				CityMarketListRequest request = new CityMarketListRequest();
				// Appending "" turns the city id into a string for the request.
				request.setCity_id(StringUtil.getCurrentCity(getActivity()).getCITY_ID()
						+ "");
				request.setPurpose("住宅");
				request.setP(1);
				request.setPsize(2);
				request.setOrderByType(2);
				request.setMm("");
				return PostManager.getCityMarketList(getActivity(), request);
			}

			@Override
			public void onPost(BaseResultBean brb) {
				nodata.setVisibility(View.GONE);
				if (brb == null) {
					layout1.setVisibility(View.GONE);
				} else {
					List<CityMarket> tempList = (List<CityMarket>) brb.getData();
					if (tempList != null && !tempList.isEmpty() && tempList.size() > 0) {
						layout1.setVisibility(View.VISIBLE);
						mCityMarket = tempList.get(0);
						initCitydata();
					} else {
						layout1.setVisibility(View.GONE);
					}
				}
			}
		}.start();

	}

	@Override
	public void onClick(View v) {
		// Handles the four report buttons, which registered this fragment as their listener.
		switch (v.getId()) {
		case R.id.city_report:
			Intent intent = new Intent(getActivity(), CityReportActivity.class);
			// cityString holds the name as of the last resume.
			intent.putExtra("cityName", cityString);
			startActivity(intent);
			break;
		case R.id.location_report:
			Intent intent1 = new Intent(getActivity(),
					DistrictReportListActivty.class);
			startActivity(intent1);
			break;
		case R.id.community_peport:
			Intent intent2 = new Intent(getActivity(),
					CommunityReportListActivty.class);
			startActivity(intent2);
			break;
		// Assessment is delegated to the host activity; the cast throws ClassCastException if this
		// fragment is hosted by anything but MainActivity.
		case R.id.assess_report:

			((MainActivity) getActivity()).checkAssess();
			break;

		default:
			break;
		}
	}
}
