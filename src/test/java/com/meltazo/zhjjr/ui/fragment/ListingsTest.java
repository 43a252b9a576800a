/*
 * Robolectric tests that drive the listings tab of MainActivity against a BackendServer started
 * before each test and stopped after it, comparing what the list shows with counts taken straight
 * from the server's store. Each test must call openTab first: it opens the tab, waits for the 南岗区
 * sell rows and only then sets the list and rows fields that awaitRows, the pulls and the clicks
 * rely on. The filter test sets choices in the district, more, sjy_bt and fy_bt popups and, after
 * each change, waits for the row count that the same conditions give on the sell or lease table.
 * The badge test adds sell listings to the store through list, refreshes the list, and follows the
 * new_data badge, the per-row mark and the IDs kept in the gxd preferences.
 */
package com.meltazo.zhjjr.ui.fragment;

import static com.meltazo.zhjjr.ui.Screens.click;
import static com.meltazo.zhjjr.ui.Screens.items;
import static com.meltazo.zhjjr.ui.Screens.popup;
import static com.meltazo.zhjjr.ui.Screens.row;
import static com.meltazo.zhjjr.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meltazo.zhjjr.AppHost;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.ui.Screens;
import com.meltazo.zhjjr.ui.activity.MainActivity;
import com.meltazo.zhjjr.ui.activity.housesource.HouseDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Predicate;

import backend.BackendServer;

/** 房源页的出售、出租列表，筛选、分页和新房源角标。 */
@RunWith(RobolectricTestRunner.class)
public class ListingsTest {

	/**
	 * Its store tables sell and lease are what every expected row count is computed from.
	 */
	private BackendServer server;
	private MainActivity main;
	/**
	 * Null until openTab has waited for the first rows, so no helper that reads list or rows may
	 * run before openTab.
	 */
	private PullToRefreshListView list;
	private ListView rows;

	@Before
	public void backend() throws Exception {
		server = AppHost.startBackend();
	}

	/** 每个测试用新的库。 */
	@After
	public void stop() {
		AppHost.stopBackend();
	}

	/** 登录后点“房源”，等用户所在的南岗区的出售房源列出。 */
	private void openTab() {
		main = Screens.main();
		main.findViewById(R.id.fy).performClick();
		// The wait uses rows() rather than the rows field, because the field is assigned only
		// after this wait ends.
		AppHost.until(() -> main.findViewById(R.id.xzq_bt) != null && text(main, R.id.xzq_bt).equals("南岗区")
				&& items(rows()) > 0, "南岗区 listings");
		list = (PullToRefreshListView) main.findViewById(R.id.sub_listview);
		rows = list.getRefreshableView();
	}

	/**
	 * Looks the list up again on every call instead of reading the cached fields, so it can be
	 * polled before openTab assigns them.
	 */
	private ListView rows() {
		return ((PullToRefreshListView) main.findViewById(R.id.sub_listview)).getRefreshableView();
	}

	/** 库中合乎条件的出售或出租房源数。 */
	private int count(boolean sale, Predicate<JsonObject> p) {
		int n = 0;
		// The flag picks table sell, otherwise lease; every stored listing is tested and the
		// matches are counted.
		for (JsonObject h : server.store().table(sale ? "sell" : "lease")) {
			if (p.test(h)) {
				n++;
			}
		}
		return n;
	}

	private static double num(JsonObject h, String k) {
		// Fields are read as text and parsed; a key missing from a listing makes get return null,
		// and the count throws.
		return Double.parseDouble(h.get(k).getAsString());
	}

	private static String str(JsonObject h, String k) {
		// getAsString also turns a numeric property into text, so ISREAL stored as the number 0 by
		// list() still compares equal to "0".
		return h.get(k).getAsString();
	}

	private void awaitRows(final int n, String what) {
		// Waits for exactly n rows, so the check fails on too many rows as well as too few; n is
		// added to the label of the wait.
		AppHost.until(() -> items(rows) == n, what + " (" + n + ")");
	}

