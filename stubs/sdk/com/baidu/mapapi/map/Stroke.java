// Stand-in for the Baidu map SDK's Stroke: outline width and colour.
package com.baidu.mapapi.map;

public final class Stroke {

	final int strokeWidth;
	final int color;

	public Stroke(int width, int color) {
		this.strokeWidth = width;
		this.color = color;
	}
}
