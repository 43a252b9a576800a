// Stand-in for the Baidu location SDK's LocationClientOption (the device stand-in needs none of the settings).
package com.baidu.location;

public class LocationClientOption {

	public void setCoorType(String type) {
	}

	public void setScanSpan(int span) {
	}

	public void setIsNeedAddress(boolean need) {
	}

	public void setIsNeedLocationDescribe(boolean need) {
	}

	public void setNeedDeviceDirect(boolean need) {
	}

	public void setLocationNotify(boolean notify) {
	}

	public void setIgnoreKillProcess(boolean ignore) {
	}

	public void setIsNeedLocationPoiList(boolean need) {
	}

	public void SetIgnoreCacheException(boolean ignore) {
	}

	public void setIsNeedAltitude(boolean need) {
	}
}
