package com.meltazo.zhjjr.bean.request.postmanager;

import com.meltazo.zhjjr.bean.request.RequestBase;

/**
 * Loan calculation inputs, all held as text. Callers must parse them and handle null or
 * non-numeric values themselves.
 */
public class LoanCalculationRequest extends RequestBase {

    String totalPrice;
    String yearCount;
    String loanPercent;

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getYearCount() {
        return yearCount;
    }

    public void setYearCount(String yearCount) {
        this.yearCount = yearCount;
    }

    public String getLoanPercent() {
        return loanPercent;
    }

    public void setLoanPercent(String loanPercent) {
        this.loanPercent = loanPercent;
    }
}
