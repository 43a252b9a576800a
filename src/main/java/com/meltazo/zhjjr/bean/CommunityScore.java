/*
 * Holds integer scores with a getter and setter for each, and any score not set reads as 0.
 * scoreAll is stored by its own setter and is not computed from the other scores, so callers must
 * keep it in step with them.
 */
package com.meltazo.zhjjr.bean;

public class CommunityScore extends BaseBean {

	int makeMoneyScore;// 赚钱分
	int hotScore;// 热度分
	int returnOnInvestment;// 投资回报分
	int scoreAll;// 总分
	int matingCountScore;

	public int getMatingCountScore() {
		return matingCountScore;
	}

	public void setMatingCountScore(int matingCountScore) {
		this.matingCountScore = matingCountScore;
	}

	public int getBusLineScore() {
		return busLineScore;
	}

	public void setBusLineScore(int busLineScore) {
		this.busLineScore = busLineScore;
	}

	/**
	 * Declared after its accessors; the order of field declarations has no effect on how the
	 * accessors behave.
	 */
	int busLineScore; // 公交线路分

	public int getMakeMoneyScore() {
		return makeMoneyScore;
	}

	public void setMakeMoneyScore(int makeMoneyScore) {
		this.makeMoneyScore = makeMoneyScore;
	}

	public int getHotScore() {
		return hotScore;
	}

	public void setHotScore(int hotScore) {
		this.hotScore = hotScore;
	}

	public int getReturnOnInvestment() {
		return returnOnInvestment;
	}

	public void setReturnOnInvestment(int returnOnInvestment) {
		this.returnOnInvestment = returnOnInvestment;
	}

	public int getScoreAll() {
		return scoreAll;
	}

	public void setScoreAll(int scoreAll) {
		this.scoreAll = scoreAll;
	}

}
