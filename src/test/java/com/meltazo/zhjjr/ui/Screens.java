/*
 * Shared helpers for the home and listing tests. main() marks the first run as done in the "gxd"
 * preferences and logs the seed user in. The other helpers read text from views, click or count
 * list rows, fire a pull-to-refresh listener directly, and read the latest popup or toast through
 * Robolectric. Every method is static and the class holds no state.
 */
package com.meltazo.zhjjr.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.meltazo.zhjjr.AppHost;
import com.meltazo.zhjjr.ui.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** 首页与房源各测试共用：登录到主页、点列表行、下拉上拉、弹出窗、提示。 */
public final class Screens {

	private Screens() {
	}

	/** 种子用户登录，停在主页。 */
	public static MainActivity main() {
		// isFirstIn=false makes the app skip the guide pages. commit() writes synchronously, so
		// the flag is stored before login starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("gxd", 0).edit().putBoolean("isFirstIn", false).commit();
		return (MainActivity) AppHost.login("13800000001", "123456");
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** 点列表的第 pos 行（含列表头的位置）。 */
	public static void click(AdapterView<?> list, int pos) {
		Adapter a = list.getAdapter();
		// The row view is built fresh from the adapter, so pos counts any header rows the adapter
		// wraps. The id passed is the adapter's own item id for that position.
		list.performItemClick(a.getView(pos, null, list), pos, a.getItemId(pos));
	}

	/** 行中的文字，按适配器的位置。 */
	public static String row(AdapterView<?> list, int pos, int id) {
		return text(list.getAdapter().getView(pos, null, list), id);
	}

	/** 列表的数据行数（不算下拉列表的头尾）。 */
	public static int items(AdapterView<?> list) {
		Adapter a = list.getAdapter();
		if (a instanceof HeaderViewListAdapter) {
			// Pull-to-refresh lists wrap the data adapter with header and footer rows, so only the
			// wrapped adapter's count is taken. A list with no adapter counts as 0.
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		return a == null ? 0 : a.getCount();
	}

	/** 下拉（down）或上拉：像松手时那样调用列表的刷新监听。 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void pull(PullToRefreshBase<?> list, boolean down) {
		try {
			// The library keeps this listener in a private field, so it is read by reflection. If
			// the field cannot be read, the test fails with an AssertionError.
			Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			f.setAccessible(true);
			PullToRefreshBase.OnRefreshListener2 l = (PullToRefreshBase.OnRefreshListener2) f.get(list);
			if (down) {
				l.onPullDownToRefresh(list);
			} else {
				l.onPullUpToRefresh(list);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** 最近弹出的窗口的内容。 */
	public static View popup() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Answers null when no popup has been shown yet, or when the latest one has been
		// dismissed.
		return p == null || !p.isShowing() ? null : p.getContentView();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** 等到出现这条提示。 */
	public static void awaitToast(final String text) {
		// The condition compares against the latest toast each time it is checked. An earlier
		// toast with the same text, still being the latest, satisfies it at once.
		AppHost.until(() -> text.equals(toast()), "toast " + text);
	}
}
