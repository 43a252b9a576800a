/*
 * Pairs a floor label with the GpHouse entries on it; the accessors are named floorNum and
 * houseList though the fields are floor and list.
 */
package com.meltazo.zhjjr.bean;

import com.meltazo.zhjjr.bean.request.buildingGather.GpHouse;

import java.util.List;

public class HouseList4Floor {
	
	private String floor;
	private List<GpHouse> list;
	
	public String getFloorNum() {
		return floor;
	}
	public void setFloorNum(String floorNum) {
		floor = floorNum;
	}
	public List<GpHouse> getHouseList() {
		return list;
	}
	public void setHouseList(List<GpHouse> houseList) {
		this.list = houseList;
	}

}
