// Stand-in for the product's back-end, which can't be had: part of a small working replacement that serves
// the app's paths from its own data (stubs/server/data).
package backend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import com.google.gson.JsonObject;

/**
 * 图表页（hcharts/*）：不画图，答一张 HTML 表格，内容是图表本该画的
 * 序列，由 MarketApi 的范围和指标算出。走势为自报表月份（mm，缺省上个月）往前 12 个月。
 */
public class ChartPages extends Api {
	/** view_type / viewType → 行情行的键和名称。 */
	static final Map<String, String[]> VIEWS = new LinkedHashMap<>();
	static {
		VIEWS.put("saleSqmPrice", new String[] {"SALESQMPRICE", "出售均价（元/㎡）"});
		VIEWS.put("rentSqmPrice", new String[] {"RENTSQMPRICE", "出租均价（元/月/㎡）"});
		VIEWS.put("saleTotalPrice", new String[] {"SALETOTALPRICE", "出售总价（万元）"});
		VIEWS.put("rentTotalPrice", new String[] {"RENTTOTALPRICE", "平均租金（元/月）"});
		VIEWS.put("saleBuildingarea", new String[] {"SALESQUARE", "出售面积（㎡）"});
		VIEWS.put("rentBuildingarea", new String[] {"RENTSQUARE", "出租面积（㎡）"});
	}

	final MarketApi market;

	public ChartPages(Store store) {
		super(store);
		market = new MarketApi(store);
	}

	@Override
	public void register(BackendServer s) {
		s.on("hcharts/listingCountByTimeLine", r -> monthly(r, "挂牌量走势", ids(r), null, "sale", "rent"));
		s.on("hcharts/zhu3SupplyCountByDistrictId", r -> supply(r, "各行政区挂牌与成交", market.districts(r), "DISTRICT_NAME"));
		s.on("hcharts/zhu3SupplyCountByCommunityId", r -> supply(r, "各小区挂牌与成交", market.communities(r), "COMMUNITY_NAME"));
		s.on("hcharts/zhuJjrCompareCommunity", r -> html("经纪人活跃小区", page(market.lively(r), r),
				"COMMUNITYNAME=小区", "TEL_CNT=经纪人", "AGENCY_CNT=经纪公司", "CNT=挂牌"));
		s.on("hcharts/zhu3SaleRentCountByDataSource", r -> html("各数据来源挂牌", page(market.counts(r, "DATA_SOURCE"), r),
				"DATASOURCE=数据来源", "SALE_COUNT=出售", "RENT_COUNT=出租"));
		s.on("hcharts/zhu3JjgsSaleRentCount", r -> html("各经纪公司挂牌", page(market.counts(r, "_agency"), r),
				"AGENCYCOMPANY=经纪公司", "SALE_COUNT=出售", "RENT_COUNT=出租"));
		s.on("hcharts/zhuJJRSaleRentSumCount", r -> html("各经纪人挂牌", page(sums(market.counts(r, "_broker")), r),
				"CONTACTPERSON=经纪人", "AGENT_COMPANY_NAME=经纪公司", "SALE_COUNT=出售", "RENT_COUNT=出租", "SUM=合计"));
		s.on("hcharts/bangAutoCityPriceRange", this::priceRange);
		s.on("hcharts/line", r -> line(r, "城市走势", ids(r)));
		s.on("hcharts/lineXzq", r -> line(r, "行政区走势", ids(r)));
		s.on("hcharts/lineCommunity", r -> line(r, "小区走势", ids(r)));
		s.on("hcharts/lineXy", r -> line(r, "周边走势", market.scope(r.get("city_id"), null, null, null, null, MarketApi.xy(r))));
		s.on("hcharts/lineCityDistComm", this::lineCityDistComm);
		s.on("hcharts/lineMore", this::lineMore);
		s.on("hcharts/zhuSellDealCountByCityId", r -> monthly(r, "出售挂牌与成交", ids(r), MarketApi.purpose(r), "sale", "deal"));
		s.on("hcharts/zhuRentSupply", r -> monthly(r, "出租挂牌", ids(r), MarketApi.purpose(r), "rent"));
		s.on("hcharts/zhuSellDealCountByDistrictId", r -> monthly(r, "出售挂牌与成交", ids(r), MarketApi.purpose(r), "sale", "deal"));
		s.on("hcharts/zhuRentSupplyXzq", r -> monthly(r, "出租挂牌", ids(r), MarketApi.purpose(r), "rent"));
		s.on("hcharts/zhuSellDealCount", r -> monthly(r, "出售挂牌与成交", ids(r), MarketApi.purpose(r), "sale", "deal"));
		s.on("hcharts/radarCommunityScore", this::radar);
	}

	/** 请求的范围（city_id、district_id、community_id）内的小区，不看坐标。 */
	Set<String> ids(Req r) {
		return market.scope(r.get("city_id"), r.get("district_id"), r.multi("community_id"), null, null, null);
	}

