/*
 * Tests the house listing detail flow: listing sale houses, opening one, contacting the publisher,
 * viewing photos, and adding or removing favourites. listings() logs in and opens the listings
 * tab; open(title) then finds a row by its title, clicks it, and waits until the detail data shows
 * and every loading spinner is gone. Some tests change stored listings before opening them, and
 * read tables such as sms58 and likes to check what the app sent. A screen opened outside the app
 * is detected by the growth of AppHost.outside after a click.
 */
package com.meltazo.zhjjr.ui.activity.housesource;

import static com.meltazo.zhjjr.ui.Screens.click;
import static com.meltazo.zhjjr.ui.Screens.items;
import static com.meltazo.zhjjr.ui.Screens.popup;
import static com.meltazo.zhjjr.ui.Screens.row;
import static com.meltazo.zhjjr.ui.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meltazo.zhjjr.AppHost;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.ui.Screens;
import com.meltazo.zhjjr.ui.activity.MainActivity;
import com.meltazo.zhjjr.ui.activity.mine.CollectionActivty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;

/** 房源详情、联系发布人、收藏、看大图。 */
@RunWith(RobolectricTestRunner.class)
public class HouseDetailTest {

	private BackendServer server;
	/**
	 * Set by listings(), so rows(), back() and the tab clicks need listings() to run first in each
	 * test.
	 */
	private MainActivity main;

	@Before
	public void backend() throws Exception {
		server = AppHost.startBackend();
	}

	/** 每个测试用新的库。 */
	@After
	public void stop() {
		AppHost.stopBackend();
	}

	/** 登录后进“房源”页，等南岗区的出售房源列出。 */
	private ListView listings() {
		main = Screens.main();
		main.findViewById(R.id.fy).performClick();
		AppHost.until(() -> main.findViewById(R.id.sub_listview) != null && items(rows()) > 0, "listings");
		return rows();
	}

	private ListView rows() {
		// The pull-to-refresh widget wraps the real ListView; rows are read and clicked on that
		// inner view.
		return ((PullToRefreshListView) main.findViewById(R.id.sub_listview)).getRefreshableView();
	}

	/** 在房源页点标题为 title 的那一行，等详情载入。 */
	private HouseDetailActivity open(String title) {
		ListView rows = rows();
		// Position 0 is skipped; in this list the first listing is at position 1.
		int pos = 1;
		while (!row(rows, pos, R.id.title).equals(title)) {
			pos++;
		}
		click(rows, pos);
		final HouseDetailActivity d = AppHost.await(HouseDetailActivity.class);
		// The wait needs both the visible data layout and a non-empty name, and settle() then
		// waits for the other requests on the page.
		AppHost.until(() -> d.findViewById(R.id.data_layout).getVisibility() == View.VISIBLE && !text(d, R.id.name).isEmpty(), "details");
		settle(d);
		return d;
	}

	/** 等页面上的请求都回来（加载中的转圈都去掉）。 */
	private static void settle(final HouseDetailActivity d) {
		AppHost.until(() -> d.findViewById(R.id.load) == null, "requests done");
	}

	private void back() {
		AppHost.back();
		// Waits for MainActivity because the back step finishes asynchronously.
		AppHost.await(MainActivity.class);
	}

	/** 改库中出售房源的电话和来源网址。 */
	private void phone(String orderId, String phone, String sourceUrl) {
		// listing(orderId, true) returns the stored sale row; the tests below change it before
		// opening the listing so the detail request sees the new phone and URL.
		JsonObject h = server.store().listing(orderId, true);
		h.addProperty("PHONE", phone);
		h.addProperty("SOURCEURL", sourceUrl);
	}

	/** 点联系电话，等到拨号或浏览器的界面启动。 */
	private static Intent call(HouseDetailActivity d) {
		return started(d.findViewById(R.id.phone_layout));
	}

	/** 点 v，等到应用外的界面启动。 */
	private static Intent started(View v) {
		// The size is recorded before the click, so the new intent is the one at index n.
		final int n = AppHost.outside.size();
		v.performClick();
		AppHost.until(() -> AppHost.outside.size() > n, "a screen outside the app");
		return AppHost.outside.get(n);
	}

	/** 拨出的号码。 */
	private static String dialled(Intent call) {
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// For a tel: URI, the scheme-specific part is the bare number.
		return call.getData().getSchemeSpecificPart();
	}

