/*
 * Describes one nearby community and its market prices: id, name, distance, position text,
 * coordinates, and sale and rent figures. It is Serializable with a fixed serialVersionUID, so
 * instances can be passed as serialized objects.
 */
package com.meltazo.zhjjr.bean;

import java.io.Serializable;

/**
 * 周边小区行情
 */
public class NearCommunityMarket implements Serializable {
	private static final long serialVersionUID = 1L;

	private String communityid;
	private String communityname;
	/**
	 * Distance and both prices are boxed Integers and can be null; unboxing a null one throws
	 * NullPointerException.
	 */
	private Integer distance;
	private String position;
	/**
	 * The coordinates are primitive doubles, so an unset pair reads as 0.0, 0.0 instead of null.
	 */
	private double lat;
	private double lng;
	private Integer salesqmprice;
	private Integer renttotalprice;

	public String getCommunityid() {
		return communityid;
	}

	public void setCommunityid(String communityid) {
		this.communityid = communityid;
	}

	public String getCommunityname() {
		return communityname;
	}

	public void setCommunityname(String communityname) {
		this.communityname = communityname;
	}

	public Integer getDistance() {
		return distance;
	}

	public void setDistance(Integer distance) {
		this.distance = distance;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public Integer getSalesqmprice() {
		return salesqmprice;
	}

	public void setSalesqmprice(Integer salesqmprice) {
		this.salesqmprice = salesqmprice;
	}

	public Integer getRenttotalprice() {
		return renttotalprice;
	}

	public void setRenttotalprice(Integer renttotalprice) {
		this.renttotalprice = renttotalprice;
	}
}
