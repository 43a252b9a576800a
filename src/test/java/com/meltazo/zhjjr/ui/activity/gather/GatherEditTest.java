/*
 * Exercises the gather screens against a local backend whose Store is read directly after each
 * save. Helpers reach the map editor through the mine tab and FYFilterActivty, pick rows in
 * SelectListActivty by their text, fill values in through TextViewEditActivity, and find map
 * overlays by type through their z-index. Each test changes data through the screens, then asserts
 * both the stored fields and what the map or lists show. AppHost.system lets a test answer
 * outgoing system intents, as gallery does, and is reset after each test together with the
 * backend.
 */
package com.meltazo.zhjjr.ui.activity.gather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltazo.zhjjr.AppHost;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.ui.Screens;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import static com.meltazo.zhjjr.ui.Screens.awaitToast;
import static com.meltazo.zhjjr.ui.Screens.text;
import static com.meltazo.zhjjr.ui.Screens.toast;
import com.meltazo.zhjjr.collect.bmap.geo.Tools;
import com.meltazo.zhjjr.ui.activity.MainActivity;
import com.meltazo.zhjjr.ui.activity.common.SelectListActivty;
import com.meltazo.zhjjr.ui.activity.mine.FYFilterActivty;
import com.meltazo.zhjjr.ui.activity.mine.FYFilterActivty4Show;
import com.meltazo.zhjjr.ui.activity.reglogin.ProfileTest;

import org.robolectric.shadows.ShadowAlertDialog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Api;
import backend.BackendServer;
import backend.Store;

/**
 * 编辑小区基础信息；在地图上画小区、加移删楼栋，改边界（撤销、重做、小区外的点）；查询并编辑楼栋、大门、
 * 单元及其户；新增、编辑采集的房源（选择的先后、缺项的提示）。地图编辑页由「我的」→ FYFilterActivty 进入。
 */
@RunWith(RobolectricTestRunner.class)
public class GatherEditTest {
	private BackendServer server;

	@Before
	public void backend() throws Exception {
		server = AppHost.startBackend();
		// Gives user 1 community 10001, so the responsibility list that openMap clicks has a row.
		server.store().user("1").addProperty("_communityIds", "10001");
	}

	/** 每个测试从种子数据开始。 */
	@After
	public void stop() {
		// Drops any intent handler a test installed, such as gallery, before the next test runs.
		AppHost.system = null;
		AppHost.stopBackend();
	}

	/** 「我的」→ 责任盘（FYFilterActivty）第一行 → 小区地图编辑页，等到小区面和各点画好。 */
	private static GatherCommunityActivity openMap() {
		// Nine is the overlay count waited for when every layer loads; the refused-query test
		// passes six instead.
		return openMap(9);
	}

