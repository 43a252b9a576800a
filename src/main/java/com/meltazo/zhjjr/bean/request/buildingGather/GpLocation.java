/*
 * A plain pair of coordinate strings with getters and setters; nothing parses, validates or
 * range-checks either value.
 */
package com.meltazo.zhjjr.bean.request.buildingGather;

/**
 * 点坐标（x 经度，y 纬度）
 */
public class GpLocation {
	private String x;
	private String y;

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}
}
