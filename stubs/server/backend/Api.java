// Stand-in for the product's back-end, which can't be had: part of a small working replacement that serves
// the app's paths from its own data (stubs/server/data).
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 一组接口的基类：register 把本组的路径登记到服务上；其余是组成答复的小工具
 * （信封 result/msg，list 分页，去掉内部 "_" 字段，小区行）。
 */
public abstract class Api {
	protected final Store store;

	protected Api(Store store) {
		this.store = store;
	}

	public abstract void register(BackendServer server);

	public static JsonObject result(int code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("result", code);
		o.addProperty("msg", msg);
		return o;
	}

	public static JsonObject ok() {
		return result(1, "成功");
	}

	public static JsonObject ok(String msg) {
		return result(1, msg);
	}

	/** 失败：result 2，msg 必须有（客户端对它调用 contains）。 */
	public static JsonObject fail(String msg) {
		return result(2, msg);
	}

	/** 不含内部字段（"_" 开头）的副本。 */
	public static JsonObject out(JsonObject row) {
		JsonObject o = new JsonObject();
		for (Map.Entry<String, JsonElement> e : row.entrySet()) {
			if (!e.getKey().startsWith("_")) {
				o.add(e.getKey(), e.getValue().deepCopy());
			}
		}
		return o;
	}

	/** 把 row 的字段放到答复顶层（bean 在顶层的答复）。 */
	public static JsonObject merge(JsonObject reply, JsonObject row) {
		for (Map.Entry<String, JsonElement> e : out(row).entrySet()) {
			reply.add(e.getKey(), e.getValue());
		}
		return reply;
	}

	/** 第 p 页（从 1 起），每页 psize 条；没给 psize 时全部。 */
	public static <T> List<T> page(List<T> rows, Req req) {
		int size = req.integer("psize", 0), p = Math.max(1, req.integer("p", 1));
		if (size <= 0) {
			return rows;
		}
		int from = Math.min(rows.size(), (p - 1) * size);
		return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	/** {result:1, list:[…]}，各行去掉内部字段。 */
	public static JsonObject list(List<JsonObject> rows) {
		JsonObject o = ok();
		JsonArray a = new JsonArray();
		for (JsonObject r : rows) {
			a.add(out(r));
		}
		o.add("list", a);
		return o;
	}

	/** 小区行（CommunityInfo）：小区资料、由房源算出的统计，图片换成完整地址。 */
	protected JsonObject communityInfo(JsonObject c, Req req) {
		JsonObject o = out(c);
		merge(o, store.communityStats(Store.str(c, "communityId")));
		for (String k : new String[] {"pictureurl", "baiduMapUrl"}) {
			o.addProperty(k, req.url(Store.str(c, k)));
		}
		return o;
	}

	/** 请求里的坐标（lat/lng），没给时用小区的坐标；都没有为 null。 */
	protected double[] point(Req req, String communityKey) {
		Double lat = req.number("lat"), lng = req.number("lng");
		if (lat != null && lng != null) {
			return new double[] {lat, lng};
		}
		JsonObject c = store.community(req.get(communityKey));
		return c == null ? null : new double[] {Store.num(c, "latitude"), Store.num(c, "longitude")};
	}
}