	@Test
	public void detailsShowTheListingAndItsPhotos() {
		// 房源页列出用户所在南岗区的出售房源，没有新房源角标
		final ListView rows = listings();
		// Counts stored sale rows in the user's district; it is copied to the final district so
		// the lambda below can use it.
		int n = 0;
		for (JsonObject h : server.store().table("sell")) {
			n += h.get("DISTRICT_ID").getAsString().equals("230103") ? 1 : 0;
		}
		final int district = n;
		AppHost.until(() -> items(rows) == district, "南岗区 sale listings");
		assertEquals("南岗花园 一室一厅 54平 精装", row(rows, 1, R.id.title));
		assertEquals(View.GONE, main.findViewById(R.id.new_data).getVisibility());
		final HouseDetailActivity d = open("南岗花园 一室一厅 54平 精装");
		assertEquals("300036", d.getIntent().getStringExtra("order_id"));
		// selectFY 0 is the sale list the detail page was opened from.
		assertEquals(0, d.getIntent().getIntExtra("selectFY", -1));
		assertEquals("南岗花园", text(d, R.id.name));
		assertEquals("57.7万", text(d, R.id.price));
		assertEquals("¥57.7", text(d, R.id.price_title));
		assertEquals("54.4㎡", text(d, R.id.mj));
		assertEquals("一室一厅", text(d, R.id.hx));
		assertEquals("南北", text(d, R.id.cx));
		assertEquals("精装", text(d, R.id.zx));
		assertEquals("南岗区", text(d, R.id.xzq_text));
		assertEquals("1/1", text(d, R.id.page));
		// The publish time is relative, so only its form is checked: digits followed by days or
		// hours ago.
		assertTrue(text(d, R.id.second).matches("\\d+(天|小时)前"));
		assertEquals("13604510011", text(d, R.id.tel));
		// 小区位置图
		AppHost.until(() -> d.findViewById(R.id.community_location_layout).getVisibility() == View.VISIBLE, "community map");
		assertEquals("名称：南岗花园", text(d, R.id.community_name));
		// 描述点开展开
		TextView describe = (TextView) d.findViewById(R.id.describe);
		describe.performClick();
		// Clicking the description raises its line limit to 100.
		assertEquals(100, describe.getMaxLines());

		// 点照片看大图，点图关闭
		ViewPager vp = (ViewPager) d.findViewById(R.id.viewpager);
		AppHost.until(() -> vp.getChildCount() == 1, "photo page");
		vp.getChildAt(0).performClick();
		ImageWatchActivty big = AppHost.await(ImageWatchActivty.class);
		// The large image opens with the photo's full backend URL in its "url" extra.
		assertEquals(server.baseUrl() + "/files/house.png", big.getIntent().getStringExtra("url"));
		big.findViewById(R.id.img).performClick();
		AppHost.await(HouseDetailActivity.class);
	}

	@Test
	public void contactByPhoneAndByThe58PrivacyNumber() {
		listings();
		HouseDetailActivity d = open("南岗花园 一室一厅 54平 精装");
		assertEquals("13604510011", dialled(call(d)));
		back();

		// 58 同城的房源：短信验证码换隐私号
		d = open("南岗花园 两室两厅 89平 精装");
		assertEquals("解析58联系方式", text(d, R.id.tel));
		d.findViewById(R.id.phone_layout).performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		// The button text changes to "确认" once the backend has sent a code, so the code is read
		// only after that.
		AppHost.until(() -> text(dialog.getWindow().getDecorView(), R.id.button58).equals("确认"), "code sent");
		assertEquals("正在接收短信...", text(dialog.getWindow().getDecorView(), R.id.title_58));
		List<JsonObject> sent = server.store().table("sms58");
		// The newest sms58 row holds the code just sent; each of the six boxes takes one digit of
		// it.
		String code = sent.get(sent.size() - 1).get("code").getAsString();
		int[] boxes = {R.id.code1, R.id.code2, R.id.code3, R.id.code4, R.id.code5, R.id.code6};
		for (int i = 0; i < 6; i++) {
			((EditText) dialog.findViewById(boxes[i])).setText(code.substring(i, i + 1));
		}
		dialog.findViewById(R.id.button58).performClick();
		// After a correct code the button becomes "拨打电话", and the privacy number appears in the
		// dialog and on the page.
		AppHost.until(() -> text(dialog.getWindow().getDecorView(), R.id.button58).equals("拨打电话"), "number");
		assertEquals("获取联系电话成功\n\n13704510044", text(dialog.getWindow().getDecorView(), R.id.title_58));
		assertEquals("13704510044", text(d, R.id.tel));
		assertEquals("13704510044", dialled(started(dialog.findViewById(R.id.button58))));
		dialog.dismiss();
		back();
		// 再打开时用保存的号码
		d = open("南岗花园 两室两厅 89平 精装");
		// The number obtained earlier is kept, so the reopened page shows it without another code.
		assertEquals("13704510044", text(d, R.id.tel));
	}

