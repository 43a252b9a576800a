/*
 * Holds one district's housing-market figures as a plain data carrier: sale and rent
 * per-square-metre prices, totals and areas, rates, deal and supply counts, and further values
 * under the sr_ and lr_ prefixes, keyed by DISTRICT_ID, CITY_ID and DAY_ID. Nothing is computed
 * here; each getter returns its field and each setter overwrites it, with no checks and no
 * required call order. Fields are package-private, so classes in the same package can read and
 * write them without the accessors. Unset numbers read as 0 or 0.0 and unset strings as null, so a
 * stored zero looks the same as a value never set.
 */
package com.meltazo.zhjjr.bean;

public class DistrictMarket extends BaseBean {


    /**
     * Held as an int, so a caller with a fractional price must convert before calling
     * setSALESQMPRICE; for example (int) 45678.9 stores 45678.
     */
    int SALESQMPRICE;

    /**
     * Also an int; a rent of 52.6 per square metre cast with (int) stores 52, which drops a large
     * share of the precision at rent scale.
     */
    int RENTSQMPRICE;

    String PURPOSE;

    /**
     * HOUSERENTPRICERATE and AVERAGEANNUALRETURN are text while the neighbouring rates are
     * doubles, so any formatting such as a percent sign is whatever the caller stored, and using
     * them in arithmetic needs a parse that fails on non-numeric text.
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
     * Kept as a string, so no date format is enforced; ordering records by day depends on every
     * caller storing the same text layout.
     */
    String DAY_ID;

    /**
     * The sr_ group has sale total, rent per-square-metre price, rent total, sale area and rent
     * area, the same five as the lr_ group below; only the lr_ group also has
     * lr_deal_sale_sqm_price.
     */
    double sr_sale_total_price;

    double sr_rent_sqm_price;

    double sr_rent_total_price;

    double sr_sale_square;

    double sr_rent_square;
    double lr_sale_total_price;

    double lr_rent_sqm_price;

    double lr_rent_total_price;

    double lr_sale_square;

    double lr_rent_square;

    String DISTRICT_NAME;

    String DISTRICT_ID;

    String CITY_ID;

    /**
     * DEAL_SALE_TOTAL_PRICE, DEAL_SALE_SQM_PRICE and DEAL_SALE_SQUARE are set independently;
     * nothing here keeps the total equal to price times area.
     */
    double DEAL_SALE_TOTAL_PRICE;


    /**
     * Counts are ints and read 0 until set, the same as a real count of zero.
     */
    int SIMILAR_HOUSES_COUNT;

    //同小区(同区域)战报-同类供给
    double PRICE_DISCOUNT_RATE;//折扣率
    double DE_CHEMICAL_CYCLE;//去化周期
    //市场研报-auto
    double RENTAL_PRICE_RATIO;//租售价格比

    int SUPPLY_NUM_RENT;//房源数量-租
    int SUPPLY_NUM_SALE;//房源数量-售
    //市场研报-自持物业

    int RENT_DEAL_COUNT;//成交套数-租
    int SALE_DEAL_COUNT;//成交套数-售

    /**
     * Its accessors use the getLr_ form, so under JavaBeans naming the property is
     * lr_deal_sale_sqm_price, whereas getDEAL_SALE_SQM_PRICE gives the property
     * DEAL_SALE_SQM_PRICE, since a name whose first two letters are capitals keeps its case.
     */
    double lr_deal_sale_sqm_price;
    /**
     * Reads a field declared further down; Java resolves fields regardless of declaration order,
     * so this placement has no effect on behaviour.
     */
    public double getDEAL_SALE_SQM_PRICE() {
        return DEAL_SALE_SQM_PRICE;
    }

    public void setDEAL_SALE_SQM_PRICE(double DEAL_SALE_SQM_PRICE) {
        this.DEAL_SALE_SQM_PRICE = DEAL_SALE_SQM_PRICE;
    }

    double DEAL_SALE_SQM_PRICE;//当日均价 元/平

    public double getDEAL_SALE_SQUARE() {
        return DEAL_SALE_SQUARE;
    }

    public void setDEAL_SALE_SQUARE(double DEAL_SALE_SQUARE) {
        this.DEAL_SALE_SQUARE = DEAL_SALE_SQUARE;
    }

    double DEAL_SALE_SQUARE;//当月成交面积 平米

    public double getLr_deal_sale_sqm_price() {
        return lr_deal_sale_sqm_price;
    }

    public void setLr_deal_sale_sqm_price(double lr_deal_sale_sqm_price) {
        this.lr_deal_sale_sqm_price = lr_deal_sale_sqm_price;
    }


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

    public String getCITY_ID() {
        return CITY_ID;
    }

    public void setCITY_ID(String CITY_ID) {
        this.CITY_ID = CITY_ID;
    }

    public String getDISTRICT_ID() {
        return DISTRICT_ID;
    }

    public void setDISTRICT_ID(String DISTRICT_ID) {
        this.DISTRICT_ID = DISTRICT_ID;
    }

    public String getDISTRICT_NAME() {
        return DISTRICT_NAME;
    }

    public void setDISTRICT_NAME(String DISTRICT_NAME) {
        this.DISTRICT_NAME = DISTRICT_NAME;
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
     * Stores the text as given, null included, without checking its format.
     */
    public void setDAY_ID(String DAY_ID) {
        this.DAY_ID = DAY_ID;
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

    /**
     * Changes only this field; the matching lr_rent_square and RENTSQUARE keep their own values.
     */
    public void setSr_rent_square(double sr_rent_square) {
        this.sr_rent_square = sr_rent_square;
    }
}
