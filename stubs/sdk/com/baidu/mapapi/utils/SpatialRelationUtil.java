// Stand-in for the Baidu map SDK's SpatialRelationUtil: point-in-polygon test (a point on an edge counts as inside).
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {

	public static boolean isPolygonContainsPoint(List<LatLng> points, LatLng p) {
		if (points == null || p == null || points.size() < 3) {
			return false;
		}
		boolean inside = false;
		double x = p.longitude, y = p.latitude;
		for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
			double xi = points.get(i).longitude, yi = points.get(i).latitude;
			double xj = points.get(j).longitude, yj = points.get(j).latitude;
			// 在边上算在内
			double cross = (xj - xi) * (y - yi) - (yj - yi) * (x - xi);
			if (Math.abs(cross) < 1e-12 && x >= Math.min(xi, xj) && x <= Math.max(xi, xj)
					&& y >= Math.min(yi, yj) && y <= Math.max(yi, yj)) {
				return true;
			}
			if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
				inside = !inside;
			}
		}
		return inside;
	}
}
