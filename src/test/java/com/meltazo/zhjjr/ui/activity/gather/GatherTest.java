/*
 * Drives the community maintenance screens end to end under Robolectric against a local backend,
 * starting from the home page's list of responsible communities. Each test starts the backend and
 * seeds user 1 with community 10001, then stops the backend afterwards. openCommunity logs in and
 * walks to the map page. From there, helpers read the map's overlays and screen projection by
 * reflection on BaiduMap, find markers by z-index and extra-info key, and tap them with synthetic
 * touch events. Tests then check the building table, unit, house and gate pages, per-building
 * prices written back to the store, and WeChat share requests captured by a proxy placed on the
 * activity's api field.
 */
package com.meltazo.zhjjr.ui.activity.gather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.PointF;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.meltazo.zhjjr.AppHost;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.collect.bmap.geo.Tools4Show;
import com.meltazo.zhjjr.ui.activity.mine.FYFilterActivty4Show;
import com.meltazo.zhjjr.util.StringUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.Store;

/** 从首页的责任盘进入小区维护页（地图、楼栋表、基础信息、我的房源）。 */
@RunWith(RobolectricTestRunner.class)
public class GatherTest {

	/**
	 * Backend for the current test; the test reads and changes its store directly, to seed data
	 * and to check what the app saved.
	 */
	private BackendServer server;

	@Before
	public void backend() throws Exception {
		// Seeding must happen before any login, because openCommunity waits for the
		// responsible-community list to have at least one row, and that row comes from this
		// _communityIds value.
		server = AppHost.startBackend();
		// 种子用户 1 采集了中央花园（10001），把它设为其责任盘
		server.store().user("1").addProperty("_communityIds", "10001");
	}

	@After
	public void stop() {
		AppHost.stopBackend();
	}

	/** 登录，首页「责任盘」→ 列表第一行 → 小区维护页，等到小区面画好。 */
	static GatherCommunityActivity4Show openCommunity() {
		// login returns the home activity; clicking the responsible-community layout is what opens
		// FYFilterActivty4Show.
		AppHost.login("13800000001", "123456").findViewById(R.id.my_attention_community_layout).performClick();
		final ListView rows = (ListView) AppHost.await(FYFilterActivty4Show.class).findViewById(R.id.sub_listview);
		// The list fills asynchronously, so an item click made before this wait would find no row.
		AppHost.until(() -> rows.getAdapter().getCount() > 0, "responsible communities");
		// A null view and id 0 only fire the item-click listener for position 0, the first
		// responsible community.
		rows.performItemClick(null, 0, 0);
		final GatherCommunityActivity4Show page = AppHost.await(GatherCommunityActivity4Show.class);
		// The title and the markers depend on the loaded community, so later lookups wait for
		// getmCommunity first.
		AppHost.until(() -> page.getmCommunity() != null, "the community");
		return page;
	}

	/**
	 * Only the direct children of the map fragment container are scanned, and the first MapView
	 * found is returned; if there is none, the AssertionError fails the test.
	 */
	private static MapView mapView(Activity page) {
		ViewGroup root = (ViewGroup) page.findViewById(R.id.map_fragment_4_show);
		for (int i = 0; i < root.getChildCount(); i++) {
			if (root.getChildAt(i) instanceof MapView) {
				return (MapView) root.getChildAt(i);
			}
		}
		throw new AssertionError("no map");
	}

	/** 地图上的覆盖物（替身保存的）。 */
	@SuppressWarnings("unchecked")
	static List<Overlay> overlays(MapView view) throws Exception {
		// overlays is a private field of BaiduMap, read by reflection; callers rely on its order,
		// for example that the boundary Polygon sits at index 0.
		Field f = BaiduMap.class.getDeclaredField("overlays");
		f.setAccessible(true);
		return (List<Overlay>) f.get(view.getMap());
	}