	/** 逐月的数量：sale 出售挂牌，rent 出租挂牌，deal 成交。 */
	Object monthly(Req r, String title, Set<String> ids, String purpose, String... kinds) {
		List<JsonObject> rows = new ArrayList<>();
		for (String m : MarketApi.months(Store.reportMonth(r.get("mm")), 12)) {
			JsonObject o = new JsonObject();
			o.addProperty("m", m);
			for (String k : kinds) {
				o.addProperty(k, market.rows(k.equals("sale") ? "sell" : k.equals("rent") ? "lease" : "deals", ids, purpose, m).size());
			}
			rows.add(0, o);
		}
		Map<String, String> names = Map.of("sale", "出售挂牌", "rent", "出租挂牌", "deal", "成交");
		List<String> cols = new ArrayList<>();
		cols.add("m=月份");
		for (String k : kinds) {
			cols.add(k + "=" + names.get(k));
		}
		return html(title, rows, cols.toArray(new String[0]));
	}

	/** 各行政区或小区报表月份的出售、出租挂牌和成交数，与行情列表 orderByType 2 同序同页。 */
	Object supply(Req r, String title, Map<JsonObject, Set<String>> entities, String nameKey) {
		return html(title, market.market(r, entities, false), nameKey + "=名称", "SUPPLY_NUM_SALE=出售挂牌", "SUPPLY_NUM_RENT=出租挂牌", "SALE_DEAL_COUNT=成交");
	}

	static List<JsonObject> sums(List<JsonObject> rows) {
		for (JsonObject o : rows) {
			o.addProperty("SUM", o.get("SALE_COUNT").getAsInt() + o.get("RENT_COUNT").getAsInt());
		}
		return rows;
	}

	/** 一个范围 12 个月的一个指标（view_type）。 */
	Object line(Req r, String title, Set<String> ids) {
		String[] v = VIEWS.getOrDefault(r.get("view_type", r.get("viewType", "")), VIEWS.get("saleSqmPrice"));
		List<JsonObject> rows = new ArrayList<>();
		for (String m : MarketApi.months(Store.reportMonth(r.get("mm")), 12)) {
			rows.add(0, market.figures(ids, MarketApi.purpose(r), m));
		}
		return html(title + "：" + v[1], rows, "DAY_ID=月份", v[0] + "=" + v[1]);
	}

	/** 小区、所在行政区、所在城市的同一指标（viewType）12 个月对比。 */
	Object lineCityDistComm(Req r) {
		JsonObject c = store.community(r.get("community_id"));
		if (c == null) {
			return html("小区不存在", new ArrayList<>());
		}
		String[] v = VIEWS.getOrDefault(r.get("viewType", r.get("view_type", "")), VIEWS.get("saleSqmPrice"));
		Set<String> city = market.scope(Store.str(c, "cityId"), null, null, null, null, null),
				district = market.scope(null, Store.str(c, "districtId"), null, null, null, null), self = new HashSet<>();
		self.add(Store.str(c, "communityId"));
		List<JsonObject> rows = new ArrayList<>();
		for (String m : MarketApi.months(Store.reportMonth(r.get("mm")), 12)) {
			JsonObject o = new JsonObject();
			o.addProperty("m", m);
			o.add("city", market.figures(city, null, m).get(v[0]));
			o.add("district", market.figures(district, null, m).get(v[0]));
			o.add("community", market.figures(self, null, m).get(v[0]));
			rows.add(0, o);
		}
		return html(Store.str(c, "communityname") + "：" + v[1], rows, "m=月份", "city=" + Store.str(store.find("cities", "CITY_ID",
				Store.str(c, "cityId")), "CITY_NAME"), "district=" + Store.str(c, "districtName"), "community=" + Store.str(c, "communityname"));
	}

	/** 户型走势：各户型逐月的出售均价（order_type sale）或平均租金（rent）。 */
	Object lineMore(Req r) {
		boolean sale = !"rent".equals(r.get("order_type"));
		Set<String> ids = ids(r);
		String purpose = MarketApi.purpose(r), key = sale ? "SQMPRICE" : "TOTAL_PRICE";
		List<String> months = MarketApi.months(Store.reportMonth(r.get("mm")), 12);
		Set<String> plans = new TreeSet<>();
		for (String m : months) {
			plans.addAll(MarketApi.group(market.rows(sale ? "sell" : "lease", ids, purpose, m), h -> Store.str(h, "FLOORPLANTYPE")).keySet());
		}
		List<String> cols = new ArrayList<>();
		cols.add("m=月份");
		for (String p : plans) {
			cols.add(p + "=" + p);
		}
		List<JsonObject> rows = new ArrayList<>();
		for (String m : months) {
			JsonObject o = new JsonObject();
			o.addProperty("m", m);
			Map<String, List<JsonObject>> g = MarketApi.group(market.rows(sale ? "sell" : "lease", ids, purpose, m), h -> Store.str(h, "FLOORPLANTYPE"));
			for (String p : plans) {
				o.addProperty(p, g.containsKey(p) ? Math.round(Store.avg(g.get(p), key)) : 0);
			}
			rows.add(0, o);
		}
		return html(sale ? "户型走势：出售均价（元/㎡）" : "户型走势：平均租金（元/月）", rows, cols.toArray(new String[0]));
	}

