// Stand-in for the Baidu map SDK's SupportMapFragment: a support-v4 Fragment holding a MapView, made on first use.
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private MapView mapView;

	public BaiduMap getBaiduMap() {
		if (mapView == null) {
			mapView = new MapView(getActivity(), new BaiduMapOptions());
		}
		return mapView.getMap();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getBaiduMap();
		if (mapView.getParent() instanceof ViewGroup) {
			((ViewGroup) mapView.getParent()).removeView(mapView);
		}
		return mapView;
	}
}