	private static List<Overlay> overlays(Activity page) throws Exception {
		return overlays(mapView(page));
	}

	/** 类型为 type（大门、楼栋、单元）、名为 name 的标注；没有时 null。 */
	private static Marker marker(Activity page, int type, String name) throws Exception {
		// Picks the extra-info key from the marker type: a unit uses unitName, a door uses
		// passagewayName, and anything else uses buildingName, so (POINT_BUILDING, "1号楼") matches
		// a marker whose buildingName is "1号楼".
		return marker(mapView(page), type, type == Tools4Show.POINT_UNIT ? "unitName" : type == Tools4Show.POINT_DOOR ? "passagewayName" : "buildingName", name);
	}

	/** 类型（z 序）为 type、附加信息的 key 为 name 的标注；没有时 null。 */
	static Marker marker(MapView view, int type, String key, String name) throws Exception {
		// Returns the first match in overlay order, so when markers repeat a name the one added
		// earlier wins.
		for (Overlay o : overlays(view)) {
			if (o instanceof Marker && o.getZIndex() == type && name.equals(o.getExtraInfo().getString(key))) {
				return (Marker) o;
			}
		}
		return null;
	}

	private static void tap(Activity page, LatLng p) throws Exception {
		tap(mapView(page), p);
	}

	/** 像手指一样点地图上 p 所在的像素（用替身的投影换算）。 */
	static void tap(MapView view, LatLng p) throws Exception {
		// toScreen is a private method of BaiduMap, reached by reflection; it turns a LatLng into
		// the pixel to touch.
		Method toScreen = BaiduMap.class.getDeclaredMethod("toScreen", LatLng.class);
		toScreen.setAccessible(true);
		PointF pt = (PointF) toScreen.invoke(view.getMap(), p);
		// DOWN and UP share the same pixel and the same downTime t, with UP 50 ms later, so the
		// map sees a tap rather than a drag.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pt.x, pt.y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, pt.x, pt.y, 0));
	}

	/** 等到类型为 type、名为 name 的标注画好。 */
	private static Marker awaitMarker(final Activity page, final int type, final String name) throws Exception {
		// The polling predicate cannot throw checked exceptions, so lookup failures are rethrown
		// as AssertionError, which fails the test at once.
		AppHost.until(() -> {
			try {
				return marker(page, type, name) != null;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}, "marker of " + name);
		// The marker is looked up again after the wait so the caller gets the instance that is now
		// on the map.
		return marker(page, type, name);
	}

	/** 等到类型为 type、名为 name 的标注画好，点它。 */
	private static void tapMarker(final Activity page, final int type, final String name) throws Exception {
		tap(page, awaitMarker(page, type, name).getPosition());
	}

	/** 点名为 name 的楼栋标注，回到楼栋表。 */
	private static GatherBUTableInfoActivity openBuilding(final Activity page, final String name) throws Exception {
		// Tapping a building marker opens GatherBUTableInfoActivity; the activity returned is the
		// one AppHost.await finds.
		tapMarker(page, Tools4Show.POINT_BUILDING, name);
		return AppHost.await(GatherBUTableInfoActivity.class);
	}

	/** 楼栋表显示的楼层（各行的「n层」）。 */
	private static List<String> floors(ListView list) {
		// Each row is built fresh with getView(i, null, list), so off-screen rows are read as
		// well; a null adapter yields an empty list, which prints as "[]".
		List<String> out = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			out.add(((TextView) a.getView(i, null, list).findViewById(R.id.floor_name)).getText().toString());
		}
		return out;
	}

