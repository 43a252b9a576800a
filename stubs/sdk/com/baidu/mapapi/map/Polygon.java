// Stand-in for the Baidu map SDK's Polygon: drawn filled and stroked.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polygon extends Overlay {

	volatile List<LatLng> points;
	volatile int fillColor;
	Stroke stroke;

	public List<LatLng> getPoints() {
		return points;
	}

	public void setPoints(List<LatLng> points) {
		this.points = points;
		changed();
	}

	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
		changed();
	}

	@Override
	void draw(Canvas canvas, BaiduMap map, Paint paint) {
		android.graphics.Path path = map.path(points, true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(fillColor);
		canvas.drawPath(path, paint);
		if (stroke != null) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(stroke.strokeWidth);
			paint.setColor(stroke.color);
			canvas.drawPath(path, paint);
		}
	}
}
