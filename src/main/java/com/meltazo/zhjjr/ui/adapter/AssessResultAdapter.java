/*
 * Binds AssessResult records to assess_list_item rows. Each row shows a 1-based row number, the
 * community name, the purpose, the total assessed price in units of 10,000, a line with size,
 * layout, floor and aspect, and the assessment date. An optional DelListener, set through
 * setmDelListener, makes each row's delete button visible and reports the tapped position back to
 * the caller.
 */
package com.meltazo.zhjjr.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.AssessResult;

import java.text.NumberFormat;
import java.util.List;

/**
 * 估价结果列表 adapter
 */
public class AssessResultAdapter extends BaseAdapter {

	private Gson gson = new Gson();
	private List<AssessResult> datalist;
	private Context context;
	private SharedPreferences sp;
	private DelListener mDelListener;
	
	public abstract static class DelListener {
		public abstract void onDel(int position);
	}
	
	public AssessResultAdapter(List<AssessResult> datalist, Context context) {
		this.datalist = datalist;
		this.context = context;
		sp = context.getSharedPreferences("gxd",
				Activity.MODE_PRIVATE);
	}
	
	public DelListener getmDelListener() {
		return mDelListener;
	}

	public void setmDelListener(DelListener mDelListener) {
		this.mDelListener = mDelListener;
	}



	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	
		View view = convertView;
		
		if(null==view){
			
			view = LayoutInflater.from(context).inflate(R.layout.assess_list_item, null);
		
		}
		// 删除按钮
		ImageView del = (ImageView) view.findViewById(R.id.del);
		// Reset on every bind, so a recycled row no longer shows the button once the listener has
		// been cleared.
		del.setVisibility(View.GONE);
		// 添加删除功能
		if (mDelListener != null) {
			del.setVisibility(View.VISIBLE);
			del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mDelListener.onDel(position);
				}
			});
		}
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView zz = (TextView) view.findViewById(R.id.zz);
		TextView jg = (TextView) view.findViewById(R.id.jg);
		TextView info = (TextView) view.findViewById(R.id.info);
		TextView date = (TextView) view.findViewById(R.id.date);
		TextView num =  (TextView) view.findViewById(R.id.num);
		// The display number is the position plus one; for example, position 0 shows 1.
		num.setText((position+1)+"");
		title.setText(datalist.get(position).getCommunityName());
		zz.setText(datalist.get(position).getPurpose());
		
		double sqmprice = 0.0;
		// The total is square times the assessed price per square metre, kept at 0 when either is
		// 0. Example: 25000 per square metre and 88.5 square metres give 2,212,500, which the
		// division by 10000 below turns into ￥221.25.
		if (datalist.get(position).getSaleAssessPrice()!= 0 && datalist.get(position).getSquare()!= 0) {
			double price = datalist.get(position).getSaleAssessPrice();
			double mj = datalist.get(position).getSquare();
			sqmprice = mj * price;
		}
		
		NumberFormat formatter = NumberFormat.getInstance();
		formatter.setMaximumFractionDigits(2);
		sqmprice = sqmprice / 10000;
		jg.setText("￥" + formatter.format(sqmprice));
		
		NumberFormat formatter1 = NumberFormat.getInstance();
		// Area is printed with no decimals, so NumberFormat's default half-even rounding turns
		// 88.5 into 88.
		formatter1.setMaximumFractionDigits(0);
		info.setText(formatter1.format(datalist.get(position).getSquare())	+ "㎡|"
				+ datalist.get(position).getFloorplantype() + "|"
				+ datalist.get(position).getFloor() + "层|"
				+ datalist.get(position).getAspect());
		
		// Appending "" makes a null date show as the text "null".
		date.setText(datalist.get(position).getAssessDateString()+"");
		return view;
	}
	
}
