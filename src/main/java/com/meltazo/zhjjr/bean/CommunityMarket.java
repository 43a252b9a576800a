/*
 * Holds one record of market figures: city, district and community ids, int counts, int and double
 * prices, areas and ratios, a day id, and two groups of lr_ and sr_ prefixed price and area
 * figures. It is a plain mutable holder, and each setter overwrites its field with no check or
 * conversion. Values therefore read back exactly as they were written. No field is computed from
 * another, so related figures such as a total price, an area and a unit price are only as
 * consistent as whoever fills them. The class extends BaseBean and also carries whatever state
 * that type defines.
 */
package com.meltazo.zhjjr.bean;

public class CommunityMarket extends BaseBean {
	/**
	 * Fields have package access, so any class in com.meltazo.zhjjr.bean can read or write them
	 * directly and bypass the accessors.
	 */
	String CITY_ID;
	String DISTRICT_ID;
	String COMMUNITY_ID;

	/**
	 * SALE_DEAL_COUNT and the other int counts start at 0, so a record whose setter was never
	 * called cannot be told apart from one that really holds zero.
	 */
	public int getSALE_DEAL_COUNT() {
		return SALE_DEAL_COUNT;
	}

	/**
	 * The parameter differs from the field only in case, which is why the bare assignment reaches
	 * the field; renaming the parameter to SALE_DEAL_COUNT would turn this into a self-assignment
	 * that leaves the field unchanged.
	 */
	public void setSALE_DEAL_COUNT(int sALE_DEAL_COUNT) {
		SALE_DEAL_COUNT = sALE_DEAL_COUNT;
	}

	public int getRENT_DEAL_COUNT() {
		return RENT_DEAL_COUNT;
	}

	public void setRENT_DEAL_COUNT(int rENT_DEAL_COUNT) {
		RENT_DEAL_COUNT = rENT_DEAL_COUNT;
	}

	public int getSUPPLY_NUM_SALE() {
		return SUPPLY_NUM_SALE;
	}

	public void setSUPPLY_NUM_SALE(int sUPPLY_NUM_SALE) {
		SUPPLY_NUM_SALE = sUPPLY_NUM_SALE;
	}

	public int getSUPPLY_NUM_RENT() {
		return SUPPLY_NUM_RENT;
	}

	public void setSUPPLY_NUM_RENT(int sUPPLY_NUM_RENT) {
		SUPPLY_NUM_RENT = sUPPLY_NUM_RENT;
	}

	/**
	 * Ratios are stored as given with no scaling, so every writer and reader must agree on the
	 * unit.
	 */
	public double getRENTAL_PRICE_RATIO() {
		return RENTAL_PRICE_RATIO;
	}

	public void setRENTAL_PRICE_RATIO(double rENTAL_PRICE_RATIO) {
		RENTAL_PRICE_RATIO = rENTAL_PRICE_RATIO;
	}

	public double getDE_CHEMICAL_CYCLE() {
		return DE_CHEMICAL_CYCLE;
	}

	public void setDE_CHEMICAL_CYCLE(double dE_CHEMICAL_CYCLE) {
		DE_CHEMICAL_CYCLE = dE_CHEMICAL_CYCLE;
	}

	public double getPRICE_DISCOUNT_RATE() {
		return PRICE_DISCOUNT_RATE;
	}

	public void setPRICE_DISCOUNT_RATE(double pRICE_DISCOUNT_RATE) {
		PRICE_DISCOUNT_RATE = pRICE_DISCOUNT_RATE;
	}

	public int getSIMILAR_HOUSES_COUNT() {
		return SIMILAR_HOUSES_COUNT;
	}

	public void setSIMILAR_HOUSES_COUNT(int sIMILAR_HOUSES_COUNT) {
		SIMILAR_HOUSES_COUNT = sIMILAR_HOUSES_COUNT;
	}

	public double getDEAL_SALE_TOTAL_PRICE() {
		return DEAL_SALE_TOTAL_PRICE;
	}

	public void setDEAL_SALE_TOTAL_PRICE(double dEAL_SALE_TOTAL_PRICE) {
		DEAL_SALE_TOTAL_PRICE = dEAL_SALE_TOTAL_PRICE;
	}

	/**
	 * This unit price is an int, while lr_deal_sale_sqm_price is a double; passing a double needs
	 * a cast, which truncates, for example 48765.9 becomes 48765.
	 */
	public int getDEAL_SALE_SQM_PRICE() {
		return DEAL_SALE_SQM_PRICE;
	}

