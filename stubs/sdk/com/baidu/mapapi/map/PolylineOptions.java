// Stand-in for the Baidu map SDK's PolylineOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class PolylineOptions extends OverlayOptions {

	private List<LatLng> points;
	private boolean dotted;
	private int color = 0xFF000000, width = 5;

	public PolylineOptions points(List<LatLng> points) {
		this.points = points;
		return this;
	}

	public PolylineOptions dottedLine(boolean dotted) {
		this.dotted = dotted;
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions width(int width) {
		this.width = width;
		return this;
	}

	@Override
	Overlay create() {
		Polyline p = new Polyline();
		p.points = points;
		p.dotted = dotted;
		p.color = color;
		p.width = width;
		return p;
	}
}
