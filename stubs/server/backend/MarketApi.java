// Stand-in for the product's back-end, which can't be had: part of a small working replacement that serves
// the app's paths from its own data (stubs/server/data).
package backend;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import com.google.gson.JsonObject;

/**
 * 行情报表：城市、行政区、小区的月度行情，户型、朝向、建筑类型分析，活跃小区，
 * 按数据来源、经纪公司、经纪人的挂牌数，户型均价，一点周围的行情。全部由房源和成交算出：出售、出租按
 * 挂牌月份，成交按成交月份归入报表月份（mm）；用途（purpose）选房源的 PROPERTY、成交所在小区的 communityType。
 * 环比为与上个月相比（%）。图表页（ChartPages）也用这里的范围和指标。
 */
public class MarketApi extends Api {
	public MarketApi(Store store) {
		super(store);
	}

	@Override
	public void register(BackendServer s) {
		s.on("postManager/getCityMarketList", this::getCityMarketList);
		s.on("postManager/getDistrictMarketList", this::getDistrictMarketList);
		s.on("postManager/getCommunityMarketList", this::getCommunityMarketList);
		s.on("postManager/getFloorplantypeAnalysis", r -> list(breakdown(r, "FLOORPLANTYPE")));
		s.on("postManager/getAspectAnalysis", r -> list(breakdown(r, "ASPECT")));
		s.on("postManager/getCurrentfloorAnalysis", r -> list(breakdown(r, "BUILDINGTYPE")));
		s.on("postManager/getCityCompareCommunity", r -> list(page(lively(r), r)));
		s.on("postManager/getHouseCountByDataSource", r -> list(page(counts(r, "DATA_SOURCE"), r)));
		s.on("postManager/getAgencyListedReportList", r -> list(page(counts(r, "_agency"), r)));
		s.on("postManager/getAgencyMenListedReportList", r -> list(page(counts(r, "_broker"), r)));
		s.on("postManager/getFloorPlanTypeAvgPriceBySale", this::getFloorPlanTypeAvgPriceBySale);
		s.on("positionServer/selectSalePriceReportByMonthsXy", this::selectSalePriceReportByMonthsXy);
	}

	// ---------------------------------------------------------------- 范围与取数

	/** 周边范围（米），config.json 的 nearRange。 */
	double nearRange() {
		JsonObject c = store.object("config");
		return c.has("nearRange") ? c.get("nearRange").getAsDouble() : 1000;
	}

	/** 请求里的坐标（lat/lng 都给了时）和范围 rang（米，没给为 0），否则 null。 */
	static double[] xy(Req r) {
		Double lat = r.number("lat"), lng = r.number("lng"), rang = r.number("rang");
		return lat == null || lng == null ? null : new double[] {lat, lng, rang == null ? 0 : rang};
	}

	/**
	 * 请求所指范围内的小区 id：city_id、district_id、community_id / community_ids（"|" 连接）、
	 * community_names（"|"，全名）、community_name（包含）；给了坐标时只要 rang（没给时 nearRange）米内的，由近到远。
	 */
	Set<String> scope(Req r) {
		List<String> ids = new ArrayList<>(r.multi("community_id"));
		ids.addAll(r.multi("community_ids"));
		return scope(r.get("city_id"), r.get("district_id"), ids, r.multi("community_names"), r.get("community_name"), xy(r));
	}

