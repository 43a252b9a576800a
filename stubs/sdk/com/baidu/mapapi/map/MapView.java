// Stand-in for the Baidu map SDK's MapView: a plain ViewGroup that draws the overlays as plain shapes, hosts the
// info window and turns taps and drags into the BaiduMap's listener calls. No tiles are drawn.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.StandInPlaces;

public class MapView extends ViewGroup {

	private final BaiduMap map;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private View infoView;
	private Marker dragging;
	private float downX, downY, lastX, lastY;
	private boolean moved;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new BaiduMap(this, null);
		setWillNotDraw(false);
	}

	public MapView(Context context, BaiduMapOptions options) {
		super(context);
		map = new BaiduMap(this, options == null ? null : options.status);
		setWillNotDraw(false);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Empty in this stub, which renders nothing to pause or resume; the SDK's MapView needs these
	 * lifecycle calls for its map rendering.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}

	/** 主线程：让子视图与当前的信息窗一致 */
	void syncInfoWindow() {
		InfoWindow w = map.infoWindow;
		View v = w == null ? null : w.view;
		if (v != infoView) {
			if (infoView != null) {
				removeView(infoView);
			}
			infoView = v;
			if (v != null) {
				if (v.getParent() instanceof ViewGroup) {
					((ViewGroup) v.getParent()).removeView(v);
				}
				addView(v);
			}
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
		if (infoView != null) {
			measureChild(infoView, widthSpec, heightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		InfoWindow w = map.infoWindow;
		if (infoView != null && w != null && w.view == infoView) {
			PointF p = map.toScreen(w.position);
			int left = (int) p.x - infoView.getMeasuredWidth() / 2, bottom = (int) p.y + w.yOffset;
			infoView.layout(left, bottom - infoView.getMeasuredHeight(), left + infoView.getMeasuredWidth(), bottom);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			map.sizeReady();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFF2EFE9);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(24);
		for (int i = 0; map.showPoi && i < StandInPlaces.PLACES.length; i++) {
			PointF p = map.toScreen(StandInPlaces.location(i));
			paint.setColor(0xFF9E9E9E);
			canvas.drawCircle(p.x, p.y, 5, paint);
			canvas.drawText(StandInPlaces.name(i), p.x + 8, p.y + 8, paint);
		}
		for (Overlay o : map.overlays) {
			if (!(o instanceof Marker)) {
				o.draw(canvas, map, paint);
			}
		}
		for (Overlay o : map.overlays) {
			if (o instanceof Marker && ((Marker) o).position != null) {
				o.draw(canvas, map, paint);
			}
		}
		MyLocationData d = map.myLocation;
		if (map.myLocationEnabled && d != null) {
			PointF p = map.toScreen(new LatLng(d.latitude, d.longitude));
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xFF1E88E5);
			canvas.drawCircle(p.x, p.y, 10, paint);
		}
	}

	/**
	 * Only one-finger taps, marker drags and pans are handled here; unlike the SDK's MapView,
	 * pinch zoom does nothing.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		float x = e.getX(), y = e.getY();
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			moved = false;
			Marker m = map.markerAt(x, y);
			dragging = m != null && m.draggable ? m : null;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!moved && Math.hypot(x - downX, y - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				break;
			}
			if (!moved) {
				moved = true;
				if (dragging != null) {
					map.drag(dragging, 0, x, y);
				} else {
					map.panStart();
				}
			}
			if (dragging != null) {
				map.drag(dragging, 1, x, y);
			} else {
				map.pan(lastX - x, lastY - y);
			}
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				map.tap(x, y, e.getEventTime());
			} else if (dragging != null) {
				map.drag(dragging, 2, x, y);
			} else {
				map.panEnd();
			}
			dragging = null;
			break;
		default:
			break;
		}
		return true;
	}
}
