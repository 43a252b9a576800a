/*
 * A plain data holder for one city's housing-market figures: prices, areas, rates, supply and deal
 * counts, each kept in its own field with a matching get/set pair. The setters store whatever they
 * are given with no conversion or range check, and the getters hand the stored value straight
 * back, so any set/get order works. Numeric fields start at 0 and String fields at null until set.
 * Because of that, a figure that was never filled in cannot be told apart from a real zero.
 */
package com.meltazo.zhjjr.bean;

public class CityMarket extends BaseBean {
	/**
	 * Fields have no access modifier, so any class in com.meltazo.zhjjr.bean can read or write
	 * them directly without going through the setters.
	 */
	String CITY_NAME;// 城市名
	/**
	 * These two per-square-metre prices are int, so a fractional value must be converted by the
	 * caller before setting it; the totals and areas further down are double.
	 */
	int SALESQMPRICE;
	int RENTSQMPRICE;
	String PURPOSE;
	/**
	 * Unlike SALERATE and LINKRATE, these two rates are held as Strings and kept as the given
	 * text, with no numeric parsing here.
	 */
	String HOUSERENTPRICERATE;
	String AVERAGEANNUALRETURN;
	double SALERATE;
	double LINKRATE;
	double SALETOTALPRICE;
	double RENTTOTALPRICE;
	double SALESQUARE;
	double RENTSQUARE;
	/**
	 * DAY_ID is kept as free text; nothing here checks its format.
	 */
	String DAY_ID;
	/**
	 * The lr_ and sr_ groups use the same five suffixes, which also match SALETOTALPRICE,
	 * RENTSQMPRICE, RENTTOTALPRICE, SALESQUARE and RENTSQUARE.
	 */
	double lr_sale_total_price;
	double lr_rent_sqm_price;
	double lr_rent_total_price;
	double lr_sale_square;
	double lr_rent_square;
	double sr_sale_total_price;
	double sr_rent_sqm_price;
	double sr_rent_total_price;
	double sr_sale_square;
	double sr_rent_square;
	/**
	 * Counts are int and default to 0, so an unset count reads the same as a real zero.
	 */
	int SIMILAR_HOUSES_COUNT;
	double DEAL_SALE_TOTAL_PRICE;
	/**
	 * This per-square-metre deal price is int, while lr_deal_sale_sqm_price is double.
	 */
	int DEAL_SALE_SQM_PRICE;
	double DEAL_SALE_SQUARE;

	double PRICE_DISCOUNT_RATE;
	double DE_CHEMICAL_CYCLE;
	double RENTAL_PRICE_RATIO;
	int SUPPLY_NUM_SALE;
    int SUPPLY_NUM_RENT;
    int SALE_DEAL_COUNT;
    int RENT_DEAL_COUNT;

	/**
	 * The field these accessors use is declared further down; Java resolves field names across the
	 * whole class body, so where it is declared does not matter.
	 */
	public double getLr_deal_sale_sqm_price() {
		return lr_deal_sale_sqm_price;
	}

	public void setLr_deal_sale_sqm_price(double lr_deal_sale_sqm_price) {
		this.lr_deal_sale_sqm_price = lr_deal_sale_sqm_price;
	}

	double lr_deal_sale_sqm_price;

	public int getSALE_DEAL_COUNT() {
		return SALE_DEAL_COUNT;
	}

	public void setSALE_DEAL_COUNT(int SALE_DEAL_COUNT) {
		this.SALE_DEAL_COUNT = SALE_DEAL_COUNT;
	}

	public int getRENT_DEAL_COUNT() {
		return RENT_DEAL_COUNT;
	}

	public void setRENT_DEAL_COUNT(int RENT_DEAL_COUNT) {
		this.RENT_DEAL_COUNT = RENT_DEAL_COUNT;
	}

	public int getSUPPLY_NUM_SALE() {
		return SUPPLY_NUM_SALE;
	}

	public void setSUPPLY_NUM_SALE(int SUPPLY_NUM_SALE) {
		this.SUPPLY_NUM_SALE = SUPPLY_NUM_SALE;
	}

	public int getSUPPLY_NUM_RENT() {
		return SUPPLY_NUM_RENT;
	}

	public void setSUPPLY_NUM_RENT(int SUPPLY_NUM_RENT) {
		this.SUPPLY_NUM_RENT = SUPPLY_NUM_RENT;
	}

	/**
	 * Like every setter here, no range check is applied; a negative or NaN ratio is stored
	 * unchanged.
	 */
	public double getRENTAL_PRICE_RATIO() {
		return RENTAL_PRICE_RATIO;
	}

	public void setRENTAL_PRICE_RATIO(double RENTAL_PRICE_RATIO) {
		this.RENTAL_PRICE_RATIO = RENTAL_PRICE_RATIO;
	}

	public double getDE_CHEMICAL_CYCLE() {
		return DE_CHEMICAL_CYCLE;
	}