	public void setDEAL_SALE_SQM_PRICE(int dEAL_SALE_SQM_PRICE) {
		DEAL_SALE_SQM_PRICE = dEAL_SALE_SQM_PRICE;
	}

	public double getDEAL_SALE_SQUARE() {
		return DEAL_SALE_SQUARE;
	}

	public void setDEAL_SALE_SQUARE(double dEAL_SALE_SQUARE) {
		DEAL_SALE_SQUARE = dEAL_SALE_SQUARE;
	}

	int SALE_DEAL_COUNT;// 二手房交易量
	int RENT_DEAL_COUNT;// 租房交易量
	int SUPPLY_NUM_SALE;// 可售量
	int SUPPLY_NUM_RENT;// 租房可租
	double RENTAL_PRICE_RATIO;
	double DE_CHEMICAL_CYCLE;
	double PRICE_DISCOUNT_RATE;
	int SIMILAR_HOUSES_COUNT;
	double DEAL_SALE_TOTAL_PRICE;
	int DEAL_SALE_SQM_PRICE;
	double DEAL_SALE_SQUARE;

	public String getCITY_ID() {
		return CITY_ID;
	}

	public void setCITY_ID(String cITY_ID) {
		CITY_ID = cITY_ID;
	}

	public String getDISTRICT_ID() {
		return DISTRICT_ID;
	}

	public void setDISTRICT_ID(String dISTRICT_ID) {
		DISTRICT_ID = dISTRICT_ID;
	}

	public String getCOMMUNITY_ID() {
		return COMMUNITY_ID;
	}

	public void setCOMMUNITY_ID(String cOMMUNITY_ID) {
		COMMUNITY_ID = cOMMUNITY_ID;
	}

	public String getCOMMUNITY_NAME() {
		return COMMUNITY_NAME;
	}

	public void setCOMMUNITY_NAME(String cOMMUNITY_NAME) {
		COMMUNITY_NAME = cOMMUNITY_NAME;
	}

	public int getSALESQMPRICE() {
		return SALESQMPRICE;
	}

	public void setSALESQMPRICE(int sALESQMPRICE) {
		SALESQMPRICE = sALESQMPRICE;
	}

	public int getRENTSQMPRICE() {
		return RENTSQMPRICE;
	}

	public void setRENTSQMPRICE(int rENTSQMPRICE) {
		RENTSQMPRICE = rENTSQMPRICE;
	}

	public String getPURPOSE() {
		return PURPOSE;
	}

	public void setPURPOSE(String pURPOSE) {
		PURPOSE = pURPOSE;
	}

	/**
	 * Stored as a String rather than a number, so the text is kept as given and is neither parsed
	 * nor checked here; if never set it is null.
	 */
	public String getHOUSERENTPRICERATE() {
		return HOUSERENTPRICERATE;
	}

	public void setHOUSERENTPRICERATE(String hOUSERENTPRICERATE) {
		HOUSERENTPRICERATE = hOUSERENTPRICERATE;
	}

	public String getAVERAGEANNUALRETURN() {
		return AVERAGEANNUALRETURN;
	}

	public void setAVERAGEANNUALRETURN(String aVERAGEANNUALRETURN) {
		AVERAGEANNUALRETURN = aVERAGEANNUALRETURN;
	}

	public double getSALERATE() {
		return SALERATE;
	}

	public void setSALERATE(double sALERATE) {
		SALERATE = sALERATE;
	}

	public double getLINKRATE() {
		return LINKRATE;
	}

	public void setLINKRATE(double lINKRATE) {
		LINKRATE = lINKRATE;
	}

	/**
	 * Total prices and areas are separate fields, and nothing here recomputes one from another, so
	 * SALETOTALPRICE divided by SALESQUARE need not equal SALESQMPRICE.
	 */
	public double getSALETOTALPRICE() {
		return SALETOTALPRICE;
	}

	public void setSALETOTALPRICE(double sALETOTALPRICE) {
		SALETOTALPRICE = sALETOTALPRICE;
	}

	public double getRENTTOTALPRICE() {
		return RENTTOTALPRICE;
	}

	public void setRENTTOTALPRICE(double rENTTOTALPRICE) {
		RENTTOTALPRICE = rENTTOTALPRICE;
	}

	public double getSALESQUARE() {
		return SALESQUARE;
	}

	public void setSALESQUARE(double sALESQUARE) {
		SALESQUARE = sALESQUARE;
	}

	public double getRENTSQUARE() {
		return RENTSQUARE;
	}

