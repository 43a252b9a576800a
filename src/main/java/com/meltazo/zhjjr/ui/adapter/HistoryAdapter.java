/*
 * Lists the price history of a house, one row per record, where each record is either a SellHouse
 * or a LeaseHouse. Each row shows the record's source, its price with the unit that suits its
 * kind, and its time.
 */
package com.meltazo.zhjjr.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.LeaseHouse;
import com.meltazo.zhjjr.bean.SellHouse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryAdapter extends BaseAdapter {
	/**
	 * A raw list that mixes SellHouse and LeaseHouse. Any element that is not a SellHouse is cast
	 * to LeaseHouse, so an element of another type throws ClassCastException.
	 */
	private List datalist = new ArrayList();

	public List getDatalist() {
		return datalist;
	}

	/**
	 * Only replaces the list. The caller must call notifyDataSetChanged for the rows to update.
	 */
	public void setDatalist(List datalist) {
		this.datalist = datalist;
	}

	private Context context;

	public HistoryAdapter(Context context) {
		this.context = context;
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
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(
					R.layout.history_list_item, null);
		TextView date = (TextView) convertView.findViewById(R.id.date);
		TextView ly = (TextView) convertView.findViewById(R.id.ly);
		TextView jg = (TextView) convertView.findViewById(R.id.jg);
		
		if (datalist.get(position) instanceof SellHouse){
			SellHouse mSellHouse = (SellHouse) datalist.get(position);
			ly.setText(mSellHouse.getDATA_SOURCE());
			// Sale prices are in 万, so a total price of 120 shows as ¥120万.
			jg.setText("¥"+mSellHouse.getTOTAL_PRICE()+"万");
			// TIME_ID is read as milliseconds since the epoch and shown as month-day hour:minute
			// in the default time zone. A null or empty value shows --, and a non-numeric value
			// throws NumberFormatException.
			if(mSellHouse.getTIME_ID() != null && !mSellHouse.getTIME_ID().equals("")){
				long time  = Long.valueOf(mSellHouse.getTIME_ID());
				SimpleDateFormat  sdf = new SimpleDateFormat("MM-dd HH:mm");
				date.setText(sdf.format(new Date(time)));
			}else{
				date.setText("--");
			}
		}else{
			LeaseHouse mLeaseHouse = (LeaseHouse) datalist.get(position);  
			ly.setText(mLeaseHouse.getDATA_SOURCE());
			// Lease prices are monthly, so 3000 shows as ¥3000元/月.
			jg.setText("¥"+mLeaseHouse.getTOTAL_PRICE()+"元/月");
			
			// Uses the same time rule as the sale branch.
			if(mLeaseHouse.getTIME_ID() != null && !mLeaseHouse.getTIME_ID().equals("")){
				long time  = Long.valueOf(mLeaseHouse.getTIME_ID());
				SimpleDateFormat  sdf = new SimpleDateFormat("MM-dd HH:mm");
				date.setText(sdf.format(new Date(time)));
			}else{
				date.setText("--");
			}
		}
       
		return convertView;
	}
}
