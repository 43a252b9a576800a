/*
 * Reads ESRI JSON geometry strings into Baidu LatLng values. It swaps the JSON's [x, y] order into
 * LatLng(y, x), latitude first.
 */
package com.meltazo.zhjjr.collect.bmap.geo;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**********************************************
 *  
 *  ESRI面矢量与地理对象创建工具类
 * 
***********************************************/
public class VectUtils {

	public VectUtils(){}
	
	public static List<LatLng> createPolygonByEsriJson(String geo) throws Exception{
		 JSONObject jsonObject = new JSONObject(geo);
		 JSONArray coordinates = jsonObject.optJSONArray("rings");
		 //循环创建geo，跳过闭合的最后一个点
	     JSONArray coordinate0 = (JSONArray) coordinates.get(0);//[[]]
	     List<LatLng> points = new ArrayList<LatLng>();
	     // The last point is skipped because it repeats the first. Example:
	     // [[1,2],[3,4],[5,6],[1,2]] gives LatLng(2,1), LatLng(4,3), LatLng(6,5).
	     for (int i=0;i<coordinate0.length()-1;i++) {
	    	 JSONArray coordinateItem = (JSONArray)coordinate0.get(i);//[]
	         LatLng point = new LatLng(coordinateItem.optDouble(1),coordinateItem.optDouble(0));
	         points.add(point);
		 }
		 return points;
	}
	
	public static LatLng createPointByEsriJson(String geo) throws Exception{
		 JSONObject jsonObject = new JSONObject(geo);
	     // A missing x or y gives NaN through optDouble rather than an exception.
	     LatLng point = new LatLng(jsonObject.optDouble("y"),jsonObject.optDouble("x"));
		 return point;
	}
}
