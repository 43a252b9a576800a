/*
 * Drives the home screen against a local backend: the dashboard counts and trend chart, the
 * banners and the notice list, and adding and deleting responsible communities. Expected numbers
 * are read from the backend store, and the tests wait for the screens to show them. Each screen
 * change is confirmed through AppHost waits before the next step. Checks on shared preferences and
 * on the user's stored community ids confirm what the app persisted.
 */
package com.meltazo.zhjjr.ui.fragment;

import static com.meltazo.zhjjr.ui.Screens.click;
import static com.meltazo.zhjjr.ui.Screens.row;
import static com.meltazo.zhjjr.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meltazo.zhjjr.AppHost;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.ui.Screens;
import com.meltazo.zhjjr.ui.activity.MainActivity;
import com.meltazo.zhjjr.ui.activity.common.SearchActivity;
import com.meltazo.zhjjr.ui.activity.common.ShareMovieTicketActivity;
import com.meltazo.zhjjr.ui.activity.mine.FYFilterActivty4Show;
import com.meltazo.zhjjr.ui.activity.mine.NoticeActivity;
import com.meltazo.zhjjr.ui.activity.mine.NoticeWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;

/** 首页看板、公告与轮播、责任盘。 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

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
	 * Fetches the whole body of a URL and decodes it as UTF-8.
	 */
	private static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void dashboardShowsMyCountsMarketAndChart() throws Exception {
		final MainActivity main = Screens.main();
		// The expected total is the number of gpHouse records whose userId is 1.
		final String houses = String.valueOf(server.store().where("gpHouse", "userId", "1").size());
		// 责任盘 10003、10004、10005 的出售挂牌数之和
		int sale = 0;
		for (String id : new String[] {"10003", "10004", "10005"}) {
			sale += server.store().where("sell", "COMMUNITY_ID", id).size();
		}
		final String sum = String.valueOf(sale);
		// Waits until all four values match at the same time, so the checks are not made against
		// half-loaded text.
		AppHost.until(() -> text(main, R.id.gp_title).equals("挂牌均价") && text(main, R.id.my_attention_num).equals("3")
				&& text(main, R.id.gp_total).equals(houses) && text(main, R.id.last_mouth_total).equals(sum), "dashboard");
		assertEquals(View.VISIBLE, main.findViewById(R.id.top_bottom).getVisibility());
		assertTrue(text(main, R.id.gp).matches("挂牌:\\d+套"));
		assertEquals("成交均价", text(main, R.id.cj_title));
		String chart = shadowOf((WebView) main.findViewById(R.id.zt)).getLastLoadedUrl();
		assertEquals(server.baseUrl() + "/dp/rest/hcharts/listingCountByTimeLine?city_id=2301", chart);
		String page = get(chart);
		assertTrue(page.contains("挂牌量走势") && page.contains("<table") && page.contains("出售挂牌"));
	}

	@Test
	public void bannersAndNoticesOpenTheirPages() {
		MainActivity main = Screens.main();
		final ViewPager vp = (ViewPager) main.findViewById(R.id.viewpager);
		// Waiting for two child views as well as two adapter items ensures both getChildAt calls
		// below return a view.
		AppHost.until(() -> vp.getAdapter().getCount() == 2 && vp.getChildCount() == 2, "two banners");
		// 有 h5url 的横幅打开公告页，没有的（native）打开邀请页
		int web = 0, share = 0;
		for (int i = 0; i < 2; i++) {
			vp.getChildAt(i).findViewById(R.id.ad_pic).performClick();
			AppHost.until(() -> !(AppHost.top() instanceof MainActivity), "banner page");
			if (AppHost.top() instanceof NoticeWebActivity) {
				web++;
				assertEquals(server.baseUrl() + "/files/notice.html",
						shadowOf((WebView) AppHost.top().findViewById(R.id.zt)).getLastLoadedUrl());
			} else if (AppHost.top() instanceof ShareMovieTicketActivity) {
				share++;
			}
			// Returns to the main screen before the next banner, so the next click happens on
			// MainActivity.
			AppHost.back();
			AppHost.await(MainActivity.class);
		}
		// Exactly one banner must lead to each page type.
		assertEquals(1, web);
		assertEquals(1, share);

		// 我的 → 公告：flag 2 的公告每页 5 条，下拉取下一页
		main.findViewById(R.id.wd).performClick();
		AppHost.until(() -> main.findViewById(R.id.notice) != null, "mine tab");
		main.findViewById(R.id.notice).performClick();
		NoticeActivity notices = AppHost.await(NoticeActivity.class);
		final PullToRefreshListView list = (PullToRefreshListView) notices.findViewById(R.id.listview);
		final ListView rows = list.getRefreshableView();
		// Besides the four notices there is one extra row before them and a footer after, giving
		// 6.
		AppHost.until(() -> rows.getAdapter().getCount() == 1 + 4 + 1, "four notices and the footer");
		// Starts at 1 to skip the extra leading row.
		int pos = 1;
		while (!row(rows, pos, R.id.title).equals("系统维护通知")) {
			pos++;
		}
		// Only four notices came back, fewer than the page size of five, so loading the next page
		// reports that there is no more data.
		Screens.pull(list, true);
		Screens.awaitToast("没有更多数据了");
		click(rows, pos);
		NoticeWebActivity page = AppHost.await(NoticeWebActivity.class);
		assertEquals(server.baseUrl() + "/files/notice.html", shadowOf((WebView) page.findViewById(R.id.zt)).getLastLoadedUrl());
	}

	@Test
	public void responsibleCommunitiesAreAddedListedAndDeleted() {
		final MainActivity main = Screens.main();
		AppHost.until(() -> text(main, R.id.my_attention_num).equals("3"), "three communities");
		// 添加：搜索小区名，点结果；已有的不再添加
		main.findViewById(R.id.add_community).performClick();
		SearchActivity search = AppHost.await(SearchActivity.class);
		// Opening the search with an empty history shows this toast.
		Screens.awaitToast("没有查询历史");
		((EditText) search.findViewById(R.id.search)).setText("不存在的小区");
		// Setting the text alone starts a search; nothing is pressed.
		Screens.awaitToast("没有查询到小区");
		((EditText) search.findViewById(R.id.search)).setText("南岗");
		final ListView found = (ListView) search.findViewById(R.id.search_list);
		AppHost.until(() -> found.getVisibility() == View.VISIBLE, "search result");
		assertEquals("南岗花园", row(found, 0, R.id.name));
		click(found, 0);
		// That community is already one of the user's three, so adding it again is refused.
		Screens.awaitToast("添加失败，你已添加过该责任盘");
		((EditText) search.findViewById(R.id.search)).setText("中央");
		AppHost.until(() -> found.getVisibility() == View.VISIBLE && row(found, 0, R.id.name).equals("中央花园"), "中央花园");
		click(found, 0);
		FYFilterActivty4Show show = AppHost.await(FYFilterActivty4Show.class);
		final ListView rows = (ListView) show.findViewById(R.id.sub_listview);
		AppHost.until(() -> rows.getAdapter().getCount() == 4, "four communities");
		// The new id is appended after the existing three.
		assertEquals("10003|10004|10005|10001", server.store().user("1").get("_communityIds").getAsString());
		// History is stored as a JSON array in the order the searches were made. The key is
		// spelled as the app writes it.
		assertEquals("[\"南岗\",\"中央\"]", show.getSharedPreferences("gxd", 0).getString("saerch_history", ""));

		// 删除：确认框
		assertEquals("哈西万象城", row(rows, 0, R.id.name));
		// Builds a new view for row 0 and clicks its delete button, which opens the confirmation
		// dialog.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.del).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定要删除哈西万象城吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.until(() -> rows.getAdapter().getCount() == 3, "three communities again");
		// After the first community is deleted, the next one moves up to row 0.
		assertEquals("学府家园", row(rows, 0, R.id.name));
	}
}
