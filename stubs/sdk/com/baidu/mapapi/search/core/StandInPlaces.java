// Part of the Baidu map SDK stand-in (no SDK class): the small table of made-up places in 哈尔滨市 (city 2301)
// that geocoding, nearby POI search and the base map's tappable POIs answer from.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public final class StandInPlaces {

	/** 名称、类别、纬度、经度 */
	public static final Object[][] PLACES = {
			{ "哈尔滨市", "城市", 45.80, 126.53 },
			{ "道里区", "行政区", 45.765, 126.615 },
			{ "南岗区", "行政区", 45.757, 126.668 },
			{ "道外区", "行政区", 45.786, 126.650 },
			{ "香坊区", "行政区", 45.714, 126.680 },
			{ "松北区", "行政区", 45.812, 126.563 },
			{ "平房区", "行政区", 45.605, 126.637 },
			{ "中央大街", "景点", 45.773, 126.617 },
			{ "哈尔滨站", "交通", 45.761, 126.632 },
			{ "南岗房产交易中心", "房地产", 45.754, 126.662 },
			{ "道里房产交易中心", "房地产", 45.763, 126.610 },
			{ "江北置业中心", "房地产", 45.808, 126.560 },
	};

	public static String name(int i) {
		return (String) PLACES[i][0];
	}

	public static LatLng location(int i) {
		return new LatLng((Double) PLACES[i][2], (Double) PLACES[i][3]);
	}

	/** 大圆距离，米 */
	public static double distance(LatLng a, LatLng b) {
		double la = Math.toRadians(a.latitude), lb = Math.toRadians(b.latitude);
		double h = Math.pow(Math.sin((lb - la) / 2), 2)
				+ Math.cos(la) * Math.cos(lb) * Math.pow(Math.sin(Math.toRadians(b.longitude - a.longitude) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
