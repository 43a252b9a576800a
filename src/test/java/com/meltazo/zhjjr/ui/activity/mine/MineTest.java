/*
 * Robolectric tests that drive the app's "mine" tab end to end against a backend that is started
 * before each test and stopped after it. Each test logs in as the seeded account through mine(),
 * clicks through screens by view id, and checks two things: the text the screens show, and the
 * user record in the backend store, read through user(). The gallery and the camera are replaced
 * by two helpers. picture() puts a copy of a seeded image in external storage, and answer()
 * replies to the request the screen has just made for a result. The last four tests, after the
 * rules divider, cover refused or failed input: an expired login, an empty field, a re-ticked area
 * and a photo task with no photo picked.
 */
package com.meltazo.zhjjr.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meltazo.zhjjr.AppHost;
import com.meltazo.zhjjr.R;
import static com.meltazo.zhjjr.ui.Screens.text;
import com.meltazo.zhjjr.ui.activity.MainActivity;
import com.meltazo.zhjjr.ui.activity.common.SelectListActivty;
import com.meltazo.zhjjr.ui.activity.common.SelectMultiListActivity;
import com.meltazo.zhjjr.ui.activity.mine.pushsetting.PushSettingXiaoMi;
import com.meltazo.zhjjr.ui.activity.reglogin.LoginToKey;
import com.meltazo.zhjjr.ui.activity.reglogin.ProfileTest;
import com.meltazo.zhjjr.util.StringUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

import backend.BackendServer;
import backend.Store;
import cn.jpush.android.api.JPushInterface;

