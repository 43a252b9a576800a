// Stand-in for the Baidu map SDK's MarkerOptions.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {

	private String title;
	private int zIndex;
	private LatLng position;
	private float anchorX = 0.5f, anchorY = 1.0f;
	private BitmapDescriptor icon;
	private boolean draggable;
	private Bundle extraInfo;

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions anchor(float x, float y) {
		anchorX = x;
		anchorY = y;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	public MarkerOptions extraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	@Override
	Overlay create() {
		Marker m = new Marker();
		m.title = title;
		m.zIndex = zIndex;
		m.position = position;
		m.anchorX = anchorX;
		m.anchorY = anchorY;
		m.icon = icon;
		m.draggable = draggable;
		m.extraInfo = extraInfo;
		return m;
	}
}
