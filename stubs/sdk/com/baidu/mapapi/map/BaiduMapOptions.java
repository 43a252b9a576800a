// Stand-in for the Baidu map SDK's BaiduMapOptions: the start status of a MapView made in code.
package com.baidu.mapapi.map;

public final class BaiduMapOptions {

	MapStatus status;

	public BaiduMapOptions mapStatus(MapStatus status) {
		this.status = status;
		return this;
	}

	public BaiduMapOptions mapType(int type) {
		return this;
	}
}