	/**
	 * 价格分布：area_type 0 城市 / 1 行政区 / 2 小区，feature_type 0 单价 / 1 总价 / 2 面积，order_type sale / rent；
	 * 报表月份的挂牌分到五个等宽区间（宽度取 1、2、5 乘 10 的幂），各区间的套数和占比。
	 */
	Object priceRange(Req r) {
		int area = r.integer("area_type", 0), feature = r.integer("feature_type", 0);
		boolean sale = !"rent".equals(r.get("order_type"));
		Set<String> ids = market.scope(area == 0 ? r.get("city_id") : null, area == 1 ? r.get("district_id") : null,
				area == 2 ? r.multi("community_id") : null, null, null, null);
		if (area == 2 && r.get("community_id") == null || area == 1 && r.get("district_id") == null) {
			ids.clear();
		}
		String key = feature == 0 ? "SQMPRICE" : feature == 1 ? "TOTAL_PRICE" : "BUILDINGAREA";
		List<Double> values = new ArrayList<>();
		for (JsonObject h : market.rows(sale ? "sell" : "lease", ids, MarketApi.purpose(r), Store.reportMonth(r.get("mm")))) {
			if (Store.num(h, key) > 0) {
				values.add(Store.num(h, key));
			}
		}
		List<JsonObject> rows = new ArrayList<>();
		if (!values.isEmpty()) {
			double min = values.stream().min(Double::compare).get(), max = values.stream().max(Double::compare).get();
			double width = nice((max - min) / 5);
			double start = Math.floor(min / width) * width;
			int bands = (int) Math.floor((max - start) / width) + 1;
			for (int i = 0; i < bands; i++) {
				double lo = start + i * width, hi = lo + width;
				int n = 0;
				for (double x : values) {
					if (x >= lo && x < hi) {
						n++;
					}
				}
				JsonObject o = new JsonObject();
				o.addProperty("band", fmt(lo) + "-" + fmt(hi));
				o.addProperty("n", n);
				o.addProperty("pct", Store.round(n * 100.0 / values.size(), 2));
				rows.add(o);
			}
		}
		String[] unit = sale ? new String[] {"单价（元/㎡）", "总价（万元）", "面积（㎡）"} : new String[] {"单价（元/月/㎡）", "租金（元/月）", "面积（㎡）"};
		return html((sale ? "出售" : "出租") + "价格分布", rows, "band=" + unit[Math.max(0, Math.min(2, feature))], "n=套数", "pct=占比（%）");
	}

	/** 不小于 x 的 1、2、5 乘 10 的幂。 */
	static double nice(double x) {
		if (x <= 0) {
			return 1;
		}
		double p = Math.pow(10, Math.floor(Math.log10(x)));
		return x <= p ? p : x <= 2 * p ? 2 * p : x <= 5 * p ? 5 * p : 10 * p;
	}

	static String fmt(double x) {
		return x == Math.rint(x) ? String.valueOf((long) x) : String.valueOf(Store.round(x, 2));
	}

	/** 小区评分的各维度（与 communityInfo/getCommunityScore 同算法）。 */
	Object radar(Req r) throws Exception {
		JsonObject s = (JsonObject) new LocationApi(store).getCommunityScore(r);
		List<JsonObject> rows = new ArrayList<>();
		if (s.get("result").getAsInt() == 1) {
			String[][] dims = {{"hotScore", "热度"}, {"matingCountScore", "配套"}, {"busLineScore", "交通"}, {"makeMoneyScore", "收益"},
					{"returnOnInvestment", "投资回报"}, {"scoreAll", "综合"}};
			for (String[] d : dims) {
				JsonObject o = new JsonObject();
				o.addProperty("k", d[1]);
				o.add("v", s.get(d[0]));
				rows.add(o);
			}
		}
		return html("小区评分", rows, "k=维度", "v=分值");
	}

	/** 一张表的 HTML 页。 */
	static String html(String title, List<JsonObject> rows, String... columns) {
		return doc(title, table(rows, columns));
	}

	static String doc(String title, String... parts) {
		StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"><title>").append(esc(title)).append("</title></head><body><h3>")
				.append(esc(title)).append("</h3>");
		for (String p : parts) {
			sb.append(p);
		}
		return sb.append("</body></html>").toString();
	}

	/** 表格：columns 为 "键=列名"；没有行时为「暂无数据」。 */
	static String table(List<JsonObject> rows, String... columns) {
		if (rows.isEmpty()) {
			return "<p>暂无数据</p>";
		}
		StringBuilder sb = new StringBuilder("<table border=\"1\" cellspacing=\"0\"><tr>");
		for (String c : columns) {
			sb.append("<th>").append(esc(c.split("=", 2)[1])).append("</th>");
		}
		sb.append("</tr>");
		for (JsonObject o : rows) {
			sb.append("<tr>");
			for (String c : columns) {
				sb.append("<td>").append(esc(Store.str(o, c.split("=", 2)[0]))).append("</td>");
			}
			sb.append("</tr>");
		}
		return sb.append("</table>").toString();
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