	Set<String> scope(String city, String district, List<String> ids, List<String> names, String name, double[] p) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject c : store.table("communities")) {
			String n = Store.str(c, "communityname");
			if (city != null && !city.equals(Store.str(c, "cityId")) || district != null && !district.equals(Store.str(c, "districtId"))
					|| ids != null && !ids.isEmpty() && !ids.contains(Store.str(c, "communityId"))
					|| names != null && !names.isEmpty() && !names.contains(n) || name != null && !n.contains(name)) {
				continue;
			}
			if (p != null) {
				double d = Store.distance(p[0], p[1], Store.num(c, "latitude"), Store.num(c, "longitude"));
				if (d > (p[2] > 0 ? p[2] : nearRange())) {
					continue;
				}
				c.addProperty("_distance", d);
			}
			rows.add(c);
		}
		if (p != null) {
			rows.sort(Comparator.comparingDouble(c -> Store.num(c, "_distance")));
		}
		Set<String> out = new LinkedHashSet<>();
		for (JsonObject c : rows) {
			out.add(Store.str(c, "communityId"));
		}
		return out;
	}

	/** 范围内、该用途（null 为全部）、该月份（null 为全部）的出售（sell）、出租（lease）房源或成交（deals）。 */
	List<JsonObject> rows(String table, Set<String> ids, String purpose, String month) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject h : store.table(table)) {
			String id = Store.str(h, "COMMUNITY_ID");
			if (!ids.contains(id) || month != null && !month.equals(Store.month((long) Store.num(h, "_time")))) {
				continue;
			}
			if (purpose != null) {
				String p = table.equals("deals") ? Store.str(store.community(id), "communityType") : Store.str(h, "PROPERTY");
				if (!purpose.equals(p)) {
					continue;
				}
			}
			out.add(h);
		}
		return out;
	}

	/** 由 last 往前的 n 个月（yyyy-MM），新的在前。 */
	static List<String> months(String last, int n) {
		List<String> out = new ArrayList<>();
		YearMonth m = YearMonth.parse(last);
		for (int i = 0; i < n; i++) {
			out.add(m.minusMonths(i).toString());
		}
		return out;
	}

	/** 由 before 到 now 的变化（%）；任一为 0（那个月没有数据）时为 0。 */
	static double rate(double now, double before) {
		return now <= 0 || before <= 0 ? 0 : Store.change(now, before);
	}

	static String previous(String month) {
		return YearMonth.parse(month).minusMonths(1).toString();
	}

	/** 用途：purpose，图表页为 communitytype。 */
	static String purpose(Req r) {
		return r.get("purpose", r.get("communitytype"));
	}

	// ---------------------------------------------------------------- 行情指标

	/** 一个月的原始均值和数量（未取整），键见 figures。 */
	Map<String, Double> measures(Set<String> ids, String purpose, String month) {
		List<JsonObject> sells = rows("sell", ids, purpose, month), leases = rows("lease", ids, purpose, month),
				deals = rows("deals", ids, purpose, month);
		Map<String, Double> m = new LinkedHashMap<>();
		m.put("saleSqm", Store.avg(sells, "SQMPRICE"));
		m.put("saleTotal", Store.avg(sells, "TOTAL_PRICE"));
		m.put("saleSquare", Store.avg(sells, "BUILDINGAREA"));
		m.put("rentSqm", Store.avg(leases, "SQMPRICE"));
		m.put("rentTotal", Store.avg(leases, "TOTAL_PRICE"));
		m.put("rentSquare", Store.avg(leases, "BUILDINGAREA"));
		m.put("dealSqm", Store.avg(deals, "SQMPRICE"));
		m.put("dealTotal", Store.avg(deals, "TOTALPRICE"));
		m.put("dealSquare", Store.avg(deals, "BUILDINGSQUARE"));
		m.put("saleCount", (double) sells.size());
		m.put("rentCount", (double) leases.size());
		m.put("dealCount", (double) deals.size());
		return m;
	}

	/**
	 * 一个范围一个月的行情行（CityMarket / DistrictMarket / CommunityMarket 共有的键）：挂牌均价、总价、
	 * 面积，成交均价，环比（LINKRATE 与 lr_*），挂牌与成交数，价格折损率（挂牌均价高出成交均价的 %），
	 * 去化周期（挂牌数 / 月成交数，月），租金回报率（年租金 / 房价，%）。没有出租成交的记录，RENT_DEAL_COUNT 为 0。
	 */
	JsonObject figures(Set<String> ids, String purpose, String month) {
		Map<String, Double> n = measures(ids, purpose, month), b = measures(ids, purpose, previous(month));
		JsonObject o = new JsonObject();
		o.addProperty("DAY_ID", month);
		o.addProperty("PURPOSE", purpose == null ? "" : purpose);
		o.addProperty("SALESQMPRICE", Math.round(n.get("saleSqm")));
		o.addProperty("RENTSQMPRICE", Math.round(n.get("rentSqm")));
		o.addProperty("SALETOTALPRICE", Store.round(n.get("saleTotal"), 2));
		o.addProperty("RENTTOTALPRICE", Math.round(n.get("rentTotal")));
		o.addProperty("SALESQUARE", Store.round(n.get("saleSquare"), 2));
		o.addProperty("RENTSQUARE", Store.round(n.get("rentSquare"), 2));
		o.addProperty("LINKRATE", rate(n.get("saleSqm"), b.get("saleSqm")));
		o.addProperty("lr_sale_total_price", rate(n.get("saleTotal"), b.get("saleTotal")));
		o.addProperty("lr_rent_sqm_price", rate(n.get("rentSqm"), b.get("rentSqm")));
		o.addProperty("lr_rent_total_price", rate(n.get("rentTotal"), b.get("rentTotal")));
		o.addProperty("lr_sale_square", rate(n.get("saleSquare"), b.get("saleSquare")));
		o.addProperty("lr_rent_square", rate(n.get("rentSquare"), b.get("rentSquare")));
		o.addProperty("lr_deal_sale_sqm_price", rate(n.get("dealSqm"), b.get("dealSqm")));
		int sale = n.get("saleCount").intValue(), deal = n.get("dealCount").intValue();
		o.addProperty("SIMILAR_HOUSES_COUNT", sale);
		o.addProperty("SUPPLY_NUM_SALE", sale);
		o.addProperty("SUPPLY_NUM_RENT", n.get("rentCount").intValue());
		o.addProperty("SALE_DEAL_COUNT", deal);
		o.addProperty("RENT_DEAL_COUNT", 0);
		o.addProperty("DEAL_SALE_TOTAL_PRICE", Store.round(n.get("dealTotal"), 2));
		o.addProperty("DEAL_SALE_SQM_PRICE", Math.round(n.get("dealSqm")));
		o.addProperty("DEAL_SALE_SQUARE", Store.round(n.get("dealSquare"), 2));
		double s = n.get("saleSqm"), d = n.get("dealSqm");
		o.addProperty("PRICE_DISCOUNT_RATE", s > 0 && d > 0 ? Store.round((s - d) * 100 / s, 2) : 0);
		o.addProperty("DE_CHEMICAL_CYCLE", deal > 0 ? Store.round((double) sale / deal, 1) : 0);
		o.addProperty("RENTAL_PRICE_RATIO", s > 0 ? Store.round(n.get("rentSqm") * 12 * 100 / s, 2) : 0);
		return o;
	}

	/**
	 * 行情列表：fixed（请求指定了一个实体）时为它自报表月份起往前 12 个月各一行（都没有数据时没有行），
	 * 否则为各实体报表月份的一行，按 orderByType 排序（1 出售均价，4 成交数，其余挂牌数；都由高到低）。entities：答复键 → 小区范围。
	 */
	List<JsonObject> market(Req r, Map<JsonObject, Set<String>> entities, boolean fixed) {
		String mm = Store.reportMonth(r.get("mm")), purpose = purpose(r);
		List<JsonObject> rows = new ArrayList<>();
		for (Map.Entry<JsonObject, Set<String>> e : entities.entrySet()) {
			List<JsonObject> own = new ArrayList<>();
			for (String m : months(mm, fixed ? 12 : 1)) {
				own.add(merge(figures(e.getValue(), purpose, m), e.getKey()));
			}
			// 指定的实体在这 12 个月里（该用途）没有房源也没有成交时没有行情，答空表
			if (!fixed || own.stream().anyMatch(o -> Store.num(o, "SUPPLY_NUM_SALE") + Store.num(o, "SUPPLY_NUM_RENT") + Store.num(o, "SALE_DEAL_COUNT") > 0)) {
				rows.addAll(own);
			}
		}
		if (!fixed) {
			int by = r.integer("orderByType", 2);
			rows.sort(Comparator.comparingDouble((JsonObject o) -> by == 1 ? Store.num(o, "SALESQMPRICE")
					: by == 4 ? Store.num(o, "SALE_DEAL_COUNT") : Store.num(o, "SUPPLY_NUM_SALE") + Store.num(o, "SUPPLY_NUM_RENT")).reversed());
		}
		return page(rows, r);
	}

	Object getCityMarketList(Req r) {
		Map<JsonObject, Set<String>> m = new LinkedHashMap<>();
		for (JsonObject c : store.where("cities", "CITY_ID", r.get("city_id"))) {
			JsonObject k = new JsonObject();
			k.addProperty("CITY_NAME", Store.str(c, "CITY_NAME"));
			m.put(k, scope(Store.str(c, "CITY_ID"), null, null, null, null, null));
		}
		return list(market(r, m, r.get("city_id") != null));
	}

	/** 城市的行政区（district_id 为一个，district_name 按名称包含）。 */
	Object getDistrictMarketList(Req r) {
		return list(market(r, districts(r), r.get("district_id") != null));
	}

	Map<JsonObject, Set<String>> districts(Req r) {
		Map<JsonObject, Set<String>> m = new LinkedHashMap<>();
		String id = r.get("district_id"), name = r.get("district_name");
		for (JsonObject d : store.where("districts", "_cityId", r.get("city_id"))) {
			String did = Store.str(d, "DISTRICT_ID");
			if (id != null && !id.equals(did) || name != null && !Store.str(d, "DISTRICT_NAME").contains(name)) {
				continue;
			}
			JsonObject k = new JsonObject();
			k.addProperty("DISTRICT_ID", did);
			k.addProperty("DISTRICT_NAME", Store.str(d, "DISTRICT_NAME"));
			k.addProperty("CITY_ID", Store.str(d, "_cityId"));
			m.put(k, scope(null, did, null, null, null, null));
		}
		return m;
	}

	/** 范围内的小区；给了坐标时带方位 position。 */
	Object getCommunityMarketList(Req r) {
		return list(market(r, communities(r), r.get("community_id") != null));
	}

	Map<JsonObject, Set<String>> communities(Req r) {
		Map<JsonObject, Set<String>> m = new LinkedHashMap<>();
		double[] p = xy(r);
		for (String id : scope(r)) {
			JsonObject c = store.community(id), k = new JsonObject();
			k.addProperty("CITY_ID", Store.str(c, "cityId"));
			k.addProperty("DISTRICT_ID", Store.str(c, "districtId"));
			k.addProperty("COMMUNITY_ID", id);
			k.addProperty("COMMUNITY_NAME", Store.str(c, "communityname"));
			if (p != null) {
				k.addProperty("position", Store.direction(p[0], p[1], Store.num(c, "latitude"), Store.num(c, "longitude")));
			}
			Set<String> one = new HashSet<>();
			one.add(id);
			m.put(k, one);
		}
		return m;
	}

	// ---------------------------------------------------------------- 分类分析

	/** 建筑类型：由总楼层（房源 TOTALFLOOR，成交 _TOTALFLOOR）分多层、小高层、高层。 */
	static String buildingType(JsonObject h) {
		double f = Store.num(h, h.has("TOTALFLOOR") ? "TOTALFLOOR" : "_TOTALFLOOR");
		return f <= 0 ? "" : f <= 6 ? "多层" : f <= 11 ? "小高层" : "高层";
	}

	/**
	 * 户型（FLOORPLANTYPE）、朝向（ASPECT）或建筑类型（BUILDINGTYPE）分析：报表月份范围内的出售挂牌与成交
	 * 按类分组，各类的挂牌均价 AVG_PRICE、套数 CNT、占比 PERCENT（%），成交的 *_CJ 同理；挂牌多的在前。
	 */
	List<JsonObject> breakdown(Req r, String key) {
		String mm = Store.reportMonth(r.get("mm"));
		Set<String> ids = scope(r);
		Function<JsonObject, String> sellKey = key.equals("BUILDINGTYPE") ? MarketApi::buildingType : h -> Store.str(h, key);
		Function<JsonObject, String> dealKey = key.equals("BUILDINGTYPE") ? MarketApi::buildingType : d -> Store.str(d, key + "_CN");
		Map<String, List<JsonObject>> sells = group(rows("sell", ids, null, mm), sellKey), deals = group(rows("deals", ids, null, mm), dealKey);
		Set<String> names = new LinkedHashSet<>(sells.keySet());
		names.addAll(deals.keySet());
		int sellAll = rows("sell", ids, null, mm).size(), dealAll = rows("deals", ids, null, mm).size();
		List<JsonObject> out = new ArrayList<>();
		for (String n : names) {
			List<JsonObject> s = sells.getOrDefault(n, new ArrayList<>()), d = deals.getOrDefault(n, new ArrayList<>());
			JsonObject o = new JsonObject();
			o.addProperty(key, n);
			o.addProperty("CDATE", mm);
			o.addProperty("AVG_PRICE", Math.round(Store.avg(s, "SQMPRICE")));
			o.addProperty("CNT", s.size());
			o.addProperty("PERCENT", sellAll == 0 ? 0 : Store.round(s.size() * 100.0 / sellAll, 2));
			o.addProperty("AVG_PRICE_CJ", Math.round(Store.avg(d, "SQMPRICE")));
			o.addProperty("CNT_CJ", d.size());
			o.addProperty("PERCENT_CJ", dealAll == 0 ? 0 : Store.round(d.size() * 100.0 / dealAll, 2));
			out.add(o);
		}
		out.sort(Comparator.comparingDouble((JsonObject o) -> Store.num(o, "CNT") * 1000 + Store.num(o, "CNT_CJ")).reversed());
		return out;
	}

	static Map<String, List<JsonObject>> group(List<JsonObject> rows, Function<JsonObject, String> key) {
		Map<String, List<JsonObject>> m = new LinkedHashMap<>();
		for (JsonObject h : rows) {
			String k = key.apply(h);
			if (!k.isEmpty()) {
				m.computeIfAbsent(k, x -> new ArrayList<>()).add(h);
			}
		}
		return m;
	}

	/**
	 * 活跃小区（LivelyCommunity）：报表月份范围内有挂牌的小区，TEL_CNT 挂牌电话（经纪人）数，AGENCY_CNT
	 * 经纪公司数，CNT 出售加出租挂牌数；经纪人多的在前。
	 */
	List<JsonObject> lively(Req r) {
		String mm = Store.reportMonth(r.get("mm"));
		List<JsonObject> out = new ArrayList<>();
		for (String id : scope(r)) {
			Set<String> one = new HashSet<>();
			one.add(id);
			List<JsonObject> all = rows("sell", one, null, mm);
			all.addAll(rows("lease", one, null, mm));
			if (all.isEmpty()) {
				continue;
			}
			Set<String> tels = new HashSet<>(), agencies = new HashSet<>();
			for (JsonObject h : all) {
				tels.add(Store.str(h, "PHONE"));
				if (!Store.str(h, "_agency").isEmpty()) {
					agencies.add(Store.str(h, "_agency"));
				}
			}
			JsonObject o = new JsonObject();
			o.addProperty("COMMUNITY_ID", id);
			o.addProperty("COMMUNITYNAME", Store.str(store.community(id), "communityname"));
			o.addProperty("TEL_CNT", tels.size());
			o.addProperty("AGENCY_CNT", agencies.size());
			o.addProperty("CNT", all.size());
			out.add(o);
		}
		out.sort(Comparator.comparingDouble((JsonObject o) -> Store.num(o, "TEL_CNT") * 1000 + Store.num(o, "CNT")).reversed());
		return out;
	}

	/**
	 * 报表月份范围内的出售、出租挂牌数，按数据来源（DATA_SOURCE → AgencyNet）、经纪公司（_agency →
	 * AgencyListedReport）或经纪人（_broker → AgencyMenListedReport）分组；多的在前。
	 */
	List<JsonObject> counts(Req r, String key) {
		String mm = Store.reportMonth(r.get("mm"));
		Set<String> ids = scope(r);
		List<JsonObject> sells = rows("sell", ids, null, mm), leases = rows("lease", ids, null, mm);
		Map<String, List<JsonObject>> s = group(sells, h -> Store.str(h, key)), l = group(leases, h -> Store.str(h, key));
		Set<String> names = new LinkedHashSet<>(s.keySet());
		names.addAll(l.keySet());
		List<JsonObject> out = new ArrayList<>();
		for (String n : names) {
			int sale = s.getOrDefault(n, new ArrayList<>()).size(), rent = l.getOrDefault(n, new ArrayList<>()).size();
			JsonObject o = new JsonObject();
			if (key.equals("DATA_SOURCE")) {
				o.addProperty("DATASOURCE", n);
				o.addProperty("PERCENT_SALE", String.valueOf(sells.isEmpty() ? 0 : Store.round(sale * 100.0 / sells.size(), 2)));
				o.addProperty("PERCENT_RENT", String.valueOf(leases.isEmpty() ? 0 : Store.round(rent * 100.0 / leases.size(), 2)));
			} else if (key.equals("_agency")) {
				o.addProperty("AGENCYCOMPANY", n);
			} else {
				JsonObject b = store.find("brokers", "brokerId", n);
				o.addProperty("CONTACTPERSON", Store.str(b, "CONTACTPERSON"));
				o.addProperty("TELEPHONE", Store.str(b, "TELEPHONE"));
				o.addProperty("AGENT_COMPANY_NAME", Store.str(store.find("agencies", "agencyId", Store.str(b, "agencyId")), "AGENCYCOMPANY"));
				o.addProperty("PERCENT", String.valueOf(Store.round((sale + rent) * 100.0 / (sells.size() + leases.size()), 2)));
			}
			o.addProperty("SALE_COUNT", sale);
			o.addProperty("RENT_COUNT", rent);
			out.add(o);
		}
		out.sort(Comparator.comparingDouble((JsonObject o) -> Store.num(o, "SALE_COUNT") + Store.num(o, "RENT_COUNT")).reversed());
		return out;
	}

	/**
	 * 各户型的出售均价 AVG_PRICE（元/㎡）和平均租金 AVG_PRICE_R（元/月）：范围内（或一点周围）该用途的
	 * 挂牌，no_day 给了时只要最近这么多天的；挂牌多的户型在前。
	 */
	Object getFloorPlanTypeAvgPriceBySale(Req r) {
		Set<String> ids = scope(r);
		Double days = r.number("no_day");
		long since = days == null ? 0 : System.currentTimeMillis() - (long) (days * 86400000L);
		List<JsonObject> sells = new ArrayList<>(), leases = new ArrayList<>();
		for (JsonObject h : rows("sell", ids, purpose(r), null)) {
			if (Store.num(h, "_time") >= since) {
				sells.add(h);
			}
		}
		for (JsonObject h : rows("lease", ids, purpose(r), null)) {
			if (Store.num(h, "_time") >= since) {
				leases.add(h);
			}
		}
		Map<String, List<JsonObject>> s = group(sells, h -> Store.str(h, "FLOORPLANTYPE")), l = group(leases, h -> Store.str(h, "FLOORPLANTYPE"));
		Set<String> names = new LinkedHashSet<>(s.keySet());
		names.addAll(l.keySet());
		List<JsonObject> out = new ArrayList<>();
		for (String n : names) {
			List<JsonObject> a = s.getOrDefault(n, new ArrayList<>()), b = l.getOrDefault(n, new ArrayList<>());
			JsonObject o = new JsonObject();
			o.addProperty("FLOORPLANTYPE", n);
			o.addProperty("AVG_PRICE", Math.round(Store.avg(a, "SQMPRICE")));
			o.addProperty("AVG_PRICE_R", Math.round(Store.avg(b, "TOTAL_PRICE")));
			o.addProperty("CNT", a.size() + b.size());
			out.add(o);
		}
		out.sort(Comparator.comparingDouble((JsonObject o) -> Store.num(o, "CNT")).reversed());
		return list(page(out, r));
	}

	/**
	 * 一点周围（rang 或 nearRange 米内的小区）的行情（LocationMarket）：自上个月起往前 12 个月各一行，出售与出租的
	 * 总价、单价、建筑面积、使用面积的均值/最大/最小，rp_* 与 sp_* 为与上个月相比（%）。周围没有小区时列表为空。
	 */
	Object selectSalePriceReportByMonthsXy(Req r) {
		Set<String> ids = xy(r) == null ? new HashSet<>() : scope(r.get("city_id"), null, null, null, null, xy(r));
		List<JsonObject> rows = new ArrayList<>();
		if (!ids.isEmpty()) {
			for (String m : months(Store.reportMonth(null), 12)) {
				rows.add(location(ids, purpose(r), m));
			}
		}
		return list(page(rows, r));
	}

	JsonObject location(Set<String> ids, String purpose, String month) {
		List<JsonObject> s = rows("sell", ids, purpose, month), l = rows("lease", ids, purpose, month);
		List<JsonObject> s0 = rows("sell", ids, purpose, previous(month)), l0 = rows("lease", ids, purpose, previous(month));
		JsonObject o = new JsonObject();
		o.addProperty("DAY_ID", month);
		String[][] sale = {{"TOTAL", "TOTAL_PRICE"}, {"SQM", "SQMPRICE"}, {"BUILDINGSQUARE", "BUILDINGAREA"}, {"LIVINGSQUARE", "LIVINGSQUARE"}};
		for (String[] k : sale) {
			o.addProperty("AVG_" + k[0], Store.round(Store.avg(s, k[1]), 2));
			o.addProperty("MAX_" + k[0], extreme(s, k[1], true));
			o.addProperty("MIN_" + k[0], extreme(s, k[1], false));
		}
		String[][] rent = {{"TOTAL", "TOTAL_PRICE"}, {"SQM", "SQMPRICE"}, {"BUILDINGSQUARE", "BUILDINGAREA"}};
		for (String[] k : rent) {
			o.addProperty("AVG_" + k[0] + "_RENT", Store.round(Store.avg(l, k[1]), 2));
		}
		for (String[] k : rent) {
			String n = k[0].toLowerCase();
			double cs = rate(Store.avg(s, k[1]), Store.avg(s0, k[1])), cr = rate(Store.avg(l, k[1]), Store.avg(l0, k[1]));
			o.addProperty("rp_" + n, cs);
			o.addProperty("sp_" + n, cs);
			o.addProperty("rp_" + n + "_rent", cr);
			o.addProperty("sp_" + n + "_rent", cr);
		}
		return o;
	}

	static double extreme(List<JsonObject> rows, String key, boolean max) {
		double v = 0;
		for (JsonObject h : rows) {
			double x = Store.num(h, key);
			if (x > 0 && (v == 0 || (max ? x > v : x < v))) {
				v = x;
			}
		}
		return v;
	}
}