	public void setRENTSQUARE(double rENTSQUARE) {
		RENTSQUARE = rENTSQUARE;
	}

	String COMMUNITY_NAME;
	int SALESQMPRICE;
	int RENTSQMPRICE;
	String PURPOSE;
	String HOUSERENTPRICERATE;
	String AVERAGEANNUALRETURN;
	/**
	 * SALERATE and LINKRATE are doubles, while HOUSERENTPRICERATE and AVERAGEANNUALRETURN above
	 * are Strings, so the two kinds cannot be compared without parsing.
	 */
	double SALERATE;// 总计关注度
	double LINKRATE;// 最近一周的关注度

	double SALETOTALPRICE;
	double RENTTOTALPRICE;
	double SALESQUARE;
	double RENTSQUARE;
	/**
	 * A String id, not a date type; no format is enforced.
	 */
	String DAY_ID; // 日期id

	/**
	 * The lr_ fields, like the sr_ fields below, are doubles that read as 0.0 until set.
	 */
	double lr_sale_total_price;// '个人购房二手房计划成交总价'
	double lr_rent_sqm_price;// '个人租房出租单价'
	double lr_rent_total_price;// '个人租房计划成交总价'
	double lr_sale_square;// '个人二手房面积'
	double lr_rent_square;// '个人租房面积'

	double sr_sale_total_price;// '公司二手房挂牌总价'
	double sr_rent_sqm_price;// '公司租房挂牌单价'
	double sr_rent_total_price;// '公司租房挂牌总价'
	double sr_sale_square;// '公司二手房挂牌面积'
	double sr_rent_square;// '公司租房挂牌面积'
	double lr_deal_sale_sqm_price;// 最近一周二手房成交单价
	/**
	 * Unlike the other fields, position is private, so even classes in the same package must go
	 * through getPosition and setPosition.
	 */
	private String position;

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	/**
	 * Accessors for the lowercase fields use this. because the parameter has the same name as the
	 * field it overwrites.
	 */
	public double getLr_deal_sale_sqm_price() {
		return lr_deal_sale_sqm_price;
	}

	public void setLr_deal_sale_sqm_price(double lr_deal_sale_sqm_price) {
		this.lr_deal_sale_sqm_price = lr_deal_sale_sqm_price;
	}

	public String getDAY_ID() {
		return DAY_ID;
	}

	public void setDAY_ID(String dAY_ID) {
		DAY_ID = dAY_ID;
	}

	public double getLr_sale_total_price() {
		return lr_sale_total_price;
	}

	public void setLr_sale_total_price(double lr_sale_total_price) {
		this.lr_sale_total_price = lr_sale_total_price;
	}

	public double getLr_rent_sqm_price() {
		return lr_rent_sqm_price;
	}

	public void setLr_rent_sqm_price(double lr_rent_sqm_price) {
		this.lr_rent_sqm_price = lr_rent_sqm_price;
	}

	public double getLr_rent_total_price() {
		return lr_rent_total_price;
	}

	public void setLr_rent_total_price(double lr_rent_total_price) {
		this.lr_rent_total_price = lr_rent_total_price;
	}

	public double getLr_sale_square() {
		return lr_sale_square;
	}

	public void setLr_sale_square(double lr_sale_square) {
		this.lr_sale_square = lr_sale_square;
	}

	public double getLr_rent_square() {
		return lr_rent_square;
	}

	public void setLr_rent_square(double lr_rent_square) {
		this.lr_rent_square = lr_rent_square;
	}

	public double getSr_sale_total_price() {
		return sr_sale_total_price;
	}

	public void setSr_sale_total_price(double sr_sale_total_price) {
		this.sr_sale_total_price = sr_sale_total_price;
	}

	public double getSr_rent_sqm_price() {
		return sr_rent_sqm_price;
	}

	public void setSr_rent_sqm_price(double sr_rent_sqm_price) {
		this.sr_rent_sqm_price = sr_rent_sqm_price;
	}

	public double getSr_rent_total_price() {
		return sr_rent_total_price;
	}

	public void setSr_rent_total_price(double sr_rent_total_price) {
		this.sr_rent_total_price = sr_rent_total_price;
	}

	public double getSr_sale_square() {
		return sr_sale_square;
	}

	public void setSr_sale_square(double sr_sale_square) {
		this.sr_sale_square = sr_sale_square;
	}

	public double getSr_rent_square() {
		return sr_rent_square;
	}

	public void setSr_rent_square(double sr_rent_square) {
		this.sr_rent_square = sr_rent_square;
	}

}