	/** 区域弹窗选第 pos 行。 */
	private void district(int pos) {
		main.findViewById(R.id.xzq_bt).performClick();
		click((ListView) popup().findViewById(R.id.dis_listView), pos);
	}

	/** 新挂出一套南岗区的出售房源。 */
	private void list(String orderId) {
		JsonObject h = new JsonObject();
		h.addProperty("ORDER_ID", orderId);
		h.addProperty("HOUSE_ID", "N" + orderId);
		h.addProperty("COMMUNITY_ID", "10003");
		h.addProperty("TOTAL_PRICE", "80");
		h.addProperty("BUILDINGAREA", "80");
		h.addProperty("TITLE", "哈西万象城 新房源 " + orderId);
		h.addProperty("ISREAL", 0);
		// _ds is the field the data-source test compares with "1" and "4".
		h.addProperty("_ds", "1");
		h.addProperty("_time", System.currentTimeMillis());
		// Holds the store's monitor so that other code locking the same store does not see the
		// listing between prepareListing and the add.
		synchronized (server.store()) {
			server.store().prepareListing(h, true);
			server.store().table("sell").add(h);
		}
	}

	@Test
	public void filtersAndPagingFollowTheServerStore() {
		openTab();
		// 区域“不限”：全市，每页 20 条，上拉到最后一页后提示
		district(0);
		awaitRows(20, "first page");
		// One pull up must bring all remaining sell listings, so the whole sell table has to fit
		// into the first page and the one that follows.
		Screens.pull(list, false);
		awaitRows(count(true, h -> true), "all pages");
		// With nothing left to load, a further pull must end in the toast rather than in more
		// rows.
		Screens.pull(list, false);
		Screens.awaitToast("没有更多数据了");

		// 更多：总价、面积的范围，个人房源，户型，朝向
		main.findViewById(R.id.more_bt).performClick();
		View more = popup();
		assertEquals("万元", text(more, R.id.dw_price));
		((EditText) more.findViewById(R.id.min)).setText("50");
		((EditText) more.findViewById(R.id.max)).setText("100");
		((EditText) more.findViewById(R.id.space_min)).setText("60");
		((EditText) more.findViewById(R.id.space_max)).setText("120");
		more.findViewById(R.id.person_house).performClick();
		GridView types = (GridView) more.findViewById(R.id.house_type_grid_view);
		click(types, 2); // 两室两厅
		click(types, 3); // 三室一厅
		final GridView aspects = (GridView) more.findViewById(R.id.house_direction_grid_view);
		AppHost.until(() -> items(aspects) == 10, "aspects");
		click(aspects, 1); // 南
		click(aspects, 8); // 南北
		more.findViewById(R.id.ok).performClick();
		// person_house is matched with ISREAL "0" here, and agent_house below with ISREAL "1".
		int n = count(true, h -> num(h, "TOTAL_PRICE") >= 50 && num(h, "TOTAL_PRICE") <= 100 && num(h, "BUILDINGAREA") >= 60
				&& num(h, "BUILDINGAREA") <= 120 && str(h, "ISREAL").equals("0")
				&& (str(h, "FLOORPLANTYPE").equals("两室两厅") || str(h, "FLOORPLANTYPE").equals("三室一厅"))
				&& (str(h, "ASPECT").equals("南") || str(h, "ASPECT").equals("南北")));
		// Pins the store contents: exactly two sell listings meet all five conditions, so a filter
		// that loses or lets through one listing shows as a row count other than 2.
		assertEquals(2, n);
		awaitRows(n, "filtered by price, area, owner, plan and aspect");

		// 重置后：经纪公司房源、四室以上，数据来源 58同城 和 搜房网
		main.findViewById(R.id.more_bt).performClick();
		more = popup();
		// The expected count below holds only the agency and four-room conditions, so reset must
		// clear the price, area, plan and aspect choices made before.
		more.findViewById(R.id.reset).performClick();
		more.findViewById(R.id.agent_house).performClick();
		click((GridView) more.findViewById(R.id.house_type_grid_view), 5); // 四室以上
		more.findViewById(R.id.ok).performClick();
		awaitRows(count(true, h -> str(h, "ISREAL").equals("1") && str(h, "FLOORPLANTYPE").startsWith("四")), "agency, four rooms");
		main.findViewById(R.id.sjy_bt).performClick();
		final ListView sources = (ListView) popup().findViewById(R.id.popup_listView);
		AppHost.until(() -> items(sources) == 4, "data sources");
		assertEquals("58同城", row(sources, 0, R.id.name));
		// Rows 0 and 3 of the source list correspond to _ds "1" and "4" in the count below.
		click(sources, 0);
		click(sources, 3);
		popup().findViewById(R.id.ok).performClick();
		n = count(true, h -> str(h, "ISREAL").equals("1") && str(h, "FLOORPLANTYPE").startsWith("四")
				&& (str(h, "_ds").equals("1") || str(h, "_ds").equals("4")));
		// Keeps the check from passing on an empty result, where zero expected rows would match an
		// empty list.
		assertTrue(n > 0);
		awaitRows(n, "and from two sources");

		// 出租：价格按 元/月
		main.findViewById(R.id.fy_bt).performClick();
		// Row 1 of the fy_bt popup switches to lease, after which the price unit must read 元/月.
		click((ListView) popup().findViewById(R.id.popup_listView), 1);
		main.findViewById(R.id.more_bt).performClick();
		more = popup();
		assertEquals("元/月", text(more, R.id.dw_price));
		more.findViewById(R.id.reset).performClick();
		((EditText) more.findViewById(R.id.max)).setText("2000");
		more.findViewById(R.id.ok).performClick();
		main.findViewById(R.id.sjy_bt).performClick();
		// The data-source choice from the sale list is cleared too, since the expected lease count
		// holds only the price cap.
		popup().findViewById(R.id.reset).performClick();
		popup().findViewById(R.id.ok).performClick();
		// count(false, ...) reads the lease table; the cap of 2000 is taken in 元/月.
		awaitRows(count(false, h -> num(h, "TOTAL_PRICE") <= 2000), "lease up to 2000");
	}

