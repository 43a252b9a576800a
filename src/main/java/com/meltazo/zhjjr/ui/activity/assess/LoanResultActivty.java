/*
 * Displays the result of a house-loan calculation. It reads an ApplyInfo passed in the launching
 * intent under "mApplyInfo", runs it through several HouseLoanCalculator methods, and writes each
 * figure into a text view as a "¥" amount in 元 or 万元, or as a term in years. All the work happens
 * once in onCreate, so the figures shown are not recomputed later.
 */
package com.meltazo.zhjjr.ui.activity.assess;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.ApplyInfo;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.util.HouseLoanCalculator;
import com.meltazo.zhjjr.util.StringUtil;

public class LoanResultActivty extends BaseActivity{
	
	private View father;
	private LinearLayout data_layout;
	private RelativeLayout nodata;
	private ImageView nodata_str, return_btn;
	private ApplyInfo mApplyInfo;
	
	
	private TextView lx,dk,jmydj,hknx,hknx2,zj,sf ,jmyhk,myhk,jlx;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loan_result);
		// The launching screen must put an ApplyInfo under this key, because every line below
		// dereferences it.
		mApplyInfo = (ApplyInfo) getIntent().getSerializableExtra("mApplyInfo");
		father = findViewById(R.id.father);
		data_layout = (LinearLayout)findViewById(R.id.data_layout);
		nodata = (RelativeLayout)findViewById(R.id.nodata);
		nodata_str = (ImageView)findViewById(R.id.nodata_str);
		
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LoanResultActivty.this.finish();
			}
		});
		
		myhk = (TextView) findViewById(R.id.myhk);
		sf = (TextView) findViewById(R.id.sf);  
		lx = (TextView) findViewById(R.id.lx);
		dk = (TextView) findViewById(R.id.dk);
		jmydj = (TextView) findViewById(R.id.jmydj);
		hknx2 = (TextView) findViewById(R.id.hknx2);
		hknx = (TextView) findViewById(R.id.hknx);
		
		double myhke = HouseLoanCalculator.debxMothPay(mApplyInfo);
		myhk.setText("¥"+ StringUtil.isNotNull(myhke)+"元");
		// Amounts shown in 万元 are divided by 10000.0, so a down payment of 1,500,000 becomes 150.0
		// before it goes through StringUtil.isNotNull.
		sf.setText("¥"+ StringUtil.isNotNull(mApplyInfo.getSfje()/10000.0)+"万元");
		dk.setText("¥"+ StringUtil.isNotNull(mApplyInfo.getDkje()/10000.0)+"万元");
		lx.setText("¥"+ StringUtil.isNotNull(HouseLoanCalculator.debxLx(mApplyInfo)/10000.0)+"万元");
		jmyhk = (TextView) findViewById(R.id.jmyhk);
		jlx = (TextView) findViewById(R.id.jlx);
		
		jlx.setText("¥"+ StringUtil.isNotNull(HouseLoanCalculator.debjLx(mApplyInfo)/10000.0)+"万元");
		jmyhk.setText("¥"+ StringUtil.isNotNull(HouseLoanCalculator.debjMothPay(mApplyInfo))+"元");
		jmydj.setText("¥"+ StringUtil.isNotNull(HouseLoanCalculator.debjMothMin(mApplyInfo))+"元");
		// The term is stored in months and divided by 12.0, so 240 months shows as 20.0年. Both
		// hknx and hknx2 receive the same value.
		hknx.setText(StringUtil.isNotNull(mApplyInfo.getHkys()/12.0)+"年");
		hknx2.setText(StringUtil.isNotNull(mApplyInfo.getHkys()/12.0)+"年");
		zj = (TextView) findViewById(R.id.zj);
		zj.setText("¥"+ StringUtil.isNotNull(mApplyInfo.getZj()/10000.0)+"万元");
	}

}
