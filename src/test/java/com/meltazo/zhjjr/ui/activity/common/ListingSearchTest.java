/*
 * Covers three listing searches that start from the main screen, against a backend restarted for
 * each test. The first lists owner listings filtered by district, business area and sale or lease.
 * The second runs a keyword search with a price and owner filter and a saved history. The third
 * searches for a community and shows its sale and lease listings. Popup lists are driven through
 * the Screens helpers, and each flow ends on a detail screen whose intent extras are checked.
 */
package com.meltazo.zhjjr.ui.activity.common;

import static com.meltazo.zhjjr.ui.Screens.click;
import static com.meltazo.zhjjr.ui.Screens.items;
import static com.meltazo.zhjjr.ui.Screens.popup;
import static com.meltazo.zhjjr.ui.Screens.row;
import static com.meltazo.zhjjr.ui.Screens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meltazo.zhjjr.AppHost;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.ui.Screens;
import com.meltazo.zhjjr.ui.activity.housesource.HouseDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** 个人房源、关键字搜索、找小区看房源。 */
@RunWith(RobolectricTestRunner.class)
public class ListingSearchTest {

	/**
	 * Kept from setup so the community test can delete rows from the backend store while the app
	 * is running.
	 */
	private BackendServer server;

	@Before
	public void backend() throws Exception {
		server = AppHost.startBackend();
	}

	/** 每个测试用新的库。 */
	@After
	public void stop() {
		AppHost.stopBackend();
	}

	/**
	 * The detail screen learns the listing and its kind from intent extras. A default of -1 makes
	 * a missing selectFY fail the check instead of passing as 0.
	 */
	private static void awaitDetail(String orderId, int selectFY) {
		HouseDetailActivity detail = AppHost.await(HouseDetailActivity.class);
		assertEquals(orderId, detail.getIntent().getStringExtra("order_id"));
		assertEquals(selectFY, detail.getIntent().getIntExtra("selectFY", -1));
	}

	@Test
	public void ownerListingsByDistrictAndBusinessArea() {
		Screens.main().findViewById(R.id.my_house).performClick();
		final GRFYActivty gr = AppHost.await(GRFYActivty.class);
		final PullToRefreshListView list = (PullToRefreshListView) gr.findViewById(R.id.sub_listview);
		final ListView rows = list.getRefreshableView();
		// 用户所在的南岗区预选，只列个人房源
		AppHost.until(() -> text(gr, R.id.xzq_bt).equals("南岗区") && items(rows) == 5, "南岗区 owner listings");
		// Rows of this pull-to-refresh list are read from position 1, while the plain lists in the
		// keyword test start at 0.
		assertEquals("南岗花园 一室一厅 54平 精装", row(rows, 1, R.id.title));

		// 区域 → 道里区 → 商圈 中央大街
		gr.findViewById(R.id.xzq_bt).performClick();
		ListView districts = (ListView) popup().findViewById(R.id.dis_listView);
		// Both lists sit in the same popup. The area list first fills for the preselected 南岗区, so
		// waiting for 哈西 shows the popup has loaded before a district is picked.
		final ListView areas = (ListView) popup().findViewById(R.id.dis_sub_listView);
		AppHost.until(() -> items(areas) == 3 && row(areas, 1, R.id.name).equals("哈西"), "business areas of 南岗区");
		assertEquals("道里区", row(districts, 1, R.id.name));
		// Picking district 1 refills the area list. The count is 3 before and after, so the wait
		// below checks the name at position 1 instead.
		click(districts, 1);
		AppHost.until(() -> items(areas) == 3 && row(areas, 1, R.id.name).equals("中央大街"), "business areas of 道里区");
		click(areas, 1);
		Screens.awaitToast("您当前选择的是:中央大街");
		AppHost.until(() -> items(rows) == 2, "owner listings of 中央大街");
		// This pull asks for another page, and the toast confirms there are no rows beyond the
		// two.
		Screens.pull(list, false);
		Screens.awaitToast("没有更多数据了");

		// 出租
		gr.findViewById(R.id.fy_bt).performClick();
		// Entry 1 of the type popup selects lease, and only one owner lease is left in the chosen
		// area.
		click((ListView) popup().findViewById(R.id.popup_listView), 1);
		AppHost.until(() -> items(rows) == 1 && row(rows, 1, R.id.title).equals("中央花园 两室两厅 88平 精装 出租"), "owner lease");
		click(rows, 1);
		// A lease listing opens its detail with selectFY 1.
		awaitDetail("500015", 1);
	}

