/*
 * Writes points as ESRI JSON geometry strings of the form VectUtils reads, longitude first.
 * toRings closes the ring by repeating the first point. Example: (lat 30, lng 120), (31, 121)
 * becomes [[[120.0,30.0],[121.0,31.0],[120.0,30.0]]], and an empty list gives [[]].
 */
package com.meltazo.zhjjr.collect.bmap.utils;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/*************************************************
 * 
 *
 * @Description:点转面创建rings
 * ***********************************************/
public class MapUtils {
	
	public static String toRings(List<LatLng> points){
		String rings = "[[";
		String first = "";
		for (int i = 0; i < points.size(); i++) {
			LatLng latLng = points.get(i);
			if(i==0)first = "["+latLng.longitude+","+latLng.latitude+"]";
			rings += "["+latLng.longitude+","+latLng.latitude+"],";
		}
		rings += first;
		rings += "]]";
		return rings;
	}
	
	public static String toPolygon(String rings){
		String geometry = "{\"spatialReference\":{\"wkid\":102113,\"latestWkid\":3785},\"rings\":"+rings+"}";
		return geometry;
	}
	
	public static String toPoint(String x,String y){
		// x and y go in without quotes, so they must be numeric text for the result to parse.
		String geometry = "{\"spatialReference\":{\"wkid\":102113,\"latestWkid\":3785},\"x\":"+x+",\"y\":"+y+"}";
		return geometry;
	}
}
