// Stand-in for the product's back-end, which can't be had: part of a small working replacement that serves
// the app's paths from its own data (stubs/server/data).
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonObject;

/**
 * 任务、公告、付费。任务提交记入 taskLogs，待审核（state 0）；
 * 付费只记订单和日志，从不付款：用户的 isPay 一直是 0。
 */
public class TaskApi extends Api {
	/** addUserTaskLog 记下的小区资料字段。 */
	static final String[] FACTS = {"url", "cityId", "communityType", "buildyear", "topFloorplanType", "buildingCount",
			"houseCount", "volumeRatio", "greeningRate", "areaCovered", "areaBuild"};

	public TaskApi(Store store) {
		super(store);
	}

	@Override
	public void register(BackendServer s) {
		s.on("userTask/getTaskList", this::getTaskList);
		s.on("userTask/getUserTaskList", this::getUserTaskList);
		s.on("userTask/addUserTaskLog", this::addUserTaskLog);
		s.on("activityInfo/getNoticeInfo", this::getNoticeInfo);
		s.on("payment/getGoodsList", r -> list(store.table("goods")));
		s.on("payment/sendOrder", this::sendOrder);
		s.on("payment/paymentLog", this::paymentLog);
	}

	static boolean match(Req r, String key, JsonObject row, String field) {
		return r.get(key) == null || r.get(key).equals(Store.str(row, field));
	}

	/** 任务行：state 和 url 为该用户提交的状态和已传的照片（相对路径，客户端加图片根地址；没提交为 ""）。 */
	JsonObject task(JsonObject t, JsonObject log) {
		JsonObject o = out(t);
		o.addProperty("state", log == null ? "" : Store.str(log, "state"));
		o.addProperty("url", log == null ? "" : Store.str(log, "url"));
		return o;
	}

	JsonObject log(String user, String task) {
		for (JsonObject l : store.where("taskLogs", "taskId", task)) {
			if (Store.str(l, "userId").equals(user)) {
				return l;
			}
		}
		return null;
	}

	Object getTaskList(Req r) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject t : store.table("tasks")) {
			if (match(r, "taskType", t, "taskType") && match(r, "cityId", t, "cityId") && match(r, "districtId", t, "districtId")
					&& match(r, "communityId", t, "communityId")) {
				rows.add(task(t, log(r.get("userId"), Store.str(t, "taskId"))));
			}
		}
		return list(page(rows, r));
	}

	/** 用户提交过的任务（积分记录），新的在前。 */
	Object getUserTaskList(Req r) {
		List<JsonObject> logs = store.where("taskLogs", "userId", r.get("userId", "-"));
		logs.sort(Comparator.comparingDouble((JsonObject l) -> Store.num(l, "_time")).reversed());
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject l : logs) {
			JsonObject t = store.find("tasks", "taskId", Store.str(l, "taskId"));
			if (t != null && match(r, "cityId", t, "cityId") && match(r, "districtId", t, "districtId")
					&& match(r, "communityId", t, "communityId")) {
				rows.add(task(t, l));
			}
		}
		return list(page(rows, r));
	}

	Object addUserTaskLog(Req r) {
		String user = r.get("userId");
		JsonObject t = store.find("tasks", "taskId", r.get("taskId"));
		if (store.user(user) == null) {
			return fail("用户不存在");
		}
		if (t == null) {
			return fail("任务不存在");
		}
		JsonObject l = log(user, Store.str(t, "taskId"));
		if (l != null && "1".equals(Store.str(l, "state"))) {
			return fail("该任务已完成");
		}
		if (l == null) {
			l = new JsonObject();
			l.addProperty("logId", store.nextId("taskLogs", "logId"));
			l.addProperty("taskId", Store.str(t, "taskId"));
			l.addProperty("userId", user);
			store.table("taskLogs").add(l);
		}
		String urls = Store.str(l, "url");
		for (String k : FACTS) {
			l.addProperty(k, r.get(k, ""));
		}
		// 照片任务每次只传新照片，记录里累积，以 | 分隔
		for (String u : r.get("url", "").split("\\|")) {
			urls += u.isEmpty() ? "" : (urls.isEmpty() ? "" : "|") + u;
		}
		l.addProperty("url", urls);
		l.addProperty("state", "0");
		l.addProperty("_time", System.currentTimeMillis());
		return ok("提交成功，等待审核");
	}

	/** 公告（flag 1 横幅、2 公告、3 启动广告），按时间新的在前分页，每页内倒序（客户端会再倒过来）。 */
	Object getNoticeInfo(Req r) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject n : store.table("notices")) {
			if (match(r, "cityId", n, "cityId") && match(r, "flag", n, "flag")) {
				JsonObject o = out(n);
				o.addProperty("timeId", String.valueOf((long) Store.num(n, "_time")));
				for (String k : new String[] {"h5url"}) {
					o.addProperty(k, r.url(Store.str(n, k)));
				}
				o.addProperty("_time", Store.num(n, "_time"));
				rows.add(o);
			}
		}
		rows.sort(Comparator.comparingDouble((JsonObject o) -> Store.num(o, "_time")).reversed());
		List<JsonObject> p = page(rows, r);
		Collections.reverse(p);
		return list(p);
	}

	/** 下单：记一条未付款的订单（status 0），答订单号和金额。 */
	Object sendOrder(Req r) {
		JsonObject g = store.find("goods", "goodsId", r.get("goods_id"));
		if (store.user(r.get("user_id")) == null || g == null) {
			return fail("订单信息有误");
		}
		JsonObject order = new JsonObject();
		order.addProperty("orderId", store.nextId("orders", "orderId"));
		order.addProperty("userId", r.get("user_id"));
		order.addProperty("goodsId", Store.str(g, "goodsId"));
		order.addProperty("fee", Store.num(g, "fee"));
		order.addProperty("status", 0);
		order.addProperty("_time", System.currentTimeMillis());
		store.table("orders").add(order);
		return merge(ok("订单已生成"), order);
	}

	/** 支付日志：只记下来，订单和用户都不因此变成已付费。 */
	Object paymentLog(Req r) {
		JsonObject l = new JsonObject();
		l.addProperty("id", store.nextId("paymentLogs", "id"));
		for (String k : new String[] {"userId", "goodsId", "orderId", "status", "putData", "getData", "col4"}) {
			l.addProperty(k, r.get(k, ""));
		}
		l.addProperty("_time", System.currentTimeMillis());
		store.table("paymentLogs").add(l);
		return ok();
	}
}
