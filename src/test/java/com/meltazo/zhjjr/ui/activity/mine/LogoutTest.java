/*
 * Checks both ways the app logs out: through the confirm dialog in settings, and when a request
 * comes back with result 5 after the server's token has changed. Both must end on LoginToKey with
 * the saved login preference emptied; the settings path also expects the JPush alias cleared.
 */
package com.meltazo.zhjjr.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.meltazo.zhjjr.AppHost;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.ui.activity.MainActivity;
import com.meltazo.zhjjr.ui.activity.reglogin.LoginToKey;
import com.meltazo.zhjjr.util.StringUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import cn.jpush.android.api.JPushInterface;

/** 退出登录（我的 → 设置），以及登录失效（result 5）时自动退出。 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
	private Store store;

	@Before
	public void backend() throws Exception {
		store = AppHost.startBackend().store();
	}

	@After
	public void stop() {
		AppHost.stopBackend();
	}

	/**
	 * Reads "login" from the "gxd" preferences; it is null if never saved, and logging out leaves
	 * it as an empty string.
	 */
	static String savedLogin() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("gxd", 0).getString("login", null);
	}

	@Test
	public void logoutFromSettings() {
		MainActivity main = (MainActivity) AppHost.login("13800000001", "123456");
		main.findViewById(R.id.wd).performClick();
		AppHost.until(() -> main.findViewById(R.id.setting) != null, "the Mine tab");
		main.findViewById(R.id.setting).performClick();
		SettingActivity setting = AppHost.await(SettingActivity.class);
		setting.findViewById(R.id.exit_login).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确认要退出登录？", ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// Confirming with the positive button performs the logout.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.await(LoginToKey.class);
		assertEquals("", savedLogin());
		assertEquals("", JPushInterface.alias);
	}

	@Test
	public void expiredLoginLogsOutOnResult5() {
		// Cleared so the following wait passes only once this login's server-time reply has set it
		// again, before the token is changed.
		StringUtil.POST_URL_IMAGE = null;
		final MainActivity main = (MainActivity) AppHost.login("13800000001", "123456");
		// 首页启动时取服务器时间的请求先回来，之后才让登录失效
		AppHost.until(() -> StringUtil.POST_URL_IMAGE != null, "the server time");
		// 同一设备上登录已失效：服务器换了 token
		store.userByMobile("13800000001").addProperty("token", "expired");
		// The listings tab sends a request with the old token; its result 5 reply triggers the
		// forced logout.
		main.findViewById(R.id.fy).performClick();
		AppHost.await(LoginToKey.class);
		assertEquals("主人。。登录状态已失效。。请重新登录。。", ShadowToast.getTextOfLatestToast());
		assertEquals("", savedLogin());
		// The home activity is finished, so going back does not return to a logged-in screen.
		assertTrue(main.isFinishing());
	}
}
