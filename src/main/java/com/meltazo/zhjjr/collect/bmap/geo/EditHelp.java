/*
 * Keeps one snapshot for the EditStack history: the index of the edited object and a separate copy
 * of its points. The constructor and getLatLngs copy every LatLng, so later edits to the list
 * passed in or to a returned list leave the stored points unchanged.
 */
package com.meltazo.zhjjr.collect.bmap.geo;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**********************************************
 *  
 *  设置百度矢量编辑的辅助工具类，主要实现了点线面的当前状态的保存以及可被恢复存储。
 * 
***********************************************/
public class EditHelp {
	private int index;//当前操作对象索引
	private List<LatLng> latLngs;
	
	public EditHelp(int index,List<LatLng> latLngs){
		this.index = index;
		this.latLngs = new ArrayList<LatLng>();
		for (LatLng latLng : latLngs) {
			this.latLngs.add(new LatLng(latLng.latitude, latLng.longitude));
		}
	}
	
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	
	public List<LatLng> getLatLngs() {
		return clone(latLngs);
	}
	public void setLatLngs(List<LatLng> latLngs) {
		this.latLngs = latLngs;
	}

	/**
	 * Builds a new LatLng for each point in the same order, so the result shares no point objects
	 * with the input.
	 */
	public static List<LatLng> clone(List<LatLng> latLngs){
		List<LatLng> ls = new ArrayList<LatLng>();
		for (LatLng latLng : latLngs) {
			ls.add(new LatLng(latLng.latitude, latLng.longitude));
		}
		return ls;
	}
}
