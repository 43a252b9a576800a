/*
 * Holds the profile of one residential community: identity, district and address, coordinates and
 * map link, pictures, building and land figures, management details and market counts. It extends
 * BaseBean, so it also carries a result code and time and is Serializable. Apart from accessor
 * pairs, its only logic is equality and hashing, both keyed on communityId alone, so two instances
 * with the same id match even when every other field differs.
 */
package com.meltazo.zhjjr.bean;

/**
 * 小区信息
 */
public class CommunityInfo extends BaseBean {
	/**
	 * Primitive long, so an unset id is 0, and all instances left at 0 count as equal to each
	 * other.
	 */
	private long communityId;
	private String communityname;
	private String communityType;
	private String districtName;
	private String detailaddress;
	/**
	 * Latitude and longitude are strings here, unlike the double coordinates in
	 * NearCommunityMarket, so map code must parse them first.
	 */
	private String latitude;
	private String longitude;
	private String baiduMapUrl;
	private String pictureurl;
	private String buidingPic;
	/**
	 * Area, density, rates and fees are text, so nothing here checks that they are numeric.
	 */
	private String buildingarea;
	private String buildingdensity;
	private String buildingform;
	private String buildingtype;
	private String buildyear;
	private String carparkrate;
	private String coveringarea;
	private String developerId;
	private String distancefromtradingname;
	private String greeningrate;
	private String mainhousetype;
	private String plotratio;
	private String pmfee;
	private String propertymanagementcompany;
	/**
	 * The counts and the sale unit price are boxed Integers and the two rates are boxed Doubles,
	 * so each can be null, and unboxing a null one throws NullPointerException.
	 */
	private Integer parkingNum;
	private Integer ranking;
	private Integer saledealcount;
	private Integer salesqmprice;
	private String supplynumsale;
	private Integer totalbuildingcount;
	private Integer totalhouseholdcount;
	private Double linkrate;
	private Double supplyThanAll;

	public long getCommunityId() {
		return communityId;
	}

	public void setCommunityId(long communityId) {
		this.communityId = communityId;
	}

	public String getCommunityname() {
		return communityname;
	}

	public void setCommunityname(String communityname) {
		this.communityname = communityname;
	}

	public String getCommunityType() {
		return communityType;
	}

