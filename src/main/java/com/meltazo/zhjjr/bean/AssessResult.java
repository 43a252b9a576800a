/*
 * Carries one assessment result for a single house: location fields, physical attributes, the
 * assessed sale price with an optional range, and loan and fee figures. It extends BaseBean, so it
 * also carries the inherited result code and time and is Serializable. Every member is a plain
 * accessor pair, except communityId, which can be read but has no setter here.
 */
package com.meltazo.zhjjr.bean;

/**
 * 评估结果（含贷款、税费计算结果）
 */
public class AssessResult extends BaseBean {
	/**
	 * Boxed Long, so it is null until something assigns it; a primitive would default to 0.
	 */
	private Long assessId;
	/**
	 * Only a getter exists for this field, so code that goes through the accessors can read it but
	 * never set it, and it stays null unless filled some other way.
	 */
	private String communityId;
	private String communityName;
	private String building;
	private String unit;
	private String house;
	private String purpose;
	private String aspect;
	private String floorplantype;
	/**
	 * Primitive int, so a floor that is never set reads as 0 rather than null.
	 */
	private int floor;
	private String buildyear;
	private double square;
	/**
	 * Primitive, so an absent price reads as 0.0; the two bounds below are boxed and stay null
	 * when no range is given.
	 */
	private double saleAssessPrice;
	private Double maxSalePrice;
	private Double minSalePrice;
	private String assessDateString;
	/**
	 * The payment figures are primitive doubles: one that is never set reads as 0.0, which callers
	 * cannot tell apart from a real zero.
	 */
	private double fristPay;
	private double loan;
	private double interest;
	private double monthPayBack;
	/**
	 * The fee and tax figures are held as strings, not numbers, so any arithmetic on them needs
	 * parsing first, and a missing value is null.
	 */
	private String sumFee;
	private String agencyFee;
	private String costFee;
	private String deedTax;
	private String incomeTax;
	private String salesTax;

	public Long getAssessId() {
		return assessId;
	}

	public void setAssessId(Long assessId) {
		this.assessId = assessId;
	}

	public String getCommunityId() {
		return communityId;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public String getBuilding() {
		return building;
	}

	public void setBuilding(String building) {
		this.building = building;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getHouse() {
		return house;
	}

	public void setHouse(String house) {
		this.house = house;
	}

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public String getAspect() {
		return aspect;
	}

	public void setAspect(String aspect) {
		this.aspect = aspect;
	}

	public String getFloorplantype() {
		return floorplantype;
	}

	public void setFloorplantype(String floorplantype) {
		this.floorplantype = floorplantype;
	}

	public int getFloor() {
		return floor;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	public String getBuildyear() {
		return buildyear;
	}

	public void setBuildyear(String buildyear) {
		this.buildyear = buildyear;
	}

	public double getSquare() {
		return square;
	}

	public void setSquare(double square) {
		this.square = square;
	}

	public double getSaleAssessPrice() {
		return saleAssessPrice;
	}

	public void setSaleAssessPrice(double saleAssessPrice) {
		this.saleAssessPrice = saleAssessPrice;
	}

	public Double getMaxSalePrice() {
		return maxSalePrice;
	}

	public void setMaxSalePrice(Double maxSalePrice) {
		this.maxSalePrice = maxSalePrice;
	}

	public Double getMinSalePrice() {
		return minSalePrice;
	}

	public void setMinSalePrice(Double minSalePrice) {
		this.minSalePrice = minSalePrice;
	}

	public String getAssessDateString() {
		return assessDateString;
	}

	public void setAssessDateString(String assessDateString) {
		this.assessDateString = assessDateString;
	}

	public double getFristPay() {
		return fristPay;
	}

	public void setFristPay(double fristPay) {
		this.fristPay = fristPay;
	}

	public double getLoan() {
		return loan;
	}

	public void setLoan(double loan) {
		this.loan = loan;
	}

	public double getInterest() {
		return interest;
	}

	public void setInterest(double interest) {
		this.interest = interest;
	}

	public double getMonthPayBack() {
		return monthPayBack;
	}

	public void setMonthPayBack(double monthPayBack) {
		this.monthPayBack = monthPayBack;
	}

	public String getSumFee() {
		return sumFee;
	}

	public void setSumFee(String sumFee) {
		this.sumFee = sumFee;
	}

	public String getAgencyFee() {
		return agencyFee;
	}

	public void setAgencyFee(String agencyFee) {
		this.agencyFee = agencyFee;
	}

	public String getCostFee() {
		return costFee;
	}

	public void setCostFee(String costFee) {
		this.costFee = costFee;
	}

	public String getDeedTax() {
		return deedTax;
	}

	public void setDeedTax(String deedTax) {
		this.deedTax = deedTax;
	}

	public String getIncomeTax() {
		return incomeTax;
	}

	public void setIncomeTax(String incomeTax) {
		this.incomeTax = incomeTax;
	}

	public String getSalesTax() {
		return salesTax;
	}

	public void setSalesTax(String salesTax) {
		this.salesTax = salesTax;
	}
}
