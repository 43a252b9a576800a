/*
 * Shows the inputs and the computed taxes and fees of a TaxCountInfo passed from TaxCountActivity
 * under "mTaxCountInfo". onCreate binds the text views and the back button, and onResume reads the
 * intent and fills every label. The views must therefore already be bound when onResume runs, and
 * the same intent is read again on each resume.
 */
package com.meltazo.zhjjr.ui.activity.assess;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.TaxCountInfo;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.util.StringUtil;

public class TaxResultActivity extends BaseActivity{
	
	private View father;
	private LinearLayout data_layout;
	private RelativeLayout nodata;
	private ImageView nodata_str, return_btn;
	private TaxCountInfo mTaxCountInfo;
	
	private TextView unitPrice,space,isOneHands,floor,houseYear,isOnlyOne,
	totalPrice,sumFee,deedTax,salesTax,incomeTax,agencyFee,maintenanceFund,costFee,stampDuty;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tax_result);
		father = findViewById(R.id.father);
		data_layout = (LinearLayout)findViewById(R.id.data_layout);
		nodata = (RelativeLayout)findViewById(R.id.nodata);
		nodata_str = (ImageView)findViewById(R.id.nodata_str);
		
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TaxResultActivity.this.finish();
			}
		});
		
		floor = (TextView) findViewById(R.id.floor);
		space = (TextView) findViewById(R.id.space);  
		isOneHands = (TextView) findViewById(R.id.isOneHands);
		unitPrice = (TextView) findViewById(R.id.unitPrice);
		isOnlyOne = (TextView) findViewById(R.id.only_one);
		houseYear = (TextView) findViewById(R.id.house_year);

		totalPrice = (TextView) findViewById(R.id.totalPrice);
		sumFee = (TextView) findViewById(R.id.sumFee);
		deedTax = (TextView) findViewById(R.id.deedTax);
		salesTax = (TextView) findViewById(R.id.salesTax);
		incomeTax = (TextView) findViewById(R.id.incomeTax);
		agencyFee = (TextView) findViewById(R.id.agencyFee);
		maintenanceFund = (TextView) findViewById(R.id.maintenanceFund);
		costFee = (TextView) findViewById(R.id.costFee);
		stampDuty = (TextView) findViewById(R.id.stampDuty);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The intent must carry a TaxCountInfo under this key, because every following line
		// dereferences it.
		mTaxCountInfo = (TaxCountInfo) getIntent().getSerializableExtra("mTaxCountInfo");
		unitPrice.setText(mTaxCountInfo.getUnitPrice()+"元");
		space.setText(mTaxCountInfo.getSpace()+"㎡");
		// Floor, age and the two flags are turned back into the labels the input screen used.
		// Floor 7 shows "8层以下" and 9 shows "8层以上"; age 1 shows "两年以内" and 3 shows "两年以上".
		floor.setText(mTaxCountInfo.getFloor()<9?"8层以下":"8层以上");
		isOneHands.setText(mTaxCountInfo.isOneHands()?"新房":"二手房");
		houseYear.setText(mTaxCountInfo.getHouseOld()>=2?"两年以上":"两年以内");
		isOnlyOne.setText(mTaxCountInfo.isOnlyOne()?"唯一":"不唯一");
		// The total is converted from 元 to 万元 by dividing by 10000, so 3,000,000 becomes 300
		// before it goes through StringUtil.doubleFormatP2. The other amounts are shown unchanged
		// in 元.
		totalPrice.setText(StringUtil.doubleFormatP2(Double.valueOf(mTaxCountInfo.getTotalPrice())/10000)+"万元");
		sumFee.setText(mTaxCountInfo.getSumFee()+"元");
		deedTax.setText(mTaxCountInfo.getDeedTax()+"元");
		salesTax.setText(mTaxCountInfo.getSalesTax()+"元");
		incomeTax.setText(mTaxCountInfo.getIncomeTax()+"元");
		agencyFee.setText(mTaxCountInfo.getAgencyFee()+"元");
		maintenanceFund.setText(mTaxCountInfo.getMaintenanceFund()+"元");
		costFee.setText(mTaxCountInfo.getCostFee()+"元");
		stampDuty.setText(mTaxCountInfo.getStampDuty()+"元");
	}

}
