// Stand-in for the product's back-end, which can't be had: part of a small working replacement that serves
// the app's paths from its own data (stubs/server/data).
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 位置与小区信息：城市、行政区、商圈、小区搜索、数据来源、小区详情和评分、
 * 周边配套与公交、周边小区行情。距离按坐标算（米），方位为八方向。
 */
public class LocationApi extends Api {
	public LocationApi(Store store) {
		super(store);
	}

	@Override
	public void register(BackendServer s) {
		s.on("location/getCityWithPinyin", this::getCityWithPinyin);
		s.on("location/getdistrict", this::getdistrict);
		s.on("location/getPrecinctInfo", this::getPrecinctInfo);
		s.on("location/getcommunity", this::getcommunity);
		s.on("datasource/getdatasource", r -> list(page(store.table("datasources"), r)));
		s.on("communityInfo/getCommunityInfo", this::getCommunityInfo);
		s.on("communityInfo/getCommunityScore", this::getCommunityScore);
		s.on("communityInfo/getCommunityInfoNearbyMatingCount", this::getMatingCount);
		s.on("communityInfo/getCommunityFromUserListing", this::getCommunityFromUserListing);
		s.on("positionServer/getNearbyBusLine", this::getNearbyBusLine);
		s.on("positionServer/getNearbyBusLineInfo", this::getNearbyBusLineInfo);
		s.on("positionServer/getNearbyMatingInfo", this::getNearbyMatingInfo);
		s.on("positionServer/getNearbyCommunityMarket", this::getNearbyCommunityMarket);
	}

