/*
 * Shows the taxes and fees for selling an assessed property. onCreateView takes the assessment
 * object from the host activity, binds the views and calls lazyLoad. initData renders at once if a
 * successful server result is cached; otherwise it requests taxationCalculation by assessment id.
 * A result code of 1 shows the fee layout; any other code shows the no-data view. initAddessResult
 * copies the server fees into the activity's assessment object. The figures it displays come from
 * TaxCalculator, computed on the device.
 */
package com.meltazo.zhjjr.ui.fragment.report.assess;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.AssessResult;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.TaxCountInfo;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.report.AssessReportActivity;
import com.meltazo.zhjjr.ui.fragment.LazyFragment;
import com.meltazo.zhjjr.util.StringUtil;
import com.meltazo.zhjjr.util.TaxCalculator;

import java.text.NumberFormat;
import java.util.Calendar;

public class AssessTaxFragment extends LazyFragment{

	private View view ;
	private Gson gson = new Gson();
	private SharedPreferences sp;
	private User mLogin;
	
	private LinearLayout fwjzfx_layout;
	private RelativeLayout nodata;

	private AssessResult mAssessResult;
	private AssessResult mTempAssessResult;

	private TextView nhtzsyl;
    private TextView qs;
    private TextView zjf;
    private TextView pg;
    private TextView yhs;
    private TextView yys;
    private TextView stampDuty;
    private TextView maintenanceFund;

    private TextView unitPrice;
    private TextView space;
    private TextView floor;
    private TextView isOneHands;
    private TextView houseYear;
    private TextView isOnlyOne;
    private TextView totalPrice;

	private boolean isPrepared;

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
		initData();		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = LayoutInflater.from(getActivity()).inflate(R.layout.assesstax_fragment, null);
		
		// The user saved under "login" is read as JSON into a User.
		sp = getActivity().getSharedPreferences("gxd",Context.MODE_PRIVATE);
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		// This keeps a reference to the activity's object, so the fee setters in initAddessResult
		// change the same instance the activity holds.
		mAssessResult = ((AssessReportActivity)getActivity()).mAssessResult;
		
		nodata = (RelativeLayout) view.findViewById(R.id.nodata);
		fwjzfx_layout = (LinearLayout) view.findViewById(R.id.fwjzfx_layout);
		
		qs = (TextView) view.findViewById(R.id.qs);
		zjf= (TextView) view.findViewById(R.id.zjf);
		pg = (TextView) view.findViewById(R.id.pg);
		yhs = (TextView) view.findViewById(R.id.yhs);
		yys = (TextView) view.findViewById(R.id.yys);
		nhtzsyl = (TextView) view.findViewById(R.id.nhtzsyl);
		stampDuty = (TextView) view.findViewById(R.id.stampDuty);
		maintenanceFund =  (TextView) view.findViewById(R.id.maintenanceFund);
		floor = (TextView) view.findViewById(R.id.floor);
		space = (TextView) view.findViewById(R.id.space);
		isOneHands = (TextView) view.findViewById(R.id.isOneHands);
		unitPrice = (TextView) view.findViewById(R.id.unitPrice);
		isOnlyOne = (TextView) view.findViewById(R.id.only_one);
		houseYear = (TextView) view.findViewById(R.id.house_year);
		totalPrice = (TextView) view.findViewById(R.id.totalPrice);
	
		isPrepared = true;
		lazyLoad();
		
