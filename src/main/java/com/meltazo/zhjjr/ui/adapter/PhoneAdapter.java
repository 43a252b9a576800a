/*
 * Lists contact rows from an untyped list that mixes SellReport and LeaseReport entries, showing
 * the contact name, phone number, data source and a weekly count such as 3次/周.
 */
package com.meltazo.zhjjr.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.LeaseReport;
import com.meltazo.zhjjr.bean.SellReport;

import java.util.ArrayList;
import java.util.List;

public class PhoneAdapter extends BaseAdapter {

	private List datalist = new ArrayList();
	private Context context;

	public PhoneAdapter(Context context) {
		this.context = context;
	}

	public List getDatalist() {
		return datalist;
	}

	/**
	 * Replaces the backing list without calling notifyDataSetChanged, so callers refresh the view
	 * themselves.
	 */
	public void setDatalist(List datalist) {
		this.datalist = datalist;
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
					R.layout.phone_list_item, null);
		}

		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView phone = (TextView) convertView.findViewById(R.id.phone);
		TextView ly = (TextView) convertView.findViewById(R.id.ly);
		TextView pl = (TextView) convertView.findViewById(R.id.pl);

		// Any element that is not a SellReport is cast to LeaseReport, so the list can hold only
		// these two types; any other type throws ClassCastException.
		if (datalist.get(position) instanceof SellReport) {

			SellReport mSellReport = (SellReport) datalist.get(position);
			name.setText(mSellReport.getCONTACTPERSON());
			phone.setText(mSellReport.getTELEPHONE());
			ly.setText(mSellReport.getDATA_SOURCE());
			pl.setText(mSellReport.getCOUNT() + "次/周");

		} else {
			LeaseReport mLeaseReport = (LeaseReport) datalist.get(position);
			name.setText(mLeaseReport.getPUBLISHER());
			phone.setText(mLeaseReport.getPHONE());
			ly.setText(mLeaseReport.getDATA_SOURCE());
			pl.setText(mLeaseReport.getCOUNT() + "次/周");
		}

		return convertView;
	}

}
