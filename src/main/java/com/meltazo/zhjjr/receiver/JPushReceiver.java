package com.meltazo.zhjjr.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.meltazo.zhjjr.ui.activity.MainActivity;

/**
 * 极光推送的接收者：点开新房源通知时回到主界面，hasnew 让它刷新新房源角标
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Intent main = new Intent(context, MainActivity.class);
			main.putExtra("hasnew", true);
			main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(main);
		}
	}
}