	public void setCommunityType(String communityType) {
		this.communityType = communityType;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public String getDetailaddress() {
		return detailaddress;
	}

	public void setDetailaddress(String detailaddress) {
		this.detailaddress = detailaddress;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getBaiduMapUrl() {
		return baiduMapUrl;
	}

	public void setBaiduMapUrl(String baiduMapUrl) {
		this.baiduMapUrl = baiduMapUrl;
	}

	public String getPictureurl() {
		return pictureurl;
	}

	public void setPictureurl(String pictureurl) {
		this.pictureurl = pictureurl;
	}

	public String getBuidingPic() {
		return buidingPic;
	}

	public void setBuidingPic(String buidingPic) {
		this.buidingPic = buidingPic;
	}

	public String getBuildingarea() {
		return buildingarea;
	}

	public void setBuildingarea(String buildingarea) {
		this.buildingarea = buildingarea;
	}

	public String getBuildingdensity() {
		return buildingdensity;
	}

	public void setBuildingdensity(String buildingdensity) {
		this.buildingdensity = buildingdensity;
	}

	public String getBuildingform() {
		return buildingform;
	}

	public void setBuildingform(String buildingform) {
		this.buildingform = buildingform;
	}

	public String getBuildingtype() {
		return buildingtype;
	}

	public void setBuildingtype(String buildingtype) {
		this.buildingtype = buildingtype;
	}

	public String getBuildyear() {
		return buildyear;
	}

	public void setBuildyear(String buildyear) {
		this.buildyear = buildyear;
	}

	public String getCarparkrate() {
		return carparkrate;
	}

	public void setCarparkrate(String carparkrate) {
		this.carparkrate = carparkrate;
	}

	public String getCoveringarea() {
		return coveringarea;
	}

	public void setCoveringarea(String coveringarea) {
		this.coveringarea = coveringarea;
	}

	public String getDeveloperId() {
		return developerId;
	}

	public void setDeveloperId(String developerId) {
		this.developerId = developerId;
	}

	public String getDistancefromtradingname() {
		return distancefromtradingname;
	}

	public void setDistancefromtradingname(String distancefromtradingname) {
		this.distancefromtradingname = distancefromtradingname;
	}

	public String getGreeningrate() {
		return greeningrate;
	}

	public void setGreeningrate(String greeningrate) {
		this.greeningrate = greeningrate;
	}

	public String getMainhousetype() {
		return mainhousetype;
	}

	public void setMainhousetype(String mainhousetype) {
		this.mainhousetype = mainhousetype;
	}

	public String getPlotratio() {
		return plotratio;
	}

	public void setPlotratio(String plotratio) {
		this.plotratio = plotratio;
	}

	public String getPmfee() {
		return pmfee;
	}

	public void setPmfee(String pmfee) {
		this.pmfee = pmfee;
	}

	public String getPropertymanagementcompany() {
		return propertymanagementcompany;
	}

	public void setPropertymanagementcompany(String propertymanagementcompany) {
		this.propertymanagementcompany = propertymanagementcompany;
	}

	public Integer getParkingNum() {
		return parkingNum;
	}

	public void setParkingNum(Integer parkingNum) {
		this.parkingNum = parkingNum;
	}

	public Integer getRanking() {
		return ranking;
	}

	public void setRanking(Integer ranking) {
		this.ranking = ranking;
	}

	public Integer getSaledealcount() {
		return saledealcount;
	}

	public void setSaledealcount(Integer saledealcount) {
		this.saledealcount = saledealcount;
	}

	public Integer getSalesqmprice() {
		return salesqmprice;
	}

	public void setSalesqmprice(Integer salesqmprice) {
		this.salesqmprice = salesqmprice;
	}

	public String getSupplynumsale() {
		return supplynumsale;
	}

	public void setSupplynumsale(String supplynumsale) {
		this.supplynumsale = supplynumsale;
	}

	public Integer getTotalbuildingcount() {
		return totalbuildingcount;
	}

	public void setTotalbuildingcount(Integer totalbuildingcount) {
		this.totalbuildingcount = totalbuildingcount;
	}

	public Integer getTotalhouseholdcount() {
		return totalhouseholdcount;
	}

	public void setTotalhouseholdcount(Integer totalhouseholdcount) {
		this.totalhouseholdcount = totalhouseholdcount;
	}

	public Double getLinkrate() {
		return linkrate;
	}

	public void setLinkrate(Double linkrate) {
		this.linkrate = linkrate;
	}

	public Double getSupplyThanAll() {
		return supplyThanAll;
	}

	public void setSupplyThanAll(Double supplyThanAll) {
		this.supplyThanAll = supplyThanAll;
	}

	/** 按 communityId 判等（经 Intent 传回的对象要能在列表中找到） */
	@Override
	public boolean equals(Object o) {
		// instanceof is false for null, so equals(null) returns false; an instance of a subclass
		// with the same id also counts as equal.
		return o instanceof CommunityInfo && ((CommunityInfo) o).communityId == communityId;
	}

	@Override
	public int hashCode() {
		// Folds the high 32 bits into the low ones, as Long.hashCode does, so equal ids always
		// hash alike. Example: id 5 gives 5 ^ 0 = 5; id 4294967297 (2^32 + 1) gives 4294967297 ^ 1
		// = 4294967296, whose low 32 bits are 0, so the hash is 0. HashSet and HashMap lookups
		// rely on both methods together, so a change to one must be matched in the other.
		return (int) (communityId ^ (communityId >>> 32));
	}
}