	@Test
	public void keywordSearchWithFiltersAndHistory() {
		Screens.main().findViewById(R.id.search1).performClick();
		KeyWordSearchResultActivity k = AppHost.await(KeyWordSearchResultActivity.class);
		final ListView rows = (ListView) k.findViewById(R.id.sub_listview);
		((EditText) k.findViewById(R.id.search)).setText("哈西万象城");
		// Setting the text alone starts the search; the wait needs both the result layout shown
		// and five rows.
		AppHost.until(() -> k.findViewById(R.id.search_list_layout).getVisibility() == View.VISIBLE && items(rows) == 5, "five listings");
		// The keyword is saved as a JSON array in the gxd preferences under
		// saerch_keyword_history.
		assertEquals("[\"哈西万象城\"]", k.getSharedPreferences("gxd", 0).getString("saerch_keyword_history", ""));

		// 更多：总价 100 万以内的个人房源
		k.findViewById(R.id.more_bt).performClick();
		View more = popup();
		((EditText) more.findViewById(R.id.max)).setText("100");
		// person_house limits the results to owner listings and the max field caps the total
		// price; ok applies both together.
		more.findViewById(R.id.person_house).performClick();
		more.findViewById(R.id.ok).performClick();
		AppHost.until(() -> items(rows) == 1, "one listing");
		assertEquals("哈西万象城 一室一厅 57平 毛坯", row(rows, 0, R.id.title));
		click(rows, 0);
		// A sale listing opens its detail with selectFY 0.
		awaitDetail("300014", 0);

		// 清空后显示历史，点历史再搜
		AppHost.back();
		AppHost.await(KeyWordSearchResultActivity.class);
		// gone_btn clears the box, which brings back the history grid; clicking its first entry
		// puts the saved keyword back in the box.
		k.findViewById(R.id.gone_btn).performClick();
		GridView history = (GridView) k.findViewById(R.id.search_grid);
		assertEquals(View.VISIBLE, history.getVisibility());
		click(history, 0);
		assertEquals("哈西万象城", text(k, R.id.search));
	}

	@Test
	public void communitySearchShowsItsSaleAndLeaseListings() {
		Screens.main().findViewById(R.id.search).performClick();
		SearchActivity search = AppHost.await(SearchActivity.class);
		// The main screen's search button opens SearchActivity with type fy.
		assertEquals("fy", search.getIntent().getStringExtra("type"));
		((EditText) search.findViewById(R.id.search)).setText("学府");
		final ListView found = (ListView) search.findViewById(R.id.search_list);
		AppHost.until(() -> found.getVisibility() == View.VISIBLE, "search result");
		// Clicking the first community found opens its own result screen.
		click(found, 0);
		final SearchResultActivity result = AppHost.await(SearchResultActivity.class);
		assertEquals("学府家园", text(result, R.id.name));
		final ListView rows = (ListView) result.findViewById(R.id.sub_listview);
		AppHost.until(() -> items(rows) == 5, "five sale listings");

		// 个人出租
		result.findViewById(R.id.fy_bt).performClick();
		click((ListView) popup().findViewById(R.id.popup_listView), 1);
		AppHost.until(() -> items(rows) == 3, "three lease listings");
		assertEquals("个人出租", text(result, R.id.fy_bt));
		click(rows, 0);
		awaitDetail("500021", 1);

		// 没有房源时列表隐去（代码为它备的提示「注册失败」发给了不处理它的 Handler）
		server.store().table("sell").removeIf(h -> h.get("COMMUNITY_ID").getAsString().equals("10004"));
		AppHost.back();
		AppHost.await(SearchResultActivity.class);
		result.findViewById(R.id.fy_bt).performClick();
		click((ListView) popup().findViewById(R.id.popup_listView), 0);
		// With no sale rows, the list is hidden rather than shown empty.
		AppHost.until(() -> rows.getVisibility() == View.GONE, "empty list hidden");
		assertEquals("个人出售", text(result, R.id.fy_bt));
	}
}
