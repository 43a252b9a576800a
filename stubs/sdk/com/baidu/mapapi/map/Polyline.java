// Stand-in for the Baidu map SDK's Polyline: drawn as a (dotted) line.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {

	List<LatLng> points;
	boolean dotted;
	int color, width;

	@Override
	void draw(Canvas canvas, BaiduMap map, Paint paint) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(width);
		paint.setColor(color);
		paint.setPathEffect(dotted ? new DashPathEffect(new float[] { 10, 10 }, 0) : null);
		canvas.drawPath(map.path(points, false), paint);
		paint.setPathEffect(null);
	}
}
