// Stand-in for the Baidu map SDK's PoiInfo: a found place.
package com.baidu.mapapi.search.core;

public class PoiInfo {

	public String name;
}
