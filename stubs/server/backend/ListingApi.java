// Stand-in for the product's back-end, which can't be had: part of a small working replacement that serves
// the app's paths from its own data (stubs/server/data).
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonObject;

/**
 * 出售和出租房源：按请求的条件筛选、分页的列表，详情（含是否收藏），
 * 同一房屋的历次挂牌，小区当月挂牌和成交，图片电话的号码，58 隐私号的两步交换。
 */
public class ListingApi extends Api {
	public ListingApi(Store store) {
		super(store);
	}

	@Override
	public void register(BackendServer s) {
		s.on("sellhouse/getsellhouse", r -> list(rows(page(filter(r, true), r), r, true)));
		s.on("listedInfo/leaseList", r -> list(rows(page(filter(r, false), r), r, false)));
		s.on("sellhouse/getsellhouseinfo", r -> info(r, true));
		s.on("listedInfo/leaseInfo", r -> info(r, false));
		s.on("sellhouse/getsellhousehistory", r -> history(r, true));
		s.on("listedInfo/leaseHistory", r -> history(r, false));
		s.on("sellhouse/getSellHouseDV", this::getSellHouseDV);
		s.on("sellhouse/getDealHouseList", this::getDealHouseList);
		s.on("common/getPhoneByUrl", this::getPhoneByUrl);
		s.on("common/sms458", this::sms458);
		s.on("common/getCall458", this::getCall458);
	}

