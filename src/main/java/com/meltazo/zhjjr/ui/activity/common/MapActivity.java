/*
 * Shows a map centred on a starting point, draws a 1000-unit circle and an info window there, and
 * overlays priced markers for nearby communities fetched from the backend. The starting point
 * comes from the intent's lat/lng extras, or else the application's located coordinate when the
 * located city equals the current city, or else a geocode of the current city name. Each map or
 * POI tap clears the map and repeats the same two steps, addMapFlag(LatLng) then
 * searchNearByCommunity, at the tapped point. The "isAnalysis" extra picks the mode: analysis
 * opens other screens, while the other mode returns the tapped community to the caller through the
 * shared result intent.
 */
package com.meltazo.zhjjr.ui.activity.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.LocationMarket;
import com.meltazo.zhjjr.bean.NearCommunityMarket;
import com.meltazo.zhjjr.bean.request.postmanager.NearByCommunityMarketRequest;
import com.meltazo.zhjjr.bean.request.postmanager.SelectSalePriceReportByMouthsXyRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.analysis.LocationAnalysisActivity;
import com.meltazo.zhjjr.util.MyApplication;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class MapActivity extends FragmentActivity {
	/**
	 * Kept in fields so onDestroy can release them; searchNearBy replaces this one on every new
	 * point.
	 */
	private PoiSearch mPoiSearch = null;
	private GeoCoder mGeoCoder = null;
	private BaiduMap mBaiduMap = null;
	private BitmapDescriptor centerBitmap;
	private ImageView return_btn;
	private TextView name;
	/**
	 * Result intent shared by the POI callback, which writes Lat, Lng and addrStr, and by marker
	 * clicks, which overwrite them and add mCommunityId before setResult.
	 */
	private Intent data = new Intent();
	private Gson gson = new Gson();
	private View map_activity;
	private TextView addr;
	private List<NearCommunityMarket> mNearCommunityMarketList = new ArrayList<NearCommunityMarket>();
	/**
	 * Point of the most recent community request; responses started for any other point are
	 * ignored in onPost.
	 */
	private LatLng mLatestCommunityLatLng;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poisearch);
		map_activity = ((RelativeLayout) findViewById(R.id.map_activity));
		return_btn = ((ImageView) findViewById(R.id.return_btn));
		return_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		name = ((TextView) findViewById(R.id.name));
		// The same flag also decides whether the info-window button shows and what a marker click
		// does.
		if (getIntent().getBooleanExtra("isAnalysis", false)){
			name.setText("周边房价");
		}else {
			name.setText("位置点房产估价");
		}
		mBaiduMap = ((SupportMapFragment) (getSupportFragmentManager().findFragmentById(R.id.map))).getBaiduMap();
		addr = (TextView) findViewById(R.id.addr);

		/** 优先使用传入的坐标 */
		if (getIntent().getDoubleExtra("lat", 0) != 0 && getIntent().getDoubleExtra("lng", 0) != 0) {
			LatLng mLatLng = new LatLng(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lng", 0));
			initMap(mLatLng);
		} else {
			/** 当前选中城市与定位城市相同时，使用定位坐标 */
			if (((MyApplication) getApplication()).locCity != null
					&& ((MyApplication) getApplication()).locCity.equals(StringUtil.getCurrentCity(this).getCITY_NAME())) {
				LatLng mLatLng = ((MyApplication) getApplication()).latLng;
				initMap(mLatLng);
			} else {
				/** 否则按当前城市名检索坐标 */
				searchCity(StringUtil.getCurrentCity(this).getCITY_NAME());
			}
		}
	}

	private void initMap(LatLng tempLatLng) {

		// Draws the circle, info window and POI lookup first, then starts the backend request
		// whose markers arrive later.
		addMapFlag(tempLatLng);
		searchNearByCommunity(tempLatLng);

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Only markers added by addMapFlag(NearCommunityMarket) carry this bundle entry,
				// holding the community shown on that marker.
				NearCommunityMarket mNearCommunityMarket = (NearCommunityMarket) marker.getExtraInfo().getSerializable(
						"mNearCommunityMarket");
				if (mNearCommunityMarket != null) {
					if (getIntent().getBooleanExtra("isAnalysis", false)) {
						Intent intent = new Intent(MapActivity.this, SearchResultActivity.class);
						intent.putExtra("communityId", mNearCommunityMarket.getCommunityid() + "");
						intent.putExtra("community_name", mNearCommunityMarket.getCommunityname());
						startActivity(intent);
					} else {
						data.putExtra("Lat", mNearCommunityMarket.getLat());
						data.putExtra("Lng", mNearCommunityMarket.getLng());
						data.putExtra("addrStr", mNearCommunityMarket.getCommunityname() + "");
						data.putExtra("mCommunityId", mNearCommunityMarket.getCommunityid() + "");
						// The caller reads result code 2016 with Lat, Lng, addrStr (the community
						// name) and mCommunityId.
						setResult(2016, data);
						finish();
					}
				}
				return false;
			}
		});
		// Zoom is six levels below the map's maximum, e.g. a maximum of 21 gives 15.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(tempLatLng, mBaiduMap.getMaxZoomLevel() - 6));
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				// Removes the previous circle, markers and info window before redrawing around the
				// new point.
				mBaiduMap.clear();
				addMapFlag(mapPoi.getPosition());
				searchNearByCommunity(mapPoi.getPosition());
				return false;
			}

			@Override
			public void onMapClick(LatLng mapPoi) {
				mBaiduMap.clear();
				addMapFlag(mapPoi);
				searchNearByCommunity(mapPoi);
			}
		});
	}

	private void searchNearByCommunity(final LatLng mTempLatLng) {
		// Recorded before the task starts so that onPost can tell whether a newer point has
		// replaced this one.
		mLatestCommunityLatLng = mTempLatLng;
		new AsyncTaskService(MapActivity.this, false) {

			@Override
			public void onPost(BaseResultBean brb) {

				// Reference comparison: each call receives its own LatLng object, so after tapping
				// A then B, a late response for A fails this check and adds no markers.
				if (mTempLatLng != mLatestCommunityLatLng) {
					return;
				}
				List<NearCommunityMarket> tempList = (List<NearCommunityMarket>) brb.getData();
				// A null or empty response leaves the list as it was and draws nothing; after a
				// tap the map was already cleared, so no community markers remain.
				if (tempList == null || tempList.size() <= 0) {
					return;
				}
				mNearCommunityMarketList.clear();
				mNearCommunityMarketList.addAll(tempList);

				for (NearCommunityMarket mNearCommunityMarket : mNearCommunityMarketList) {
					addMapFlag(mNearCommunityMarket);
				}
			}

			@Override
			public BaseResultBean doInBack() {

				NearByCommunityMarketRequest nearByCommunityMarketRequest = new NearByCommunityMarketRequest();

				nearByCommunityMarketRequest.setCity_id(StringUtil.getCurrentCity(MapActivity.this).getCITY_ID());
				nearByCommunityMarketRequest.setCommunityId("");
				nearByCommunityMarketRequest.setLat(mTempLatLng.latitude + "");
				nearByCommunityMarketRequest.setLng(mTempLatLng.longitude + "");
				// Asks for page 1 with up to 20 communities within range 1000, the same value as
				// the drawn circle and the POI search radius.
				nearByCommunityMarketRequest.setRang(1000);
				nearByCommunityMarketRequest.setP(1);
				nearByCommunityMarketRequest.setPsize(20);

				return PostManager.getNearbyCommunityMarket(MapActivity.this, nearByCommunityMarketRequest);
			}

		}.start();

	}

	/**
	 * Builds a marker whose icon is a rendered "name | price元/㎡" label and whose extra info
	 * carries the community for the click listener.
	 */
	private void addMapFlag(NearCommunityMarket mNearCommunityMarket) {
		LatLng latLng = new LatLng(mNearCommunityMarket.getLat(), mNearCommunityMarket.getLng());
		View view = getLayoutInflater().inflate(R.layout.map_maker, null);
		TextView price = (TextView) view.findViewById(R.id.price);
		price.setText(mNearCommunityMarket.getCommunityname() + " | " + mNearCommunityMarket.getSalesqmprice()
				+ "元/㎡");
		BitmapDescriptor mBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(getBitmapFromView(view));
		MarkerOptions markerOptions = new MarkerOptions().icon(mBitmapDescriptor).position(latLng);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("mNearCommunityMarket", mNearCommunityMarket);
		markerOptions.extraInfo(mBundle);
		mBaiduMap.addOverlay(markerOptions);

	}

	/**
	 * Renders a view that was never attached to a window: measuring with UNSPECIFIED lets it take
	 * its natural size, layout places it at the origin, and the drawing cache then supplies the
	 * bitmap.
	 */
	public static Bitmap getBitmapFromView(View view) {
		// Drops any earlier cache so the bitmap reflects the current text and size.
		view.destroyDrawingCache();
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		int height = view.getMeasuredHeight();
		int width = view.getMeasuredWidth();
		view.layout(0, 0, width, height);
		view.setDrawingCacheEnabled(true);

		Bitmap bitmap = view.getDrawingCache(true);
		return bitmap;
	}

	/**
	 * Marks a chosen point: an info window (with an analysis button only in analysis mode),
	 * recentring, a 1000-radius circle, and a POI search that names the address.
	 */
	private void addMapFlag(final LatLng mTempLatLng) {

		View view = getLayoutInflater().inflate(R.layout.map_window, null);
		Button ok = (Button) view.findViewById(R.id.ok);
		if (getIntent().getBooleanExtra("isAnalysis", false)) {
			ok.setVisibility(View.VISIBLE);
			ok.setText("查看此位置点周边房价");
			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Checks for price data around the point before opening the analysis screen;
					// the ViewGroup is the activity's root layout.
					new AsyncTaskService(MapActivity.this, (ViewGroup) map_activity) {

						@Override
						public void onPost(BaseResultBean brb) {

							List<LocationMarket> tempList = (List<LocationMarket>) brb.getData();
							// The analysis screen opens only if at least one report row exists;
							// otherwise a toast says there are no communities nearby.
							if (tempList != null && tempList.size() > 0) {
								Intent intent = new Intent(MapActivity.this, LocationAnalysisActivity.class);
								intent.putExtra("Lat", mTempLatLng.latitude);
								intent.putExtra("Lng", mTempLatLng.longitude);
								// Uses whatever text addr holds now, which the POI callback sets
								// for the latest point once it has answered.
								intent.putExtra("addrStr", addr.getText().toString() + "");
								startActivity(intent);
							} else {
								Toast.makeText(MapActivity.this, "主人。。当前位置周围没有小区。。", Toast.LENGTH_LONG).show();
								return;
							}
						}

						@Override
						public BaseResultBean doInBack() {

							SelectSalePriceReportByMouthsXyRequest selectSalePriceReportByMouthsXyRequest = new SelectSalePriceReportByMouthsXyRequest();

							selectSalePriceReportByMouthsXyRequest.setCity_id(StringUtil.getCurrentCity(MapActivity.this)
									.getCITY_ID());
							selectSalePriceReportByMouthsXyRequest.setLng(mTempLatLng.longitude + "");
							selectSalePriceReportByMouthsXyRequest.setLat(mTempLatLng.latitude + "");
							selectSalePriceReportByMouthsXyRequest.setPurpose("住宅");
							selectSalePriceReportByMouthsXyRequest.setP(1);
							// Two rows are enough, since only whether the list is empty is
							// checked.
							selectSalePriceReportByMouthsXyRequest.setPsize(2);

							return PostManager.selectSalePriceReportByMonthsXy(MapActivity.this,
									selectSalePriceReportByMouthsXyRequest);
						}
					}.start();
				}
			});
		} else {
			ok.setVisibility(View.GONE);
		}

		// Offset 0 places the window directly at the point.
		InfoWindow mInfoWindow = new InfoWindow(view, mTempLatLng, 0);

		mBaiduMap.showInfoWindow(mInfoWindow);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mTempLatLng);
		mBaiduMap.setMapStatus(u);

		// 画圆
		OverlayOptions ooCircle = new CircleOptions().fillColor(0x384D73B3).center(mTempLatLng)
				.stroke(new Stroke(3, 0x784D73B3)).radius(1000);
		mBaiduMap.addOverlay(ooCircle);
		searchNearBy(mTempLatLng);

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {

		// Both search objects are created lazily, so either may still be null here.
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
		}

		if (mGeoCoder != null) {
			mGeoCoder.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/***
	 * 周边房地产POI检索，以第一个结果作为地址描述
	 * 
	 */

	private void searchNearBy(final LatLng mTempLatLng) {
		// Destroys the previous search so that each point keeps a single live PoiSearch and
		// listener.
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
		}
		mPoiSearch = PoiSearch.newInstance();
		OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
			public void onGetPoiResult(PoiResult result) {
				// 获取POI检索结果
				List<PoiInfo> pois = result.getAllPoi();
				// The first POI's name plus "周边" becomes the address; with no POIs, addr and the
				// result extras stay as they were.
				if (pois != null && pois.size() > 0) {

					data.putExtra("Lat", mTempLatLng.latitude);
					data.putExtra("Lng", mTempLatLng.longitude);
					data.putExtra("addrStr", pois.get(0).name + "周边");
					addr.setText(pois.get(0).name + "周边");

				}
			}

			public void onGetPoiDetailResult(PoiDetailResult result) {
				// 获取Place详情页检索结果
			}

			@Override
			public void onGetPoiIndoorResult(PoiIndoorResult indoorResult) {

			}
		};
		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
		// Searches real-estate POIs on the first page (index 0) within radius 1000 of the point.
		mPoiSearch.searchNearby(new PoiNearbySearchOption().location(mTempLatLng).keyword("房地产").pageNum(0).radius(1000));

	}

	/**
	 * 搜索位置点坐标
	 */
	private void searchCity(String cityName) {

		// Only reached from onCreate, so at most one geocoder is created per activity.
		mGeoCoder = GeoCoder.newInstance();
		OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
			public void onGetGeoCodeResult(GeoCodeResult result) {
				// On failure nothing is drawn and the map keeps its default position.
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					return;
				}
				initMap(result.getLocation());
			}

			// No reverse geocode is ever requested here, so this callback does nothing.
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {

				}
			}
		};
		mGeoCoder.setOnGetGeoCodeResultListener(listener);
		// The city name serves as both city and address, so the result is the city's own location.
		mGeoCoder.geocode(new GeoCodeOption().city(cityName).address(cityName));
	}

	/**
	 * 根据小区全名获取小区名
	 */
	public String getCommunityName(String communityName) {
		// Null input is returned as null.
		if (communityName == null) {
			communityName = null;
		} else {
			// Keeps the text before the first "小区", e.g. "阳光小区3期" gives "阳光".
			int xq_i = communityName.indexOf("小区");
			if (xq_i >= 0) {
				communityName = communityName.substring(0, xq_i);
			} else {
				// Without "小区", cuts before the first ASCII letter or digit, e.g. "翠苑2号楼" gives
				// "翠苑"; a name starting with one gives an empty string, and a name with neither is
				// returned unchanged.
				Pattern pattern = Pattern.compile("[a-zA-Z0-9]");
				Matcher matcher = pattern.matcher(communityName);
				if (matcher.find()) {
					int index = matcher.start();
					communityName = communityName.substring(0, index);
				}
			}
		}
		return communityName;
	}

}
