/*
 * Shows a read-only map centred on one community, with the community name as a title drawn over
 * the map. newInstance stores the id, name and coordinates as arguments and also sets the static
 * mLocation. onCreateView rebuilds the location from the arguments, builds the MapView in code
 * with those options and hands the map, names, container and location to Tools4Show. tools.reload
 * runs on every resume, and tools.destoryThread runs in onDestroy before the map view is
 * destroyed.
 */
package com.meltazo.zhjjr.collect.bmap;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.collect.bmap.geo.Tools4Show;

import java.util.HashMap;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MapFragment4Show#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MapFragment4Show extends Fragment {

    private OnFragmentInteractionListener mListener;

    /**
     * Lat and lng are unboxed by putDouble, so a null Double throws here. The map center is taken
     * from these arguments when the view is created.
     */
    public static Fragment newInstance(String communityId,String communityName,Double lat,Double lng) {
    	MapFragment4Show fragment = new MapFragment4Show();
        Bundle args = new Bundle();
        args.putString("communityId", communityId);
        args.putString("communityName", communityName);
        args.putDouble("lat",lat);
        args.putDouble("lng", lng);
        
        //地图初始位置
        mLocation = new LatLng(lat, lng);
        fragment.setArguments(args);
        return fragment;
    }

    public MapFragment4Show() {
        // Required empty public constructor
    }
    private BaiduMap mBaiduMap;
    private String communityId,mCommunityName;
    public Tools4Show tools;
    private MapView mMapView = null;
    private RelativeLayout fragment_map_4_show;
    //保存小区定位中心点
    private static LatLng mLocation ;
    
   
    private View map_fragment;

    private SharedPreferences sp;
    private User mLogin;
    private Gson gson = new Gson();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	
    	RelativeLayout rootView = null;
		try {
			sp = getActivity().getSharedPreferences("gxd", Context.MODE_PRIVATE);
			mLogin = gson.fromJson(sp.getString("login",""),User.class);
			
			rootView = (RelativeLayout)inflater.inflate(R.layout.fragment_map_4_show, container,false);
			
			fragment_map_4_show = (RelativeLayout)rootView.findViewById(R.id.map_fragment_4_show);

			mLogin = gson.fromJson(sp.getString("login",""),User.class);
			
			 //自定义BaiduMapOptions参数，如：地图的显示类型，比例尺，缩放地图的手势操作等
	        BaiduMapOptions mapOptions = new BaiduMapOptions();	        
	        // A zero latitude or longitude leaves the map at its default status. Example: lat 0
	        // with lng 116 sets no target, while any pair with both values nonzero centres the map
	        // at zoom 19.
	        mLocation = new LatLng(this.getArguments().getDouble("lat"), this.getArguments().getDouble("lng"));
	        if (mLocation!=null&&mLocation.latitude!=0&&mLocation.longitude!=0) {
	        	MapStatus mapStatus = new MapStatus.Builder().target(mLocation).zoom(19).build();
		        mapOptions.mapStatus(mapStatus);
			}	        
	        mapOptions.mapType(BaiduMap.MAP_TYPE_NORMAL);

	        // The map view is built in code so that the centre and zoom can be passed to its
	        // constructor through mapOptions.
	        mMapView = new MapView(this.getActivity(), mapOptions);
	        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	        mMapView.setLayoutParams(layoutParams);
	        rootView.addView(mMapView);
	        
	        mBaiduMap = mMapView.getMap();
	        // Hides the map's POI labels.
	        mBaiduMap.showMapPoi(false);
	        
	        // String concatenation turns a missing argument into the text "null" rather than null.
	        communityId = "" + this.getArguments().get("communityId");
	        mCommunityName = "" + this.getArguments().get("communityName");
	        
	        // Added after the map view, so RelativeLayout draws the title on top of the map.
	        TextView titleTextView = new TextView(getActivity());
	        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	        titleTextView.setLayoutParams(params);
	        rootView.addView(titleTextView);
	        titleTextView.setGravity(Gravity.CENTER);
	        titleTextView.setTextSize(20);
	        titleTextView.setText(mCommunityName);
	        
	        
	        tools = new Tools4Show(this,this.getActivity(),mBaiduMap,communityId,mCommunityName,
	    			fragment_map_4_show, new HashMap(),mLocation);
	        tools.registEvent();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return rootView;
    }

    
  //返回fragment时触发的函数
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	try {
    		// With a null Intent the exception is caught and printed, and Tools4Show is not
    		// updated.
    		Bundle bundle = data.getExtras();
    		
    		tools.updateBundleWhenBack(resultCode, bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        //销毁线程
        if (tools != null) {
        	// tools.destoryThread runs before the map view is destroyed.
        	tools.destoryThread();
        }
        if (mMapView != null) {
			mMapView.onDestroy();
		}
    }


    @Override
    public void onResume() {
        super.onResume();
		if (mMapView != null) {
			mMapView.onResume();
		}
		if (tools != null) {
			// tools.reload runs after the map view resumes, on the first resume as well as on
			// later ones.
			tools.reload();
		}
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
        	mMapView.onPause();
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Receives interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
