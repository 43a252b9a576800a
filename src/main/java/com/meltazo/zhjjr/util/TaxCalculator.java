/*
 * Computes purchase costs for a home from its area, unit price, floor, age and the onlyOne flag.
 * It returns them in a TaxCountInfo whose amounts are strings rounded by
 * StringUtil.doubleFormatP2. Deed tax depends on area and onlyOne, sales and income tax on
 * houseOld and onlyOne, and the maintenance fund on floor; oneHands is only copied into the
 * result.
 */
package com.meltazo.zhjjr.util;

import com.meltazo.zhjjr.bean.TaxCountInfo;

public class TaxCalculator {

	public static TaxCountInfo TaxCalc(boolean oneHands, boolean onlyOne,
			int houseOld, double Square, double unitPrice,
			int floor) {

		// 总价
		double totalPrice = unitPrice * Square;
		// 中介费 6 * 面积
		double agencyFee = 6 * Square;
		// 营业税
		double salesTax = 0;
		// 个人所得税
		double incomeTax = 0;
		// 契税
		double deedTax = 0;
		// 契税比率
		double deedTaxRate = 0;
		// 所得率
		double incomeRate = 0.01;

		// At 90 m² or less the rate is 1%; above that it is 1.5% with onlyOne and 2% otherwise.
		// For 100 m² at 10000 per m², the total is 1000000 and the deed tax with onlyOne is 15000.
		if (Square <= 90) {
			deedTaxRate = 0.01;
		} else {
			if (onlyOne) {
				deedTaxRate = 0.015;
			} else {
				deedTaxRate = 0.02;
			}
		}

		deedTax = deedTaxRate * totalPrice;

		// Under 2 years, both 5.6% sales tax and 1% income tax apply: 56000 and 10000 on a total
		// of 1000000. From 2 years on, sales tax is 0 and income tax is waived when onlyOne is
		// true.
		if (houseOld < 2) {
			// 营业税发票5.6% * 总售价
			salesTax = 0.056 * totalPrice;
			// 个人所得税
			incomeTax = incomeRate * totalPrice;
		} else {
			salesTax = 0;
			// 个人所得税
			incomeTax = onlyOne ? 0 : incomeRate * totalPrice;
		}

		// 维修基金
		double maintenanceFund = floor < 9 ? 20 * Square : 32 * Square;

		// 全款总费用
		double sumFee = deedTax + salesTax + incomeTax;

		// sumFee covers only deed, sales and income tax. The agency fee (6 per m²) and the
		// maintenance fund (20 per m² below floor 9, otherwise 32) are returned separately.
		TaxCountInfo mTaxCountInfo = new TaxCountInfo();

		mTaxCountInfo.setOnlyOne(onlyOne);
		mTaxCountInfo.setHouseOld(houseOld);
		mTaxCountInfo.setSpace(StringUtil.doubleFormatP2(Square)+"");
		mTaxCountInfo.setFloor(floor);
		mTaxCountInfo.setOneHands(oneHands);

		mTaxCountInfo.setAgencyFee(StringUtil.doubleFormatP2(agencyFee)+"");
		mTaxCountInfo.setSalesTax(StringUtil.doubleFormatP2(salesTax)+"");
		mTaxCountInfo.setIncomeTax(StringUtil.doubleFormatP2(incomeTax)+"");
		mTaxCountInfo.setDeedTax(StringUtil.doubleFormatP2(deedTax)+"");
		mTaxCountInfo.setSumFee(StringUtil.doubleFormatP2(sumFee)+"");
		mTaxCountInfo.setUnitPrice(StringUtil.doubleFormatP2(unitPrice)+""); // 房屋单价
		mTaxCountInfo.setTotalPrice(StringUtil.doubleFormatP2(totalPrice)+"");
		mTaxCountInfo.setMaintenanceFund(StringUtil.doubleFormatP2(maintenanceFund)+""); // 公共维修基金

		return mTaxCountInfo;

	}

}
