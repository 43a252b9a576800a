/*
 * Robolectric tests for finishing the profile after registration and for choosing recommended
 * communities, run against a backend started for each test. The gallery and the camera are
 * replaced by setting AppHost.system to pictureApp and registering MediaStore4Test. The device
 * location is set through the stub.location.lat and stub.location.lng system properties. newUser
 * copies the seeded account so the recommendation tests can start with no communities chosen.
 * stop() clears the hook and the location properties, so no test inherits another's settings.
 */
package com.meltazo.zhjjr.ui.activity.reglogin;

import static com.meltazo.zhjjr.ui.activity.reglogin.AccountTest.check;
import static com.meltazo.zhjjr.ui.activity.reglogin.AccountTest.saved;
import static com.meltazo.zhjjr.ui.activity.reglogin.AccountTest.tap;
import static com.meltazo.zhjjr.ui.activity.reglogin.AccountTest.tapFor;
import static com.meltazo.zhjjr.ui.activity.reglogin.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meltazo.zhjjr.AppHost;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.ui.activity.MainActivity;
import com.meltazo.zhjjr.ui.activity.WelcomeActivity;
import com.meltazo.zhjjr.ui.activity.common.CityPickerActivity;
import com.meltazo.zhjjr.ui.activity.common.SearchActivity;
import com.meltazo.zhjjr.ui.activity.common.SelectListActivty;
import com.meltazo.zhjjr.ui.activity.mine.EditTextActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import backend.Store;

