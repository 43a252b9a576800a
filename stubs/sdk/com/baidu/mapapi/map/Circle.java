// Stand-in for the Baidu map SDK's Circle: a radius in metres around a centre.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

public final class Circle extends Overlay {

	LatLng center;
	int radius, fillColor;
	Stroke stroke;

	@Override
	void draw(Canvas canvas, BaiduMap map, Paint paint) {
		PointF p = map.toScreen(center);
		float r = (float) (radius / map.metresPerPixel());
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(fillColor);
		canvas.drawCircle(p.x, p.y, r, paint);
		if (stroke != null) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(stroke.strokeWidth);
			paint.setColor(stroke.color);
			canvas.drawCircle(p.x, p.y, r, paint);
		}
	}
}
