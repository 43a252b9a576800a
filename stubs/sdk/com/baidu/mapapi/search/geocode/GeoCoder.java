// Stand-in for the Baidu map SDK's GeoCoder: looks the address up in the stand-in's table of places and answers
// later on the main thread, as the SDK does.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StandInPlaces;

public class GeoCoder {

	private volatile OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		final GeoCodeResult result = new GeoCodeResult();
		String address = option.address == null ? "" : option.address;
		// 取地址中出现的最长地名
		int best = -1;
		for (int i = 0; i < StandInPlaces.PLACES.length; i++) {
			String name = StandInPlaces.name(i);
			if (address.contains(name) && (best < 0 || name.length() > StandInPlaces.name(best).length())) {
				best = i;
			}
		}
		if (best >= 0 && (option.city == null || option.city.contains("哈尔滨"))) {
			result.location = StandInPlaces.location(best);
		} else {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		new Handler(Looper.getMainLooper()).post(() -> {
			OnGetGeoCoderResultListener l = listener;
			if (l != null) {
				l.onGetGeoCodeResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
