/*
 * Shows payment plans (GoodsInfo) as rows with a fee, a billing unit chosen from the plan's
 * length, and a selected or unselected icon taken from the plan's choice flag.
 */
package com.meltazo.zhjjr.ui.adapter;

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
import com.meltazo.zhjjr.bean.GoodsInfo;

import java.util.List;

public class PayGoodsListAdapter extends BaseAdapter {
	private Gson gson = new Gson();
	private List<GoodsInfo> datalist;
	private Context context;
	private SharedPreferences sp;

	public PayGoodsListAdapter(List<GoodsInfo> datalist, Context context) {
		this.datalist = datalist;
		this.context = context;
		sp = context.getSharedPreferences("gxd", context.MODE_PRIVATE);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.pay_goods_list_item, null);
		}

		TextView price = (TextView) convertView.findViewById(R.id.price);
		String rice = datalist.get(position).getFee().toString();
		price.setText(datalist.get(position).getFee().toString());

		TextView dw = (TextView) convertView.findViewById(R.id.dw);

		// Plans longer than 300 days are labelled per year and plans shorter than 45 days per
		// month; lengths from 45 to 300 days leave the unit text the view already holds.
		if (datalist.get(position).getDays() > 300) {
			dw.setText("元/年");
		} else if (datalist.get(position).getDays() < 45) {
			dw.setText("元/月");
		}

		ImageView pay_select = (ImageView) convertView
				.findViewById(R.id.pay_select);
		ImageView pay_unselect = (ImageView) convertView
				.findViewById(R.id.pay_unselect);

		// A null choice counts as unselected; every branch shows exactly one of the two icons and
		// hides the other.
		if (datalist.get(position).getChoice() == null) {
			pay_unselect.setVisibility(View.VISIBLE);
			pay_select.setVisibility(View.GONE);
		} else {
			if (datalist.get(position).getChoice()) {
				pay_select.setVisibility(View.VISIBLE);
				pay_unselect.setVisibility(View.GONE);
			} else {
				pay_unselect.setVisibility(View.VISIBLE);
				pay_select.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

}
