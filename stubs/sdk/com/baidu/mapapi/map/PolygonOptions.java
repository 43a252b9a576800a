// Stand-in for the Baidu map SDK's PolygonOptions.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class PolygonOptions extends OverlayOptions {

	private List<LatLng> points;
	private Stroke stroke;
	private int fillColor = 0xFF000000;
	private Bundle extraInfo;

	public PolygonOptions points(List<LatLng> points) {
		this.points = points;
		return this;
	}

	public PolygonOptions stroke(Stroke stroke) {
		this.stroke = stroke;
		return this;
	}

	public PolygonOptions fillColor(int fillColor) {
		this.fillColor = fillColor;
		return this;
	}

	public PolygonOptions extraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
		return this;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	@Override
	Overlay create() {
		Polygon p = new Polygon();
		p.points = points;
		p.stroke = stroke;
		p.fillColor = fillColor;
		p.extraInfo = extraInfo;
		return p;
	}
}
