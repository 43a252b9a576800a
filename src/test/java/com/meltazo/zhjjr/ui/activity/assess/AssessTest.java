/*
 * Drives the valuation tab end to end against the back-end, whose assessments table is emptied
 * before each test. Valuations are made either directly through the doAssess REST call, with the
 * same fields the form sends, or through the app's own form. Results are checked against figures
 * recomputed from the stored record: total price, loan payments, taxes and the report's ten pages.
 * Helpers log in and open the tab, unwrap the pull-to-refresh list, fill the form, choose from
 * selection lists and turn report pages. Each helper waits until its screen has loaded before
 * returning.
 */
package com.meltazo.zhjjr.ui.activity.assess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meltazo.zhjjr.AppHost;
import com.meltazo.zhjjr.R;
import static com.meltazo.zhjjr.ui.Screens.click;
import static com.meltazo.zhjjr.ui.Screens.popup;
import static com.meltazo.zhjjr.ui.Screens.text;
import com.meltazo.zhjjr.ui.activity.MainActivity;
import com.meltazo.zhjjr.ui.activity.WelcomeActivity;
import com.meltazo.zhjjr.ui.activity.common.MapActivity;
import com.meltazo.zhjjr.ui.activity.common.SearchActivity;
import com.meltazo.zhjjr.ui.activity.common.SelectListActivty;
import com.meltazo.zhjjr.ui.activity.report.AssessReportActivity;
import com.meltazo.zhjjr.util.StringUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.List;

import backend.BackendServer;

/** 估价页（gj）的估价列表、估价、结果、报告、贷款与税费计算，以及估价历史。 */
@RunWith(RobolectricTestRunner.class)
public class AssessTest {

	private static final String MOBILE = "13800000001";
	private BackendServer server;

	@Before
	public void backend() throws Exception {
		server = AppHost.startBackend();
		// Clearing the table here means counts such as stored().size() cover only the valuations
		// made in the current test.
		server.store().table("assessments").clear();
	}

	@After
	public void stop() {
		AppHost.stopBackend();
	}

	private List<JsonObject> stored() {
		// Answers the store's own table list, so its size follows later inserts and deletions.
		return server.store().table("assessments");
	}

