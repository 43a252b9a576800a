/*
 * Launches WelcomeActivity with a main intent against a fresh back-end and checks where the app
 * ends up. A new install passes through the guide and the advert to login. A saved login reaches
 * the main page and sets the push alias. Back on the advert leaves the app, and tapping the advert
 * opens its page. The back-end is started before each test and stopped after it. Each test seeds
 * the "gxd" preferences or a login before launching.
 */
package com.meltazo.zhjjr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.RadioGroup;

import com.meltazo.zhjjr.AppHost;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.ui.activity.mine.NoticeWebActivity;
import com.meltazo.zhjjr.ui.activity.reglogin.GuideActivity;
import com.meltazo.zhjjr.ui.activity.reglogin.LoginToKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import cn.jpush.android.api.JPushInterface;

/** 从启动器打开欢迎页。 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * The server answered by startBackend. Tests read its store and base URL to build expected
	 * values.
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

	private static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
	}

	private static SharedPreferences sp() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("gxd", 0);
	}

	@Test
	public void newInstallGoesThroughGuideAndAdvertToLogin() {
		AppHost.launch(launcher());
		AppHost.await(GuideActivity.class);
		AppHost.await(AdvertActivity.class);
		AppHost.await(LoginToKey.class);
		// Passing the guide writes isFirstIn=false. A new install has no saved "login" entry.
		assertFalse(sp().getBoolean("isFirstIn", true));
		assertFalse(sp().contains("login"));
	}

	@Test
	public void savedLoginIsRenewedSilentlyAndReachesMain() {
		sp().edit().putBoolean("isFirstIn", false).commit();
		// Logging in first leaves a saved login behind. The alias is then cleared, so the later
		// assertion passes only if the relaunch sets it again.
		assertTrue(AppHost.login("13800000001", "123456") instanceof MainActivity);
		JPushInterface.alias = null;
		AppHost.launch(launcher());
		AppHost.await(AdvertActivity.class);
		MainActivity main = AppHost.await(MainActivity.class);
		// The main page's tab bar holds five buttons.
		assertEquals(5, ((RadioGroup) main.findViewById(R.id.rg_tab)).getChildCount());
		// 静默重登成功后才设推送别名
		assertEquals(server.store().userByMobile("13800000001").get("id").getAsString(), JPushInterface.alias);
	}

	@Test
	public void backOnTheAdvertLeavesTheApp() {
		sp().edit().putBoolean("isFirstIn", false).commit();
		AppHost.launch(launcher());
		AppHost.await(AdvertActivity.class);
		AppHost.back();
		// rest() answers null here because no activity is left once the advert is backed out of.
		assertNull(AppHost.rest());
	}

	@Test
	public void tappedAdvertOpensItsPageAndBackGoesOn() {
		sp().edit().putBoolean("isFirstIn", false).commit();
		AppHost.login("13800000001", "123456");
		AppHost.launch(launcher());
		final AdvertActivity advert = AppHost.await(AdvertActivity.class);
		// The image gets its click listener only after the advert has loaded, so clicking sooner
		// would do nothing.
		AppHost.until(() -> advert.findViewById(R.id.adImage).hasOnClickListeners(), "the advert");
		advert.findViewById(R.id.adImage).performClick();
		NoticeWebActivity page = AppHost.await(NoticeWebActivity.class);
		// The advert page loads notice.html from the server's files path.
		assertEquals(server.baseUrl() + "/files/notice.html", shadowOf((WebView) page.findViewById(R.id.zt)).getLastLoadedUrl());
		page.findViewById(R.id.return_btn).performClick();
		// Returning from the advert page continues on to the main page, because a login was saved,
		// rather than going back to the advert.
		AppHost.await(MainActivity.class);
	}
}
