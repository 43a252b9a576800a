/*
 * Collects house details for a tax estimate and hands the result to TaxResultActivity. onCreate
 * prefills area and price from intent extras and derives default labels for house age and floor.
 * Four selector labels open SelectListActivty with types 15 to 18, and the chosen text comes back
 * through onActivityResult. The label texts, plus the fwlx flag, hold the form state. On commit
 * they are compared against exact strings and converted to TaxCalculator.TaxCalc arguments, and
 * the resulting TaxCountInfo is sent on in an intent.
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
import com.meltazo.zhjjr.bean.TaxCountInfo;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.activity.common.SelectListActivty;
import com.meltazo.zhjjr.util.StringUtil;
import com.meltazo.zhjjr.util.TaxCalculator;

import java.util.Calendar;

public class TaxCountActivity extends BaseActivity {
	
	private Button commit;

	private View father;

	private LinearLayout data_layout;
	private RelativeLayout nodata;
	private ImageView nodata_str, return_btn;
	
	private EditText houseSpace, housePrice;

	private TextView fwlx_bt, floor_btn, wyzf_bt, houseYear;
	/**
	 * True for a new house. It stays true until the house-type selector returns any text other
	 * than "新房".
	 */
	private Boolean fwlx = true;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择列表传回来的数据

		if (resultCode == 20170609) {// 房屋类型
			fwlx_bt.setText(data.getStringExtra("data"));
			if(data.getStringExtra("data").equals("新房"))
				fwlx =true;
			else
				fwlx =false;
		} else if (resultCode == 20170612) {// 楼层
			floor_btn.setText(data.getStringExtra("data"));
		} else if (resultCode == 20170613) {// 是否唯一住房
			wyzf_bt.setText(data.getStringExtra("data"));
		} else if (resultCode == 20170614) {// 房屋年代
			houseYear.setText(data.getStringExtra("data"));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tax_count);
		father = findViewById(R.id.father);
		
		Intent intent = getIntent();

		houseSpace = (EditText) findViewById(R.id.house_space);
		houseSpace.setText(intent.getStringExtra("square"));
		housePrice = (EditText) findViewById(R.id.house_price);
		housePrice.setText(intent.getStringExtra("price"));
		
		Calendar c = Calendar.getInstance();

		houseYear = (TextView) findViewById(R.id.house_year);
		if(intent.getStringExtra("build_year") ==null || intent.getStringExtra("build_year") .equals("")){
			houseYear.setText("两年以上");
		}else{
		// With no build year the label defaults to "两年以上". Otherwise the current year minus the
		// build year decides: a house built one year ago gives 1 and shows "两年以内", and one built
		// three years ago gives 3 and shows "两年以上".
		houseYear.setText(c.get(Calendar.YEAR) - Integer.valueOf(intent.getStringExtra("build_year")) >=2?"两年以上":"两年以内");
		}
		floor_btn = (TextView) findViewById(R.id.floor);
		if(intent.getStringExtra("floor") ==null || intent.getStringExtra("floor") .equals("")){
			floor_btn.setText("8层以下");
		}else{
		// Floors above 8 show "8层以上". Floor 8 itself, or a missing floor extra, shows "8层以下".
		floor_btn.setText(Integer.valueOf(intent.getStringExtra("floor")) >8?"8层以上":"8层以下");
		}
		floor_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TaxCountActivity.this,
						com.meltazo.zhjjr.ui.activity.common.SelectListActivty.class);
				intent.putExtra("type", 16);
				startActivityForResult(intent, 19900209);

			}
		});

		wyzf_bt = (TextView) findViewById(R.id.wyzf_bt);
		wyzf_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TaxCountActivity.this,
						com.meltazo.zhjjr.ui.activity.common.SelectListActivty.class);
				intent.putExtra("type", 17);
				startActivityForResult(intent, 19900209);

			}
		});
		houseYear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TaxCountActivity.this,
						com.meltazo.zhjjr.ui.activity.common.SelectListActivty.class);
				intent.putExtra("type", 18);
				startActivityForResult(intent, 19900209);

			}
		});
		
		data_layout = (LinearLayout) findViewById(R.id.data_layout);
		nodata = (RelativeLayout) findViewById(R.id.nodata);
		nodata_str = (ImageView) findViewById(R.id.nodata_str);

		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TaxCountActivity.this.finish();
			}
		});

		fwlx_bt = (TextView) findViewById(R.id.fwlx_bt);
		fwlx_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TaxCountActivity.this,
						com.meltazo.zhjjr.ui.activity.common.SelectListActivty.class);
				intent.putExtra("type", 15);
				startActivityForResult(intent, 19900209);

			}
		});
		
		commit = (Button) findViewById(R.id.commit);
		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (housePrice.getText() == null || housePrice.getText().toString().equals("")) {
					Toast.makeText(TaxCountActivity.this, "主人，请填写房屋价格", Toast.LENGTH_SHORT).show();
				} else if (houseSpace.getText() == null || houseSpace.getText().toString().equals("")) {
					Toast.makeText(TaxCountActivity.this, "主人，请填写房屋大小", Toast.LENGTH_SHORT).show();
				}  else {

					boolean isOnlyOne = false;
					if(wyzf_bt.getText().toString().equals("唯一"))
						isOnlyOne =true;
					boolean isOneHands = fwlx;
					// The age label maps to the value TaxCalc receives: "两年以内" becomes 1 and any
					// other text becomes 3. TaxResultActivity reads this back with a >= 2 test.
					int houseOld = houseYear.getText().toString().equals("两年以内")?1:3;
					double Square;
					try {
						Square =StringUtil.doubleFormatP2(Double.valueOf(houseSpace.getText().toString()));
					} catch (NumberFormatException e) {
						Square = 0;
					}
					// Zero covers both an unparsable area and a typed 0. Returning here also stops
					// the unit-price division below from dividing by zero.
					if (Square == 0) {
						Toast.makeText(TaxCountActivity.this, "主人，请填写房屋大小", Toast.LENGTH_SHORT).show();
						return;
					}
					
					double unitPrice;
					try {
						// The price field is multiplied by 10000 and divided by the area, so a
						// price of 300 over 100 ㎡ gives 3,000,000 / 100 = 30000 per ㎡.
						unitPrice=StringUtil.doubleFormatP2((Double.valueOf(housePrice.getText().toString())*10000)/Square);
					} catch (NumberFormatException e) {
						Toast.makeText(TaxCountActivity.this, "主人，请填写房屋价格", Toast.LENGTH_SHORT).show();
						return;
					}

					// The floor label is reduced to 7 for "8层以下" and to 9 otherwise.
					// TaxResultActivity shows values below 9 as "8层以下", so the two screens stay
					// consistent.
					TaxCountInfo mTaxCountInfo =TaxCalculator.TaxCalc(isOneHands, isOnlyOne, houseOld, Square, unitPrice, floor_btn.getText().toString().equals("8层以下")?7:9);
					
					Intent intent = new Intent(TaxCountActivity.this, TaxResultActivity.class);
					intent.putExtra("mTaxCountInfo", mTaxCountInfo);
					startActivity(intent);
				}
			}
		});

	}
}
