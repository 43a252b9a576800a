/*
 * Exercises the map screen opened from the home location button. The device position is fed in
 * through system properties that startAt sets and teardown clears. One test taps near a stubbed
 * position, follows a nearby community marker to its listings, then opens location analysis and
 * checks the average price and chart URL, before and after widening the range to 3000 metres. The
 * other test has no position and expects a toast while the screen stays on the map.
 */
package com.meltazo.zhjjr.ui.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.meltazo.zhjjr.AppHost;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.ui.Screens;
import static com.meltazo.zhjjr.ui.Screens.text;
import com.meltazo.zhjjr.ui.activity.MainActivity;
import com.meltazo.zhjjr.ui.activity.WelcomeActivity;
import com.meltazo.zhjjr.ui.activity.analysis.LocationAnalysisActivity;
import com.meltazo.zhjjr.ui.activity.analysis.MarketTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 地图上一点的周边房价。 */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

	@Before
	public void backend() throws Exception {
		AppHost.startBackend();
	}

	@After
	public void device() {
		// Clearing the stub position keeps it out of the next test, which may depend on having no
		// position at all.
		System.clearProperty("stub.location.lat");
		System.clearProperty("stub.location.lng");
		AppHost.stopBackend();
	}

	/** 设备位于 lat/lng：登录后从启动器进入（欢迎页开始定位），到首页。 */
	public static MainActivity startAt(String lat, String lng) {
		System.setProperty("stub.location.lat", lat);
		System.setProperty("stub.location.lng", lng);
		// Setting isFirstIn to false makes the launch below skip the first-run path.
		RuntimeEnvironment.getApplication().getSharedPreferences("gxd", 0).edit().putBoolean("isFirstIn", false).commit();
		AppHost.login("13800000001", "123456");
		// Logging in first means the welcome screen, which starts locating, ends on main with a
		// session.
		AppHost.launch(new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
		return AppHost.await(MainActivity.class);
	}

	/** 首页定位按钮打开的地图，等它居中画好当前点。 */
	static MapView openMap(MainActivity main) {
		main.findViewById(R.id.location_btn).performClick();
		final MapActivity m = AppHost.await(MapActivity.class);
		assertEquals("周边房价", ((TextView) m.findViewById(R.id.name)).getText().toString());
		// The ok button belongs to the info window drawn over the current point, so finding it
		// means the map has centred and drawn.
		AppHost.until(() -> m.findViewById(R.id.ok) != null, "the point's info window");
		return find(m.getWindow().getDecorView());
	}

	/**
	 * Depth-first search that returns the view itself if it is a MapView, otherwise the first
	 * match among its children in order, or null. A view that is not a group never enters the
	 * loop.
	 */
	static MapView find(View v) {
		if (v instanceof MapView) {
			return (MapView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			MapView m = find(((ViewGroup) v).getChildAt(i));
			if (m != null) {
				return m;
			}
		}
		return null;
	}

	/** 在地图上 (x, y) 处点一下。 */
	static void tap(MapView map, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same spot, 50 ms apart, make one tap.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppHost.until(() -> true, "the tap");
	}

	@Test
	public void tapShowsNearbyCommunitiesAndOpensTheirListingsAndTheLocationAnalysis() throws Exception {
		// 设备就在中央花园（45.7735, 126.615），地图以它为中心
		MapView map = openMap(startAt("45.7735", "126.615"));
		final MapActivity m = (MapActivity) AppHost.top();
		// Every tap offset below is measured from the map's centre.
		final float cx = map.getWidth() / 2f, cy = map.getHeight() / 2f;
		// 点中心左上 100 像素处：地图移到该点，画圈，标出一千米内的小区；中央花园（约 470 米外）的标注落在新中心右下 100 像素处
		tap(map, cx - 100, cy - 100);
		// 点那个标注。标注若还没到，这一下是地图点击，地图移到中央花园，标注随后落在中心：再点中心（同一点，不再移动）
		tap(map, cx + 100, cy + 100);
		// Each pass that finds no result screen on top taps the centre again. This covers the case
		// where the earlier tap only moved the map onto the community.
		AppHost.until(() -> {
			if (!(AppHost.top() instanceof SearchResultActivity)) {
				tap(map, cx, cy);
			}
			return AppHost.top() instanceof SearchResultActivity;
		}, "the community marker");
		SearchResultActivity result = (SearchResultActivity) AppHost.top();
		// The marker passes its community id in the intent.
		assertEquals("10001", result.getIntent().getStringExtra("communityId"));
		assertEquals("中央花园", ((TextView) result.findViewById(R.id.name)).getText().toString());
		final ListView listings = result.findViewById(R.id.sub_listview);
		AppHost.until(() -> listings.getAdapter().getCount() == 5, "中央花园's five sale listings");
		AppHost.back();
		AppHost.await(MapActivity.class);

		m.findViewById(R.id.ok).performClick();
		final LocationAnalysisActivity la = AppHost.await(LocationAnalysisActivity.class);
		double lat = la.getIntent().getDoubleExtra("Lat", 0), lng = la.getIntent().getDoubleExtra("Lng", 0);
		// The point sent to the analysis must lie within 0.01 degrees of the device position in
		// both lat and lng.
		assertTrue(Math.abs(lat - 45.7735) < 0.01 && Math.abs(lng - 126.615) < 0.01);
		final WebView chart = la.findViewById(R.id.xt);
		AppHost.until(() -> shadowOf(chart).getLastLoadedUrl() != null, "the trend chart");
		// 周围只有中央花园；上个月一套出售 66.9 万 / 59.0㎡ = 11339 元/㎡，再前一个月没有挂牌
		assertEquals("平均房价", text(la, R.id.city_title));
		assertEquals("11,339", text(la, R.id.fj_txt));
		assertEquals("--", text(la, R.id.hb_txt));
		String url = shadowOf(chart).getLastLoadedUrl();
		// The chart URL carries the sale price per square metre view, then lng, lat and the
		// residential purpose; lng and lat are appended with Java's default double formatting.
		assertTrue(url, url.contains("hcharts/lineXy?view_type=saleSqmPrice&lng=" + lng + "&lat=" + lat + "&purpose=住宅"));
		// The chart page must have a table row for MarketTest.month() holding 11339.
		assertTrue(MarketTest.page(url).contains("<td>" + MarketTest.month() + "</td><td>11339</td>"));
		// 选 3000 米：群力新城（中央花园 2.5 千米外，9622）也算进来，均价不再是 11339
		la.findViewById(R.id.fa_bt).performClick();
		// Entry 2 of the range popup is the 3000 m choice, as the rang=3000 check below confirms.
		Screens.click((ListView) Screens.popup().findViewById(R.id.popup_listView), 2);
		// Waiting for the figure to change shows the wider range has loaded before the URL is
		// checked.
		AppHost.until(() -> !"11,339".equals(text(la, R.id.fj_txt)), "the figures within 3000 metres");
		assertTrue(shadowOf(chart).getLastLoadedUrl().contains("&rang=3000&"));
	}

	@Test
	public void pointWithoutCommunitiesAroundSaysSo() {
		// 未定位：地图以城市「哈尔滨市」的地理编码为中心，一千米内没有小区
		MainActivity main = (MainActivity) AppHost.login("13800000001", "123456");
		MapView map = openMap(main);
		MapActivity m = (MapActivity) AppHost.top();
		// A tap 60 px below centre moves the chosen point, and ok then asks for the figures around
		// it.
		tap(map, map.getWidth() / 2f, map.getHeight() / 2f + 60);
		m.findViewById(R.id.ok).performClick();
		AppHost.until(() -> "主人。。当前位置周围没有小区。。".equals(ShadowToast.getTextOfLatestToast()), "the toast");
		// After the toast, the map is still the top screen.
		assertTrue(AppHost.top() == m);
	}
}
