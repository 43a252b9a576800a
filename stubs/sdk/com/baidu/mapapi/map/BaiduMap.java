// Stand-in for the Baidu map SDK's BaiduMap: keeps overlays (by z-index, then in the order added), info window,
// status and listeners; a linear projection around the centre and zoom turns taps into points. Callable from any thread.
package com.baidu.mapapi.map;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.StandInPlaces;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;
	/** 点中标注或底图兴趣点的像素范围 */
	static final float TOUCH = 24;

	final MapView view;
	final List<Overlay> overlays = new CopyOnWriteArrayList<Overlay>();
	volatile MapStatus status;
	volatile InfoWindow infoWindow;
	volatile MyLocationData myLocation;
	volatile boolean showPoi = true, myLocationEnabled, loaded;
	private volatile LatLngBounds pendingBounds;
	private OnMapClickListener mapClick;
	private OnMarkerClickListener markerClick;
	private OnMarkerDragListener markerDrag;
	private OnMapDoubleClickListener doubleClick;
	private OnMapStatusChangeListener statusChange;
	private OnMapLoadedCallback loadedCallback;
	private long lastTapTime;
	private float lastTapX, lastTapY;

	BaiduMap(MapView view, MapStatus start) {
		this.view = view;
		status = new MapStatus(new LatLng(45.80, 126.53), 12);
		if (start != null) {
			status = merge(start.target, start.zoom);
		}
	}

	/**
	 * The type is ignored in this stub, whereas the SDK switches the kind of map shown, such as
	 * normal or satellite.
	 */
	public void setMapType(int type) {
	}

	public void showMapPoi(boolean show) {
		showPoi = show;
		view.postInvalidate();
	}

	/** 按 zIndex 叠放，同一 zIndex 按加入的先后：在上的画在后，也先被点中。 */
	public synchronized Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		overlay.map = this;
		int at = overlays.size();
		while (at > 0 && overlays.get(at - 1).zIndex > overlay.zIndex) {
			at--;
		}
		overlays.add(at, overlay);
		view.postInvalidate();
		return overlay;
	}

	public synchronized void clear() {
		overlays.clear();
		hideInfoWindow();
		view.postInvalidate();
	}

	public float getMaxZoomLevel() {
		return 21;
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
		onMain(view::syncInfoWindow);
	}

	public void hideInfoWindow() {
		infoWindow = null;
		onMain(view::syncInfoWindow);
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.bounds != null) {
			if (view.getWidth() == 0) {
				pendingBounds = update.bounds;
				return;
			}
			setStatus(fit(update.bounds));
		} else {
			pendingBounds = null;
			setStatus(merge(update.target, update.zoom));
		}
	}

	/**
	 * Applies the update at once with no animation, unlike the SDK, which animates the move to the
	 * new status.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.postInvalidate();
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	/**
	 * The configuration is ignored in this stub, whereas the SDK uses it for how the location
	 * layer is shown.
	 */
	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public void setMyLocationData(MyLocationData data) {
		myLocation = data;
		view.postInvalidate();
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClick = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClick = listener;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		markerDrag = listener;
	}

	public void setOnMapDoubleClickListener(OnMapDoubleClickListener listener) {
		doubleClick = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChange = listener;
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		loadedCallback = callback;
		if (loaded) {
			onMain(this::fireLoaded);
		}
	}

	// ---- 以下为 MapView 使用的内部部分 ----

	void onMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}

	/** 视图有了大小：补做等待中的范围适配，并报告地图已加载 */
	void sizeReady() {
		LatLngBounds b = pendingBounds;
		pendingBounds = null;
		if (b != null) {
			setStatus(fit(b));
		}
		if (!loaded) {
			loaded = true;
			fireLoaded();
		}
	}

	private void fireLoaded() {
		OnMapLoadedCallback c = loadedCallback;
		if (c != null) {
			loadedCallback = null;
			c.onMapLoaded();
		}
	}

	private MapStatus merge(LatLng target, float zoom) {
		MapStatus s = status;
		float z = Float.isNaN(zoom) ? s.zoom : Math.max(3, Math.min(getMaxZoomLevel(), zoom));
		return new MapStatus(target != null ? target : s.target, z);
	}

	private MapStatus fit(LatLngBounds b) {
		LatLng c = new LatLng((b.northeast.latitude + b.southwest.latitude) / 2,
				(b.northeast.longitude + b.southwest.longitude) / 2);
		double k = Math.cos(Math.toRadians(c.latitude));
		double d = Math.max((b.northeast.longitude - b.southwest.longitude) / (0.8 * view.getWidth()),
				(b.northeast.latitude - b.southwest.latitude) / (0.8 * view.getHeight() * k));
		float zoom = d <= 0 ? getMaxZoomLevel() : (float) (Math.log(360 / (256 * d)) / Math.log(2));
		return merge(c, zoom);
	}

	private void setStatus(final MapStatus s) {
		status = s;
		onMain(() -> {
			OnMapStatusChangeListener l = statusChange;
			if (l != null) {
				l.onMapStatusChangeStart(s);
				l.onMapStatusChange(s);
				l.onMapStatusChangeFinish(s);
			}
			view.requestLayout();
			view.invalidate();
		});
	}

	/** 每像素经度 */
	private double degPerPixel(MapStatus s) {
		return 360 / (256 * Math.pow(2, s.zoom));
	}

	double metresPerPixel() {
		MapStatus s = status;
		return degPerPixel(s) * 111320 * Math.cos(Math.toRadians(s.target.latitude));
	}

	/**
	 * Longitude and latitude map to pixels linearly around the centre, unlike the SDK's Mercator
	 * projection, so points far from the centre land elsewhere than on the real map.
	 */
	PointF toScreen(LatLng p) {
		MapStatus s = status;
		double d = degPerPixel(s), k = Math.cos(Math.toRadians(s.target.latitude));
		return new PointF((float) (view.getWidth() / 2.0 + (p.longitude - s.target.longitude) / d),
				(float) (view.getHeight() / 2.0 - (p.latitude - s.target.latitude) / (d * k)));
	}

	LatLng fromScreen(float x, float y) {
		MapStatus s = status;
		double d = degPerPixel(s), k = Math.cos(Math.toRadians(s.target.latitude));
		return new LatLng(s.target.latitude - (y - view.getHeight() / 2.0) * d * k,
				s.target.longitude + (x - view.getWidth() / 2.0) * d);
	}

	Path path(List<LatLng> points, boolean close) {
		Path path = new Path();
		if (points != null) {
			for (int i = 0; i < points.size(); i++) {
				PointF p = toScreen(points.get(i));
				if (i == 0) {
					path.moveTo(p.x, p.y);
				} else {
					path.lineTo(p.x, p.y);
				}
			}
			if (close) {
				path.close();
			}
		}
		return path;
	}

	/** 最上面的、点中的标注 */
	Marker markerAt(float x, float y) {
		for (int i = overlays.size() - 1; i >= 0; i--) {
			Overlay o = overlays.get(i);
			if (o instanceof Marker && ((Marker) o).position != null) {
				RectF r = ((Marker) o).bounds(this);
				r.inset(-8, -8);
				PointF p = toScreen(((Marker) o).position);
				if (r.contains(x, y) || Math.hypot(p.x - x, p.y - y) <= TOUCH) {
					return (Marker) o;
				}
			}
		}
		return null;
	}

	void tap(float x, float y, long time) {
		long dt = time - lastTapTime;
		if (doubleClick != null && dt > 0 && dt < 300 && Math.hypot(x - lastTapX, y - lastTapY) <= TOUCH) {
			lastTapTime = 0;
			doubleClick.onMapDoubleClick(fromScreen(x, y));
			return;
		}
		lastTapTime = time;
		lastTapX = x;
		lastTapY = y;
		Marker marker = markerAt(x, y);
		if (marker != null) {
			if (markerClick != null) {
				markerClick.onMarkerClick(marker);
			}
			return;
		}
		if (mapClick == null) {
			return;
		}
		for (int i = 0; showPoi && i < StandInPlaces.PLACES.length; i++) {
			PointF p = toScreen(StandInPlaces.location(i));
			if (Math.hypot(p.x - x, p.y - y) <= TOUCH) {
				mapClick.onMapPoiClick(new MapPoi(StandInPlaces.location(i)));
				return;
			}
		}
		mapClick.onMapClick(fromScreen(x, y));
	}

	void pan(float dx, float dy) {
		MapStatus s = status;
		LatLng c = fromScreen(view.getWidth() / 2f + dx, view.getHeight() / 2f + dy);
		status = new MapStatus(c, s.zoom);
		if (statusChange != null) {
			statusChange.onMapStatusChange(status);
		}
		view.requestLayout();
		view.invalidate();
	}

	void panStart() {
		if (statusChange != null) {
			statusChange.onMapStatusChangeStart(status);
		}
	}

	void panEnd() {
		if (statusChange != null) {
			statusChange.onMapStatusChangeFinish(status);
		}
	}

	void drag(Marker marker, int phase, float x, float y) {
		if (phase > 0) {
			marker.setPosition(fromScreen(x, y));
		}
		OnMarkerDragListener l = markerDrag;
		if (l != null) {
			if (phase == 0) {
				l.onMarkerDragStart(marker);
			} else if (phase == 1) {
				l.onMarkerDrag(marker);
			} else {
				l.onMarkerDragEnd(marker);
			}
		}
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	public interface OnMapDoubleClickListener {
		void onMapDoubleClick(LatLng point);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}
}
