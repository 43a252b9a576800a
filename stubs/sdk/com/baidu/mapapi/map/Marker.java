// Stand-in for the Baidu map SDK's Marker: a picture at a point, anchored; drawn as its icon or a dot.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

	volatile LatLng position;
	volatile BitmapDescriptor icon;
	String title;
	float anchorX, anchorY;
	boolean draggable;

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		changed();
	}

	public String getTitle() {
		return title;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
		changed();
	}

	/** 图标在屏幕上的范围，无图标时为点周围一小块 */
	RectF bounds(BaiduMap map) {
		PointF p = map.toScreen(position);
		Bitmap b = icon == null ? null : icon.getBitmap(map.view.getContext());
		if (b == null) {
			return new RectF(p.x - 8, p.y - 8, p.x + 8, p.y + 8);
		}
		float left = p.x - anchorX * b.getWidth(), top = p.y - anchorY * b.getHeight();
		return new RectF(left, top, left + b.getWidth(), top + b.getHeight());
	}

	@Override
	void draw(Canvas canvas, BaiduMap map, Paint paint) {
		Bitmap b = icon == null ? null : icon.getBitmap(map.view.getContext());
		RectF r = bounds(map);
		if (b != null) {
			canvas.drawBitmap(b, r.left, r.top, null);
		} else {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xFFE53935);
			canvas.drawCircle(r.centerX(), r.centerY(), 8, paint);
		}
	}
}