	@Test
	public void newListingsBadgeKeepsAtMostTwenty() {
		openTab();
		final View badge = main.findViewById(R.id.new_data);
		for (int i = 1; i <= 3; i++) {
			// Adds order IDs 300101, 300102 and 300103, each with HOUSE_ID prefixed by N.
			list(String.valueOf(300100 + i));
		}
		// A pull down refreshes from the top, where the three new listings must be counted on the
		// badge.
		Screens.pull(list, true);
		AppHost.until(() -> badge.getVisibility() == View.VISIBLE && text(main, R.id.new_data).equals("3"), "badge 3");
		// Adapter position 1 must carry the per-row new mark; the same position is opened below,
		// so viewing it drops the badge from 3 to 2.
		assertEquals(View.VISIBLE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.new_data_item).getVisibility());
		// 看过的不再算新
		click(rows, 1);
		AppHost.await(HouseDetailActivity.class);
		AppHost.back();
		AppHost.await(MainActivity.class);
		AppHost.until(() -> text(main, R.id.new_data).equals("2"), "badge 2");

		for (int i = 1; i <= 25; i++) {
			// Adds 300201 to 300225; with the 2 still unseen this makes 27 new listings, shown as
			// 20+.
			list(String.valueOf(300200 + i));
		}
		Screens.pull(list, true);
		AppHost.until(() -> text(main, R.id.new_data).equals("20+"), "badge 20+");
		String kept = main.getSharedPreferences("gxd", 0).getString("new_list_sell", "");
		// The preference holds a JSON array as text, so splitting on commas gives one piece per
		// kept ID: only 20 of the 27 are kept.
		assertEquals(20, kept.split(",").length);
		// The array starts with the last listing added, 300225, so the newest IDs are kept first.
		assertTrue(kept.startsWith("[\"300225\""));
		// 再点“房源”清掉角标
		main.findViewById(R.id.fy).performClick();
		// Tapping 房源 again hides the badge rather than only lowering its count.
		AppHost.until(() -> badge.getVisibility() == View.GONE, "badge cleared");
	}
}
