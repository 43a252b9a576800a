/*
 * Binds a list of AvmCaseData records to avm_case_list_item rows. Each row shows the community
 * name, the type, a total price in units of 10,000, and a line with size, layout, floor and
 * aspect. Each getView call reads the record at the row position directly from the list passed to
 * the constructor.
 */
package com.meltazo.zhjjr.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.AvmCaseData;

import java.text.NumberFormat;
import java.util.List;

/**
 * AVM估价结果列表 adapter
 */
public class AVMCaseAdapter extends BaseAdapter {

	private Gson gson = new Gson();
	private List<AvmCaseData> datalist;
	private Context context;
	private SharedPreferences sp;

	
	public AVMCaseAdapter(List<AvmCaseData> datalist, Context context) {

		this.datalist = datalist;
		this.context = context;
		sp = context.getSharedPreferences("gxd",
				Activity.MODE_PRIVATE);
	
	}



	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the record, so callers index datalist
		// themselves.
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
			
			// A row is inflated only when no recycled row is given; otherwise the recycled row's
			// views are overwritten.
			view = LayoutInflater.from(context).inflate(R.layout.avm_case_list_item, null);
		
		}
		
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView zz = (TextView) view.findViewById(R.id.zz);
		TextView jg = (TextView) view.findViewById(R.id.jg);
		TextView info = (TextView) view.findViewById(R.id.info);
		title.setText(datalist.get(position).getCommunityName()+"");
		zz.setText(datalist.get(position).getCommunitytype() + "");
		
		double sqmprice = 0.0;
		// The total is area times the per-square-metre price, left at 0 when either is 0. Example:
		// a price of 30000 and an area of 90 give 2,700,000, shown as ￥270 after the division
		// below.
		if (datalist.get(position).getSqmprice()!= 0 && datalist.get(position).getBuildingsquare()!= 0) {
			int price = datalist.get(position).getSqmprice();
			int mj = datalist.get(position).getBuildingsquare();
			sqmprice = mj * price;
		}
		
		NumberFormat formatter = NumberFormat.getInstance();
		formatter.setMaximumFractionDigits(2);
		sqmprice = sqmprice / 10000;
		jg.setText("￥" + formatter.format(sqmprice));
		
		NumberFormat formatter1 = NumberFormat.getInstance();
		formatter1.setMaximumFractionDigits(0);
		// Area is formatted with no decimals, and the other three parts are joined with "|" as
		// they come from the record.
		info.setText(formatter1.format(datalist.get(position).getBuildingsquare())	+ "㎡|"
				+ datalist.get(position).getFloorplantypeCN() + "|"
				+ datalist.get(position).getCurrentfloor() + "|"
				+ datalist.get(position).getAspectName());
		
		return view;
	}
	

	
}
