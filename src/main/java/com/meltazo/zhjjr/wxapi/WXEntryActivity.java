/*
 * Receives WeChat callbacks: each incoming Intent, whether from onCreate or onNewIntent, goes to
 * the SDK's handleIntent, which calls onReq or onResp on this activity. A share result is shown as
 * a long toast and the screen then closes, so it never stays on view.
 */
package com.meltazo.zhjjr.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.util.StringUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 接收微信分享结果（微信只回调本包wxapi.WXEntryActivity），提示后关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handle(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the latest callback.
		setIntent(intent);
		handle(intent);
	}

	private void handle(Intent intent) {
		// handleIntent returns false for an Intent it cannot handle, and finishing then stops an
		// empty screen from lingering.
		if (!WXAPIFactory.createWXAPI(this, StringUtil.WEIXIN_APP_ID, false).handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests from WeChat are not acted on; the screen just closes.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		int result;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			result = R.string.errcode_unsupported;
			break;
		// Any other result code shows the unknown-error text.
		default:
			result = R.string.errcode_unknown;
			break;
		}
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		finish();
	}
}
