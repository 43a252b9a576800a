/*
 * Unit tests that pin HouseLoanCalculator's equal-instalment and equal-principal results and
 * TaxCalculator's fee breakdown to hand-worked figures; TaxCountInfo amounts are compared as text,
 * such as "15000.0".
 */
package com.meltazo.zhjjr.util;

import static org.junit.Assert.assertEquals;

import com.meltazo.zhjjr.bean.ApplyInfo;
import com.meltazo.zhjjr.bean.TaxCountInfo;

import org.junit.Test;

/** 房贷与税费计算，数值均为手算。 */
public class CalculatorTest {

	/**
	 * Fills dkje, yll and hkys from the arguments in that order; every loan test uses 120000,
	 * 0.005 and 12.
	 */
	private static ApplyInfo loan(double dkje, double yll, double hkys) {
		ApplyInfo a = new ApplyInfo();
		a.setDkje(dkje);
		a.setYll(yll);
		a.setHkys(hkys);
		return a;
	}

	@Test
	public void equalInstalments() {
		// 12 万、月利率 0.5%、12 期：1.005^12 = 1.0616778，月供 = 600 × 1.0616778 / 0.0616778
		ApplyInfo a = loan(120000, 0.005, 12);
		assertEquals(10327.97, HouseLoanCalculator.debxMothPay(a), 0.01);
		// Interest is the twelve payments less the principal: 10327.97 × 12 − 120000 = 3935.64;
		// the wider delta of 0.1 allows for the rounding in 10327.97 being multiplied by 12.
		assertEquals(10327.97 * 12 - 120000, HouseLoanCalculator.debxLx(a), 0.1);
	}

	@Test
	public void equalPrincipal() {
		// 每期本金 10000；首月 10000 + 600，末月 10000 × 1.005，利息 (10600 + 10050) / 2 × 12 − 120000
		ApplyInfo a = loan(120000, 0.005, 12);
		assertEquals(10600, HouseLoanCalculator.debjMothPay(a), 1e-9);
		assertEquals(10050, HouseLoanCalculator.debjMothMin(a), 1e-9);
		// The average payment (10600 + 10050) / 2 = 10325, times 12 gives 123900, less 120000
		// leaves 3900.
		assertEquals(3900, HouseLoanCalculator.debjLx(a), 1e-6);
	}

	@Test
	public void secondHandOnlyHomeOverTwoYears() {
		// 100 平 × 10000：契税 1.5%，免营业税和个税；维修基金 20 × 100（8 层以下）
		TaxCountInfo t = TaxCalculator.TaxCalc(false, true, 3, 100, 10000, 7);
		assertEquals("1000000.0", t.getTotalPrice());
		assertEquals("15000.0", t.getDeedTax());
		assertEquals("0.0", t.getSalesTax());
		assertEquals("0.0", t.getIncomeTax());
		// The sum holds only the three taxes, 15000 + 0 + 0; the agency fee of 600 and the
		// maintenance fund of 2000 stay outside it.
		assertEquals("15000.0", t.getSumFee());
		assertEquals("600.0", t.getAgencyFee());
		assertEquals("2000.0", t.getMaintenanceFund());
	}

	@Test
	public void notOnlyHomeUnderTwoYearsSmallFlat() {
		// 80 平 × 10000：契税 1%（90 平以下），营业税 5.6% = 44800，个税 1% = 8000；维修基金 32 × 80
		TaxCountInfo t = TaxCalculator.TaxCalc(false, false, 1, 80, 10000, 9);
		assertEquals("8000.0", t.getDeedTax());
		assertEquals("44800.0", t.getSalesTax());
		assertEquals("8000.0", t.getIncomeTax());
		// 8000 + 44800 + 8000 = 60800.
		assertEquals("60800.0", t.getSumFee());
		assertEquals("2560.0", t.getMaintenanceFund());
	}

	@Test
	public void notOnlyHomeOverTwoYears() {
		// 契税 2%（90 平以上、非唯一），满两年免营业税，个税 1% 仍收
		TaxCountInfo t = TaxCalculator.TaxCalc(false, false, 3, 100, 10000, 7);
		assertEquals("20000.0", t.getDeedTax());
		assertEquals("0.0", t.getSalesTax());
		assertEquals("10000.0", t.getIncomeTax());
		// 20000 + 0 + 10000 = 30000.
		assertEquals("30000.0", t.getSumFee());
	}

	@Test
	public void newHomeOnlyOneUnderTwoYears() {
		// 一手房按同样的税率：契税 1.5%，营业税 5.6%，不满两年个税 1%
		TaxCountInfo t = TaxCalculator.TaxCalc(true, true, 1, 100, 10000, 7);
		assertEquals(true, t.isOneHands());
		assertEquals("15000.0", t.getDeedTax());
		assertEquals("56000.0", t.getSalesTax());
		assertEquals("10000.0", t.getIncomeTax());
		// 15000 + 56000 + 10000 = 81000.
		assertEquals("81000.0", t.getSumFee());
	}
}