	@Test
	public void contactFailuresAndThePhonePicture() {
		listings();
		HouseDetailActivity d = open("南岗花园 两室两厅 89平 精装");
		d.findViewById(R.id.phone_layout).performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		final View box = dialog.getWindow().getDecorView();
		AppHost.until(() -> text(box, R.id.button58).equals("确认"), "code sent");
		dialog.findViewById(R.id.button58).performClick();
		// Confirming with the boxes empty gives a toast and sends no check.
		Screens.awaitToast("请填写6为验证码");
		List<JsonObject> sent = server.store().table("sms58");
		// Picks a six-digit code that differs from the real one: if the real code is 111111,
		// 222222 is used.
		String wrong = sent.get(sent.size() - 1).get("code").getAsString().equals("111111") ? "222222" : "111111";
		int[] boxes = {R.id.code1, R.id.code2, R.id.code3, R.id.code4, R.id.code5, R.id.code6};
		for (int i = 0; i < 6; i++) {
			((EditText) dialog.findViewById(boxes[i])).setText(wrong.substring(i, i + 1));
		}
		dialog.findViewById(R.id.button58).performClick();
		// A wrong code turns the button into "重新获取" and leaves the number empty.
		AppHost.until(() -> text(box, R.id.button58).equals("重新获取"), "failure");
		assertEquals("获取联系电话失败\n\n", text(box, R.id.title_58));
		dialog.dismiss();
		back();

		// 分机号拨总机；号码打了星号时去来源网页；什么都没有时提示
		phone("300018", "0451-86001234转8", "");
		phone("300009", "139****0001", "http://example.com/sale/300009");
		phone("300033", "", "");
		d = open("南岗花园 两室两厅 87平 精装");
		assertEquals("0451-86001234", dialled(call(d)));
		back();
		d = open("南岗花园 三室两厅 126平 精装");
		Intent browser = call(d);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://example.com/sale/300009", browser.getDataString());
		back();
		d = open("哈西万象城 三室两厅 136平 毛坯");
		d.findViewById(R.id.phone_layout).performClick();
		assertEquals("无法获取联系方式", Screens.toast());
		back();

		// 电话是图片：点一下，查到号码后拨出
		main.findViewById(R.id.xzq_bt).performClick();
		// District item 0 is the whole city, which lists 20 sale rows.
		click((ListView) popup().findViewById(R.id.dis_listView), 0);
		AppHost.until(() -> items(rows()) == 20, "whole city");
		d = open("滨江大厦 四室两厅 150平 中装");
		// For this listing the phone is an image; tapping it looks up the number and dials it.
		assertEquals(View.VISIBLE, d.findViewById(R.id.telimg).getVisibility());
		assertEquals("13704510077", dialled(call(d)));
	}

	@Test
	public void favouritesAreAddedListedAndRemoved() {
		listings();
		final HouseDetailActivity d = open("南岗花园 一室一厅 54平 精装");
		CheckBox like = (CheckBox) d.findViewById(R.id.collection);
		like.performClick();
		Screens.awaitToast("添加收藏成功");
		// Adding a favourite stores exactly one likes row for order 300036.
		assertEquals(1, server.store().where("likes", "orderId", "300036").size());
		back();

		// 我的 → 收藏
		main.findViewById(R.id.wd).performClick();
		AppHost.until(() -> main.findViewById(R.id.collection) != null, "mine tab");
		main.findViewById(R.id.collection).performClick();
		CollectionActivty c = AppHost.await(CollectionActivty.class);
		final ListView rows = ((PullToRefreshListView) c.findViewById(R.id.sub_listview)).getRefreshableView();
		AppHost.until(() -> items(rows) == 1, "one favourite");
		assertEquals("南岗花园 一室一厅 54平 精装", row(rows, 1, R.id.title));
		click(rows, 1);
		final HouseDetailActivity again = AppHost.await(HouseDetailActivity.class);
		AppHost.until(() -> ((CheckBox) again.findViewById(R.id.collection)).isChecked(), "checked");
		settle(again); // 打开时按 IS_LIKE 勾上，又发了一次收藏
		((CheckBox) again.findViewById(R.id.collection)).performClick();
		Screens.awaitToast("取消收藏成功");
		// Removing the favourite deletes the likes row.
		assertEquals(0, server.store().where("likes", "orderId", "300036").size());
		AppHost.back();
		AppHost.await(CollectionActivty.class);
		// 出租收藏为空
		c.findViewById(R.id.fy_bt).performClick();
		// Popup item 1 switches the favourites list to lease listings, for which there are none.
		click((ListView) popup().findViewById(R.id.popup_listView), 1);
		AppHost.until(() -> c.findViewById(R.id.nodata).getVisibility() == View.VISIBLE, "no lease favourites");
	}
}