	/** 同上，等到画好 layers 个覆盖物。 */
	private static GatherCommunityActivity openMap(final int layers) {
		MainActivity main = (MainActivity) AppHost.login("13800000001", "123456");
		main.findViewById(R.id.wd).performClick();
		// fy_filter may not exist until the mine tab has loaded, hence the wait before clicking
		// it.
		AppHost.until(() -> main.findViewById(R.id.fy_filter) != null, "mine tab");
		main.findViewById(R.id.fy_filter).performClick();
		final ListView rows = (ListView) AppHost.await(FYFilterActivty.class).findViewById(R.id.sub_listview);
		AppHost.until(() -> rows.getAdapter().getCount() > 0, "communities");
		// Clicks the first community row; no row view is passed.
		rows.performItemClick(null, 0, 0);
		final GatherCommunityActivity page = AppHost.await(GatherCommunityActivity.class);
		AppHost.until(() -> {
			try {
				// Uses at least rather than exactly, so overlays added later cannot stall the
				// wait. The checked exception from overlays is rethrown as an AssertionError
				// because the condition lambda cannot throw it.
				return overlays(page).size() >= layers;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}, "the map");
		return page;
	}

	/** 小区维护页「我的房源」→ 新增。 */
	private static GatherHouseInfoEditActivity newHouse(final GatherCommunityActivity4Show show) {
		show.findViewById(R.id.my_house).performClick();
		AppHost.until(() -> show.findViewById(R.id.house_add) != null, "my houses");
		show.findViewById(R.id.house_add).performClick();
		GatherHouseInfoEditActivity edit = AppHost.await(GatherHouseInfoEditActivity.class);
		assertEquals("新增房屋信息", text(edit, R.id.title));
		return edit;
	}

	/** 点 view 打开选择列表，点文字为 row 的一行，回到 a。 */
	private static void pick(Activity a, int view, final String row) {
		a.findViewById(view).performClick();
		final ListView list = (ListView) AppHost.await(SelectListActivty.class).findViewById(R.id.sub_listview);
		// A one-element array lets the lambda hand out the found index; it stays -1 only if the
		// row never appears.
		final int[] at = {-1};
		AppHost.until(() -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				// Each row is rendered fresh through getView and matched on its name text.
				if (row.equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.name)).getText().toString())) {
					at[0] = i;
					return true;
				}
			}
			return false;
		}, "row " + row);
		list.performItemClick(null, at[0], at[0]);
		// Waits until a is back in front before the caller continues.
		AppHost.await(a.getClass());
	}

	/** 点 row 打开文字编辑页，填 value 后确定。 */
	private static void edit(Activity a, int row, String value) {
		a.findViewById(row).performClick();
		TextViewEditActivity e = AppHost.await(TextViewEditActivity.class);
		((EditText) e.findViewById(R.id.text)).setText(value);
		e.findViewById(R.id.setting_btn).performClick();
		AppHost.await(a.getClass());
	}

	/** 系统相册：选中的是 house.png 的一份副本。 */
	private static Intent gallery(Intent request) {
		try {
			// Fails the test if the page asks for anything other than a content pick.
			assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
			File f = File.createTempFile("pick", ".png");
			// createTempFile has already created the file, so the copy needs REPLACE_EXISTING.
			// Copying leaves the seeded house.png itself untouched.
			Files.copy(Paths.get("stubs/server/data/files/house.png"), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return new Intent().setData(Uri.fromFile(f));
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	private static List<Overlay> overlays(Activity page) throws Exception {
		return GatherTest.overlays((MapView) page.findViewById(R.id.bmapView));
	}

	/** 类型（z 序）为 type 的标注，按加入的先后。 */
	private static List<Marker> markers(Activity page, int type) throws Exception {
		List<Marker> out = new ArrayList<Marker>();
		for (Overlay o : overlays(page)) {
			// The z-index doubles as the point type: Tools.POINT_* values, or 20 for boundary
			// corner helpers. Overlay order is kept, so the last match is the newest one.
			if (o instanceof Marker && o.getZIndex() == type) {
				out.add((Marker) o);
			}
		}
		return out;
	}

	private static Marker marker(Activity page, int type, String key, String name) throws Exception {
		return GatherTest.marker((MapView) page.findViewById(R.id.bmapView), type, key, name);
	}

	private static List<Polygon> polygons(Activity page) throws Exception {
		List<Polygon> out = new ArrayList<Polygon>();
		for (Overlay o : overlays(page)) {
			if (o instanceof Polygon) {
				out.add((Polygon) o);
			}
		}
		return out;
	}

	/** 像手指一样点地图上 p 所在的像素（替身的投影换算）；先让时钟走过双击的间隔。 */
	private static void tap(Activity page, LatLng p) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		GatherTest.tap((MapView) page.findViewById(R.id.bmapView), p);
	}

	/** 地图「查询」后点类型为 type、key 为 name 的标注。 */
	private static void query(Activity page, int type, String key, String name) throws Exception {
		page.findViewById(R.id.tool_query).performClick();
		tap(page, marker(page, type, key, name).getPosition());
	}

	/** 用工具 tool 在小区内加一个点，等到提示 added，再「查询」点这个类型为 type 的新标注；返回它。 */
	private static Marker addThenQuery(Activity page, int tool, int type, String added) throws Exception {
		page.findViewById(tool).performClick();
		// A point inside the seeded boundary; the draw and boundary-edit tests tap the same spot.
		tap(page, new LatLng(45.7731, 126.6143));
		page.findViewById(R.id.ok).performClick();
		awaitToast(added);
		List<Marker> points = markers(page, type);
		// The newest marker of that type is last, because markers keeps overlay order.
		Marker m = points.get(points.size() - 1);
		page.findViewById(R.id.tool_query).performClick();
		tap(page, m.getPosition());
		return m;
	}

	/** root 下文字为 text 的按钮。 */
	private static View button(View root, String text) {
		// Searches the view tree depth-first. The first TextView, buttons included, whose text
		// matches exactly is returned, or null if there is none.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = button(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** 两点相距不过 1e-5 度（点击经像素换算）。 */
	private static void assertNear(LatLng want, double lat, double lng) {
		assertEquals(want.latitude, lat, 1e-5);
		assertEquals(want.longitude, lng, 1e-5);
	}

	/** 存着的小区边界的第 i 个点。 */
	private JsonArray vertex(int i) {
		// points holds a JSON string. The code takes the first ring, then vertex i as [lng, lat],
		// e.g. [126.6159,45.7729], so callers read index 1 as latitude and index 0 as longitude.
		return JsonParser.parseString(Store.str(server.store().find("grCommunity", "communityId", "10001"), "points"))
				.getAsJsonArray().get(0).getAsJsonArray().get(i).getAsJsonArray();
	}

	@Test
	public void editCommunityBaseInfoFromTheMaintenancePage() throws Exception {
		GatherCommunityActivity4Show show = GatherTest.openCommunity();
		show.findViewById(R.id.base_info).performClick();
		AppHost.until(() -> show.findViewById(R.id.more).getVisibility() == View.VISIBLE, "more");
		show.findViewById(R.id.more).performClick();
		// The more button opens a popup; its first entry leads to the editable map page.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) menu.getContentView().findViewById(R.id.popup_listView)).performItemClick(null, 0, 0);
		final GatherCommunityActivity page = AppHost.await(GatherCommunityActivity.class);
		// Opened from base info, the page hides its tab bar.
		assertEquals(View.GONE, page.findViewById(R.id.rg_tab).getVisibility());
		final EditText address = (EditText) page.findViewById(R.id.xqdz_text);
		// Waits until the stored address has loaded before anything is edited.
		AppHost.until(() -> address.getText().toString().equals("中央大街西十二道街8号"), "the record");
		// 商圈要先有行政区
		page.findViewById(R.id.szsq_layout).performClick();
		assertEquals("请先选择行政区", toast());
		pick(page, R.id.ssxzq_layout, "南岗区");
		pick(page, R.id.szsq_layout, "学府路");
		pick(page, R.id.wydj_layout, "一级");
		address.setText("西大直街92号");
		((EditText) page.findViewById(R.id.my_sale_price)).setText("9900");
		// The image dialog's first item asks for a gallery pick, which gallery() answers.
		AppHost.system = GatherEditTest::gallery;
		page.findViewById(R.id.update_image).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		final RecyclerView photos = (RecyclerView) page.findViewById(R.id.pic_recyclerview);
		// Waits until the photo list reaches three items after the upload.
		AppHost.until(() -> photos.getAdapter().getItemCount() == 3, "the uploaded photo");
		page.findViewById(R.id.save).performClick();
		AppHost.await(GatherCommunityActivity4Show.class);
		assertEquals("小区信息保存成功。。。", toast());
		JsonObject g = server.store().find("grCommunity", "communityId", "10001");
		assertEquals("西大直街92号", Store.str(g, "detailaddress"));
		assertEquals("学府路", Store.str(g, "distancefromtradingname"));
		// Picked names are stored as codes: 南岗区 as distId 230103 and 一级 as pmgrade 1.
		assertEquals("230103", Store.str(g, "distId"));
		assertEquals("1", Store.str(g, "pmgrade"));
		assertEquals("9900", Store.str(g, "salePrice"));
		// The new upload path is appended to the existing picture path after a | separator.
		assertTrue(Store.str(g, "picPath1"), Store.str(g, "picPath1").startsWith("/files/community.png|/upload/"));
	}

	@Test
	public void drawTheBoundaryAndAddMoveAndDeleteABuildingOnTheMap() throws Exception {
		GatherCommunityActivity page = openMap();
		// 小区已有边界：先确认覆盖，再点四个角
		page.findViewById(R.id.tool_add_community).performClick();
		LatLng[] corners = {new LatLng(45.7728, 126.6140), new LatLng(45.7728, 126.6160), new LatLng(45.7742, 126.6160),
				new LatLng(45.7742, 126.6140)};
		tap(page, corners[0]);
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The community already has a boundary, so the first tap raises a confirmation dialog; its
		// 确定 button is found by its text.
		button(confirm.getWindow().getDecorView(), "确定").performClick();
		for (int i = 1; i < corners.length; i++) {
			tap(page, corners[i]);
		}
		page.findViewById(R.id.ok).performClick();
		awaitToast("小区面添加成功");
		// Runs up to corners.length, so i = 4 maps back to corners[0]. The stored ring must be
		// closed: five points for four corners.
		for (int i = 0; i <= corners.length; i++) {
			assertNear(corners[i % corners.length], vertex(i).get(1).getAsDouble(), vertex(i).get(0).getAsDouble());
		}
		assertEquals(1, polygons(page).size());

		// 添加楼栋
		int before = server.store().table("gpBuilding").size();
		page.findViewById(R.id.tool_add_building).performClick();
		LatLng at = new LatLng(45.7731, 126.6143);
		tap(page, at);
		page.findViewById(R.id.ok).performClick();
		awaitToast("楼栋添加成功");
		List<JsonObject> rows = server.store().table("gpBuilding");
		assertEquals(before + 1, rows.size());
		// The new building is the last row in the table.
		JsonObject b = rows.get(rows.size() - 1);
		assertEquals("10001", Store.str(b, "communityId"));
		assertNear(at, Store.num(b, "lat"), Store.num(b, "lng"));
		List<Marker> buildings = markers(page, Tools.POINT_BUILDING);
		Marker added = buildings.get(buildings.size() - 1);
		// The new marker carries the stored building's id in its extra info.
		assertEquals(Store.str(b, "buildingId"), added.getExtraInfo().getString("buildingId"));

		// 移动：选中它，再点新位置
		page.findViewById(R.id.tool_move_point).performClick();
		tap(page, added.getPosition());
		LatLng to = new LatLng(45.7733, 126.6156);
		tap(page, to);
		awaitToast("更新位置成功！");
		// b is read again after the move, so the assertion relies on the stored row showing the
		// new position.
		assertNear(to, Store.num(b, "lat"), Store.num(b, "lng"));
		assertNear(to, added.getPosition().latitude, added.getPosition().longitude);

		// 删除：点它，在信息窗里确定
		page.findViewById(R.id.tool_delete).performClick();
		tap(page, added.getPosition());
		page.findViewById(R.id.sure).performClick();
		awaitToast("删除成功！");
		assertNull(server.store().find("gpBuilding", "buildingId", Store.str(b, "buildingId")));
		// The marker object itself must be gone from the map, not only its row.
		assertFalse(overlays(page).contains(added));
	}

	@Test
	public void editingTheBoundaryIgnoresATapOutsideAndUndoesAndRedoesAVertexMove() throws Exception {
		GatherCommunityActivity page = openMap();
		page.findViewById(R.id.tool_edit_community).performClick();
		// 小区外的点不选中边界
		tap(page, new LatLng(45.7746, 126.6150));
		assertEquals(0, markers(page, 20).size()); // 各角的辅助点（z 序 20）
		// A tap inside selects the boundary and shows one z-20 helper marker per corner, four
		// here.
		tap(page, new LatLng(45.7731, 126.6143));
		List<Marker> vertices = markers(page, 20);
		assertEquals(4, vertices.size());
		// 选中 C 角，点新位置
		LatLng c = vertices.get(2).getPosition();
		tap(page, c);
		LatLng to = new LatLng(45.7744, 126.6162);
		tap(page, to);
		View undo = page.findViewById(R.id.tool_son_back), redo = page.findViewById(R.id.tool_son_go);
		assertNear(to, vertices.get(2).getPosition().latitude, vertices.get(2).getPosition().longitude);
		// After one move, undo is available and redo is not. Undo restores c and enables redo,
		// which is disabled again once it has been used.
		assertTrue(undo.isEnabled());
		assertFalse(redo.isEnabled());
		undo.performClick();
		assertNear(c, vertices.get(2).getPosition().latitude, vertices.get(2).getPosition().longitude);
		assertTrue(redo.isEnabled());
		redo.performClick();
		assertNear(to, vertices.get(2).getPosition().latitude, vertices.get(2).getPosition().longitude);
		assertFalse(redo.isEnabled());
		page.findViewById(R.id.tool_son_save).performClick();
		awaitToast("修改小区边界成功！");
		assertNear(to, vertex(2).get(1).getAsDouble(), vertex(2).get(0).getAsDouble());
		// An untouched vertex keeps its stored value exactly, written as [lng,lat].
		assertEquals("[126.6159,45.7729]", vertex(1).toString());
		// Saving removes the corner helper markers.
		assertTrue(markers(page, 20).isEmpty());
	}

	@Test
	public void queryABuildingOnTheMapAndEditIt() throws Exception {
		GatherCommunityActivity page = openMap();
		query(page, Tools.POINT_BUILDING, "buildingName", "3号楼");
		final GatherBuildingInfoEditActivity edit = AppHost.await(GatherBuildingInfoEditActivity.class);
		AppHost.until(() -> "3号楼".equals(text(edit, R.id.title)), "building 3");
		assertEquals("11", text(edit, R.id.dscs_edit));
		edit(edit, R.id.ldmc_layout, "3号楼A");
		edit(edit, R.id.dscs_layout, "12");
		edit(edit, R.id.dxyt_layout, "车库");
		pick(edit, R.id.jzlx_layout, "塔楼");
		edit.findViewById(R.id.save).performClick();
		AppHost.await(GatherCommunityActivity.class);
		JsonObject b = server.store().find("gpBuilding", "buildingId", "3");
		assertEquals("3号楼A", Store.str(b, "buildingName"));
		assertEquals("12", Store.str(b, "groundFloor"));
		// 塔楼 is stored as buildingType code 2.
		assertEquals("2", Store.str(b, "buildingType"));
		assertEquals("车库", Store.str(b, "undergroundUtility"));
		// The map marker is renamed too and is found by its new name.
		assertNotNull(marker(page, Tools.POINT_BUILDING, "buildingName", "3号楼A"));
	}

	@Test
	public void drawAGateOnTheMapQueryAndEditIt() throws Exception {
		GatherCommunityActivity page = openMap();
		// The gate's id comes from the new marker's extra info and is the key of the stored row
		// checked below.
		String id = addThenQuery(page, R.id.tool_add_door, Tools.POINT_DOOR, "大门添加成功").getExtraInfo().getString("passagewayId");
		final GatherGateInfoEditActivity edit = AppHost.await(GatherGateInfoEditActivity.class);
		// A new gate opens with the front-gate field set to 否.
		AppHost.until(() -> "否".equals(text(edit, R.id.sfzm_bt)), "the new gate");
		edit(edit, R.id.dmmc_layout, "西门");
		edit(edit, R.id.bz_layout, "夜间关闭");
		pick(edit, R.id.sfzm_layout, "是");
		edit.findViewById(R.id.save).performClick();
		AppHost.await(GatherCommunityActivity.class);
		JsonObject g = server.store().find("gpCommunity", "passagewayId", id);
		assertEquals("西门", Store.str(g, "passagewayName"));
		assertEquals("是", Store.str(g, "isfrontgate"));
		assertEquals("夜间关闭", Store.str(g, "remark"));
		assertNotNull(marker(page, Tools.POINT_DOOR, "passagewayName", "西门"));
	}

	@Test
	public void aGateDeletedElsewhereAfterTheMapLoadedCanStillBeEdited() throws Exception {
		GatherCommunityActivity page = openMap();
		// Removes gate 2 from the store after the map has drawn it, so the editor's load finds
		// nothing.
		server.store().table("gpCommunity").removeIf(g -> "2".equals(Store.str(g, "passagewayId")));
		query(page, Tools.POINT_DOOR, "passagewayName", "东门");
		final GatherGateInfoEditActivity edit = AppHost.await(GatherGateInfoEditActivity.class);
		// The load view goes away once loading ends, here with an empty result; editing must still
		// work after that.
		AppHost.until(() -> edit.findViewById(R.id.load) == null, "the empty load");
		edit(edit, R.id.dmmc_layout, "北门");
		assertEquals("北门", text(edit, R.id.dmmc_edit));
	}

	@Test
	public void aGateSavedWithoutAFrontGateValueOpensAsNotTheFrontGate() throws Exception {
		// isfrontgate is dropped before the map loads, so the editor must fall back to 否.
		server.store().find("gpCommunity", "passagewayId", "1").remove("isfrontgate");
		GatherCommunityActivity page = openMap();
		query(page, Tools.POINT_DOOR, "passagewayName", "南门");
		final GatherGateInfoEditActivity edit = AppHost.await(GatherGateInfoEditActivity.class);
		AppHost.until(() -> edit.findViewById(R.id.load) == null, "the gate");
		assertEquals("南门", text(edit, R.id.title));
		assertEquals("否", text(edit, R.id.sfzm_bt));
	}

	@Test
	public void aPhotoTakenWhileTheSystemRecreatedTheGateEditorIsCroppedFromItsFile() throws Exception {
		GatherCommunityActivity page = openMap();
		query(page, Tools.POINT_DOOR, "passagewayName", "南门");
		final GatherGateInfoEditActivity edit = AppHost.await(GatherGateInfoEditActivity.class);
		AppHost.until(() -> edit.findViewById(R.id.load) == null, "the gate");
		// 相机开着时不回来；其间系统存下编辑页的状态，重建它，再交回拍照结果
		AppHost.system = null;
		// Registers ProfileTest's MediaStore provider under the MediaStore authority for the
		// camera flow.
		Robolectric.setupContentProvider(ProfileTest.MediaStore4Test.class, MediaStore.AUTHORITY);
		edit.findViewById(R.id.update_image).performClick();
		// Item 1 of the image dialog is the camera.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		AppHost.until(() -> !AppHost.outside.isEmpty(), "the camera");
		Intent camera = AppHost.outside.get(0);
		// The editor is rebuilt before the result arrives, and the camera result is delivered to
		// the new instance.
		Activity again = AppHost.recreate();
		shadowOf(again).receiveResult(camera, Activity.RESULT_OK, new Intent());
		Intent crop = shadowOf(again).getNextStartedActivityForResult().intent;
		// The crop must reuse the camera's EXTRA_OUTPUT, so that uri has to survive the
		// recreation.
		assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
	}

	@Test
	public void queryAUnitOnTheMapSeeItsHousesAndEditIt() throws Exception {
		GatherCommunityActivity page = openMap();
		query(page, Tools.POINT_UNIT, "unitName", "2单元");
		final GatherUnitInfoEditActivity edit = AppHost.await(GatherUnitInfoEditActivity.class);
		AppHost.until(() -> "2单元".equals(text(edit, R.id.title)), "unit 2");
		assertEquals("1号楼", text(edit, R.id.ssld_bt));
		assertEquals("6", text(edit, R.id.zlc_edit));
		// 本单元的户：301 出租，602 成交
		edit.findViewById(R.id.whfw_layout).performClick();
		final ListView houses = (ListView) AppHost.await(GatherHouseListActivity.class).findViewById(R.id.house_listview);
		// Only this unit's two houses, 301 and 602, are listed.
		AppHost.until(() -> houses.getAdapter().getCount() == 2, "the unit's houses");
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			names.add(((TextView) houses.getAdapter().getView(i, null, houses).findViewById(R.id.title)).getText().toString());
		}
		// Row titles join building, unit and house with two spaces each.
		assertEquals("[1号楼  2单元  301号, 1号楼  2单元  602号]", names.toString());
		// 点 602：房源页显示的是这一户
		houses.performItemClick(null, 1, 1);
		final GatherHouseInfoActivity info = AppHost.await(GatherHouseInfoActivity.class);
		AppHost.until(() -> "602".equals(text(info, R.id.title)), "house 602");
		assertEquals("中央花园 三室两厅 110平", text(info, R.id.title_down));
		AppHost.back();
		final Activity list = AppHost.await(GatherHouseListActivity.class);
		// Returning reloads the list; the test waits for that before using its rows again.
		AppHost.until(() -> list.findViewById(R.id.load) == null, "the list reloaded");
		// 删除 301：确认后服务端删掉，列表重载
		houses.getAdapter().getView(0, null, houses).findViewById(R.id.del).performClick();
		// The confirmation message names the house to be deleted.
		assertEquals("确定要删除301吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.until(() -> houses.getAdapter().getCount() == 1, "301 deleted");
		assertNull(server.store().find("gpHouse", "houseName", "301"));
		// 在本单元加一户：楼栋、单元已定，4 层的户号是空位
		list.findViewById(R.id.house_add).performClick();
		GatherHouseInfoEditActivity house = AppHost.await(GatherHouseInfoEditActivity.class);
		// Opened from the unit's house list, building and unit are already filled in.
		assertEquals("1号楼", text(house, R.id.building_edit));
		assertEquals("2单元", text(house, R.id.unit_edit));
		pick(house, R.id.lc_edit, "4");
		pick(house, R.id.hh_edit, "402");
		((EditText) house.findViewById(R.id.fjh_edit)).setText("四楼两居");
		((EditText) house.findViewById(R.id.price_edit)).setText("80");
		((EditText) house.findViewById(R.id.jzmj_edit)).setText("90");
		((EditText) house.findViewById(R.id.symj_edit)).setText("72");
		pick(house, R.id.zx_bt, "简装");
		pick(house, R.id.cx_bt, "南");
		house.findViewById(R.id.save).performClick();
		AppHost.await(GatherHouseListActivity.class);
		AppHost.until(() -> houses.getAdapter().getCount() == 2, "the new house");
		JsonObject added = server.store().find("gpHouse", "title", "四楼两居");
		// Expected fields in order: building 1, unit 2, floor 4, house 402.
		assertEquals("1|2|4|402", Store.str(added, "buildingId") + "|" + Store.str(added, "unitId") + "|"
				+ Store.str(added, "currentfloor") + "|" + Store.str(added, "houseName"));
		AppHost.back();
		AppHost.await(GatherUnitInfoEditActivity.class);
		edit(edit, R.id.dymc_layout, "二单元");
		edit(edit, R.id.dtsl_layout, "1");
		pick(edit, R.id.ztcx_layout, "东西");
		edit(edit, R.id.zlc_layout, "7");
		edit(edit, R.id.mchs_layout, "3");
		edit.findViewById(R.id.save).performClick();
		AppHost.await(GatherCommunityActivity.class);
		JsonObject u = server.store().find("gpUnit", "unitId", "2");
		// 东西 is stored as aspect 11; reserve2 and reserve3 hold the floor count 7 and the houses
		// per floor 3.
		assertEquals("二单元|1|11|1|7|3", Store.str(u, "unitName") + "|" + Store.str(u, "elevatorCount") + "|" + Store.str(u, "aspect")
				+ "|" + Store.str(u, "buildingId") + "|" + Store.str(u, "reserve2") + "|" + Store.str(u, "reserve3"));
		// 再查询它：楼栋还在，新户的楼层是 7 层每层 3 户
		query(page, Tools.POINT_UNIT, "unitName", "二单元");
		final GatherUnitInfoEditActivity again = AppHost.await(GatherUnitInfoEditActivity.class);
		AppHost.until(() -> "二单元".equals(text(again, R.id.title)), "unit 2 again");
		again.findViewById(R.id.whfw_layout).performClick();
		AppHost.await(GatherHouseListActivity.class).findViewById(R.id.house_add).performClick();
		house = AppHost.await(GatherHouseInfoEditActivity.class);
		assertEquals("1号楼", text(house, R.id.building_edit));
		// Floor 7 and house 703 must be offered now that the saved unit has 7 floors of 3 houses
		// each.
		pick(house, R.id.lc_edit, "7");
		pick(house, R.id.hh_edit, "703");
	}

	@Test
	public void theMapPagesMyHousesTabListsTheCommunitysSaleAndLeaseListings() throws Exception {
		final GatherCommunityActivity page = openMap();
		page.findViewById(R.id.my_house).performClick();
		AppHost.until(() -> page.findViewById(R.id.fy_bt) != null, "my houses");
		final ListView list = ((PullToRefreshListView) page.findViewById(R.id.sub_listview)).getRefreshableView();
		AppHost.until(() -> list.getVisibility() == View.VISIBLE, "the sale listings");
		// The list length must equal the community's rows in the sell table.
		assertEquals(server.store().where("sell", "COMMUNITY_ID", "10001").size(), Screens.items(list));
		page.findViewById(R.id.fy_bt).performClick();
		((ListView) Screens.popup().findViewById(R.id.popup_listView)).performItemClick(null, 1, 1);
		final int lease = server.store().where("lease", "COMMUNITY_ID", "10001").size();
		// Both the count and a title ending in 出租 are checked, so the wait does not end while sale
		// rows are still shown.
		AppHost.until(() -> Screens.items(list) == lease && Screens.row(list, 1, R.id.title).endsWith("出租"), "the lease listings");
		assertEquals("出租", text(page, R.id.fy_bt));
	}

	@Test
	public void aRefusedBuildingQueryIsSentOnceAndTheOtherLayersStillDraw() throws Exception {
		final AtomicInteger asked = new AtomicInteger();
		// Every building query is counted and answered with result code 0 and a failure message.
		server.on("buildingGather/getGpBuilding", r -> {
			asked.incrementAndGet();
			return Api.result(0, "查询失败");
		});
		// 小区面、三个单元、两个大门
		openMap(6);
		// Exactly one request is made, and the six other overlays still appear.
		assertEquals(1, asked.get());
	}

	@Test
	public void aUnitAddedOnTheMapIsSavedOnlyWithItsBuilding() throws Exception {
		GatherCommunityActivity page = openMap();
		String id = addThenQuery(page, R.id.tool_add_unit, Tools.POINT_UNIT, "单元添加成功").getExtraInfo().getString("unitId");
		final GatherUnitInfoEditActivity edit = AppHost.await(GatherUnitInfoEditActivity.class);
		// A unit added on the map starts with no building, shown as 无.
		AppHost.until(() -> "无".equals(text(edit, R.id.ssld_bt)), "the new unit");
		edit(edit, R.id.dymc_layout, "3单元");
		edit.findViewById(R.id.save).performClick();
		// Saving without a building is refused with this toast.
		assertEquals("主人。。请选择单元所属的楼栋。。", toast());
		pick(edit, R.id.ssld_layout, "3号楼");
		assertEquals("3号楼", text(edit, R.id.ssld_bt));
		edit.findViewById(R.id.save).performClick();
		AppHost.await(GatherCommunityActivity.class);
		JsonObject u = server.store().find("gpUnit", "unitId", id);
		// Picking 3号楼 stores buildingId 3.
		assertEquals("3", Store.str(u, "buildingId"));
		assertEquals("3单元", Store.str(u, "unitName"));
	}

	@Test
	public void addAHouseFromMyHousesAndEditIt() throws Exception {
		final GatherCommunityActivity4Show show = GatherTest.openCommunity();
		GatherHouseInfoEditActivity edit = newHouse(show);
		pick(edit, R.id.building_grandfather, "2号楼");
		pick(edit, R.id.unit_father, "1单元");
		pick(edit, R.id.lc_edit, "2");
		pick(edit, R.id.hh_edit, "201");
		((EditText) edit.findViewById(R.id.fjh_edit)).setText("南北通透两居");
		((EditText) edit.findViewById(R.id.price_edit)).setText("75");
		((EditText) edit.findViewById(R.id.jzmj_edit)).setText("88");
		((EditText) edit.findViewById(R.id.symj_edit)).setText("70");
		pick(edit, R.id.zx_bt, "精装");
		pick(edit, R.id.cx_bt, "南北");
		int before = server.store().table("gpHouse").size();
		edit.findViewById(R.id.save).performClick();
		AppHost.await(GatherCommunityActivity4Show.class);
		assertEquals("保存成功", toast());
		List<JsonObject> rows = server.store().table("gpHouse");
		assertEquals(before + 1, rows.size());
		JsonObject h = rows.get(rows.size() - 1);
		// Expected order: title, building 2, unit 3, floor 2, house 201, status 1 (the type left
		// unpicked), total price, building area, usable area, decoration, aspect.
		assertEquals("南北通透两居|2|3|2|201|1|75|88|70|精装|南北", Store.str(h, "title") + "|" + Store.str(h, "buildingId") + "|"
				+ Store.str(h, "unitId") + "|" + Store.str(h, "currentfloor") + "|" + Store.str(h, "houseName") + "|"
				+ Store.str(h, "houseStatus") + "|" + Store.str(h, "totalprice") + "|" + Store.str(h, "buildingsquare") + "|"
				+ Store.str(h, "livingsquare") + "|" + Store.str(h, "decoratelevelName") + "|" + Store.str(h, "aspectName"));

		// 列表（出售）里新房源在前：打开，编辑，改价
		final ListView list = (ListView) show.findViewById(R.id.house_listview);
		// The sale list now has four rows, and the new house is row 0.
		AppHost.until(() -> list.getAdapter().getCount() == 4, "my houses");
		list.performItemClick(null, 0, 0);
		GatherHouseInfoActivity info = AppHost.await(GatherHouseInfoActivity.class);
		info.findViewById(R.id.house_edit).performClick();
		final GatherHouseInfoEditActivity again = AppHost.await(GatherHouseInfoEditActivity.class);
		final EditText price = (EditText) again.findViewById(R.id.price_edit);
		AppHost.until(() -> "75".equals(price.getText().toString()), "the house");
		assertEquals("201", text(again, R.id.title));
		price.setText("78");
		again.findViewById(R.id.save).performClick();
		AppHost.await(GatherHouseInfoActivity.class);
		// Editing updates the same row: the price becomes 78 and the row count stays the same.
		assertEquals("78", Store.str(h, "totalprice"));
		assertEquals(before + 1, server.store().table("gpHouse").size());
	}

	@Test
	public void newHousePickersCascadeAndEachMissingFieldKeepsItsMessage() throws Exception {
		final GatherCommunityActivity4Show show = GatherTest.openCommunity();
		GatherHouseInfoEditActivity edit = newHouse(show);
		edit.findViewById(R.id.hh_edit).performClick();
		assertEquals("请先选择所属楼层", toast());
		edit.findViewById(R.id.lc_edit).performClick();
		assertEquals("请先选择所属单元", toast());
		edit.findViewById(R.id.unit_father).performClick();
		assertEquals("请优先选择所属楼栋", toast());
		// Each entry holds the toast expected while that field is still empty, the field's id name
		// and the value to fill in. The order matters because save reports one missing field at a
		// time.
		String[][] steps = {{"请输入房源标题", "fjh_edit", "朝南一居"}, {"请输入价格", "price_edit", "1800"}, {"请输入建筑面积", "jzmj_edit", "52"},
				{"请输入使用面积", "symj_edit", "40"}, {"请选择装修形式", "zx_bt", "简装"}, {"请选择朝向", "cx_bt", "南"}};
		for (String[] step : steps) {
			edit.findViewById(R.id.save).performClick();
			assertEquals(step[0], toast());
			// Looks up the view id by its resource name.
			int id = edit.getResources().getIdentifier(step[1], "id", edit.getPackageName());
			// Text fields are typed into; the other fields open a picker.
			if (edit.findViewById(id) instanceof EditText) {
				((EditText) edit.findViewById(id)).setText(step[2]);
			} else {
				pick(edit, id, step[2]);
			}
		}
		// 出租：价格是月租金
		pick(edit, R.id.house_type_layout, "出租");
		assertEquals("元/月", text(edit, R.id.price_unit));
		edit.findViewById(R.id.save).performClick();
		AppHost.await(GatherCommunityActivity4Show.class);
		JsonObject h = server.store().find("gpHouse", "title", "朝南一居");
		// A rental is stored with status 2 and its price in sqmprice, leaving totalprice empty.
		assertEquals("2", Store.str(h, "houseStatus"));
		assertEquals("1800", Store.str(h, "sqmprice"));
		assertEquals("", Store.str(h, "totalprice"));
		// 没选楼层、户型就存下的这户，在出租列表里打开编辑：两项空着（先等回来时的重载完）
		final ListView list = (ListView) show.findViewById(R.id.house_listview);
		// Back on the maintenance page, the sale list reloads to three rows; the test waits for
		// that before switching lists.
		AppHost.until(() -> list.getAdapter().getCount() == 3, "the sale list");
		show.findViewById(R.id.fy_bt).performClick();
		((ListView) Screens.popup().findViewById(R.id.popup_listView)).performItemClick(null, 1, 1);
		// The rental list has two rows, with the new house first.
		AppHost.until(() -> list.getAdapter().getCount() == 2 && "朝南一居".equals(Screens.row(list, 0, R.id.title2)), "the rentals");
		list.performItemClick(null, 0, 0);
		AppHost.await(GatherHouseInfoActivity.class).findViewById(R.id.house_edit).performClick();
		final GatherHouseInfoEditActivity again = AppHost.await(GatherHouseInfoEditActivity.class);
		AppHost.until(() -> "1800".equals(text(again, R.id.price_edit)), "the house");
		assertEquals("", text(again, R.id.lc_edit));
		assertEquals("", text(again, R.id.hx_bt));
	}
}
