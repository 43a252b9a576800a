/*
 * Holds the filters and paging for a lease listing query: keyword, city, district and precinct
 * ids, communities, orientation, floor plan, price and area ranges, a like-list flag and the user
 * id. Every filter is a String, so numeric bounds arrive as text and nothing here parses or checks
 * them. Only the page number and page size are ints, and both read 0 until set.
 */
package com.meltazo.zhjjr.bean.request.houseservice;

import com.meltazo.zhjjr.bean.request.RequestBase;

public class LeaseListRequest extends RequestBase {
	private String keyword;
	/**
	 * Two accessor pairs, getISREAL/setISREAL and getIsreal/setIsreal, both read and write this
	 * one field, so a value set through either is seen by the other.
	 */
	private String ISREAL;
	private String aspect;
	private String city_id;
	private String district_id;
	/**
	 * A single String even though the name is plural; any splitting into separate ids happens in
	 * the code that reads it.
	 */
	private String community_ids;
	private String community_name;
	private String data_source;
	private String floorplantype;// 户型:室;厅;卫
	private String precinctId;
	/**
	 * The price and area bounds are Strings, null when unset; nothing here checks that they are
	 * numeric or that min is at most max.
	 */
	private String totalprice_min;
	private String totalprice_max;
	private String area_min;
	private String area_max;
	private String is_like_list ;
	private String user_id;
	/**
	 * Both paging values read 0 if never set, and no range is enforced here.
	 */
	private int p;// 页码
	private int psize;// 每页条数

	public String getISREAL() {
		return ISREAL;
	}

	public void setISREAL(String iSREAL) {
		ISREAL = iSREAL;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * Returns the same ISREAL field as getISREAL, under a second property name.
	 */
	public String getIsreal() {
		return ISREAL;
	}

	public void setIsreal(String isReal) {
		this.ISREAL = isReal;
	}

	public String getAspect() {
		return aspect;
	}

	public void setAspect(String aspect) {
		this.aspect = aspect;
	}

	public String getPrecinctId() {
		return precinctId;
	}

	public void setPrecinctId(String precinctId) {
		this.precinctId = precinctId;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getDistrict_id() {
		return district_id;
	}

	public void setDistrict_id(String district_id) {
		this.district_id = district_id;
	}

	public String getCommunity_ids() {
		return community_ids;
	}

	public void setCommunity_ids(String community_ids) {
		this.community_ids = community_ids;
	}

	public String getCommunity_name() {
		return community_name;
	}

	public void setCommunity_name(String community_name) {
		this.community_name = community_name;
	}

	public String getData_source() {
		return data_source;
	}

	public void setData_source(String data_source) {
		this.data_source = data_source;
	}

	public int getP() {
		return p;
	}

	public void setP(int p) {
		this.p = p;
	}

	public int getPsize() {
		return psize;
	}

	public void setPsize(int psize) {
		this.psize = psize;
	}

	public String getFloorplantype() {
		return floorplantype;
	}

	public void setFloorplantype(String floorplantype) {
		this.floorplantype = floorplantype;
	}

	public String getTotalprice_min() {
		return totalprice_min;
	}

	public void setTotalprice_min(String totalprice_min) {
		this.totalprice_min = totalprice_min;
	}

	public String getTotalprice_max() {
		return totalprice_max;
	}

	public void setTotalprice_max(String totalprice_max) {
		this.totalprice_max = totalprice_max;
	}

	public String getArea_min() {
		return area_min;
	}

	public void setArea_min(String area_min) {
		this.area_min = area_min;
	}

	public String getArea_max() {
		return area_max;
	}

	public void setArea_max(String area_max) {
		this.area_max = area_max;
	}
	
	

	public String getIs_like_list() {
		return is_like_list;
	}

	public void setIs_like_list(String is_like_list) {
		this.is_like_list = is_like_list;
	}

	/**
	 * Overrides the RequestBase getter so the id comes from this class's own user_id field.
	 */
	@Override
	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}
