/*
 * Loan calculator input screen. The house price arrives in the "price" extra in units of ten
 * thousand, and the loan type, down payment ratio and term come back from the shared list screen.
 * Compute turns these into the down payment, loan amount, monthly rate and number of months, and
 * passes them to LoanResultActivty in an ApplyInfo. For example, price 100, ratio "3", rate 4.90
 * and term "20" give a total of 1,000,000, a down payment of 300,000, a loan of 700,000, a monthly
 * rate of about 0.0040833 and 240 months.
 */
package com.meltazo.zhjjr.ui.activity.assess;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.ApplyInfo;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.activity.common.SelectListActivty;

public class LoanCountActivty extends BaseActivity{
	private ImageView return_btn;
	private EditText fj,ll;
	private TextView dkfs_bt,cfcx_bt,dknx_bt;
	private Button commit;
	/**
	 * cfcx is in tenths of the price and dknx in years. dkfs is "0" for commercial loans and "1"
	 * for any other choice.
	 */
	private String cfcx = "3";//首付成数
	private String dknx = "20";//贷款年限
	private String dkfs = "0";//贷款方式
	private LinearLayout data_layout;
	private RelativeLayout nodata;
	private ImageView nodata_str;
	private View father;
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Picking a loan type also overwrites the rate field with that type's preset (4.90 or
		// 3.25), discarding any rate the user typed; any label other than the commercial one
		// counts as type "1".
		if(resultCode == 199001){
			dkfs_bt.setText(data.getStringExtra("data"));
			if(data.getStringExtra("data").equals("商业贷款")){
				dkfs = "0";
				ll.setText("4.90");
			}else{
				dkfs = "1";
				ll.setText("3.25");
			}
		}else if(resultCode == 199002){
			// The label gets a unit suffix while the field keeps the bare number, because the
			// compute step parses it with Double.valueOf.
			cfcx_bt.setText(data.getStringExtra("data")+"成");
			cfcx = data.getStringExtra("data");
		}else if(resultCode == 199003){
			dknx_bt.setText(data.getStringExtra("data")+"年");
			dknx = data.getStringExtra("data");
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loan_count);
		father = findViewById(R.id.father);
		data_layout = (LinearLayout)findViewById(R.id.data_layout);
		nodata = (RelativeLayout)findViewById(R.id.nodata);
		nodata_str = (ImageView)findViewById(R.id.nodata_str);
		return_btn = (ImageView)findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		fj = (EditText)findViewById(R.id.fj);
		Intent intent = getIntent();
		// If the extra is absent the field stays empty, and compute asks for a price.
		fj.setText(intent.getStringExtra("price"));
		ll = (EditText)findViewById(R.id.ll);
		dkfs_bt = (TextView)findViewById(R.id.dkfs_bt);
		dkfs_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoanCountActivty.this,SelectListActivty.class);
				// Types 11, 12 and 13 choose the picker's list, and the reply comes back with
				// result codes 199001, 199002 and 199003 respectively.
				intent.putExtra("type", 11);
				startActivityForResult(intent, 19900209);
			}
		});
		cfcx_bt = (TextView)findViewById(R.id.cfcx_bt);
		cfcx_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoanCountActivty.this,SelectListActivty.class);
				intent.putExtra("type", 12);
				startActivityForResult(intent, 19900209);
			}
		});
		dknx_bt = (TextView)findViewById(R.id.dknx_bt);
		dknx_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoanCountActivty.this,SelectListActivty.class);
				intent.putExtra("type", 13);
				startActivityForResult(intent, 19900209);
			}
		});
		commit = (Button)findViewById(R.id.commit);
		commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//计算
				if(fj.getText()==null||fj.getText().toString().equals("")){
					Toast.makeText(LoanCountActivty.this, "主人，请填写房屋总价", Toast.LENGTH_SHORT).show();
					return ;
				}
				if(ll.getText()==null||ll.getText().toString().equals("")){
					Toast.makeText(LoanCountActivty.this, "主人，请填写贷款利率", Toast.LENGTH_SHORT).show();
					return ;
				}
				double zj;
				try {
					// Scales the entered price from units of ten thousand, so 100 becomes
					// 1,000,000. A non-numeric entry gives the same message as an empty one.
					zj = Double.valueOf(fj.getText().toString())*10000;
				} catch (NumberFormatException e) {
					Toast.makeText(LoanCountActivty.this, "主人，请填写房屋总价", Toast.LENGTH_SHORT).show();
					return ;
				}
				// The ratio is in tenths, so "3" gives 0.3 and a down payment of 30% of the total;
				// the loan is the remainder.
				double sfje = zj*(Double.valueOf(cfcx)/10.0F);
				double dkje = zj-sfje;
				double yll;
				try {
					// Turns an annual percentage into a monthly fraction: 4.90 / 100 / 12 is about
					// 0.0040833.
					yll = (Double.valueOf(ll.getText().toString())/100.0F)/12/*每月利息*/;
				} catch (NumberFormatException e) {
					Toast.makeText(LoanCountActivty.this, "主人，请填写贷款利率", Toast.LENGTH_SHORT).show();
					return ;
				}
				// The term in years becomes a month count, so 20 becomes 240.
				double hkys = Double.valueOf(dknx)*12;
				ApplyInfo mApplyInfo = new ApplyInfo();
				mApplyInfo.setSfje(sfje);
				mApplyInfo.setDkje(dkje);
				mApplyInfo.setYll(yll);
				mApplyInfo.setHkys(hkys);
				mApplyInfo.setZj(zj);
				Intent intent = new Intent(LoanCountActivty.this,LoanResultActivty.class);
				intent.putExtra("mApplyInfo", mApplyInfo);
				startActivity(intent);
			}
		});
	}
}
