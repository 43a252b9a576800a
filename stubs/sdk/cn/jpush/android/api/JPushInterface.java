// Stand-in for the JPush SDK's JPushInterface: a plain push stand-in that records alias, tags and notification
// builders in static fields that tests read; nothing is sent. openNotification plays the SDK's part when the
// user taps a delivered notification: the broadcast that the app's receiver gets.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class JPushInterface {

	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

	public static String alias;
	public static Set<String> tags;
	public static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<Integer, BasicPushNotificationBuilder>();

	public static void init(Context context) {
		cn.jiguang.b.a_2.c_3 = context.getPackageName();
	}

	// 与 SDK 相同：传 null 的一项保持不变
	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		if (alias != null) {
			JPushInterface.alias = alias;
		}
		if (tags != null) {
			JPushInterface.tags = new HashSet<String>(tags);
		}
		if (callback != null) {
			callback.gotResult(0, JPushInterface.alias, JPushInterface.tags);
		}
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		setAliasAndTags(context, alias, null, callback);
	}

	public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
		builders.put(id, builder);
	}

	// 与 SDK 相同：用户点开通知时，向本应用（category 为包名）发带 JPUSH_MESSAGE 权限的广播
	public static void openNotification(Context context, String alert) {
		String pkg = context.getPackageName();
		Intent intent = new Intent(ACTION_NOTIFICATION_OPENED).addCategory(pkg).setPackage(pkg).putExtra(EXTRA_ALERT, alert);
		context.sendBroadcast(intent, pkg + ".permission.JPUSH_MESSAGE");
	}
}
