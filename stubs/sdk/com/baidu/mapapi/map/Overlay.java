// Stand-in for the Baidu map SDK's Overlay: base of what the app puts on the map (type code in zIndex, extra bundle).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;

public abstract class Overlay {

	int zIndex;
	Bundle extraInfo;
	BaiduMap map;

	public void remove() {
		if (map != null) {
			synchronized (map) {
				map.overlays.remove(this);
			}
			map.view.postInvalidate();
		}
	}

	public int getZIndex() {
		return zIndex;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	void changed() {
		if (map != null) {
			map.view.postInvalidate();
		}
	}

	abstract void draw(Canvas canvas, BaiduMap map, Paint paint);
}
