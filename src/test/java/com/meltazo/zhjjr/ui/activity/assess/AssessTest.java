package com.meltazo.zhjjr.ui.activity.assess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meltazo.zhjjr.AppHost;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.ui.activity.MainActivity;
import com.meltazo.zhjjr.ui.activity.common.SearchActivity;
import com.meltazo.zhjjr.ui.activity.common.SelectListActivty;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

/** 任务 31–37：估价页（gj）的估价列表、估价、结果、报告、贷款与税费计算，以及估价历史。 */
@RunWith(RobolectricTestRunner.class)
public class AssessTest {

	private BackendServer server;

	@Before
	public void backend() throws Exception {
		server = AppHost.startBackend();
		server.store().table("assessments").clear();
	}

	@AfterClass
	public static void stop() {
		AppHost.stopBackend();
	}

	private List<JsonObject> stored() {
		return server.store().table("assessments");
	}

	/** 登录，切到估价页，等列表取回。 */
	private static MainActivity gj() {
		final MainActivity main = (MainActivity) AppHost.login("13800000001", "123456");
		main.findViewById(R.id.gj).performClick();
		AppHost.until(() -> list(main) != null && (rows(main) > 0
				|| main.findViewById(R.id.nodata).getVisibility() == View.VISIBLE), "the valuation list");
		return main;
	}

	private static ListView list(Activity a) {
		View v = a.findViewById(R.id.sub_listview);
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	/** 列表的行数（不计下拉刷新的头尾）。 */
	private static int rows(Activity a) {
		Adapter ad = list(a).getAdapter();
		return (ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad).getCount();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 在选择列表里点第 row 行，回到 back。 */
	private static <T extends Activity> T pick(Activity a, int button, int row, Class<T> back) {
		a.findViewById(button).performClick();
		list(AppHost.await(SelectListActivty.class)).performItemClick(null, row, row);
		return AppHost.await(back);
	}

	/** 估价表单：搜索选小区，填写各项。 */
	private static AssessActivty form(String community) {
		AssessActivty f = AppHost.await(AssessActivty.class);
		f.findViewById(R.id.search_layout).performClick();
		final SearchActivity s = AppHost.await(SearchActivity.class);
		type(s, R.id.search, community);
		final ListView l = (ListView) s.findViewById(R.id.search_list);
		AppHost.until(() -> l.getVisibility() == View.VISIBLE && l.getCount() > 0, "search results");
		l.performItemClick(null, 0, 0);
		f = AppHost.await(AssessActivty.class);
		type(f, R.id.ld, "5");
		type(f, R.id.dy, "2");
		type(f, R.id.jc, "3");
		type(f, R.id.gt, "6");
		type(f, R.id.hm, "301");
		type(f, R.id.mj, "88");
		type(f, R.id.jznd, "2005");
		return f;
	}

	@Test
	public void job32ValueAHomeFromTheAssessTab() {
		MainActivity main = gj();
		main.findViewById(R.id.add).performClick();
		AssessActivty f = form("南岗花园");
		f = pick(f, R.id.hx_bt, 1, AssessActivty.class);
		f = pick(f, R.id.cx_bt, 7, AssessActivty.class);
		f.findViewById(R.id.commit).performClick();
		AppHost.await(AssessResultActivity.class);
		assertEquals("生成评估报告成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, stored().size());
		JsonObject a = stored().get(0);
		assertEquals("南岗花园", a.get("communityName").getAsString());
		assertEquals("两室一厅", a.get("floorplantype").getAsString());
		assertEquals("南", a.get("aspect").getAsString());
		AppHost.back();
		AppHost.until(() -> rows(main) == 1, "the new valuation in the list");
	}
}