	Object getCityWithPinyin(Req r) {
		// ac=1：只要开通的城市；0：全部
		boolean open = !"0".equals(r.get("ac"));
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject c : store.table("cities")) {
			if (!open || Store.num(c, "_open") == 1) {
				rows.add(c);
			}
		}
		return list(rows);
	}

	Object getdistrict(Req r) {
		return list(page(store.where("districts", "_cityId", r.get("city_id")), r));
	}

	Object getPrecinctInfo(Req r) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject p : store.where("precincts", "cityId", r.get("cityId"))) {
			if (r.get("districtId") == null || r.get("districtId").equals(Store.str(p, "districtId"))) {
				rows.add(p);
			}
		}
		return list(rows);
	}

	/** 按名称（包含）、行政区查小区；给了坐标和范围时只要范围内的，由近到远。 */
	Object getcommunity(Req r) {
		String name = r.get("community_name"), district = r.get("district_id");
		Double lat = r.number("lat"), lng = r.number("lng"), range = r.number("range");
		List<JsonObject> rows = new ArrayList<>();
		Map<JsonObject, Double> dist = new HashMap<>();
		for (JsonObject c : store.where("communities", "cityId", r.get("city_id"))) {
			if (name != null && !Store.str(c, "communityname").contains(name)
					|| district != null && !district.equals(Store.str(c, "districtId"))) {
				continue;
			}
			if (lat != null && lng != null && range != null && range > 0) {
				double d = Store.distance(lat, lng, Store.num(c, "latitude"), Store.num(c, "longitude"));
				if (d > range) {
					continue;
				}
				dist.put(c, d);
			}
			rows.add(c);
		}
		if (!dist.isEmpty()) {
			rows.sort(Comparator.comparing(dist::get));
		}
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject c : page(rows, r)) {
			out.add(communityInfo(c, r));
		}
		return list(out);
	}

	Object getCommunityInfo(Req r) {
		JsonObject c = store.community(r.get("communityId"));
		return c == null ? fail("小区不存在") : merge(ok(), communityInfo(c, r));
	}

	/**
	 * 小区评分（0-100）：热度按挂牌加成交数与全市最多的小区相比，配套按一公里内配套数，交通按一公里内
	 * 公交线路数，收益按租售比（年租金/房价）；scoreAll 为平均。
	 */
	Object getCommunityScore(Req r) {
		JsonObject c = store.community(r.get("community_id"));
		if (c == null) {
			return fail("小区不存在");
		}
		int most = 1;
		for (JsonObject o : store.where("communities", "cityId", Store.str(c, "cityId"))) {
			most = Math.max(most, activity(Store.str(o, "communityId")));
		}
		double lat = Store.num(c, "latitude"), lng = Store.num(c, "longitude");
		JsonObject stats = store.communityStats(Store.str(c, "communityId"));
		double sale = Store.num(stats, "salesqmprice"), rent = Store.avg(store.where("lease", "COMMUNITY_ID", Store.str(c, "communityId")), "SQMPRICE");
		int hot = 100 * activity(Store.str(c, "communityId")) / most;
		int mating = Math.min(100, 10 * near("pois", lat, lng, 1000).size());
		int bus = Math.min(100, 25 * lines(lat, lng, 1000).size());
		int money = sale == 0 ? 0 : (int) Math.min(100, Math.round(rent * 12 * 100 / sale * 20));
		JsonObject o = ok();
		o.addProperty("hotScore", hot);
		o.addProperty("matingCountScore", mating);
		o.addProperty("busLineScore", bus);
		o.addProperty("makeMoneyScore", money);
		o.addProperty("returnOnInvestment", money);
		o.addProperty("scoreAll", (hot + mating + bus + money) / 4);
		return o;
	}

	int activity(String communityId) {
		return store.where("sell", "COMMUNITY_ID", communityId).size() + store.where("lease", "COMMUNITY_ID", communityId).size()
				+ store.where("deals", "COMMUNITY_ID", communityId).size();
	}

	/** 各类配套在一公里内的个数、最近一个的名称和距离。 */
	Object getMatingCount(Req r) {
		JsonObject c = store.community(r.get("communityId"));
		if (c == null) {
			return fail("小区不存在");
		}
		Map<String, JsonObject> byType = new LinkedHashMap<>();
		for (JsonObject p : near("pois", Store.num(c, "latitude"), Store.num(c, "longitude"), 1000)) {
			JsonObject m = byType.get(Store.str(p, "PT_NAME"));
			if (m == null) {
				m = new JsonObject();
				m.addProperty("PT_NAME", Store.str(p, "PT_NAME"));
				m.addProperty("MATING_NAME", Store.str(p, "MATING_NAME"));
				m.addProperty("DISTANCE", (int) Store.num(p, "_distance"));
				m.addProperty("COUNT", 0);
				byType.put(Store.str(p, "PT_NAME"), m);
			}
			m.addProperty("COUNT", m.get("COUNT").getAsInt() + 1);
		}
		return list(new ArrayList<>(byType.values()));
	}

	/** 用户（电话）挂出的房源所在的小区。 */
	Object getCommunityFromUserListing(Req r) {
		String tel = r.get("telephone");
		List<JsonObject> rows = new ArrayList<>();
		for (String table : new String[] {"sell", "lease"}) {
			for (JsonObject h : store.where(table, "PHONE", tel == null ? "-" : tel)) {
				JsonObject c = store.community(Store.str(h, "COMMUNITY_ID"));
				if (c != null && !rows.contains(c)) {
					rows.add(c);
				}
			}
		}
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject c : page(rows, r)) {
			out.add(communityInfo(c, r));
		}
		return list(out);
	}

	/** 附近的公交站：NAME 站名，CNT 经过的线路数。 */
	Object getNearbyBusLine(Req r) {
		double[] p = point(r, "communityId");
		if (p == null) {
			return fail("缺少坐标");
		}
		Map<String, JsonObject> stations = new LinkedHashMap<>();
		for (JsonObject line : store.table("buslines")) {
			for (JsonElement e : line.getAsJsonArray("stops")) {
				JsonObject s = e.getAsJsonObject();
				if (Store.distance(p[0], p[1], Store.num(s, "lat"), Store.num(s, "lng")) <= range(r)) {
					JsonObject o = stations.computeIfAbsent(Store.str(s, "name"), k -> {
						JsonObject n = new JsonObject();
						n.addProperty("NAME", k);
						n.addProperty("CNT", 0);
						return n;
					});
					o.addProperty("CNT", o.get("CNT").getAsInt() + 1);
				}
			}
		}
		return list(new ArrayList<>(stations.values()));
	}

	/** 附近经过的线路：NAME 线路，BUS_STATION_NAME 最近的站，NAMES 全线站名。 */
	Object getNearbyBusLineInfo(Req r) {
		double[] p = point(r, "communityId");
		if (p == null) {
			return fail("缺少坐标");
		}
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject line : lines(p[0], p[1], range(r))) {
			JsonObject o = new JsonObject();
			o.addProperty("NAME", Store.str(line, "NAME"));
			o.addProperty("BUS_STATION_NAME", Store.str(line, "_station"));
			List<String> names = new ArrayList<>();
			for (JsonElement e : line.getAsJsonArray("stops")) {
				names.add(Store.str(e.getAsJsonObject(), "name"));
			}
			o.addProperty("NAMES", String.join("-", names));
			rows.add(o);
		}
		return list(page(rows, r));
	}

	/** 附近的配套，由近到远：DISTANCE 米，position 方位。 */
	Object getNearbyMatingInfo(Req r) {
		double[] p = point(r, "communityId");
		if (p == null) {
			return fail("缺少坐标");
		}
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject poi : near("pois", p[0], p[1], range(r))) {
			JsonObject o = out(poi);
			o.addProperty("DISTANCE", Math.round(Store.num(poi, "_distance")));
			o.addProperty("COUNT", 1);
			o.addProperty("position", Store.direction(p[0], p[1], Store.num(poi, "lat"), Store.num(poi, "lng")));
			rows.add(o);
		}
		return list(page(rows, r));
	}

	/** 周边小区行情：以点（或小区）为中心、rang 米内的其他小区，出售均价和平均租金由房源算出。 */
	Object getNearbyCommunityMarket(Req r) {
		double[] p = point(r, "communityId");
		if (p == null) {
			return fail("缺少坐标");
		}
		String self = r.get("communityId");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject c : near("communities", p[0], p[1], range(r))) {
			String id = Store.str(c, "communityId");
			if (id.equals(self) || r.get("city_id") != null && !r.get("city_id").equals(Store.str(c, "cityId"))) {
				continue;
			}
			JsonObject stats = store.communityStats(id);
			JsonObject o = new JsonObject();
			o.addProperty("communityid", id);
			o.addProperty("communityname", Store.str(c, "communityname"));
			o.add("salesqmprice", stats.get("salesqmprice"));
			o.add("renttotalprice", stats.get("renttotalprice"));
			o.addProperty("distance", Math.round(Store.num(c, "_distance")));
			o.addProperty("position", Store.direction(p[0], p[1], Store.num(c, "latitude"), Store.num(c, "longitude")));
			o.addProperty("lat", Store.num(c, "latitude"));
			o.addProperty("lng", Store.num(c, "longitude"));
			rows.add(o);
		}
		return list(page(rows, r));
	}

	static double range(Req r) {
		Double d = r.number("rang");
		return d == null || d <= 0 ? 1000 : d;
	}

	/** 表中在 range 米内的行（坐标键 lat/lng 或 latitude/longitude），由近到远，距离记在 "_distance"。 */
	List<JsonObject> near(String table, double lat, double lng, double range) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject o : store.table(table)) {
			double la = Store.num(o, o.has("lat") ? "lat" : "latitude"), ln = Store.num(o, o.has("lng") ? "lng" : "longitude");
			double d = Store.distance(lat, lng, la, ln);
			if (d <= range) {
				o.addProperty("_distance", d);
				rows.add(o);
			}
		}
		rows.sort(Comparator.comparingDouble(o -> Store.num(o, "_distance")));
		return rows;
	}

	/** 有站在 range 米内的线路，最近的站名记在 "_station"。 */
	List<JsonObject> lines(double lat, double lng, double range) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject line : store.table("buslines")) {
			double best = Double.MAX_VALUE;
			for (JsonElement e : line.getAsJsonArray("stops")) {
				JsonObject s = e.getAsJsonObject();
				double d = Store.distance(lat, lng, Store.num(s, "lat"), Store.num(s, "lng"));
				if (d < best) {
					best = d;
					line.addProperty("_station", Store.str(s, "name"));
				}
			}
			if (best <= range) {
				rows.add(line);
			}
		}
		return rows;
	}
}
