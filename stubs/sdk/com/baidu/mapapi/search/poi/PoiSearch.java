// Stand-in for the Baidu map SDK's PoiSearch: nearby search over the stand-in's table of places (name or kind
// matches the keyword, great-circle distance within the radius, 10 a page), answered later on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

	private volatile OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		List<PoiInfo> hits = new ArrayList<PoiInfo>();
		for (int i = 0; i < StandInPlaces.PLACES.length; i++) {
			String name = StandInPlaces.name(i);
			if ((name.contains(option.keyword) || StandInPlaces.PLACES[i][1].equals(option.keyword))
					&& StandInPlaces.distance(option.location, StandInPlaces.location(i)) <= option.radius) {
				PoiInfo info = new PoiInfo();
				info.name = name;
				hits.add(info);
			}
		}
		final PoiResult result = new PoiResult();
		int from = option.pageNum * 10;
		if (from < hits.size()) {
			result.pois = hits.subList(from, Math.min(hits.size(), from + 10));
		} else {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		new Handler(Looper.getMainLooper()).post(() -> {
			OnGetPoiSearchResultListener l = listener;
			if (l != null) {
				l.onGetPoiResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