/** 从「我的」页进入个人资料、商圈、推送设置、积分与任务、二维码和付费。 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

	private BackendServer server;

	@Before
	public void backend() throws Exception {
		server = AppHost.startBackend();
	}

	@After
	public void stop() {
		AppHost.stopBackend();
	}

	/**
	 * Reads the store's user "1" again on every call, so later assertions see the backend's latest
	 * values. pushAliasNotificationAndLogout shows that "1" is the push alias set for the seeded
	 * login. expiredLoginPlacesNoOrder changes this object directly and expects the backend to act
	 * on that change.
	 */
	private JsonObject user() {
		return server.store().user("1");
	}

	/** 登录种子用户，切到「我的」页。 */
	private static MainActivity mine() {
		MainActivity main = (MainActivity) AppHost.login("13800000001", "123456");
		// R.id.wd switches MainActivity to the mine tab. The tab's views appear later, so the next
		// line waits for mine_edit instead of looking it up at once.
		main.findViewById(R.id.wd).performClick();
		AppHost.until(() -> main.findViewById(R.id.mine_edit) != null, "the mine tab");
		return main;
	}

	/** 列表第 pos 行的文字（行视图里 id 为 id 的 TextView）。 */
	private static String row(ListAdapter adapter, int pos, int id) {
		// Calling getView with a null convertView and a null parent inflates a new row from the
		// adapter's data at pos. The result therefore does not depend on which rows the ListView
		// has laid out. The cast fails if id is not a TextView in that row.
		return ((TextView) adapter.getView(pos, null, null).findViewById(id)).getText().toString();
	}

	/** 外部存储里的一张照片（种子图片的副本），像相册里的图。 */
	private File picture() throws Exception {
		// System.nanoTime() in the name gives each call its own file. Because of this, the head
		// image and the card image taken in one test do not overwrite each other. mkdirs creates
		// DCIM the first time.
		File f = new File(Environment.getExternalStorageDirectory(), "DCIM/p" + System.nanoTime() + ".png");
		f.getParentFile().mkdirs();
		Files.copy(server.store().file("/files/house.png"), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return f;
	}

	/** 像系统的相册、相机那样答复 caller 刚发出的 startActivityForResult，返回那个请求。 */
	private static Intent answer(Activity caller, int resultCode, Intent data) {
		// Pops the caller's pending request for a result. If the screen made no request, r is null
		// and the next lines throw.
		ShadowActivity.IntentForResult r = shadowOf(caller).getNextStartedActivityForResult();
		// The same start is also recorded on the application shadow. Popping it here keeps that
		// queue in step with the caller's queue.
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		shadowOf(caller).receiveResult(r.intent, resultCode, data);
		return r.intent;
	}

	@Test
	public void editProfileFieldsSexAndHead() throws Exception {
		MainActivity main = mine();
		main.findViewById(R.id.mine_edit).performClick();
		MineEditActivity edit = AppHost.await(MineEditActivity.class);
		edit.findViewById(R.id.companylayout).performClick();
		EditTextActivity field = AppHost.await(EditTextActivity.class);
		((EditText) field.findViewById(R.id.text)).setText("新家园地产");
		field.findViewById(R.id.setting_btn).performClick();
		AppHost.await(MineEditActivity.class);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("新家园地产", text(edit, R.id.company));
		assertEquals("新家园地产", Store.str(user(), "companyName"));
		// 头像：相册选图 → 裁剪 → 上传 → 改资料
		edit.findViewById(R.id.head).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = answer(edit, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		AppHost.until(() -> Store.str(user(), "headUrl").startsWith("/upload/"), "the head uploaded");
		assertTrue(Files.size(server.store().file(Store.str(user(), "headUrl"))) > 0);
		// 名片：裁剪时系统回收了这个界面，重建后上传的仍是名片
		edit.findViewById(R.id.card_img).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		answer(edit, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
		// The screen is recreated after the gallery reply and before the upload finishes. The wait
		// that follows checks businessCard, so after the rebuild the image must still go to the
		// card and not to the head.
		AppHost.recreate();
		AppHost.until(() -> Store.str(user(), "businessCard").startsWith("/upload/"), "the card uploaded");
		AppHost.back();
		AppHost.await(MainActivity.class);
		// The sex row is on MainActivity's mine tab, which is why the test goes back first.
		main.findViewById(R.id.edit_sex).performClick();
		EditSexActivity sex = AppHost.await(EditSexActivity.class);
		sex.findViewById(R.id.nv).performClick();
		sex.findViewById(R.id.setting_btn).performClick();
		AppHost.await(MainActivity.class);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("0", Store.str(user(), "sex"));
	}

	/** 个人资料 → 关注商圈列表。 */
	private static MyAttentionBusinessArea areas() {
		// The followed-areas list loads after the screen opens. Returning only once it has rows
		// lets callers read rows 0 and 1 right away.
		mine().findViewById(R.id.mine_edit).performClick();
		AppHost.await(MineEditActivity.class).findViewById(R.id.attention_business_area_layout).performClick();
		MyAttentionBusinessArea list = AppHost.await(MyAttentionBusinessArea.class);
		ListView rows = (ListView) list.findViewById(R.id.myAttentionListView);
		AppHost.until(() -> rows.getAdapter().getCount() > 0, "followed areas");
		return list;
	}

	/** 在添加页展开第 group 个行政区，点其第 child 个商圈。 */
	private static void tick(ExpandableListView groups, int group, int child) {
		// Clicking an expanded group's header collapses it again, so the header is clicked only
		// when the group is closed. This lets tick be called again on an open district.
		if (!groups.isGroupExpanded(group)) {
			groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
			// getCount counts the visible flat rows and getGroupCount counts the districts. For
			// example, with 3 districts, opening one that has 2 areas gives 5 > 3, so the wait
			// ends only once child rows are shown.
			AppHost.until(() -> groups.getCount() > groups.getExpandableListAdapter().getGroupCount(), "areas of the district");
		}
		groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
	}

	@Test
	public void followBusinessAreas() {
		MyAttentionBusinessArea list = areas();
		ListView rows = (ListView) list.findViewById(R.id.myAttentionListView);
		assertEquals("哈西", row(rows.getAdapter(), 0, R.id.name));
		assertEquals("学府路", row(rows.getAdapter(), 1, R.id.name));
		// The delete button is clicked on a newly inflated row for position 1. This works because
		// the adapter binds the click handler when it builds the view.
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.delete).performClick();
		assertEquals("确定要删除学府路吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.until(() -> rows.getAdapter().getCount() == 1, "the area deleted");
		list.findViewById(R.id.add).performClick();
		AddMyAttentionBusinessArea add = AppHost.await(AddMyAttentionBusinessArea.class);
		ExpandableListView groups = (ExpandableListView) add.findViewById(R.id.my_attention_list_father);
		AppHost.until(() -> groups.getCount() > 0, "districts");
		// 服务器连不上：保存失败，留在本页；改勾中央大街后再存
		tick(groups, 0, 1);
		// The page's child count before saving. The failed-save wait requires the same count
		// again, so anything the save adds to this page must be gone by then.
		final ViewGroup page = (ViewGroup) add.findViewById(R.id.add_my_attention);
		final int views = page.getChildCount();
		String base = StringUtil.POST_URL_BASE;
		StringUtil.POST_URL_BASE = "http://127.0.0.1:1" + BackendServer.REST;
		add.findViewById(R.id.save).performClick();
		AppHost.until(() -> page.getChildCount() == views && "保存失败".equals(ShadowToast.getTextOfLatestToast()), "the failed save");
		StringUtil.POST_URL_BASE = base;
		assertTrue(AppHost.top() == add && !add.isFinishing());
		tick(groups, 0, 1);
		tick(groups, 0, 0);
		add.findViewById(R.id.save).performClick();
		AppHost.await(MyAttentionBusinessArea.class);
		AppHost.until(() -> rows.getAdapter().getCount() == 2, "the area added");
		assertEquals("103|101", Store.str(user(), "precinctIds"));
	}

	@Test
	public void pushPreferencesGuidesAndAbout() {
		mine().findViewById(R.id.setting).performClick();
		SettingActivity setting = AppHost.await(SettingActivity.class);
		setting.findViewById(R.id.fy_filter).performClick();
		FYSettingActivty fy = AppHost.await(FYSettingActivty.class);
		assertEquals("全部", text(fy, R.id.jpush_type_text));
		assertEquals("按责任盘推送", text(fy, R.id.jpush_district_title));
		AppHost.until(() -> "58同城 ...".equals(text(fy, R.id.jpush_resource_text)), "two of four data sources");
		// 提醒方式存在本机并交给推送
		fy.findViewById(R.id.push_mode_layout).performClick();
		EditNoticeModeActivity mode = AppHost.await(EditNoticeModeActivity.class);
		mode.findViewById(R.id.vibrate).performClick();
		mode.findViewById(R.id.setting_btn).performClick();
		AppHost.await(FYSettingActivty.class);
		assertEquals("震动", text(fy, R.id.alert_type));
		assertEquals(Notification.DEFAULT_VIBRATE, JPushInterface.builders.get(1).notificationDefaults);
		// 推送内容去掉个人出租，推送区域加上按商圈，数据来源全选；每次确定都存到服务器
		choose(fy, R.id.jpush_type_layout, 0);
		assertEquals("个人出售", text(fy, R.id.jpush_type_text));
		choose(fy, R.id.jpush_district_layout, 2);
		assertEquals("按责任盘,商圈推送", text(fy, R.id.jpush_district_title));
		fy.findViewById(R.id.jpush_resource_layout).performClick();
		SelectMultiListActivity sources = AppHost.await(SelectMultiListActivity.class);
		ListView rows = (ListView) sources.findViewById(R.id.sub_listview);
		AppHost.until(() -> rows.getAdapter().getCount() == 4, "data sources");
		// check_all selects all four sources. The row text then shows the "no limit" label instead
		// of a list of names.
		sources.findViewById(R.id.check_all).performClick();
		sources.findViewById(R.id.commit_jpush_setting).performClick();
		AppHost.await(FYSettingActivty.class);
		assertEquals("不限", text(fy, R.id.jpush_resource_text));
		assertEquals(0, (int) Store.num(user(), "isPushRent"));
		assertEquals(1, (int) Store.num(user(), "isPushPrecinct"));
		assertEquals("58同城|安居客|赶集网|搜房网", Store.str(user(), "dataSource"));
		// 各品牌手机的设置说明
		fy.findViewById(R.id.detail).performClick();
		AppHost.await(PushSettingPhone.class).findViewById(R.id.xiaomi_layout).performClick();
		AppHost.await(PushSettingXiaoMi.class).findViewById(R.id.return_btn).performClick();
		AppHost.await(PushSettingPhone.class);
		AppHost.back();
		// Committing on the push settings screen returns to SettingActivity, and the success toast
		// is checked there.
		AppHost.await(FYSettingActivty.class).findViewById(R.id.commit_jpush_setting).performClick();
		AppHost.await(SettingActivity.class);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		setting.findViewById(R.id.adbout_us).performClick();
		assertEquals("软件版本号：1.0", text(AppHost.await(AboutUsActivity.class), R.id.app_id));
	}

	/** 推送设置的一行 → 多选页，点第 pos 项，确定。 */
	private static void choose(FYSettingActivty fy, int rowId, int pos) {
		// Opens the multi-select page for rowId and toggles item pos. The position is also passed
		// as the item id. The toast is asserted after every commit, so each single change must be
		// saved by the server.
		fy.findViewById(rowId).performClick();
		SelectMultiListActivity page = AppHost.await(SelectMultiListActivity.class);
		((ListView) page.findViewById(R.id.sub_listview)).performItemClick(null, pos, pos);
		page.findViewById(R.id.commit_jpush_setting).performClick();
		AppHost.await(FYSettingActivty.class);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pushAliasNotificationAndLogout() {
		MainActivity main = (MainActivity) AppHost.login("13800000001", "123456");
		// Logging in sets the push alias to the user id and the tags to the single city id.
		assertEquals("1", JPushInterface.alias);
		assertEquals(Collections.singleton("2301"), JPushInterface.tags);
		// 首页载完责任盘（会清掉新房源记录）后，房源列表又记下了两条新房源；点开新房源通知，主界面亮出角标
		SharedPreferences sp = main.getSharedPreferences("gxd", 0);
		AppHost.until(() -> sp.contains("mFilterCommunityList"), "the home tab loaded");
		TextView badge = (TextView) main.findViewById(R.id.new_data);
		assertEquals(View.GONE, badge.getVisibility());
		// commit() writes synchronously, so the two ids are in place before the notification is
		// opened.
		sp.edit().putString("new_list_sell", "[\"9002\",\"9001\"]").commit();
		JPushInterface.openNotification(RuntimeEnvironment.getApplication(), "有新房源");
		AppHost.until(() -> badge.getVisibility() == View.VISIBLE, "the new-listing badge");
		// The badge count equals the number of ids in the stored JSON array: two ids give "2".
		assertEquals("2", badge.getText().toString());
		assertTrue(AppHost.top() == main);
		main.findViewById(R.id.wd).performClick();
		AppHost.until(() -> main.findViewById(R.id.setting) != null, "the mine tab");
		main.findViewById(R.id.setting).performClick();
		AppHost.await(SettingActivity.class).findViewById(R.id.exit_login).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.await(LoginToKey.class);
		// Logging out clears the push alias to an empty string.
		assertEquals("", JPushInterface.alias);
	}

	@Test
	public void pointsAndHistory() {
		// 后台审核通过了群力新城的资料任务（+20 分）
		server.store().approveTaskLog("2");
		mine().findViewById(R.id.integration).performClick();
		IntegrationActivty points = AppHost.await(IntegrationActivty.class);
		assertEquals("30分", text(points, R.id.integration));
		points.findViewById(R.id.history).performClick();
		TaskActivty history = AppHost.await(TaskActivty.class);
		assertEquals("积分历史", text(history, R.id.name));
		ListAdapter rows = ((ListView) history.findViewById(R.id.sub_listview)).getAdapter();
		// Row 0 is the task log that was just approved, with its +20. Row 1 is another approved
		// task.
		AppHost.until(() -> rows.getCount() == 2, "points history");
		assertEquals("群力新城", row(rows, 0, R.id.xq));
		assertEquals("+20分", row(rows, 0, R.id.fs));
		assertEquals("审核通过", row(rows, 0, R.id.sh));
		assertEquals("中央花园", row(rows, 1, R.id.xq));
		assertEquals("审核通过", row(rows, 1, R.id.sh));
	}

	/**
	 * Returns the first log of taskId that belongs to user "1", or null when there is none. Tests
	 * use null to mean that nothing has been submitted yet.
	 */
	private static JsonObject log(BackendServer server, String taskId) {
		for (JsonObject l : server.store().where("taskLogs", "taskId", taskId)) {
			if ("1".equals(Store.str(l, "userId"))) {
				return l;
			}
		}
		return null;
	}

	/** 我的积分 → 补充小区照片 → 第二个任务（哈西万象城）→ 相册选图。 */
	private static UploadPhotoTaskActivty pickPhotoForTask() {
		// Requires IntegrationActivty to be on top already, so callers must open it first. The
		// method returns with the gallery request still pending, and the caller answers it.
		AppHost.await(IntegrationActivty.class).findViewById(R.id.phototask).performClick();
		ListView rows = (ListView) AppHost.await(PhotoTaskActivty.class).findViewById(R.id.sub_listview);
		AppHost.until(() -> rows.getAdapter().getCount() == 3, "photo tasks");
		// Position 1 is the second photo task. Its title shows the community together with its
		// points.
		rows.performItemClick(null, 1, 1);
		UploadPhotoTaskActivty upload = AppHost.await(UploadPhotoTaskActivty.class);
		assertEquals("哈西万象城(+10分)", text(upload, R.id.title));
		upload.findViewById(R.id.add).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		return upload;
	}

	@Test
	public void dataTasksForPoints() throws Exception {
		mine().findViewById(R.id.integration).performClick();
		AppHost.await(IntegrationActivty.class).findViewById(R.id.infotask).performClick();
		TaskActivty tasks = AppHost.await(TaskActivty.class);
		assertEquals("补充小区信息", text(tasks, R.id.name));
		ListView rows = (ListView) tasks.findViewById(R.id.sub_listview);
		AppHost.until(() -> rows.getAdapter().getCount() == 3, "info tasks");
		rows.performItemClick(null, 1, 1);
		InfoTaskActivty info = AppHost.await(InfoTaskActivty.class);
		assertEquals("学府家园", text(info, R.id.xq));
		assertEquals("+20分", text(info, R.id.fs));
		((EditText) info.findViewById(R.id.yt)).setText("住宅");
		((EditText) info.findViewById(R.id.nf)).setText("2008");
		((EditText) info.findViewById(R.id.ld)).setText("12");
		info.findViewById(R.id.commit).performClick();
		AppHost.await(TaskActivty.class);
		assertEquals("提交成功，等待审核", ShadowToast.getTextOfLatestToast());
		JsonObject log = log(server, "5");
		// State "0" on a fresh log goes with the "submitted, awaiting review" toast.
		assertEquals("0", Store.str(log, "state"));
		assertEquals("住宅", Store.str(log, "communityType"));
		assertEquals("2008", Store.str(log, "buildyear"));
		assertEquals("12", Store.str(log, "buildingCount"));
		// Back returns to IntegrationActivty, which pickPhotoForTask needs.
		AppHost.back();
		UploadPhotoTaskActivty upload = pickPhotoForTask();
		answer(upload, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
		AppHost.until(() -> log(server, "2") != null, "the photo task log");
		assertTrue(Store.str(log(server, "2"), "url").startsWith("/upload/"));
		// After the upload, the task screen lists the one submitted photo.
		AppHost.until(() -> ((ListView) upload.findViewById(R.id.sub_listview)).getAdapter().getCount() == 1, "the photo listed");
	}

	@Test
	public void myQrCodeSharedToWeChat() {
		mine().findViewById(R.id.app).performClick();
		ListView rows = (ListView) AppHost.await(AppActivity.class).findViewById(R.id.sub_listview);
		AppHost.until(() -> rows.getAdapter().getCount() == 3, "my communities");
		rows.performItemClick(null, 0, 0);
		MineGR gr = AppHost.await(MineGR.class);
		AppHost.until(() -> "1/1".equals(text(gr, R.id.page)), "the QR code");
		File saved = new File(Environment.getExternalStorageDirectory(), "gxd/image/gr.jpg");
		AppHost.until(saved::exists, "the QR code saved");
		gr.findViewById(R.id.share_app).performClick();
		// The share sheet is a plain dialog, so ShadowDialog is used here and not
		// ShadowAlertDialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat_friend).performClick();
		// 交给微信 SDK 后页面关闭；这台机器没装微信，分享到此为止，不记分享
		AppHost.await(AppActivity.class);
		assertTrue(server.store().table("shareLogs").isEmpty());
	}

	@Test
	public void buyPackageStaysUnpaid() {
		mine().findViewById(R.id.pay).performClick();
		PayActivity pay = AppHost.await(PayActivity.class);
		ListView goods = (ListView) pay.findViewById(R.id.sub_listview);
		AppHost.until(() -> goods.getAdapter().getCount() == 3, "the packages");
		assertEquals("元/月", row(goods.getAdapter(), 0, R.id.dw));
		// The price is rendered from a floating-point value, hence "298.0".
		assertEquals("298.0", row(goods.getAdapter(), 2, R.id.price));
		assertEquals("元/年", row(goods.getAdapter(), 2, R.id.dw));
		goods.performItemClick(null, 2, 2);
		// A newly inflated row 2 shows the selection mark. This means the adapter keeps the
		// selection, not just the clicked view.
		assertEquals(View.VISIBLE, goods.getAdapter().getView(2, null, goods).findViewById(R.id.pay_select).getVisibility());
		pay.findViewById(R.id.pay_type).performClick();
		((ListView) AppHost.await(SelectListActivty.class).findViewById(R.id.sub_listview)).performItemClick(null, 0, 0);
		AppHost.await(PayActivity.class);
		assertEquals("微信支付", text(pay, R.id.pay_type));
		pay.findViewById(R.id.pay).performClick();
		AppHost.until(() -> "订单已生成".equals(ShadowToast.getTextOfLatestToast()), "the order");
		JsonObject order = server.store().table("orders").get(0);
		assertEquals("3", Store.str(order, "goodsId"));
		JsonObject log = server.store().table("paymentLogs").get(0);
		assertEquals(Store.str(order, "orderId"), Store.str(log, "orderId"));
		// The payment log is tied to the order by orderId and stays at status "0". isPay on the
		// user stays 0 as well, so placing an order alone marks nothing as paid.
		assertEquals("0", Store.str(log, "status"));
		assertEquals("微信支付", Store.str(log, "col4"));
		assertEquals(0, (int) Store.num(user(), "isPay"));
	}

	// ---------------------------------------------------------------- 规则

	@Test
	public void expiredLoginPlacesNoOrder() {
		mine().findViewById(R.id.pay).performClick();
		PayActivity pay = AppHost.await(PayActivity.class);
		ListView goods = (ListView) pay.findViewById(R.id.sub_listview);
		AppHost.until(() -> goods.getAdapter().getCount() == 3, "the packages");
		goods.performItemClick(null, 2, 2);
		// 同一设备上登录已失效：服务器换了 token
		user().addProperty("token", "expired");
		pay.findViewById(R.id.pay).performClick();
		AppHost.await(LoginToKey.class);
		assertTrue(server.store().table("orders").isEmpty());
	}

	@Test
	public void emptyFieldIsRefused() {
		mine().findViewById(R.id.mine_edit).performClick();
		AppHost.await(MineEditActivity.class).findViewById(R.id.nicknamelayout).performClick();
		EditTextActivity field = AppHost.await(EditTextActivity.class);
		assertEquals("赵明", text(field, R.id.text));
		((EditText) field.findViewById(R.id.text)).setText("");
		field.findViewById(R.id.setting_btn).performClick();
		// The toast is read right after the tap, so the empty-value check happens locally. The
		// screen stays open and the stored name is unchanged.
		assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(AppHost.top() == field && !field.isFinishing());
		assertEquals("赵明", Store.str(user(), "realname"));
	}

	@Test
	public void areaTickedAgainStaysFollowedOnce() {
		areas().findViewById(R.id.add).performClick();
		AddMyAttentionBusinessArea add = AppHost.await(AddMyAttentionBusinessArea.class);
		ExpandableListView groups = (ExpandableListView) add.findViewById(R.id.my_attention_list_father);
		AppHost.until(() -> groups.getCount() > 0, "districts");
		// 南岗区的哈西已关注：取消后再勾上
		tick(groups, 1, 0);
		tick(groups, 1, 0);
		add.findViewById(R.id.save).performClick();
		ListView rows = (ListView) AppHost.await(MyAttentionBusinessArea.class).findViewById(R.id.myAttentionListView);
		AppHost.until(() -> rows.getAdapter().getCount() == 2, "the list reloaded");
		assertEquals("103|104", Store.str(user(), "precinctIds"));
	}

	@Test
	public void photoTaskWithNoPhotoPicked() throws Exception {
		mine().findViewById(R.id.integration).performClick();
		UploadPhotoTaskActivty upload = pickPhotoForTask();
		// A cancelled pick carries null data. It must show the read-error toast and create no task
		// log.
		answer(upload, Activity.RESULT_CANCELED, null);
		assertEquals("读取图片异常", ShadowToast.getTextOfLatestToast());
		assertEquals(null, log(server, "2"));
		// 改用拍照：相机在前时系统回收了这个界面，重建后照片照样上传
		Robolectric.setupContentProvider(ProfileTest.MediaStore4Test.class, MediaStore.AUTHORITY);
		upload.findViewById(R.id.add).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Uri out = shadowOf(upload).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.copy(picture().toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		// AppHost.recreate() returns the rebuilt screen. The camera result carries no data,
		// because the photo is in the output file.
		answer(AppHost.recreate(), Activity.RESULT_OK, null);
		AppHost.until(() -> log(server, "2") != null, "the photo task log");
		assertTrue(Store.str(log(server, "2"), "url").startsWith("/upload/"));
	}
}
