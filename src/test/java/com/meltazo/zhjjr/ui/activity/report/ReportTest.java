/*
 * Exercises the city, district and community report screens against a local backend, checking the
 * text, table rows and chart pages each report page shows for last month's data. Every test starts
 * the backend in setup and stops it afterwards. The tests reach a report through open, switch to a
 * page with page, and then read it through see, rows and chart. Each of these helpers polls with
 * AppHost.until rather than asserting at once, so asynchronous loads can finish. Tests that change
 * seed records put the old values back in a finally block.
 */
package com.meltazo.zhjjr.ui.activity.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meltazo.zhjjr.AppHost;
import com.meltazo.zhjjr.R;
import static com.meltazo.zhjjr.ui.Screens.text;
import com.meltazo.zhjjr.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/**
 * 报告页签的城市、区域、小区报告，逐页在显示时加载报告月份（上个月）的数据。
 * 期望值由种子数据算出：报告月份是种子里 "_m": 1 的那个月。
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

	/**
	 * The previous month in year-month form with a two-digit month. minusMonths rolls the year
	 * back, so in January it names December of the year before. Every title, table cell and chart
	 * mm parameter is compared against it.
	 */
	private static final String MM = YearMonth.now().minusMonths(1).toString();
	/**
	 * Set again before each test; tests use it to read or change the seed store directly.
	 */
	private BackendServer server;

	@Before
	public void backend() throws Exception {
		server = AppHost.startBackend();
	}

	@After
	public void stop() {
		AppHost.stopBackend();
	}

	// ---------------------------------------------------------------- 任务

	@Test
	public void cityReportPagesShowTheCityForTheReportMonth() throws Exception {
		// A city report has no list to pick from, so no item name is passed.
		Activity report = open(R.id.city_report, null);
		assertTrue(report instanceof CityReportActivity);
		View p = page(report, 0);
		see(p, R.id.title, "哈尔滨市" + MM + "房产报告");
		see(p, R.id.name, "赵明");
		see(p, R.id.company, "家园地产");
		// 懒加载：封面显示时第二页已建好视图，却还没取数据
		AppHost.until(after(1000), "a second on the cover");
		// Reads page 1's view through the adapter without moving the pager, so that page never
		// becomes the visible one.
		View next = ((FragmentPagerAdapter) pager(report).getAdapter()).getItem(1).getView();
		assertEquals("", text(next, R.id.fj));
		// A null last loaded URL means the chart WebView has not been given any address yet.
		assertNull(shadowOf((WebView) next.findViewById(R.id.zt)).getLastLoadedUrl());

		// 行情：八套住宅挂牌的单价均值、挂牌数、成交数；各行政区按挂牌量
		p = page(report, 1);
		see(p, R.id.fj, "¥8,943");
		see(p, R.id.gpsl, "8");
		see(p, R.id.cjsl, "8");
		assertEquals("南岗区 | 9,036 | ↓15.9% | 4 | 8,676 | ↓10.3% | 4", rows(p, R.id.list).get(0));
		List<String> head = new ArrayList<>();
		// The parent of the first header cell is the whole header row, so cells collects every
		// header label in layout order.
		cells((View) p.findViewById(R.id.table_title1).getParent(), head);
		assertEquals("行政区 | 挂牌均价 | 环比 | 挂牌套数 | 成交均价 | 环比 | 成交套数", String.join(" | ", head));
		// row("南岗区", 4, 4, 4) builds "<tr><td>南岗区</td><td>4</td><td>4</td><td>4</td></tr>", and
		// this must appear in the fetched chart page's HTML table.
		assertTrue(chart(p, R.id.zt, "zhu3SupplyCountByDistrictId?city_id=2301").contains(row("南岗区", 4, 4, 4)));
		p = page(report, 2);
		see(p, R.id.fj_txt, "8,943");
		see(p, R.id.ctime, MM);
		assertTrue(chart(p, R.id.zt, "bangAutoCityPriceRange?area_type=0&city_id=2301").contains("出售价格分布"));
		assertTrue(chart(p, R.id.xt, "line?view_type=saleSqmPrice&city_id=2301").contains(row(MM, 8943)));
		// 租金：八套住宅出租的租金均值 14400 / 8
		p = page(report, 3);
		see(p, R.id.city_title, "哈尔滨市平均租金");
		see(p, R.id.fj_txt, "1,800");
		assertTrue(chart(p, R.id.xt, "line?view_type=rentTotalPrice&city_id=2301").contains(row(MM, 1800)));
		p = page(report, 4);
		assertTrue(chart(p, R.id.zt, "zhuSellDealCountByCityId?city_id=2301").contains(row(MM, 8, 8)));
		assertTrue(chart(p, R.id.xt, "zhuRentSupply?city_id=2301").contains(row(MM, 8)));
		p = page(report, 5);
		assertEquals(8, rows(p, R.id.list).size());
		// "--" fills the change columns when there is no previous month to compare against.
		assertEquals("学府家园 | 8,109 | -- | 2 | 7,809 | -- | 2", rows(p, R.id.list).get(0));
		// 活跃小区：滨江大厦三个电话（李娜、王强和一位个人房东），两家经纪公司
		p = page(report, 6);
		assertEquals("滨江大厦 | 3 | 2 | 3", rows(p, R.id.list).get(0));
		assertTrue(chart(p, R.id.zt, "zhuJjrCompareCommunity?city_id=2301").contains(row("滨江大厦", 3, 2, 3)));
		p = page(report, 7);
		assertEquals("四室两厅 | 10,628 | 40% | -- | --", rows(p, R.id.list1).get(0));
		assertEquals(Arrays.asList("高层 | 9,272 | 60% | 9,352 | 60%", "小高层 | 10,192 | 40% | 8,341 | 20%",
				"多层 | -- | -- | 10,264 | 20%"), rows(p, R.id.list3));
		p = page(report, 8);
		assertEquals("家园地产 | 3 | 1", rows(p, R.id.list1).get(0));
		p = page(report, 9);
		assertEquals("李娜 | 家园地产 | 2 | 1", rows(p, R.id.list1).get(0));
		p = page(report, 10);
		assertEquals("搜房网 | 3 | 3", rows(p, R.id.list1).get(0));
		assertTrue(chart(p, R.id.zt, "zhu3SaleRentCountByDataSource?city_id=2301").contains(row("搜房网", 3, 3)));
	}

	@Test
	public void districtReportPagesShowTheTappedDistrict() throws Exception {
		Activity report = open(R.id.location_report, "道里区");
		assertTrue(report instanceof DistrictReportActivity);
		see(page(report, 0), R.id.title, "道里区" + MM + "房产报告");
		// 道里区：中央花园、群力新城各一套住宅挂牌、一笔成交
		View p = page(report, 1);
		see(p, R.id.fj, "¥10,481");
		see(p, R.id.gpsl, "2");
		see(p, R.id.cjsl, "2");
		assertEquals(Arrays.asList("中央花园 | 11,339 | -- | 1 | 11,159 | -- | 1", "群力新城 | 9,622 | -- | 1 | 8,815 | -- | 1"),
				rows(p, R.id.list));
		assertTrue(chart(p, R.id.zt, "zhu3SupplyCountByCommunityId?city_id=2301&district_id=230102").contains(row("群力新城", 1, 1, 1)));
		p = page(report, 2);
		see(p, R.id.fj_txt, "10,481");
		// 上个月道里区没有出售挂牌，没有环比
		see(p, R.id.hb_txt, "--");
		assertTrue(chart(p, R.id.xt, "lineXzq?view_type=saleSqmPrice&city_id=2301&district_id=230102").contains(row(MM, 10481)));
		p = page(report, 3);
		see(p, R.id.city_title, "道里区平均租金");
		see(p, R.id.fj_txt, "1,800");
		p = page(report, 4);
		assertTrue(chart(p, R.id.zt, "zhuSellDealCountByDistrictId?city_id=2301").contains(row(MM, 2, 2)));
		assertTrue(chart(p, R.id.xt, "zhuRentSupplyXzq?city_id=2301").contains(row(MM, 2)));
		// 中央花园的两套都是个人挂牌：一个电话，没有经纪公司
		p = page(report, 5);
		assertEquals(Arrays.asList("中央花园 | 1 | -- | 2", "群力新城 | 1 | 1 | 2"), rows(p, R.id.list));
		p = page(report, 6);
		assertEquals("一室一厅 | 11,339 | 50% | -- | --", rows(p, R.id.list1).get(0));
		p = page(report, 7);
		assertEquals(Arrays.asList("家园地产 | 1 | 1"), rows(p, R.id.list1));
		p = page(report, 8);
		assertEquals(Arrays.asList("李娜 | 家园地产 | 1 | 1"), rows(p, R.id.list1));
		p = page(report, 9);
		assertEquals(Arrays.asList("58同城 | 1 | 1", "安居客 | 1 | 1"), rows(p, R.id.list1));
	}

	@Test
	public void communityReportPagesShowTheTappedCommunity() throws Exception {
		Activity report = open(R.id.community_peport, "哈西万象城");
		assertTrue(report instanceof CommunityReportActivity);
		see(page(report, 0), R.id.title, "哈西万象城" + MM + "房产报告");
		View p = page(report, 1);
		see(p, R.id.addr, "哈西大街210号");
		see(p, R.id.greening, "32%");
		see(p, R.id.propertyprice, "1.2元/㎡/月");
		// 一千米内：哈西站有 29 路、102 路两条线；一家超市
		assertEquals(Arrays.asList("1 | 哈西站 | 2"), rows(p, R.id.traffic_list));
		assertEquals(Arrays.asList("1 | 超市 | 1"), rows(p, R.id.near_list));
		// 报告月份一套出售（137.5 万 / 136.5 ㎡）、一笔成交（65.2 万 / 67.1 ㎡）、一套出租（1100 元）
		p = page(report, 2);
		see(p, R.id.fj, "¥10,073");
		see(p, R.id.gpsl, "1");
		see(p, R.id.cjsl, "1");
		// Checks a run of four cells inside a row rather than a whole row, so further cells may
		// follow them.
		assertTrue(chart(p, R.id.xt, "lineCityDistComm?community_id=10003&viewType=saleSqmPrice").contains("<td>" + MM + "</td><td>9640</td><td>9036</td><td>10073</td>"));
		p = page(report, 3);
		see(p, R.id.fj, "¥1,100");
		// The page body is not checked here; only the URL checks inside chart apply, meaning the
		// path and the report month.
		chart(p, R.id.zt, "bangAutoCityPriceRange?area_type=2&purpose=住宅&community_id=10003&feature_type=1&order_type=rent");
		p = page(report, 4);
		// startsWith is used because more columns follow the month. 137.5 万 / 136.5 ㎡ = 10073.3,
		// shown unformatted as 10073 here and as ¥10,073 on page 2.
		assertTrue(rows(p, R.id.list2).get(0).startsWith("哈西万象城 | 137.5 | 10073 | 三室两厅 | 136.5 | 7/32层 | " + MM));
		// 652000 / 67.1 = 9716.8, which rounds to 9,717.
		assertEquals(Arrays.asList("哈西万象城 | 65.2 | 9,717 | 两室一厅 | 67.1 | 11 | " + MM + "-05"), rows(p, R.id.list1));
		// 成长与回报：页上的分值与评分图表是同一份
		p = page(report, 5);
		String radar = chart(p, R.id.zt, "radarCommunityScore?city_id=2301&community_id=10003");
		// see with null waits until the score text is non-empty. number then keeps only its
		// digits, so "8.5" would become "85", and those digits must match the chart cell.
		assertTrue(radar.contains("<td>热度</td><td>" + number(see(p, R.id.xqhyd, null)) + "</td>"));
		assertTrue(radar.contains("<td>综合</td><td>" + number(see(p, R.id.total_points, null)) + "</td>"));
		p = page(report, 6);
		see(p, R.id.d_name, "南岗区");
		see(p, R.id.city_name, "哈尔滨市");
		see(p, R.id.qhzq, "去化周期: 1");
		assertTrue(chart(p, R.id.zt, "zhuSellDealCount?community_id=10003").contains(row(MM, 1, 1)));
		// 周边：种子里一千米内没有别的小区
		p = page(report, 7);
		assertEquals(Arrays.asList("超市 | 百盛超市 | 411m(西)"), rows(p, R.id.list2));
		assertEquals(2, rows(p, R.id.list3).size());
		assertEquals(View.VISIBLE, p.findViewById(R.id.zbxqfjdb_text).getVisibility());
		p = page(report, 8);
		assertEquals(Arrays.asList("三室两厅 | 10,073 | 100% | -- | --", "两室一厅 | -- | -- | 9,717 | 100%"), rows(p, R.id.list1));
		p = page(report, 9);
		assertEquals(Arrays.asList("安居置业 | 1 | 1"), rows(p, R.id.list1));
		p = page(report, 10);
		assertEquals(Arrays.asList("王强 | 安居置业 | 1 | 1"), rows(p, R.id.list1));
		p = page(report, 11);
		assertEquals(Arrays.asList("赶集网 | 1 | 1"), rows(p, R.id.list1));
	}

	/** 滨江大厦是写字楼，没有住宅行情：回报页照常显示城市与评分，区域一栏空着，不崩。 */
	@Test
	public void returnPageShowsForACommunityWithoutMarketRows() {
		// 用户先在首页把滨江大厦加为责任盘
		server.store().user("1").addProperty("_communityIds", "10003|10004|10005|10008");
		final View p = page(open(R.id.community_peport, "滨江大厦"), 6);
		see(p, R.id.city_name, "哈尔滨市");
		// Only waits until the return score shows some text.
		see(p, R.id.return_point, null);
		// The load view is gone from the page once its requests finish. Only then is the empty
		// district name a real result and not a page that is still loading.
		AppHost.until(() -> p.findViewById(R.id.load) == null, "requests done");
		assertEquals("", text(p, R.id.d_name));
	}

	// ---------------------------------------------------------------- 规则

	/**
	 * 南岗区报告月份：出售 学府家园 三室一厅 东 18 层、南岗花园 两室两厅 西南 7 层、学府家园 四室两厅 南北 24 层、
	 * 哈西万象城 三室两厅 东南 32 层；成交 哈西万象城 两室一厅 西南 18 层、学府家园 三室两厅 南北 18 层、南岗花园 两室一厅
	 * 南 6 层、学府家园 三室两厅 南北 7 层。六层以下多层，七到十一层小高层，再高为高层。
	 */
	@Test
	public void propertyPageBreaksDownListingsAndDealsByPlanAspectAndBuildingType() {
		// Building types: listings on 18, 24 and 32 floors are high-rise (3 of 4 = 75%), averaging
		// (8180 + 8037 + 10073) / 3 = 8763. The 7-floor listing is mid-rise (25%). Deals on floors
		// 18 and 18 are high-rise (50%), the one on 7 is mid-rise and the one on 6 is
		// multi-storey.
		View p = page(open(R.id.location_report, "南岗区"), 6);
		assertEquals(Arrays.asList("三室两厅 | 10,073 | 25% | 7,809 | 50%", "三室一厅 | 8,180 | 25% | -- | --",
				"两室两厅 | 9,855 | 25% | -- | --", "四室两厅 | 8,037 | 25% | -- | --", "两室一厅 | -- | -- | 9,543 | 50%"),
				rows(p, R.id.list1));
		// Aspect works the same way: one of four listings faces north-south (25%), and two of four
		// deals do (50%).
		assertEquals(Arrays.asList("南北 | 8,037 | 25% | 7,809 | 50%", "西南 | 9,855 | 25% | 9,717 | 25%", "东 | 8,180 | 25% | -- | --",
				"东南 | 10,073 | 25% | -- | --", "南 | -- | -- | 9,368 | 25%"), rows(p, R.id.list2));
		assertEquals(Arrays.asList("高层 | 8,763 | 75% | 8,735 | 50%", "小高层 | 9,855 | 25% | 7,866 | 25%", "多层 | -- | -- | 9,368 | 25%"),
				rows(p, R.id.list3));
	}

	/**
	 * 南岗区报告月份的挂牌：出售 学府家园 个人/搜房网、南岗花园 个人/58同城、学府家园 陈静/搜房网、哈西万象城 王强/赶集网；
	 * 出租 学府家园 个人/搜房网、南岗花园 陈静/58同城、学府家园 陈静/搜房网、哈西万象城 王强/赶集网。个人挂牌只计入来源。
	 */
	@Test
	public void listingsAreCountedBySourceAgencyAndBroker() throws Exception {
		Activity report = open(R.id.location_report, "南岗区");
		View p = page(report, 7);
		// Personal listings add nothing here. The first agency's broker posted one sale and two
		// rentals, giving 1 and 2.
		assertEquals(Arrays.asList("龙江房产 | 1 | 2", "安居置业 | 1 | 1"), rows(p, R.id.list1));
		assertTrue(chart(p, R.id.zt, "zhu3JjgsSaleRentCount?city_id=2301&district_id=230103").contains(row("龙江房产", 1, 2)));
		p = page(report, 8);
		assertEquals(Arrays.asList("陈静 | 龙江房产 | 1 | 2", "王强 | 安居置业 | 1 | 1"), rows(p, R.id.list1));
		// The last cell is the sum of sales and rentals, 1 + 2 = 3.
		assertTrue(chart(p, R.id.zt, "zhuJJRSaleRentSumCount?city_id=2301&district_id=230103").contains(row("陈静", "龙江房产", 1, 2, 3)));
		p = page(report, 9);
		// Sources count personal listings too. The first source has a personal sale plus a broker
		// sale, and likewise for rentals, giving 2 and 2.
		assertEquals(Arrays.asList("搜房网 | 2 | 2", "58同城 | 1 | 1", "赶集网 | 1 | 1"), rows(p, R.id.list1));
		assertTrue(chart(p, R.id.zt, "zhu3SaleRentCountByDataSource?city_id=2301&p=1&psize=10&district_id=230103").contains(row("搜房网", 2, 2)));
	}

	/** 周边小区：一千米内的，由近到远，带距离和方位。把三个小区挪到哈西万象城（45.739, 126.602）周围。 */
	@Test
	public void nearbyCommunitiesAreThoseWithinAKilometreNearestFirst() {
		// Each entry is {community id, latitude, longitude}. One degree of latitude is about 111
		// km, so +0.0045 is about 500 m north and −0.0027 about 300 m south. +0.0142° of longitude
		// at latitude 45.7 is 0.0142 × 111 km × cos 45.7° ≈ 1.1 km east, which is outside the 1 km
		// radius.
		String[][] moves = {{"10002", "45.7435", "126.602"}, {"10005", "45.7363", "126.602"}, {"10004", "45.739", "126.6162"}};
		List<String[]> saved = new ArrayList<>();
		try {
			for (String[] m : moves) {
				JsonObject c = server.store().community(m[0]);
				// The original coordinates are saved before overwriting, so the finally block can
				// restore them even when an assertion fails.
				saved.add(new String[] {m[0], c.get("latitude").getAsString(), c.get("longitude").getAsString()});
				c.addProperty("latitude", m[1]);
				c.addProperty("longitude", m[2]);
			}
			View p = page(open(R.id.community_peport, "哈西万象城"), 7);
			List<String> near = rows(p, R.id.list1);
			// 南岗花园 南 300 米，群力新城 北 500 米；学府家园 东 1100 米，在范围外
			assertEquals(2, near.size());
			// The row text is passed as the failure message, so a mismatch shows the whole row.
			assertTrue(near.get(0), near.get(0).startsWith("南岗花园 | ") && near.get(0).endsWith(" | 300m(南)"));
			assertTrue(near.get(1), near.get(1).startsWith("群力新城 | ") && near.get(1).endsWith(" | 500m(北)"));
		} finally {
			for (String[] s : saved) {
				server.store().community(s[0]).addProperty("latitude", s[1]);
				server.store().community(s[0]).addProperty("longitude", s[2]);
			}
		}
	}

	// ---------------------------------------------------------------- 帮手

	/** 登录，切到报告页签（fx），点报告按钮；区域、小区报告再点列表里名为 item 的行。返回报告界面。 */
	private static Activity open(int button, String item) {
		// commit writes synchronously, so the flag is already stored when login starts the main
		// screen.
		RuntimeEnvironment.getApplication().getSharedPreferences("gxd", 0).edit().putBoolean("isFirstIn", false).commit();
		final MainActivity main = (MainActivity) AppHost.login("13800000001", "123456");
		main.findViewById(R.id.fx).performClick();
		// The report tab is ready once its city report button exists.
		AppHost.until(() -> main.findViewById(R.id.city_report) != null, "the report tab");
		main.findViewById(button).performClick();
		AppHost.until(() -> AppHost.top() != main, "the report screen");
		if (item != null) {
			// Takes the first row whose text contains item. If no row matches, names.get goes past
			// the end and throws IndexOutOfBoundsException.
			List<String> names = rows(AppHost.top().findViewById(R.id.sub_listview), R.id.sub_listview);
			int i = 0;
			while (!names.get(i).contains(item)) {
				i++;
			}
			Activity from = AppHost.top();
			((ListView) from.findViewById(R.id.sub_listview)).performItemClick(null, i, 0);
			AppHost.until(() -> AppHost.top() != from, "the report");
		}
		return AppHost.top();
	}

	private static ViewPager pager(Activity report) {
		return (ViewPager) report.findViewById(R.id.viewpager);
	}

	/** 翻到第 i 页（如同用户滑过去），返回这页的视图。 */
	private static View page(Activity report, int i) {
		final ViewPager vp = pager(report);
		// Passing false jumps straight to page i with no smooth scroll.
		vp.setCurrentItem(i, false);
		final FragmentPagerAdapter a = (FragmentPagerAdapter) vp.getAdapter();
		// A page counts as shown only when its fragment has a view and a true user-visible hint,
		// the same state a swipe leaves it in. Both lazy loading and these checks depend on that
		// state.
		AppHost.until(() -> a.getItem(i).getView() != null && a.getItem(i).getUserVisibleHint(), "page " + i);
		return a.getItem(i).getView();
	}

	/** 等这个文字出现（expected 为 null 时等它不空），返回显示的文字。 */
	private static String see(final View page, final int id, final String expected) {
		try {
			// With no expected value, the wait ends as soon as the text is non-empty.
			AppHost.until(() -> expected == null ? !text(page, id).isEmpty() : expected.equals(text(page, id)), "text " + expected);
		} catch (AssertionError e) {
			// If the wait fails with an AssertionError, this assertion reports the expected and
			// actual text instead.
			assertEquals(expected, text(page, id));
		}
		return text(page, id);
	}

	/** 表格的各行（等它有了行）：每行的文字用 " | " 连起来。 */
	private static List<String> rows(View page, int id) {
		final ListView list = (ListView) page.findViewById(id);
		// Waits for at least one row, so a list that stays empty fails here.
		AppHost.until(() -> list.getAdapter().getCount() > 0, "rows of " + list);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			List<String> cells = new ArrayList<>();
			// getView with a null convertView builds a new row view for position i; the on-screen
			// view is not reused.
			cells(list.getAdapter().getView(i, null, list), cells);
			out.add(String.join(" | ", cells));
		}
		return out;
	}

	/**
	 * Collects text depth-first in child order. Any TextView subclass counts as a cell, and views
	 * that are neither a TextView nor a ViewGroup are skipped.
	 */
	private static void cells(View v, List<String> out) {
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				cells(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/**
	 * 图表 WebView 载入的地址（Robolectric 不载页面）：它是报告月份这个图表的页（含 path），
	 * 再像浏览器那样向服务器取来这页返回。
	 */
	private static String chart(View page, int id, String path) throws Exception {
		final WebView web = (WebView) page.findViewById(id);
		AppHost.until(() -> shadowOf(web).getLastLoadedUrl() != null, "a chart");
		String url = shadowOf(web).getLastLoadedUrl();
		// The URL must contain the given chart path. It must also carry the report month or have
		// no mm parameter at all.
		assertTrue(url, url.contains("/hcharts/" + path) && (url.contains("mm=" + MM) || !url.contains("mm=")));
		// toASCIIString percent-encodes non-ASCII query values such as purpose=住宅 before the
		// request is made.
		try (InputStream in = new URL(new URI(url).toASCIIString()).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** 图表页表格的一行。 */
	private static String row(Object... cells) {
		StringBuilder sb = new StringBuilder("<tr>");
		for (Object c : cells) {
			sb.append("<td>").append(c).append("</td>");
		}
		return sb.append("</tr>").toString();
	}

	private static String number(String s) {
		return s.replaceAll("[^0-9]", "");
	}

	private static java.util.function.BooleanSupplier after(long ms) {
		// The deadline is fixed when after is called, not when the condition is first checked.
		final long end = System.currentTimeMillis() + ms;
		return () -> System.currentTimeMillis() > end;
	}
}
