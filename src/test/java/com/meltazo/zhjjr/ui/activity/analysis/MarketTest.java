/*
 * Exercises the report tab's market cards and the city, district and community analysis screens
 * against seed listings. It checks averages, month-over-month change, ranking order and the chart
 * URLs loaded into the WebViews. Helpers open the report tab after login, wait for chart URLs or a
 * given number of ranking rows, and pick items from drop-down popups. Chart pages are fetched over
 * HTTP so that their tables can be checked against the same hand-computed figures.
 */
package com.meltazo.zhjjr.ui.activity.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltazo.zhjjr.AppHost;
import com.meltazo.zhjjr.R;
import static com.meltazo.zhjjr.ui.Screens.text;
import com.meltazo.zhjjr.ui.activity.MainActivity;
import com.meltazo.zhjjr.ui.activity.common.MapActivity;
import com.meltazo.zhjjr.ui.activity.common.MapTest;
import com.meltazo.zhjjr.ui.activity.common.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.YearMonth;

/**
 * 报告页的行情卡片，城市、行政区、小区行情分析；再是它们所依的行情算法（均价、环比、排序、空月份）。
 * 种子数据（stubs/server/data）的数都在注释里手算：出售单价 = 总价 / 建筑面积，取整；报表月份为上个月。
 */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {

	@Before
	public void backend() throws Exception {
		AppHost.startBackend();
	}

	@After
	public void device() {
		// Clears the stub device location so that a position set by one test does not carry into
		// the next.
		System.clearProperty("stub.location.lat");
		System.clearProperty("stub.location.lng");
	}

	@After
	public void stop() {
		AppHost.stopBackend();
	}

	/** 报表月份：上个月。 */
	public static String month() {
		// YearMonth.toString gives the year-month form that the ctime field and the chart URLs' mm
		// parameter are compared with.
		return YearMonth.now().minusMonths(1).toString();
	}

	/** 像 WebView 那样取图表页（非 ASCII 字符按 UTF-8 编码）。 */
	public static String page(String url) throws Exception {
		// Re-creating the URI from its ASCII form percent-encodes the Chinese query values (such
		// as 住宅) as UTF-8, as a WebView would. The whole body is then read and decoded as UTF-8.
		try (InputStream in = URI.create(URI.create(url).toASCIIString()).toURL().openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static String url(Activity a, int webView) {
		// Answers the last URL Robolectric recorded for that WebView, or null before any load.
		return shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
	}

	/** 报告页（fx），等城市、行政区、小区三张卡片有了数据。 */
	static MainActivity reportTab(final MainActivity main) {
		main.findViewById(R.id.fx).performClick();
		// The community card's views may not exist yet right after the tab switch. xq_title is
		// therefore checked for null before any title text is read.
		AppHost.until(() -> main.findViewById(R.id.xq_title) != null && !text(main, R.id.city_title).isEmpty()
				&& !text(main, R.id.xzq_title).isEmpty() && !text(main, R.id.xq_title).isEmpty(), "the market cards");
		return main;
	}

	static MainActivity reportTab() {
		return reportTab((MainActivity) AppHost.login("13800000001", "123456"));
	}

	/** 排行榜的一行：名次 名称 价格 环比。 */
	static String row(ListView list, int i) {
		// Each row view is built fresh from the adapter, so rows can be read whether or not they
		// are laid out on screen.
		View v = list.getAdapter().getView(i, null, list);
		return ((TextView) v.findViewById(R.id.pm)).getText() + " " + ((TextView) v.findViewById(R.id.xzq)).getText() + " "
				+ ((TextView) v.findViewById(R.id.fj)).getText() + " " + ((TextView) v.findViewById(R.id.hb)).getText();
	}

	static ListView ranking(final Activity a, final int rows) {
		final ListView list = a.findViewById(R.id.top_list);
		// Waits for the exact count. A list that settles with a different number of rows times out
		// instead of passing.
		AppHost.until(() -> list.getAdapter().getCount() == rows, rows + " ranking rows");
		return list;
	}

	/** 点开下拉按钮，选第 pos 项。 */
	static void pick(Activity a, int button, int pos) {
		a.findViewById(button).performClick();
		// The button must have opened a popup that contains popup_listView. The clicked item view
		// is passed as null, and the id equals the position.
		ListView l = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popup_listView);
		l.performItemClick(null, pos, pos);
	}

	static void until(final Activity a, final int webView, final String part) {
		// The null check comes first because a WebView that has not loaded anything yet reports no
		// URL.
		AppHost.until(() -> url(a, webView) != null && url(a, webView).contains(part), "chart " + part);
	}

	@Test
	public void reportTabShowsCityDistrictCommunityAndAroundMeCards() {
		// 设备在中央花园：周边一千米内只有它
		final MainActivity main = reportTab(MapTest.startAt("45.7735", "126.615"));
		// The around-me card fills in after the other three, so it has its own wait.
		AppHost.until(() -> !text(main, R.id.lc_title).isEmpty(), "the around-me card");
		// 城市：上个月八套住宅出售 11339、9622、10073、8037、8180、9855、6453、7983，均价 8942.75；
		// 再前一个月 10743、8462，均价 9602.5：环比 -6.87%
		assertEquals("哈尔滨市平均房价", text(main, R.id.city_title));
		assertEquals("8,943", text(main, R.id.fj_txt));
		assertEquals("↓6.87%", text(main, R.id.hb_txt));
		// A falling change is shown on a green background.
		assertEquals(Color.parseColor("#00ae00"), ((ColorDrawable) main.findViewById(R.id.hb_txt).getBackground()).getColor());
		assertEquals(month(), text(main, R.id.ctime));
		// 用户的行政区南岗区：10073、8037、8180、9855，均价 9036.25；前一个月只有 10743：-15.89%
		assertEquals("南岗区平均房价", text(main, R.id.xzq_title));
		assertEquals("9,036", text(main, R.id.xzq_fj_txt));
		assertEquals("↓15.89%", text(main, R.id.xzq_hb_txt));
		// 南岗区挂牌最多的小区学府家园（出售、出租各两套）：138.0万/171.7㎡=8037、94.4万/115.4㎡=8180，均价 8109
		assertEquals("学府家园房价", text(main, R.id.xq_title));
		assertEquals("8,109", text(main, R.id.xq_fj_txt));
		assertEquals("--", text(main, R.id.xq_hb_txt));
		// 周边：中央花园一套 66.9万/59.0㎡ = 11339
		assertEquals("当前位置周边房价", text(main, R.id.lc_title));
		assertEquals("11,339", text(main, R.id.lc_fj_txt));
		assertEquals("--", text(main, R.id.lc_hb_txt));

		main.findViewById(R.id.layout4).performClick();
		// The around-me card opens the map in analysis mode, marked by the isAnalysis extra.
		assertTrue(AppHost.await(MapActivity.class).getIntent().getBooleanExtra("isAnalysis", false));
	}

	@Test
	public void cityCardOpensCityAnalysisWithItsCharts() throws Exception {
		reportTab().findViewById(R.id.layout1).performClick();
		final CityAnalysisActivity city = AppHost.await(CityAnalysisActivity.class);
		// Waiting for the line chart's URL ensures the screen has loaded its figures before they
		// are read.
		until(city, R.id.xt, "hcharts/line?");
		assertEquals("哈尔滨市行情分析", text(city, R.id.name));
		assertEquals("哈尔滨市平均房价", text(city, R.id.city_title));
		assertEquals("哈尔滨市存量房市场分析报告.doc", text(city, R.id.down_tv));
		assertEquals("8,943", text(city, R.id.fj_txt));
		assertEquals("↓6.87%", text(city, R.id.hb_txt));
		String line = url(city, R.id.xt), range = url(city, R.id.zt);
		assertTrue(line, line.contains("hcharts/line?view_type=saleSqmPrice&city_id=2301&purpose=住宅"));
		// The chart page is a table of month and price. The previous month's row must carry the
		// rounded city average, 8943.
		assertTrue(page(line).contains("<td>" + month() + "</td><td>8943</td>"));
		assertTrue(range, range.endsWith("hcharts/bangAutoCityPriceRange?area_type=0&city_id=2301&communitytype=住宅&feature_type=0&order_type=sale&mm=" + month()));
		// 八个单价 6453…11339 按 1000 分段：8000-9000 有 8037、8180 两套，占 25%
		assertTrue(page(range).contains("<td>8000-9000</td><td>2</td><td>25.0</td>"));

		// Position 2 of the type drop-down switches to average area, which changes the view type
		// of the line chart and the feature type of the range chart.
		pick(city, R.id.type_btn, 2);
		until(city, R.id.xt, "view_type=saleBuildingarea");
		assertEquals("哈尔滨市平均面积", text(city, R.id.city_title));
		assertTrue(url(city, R.id.zt).contains("feature_type=2&order_type=sale"));
		pick(city, R.id.type_btn, 3);
		// Position 3 switches to floor plans. The lineMore chart takes over, so layout2 is shown
		// and xt_layout hidden.
		until(city, R.id.zt, "hcharts/lineMore?city_id=2301&order_type=sale&communitytype=住宅");
		assertEquals(View.VISIBLE, city.findViewById(R.id.layout2).getVisibility());
		assertEquals(View.GONE, city.findViewById(R.id.xt_layout).getVisibility());
	}

	@Test
	public void districtCardOpensDistrictAnalysisAndItsDistrictPicker() throws Exception {
		reportTab().findViewById(R.id.layout2).performClick();
		DistrictAnalysisActivity d = AppHost.await(DistrictAnalysisActivity.class);
		until(d, R.id.xt, "hcharts/lineXzq?");
		assertEquals("南岗区行情分析", text(d, R.id.name));
		assertEquals("南岗区", text(d, R.id.xzq_btn));
		assertEquals("9,036", text(d, R.id.fj_txt));
		assertEquals("↓15.89%", text(d, R.id.hb_txt));
		// 小区排行按均价：哈西万象城 10073（前月 10743）、南岗花园 9855、学府家园 8109
		ListView list = ranking(d, 3);
		// 10073 against 10743 the month before: (10073 − 10743) / 10743 ≈ −6.24%.
		assertEquals("1 哈西万象城 10,073 ↓6.24%", row(list, 0));
		assertEquals("3 学府家园 8,109 ↑0%", row(list, 2));
		String line = url(d, R.id.xt);
		assertTrue(line, line.contains("hcharts/lineXzq?view_type=saleSqmPrice&purpose=住宅&district_id=230103"));
		assertTrue(page(line).contains("<td>" + month() + "</td><td>9036</td>"));
		assertTrue(url(d, R.id.zt).contains("area_type=1&communitytype=住宅&district_id=230103"));

		// 换成道里区：中央花园 11339、群力新城 173.0万/179.8㎡=9622
		pick(d, R.id.xzq_btn, 0);
		until(d, R.id.xt, "district_id=230102");
		assertEquals("道里区行情分析", text(d, R.id.name));
		assertEquals("10,481", text(d, R.id.fj_txt));
		assertEquals("2 群力新城 9,622 ↑0%", row(ranking(d, 2), 1));
		// 户型：走势图按登录时记下的服务器时间取上个月
		pick(d, R.id.type_btn, 3);
		until(d, R.id.zt, "hcharts/lineMore?city_id=2301&district_id=230102&communitytype=住宅&order_type=sale&mm=" + month());
		assertEquals(View.VISIBLE, d.findViewById(R.id.layout2).getVisibility());
		// 香坊区出租总价：上个月红旗家园 1700，前月 850：+100%（面积 98.7㎡、49.7㎡ 为 +98.59%）
		pick(d, R.id.xzq_btn, 3);
		pick(d, R.id.fy_bt, 1);
		pick(d, R.id.type_btn, 1);
		// District, rent and total price are chosen in turn. The title and unit are only right
		// once all three have taken effect, so both are awaited together.
		AppHost.until(() -> "香坊区平均租金".equals(text(d, R.id.city_title)) && "元/月".equals(text(d, R.id.dw)), "香坊区's rent");
		// 1700 against 850 the month before: (1700 − 850) / 850 = +100%.
		assertEquals("↑100%", text(d, R.id.hb_txt));
	}

	@Test
	public void communityAnalysisFromItsCardAndFromSearch() throws Exception {
		MainActivity main = reportTab();
		main.findViewById(R.id.layout3).performClick();
		CommunityAnalysisActivity c = AppHost.await(CommunityAnalysisActivity.class);
		until(c, R.id.xt, "hcharts/lineCommunity?");
		assertEquals("学府家园行情分析", text(c, R.id.name));
		assertEquals("8,109", text(c, R.id.fj_txt));
		String line = url(c, R.id.xt);
		assertTrue(line, line.contains("view_type=saleSqmPrice&city_id=2301&purpose=住宅&community_id=10004"));
		assertTrue(page(line).contains("<td>" + month() + "</td><td>8109</td>"));
		// Back returns to the main page, so the search route starts from the same screen.
		AppHost.back();

		AppHost.await(MainActivity.class).findViewById(R.id.search_btn).performClick();
		SearchActivity search = AppHost.await(SearchActivity.class);
		((EditText) search.findViewById(R.id.search)).setText("南岗花园");
		final ListView results = search.findViewById(R.id.search_list);
		AppHost.until(() -> results.getAdapter().getCount() == 1, "the search result");
		// The single search result opens its own analysis, recognised by community_id 10005 in the
		// chart URL.
		results.performItemClick(null, 0, 0);
		c = AppHost.await(CommunityAnalysisActivity.class);
		until(c, R.id.xt, "community_id=10005");
		assertEquals("南岗花园行情分析", text(c, R.id.name));
		assertEquals("9,855", text(c, R.id.fj_txt));
		// 户型：两室两厅挂牌最多（出售 9855、88.9万/87.1㎡=10207，出租一套），出售均价 10031
		pick(c, R.id.type_btn, 3);
		until(c, R.id.xt, "hcharts/lineMore?city_id=2301&community_id=10005&communitytype=住宅&order_type=sale");
		assertEquals("两室两厅", text(c, R.id.hx_txt1));
		// (9855 + 10207) / 2 = 10031, shown with a currency sign and a grouping separator.
		assertEquals("¥10,031", text(c, R.id.hx_prise1));
	}

	@Test
	public void marketFiguresAverageChangeOrderAndEmptyMonth() {
		reportTab().findViewById(R.id.layout1).performClick();
		CityAnalysisActivity city = AppHost.await(CityAnalysisActivity.class);
		ListView list = ranking(city, 4);
		// 行政区按均价排：道里区 (11339+9622)/2，前月没有挂牌，环比记 0；香坊区 7983，前月 8462：-5.66%；
		// 道外区只算住宅靖宇小区 47.3万/73.3㎡=6453，写字楼滨江大厦（11589、13265）不计
		assertEquals("1 道里区 10,481 ↑0%", row(list, 0));
		assertEquals("2 南岗区 9,036 ↓15.89%", row(list, 1));
		assertEquals("3 香坊区 7,983 ↓5.66%", row(list, 2));
		// 道外区 ranks last with its one residential listing. It also had none the month before, so
		// its change shows ↑0% like 道里区.
		assertEquals("4 道外区 6,453 ↑0%", row(list, 3));

		// 出租总价：上个月八套租金 2150+1450+1100+1150+2650+2550+1650+1700，均 1800；前月一套 850：+111.76%
		pick(city, R.id.fy_bt, 1);
		pick(city, R.id.type_btn, 1);
		until(city, R.id.xt, "view_type=rentTotalPrice");
		assertEquals("哈尔滨市平均租金", text(city, R.id.city_title));
		// The eight rents add up to 14400, and 14400 / 8 = 1800.
		assertEquals("1,800", text(city, R.id.fj_txt));
		assertEquals("元/月", text(city, R.id.dw));
		// (1800 − 850) / 850 ≈ +111.76%.
		assertEquals("↑111.76%", text(city, R.id.hb_txt));
		// A rising change is shown on a red background, against the green used for a fall.
		assertEquals(Color.parseColor("#da0000"), ((ColorDrawable) city.findViewById(R.id.hb_txt).getBackground()).getColor());
	}
}