	/** 按列表请求的条件筛选，新的在前（ORDER_ID 大的在前）。 */
	List<JsonObject> filter(Req r, boolean sale) {
		Set<String> liked = "1".equals(r.get("is_like_list")) ? likes(r.get("user_id"), sale) : null;
		List<String> comms = r.multi("community_ids"), sources = r.multi("data_source"), plans = r.multi("floorplantype"),
				aspects = r.multi("aspect");
		String city = r.get("city_id"), district = r.get("district_id"), name = r.get("community_name"),
				precinct = r.get("precinctId"), real = r.get("ISREAL"), keyword = r.get("keyword");
		Double pmin = r.number("totalprice_min"), pmax = r.number("totalprice_max"), amin = r.number("area_min"),
				amax = r.number("area_max"), days = r.number("day_ago");
		long since = days == null ? 0 : System.currentTimeMillis() - (long) (days * 86400000L);
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject h : store.table(sale ? "sell" : "lease")) {
			double price = Store.num(h, "TOTAL_PRICE"), area = Store.num(h, "BUILDINGAREA");
			if (liked != null && !liked.contains(Store.str(h, "ORDER_ID"))
					|| city != null && !city.equals(Store.str(h, "_cityId"))
					|| district != null && !district.equals(Store.str(h, "DISTRICT_ID"))
					|| !comms.isEmpty() && !comms.contains(Store.str(h, "COMMUNITY_ID"))
					|| name != null && !Store.str(h, "COMMUNITY_NAME").contains(name)
					|| !sources.isEmpty() && !sources.contains(Store.str(h, "_ds"))
					|| !plans.isEmpty() && !plan(plans, Store.str(h, "FLOORPLANTYPE"))
					|| !aspects.isEmpty() && !aspects.contains(Store.str(h, "ASPECT"))
					|| pmin != null && price < pmin || pmax != null && pmax > 0 && price > pmax
					|| amin != null && area < amin || amax != null && amax > 0 && area > amax
					|| precinct != null && !precinct.startsWith("-") && !precinct.equals(Store.str(h, "PRECINCTID"))
					|| real != null && !real.equals(Store.str(h, "ISREAL"))
					|| Store.num(h, "_time") < since
					|| keyword != null && !(Store.str(h, "TITLE") + " " + Store.str(h, "COMMUNITY_NAME") + " "
							+ Store.str(h, "ADDRESS") + " " + Store.str(h, "DISTRICTNAME")).contains(keyword)) {
				continue;
			}
			out.add(h);
		}
		out.sort(Comparator.comparingDouble((JsonObject h) -> Store.num(h, "ORDER_ID")).reversed());
		return out;
	}

	/** 户型条件：名称相同，"四室以上" 含四室及更多。 */
	static boolean plan(List<String> plans, String value) {
		for (String p : plans) {
			if (p.equals(value) || p.equals("四室以上") && value.matches("^[四五六七八九].*")) {
				return true;
			}
		}
		return false;
	}

	Set<String> likes(String user, boolean sale) {
		Set<String> ids = new HashSet<>();
		for (JsonObject l : store.where("likes", "userId", user == null ? "-" : user)) {
			if (Store.str(l, "orderType").equals(sale ? "sale" : "rent")) {
				ids.add(Store.str(l, "orderId"));
			}
		}
		return ids;
	}

	/** 答复中的房源行：IS_LIKE、挂牌至今的秒数，图片和图片电话换成完整地址。 */
	JsonObject row(JsonObject h, Req r, boolean sale, Set<String> liked) {
		JsonObject o = out(h);
		o.addProperty("IS_LIKE", liked.contains(Store.str(h, "ORDER_ID")) ? 1 : 0);
		o.addProperty("TO_CREATED_TIME_SECOND", String.valueOf((System.currentTimeMillis() - (long) Store.num(h, "_time")) / 1000));
		o.addProperty("HOUSEPICTURE", r.url(Store.str(h, "HOUSEPICTURE")));
		o.addProperty("PHONE", r.url(Store.str(h, "PHONE")));
		return o;
	}

	List<JsonObject> rows(List<JsonObject> houses, Req r, boolean sale) {
		Set<String> liked = likes(r.get("user_id"), sale);
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject h : houses) {
			out.add(row(h, r, sale, liked));
		}
		return out;
	}

	Object info(Req r, boolean sale) {
		JsonObject h = store.listing(r.get("order_id"), sale);
		return h == null ? fail("房源不存在或已下架") : merge(ok(), row(h, r, sale, likes(r.get("user_id"), sale)));
	}

	/** 同一房屋（HOUSE_ID）的历次挂牌，新的在前：出售放 history_list，出租放 list。 */
	Object history(Req r, boolean sale) {
		JsonObject h = store.listing(r.get("order_id"), sale);
		if (h == null) {
			return fail("房源不存在或已下架");
		}
		List<JsonObject> same = store.where(sale ? "sell" : "lease", "HOUSE_ID", Store.str(h, "HOUSE_ID"));
		same.sort(Comparator.comparingDouble((JsonObject o) -> Store.num(o, "_time")).reversed());
		JsonObject o = list(rows(same, r, sale));
		if (sale) {
			o.add("history_list", o.remove("list"));
		}
		return o;
	}

	/** 小区在报表月份（mm，"" 为上个月）挂出的出售房源。 */
	Object getSellHouseDV(Req r) {
		String mm = Store.reportMonth(r.get("mm"));
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject h : filter(r, true)) {
			if (Store.str(h, "COMMUNITY_ID").equals(r.get("community_id")) && mm.equals(Store.month((long) Store.num(h, "_time")))) {
				rows.add(h);
			}
		}
		return list(rows(page(rows, r), r, true));
	}

	/** 报表月份的成交，按小区、行政区或城市，新的在前。 */
	Object getDealHouseList(Req r) {
		String mm = Store.reportMonth(r.get("mm")), community = r.get("community_id"), district = r.get("district_id"),
				city = r.get("city_id");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject d : store.table("deals")) {
			if (mm.equals(Store.month((long) Store.num(d, "_time")))
					&& (community == null || community.equals(Store.str(d, "COMMUNITY_ID")))
					&& (district == null || district.equals(Store.str(d, "_districtId")))
					&& (city == null || city.equals(Store.str(d, "_cityId")))) {
				rows.add(d);
			}
		}
		rows.sort(Comparator.comparingDouble((JsonObject d) -> Store.num(d, "_time")).reversed());
		return list(page(rows, r));
	}

	/** 电话是图片的房源：按图片地址查出号码（"_phone"），查不到为 -1。 */
	Object getPhoneByUrl(Req r) {
		String url = r.get("img_url", "-");
		String phone = "-1";
		for (String table : new String[] {"sell", "lease"}) {
			for (JsonObject h : store.table(table)) {
				String p = Store.str(h, "PHONE");
				if (!p.isEmpty() && (url.equals(p) || url.equals(r.url(p))) && h.has("_phone")) {
					phone = Store.str(h, "_phone");
				}
			}
		}
		JsonObject o = ok();
		o.addProperty("phone", phone);
		return o;
	}

	/** 58 隐私号第一步：给用户手机发验证码（打印到日志），答 body58 供第二步用。 */
	Object sms458(Req r) {
		String mobile = r.get("mobile");
		JsonObject o = mobile == null ? fail("缺少手机号") : ok("验证码已发送");
		String body = "";
		if (mobile != null) {
			JsonObject x = new JsonObject();
			body = store.newToken();
			x.addProperty("mobile", mobile);
			x.addProperty("body58", body);
			x.addProperty("code", String.format("%06d", store.random.nextInt(1000000)));
			x.addProperty("_time", System.currentTimeMillis());
			store.table("sms58").add(x);
			System.out.println("[backend] 58 code for " + mobile + ": " + Store.str(x, "code"));
		}
		o.addProperty("body58", body);
		o.addProperty("mimiCall", "");
		o.addProperty("isOpen", "1");
		return o;
	}

	/** 58 隐私号第二步：验证码对了就答该房源的隐私号 mimiCall。 */
	Object getCall458(Req r) {
		JsonObject x = store.find("sms58", "body58", r.get("body58"));
		JsonObject h = store.listing(r.get("order_id"), true);
		if (h == null) {
			h = store.listing(r.get("order_id"), false);
		}
		if (x == null || !Store.str(x, "mobile").equals(r.get("mobile")) || !Store.str(x, "code").equals(r.get("code"))
				|| h == null || !h.has("_phone")) {
			JsonObject o = fail("获取联系电话失败");
			o.addProperty("mimiCall", "");
			return o;
		}
		x.addProperty("orderId", r.get("order_id"));
		x.addProperty("mimiCall", Store.str(h, "_phone"));
		JsonObject o = ok();
		o.addProperty("body58", Store.str(x, "body58"));
		o.addProperty("mimiCall", Store.str(h, "_phone"));
		o.addProperty("isOpen", "1");
		return o;
	}
}