	/** 经估价接口为种子用户估一套（参数与估价表单发出的相同），答 assessId。 */
	private long assessed(String communityId, int floor) throws Exception {
		// Chinese values are URL-encoded as UTF-8. square=88 and floorhigh=18 are fixed, and the
		// tax assertions rely on them: 88 ㎡ falls under 90 ㎡, and the given floor decides the
		// 8-floor rule.
		String form = "userId=" + server.store().userByMobile(MOBILE).get("id").getAsString() + "&communityId=" + communityId
				+ "&cityId=2301&building=5&unit=2&floor=" + floor + "&floorhigh=18&house=301&square=88&buildyear=2005"
				+ "&floorplantype=" + URLEncoder.encode("两室一厅", "UTF-8") + "&aspect=" + URLEncoder.encode("南", "UTF-8")
				+ "&purpose=" + URLEncoder.encode("住宅", "UTF-8");
		// setDoOutput turns the request into a POST. Reading getInputStream sends the body and
		// waits for the JSON reply, whose assessId is returned.
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + BackendServer.REST + "postManager/doAssess").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject()
				.get("assessId").getAsLong();
	}

	/** 总价（万元），由存下的估价算出。 */
	private double total(long assessId) {
		JsonObject a = server.store().find("assessments", "assessId", assessId + "");
		// saleAssessPrice is a price per square metre. Multiplying by the area and dividing by
		// 10000 gives the total in 万元; for example, 10000 per ㎡ × 88 ㎡ / 10000 = 88.
		return a.get("saleAssessPrice").getAsDouble() * a.get("square").getAsDouble() / 10000;
	}

	/** 估价页点第一行，打开估价结果，等结果取回。 */
	private static AssessResultActivity result() {
		MainActivity main = gj();
		// Position 1 is the first data row, because the pull-to-refresh list puts its header at
		// position 0.
		list(main).performItemClick(null, 1, 1);
		final AssessResultActivity r = AppHost.await(AssessResultActivity.class);
		// mAssessResult is set once the result has been fetched. Reading the views earlier would
		// find them empty.
		AppHost.until(() -> r.mAssessResult != null, "the valuation result");
		return r;
	}

	/** 登录，切到估价页，等列表取回。 */
	private static MainActivity gj() {
		return gj((MainActivity) AppHost.login(MOBILE, "123456"));
	}

	private static MainActivity gj(final MainActivity main) {
		main.findViewById(R.id.gj).performClick();
		// The tab counts as loaded once the list exists and either has rows or shows the empty
		// view. This way an empty table does not make the wait time out.
		AppHost.until(() -> list(main) != null && (rows(main) > 0
				|| main.findViewById(R.id.nodata).getVisibility() == View.VISIBLE), "the valuation list");
		return main;
	}

	private static ListView list(Activity a) {
		View v = a.findViewById(R.id.sub_listview);
		// The layout may hold the pull-to-refresh wrapper or a plain ListView. Either way the
		// inner ListView is answered.
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	/** 列表的行数（不计下拉刷新的头尾）。 */
	private static int rows(Activity a) {
		Adapter ad = list(a).getAdapter();
		// The header-and-footer wrapper is unwrapped so that only the data rows count.
		return (ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad).getCount();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** 在选择列表里点第 row 行，回到 back。 */
	private static <T extends Activity> T pick(Activity a, int button, int row, Class<T> back) {
		a.findViewById(button).performClick();
		// Clicking a row finishes the selection screen and returns to the caller. The caller is
		// awaited again and answered as type back, since the earlier reference may be stale.
		list(AppHost.await(SelectListActivty.class)).performItemClick(null, row, row);
		return AppHost.await(back);
	}

	/** 估价表单：搜索选小区，填写各项。 */
	private static AssessActivty form(String community) {
		AssessActivty f = AppHost.await(AssessActivty.class);
		f.findViewById(R.id.search_layout).performClick();
		final SearchActivity s = AppHost.await(SearchActivity.class);
		type(s, R.id.search, community);
		final ListView l = (ListView) s.findViewById(R.id.search_list);
		// Search results arrive asynchronously. The list must be visible and non-empty before its
		// first row is clicked.
		AppHost.until(() -> l.getVisibility() == View.VISIBLE && l.getCount() > 0, "search results");
		l.performItemClick(null, 0, 0);
		// The form is awaited again after the search closes, and the fresh reference is used for
		// typing.
		f = AppHost.await(AssessActivty.class);
		// The values match the form that assessed() sends, including area 88 and year 2005.
		type(f, R.id.ld, "5");
		type(f, R.id.dy, "2");
		type(f, R.id.jc, "3");
		type(f, R.id.gt, "6");
		type(f, R.id.hm, "301");
		type(f, R.id.mj, "88");
		type(f, R.id.jznd, "2005");
		return f;
	}

	@Test
	public void listAndDeleteMyValuations() throws Exception {
		assessed("10005", 3);
		assessed("10001", 3);
		final MainActivity main = gj();
		assertEquals(2, rows(main));
		// 新的在前
		assertEquals("中央花园", text(list(main).getChildAt(1), R.id.title));
		list(main).getChildAt(1).findViewById(R.id.del).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要删除中央花园吗？", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The list is fetched again after the server deletes the record, so the row count is
		// awaited.
		AppHost.until(() -> rows(main) == 1, "the list without the deleted valuation");
		assertEquals("南岗花园", text(list(main).getChildAt(1), R.id.title));
		assertEquals(1, stored().size());
		assertEquals("南岗花园", stored().get(0).get("communityName").getAsString());
	}

	@Test
	public void valueAHomeFromTheAssessTab() throws Exception {
		assessed("10001", 3);
		final MainActivity main = gj();
		main.findViewById(R.id.add).performClick();
		AssessActivty f = form("南岗花园");
		// Row 1 and row 7 of the two selection lists give 两室一厅 and 南, as asserted on the stored
		// record below.
		f = pick(f, R.id.hx_bt, 1, AssessActivty.class);
		f = pick(f, R.id.cx_bt, 7, AssessActivty.class);
		f.findViewById(R.id.commit).performClick();
		AppHost.await(AssessResultActivity.class);
		assertEquals("生成评估报告成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, stored().size());
		// Index 1 is the new record, added after the one from assessed().
		JsonObject a = stored().get(1);
		assertEquals("南岗花园", a.get("communityName").getAsString());
		assertEquals("两室一厅", a.get("floorplantype").getAsString());
		assertEquals("南", a.get("aspect").getAsString());
		// 估价页收到 3008，重取列表
		AppHost.back();
		AppHost.until(() -> rows(main) == 2, "the new valuation in the list");
	}

	@Test
	public void theValuationResultWithLoansAndTaxes() throws Exception {
		long id = assessed("10005", 3);
		AssessResultActivity r = result();
		double total = total(id);
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(2);
		assertEquals("南岗花园5栋2单元3层301号", text(r, R.id.house_addr));
		// NumberFormat uses the default locale with at most two fraction digits, the same way the
		// screen formats the total.
		assertEquals("￥" + nf.format(total), text(r, R.id.jg_txt));
		// 总价取两位小数，贷款七成、4.9%、先按 10 年，再选 30 年：等额本息月供，等额本金首月
		double loan = StringUtil.doubleFormatP2(total) * 10000 * 0.7, i = 0.049 / 12, pow = Math.pow(1 + i, 120);
		// The down payment is loan × 0.3 / 0.7, which is 30% of the price, shown in 万元.
		assertEquals("¥" + StringUtil.isNotNull(loan * 0.3 / 0.7 / 10000) + "万元", text(r, R.id.sf));
		// Equal-installment payment: loan · i · (1+i)^n / ((1+i)^n − 1) with n = 120 months.
		assertEquals("¥" + StringUtil.isNotNull(loan * i * pow / (pow - 1)) + "元", text(r, R.id.myhk));
		// Equal-principal first month: the principal share loan / 120 plus a full month's
		// interest, loan × i.
		assertEquals("¥" + StringUtil.isNotNull(loan / 120 + loan * i) + "元", text(r, R.id.jmyhk));
		r.findViewById(R.id.year_choose).performClick();
		// Position 2 of the year popup is 30 years, so 360 months. The new figure is awaited
		// because it is recomputed after the choice.
		click((ListView) popup().findViewById(R.id.popup_listView), 2);
		final double pow30 = Math.pow(1 + i, 360);
		AppHost.until(() -> text(r, R.id.myhk).equals("¥" + StringUtil.isNotNull(loan * i * pow30 / (pow30 - 1)) + "元"), "30 years");
		// 88㎡ 契税 1%，房龄两年以上、非唯一：个税 1%，无营业税；8 层以下维修基金 20 元/㎡
		nf.setMaximumFractionDigits(0);
		// 1% of the total in yuan: total in 万元 × 10000 × 0.01 = total × 100.
		assertEquals("¥" + nf.format(total * 100) + "元", text(r, R.id.qs));
		assertEquals("¥" + nf.format(total * 100) + "元", text(r, R.id.yhs));
		assertEquals("¥0元", text(r, R.id.yys));
		// 88 ㎡ × 20 元 = 1760.
		assertEquals("1760.0元", text(r, R.id.maintenanceFund));
	}

	@Test
	public void theFullValuationReport() throws Exception {
		long id = assessed("10005", 3);
		AssessResultActivity r = result();
		r.findViewById(R.id.detail_report_btn).performClick();
		final AssessReportActivity report = AppHost.await(AssessReportActivity.class);
		// communityId is set once the report has fetched its valuation, so the pages can be read
		// after this.
		AppHost.until(() -> report.communityId != null, "the report's valuation");
		assertEquals("10005", report.communityId);
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(2);

		// The report title puts the floor before the unit, unlike the address on the result
		// screen.
		assertEquals("南岗花园5栋3层2单元301号估价报告", text(page(report, 0), R.id.title));
		final View info = page(report, 1);
		assertEquals("￥" + nf.format(total(id)) + "万", text(info, R.id.jg_txt));
		AppHost.until(() -> info.findViewById(R.id.comm_img).hasOnClickListeners(), "the community's pictures");
		final View price = page(report, 2);
		AppHost.until(() -> !text(price, R.id.fj).isEmpty(), "the community's price");
		assertTrue(url(price, R.id.zt).contains("community_id=10005"));
		final View deals = page(report, 3);
		AppHost.until(() -> ((ListView) deals.findViewById(R.id.list2)).getCount() > 0, "the community's listings");
		final View cases = page(report, 4);
		// _cases on the stored record holds the comparable cases the server used. The report's
		// case page must list exactly that many.
		final int used = server.store().find("assessments", "assessId", id + "").getAsJsonArray("_cases").size();
		AppHost.until(() -> ((ListView) cases.findViewById(R.id.sub_listview)).getCount() == used, "the comparable cases");
		final View near = page(report, 5);
		AppHost.until(() -> ((ListView) near.findViewById(R.id.list2)).getCount() > 0, "the amenities near the community");
		final View growth = page(report, 6);
		AppHost.until(() -> text(growth, R.id.total_points).endsWith("分"), "the community's score");
		assertTrue(url(growth, R.id.zt).contains("community_id=10005"));
		final View ret = page(report, 7);
		AppHost.until(() -> "南岗花园".equals(text(ret, R.id.c_name)), "the community's return");
		// 贷款页：选 30 年，由 loanCalculation 重算（七成、4.9%）
		final View loan = page(report, 8);
		loan.findViewById(R.id.year_choose).performClick();
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) w.getContentView().findViewById(R.id.popup_listView)).performItemClick(null, 2, 2);
		// Unlike the result screen, the total is not rounded to two decimals before the 70% loan
		// is taken.
		double l = total(id) * 10000 * 0.7, i = 0.049 / 12, pow = Math.pow(1 + i, 360);
		nf.setMaximumFractionDigits(0);
		final String month = "¥" + nf.format(l * i * pow / (pow - 1)) + "元";
		AppHost.until(() -> month.equals(text(loan, R.id.myhk)), "the 30-year loan " + month);
		assertEquals("30年", text(loan, R.id.hknx2));
		assertEquals("¥" + StringUtil.isNotNull(l / 360 + l * i) + "元", text(loan, R.id.jmyhk));
		final View tax = page(report, 9);
		AppHost.until(() -> tax.findViewById(R.id.fwjzfx_layout).getVisibility() == View.VISIBLE, "the taxes");
		// The stored record carries deedTax once the taxes have been computed.
		assertTrue(server.store().find("assessments", "assessId", id + "").has("deedTax"));
	}

	/** 翻到报告第 i 页，答该页的视图。 */
	private static View page(AssessReportActivity report, final int i) {
		final ViewPager vp = (ViewPager) report.findViewById(R.id.viewpager);
		// Setting the current item lets the pager create that page. The helper relies on
		// getItem(i) answering the fragment that is shown, and waits until it has a view.
		vp.setCurrentItem(i);
		final Fragment f = ((FragmentPagerAdapter) vp.getAdapter()).getItem(i);
		AppHost.until(() -> f.getView() != null, "report page " + i);
		return f.getView();
	}

	private static String url(View page, int id) {
		return shadowOf((WebView) page.findViewById(id)).getLastLoadedUrl();
	}

	@Test
	public void loanCalculatorFromTheResult() throws Exception {
		double price = total(assessed("10005", 3));
		AssessResultActivity r = result();
		r.findViewById(R.id.loan).performClick();
		LoanCountActivty c = AppHost.await(LoanCountActivty.class);
		// The loan calculator is prefilled with the valuation total in Double's string form.
		assertEquals(String.valueOf(price), text(c, R.id.fj));
		// 公积金：利率 3.25
		c = pick(c, R.id.dkfs_bt, 1, LoanCountActivty.class);
		assertEquals("3.25", text(c, R.id.ll));
		c = pick(c, R.id.dknx_bt, 29, LoanCountActivty.class);
		c.findViewById(R.id.commit).performClick();
		LoanResultActivty res = AppHost.await(LoanResultActivty.class);
		// The 70% loan comes from the calculator's default 30% down payment.
		double loan = price * 10000 * 0.7, i = 0.0325 / 12, pow = Math.pow(1 + i, 360);
		assertEquals("30年", text(res, R.id.hknx));
		assertEquals("¥" + StringUtil.isNotNull(loan / 10000) + "万元", text(res, R.id.dk));
		assertEquals("¥" + StringUtil.isNotNull(loan * i * pow / (pow - 1)) + "元", text(res, R.id.myhk));
	}

	@Test
	public void taxCalculatorFromTheResult() throws Exception {
		double price = total(assessed("10005", 12));
		AssessResultActivity r = result();
		r.findViewById(R.id.tax).performClick();
		TaxCountActivity c = AppHost.await(TaxCountActivity.class);
		// The area 88 is shown in its double form, 88.0.
		assertEquals("88.0", text(c, R.id.house_space));
		assertEquals(String.valueOf(price), text(c, R.id.house_price));
		assertEquals("两年以上", text(c, R.id.house_year));
		// Floor 12 of 18 was sent, so the floor falls under the 8层以上 choice.
		assertEquals("8层以上", text(c, R.id.floor));
		// Row 0 of this list sets the 唯一 answer asserted on the result screen.
		c = pick(c, R.id.wyzf_bt, 0, TaxCountActivity.class);
		c.findViewById(R.id.commit).performClick();
		TaxResultActivity res = AppHost.await(TaxResultActivity.class);
		// The tax screen rebuilds the total from a unit price rounded to two decimals, times 88.
		// This can differ slightly from price × 10000.
		double total = StringUtil.doubleFormatP2(price * 10000 / 88) * 88;
		assertEquals("唯一", text(res, R.id.only_one));
		// 90㎡ 以下契税 1%；唯一住房满两年免个税；8 层以上维修基金 32 元/㎡
		assertEquals(StringUtil.doubleFormatP2(total * 0.01) + "元", text(res, R.id.deedTax));
		assertEquals("0.0元", text(res, R.id.incomeTax));
		// 88 ㎡ × 32 元 = 2816.
		assertEquals("2816.0元", text(res, R.id.maintenanceFund));
	}

	@Test
	public void valuationHistoryFromTheMineTab() throws Exception {
		assessed("10005", 3);
		assessed("10001", 3);
		MainActivity main = (MainActivity) AppHost.login(MOBILE, "123456");
		main.findViewById(R.id.wd).performClick();
		AppHost.until(() -> main.findViewById(R.id.assess_history) != null, "the mine tab");
		main.findViewById(R.id.assess_history).performClick();
		final AssessResultHistoryActivty h = AppHost.await(AssessResultHistoryActivty.class);
		AppHost.until(() -> rows(h) == 2, "the valuation history");
		// The history list has no header child, so child 0 is the newest valuation.
		assertEquals("中央花园", text(list(h).getChildAt(0), R.id.title));
		assertEquals("南岗花园", text(list(h).getChildAt(1), R.id.title));
	}

	@Test
	public void communityByMapMarker() {
		// 定位在南岗花园：地图以它为中心，标注在正中
		System.setProperty("stub.location.lat", "45.75");
		System.setProperty("stub.location.lng", "126.63");
		try {
			AppHost.login(MOBILE, "123456");
			RuntimeEnvironment.getApplication().getSharedPreferences("gxd", 0).edit().putBoolean("isFirstIn", false).commit();
			// With the guide skipped and a login saved, launching from WelcomeActivity leads to
			// MainActivity, as StartTest shows.
			AppHost.launch(new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
			gj(AppHost.await(MainActivity.class)).findViewById(R.id.add).performClick();
			AppHost.await(AssessActivty.class).findViewById(R.id.location_btn).performClick();
			MapActivity m = AppHost.await(MapActivity.class);
			assertEquals("位置点房产估价", text(m, R.id.name));
			final MapView map = find(m.getWindow().getDecorView(), MapView.class);
			// The counter lives in an array so the lambda can change it. A tap is sent on every
			// tenth check, and only while the map is on top, which gives the marker time to appear
			// and stops once the map has closed.
			final int[] turn = {0};
			AppHost.until(() -> {
				if (AppHost.top() instanceof MapActivity && ++turn[0] % 10 == 0) {
					tap(map, map.getWidth() / 2f, map.getHeight() / 2f);
				}
				return AppHost.top() instanceof AssessActivty;
			}, "the community marker");
		} finally {
			// Cleared in finally so that a failed wait does not leave the location set for later
			// tests.
			System.clearProperty("stub.location.lat");
			System.clearProperty("stub.location.lng");
		}
		AssessActivty f = (AssessActivty) AppHost.top();
		assertEquals("南岗花园", text(f, R.id.search));
		for (int id : new int[] {R.id.ld, R.id.dy, R.id.jc, R.id.gt, R.id.hm, R.id.mj, R.id.jznd}) {
			// "6" in every field passes the form's checks.
			type(f, id, "6");
		}
		f.findViewById(R.id.commit).performClick();
		AppHost.await(AssessResultActivity.class);
		// Index 0 is the only record since the table was cleared. 10005 is the marker's community.
		assertEquals("10005", stored().get(0).get("communityId").getAsString());
	}

	private static <T> T find(View v, Class<T> cls) {
		// Depth-first search: answers the first matching view in child order, or null if there is
		// none.
		if (cls.isInstance(v)) {
			return cls.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), cls);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	private static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// A down event and then an up event 50 ms later at the same point, which together make a
		// tap.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void eachMissingFieldKeepsItsMessage() {
		gj().findViewById(R.id.add).performClick();
		AssessActivty f = AppHost.await(AssessActivty.class);
		f.findViewById(R.id.commit).performClick();
		// Submitting the empty form asks for the community first.
		assertEquals("请选择小区", ShadowToast.getTextOfLatestToast());
		f = form("南岗花园");
		int[] fields = {R.id.ld, R.id.jc, R.id.hm, R.id.mj, R.id.jznd, R.id.gt, R.id.dy};
		String[] messages = {"请输入楼栋", "请输入楼层", "请输入房间号", "请输入面积", "请输入建筑年代", "请输入楼层", "请输入单元"};
		// Each field's filled value is saved and then cleared. Each submit reports the first empty
		// field in the form's check order, and that field is then refilled, so the next submit
		// reports the next one. 请输入楼层 appears twice, for jc and for gt.
		String[] kept = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			kept[i] = text(f, fields[i]);
			type(f, fields[i], "");
		}
		for (int i = 0; i < fields.length; i++) {
			f.findViewById(R.id.commit).performClick();
			assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
			type(f, fields[i], kept[i]);
		}
		assertEquals(0, stored().size());
	}

	@Test
	public void valuationFailsWithoutComparableListings() {
		// 写字楼小区没有住宅挂牌：估价失败，表单留着
		gj().findViewById(R.id.add).performClick();
		AssessActivty f = form("滨江大厦");
		f.findViewById(R.id.commit).performClick();
		// The failure toast appears only after the server answers, so it is awaited.
		AppHost.until(() -> "评估报告失败，可比案例不足".equals(ShadowToast.getTextOfLatestToast()), "the failure message");
		assertTrue(AppHost.top() instanceof AssessActivty);
		assertEquals(0, stored().size());
	}

	@Test
	public void calculatorsCheckThePriceAndStartFromDefaultRatesAndYears() throws Exception {
		assessed("10005", 3);
		AssessResultActivity r = result();
		r.findViewById(R.id.loan).performClick();
		LoanCountActivty c = AppHost.await(LoanCountActivty.class);
		type(c, R.id.fj, "");
		c.findViewById(R.id.commit).performClick();
		// An empty total blocks the submit with a toast, and the calculator stays on top.
		assertEquals("主人，请填写房屋总价", ShadowToast.getTextOfLatestToast());
		assertTrue(AppHost.top() instanceof LoanCountActivty);
		// 默认：商业贷款 4.90%、首付 3 成、20 年
		type(c, R.id.fj, "100");
		c.findViewById(R.id.commit).performClick();
		LoanResultActivty res = AppHost.await(LoanResultActivty.class);
		// Defaults: 4.9% commercial rate, 240 months and 30% down. A price of 100 万 gives a 700000
		// loan and 30 万 down.
		double i = 0.049 / 12, pow = Math.pow(1 + i, 240);
		assertEquals("20年", text(res, R.id.hknx));
		assertEquals("¥30万元", text(res, R.id.sf));
		assertEquals("¥" + StringUtil.isNotNull(700000 * i * pow / (pow - 1)) + "元", text(res, R.id.myhk));
		AppHost.back();
		// Two backs leave the loan result and then the calculator, returning to the valuation
		// result.
		AppHost.back();
		r.findViewById(R.id.tax).performClick();
		TaxCountActivity t = AppHost.await(TaxCountActivity.class);
		type(t, R.id.house_price, "");
		t.findViewById(R.id.commit).performClick();
		assertEquals("主人，请填写房屋价格", ShadowToast.getTextOfLatestToast());
		type(t, R.id.house_price, "100");
		type(t, R.id.house_space, "");
		t.findViewById(R.id.commit).performClick();
		// With the price filled and the area empty, the area message appears. This shows the price
		// is checked before the area.
		assertEquals("主人，请填写房屋大小", ShadowToast.getTextOfLatestToast());
		assertTrue(AppHost.top() instanceof TaxCountActivity);
	}
}
