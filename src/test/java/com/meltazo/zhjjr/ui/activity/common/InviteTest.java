/*
 * Checks that one home-page banner opens the invitation screen rather than a web notice. That
 * screen must show the user's name, company, points and a single QR page. Sharing to a friend must
 * reach the SDK's sendReq and close the screen. Banners are clicked in order, and any that opens a
 * web notice is backed out of before the next click.
 */
package com.meltazo.zhjjr.ui.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.meltazo.zhjjr.AppHost;
import com.meltazo.zhjjr.R;
import static com.meltazo.zhjjr.ui.Screens.text;
import com.meltazo.zhjjr.ui.activity.MainActivity;
import com.meltazo.zhjjr.ui.activity.mine.NoticeWebActivity;
import com.meltazo.zhjjr.util.StringUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** 首页没有网页的横幅打开邀请页，分享到微信。 */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

	@Before
	public void backend() throws Exception {
		AppHost.startBackend();
	}

	@After
	public void stop() {
		AppHost.stopBackend();
	}

	@Test
	public void nativeBannerOpensInvitationWhichSharesToWeChat() {
		final MainActivity main = (MainActivity) AppHost.login("13800000001", "123456");
		final ViewPager banners = (ViewPager) main.findViewById(R.id.viewpager);
		AppHost.until(() -> banners.getAdapter().getCount() >= 2, "the banners");
		// 逐个点横幅，有网页的回来，直到邀请页
		for (int i = 0; !(AppHost.top() instanceof ShareMovieTicketActivity); i++) {
			((View) banners.getAdapter().instantiateItem(banners, i)).findViewById(R.id.ad_pic).performClick();
			// Each click must take main off the top before the new screen's type is checked.
			AppHost.until(() -> AppHost.top() != main, "the banner's screen");
			if (AppHost.top() instanceof NoticeWebActivity) {
				// A web banner is closed and main awaited again, so the next click lands on main's
				// pager.
				AppHost.back();
				AppHost.await(MainActivity.class);
			}
		}
		final ShareMovieTicketActivity invite = AppHost.await(ShareMovieTicketActivity.class);
		// The points arrive after the screen opens, so the field checks wait until that text is
		// non-empty.
		AppHost.until(() -> text(invite, R.id.integral).length() > 0, "the points");
		assertEquals("赵明", text(invite, R.id.name));
		assertEquals("公司:家园地产", text(invite, R.id.company));
		assertEquals("10分", text(invite, R.id.integral));
		ViewPager qr = (ViewPager) invite.findViewById(R.id.viewpager);
		assertEquals(1, qr.getAdapter().getCount());
		// The single QR page carries its image address as its tag: StringUtil.POST_URL_IMAGE
		// followed by /files/qr.png.
		assertEquals(StringUtil.POST_URL_IMAGE + "/files/qr.png", ((View) qr.getAdapter().instantiateItem(qr, 0)).getTag());

		invite.findViewById(R.id.share_app).performClick();
		// The share button opens a dialog, and Robolectric's latest recorded dialog is that one.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.share_wechat_friend).performClick();
		// 没装微信，SDK 的 sendReq 到此为止；页面随即关闭
		AppHost.await(MainActivity.class);
		assertTrue(invite.isFinishing() && !dialog.isShowing());
		// The SDK logs under this tag, so a message starting with sendReq shows the share request
		// reached it.
		assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq")));
	}
}