/** 注册后完善资料（头像、名片、姓名、公司、门店、行政区），选推荐小区。 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	/**
	 * A relative path, resolved from the working directory the tests run in.
	 */
	static final String PICTURE = "stubs/server/data/files/house.png";

	private Store store;

	@Before
	public void backend() throws Exception {
		store = AppHost.startBackend().store();
		RuntimeEnvironment.getApplication().getSharedPreferences("gxd", 0).edit().putBoolean("isFirstIn", false).commit();
	}

	@After
	public void stop() {
		// AppHost.system and the location properties are static or process-wide. Clearing them
		// keeps them from reaching the next test.
		AppHost.system = null;
		System.clearProperty("stub.location.lat");
		System.clearProperty("stub.location.lng");
		AppHost.stopBackend();
	}

	/** 系统的媒体库：拍照时 Android 让它登记输出文件（targetSdk 22），这里登记为原来的 file 地址。 */
	public static class MediaStore4Test extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	static void pick(ListView list, int position) {
		// Uses the position as the item id too.
		list.performItemClick(null, position, position);
	}

	static void waitForRows(final ListView list) {
		AppHost.until(() -> list.getAdapter().getCount() > 0, "rows");
	}

	/** 相册给出一张图，相机把照片写到要求的位置。 */
	static Intent pictureApp(Intent request) {
		try {
			if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
				Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
				Files.copy(Paths.get(PICTURE), Paths.get(out.getPath()), StandardCopyOption.REPLACE_EXISTING);
				return new Intent();
			}
			File f = File.createTempFile("pick", ".png");
			Files.copy(Paths.get(PICTURE), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return new Intent().setData(Uri.fromFile(f));
		} catch (Exception e) {
			// I/O failures become an AssertionError, so the test fails and shows the cause.
			throw new AssertionError(e);
		}
	}

	/** 点图片，在「从手机相册选择」/「拍照」里选一项，等到资料里有了上传的地址、本机的登录信息也存下了它（图片已换好）。 */
	void upload(Activity info, int image, int choice, final String field) {
		tap(info, image);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
		// The wait ends only when the server's field has a value and the saved login JSON contains
		// that same URL. Both the backend and the app's local copy must be updated. The mobile is
		// fixed, so this works only for the account registered in registeredUserCompletesProfile.
		AppHost.until(() -> {
			String url = Store.str(store.userByMobile("13900000009"), field);
			return !url.isEmpty() && new Gson().toJson(saved()).contains(url);
		}, field);
	}

	/** 一个还没选小区的用户（种子用户的副本，密码 123456）。 */
	String newUser(String mobile) {
		// A deep copy leaves the seed record untouched. The copy gets the next free id and no
		// chosen communities.
		JsonObject u = store.userByMobile(AccountTest.SEED).deepCopy();
		u.addProperty("id", store.nextId("users", "id"));
		u.addProperty("mobile", mobile);
		u.addProperty("isServCommFull", 1);
		u.addProperty("_communityIds", "");
		store.table("users").add(u);
		return mobile;
	}

	/** 设备在给定位置时从启动器打开应用，在登录页登录，停在推荐小区页。 */
	static RecommendCommunityActivity startThenLogin(String lat, String lng, String mobile) {
		// The location properties are set before the app starts, so the app finds them when it
		// launches.
		System.setProperty("stub.location.lat", lat);
		System.setProperty("stub.location.lng", lng);
		AppHost.launch(new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
		LoginToKey login = AppHost.await(LoginToKey.class);
		type(login, R.id.phone_number, mobile);
		type(login, R.id.pwd, "123456");
		tap(login, R.id.ok);
		return AppHost.await(RecommendCommunityActivity.class);
	}

	@Test
	public void registeredUserCompletesProfile() {
		CityPickerActivity cities = (CityPickerActivity) AccountTest.register(store, "13900000009", "abc123");
		pick((ListView) cities.findViewById(R.id.sub_listview), 0);
		RegestInfoActivity info = AppHost.await(RegestInfoActivity.class);

		// 「下一步」按顺序提示缺的项，填一项再试
		int[] rows = {R.id.nicknamelayout, R.id.companylayout, R.id.ownshoplayout, R.id.districtlayout, R.id.shop_addrlayout};
		String[] texts = {"王芳", "安居地产", "红旗店", null, "红旗大街8号"};
		String[] missing = {"请填写真实姓名", "请填写经纪公司名称", "请填写门店名称", "请填写行政区", "请填写门店地址"};
		for (int i = 0; i < rows.length; i++) {
			check(info, R.id.next, missing[i]);
			tap(info, rows[i]);
			if (texts[i] == null) {
				ListView list = (ListView) AppHost.await(SelectListActivty.class).findViewById(R.id.sub_listview);
				waitForRows(list);
				pick(list, 0);
			} else {
				EditTextActivity edit = AppHost.await(EditTextActivity.class);
				type(edit, R.id.text, texts[i]);
				tapFor(edit, R.id.setting_btn, "修改成功");
			}
			AppHost.await(RegestInfoActivity.class);
		}

		AppHost.system = ProfileTest::pictureApp;
		Robolectric.setupContentProvider(MediaStore4Test.class, MediaStore.AUTHORITY);
		upload(info, R.id.head, 0, "headUrl");
		upload(info, R.id.card_img, 1, "businessCard");

		JsonObject u = store.userByMobile("13900000009");
		assertEquals("王芳", Store.str(u, "realname"));
		assertEquals("红旗大街8号", Store.str(u, "storeAddress"));
		// Picking the first district earlier must store the name of the store's first district for
		// city 2301, which is the same text the screen shows.
		assertEquals(Store.str(store.where("districts", "_cityId", "2301").get(0), "DISTRICT_NAME"), Store.str(u, "districtName"));
		assertEquals(((TextView) info.findViewById(R.id.district)).getText().toString(), Store.str(u, "districtName"));
		assertEquals(0, (int) Store.num(u, "isInfoFull"));
		assertTrue(Files.exists(store.file(Store.str(u, "headUrl"))));
		assertTrue(Files.exists(store.file(Store.str(u, "businessCard"))));
		assertEquals(Store.str(u, "headUrl"), saved().getHeadUrl());
		tap(info, R.id.next);
		RecommendCommunityActivity rec = AppHost.await(RecommendCommunityActivity.class);
		addCommunity(rec, "中央");
		tap(rec, R.id.next);
		AppHost.await(MainActivity.class);

		// 选的城市存在了用户上：再打开应用直接到主界面
		assertEquals(StringUtil.getCityList(rec).get(0).getCITY_ID(), Store.str(store.userByMobile("13900000009"), "cityId"));
		assertEquals(Store.str(store.userByMobile("13900000009"), "cityId"), saved().getCityId());
		AppHost.launch(new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
		AppHost.await(MainActivity.class);
	}

	/** 推荐小区页「添加小区」：搜关键字，选第一个结果，回到推荐页。 */
	static void addCommunity(RecommendCommunityActivity rec, String keyword) {
		tap(rec, R.id.add_community);
		SearchActivity search = AppHost.await(SearchActivity.class);
		type(search, R.id.search, keyword);
		ListView found = (ListView) search.findViewById(R.id.search_list);
		waitForRows(found);
		pick(found, 0);
		AppHost.await(RecommendCommunityActivity.class);
	}

	@Test
	public void recommendedCommunitiesFromOwnListingsAreChosen() {
		// 这个手机号发布过八个小区的房源：推荐第一页的五个，先于附近的
		RecommendCommunityActivity rec = startThenLogin("45.770", "126.642", newUser("13604510011"));
		final TextView describe = (TextView) rec.findViewById(R.id.describe);
		AppHost.until(() -> "手机号13604510011曾经发布过房源的小区".equals(describe.getText().toString()), "own listings' communities");
		ListView list = (ListView) rec.findViewById(R.id.sub_listview);
		assertEquals(5, list.getAdapter().getCount());
		pick(list, 0);

		addCommunity(rec, "中央");
		assertEquals(6, list.getAdapter().getCount());

		tap(rec, R.id.next);
		AppHost.await(MainActivity.class);
		JsonObject after = store.userByMobile("13604510011");
		assertEquals("10004|10001", Store.str(after, "_communityIds"));
		assertEquals(0, (int) Store.num(after, "isServCommFull"));
	}

	@Test
	public void profileInputChecks() {
		// With isInfoFull set to 1, login lands on a list screen. Picking its first row reaches
		// RegestInfoActivity.
		store.userByMobile(AccountTest.SEED).addProperty("isInfoFull", 1);
		pick((ListView) AppHost.login(AccountTest.SEED, "123456").findViewById(R.id.sub_listview), 0);
		RegestInfoActivity info = AppHost.await(RegestInfoActivity.class);
		tap(info, R.id.nicknamelayout);
		EditTextActivity edit = AppHost.await(EditTextActivity.class);
		type(edit, R.id.text, "");
		check(edit, R.id.setting_btn, "不能为空");
		AppHost.back();
		// 相册给了一个读不出路径的地址
		AppHost.system = request -> new Intent().setData(Uri.parse("content://media/external/images/media/9"));
		tap(AppHost.await(RegestInfoActivity.class), R.id.head);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AppHost.until(() -> "读取图片异常".equals(ShadowToast.getTextOfLatestToast()), "bad pick");
		// 打开相机又取消：不裁剪
		Robolectric.setupContentProvider(MediaStore4Test.class, MediaStore.AUTHORITY);
		tap(info, R.id.head);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Pops the camera request from both queues and answers it with a cancel. Afterward, no
		// crop request may be pending.
		ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		shadowOf(info).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(info).peekNextStartedActivityForResult());
	}

	@Test
	public void cardKeptWhenScreenRecreatedDuringCrop() {
		store.userByMobile(AccountTest.SEED).addProperty("isInfoFull", 1);
		pick((ListView) AppHost.login(AccountTest.SEED, "123456").findViewById(R.id.sub_listview), 0);
		RegestInfoActivity info = AppHost.await(RegestInfoActivity.class);
		// 相册选了名片图，裁剪时系统回收了这个界面：重建后上传的仍是名片
		tap(info, R.id.card_img);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The gallery reply comes before the recreate. The card field must fill while headUrl
		// stays empty.
		shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, pictureApp(gallery.intent));
		AppHost.recreate();
		AppHost.until(() -> !Store.str(store.userByMobile(AccountTest.SEED), "businessCard").isEmpty(), "businessCard");
		assertEquals("", Store.str(store.userByMobile(AccountTest.SEED), "headUrl"));
	}

	@Test
	public void recommendationBranches() {
		// 附近一公里没有小区
		RecommendCommunityActivity rec = startThenLogin("45.600", "126.900", newUser("13900000002"));
		TextView describe = (TextView) rec.findViewById(R.id.describe);
		AppHost.until(() -> "没有可推荐的小区,你可以".equals(describe.getText().toString()), "nothing to recommend");
		// When there is nothing to recommend, the second add-community button is shown.
		assertEquals(View.VISIBLE, rec.findViewById(R.id.add_community2).getVisibility());

		// 到了滨江大厦再打开应用（已登录，广告页送到推荐小区）；再加列表里已有的，不重复
		System.setProperty("stub.location.lat", "45.770");
		System.setProperty("stub.location.lng", "126.642");
		AppHost.launch(new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
		rec = AppHost.await(RecommendCommunityActivity.class);
		TextView describe2 = (TextView) rec.findViewById(R.id.describe);
		AppHost.until(() -> "推荐当前位置附近小区".equals(describe2.getText().toString()), "nearby communities");
		ListView list = (ListView) rec.findViewById(R.id.sub_listview);
		// The one listed community is added again. This gives the already-in-list toast and leaves
		// the count at 1.
		addCommunity(rec, "滨江大厦");
		assertEquals("列表中已有该小区", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getAdapter().getCount());
	}
}