		return view;
	}
	
	private void initData() {
		// A cached result with code 1 is reused, so showing the tab again sends no new request.
		if (mTempAssessResult != null && mTempAssessResult.getResult() == 1) {
			initAddessResult();
			fwjzfx_layout.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
		}else{
			// Both the fee layout and the no-data view stay hidden until the request answers.
			fwjzfx_layout.setVisibility(View.GONE);
			nodata.setVisibility(View.GONE);
			new AsyncTaskService(getActivity(), (ViewGroup)view) {
			
			@Override
			public BaseResultBean doInBack() {
				// Appending "" turns the assessment id into the String the request takes.
				return PostManager.taxationCalculation(getActivity(), mAssessResult.getAssessId()+"");
			}
	
			@Override
			public void onPost(BaseResultBean brb) {
				// The result is kept in mTempAssessResult, which lets the first branch of initData
				// reuse it.
				mTempAssessResult = (AssessResult) brb.getData();
				if (mTempAssessResult.getResult() == 1) {
					
					initAddessResult();

					fwjzfx_layout.setVisibility(View.VISIBLE);
					nodata.setVisibility(View.GONE);
					
				}else{

					fwjzfx_layout.setVisibility(View.GONE);
					nodata.setVisibility(View.VISIBLE);
					
				}
			}
		}.start();	
		}
	}

	private void initAddessResult() {
		Calendar mCalendar = Calendar.getInstance();
		// House age is the current year minus the build year, e.g. a build year ten years back
		// gives 10. Integer.valueOf throws NumberFormatException if the build year is not a plain
		// integer.
		TaxCountInfo mTaxCountInfo = TaxCalculator.TaxCalc(true, false, mCalendar.get(Calendar.YEAR)-Integer.valueOf(mAssessResult.getBuildyear()),
				mAssessResult.getSquare(), mAssessResult.getSaleAssessPrice(), mAssessResult.getFloor());
		
		// The server's values are stored on the shared assessment, while the text below is taken
		// from mTaxCountInfo.
		mAssessResult.setSumFee(mTempAssessResult.getSumFee());
		mAssessResult.setDeedTax(mTempAssessResult.getDeedTax());
		mAssessResult.setAgencyFee(mTempAssessResult.getAgencyFee());
		mAssessResult.setIncomeTax(mTempAssessResult.getIncomeTax());
		mAssessResult.setCostFee(mTempAssessResult.getCostFee());
		mAssessResult.setSalesTax(mTempAssessResult.getSalesTax());

		NumberFormat nf = NumberFormat.getInstance();
		// No fraction digits, so values are rounded to whole units: 12345.6 shows as 12,346 in a
		// locale with comma grouping.
		nf.setMaximumFractionDigits(0); 
		// A null or empty fee leaves that view's existing text.
		if (mTaxCountInfo.getSumFee() != null && !mTaxCountInfo.getSumFee().equals("")) {
			this.nhtzsyl.setText("\u00A5"+nf.format(Double.valueOf(mTaxCountInfo.getSumFee()))+"元");
		}
		if (mTaxCountInfo.getDeedTax() != null && !mTaxCountInfo.getDeedTax().equals("")) {
			this.qs.setText("\u00A5"+nf.format(Double.valueOf(mTaxCountInfo.getDeedTax()))+"元");
		}
		if (mTaxCountInfo.getAgencyFee() != null && !mTaxCountInfo.getAgencyFee().equals("")) {
			this.zjf.setText("\u00A5"+nf.format(Double.valueOf(mTaxCountInfo.getAgencyFee()))+"元");	
		}
		if (mTaxCountInfo.getCostFee() != null && !mTaxCountInfo.getCostFee().equals("")) {
			this.pg.setText("\u00A5"+nf.format(Double.valueOf(mTaxCountInfo.getCostFee()))+"元");
		}
		if (mTaxCountInfo.getIncomeTax() != null && !mTaxCountInfo.getIncomeTax().equals("")) {
			this.yhs.setText("\u00A5"+nf.format(Double.valueOf(mTaxCountInfo.getIncomeTax()))+"元");
		}
		if (mTaxCountInfo.getSalesTax() != null && !mTaxCountInfo.getSalesTax().equals("")) {
			this.yys.setText("\u00A5"+nf.format(Double.valueOf(mTaxCountInfo.getSalesTax()))+"元");
		}
		if (mTaxCountInfo.getStampDuty() != null && !mTaxCountInfo.getStampDuty().equals("")) {
			// Stamp duty and the maintenance fund are shown as returned, with no yen sign and no
			// rounding.
			this.stampDuty.setText(mTaxCountInfo.getStampDuty()+"元");
		}
		if (mTaxCountInfo.getMaintenanceFund() != null && !mTaxCountInfo.getMaintenanceFund().equals("")) {
			this.maintenanceFund.setText(mTaxCountInfo.getMaintenanceFund()+"元");
		}
		unitPrice.setText(mTaxCountInfo.getUnitPrice()+"元");
		space.setText(mTaxCountInfo.getSpace()+"㎡");
		// Floors up to 8 show the lower label and floor 9 and above the upper one.
		floor.setText(mTaxCountInfo.getFloor() < 9?"8层以下" : "8层以上");
		isOneHands.setText(mTaxCountInfo.isOneHands()?"新房": "二手房");
		// A house age of 2 or more picks the "over two years" label, so an age of exactly 2 counts
		// as over.
		houseYear.setText(mTaxCountInfo.getHouseOld() >= 2?"两年以上": "两年以内");
		isOnlyOne.setText(mTaxCountInfo.isOnlyOne()?"唯一" : "不唯一");
		// Dividing by 10000 converts the total into units of 万 (ten thousand) for the 万元 suffix,
		// e.g. 1500000 becomes 150.
		totalPrice.setText(StringUtil.doubleFormatP2(Double.valueOf(mTaxCountInfo.getTotalPrice())/10000.0)+"万元");
	}
}
