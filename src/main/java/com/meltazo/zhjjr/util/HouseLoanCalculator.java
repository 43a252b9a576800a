package com.meltazo.zhjjr.util;

import com.meltazo.zhjjr.bean.ApplyInfo;

/**
 * @Description 房贷计算
 */
public class HouseLoanCalculator {

    /**
     * @Description 等额本息月还款额
     */
    public static double debxMothPay(ApplyInfo app) {
        // This is the annuity formula P·r·(1+r)^n/((1+r)^n−1), with r the monthly rate and n the
        // number of months. For example, P = 120000, r = 0.005 and n = 12 give about 10328.0. A
        // rate of 0 gives NaN.
        double moth = (app.getDkje() * app.getYll()
                * getSquare((1 + app.getYll()), app.getHkys()) / (getSquare(
                (1 + app.getYll()), app.getHkys()) - 1));
        return moth;
    }
    /**
     * @Description 等额本息利息
     */
    public static double debxLx(ApplyInfo app) {
        double  lx = debxMothPay(app) * app.getHkys() - app.getDkje();
        return lx;
    }
    /**
     * @Description 等额本金月还额
     */
    public static double debjMothPay(ApplyInfo app) {
        // This is the first month's payment: one principal slice plus a full month's interest.
        double moth = (app.getDkje()/app.getHkys()+app.getDkje()*app.getYll());
        return moth;
    }    /**
     * @Description 等额本金月最低还款额
     */
    public static double debjMothMin(ApplyInfo app) {
        // This is the last month's payment: one principal slice plus interest on that slice alone.
        double moth = (app.getDkje()/app.getHkys()*(1+app.getYll()));
        return moth;
    }
    /**
     * @Description 等额本金利息
     */
    public static double debjLx(ApplyInfo app) {
        // Payments fall linearly, so the total is the average of the first and last payments times
        // n. With P = 120000, n = 12 and r = 0.005, that is (10600 + 10050)/2·12 − 120000 = 3900.
        double lx = (app.getDkje()/app.getHkys()+app.getDkje()*app.getYll()+
                app.getDkje()/app.getHkys()*(1+app.getYll()))/2*app.getHkys()-app.getDkje();
        return lx;
    }


    public static Double getSquare(double a ,Double b){
        return Math.pow(a,b);
    }
}