	/** 把 activity 的微信接口换成记下请求再交给真 SDK 的代理；返回记下的请求和 SDK 的答复。 */
	private static List<Object[]> recordWeChat(Activity a) throws Exception {
		// getDeclaredField only looks at the activity's own class, so the api field must be
		// declared there and not inherited.
		Field f = a.getClass().getDeclaredField("api");
		f.setAccessible(true);
		final IWXAPI real = (IWXAPI) f.get(a);
		final List<Object[]> sent = new ArrayList<Object[]>();
		// Every IWXAPI call is forwarded to the current api object. Only sendReq calls are
		// recorded, as pairs of [request, return value]. The list fills only after a share is
		// clicked, so this must be called before the click.
		f.set(a, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] {IWXAPI.class}, (proxy, m, args) -> {
			Object r = m.invoke(real, args);
			if (m.getName().equals("sendReq")) {
				sent.add(new Object[] {args[0], r});
			}
			return r;
		}));
		return sent;
	}

	private static TextView text(Activity a, int id) {
		return (TextView) a.findViewById(id);
	}

	@Test
	public void communityMapShowsBoundaryBuildingsUnitsAndGatesAndTapsOpenTheirPages() throws Exception {
		// 楼栋等单元画好才答复，后画在同一点上：请求经一个多线程的转发口，等候的楼栋请求不挡住单元的
		final CountDownLatch unitsDrawn = new CountDownLatch(1);
		// The relay hands each exchange to BackendServer's private serve method, so the app still
		// gets normal backend answers, only later.
		final Method serve = BackendServer.class.getDeclaredMethod("serve", HttpExchange.class);
		serve.setAccessible(true);
		// Port 0 lets the system choose a free loopback port, which is read back below to build
		// the URL.
		HttpServer relay = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		relay.createContext("/", x -> {
			try {
				if (x.getRequestURI().getPath().endsWith("buildingGather/getGpBuilding")) {
					// Building requests wait until the unit markers are drawn, or at most 20
					// seconds. This forces buildings to be drawn after units at the shared point.
					unitsDrawn.await(20, TimeUnit.SECONDS);
				}
				serve.invoke(server, x);
			} catch (Exception e) {
				// HttpHandler.handle may only throw IOException, so reflective and interrupt
				// failures are wrapped in one.
				throw new IOException(e);
			}
		});
		relay.setExecutor(Executors.newCachedThreadPool());
		relay.start();
		// Points the app's static POST_URL at the relay, so all app requests in this test go
		// through the delay above.
		StringUtil.POST_URL = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + relay.getAddress().getPort() + BackendServer.REST;
		GatherCommunityActivity4Show page = openCommunity();
		assertEquals("中央花园", text(page, R.id.title).getText().toString());
		awaitMarker(page, Tools4Show.POINT_UNIT, "2单元");
		// Releases the held building requests; this must follow the unit marker wait, or buildings
		// could be drawn first.
		unitsDrawn.countDown();
		// 单元标注打开单元页：2 号楼的 1 单元与楼栋同在一点，单元在上
		awaitMarker(page, Tools4Show.POINT_BUILDING, "2号楼");
		// The lookup uses unitId "3" rather than a name, since several buildings can have a "1单元".
		// Tapping its position opens the unit page because the unit is drawn above the building at
		// the same point.
		tap(page, marker(mapView(page), Tools4Show.POINT_UNIT, "unitId", "3").getPosition());
		final GatherUnitInfoActivity unit = AppHost.await(GatherUnitInfoActivity.class);
		AppHost.until(() -> "1单元".equals(text(unit, R.id.title).getText().toString()), "unit 3");
		// Unit 3 is expected to show 6 floors and 2 houses per floor.
		assertEquals("6", text(unit, R.id.floor).getText().toString());
		assertEquals("2", text(unit, R.id.house_num).getText().toString());
		// Goes back to the map page; it is awaited again below because the back step finishes
		// asynchronously.
		AppHost.back();
		GatherBUTableInfoActivity table = openBuilding(AppHost.await(GatherCommunityActivity4Show.class), "1号楼");
		// The community boundary polygon is expected to be the first overlay added to the map.
		assertTrue(overlays(page).get(0) instanceof Polygon);
		assertEquals("中央花园1号楼", text(table, R.id.name).getText().toString());
		final LinearLayout units = (LinearLayout) table.findViewById(R.id.mRadioGroup_content);
		final ListView list = (ListView) table.findViewById(R.id.house_listview_4_unit);
		// Unit 1 of building 1 has two unit tabs, and its house list gets an adapter once loaded.
		AppHost.until(() -> units.getChildCount() == 2 && list.getAdapter() != null, "units and houses");
		// Each unit tab is a ViewGroup whose first child is the label; tab 1 is the second unit.
		assertEquals("2单元", ((TextView) ((ViewGroup) units.getChildAt(1)).getChildAt(0)).getText().toString());
		assertEquals("出售2套", text(table, R.id.isSell).getText().toString());
		// 单元的整张户表：六层，每层两户，没采集的是空位
		assertEquals("[6层, 5层, 4层, 3层, 2层, 1层]", floors(list).toString());
		// 5 层的 502 在售：点它看房源
		View row = list.getAdapter().getView(1, null, list);
		// Floors are listed from the top down, so row 1 is floor 5, and cell position 1 in it is
		// the second house, 502.
		GridView cells = (GridView) row.findViewById(R.id.house_direction_grid_view);
		cells.performItemClick(null, 1, 1);
		GatherHouseInfoActivity house = AppHost.await(GatherHouseInfoActivity.class);
		AppHost.until(() -> "502".equals(text(house, R.id.title).getText().toString()), "house 502");
		// The first back returns from the house page to the building table, and the second returns
		// from the table to the map.
		AppHost.back();
		AppHost.back();
		// 大门标注打开大门信息，再去编辑
		tapMarker(AppHost.await(GatherCommunityActivity4Show.class), Tools4Show.POINT_DOOR, "东门");
		final GatherGateInfoActivity gate = AppHost.await(GatherGateInfoActivity.class);
		AppHost.until(() -> "东门".equals(text(gate, R.id.dmmc_text).getText().toString()), "the gate");
		assertEquals("否", text(gate, R.id.sfzm_text).getText().toString());
		// modify opens the gate editor, which loads the same gate, named "东门".
		gate.findViewById(R.id.modify).performClick();
		final GatherGateInfoEditActivity edit = AppHost.await(GatherGateInfoEditActivity.class);
		AppHost.until(() -> "东门".equals(text(edit, R.id.title).getText().toString()), "the gate's editor");
		// stop(0) closes the relay without waiting for open exchanges.
		relay.stop(0);
	}

	@Test
	public void buildingTableFiltersBySaleRentAndDealAndAnEmptyBuildingShowsNothing() throws Exception {
		GatherCommunityActivity4Show page = openCommunity();
		GatherBUTableInfoActivity table = openBuilding(page, "1号楼");
		final LinearLayout units = (LinearLayout) table.findViewById(R.id.mRadioGroup_content);
		final ListView list = (ListView) table.findViewById(R.id.house_listview_4_unit);
		AppHost.until(() -> units.getChildCount() == 2 && list.getAdapter() != null, "units");
		// 2 单元：3 层 301 出租，6 层 602 成交
		units.getChildAt(1).performClick();
		// The load view is removed once the unit's houses arrive; it is the sign that the request
		// is done.
		AppHost.until(() -> table.findViewById(R.id.load) == null, "houses of unit 2");
		assertEquals("出租1套", text(table, R.id.isRent).getText().toString());
		// The three status labels work as toggles, and the rows shown are the floors with a house
		// in any selected status.
		View sell = table.findViewById(R.id.isSell), rent = table.findViewById(R.id.isRent), deal = table.findViewById(R.id.isStrike);
		rent.performClick();
		// Trace for unit 2: rent on gives [3层]; deal on as well gives [6层, 3层]; rent off gives
		// [6层]; deal off and sale on gives [], since no house there is for sale; sale off again
		// shows every floor.
		assertEquals("[3层]", floors(list).toString());
		deal.performClick();
		assertEquals("[6层, 3层]", floors(list).toString());
		rent.performClick();
		assertEquals("[6层]", floors(list).toString());
		deal.performClick();
		sell.performClick();
		assertEquals("[]", floors(list).toString());
		sell.performClick();
		assertEquals("[6层, 5层, 4层, 3层, 2层, 1层]", floors(list).toString());
		AppHost.back();

		// 3 号楼没有单元，也就没有户
		final GatherBUTableInfoActivity empty = openBuilding(AppHost.await(GatherCommunityActivity4Show.class), "3号楼");
		assertEquals("中央花园3号楼", text(empty, R.id.name).getText().toString());
		AppHost.until(() -> empty.findViewById(R.id.load) == null, "the units loaded");
		// With no units, the sale label has no count after "出售".
		assertEquals("出售", text(empty, R.id.isSell).getText().toString());
		assertEquals(0, ((LinearLayout) empty.findViewById(R.id.mRadioGroup_content)).getChildCount());
		assertEquals("[]", floors((ListView) empty.findViewById(R.id.house_listview_4_unit)).toString());
	}

	@Test
	public void shareCommunityMapAndReportToWeChat() throws Exception {
		GatherCommunityActivity4Show page = openCommunity();
		// share_app opens the share dialog, which is read back as the latest dialog.
		page.findViewById(R.id.share_app).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The proxy is installed after the dialog opens but before the friend button is clicked,
		// so the request is captured.
		List<Object[]> sent = recordWeChat(page);
		dialog.findViewById(R.id.share_wechat_friend).performClick();
		SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0)[0];
		String url = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
		// The share link is the backend's louMap page for user 1 and community 10001, built on the
		// same POST_URL.
		assertEquals(StringUtil.POST_URL + "baiduMap/louMap?user_id=1&community_id=10001", url);
		assertEquals("中央花园", req.message.title);
		assertTrue(req.message.description, req.message.description.startsWith("挂牌均价:"));
		// sendReq returns false here, yet the request is still recorded, so the checks above do
		// not depend on the SDK accepting it.
		assertEquals(Boolean.FALSE, sent.get(0)[1]);
		// Fetches the shared page from the backend and expects it to list 1号楼; readAllBytes needs
		// Java 9 or later.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("1号楼"));
		}

		// 基础信息页「更多」→「报告分享」
		page.findViewById(R.id.base_info).performClick();
		AppHost.until(() -> page.findViewById(R.id.more).getVisibility() == View.VISIBLE, "more");
		page.findViewById(R.id.more).performClick();
		// The "more" menu is a PopupWindow, found through the application shadow's latest popup;
		// item 1 is the report share.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView items = (ListView) menu.getContentView().findViewById(R.id.popup_listView);
		items.performItemClick(null, 1, 1);
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// This wraps the proxy installed earlier, which becomes the forwarded-to api, so calls
		// pass through both; only this new list is read.
		final List<Object[]> report = recordWeChat(page);
		dialog.findViewById(R.id.share_wechat_friend).performClick();
		// The report share goes out asynchronously after the click, so the test polls until a
		// request is recorded.
		AppHost.until(() -> !report.isEmpty(), "the report share");
		req = (SendMessageToWX.Req) report.get(0)[0];
		assertEquals("http://report.example/dp/rest/pdfCommunityPage/webpdf?user_id=1&community_id=10001",
				((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertTrue(req.message.description, req.message.description.startsWith("全市排名:"));
	}

	@Test
	public void viewAndShareACollectedHouseFromMyHouses() throws Exception {
		GatherCommunityActivity4Show page = openCommunity();
		page.findViewById(R.id.my_house).performClick();
		// The house list view only exists once the My Houses tab has loaded, hence the null check
		// before reading the adapter.
		AppHost.until(() -> page.findViewById(R.id.house_listview) != null
				&& ((ListView) page.findViewById(R.id.house_listview)).getAdapter().getCount() > 0, "my houses");
		((ListView) page.findViewById(R.id.house_listview)).performItemClick(null, 0, 0);
		final GatherHouseInfoActivity house = AppHost.await(GatherHouseInfoActivity.class);
		AppHost.until(() -> text(house, R.id.sj_text).getText().toString().endsWith("万元"), "the house");
		// The stored gpHouse row is found by the title shown on the page, so the expected values
		// come from the same record.
		JsonObject h = server.store().find("gpHouse", "houseName", text(house, R.id.title).getText().toString());
		assertEquals(Store.str(h, "totalprice") + "万元", text(house, R.id.sj_text).getText().toString());
		house.findViewById(R.id.share_app).performClick();
		List<Object[]> sent = recordWeChat(house);
		ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat_friend_circle).performClick();
		SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0)[0];
		// The share_wechat_friend_circle button sends to the timeline scene.
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals(StringUtil.POST_URL + "baiduMap/houseInfo?user_id=1&house_id=" + Store.str(h, "houseId") + "&community_id=10001",
				((WXWebpageObject) req.message.mediaObject).webpageUrl);
		// The expected title joins total price in 万元, area in ㎡, floor plan, aspect and decoration
		// level with "|".
		assertEquals(Store.str(h, "totalprice") + "万元|" + Store.str(h, "buildingsquare") + "㎡|" + Store.str(h, "floorplantypeName") + "|"
				+ Store.str(h, "aspectName") + "|" + Store.str(h, "decoratelevelName"), req.message.title);
	}

	@Test
	public void setPerBuildingSaleAndRentPrices() throws Exception {
		GatherCommunityActivity4Show page = openCommunity();
		page.findViewById(R.id.base_info).performClick();
		// Both waits are needed: one for the base info view to exist, and one for its address to
		// be filled.
		AppHost.until(() -> page.findViewById(R.id.building_price_more) != null, "base info");
		final TextView address = (TextView) page.findViewById(R.id.xqdz_text);
		AppHost.until(() -> address.getText().toString().equals("中央大街西十二道街8号"), "base info");
		page.findViewById(R.id.building_price_more).performClick();
		GatherBuildingListActivity list = AppHost.await(GatherBuildingListActivity.class);
		final RecyclerView rows = (RecyclerView) list.findViewById(R.id.price_4_building);
		// Three building rows are expected; row 1 is 2号楼, which has no sale price yet, so it shows
		// "暂无".
		AppHost.until(() -> rows.getAdapter() != null && rows.getChildCount() == 3, "building prices");
		assertEquals("暂无", ((TextView) rows.getChildAt(1).findViewById(R.id.sale)).getText().toString());
		rows.getChildAt(1).performClick();
		final GatherBuildingInfoEditTempActivity edit = AppHost.await(GatherBuildingInfoEditTempActivity.class);
		AppHost.until(() -> "2号楼".equals(text(edit, R.id.title).getText().toString()), "building 2");
		((EditText) edit.findViewById(R.id.sale_price_edit)).setText("9300");
		((EditText) edit.findViewById(R.id.rent_price_edit)).setText("1550");
		// Saving returns to the building list; the store is checked only after that screen is
		// back.
		edit.findViewById(R.id.save).performClick();
		AppHost.await(GatherBuildingListActivity.class);
		JsonObject b = server.store().find("gpBuilding", "buildingId", "2");
		assertEquals("9300", Store.str(b, "salePrice"));
		assertEquals("1550", Store.str(b, "rentPrice"));
		// The list refreshes on its own, and row 1 then shows the sale price just saved.
		AppHost.until(() -> "9300".equals(((TextView) rows.getChildAt(1).findViewById(R.id.sale)).getText().toString()), "new price");
	}
}
