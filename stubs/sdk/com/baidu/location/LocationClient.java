// Stand-in for the Baidu location SDK's LocationClient: a device stand-in that, on start(), reports once on the main
// thread the position of system properties stub.location.lat / stub.location.lng / stub.location.city
// (default: a point in 哈尔滨市).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private volatile boolean started;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		final BDLocation location = new BDLocation(
				Double.parseDouble(System.getProperty("stub.location.lat", "45.757")),
				Double.parseDouble(System.getProperty("stub.location.lng", "126.668")),
				System.getProperty("stub.location.city", "哈尔滨市"));
		new Handler(Looper.getMainLooper()).post(() -> {
			if (started) {
				for (BDLocationListener l : listeners) {
					l.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
