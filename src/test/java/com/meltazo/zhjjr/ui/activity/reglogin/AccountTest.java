/*
 * Robolectric tests for password login, SMS and voice code login, registration and password reset,
 * including each screen's input checks, run against a backend started for each test. Its static
 * helpers (type, tap, check, tapFor, saved, loginScreen, register and SEED) are also used by
 * ProfileTest. check reads the toast right after the tap, which fits checks that never reach the
 * server. tapFor instead waits through AppHost.until, for answers that come from the backend.
 * Verification codes are read back with store.lastCode after each send.
 */
package com.meltazo.zhjjr.ui.activity.reglogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meltazo.zhjjr.AppHost;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.ui.activity.MainActivity;
import com.meltazo.zhjjr.ui.activity.WelcomeActivity;
import com.meltazo.zhjjr.ui.activity.common.CityPickerActivity;
import com.meltazo.zhjjr.util.StringUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** 密码登录、验证码登录、注册、找回密码，以及各登录页的输入检查。 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Mobile number of the seeded account, which has password "123456". ProfileTest copies this
	 * account.
	 */
	static final String SEED = "13800000001";

	private Store store;

	@Before
	public void backend() throws Exception {
		store = AppHost.startBackend().store();
		// isFirstIn is set to false in the "gxd" preferences before any screen starts, so tests
		// begin without the first-run flow. commit() makes the write take effect at once.
		RuntimeEnvironment.getApplication().getSharedPreferences("gxd", 0).edit().putBoolean("isFirstIn", false).commit();
	}

	// 每个测试一份新的存储（改了密码、注册了号码）
	@After
	public void stop() {
		AppHost.stopBackend();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** 点一下，当即出现这条提示（本地检查）。 */
	static void check(Activity a, int id, String toast) {
		// Clearing toasts first means a toast from an earlier step cannot pass the assertion. If
		// the tap shows no toast, the assertion compares against no text and fails.
		ShadowToast.reset();
		tap(a, id);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** 点一下，等到出现这条提示。 */
	static void tapFor(Activity a, int id, final String toast) {
		ShadowToast.reset();
		tap(a, id);
		AppHost.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()), "toast " + toast);
	}

	static User saved() {
		// Rebuilds the User the app stored as JSON under "login" in the "gxd" preferences.
		return new Gson().fromJson(RuntimeEnvironment.getApplication().getSharedPreferences("gxd", 0).getString("login", ""), User.class);
	}

	static LoginToKey loginScreen() {
		// Starts the login screen directly and skips the welcome screen.
		return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), LoginToKey.class));
	}

	@Test
	public void passwordLoginFromStartReachesMain() {
		AppHost.launch(new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
		LoginToKey login = AppHost.await(LoginToKey.class);
		// 第一次到登录页有一次性的引导
		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(guide.isShowing());
		guide.findViewById(R.id.ok).performClick();
		assertFalse(guide.isShowing());
		type(login, R.id.phone_number, SEED);
		type(login, R.id.pwd, "123456");
		tap(login, R.id.ok);
		AppHost.await(MainActivity.class);
		// The token the app saved must equal the one the backend holds for the seed. The city data
		// for 2301 is stored at the same time.
		assertEquals(Store.str(store.userByMobile(SEED), "token"), saved().getToken());
		assertEquals("2301", StringUtil.getCurrentCity(login).getCITY_ID());
		assertEquals(2, StringUtil.getCityList(login).size()); // 只列开通的城市
	}

	@Test
	public void smsAndVoiceCodeLogin() {
		LoginToKey login = loginScreen();
		type(login, R.id.phone_number, SEED);
		tap(login, R.id.code_login);
		LoginActivity sms = AppHost.await(LoginActivity.class);
		// The number typed on the password screen is carried over to the SMS screen.
		assertEquals(SEED, ((TextView) sms.findViewById(R.id.phone_number)).getText().toString());
		tapFor(sms, R.id.get_code, "验证码已发送");
		type(sms, R.id.code, store.lastCode(SEED));
		tap(sms, R.id.login);
		AppHost.await(MainActivity.class);
		assertEquals(SEED, saved().getMobile());

		// 收不到短信：说明页里的红字去语音验证码登录
		login = loginScreen();
		tap(login, R.id.findNo);
		ExplainActivity explain = AppHost.await(ExplainActivity.class);
		TextView bottom = (TextView) explain.findViewById(R.id.bottom_tv);
		// Takes the first ClickableSpan in the bottom text. The test checks the text the span
		// covers, then calls its onClick directly rather than tapping the text.
		ClickableSpan span = ((Spanned) bottom.getText()).getSpans(0, bottom.length(), ClickableSpan.class)[0];
		assertEquals("获取语音验证码", bottom.getText().subSequence(((Spanned) bottom.getText()).getSpanStart(span),
				((Spanned) bottom.getText()).getSpanEnd(span)).toString().trim());
		span.onClick(bottom);
		LoginPhoneActivity voice = AppHost.await(LoginPhoneActivity.class);
		type(voice, R.id.phone_number, SEED);
		tapFor(voice, R.id.get_code, "语音验证码已发送，请注意接听来电");
		type(voice, R.id.code, store.lastCode(SEED));
		tap(voice, R.id.login);
		AppHost.await(MainActivity.class);
	}

	/** 从登录页注册一个新号（取短信验证码），停在注册后打开的页面。 */
	static Activity register(Store store, String mobile, String password) {
		LoginToKey login = loginScreen();
		type(login, R.id.phone_number, mobile);
		tap(login, R.id.regist);
		LoginRegister reg = AppHost.await(LoginRegister.class);
		tapFor(reg, R.id.get_code, "验证码已发送");
		type(reg, R.id.code, store.lastCode(mobile));
		type(reg, R.id.new_pwd, password);
		type(reg, R.id.new_pwd2, password);
		tap(reg, R.id.ok);
		AppHost.until(() -> AppHost.top() != reg, "the screen after register");
		return AppHost.top();
	}

	@Test
	public void registerReadsAgreementAndGoesOnToCityPicker() {
		LoginToKey login = loginScreen();
		tap(login, R.id.regist);
		LoginRegister reg = AppHost.await(LoginRegister.class);
		assertEquals("注册账号", ((TextView) reg.findViewById(R.id.name)).getText().toString());
		// The agreement opens in InfoActivity, and its return button leads back to registration.
		tap(reg, R.id.user_protocol_text);
		InfoActivity info = AppHost.await(InfoActivity.class);
		tap(info, R.id.return_btn);
		AppHost.await(LoginRegister.class);
		AppHost.back();
		AppHost.await(LoginToKey.class);

		Activity next = register(store, "13900000009", "abc123");
		assertTrue(next instanceof CityPickerActivity);
		// The next screen is told it was opened by registration through the "type" extra.
		assertEquals("regist", next.getIntent().getStringExtra("type"));
		JsonObject u = store.userByMobile("13900000009");
		// The backend keeps only Store.hash of the password, and the app saves the new user's id.
		assertEquals(Store.hash("abc123"), Store.str(u, "_password"));
		assertEquals(Store.str(u, "id"), saved().getId());
	}

	@Test
	public void forgottenPasswordIsReset() {
		LoginToKey login = loginScreen();
		type(login, R.id.phone_number, SEED);
		tap(login, R.id.forget_pwd);
		LoginRegister reset = AppHost.await(LoginRegister.class);
		assertEquals("修改密码", ((TextView) reset.findViewById(R.id.name)).getText().toString());
		// In password-reset mode the agreement row is hidden.
		assertEquals(View.GONE, reset.findViewById(R.id.user_protocol_layout).getVisibility());
		tap(reset, R.id.phone); // 改收语音验证码
		tapFor(reset, R.id.get_code, "语音验证码已发送，请注意接听来电");
		type(reset, R.id.code, store.lastCode(SEED));
		type(reset, R.id.new_pwd, "654321");
		type(reset, R.id.new_pwd2, "654321");
		tapFor(reset, R.id.ok, "密码修改成功");
		AppHost.await(LoginToKey.class);
		assertTrue(AppHost.login(SEED, "654321") instanceof MainActivity);
	}

	static final String SLOW = "主人。请慢些戳人家啦。.o>_<o 。。";

	@Test
	public void passwordLoginChecks() {
		LoginToKey login = loginScreen();
		// Ten digits fails the 11-digit phone check before the password is looked at.
		type(login, R.id.phone_number, "1380000000");
		type(login, R.id.pwd, "123456");
		check(login, R.id.ok, "请输入11位有效手机号");
		type(login, R.id.phone_number, SEED);
		// A 5-character and a 19-character password both fail the format check. The 7-character
		// one passes, so the server sees it and rejects it.
		for (String pwd : new String[] {"12345", "1234567890123456789"}) {
			type(login, R.id.pwd, pwd);
			check(login, R.id.ok, "请输入正确格式的密码");
		}
		type(login, R.id.pwd, "1234567");
		tap(login, R.id.ok);
		check(login, R.id.ok, SLOW);
		AppHost.until(() -> "登录名或密码错误，请重新登录".equals(ShadowToast.getTextOfLatestToast()), "wrong password");
		assertTrue(AppHost.top() == login);
	}

	/** 短信和语音验证码登录页的同一组检查；sent 是服务器答的发送提示。 */
	void codeLoginChecks(Activity a, String sent) {
		CheckBox box = (CheckBox) a.findViewById(R.id.user_protocol);
		box.setChecked(false);
		check(a, R.id.get_code, "请勾选智慧经纪人用户协议");
		box.setChecked(true);
		type(a, R.id.phone_number, "1380000000");
		check(a, R.id.get_code, "请输入11位有效手机号");
		check(a, R.id.login, "请输入11位有效手机号");
		type(a, R.id.phone_number, SEED);
		type(a, R.id.code, "1234");
		// Before any code has been sent, a well-formed 4-digit code is still refused.
		check(a, R.id.login, "请输入正确的验证码"); // 还没取验证码
		tapFor(a, R.id.get_code, sent);
		type(a, R.id.code, "12345");
		check(a, R.id.login, "请输入正确验证码");
		// Builds a 4-digit code that differs from the real one. For example, a last code of "0999"
		// gives 1000 and "1000", while "9999" gives 10000 % 10000 = 0 and "0000".
		type(a, R.id.code, String.format("%04d", (Integer.parseInt(store.lastCode(SEED)) + 1) % 10000));
		tap(a, R.id.login);
		check(a, R.id.login, SLOW);
		AppHost.until(() -> "登录名或验证码错误，请重新登录".equals(ShadowToast.getTextOfLatestToast()), "wrong code");
	}

	@Test
	public void smsLoginChecks() {
		tap(loginScreen(), R.id.code_login);
		codeLoginChecks(AppHost.await(LoginActivity.class), "验证码已发送");
	}

	@Test
	public void voiceLoginChecks() {
		tap(loginScreen(), R.id.phone_login);
		codeLoginChecks(AppHost.await(LoginPhoneActivity.class), "语音验证码已发送，请注意接听来电");
	}

	@Test
	public void registerAndResetChecks() {
		LoginToKey login = loginScreen();
		tap(login, R.id.regist);
		LoginRegister reg = AppHost.await(LoginRegister.class);
		CheckBox box = (CheckBox) reg.findViewById(R.id.user_protocol);
		box.setChecked(false);
		check(reg, R.id.get_code, "请勾选智慧经纪人用户协议");
		box.setChecked(true);
		type(reg, R.id.phone_number, "1380000000");
		check(reg, R.id.get_code, "请输入11位有效手机号");
		check(reg, R.id.ok, "请输入11位有效手机号");
		type(reg, R.id.phone_number, SEED);
		type(reg, R.id.code, "1234");
		check(reg, R.id.ok, "请输入正确的验证码"); // 还没取验证码
		tapFor(reg, R.id.get_code, "验证码已发送");
		type(reg, R.id.code, "12345");
		// On this screen, a 5-digit code gets the same message as a code entered before any send.
		check(reg, R.id.ok, "请输入正确的验证码");
		type(reg, R.id.code, store.lastCode(SEED));
		type(reg, R.id.new_pwd, "abc123");
		type(reg, R.id.new_pwd2, "abc124");
		check(reg, R.id.ok, "两次密码不一致");
		type(reg, R.id.new_pwd, "abc12");
		type(reg, R.id.new_pwd2, "abc12");
		check(reg, R.id.ok, "密码至少为6位");
		type(reg, R.id.new_pwd, "abc123");
		type(reg, R.id.new_pwd2, "abc123");
		// The seed number is already registered, so the server refuses. The second tap that
		// follows at once shows the repeat-tap toast.
		tapFor(reg, R.id.ok, "该手机号已注册");
		check(reg, R.id.ok, SLOW);
		AppHost.back();

		// 找回密码：号码没注册过，服务器的话照样显示，页面不关
		type(AppHost.await(LoginToKey.class), R.id.phone_number, "13900000008");
		tap(login, R.id.forget_pwd);
		LoginRegister reset = AppHost.await(LoginRegister.class);
		tapFor(reset, R.id.get_code, "验证码已发送");
		type(reset, R.id.code, store.lastCode("13900000008"));
		type(reset, R.id.new_pwd, "abc123");
		type(reset, R.id.new_pwd2, "abc123");
		tapFor(reset, R.id.ok, "该手机号尚未注册");
		assertTrue(AppHost.top() == reset);
	}
}
