/*
 * Holds one user's profile as a mutable bean built on BaseBean. It covers identity and display
 * data, company and store affiliation, home location, min/max bounds for sale and rent listings,
 * push-notification switches, payment state, and the uuid and token kept for the session. Every
 * field except Number58Map has a plain getter and setter pair that stores or returns the value
 * with no checks or conversion. Number58Map is created with the object and has only a getter, so
 * callers fill the map that getter returns. The int flags and bounds read 0 until set, while
 * paymentOverTime, districtSave and the String fields read null.
 */
package com.meltazo.zhjjr.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description：用户实体类
 *
 */

public class User extends BaseBean {

    /**
     * An int, so a user whose count was never set reads 0, the same as a real zero.
     */
    int scoue;  //积分数



	/**
	 * The user id is kept as a String, not a number, so comparisons must use equals rather than
	 * ==.
	 */
	String id;
	String realname;	// 真实姓名
	String nickname;	// 昵称.
	/**
	 * Nothing here limits the value to 0 or 1; any int passed to setIsReg is stored as given.
	 */
	int isReg; // 是否已注册
	
	int isInfoFull;  //信息完善状态
	
	int isServCommFull;  //服务商圈是否已维护
	
	String businessCard;  //名片地址

	String companyId; // 所属公司ID
	String companyName; // 所属公司名称
	String storeId; // 所属门店ID
	String storeName; // 所属门店名称
	
	String storeCityId; // 门店所在城市ID
	String storeDistrictId; // 门店所在区域ID
	String storeAddress; // 门店地址
	
	
	String headUrl;	// 头像地址
	/**
	 * Registration time is held as ready-made text, so no parsing or time-zone handling happens in
	 * this class.
	 */
	String regTimeString;	// 注册时间

	String mobile; // 电话

	String sex; // 性别
	String cityId; // 所在城市ID
	String cityName; // 所在城市名称
	String districtId; // 所在区域ID
	String districtName; // 所在区域名称
	
	String dataSource;  //数据来源
	
	 //配置参数
	int saleSqmpriceMin; //售房单价下限
	/**
	 * Price bounds are plain ints with no check that a minimum stays below the matching maximum;
	 * an unset bound reads 0.
	 */
	int saleTotalpriceMax; //售房总价上限
	int rentSqmpriceMin; //租房单价下限
	int rentTotalpriceMax; //租房总价上限
	/**
	 * The area bounds come in a min/max pair for sale and another for rent, and like the price
	 * bounds they are stored without any range check.
	 */
	int saleSquareMin;  //售房面积下限
	int rentSquareMin;  //租房面积下限
	int saleSquareMax;  //售房面积上限
	int rentSquareMax;  //租房面积上限
	
	//手机推送设置
	int isPushSale;   //售房是否推送
	/**
	 * The push switches are ints like isPushSale above; the class accepts any value, and reading a
	 * switch before it is set gives 0.
	 */
	int isPushRent;   //租房是否推送
	int isPushDistrict; //板块是否推送
	int isPushComm;     //精确楼盘是否推送
	int isPushPrecinct;  //片区是否推送
	
	/**
	 * One String even though the name is plural; any splitting into separate ids is left to the
	 * code that reads it.
	 */
	String precinctIds;
	
	
	/**
	 * A boxed Long, so it is null until set, and unboxing it into a long before then throws
	 * NullPointerException.
	 */
	Long paymentOverTime;  //支付购买时间
	
	int isPay;  //支付状态
	
	String weixin2code;  //微信公众号二维码
	
	
	String uuid;
	String token;//签名
	
	/**
	 * Stays null until setDistrictSave is called, because it has no initializer.
	 */
	Map<String, District>districtSave;
	
	/**
	 * Created eagerly and assigned nowhere else in this class, so getNumber58Map never returns
	 * null.
	 */
	private Map<String, Number58>Number58Map=new HashMap<String, Number58>();

    public int getIsPushPrecinct() {
        return isPushPrecinct;
    }

    public void setIsPushPrecinct(int isPushPrecinct) {
        this.isPushPrecinct = isPushPrecinct;
    }

    public String getPrecinctIds() {
        return precinctIds;
    }

    public void setPrecinctIds(String precinctIds) {
        this.precinctIds = precinctIds;
    }

    /**
     * May return null when no payment time was set; check before unboxing.
     */
    public Long getPaymentOverTime() {
        return paymentOverTime;
    }