	public void setDE_CHEMICAL_CYCLE(double DE_CHEMICAL_CYCLE) {
		this.DE_CHEMICAL_CYCLE = DE_CHEMICAL_CYCLE;
	}

	public double getPRICE_DISCOUNT_RATE() {
		return PRICE_DISCOUNT_RATE;
	}

	public void setPRICE_DISCOUNT_RATE(double PRICE_DISCOUNT_RATE) {
		this.PRICE_DISCOUNT_RATE = PRICE_DISCOUNT_RATE;
	}

	public int getSIMILAR_HOUSES_COUNT() {
		return SIMILAR_HOUSES_COUNT;
	}

	public void setSIMILAR_HOUSES_COUNT(int SIMILAR_HOUSES_COUNT) {
		this.SIMILAR_HOUSES_COUNT = SIMILAR_HOUSES_COUNT;
	}

	public double getDEAL_SALE_TOTAL_PRICE() {
		return DEAL_SALE_TOTAL_PRICE;
	}

	public void setDEAL_SALE_TOTAL_PRICE(double DEAL_SALE_TOTAL_PRICE) {
		this.DEAL_SALE_TOTAL_PRICE = DEAL_SALE_TOTAL_PRICE;
	}

	public int getDEAL_SALE_SQM_PRICE() {
		return DEAL_SALE_SQM_PRICE;
	}

	public void setDEAL_SALE_SQM_PRICE(int DEAL_SALE_SQM_PRICE) {
		this.DEAL_SALE_SQM_PRICE = DEAL_SALE_SQM_PRICE;
	}

	public double getDEAL_SALE_SQUARE() {
		return DEAL_SALE_SQUARE;
	}

	public void setDEAL_SALE_SQUARE(double DEAL_SALE_SQUARE) {
		this.DEAL_SALE_SQUARE = DEAL_SALE_SQUARE;
	}

	public String getCITY_NAME() {
		return CITY_NAME;
	}

	public void setCITY_NAME(String CITY_NAME) {
		this.CITY_NAME = CITY_NAME;
	}

	public int getSALESQMPRICE() {
		return SALESQMPRICE;
	}

	public void setSALESQMPRICE(int SALESQMPRICE) {
		this.SALESQMPRICE = SALESQMPRICE;
	}

	public int getRENTSQMPRICE() {
		return RENTSQMPRICE;
	}

	public void setRENTSQMPRICE(int RENTSQMPRICE) {
		this.RENTSQMPRICE = RENTSQMPRICE;
	}

	public String getPURPOSE() {
		return PURPOSE;
	}

	public void setPURPOSE(String PURPOSE) {
		this.PURPOSE = PURPOSE;
	}

	public String getHOUSERENTPRICERATE() {
		return HOUSERENTPRICERATE;
	}

	public void setHOUSERENTPRICERATE(String HOUSERENTPRICERATE) {
		this.HOUSERENTPRICERATE = HOUSERENTPRICERATE;
	}

	public String getAVERAGEANNUALRETURN() {
		return AVERAGEANNUALRETURN;
	}

	public void setAVERAGEANNUALRETURN(String AVERAGEANNUALRETURN) {
		this.AVERAGEANNUALRETURN = AVERAGEANNUALRETURN;
	}

	public double getSALERATE() {
		return SALERATE;
	}

	public void setSALERATE(double SALERATE) {
		this.SALERATE = SALERATE;
	}

	public double getLINKRATE() {
		return LINKRATE;
	}

	public void setLINKRATE(double LINKRATE) {
		this.LINKRATE = LINKRATE;
	}

	public double getSALETOTALPRICE() {
		return SALETOTALPRICE;
	}

	public void setSALETOTALPRICE(double SALETOTALPRICE) {
		this.SALETOTALPRICE = SALETOTALPRICE;
	}

	public double getRENTTOTALPRICE() {
		return RENTTOTALPRICE;
	}

	public void setRENTTOTALPRICE(double RENTTOTALPRICE) {
		this.RENTTOTALPRICE = RENTTOTALPRICE;
	}

	public double getSALESQUARE() {
		return SALESQUARE;
	}

	public void setSALESQUARE(double SALESQUARE) {
		this.SALESQUARE = SALESQUARE;
	}

	public double getRENTSQUARE() {
		return RENTSQUARE;
	}

	public void setRENTSQUARE(double RENTSQUARE) {
		this.RENTSQUARE = RENTSQUARE;
	}

	public String getDAY_ID() {
		return DAY_ID;
	}

	/**
	 * The parameter is named dAY_ID, so the plain assignment reaches the field without needing
	 * this.
	 */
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

	/**
	 * An sr_ value that was never set comes back as 0.0.
	 */
	public double getSr_rent_square() {
		return sr_rent_square;
	}

	public void setSr_rent_square(double sr_rent_square) {
		this.sr_rent_square = sr_rent_square;
	}

}