    public void setPaymentOverTime(Long paymentOverTime) {
        this.paymentOverTime = paymentOverTime;
    }

    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    /**
     * Returns the field's own map, so entries a caller puts or removes change this user's data
     * directly.
     */
    public Map<String, Number58> getNumber58Map() {
        return Number58Map;
    }
    public Map<String, District> getDistrictSave() {
        return districtSave;
    }
    /**
     * Keeps the caller's map reference, so later changes the caller makes to that map also show
     * through getDistrictSave.
     */
    public void setDistrictSave(Map<String, District> districtSave) {
        this.districtSave = districtSave;
    }
    public String getUuid() {
        return uuid;
    }
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
    public String getToken() {
        return token;
    }
    /**
     * The token is stored exactly as passed; this class neither creates nor checks it.
     */
    public void setToken(String token) {
        this.token = token;
    }
    public int getIsPushSale() {
        return isPushSale;
    }
    public void setIsPushSale(int isPushSale) {
        this.isPushSale = isPushSale;
    }
    public int getIsPushRent() {
        return isPushRent;
    }
    public void setIsPushRent(int isPushRent) {
        this.isPushRent = isPushRent;
    }
    public int getIsPushDistrict() {
        return isPushDistrict;
    }
    public void setIsPushDistrict(int isPushDistrict) {
        this.isPushDistrict = isPushDistrict;
    }
    public int getIsPushComm() {
        return isPushComm;
    }
    public void setIsPushComm(int isPushComm) {
        this.isPushComm = isPushComm;
    }
    public int getSaleSqmpriceMin() {
        return saleSqmpriceMin;
    }
    public void setSaleSqmpriceMin(int saleSqmpriceMin) {
        this.saleSqmpriceMin = saleSqmpriceMin;
    }
    public int getSaleTotalpriceMax() {
        return saleTotalpriceMax;
    }
    public void setSaleTotalpriceMax(int saleTotalpriceMax) {
        this.saleTotalpriceMax = saleTotalpriceMax;
    }
    public int getRentSqmpriceMin() {
        return rentSqmpriceMin;
    }
    public void setRentSqmpriceMin(int rentSqmpriceMin) {
        this.rentSqmpriceMin = rentSqmpriceMin;
    }
    public int getRentTotalpriceMax() {
        return rentTotalpriceMax;
    }
    public void setRentTotalpriceMax(int rentTotalpriceMax) {
        this.rentTotalpriceMax = rentTotalpriceMax;
    }
    public int getSaleSquareMin() {
        return saleSquareMin;
    }
    public void setSaleSquareMin(int saleSquareMin) {
        this.saleSquareMin = saleSquareMin;
    }
    public int getRentSquareMin() {
        return rentSquareMin;
    }
    public void setRentSquareMin(int rentSquareMin) {
        this.rentSquareMin = rentSquareMin;
    }
    public int getSaleSquareMax() {
        return saleSquareMax;
    }
    public void setSaleSquareMax(int saleSquareMax) {
        this.saleSquareMax = saleSquareMax;
    }
    public int getRentSquareMax() {
        return rentSquareMax;
    }
    public void setRentSquareMax(int rentSquareMax) {
        this.rentSquareMax = rentSquareMax;
    }

    public String getDataSource() {
		return dataSource;
	}
	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getCityId() {
		return cityId;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getDistrictId() {
		return districtId;
	}
	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}
	public String getDistrictName() {
		return districtName;
	}
	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}
	public int getScoue() {
		return scoue;
	}
	public void setScoue(int scoue) {
		this.scoue = scoue;
	}

	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getStoreId() {
		return storeId;
	}
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
	public String getStoreName() {
		return storeName;
	}
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

    public String getStoreCityId() {
        return storeCityId;
    }

    public void setStoreCityId(String storeCityId) {
        this.storeCityId = storeCityId;
    }

    public String getStoreDistrictId() {
        return storeDistrictId;
    }

    public void setStoreDistrictId(String storeDistrictId) {
        this.storeDistrictId = storeDistrictId;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public String getHeadUrl() {
		return headUrl;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	public String getRegTimeString() {
		return regTimeString;
	}
	public void setRegTimeString(String regTimeString) {
		this.regTimeString = regTimeString;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getWeixin2code() {
        return weixin2code;
    }

    public void setWeixin2code(String weixin2code) {
        this.weixin2code = weixin2code;
    }
	
	 public String getBusinessCard() {
	        return businessCard;
	    }

	    public void setBusinessCard(String businessCard) {
	        this.businessCard = businessCard;
	    }
	
	public int getIsServCommFull() {
		return isServCommFull;
	}

	public void setIsServCommFull(int isServCommFull) {
		this.isServCommFull = isServCommFull;
	}

	public int getIsInfoFull() {
		return isInfoFull;
	}

	public void setIsInfoFull(int isInfoFull) {
		this.isInfoFull = isInfoFull;
	}

	public int getIsReg() {
		return isReg;
	}

	public void setIsReg(int isReg) {
		this.isReg = isReg;
	}

}
