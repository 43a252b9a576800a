/*
 * Fills ranking rows for market data, where the type field decides both the class the list holds
 * and which price is shown. Types 0 and 1 expect DistrictMarket items and show the district name;
 * 10 and 11 expect CommunityMarket items and show the community name. Types 0 and 10 show the
 * per-square-metre sale price, and 1 and 11 show the rent total price. Every branch also shows
 * LINKRATE as a percent with an arrow and colour. The list contents must match the type set
 * through setType, since a mismatched item fails its cast in getView.
 */
package com.meltazo.zhjjr.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.CommunityMarket;
import com.meltazo.zhjjr.bean.DistrictMarket;

import java.text.NumberFormat;
import java.util.List;

public class TopAdapter extends BaseAdapter{

	/**
	 * Defaults to 0, the district sale view. A value other than 0, 1, 10 or 11 matches no branch
	 * in getView, so the row keeps whatever text it was inflated or recycled with.
	 */
	private int type = 0;
	/**
	 * Left as a raw List because its element class depends on type; each item is cast per row in
	 * getView.
	 */
	private List datalist = null;
	private Context context;
	
	public TopAdapter(Context context, List datalist) {
		this.context = context;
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
					R.layout.top_list_item, null);
		}
		TextView pm = (TextView) convertView.findViewById(R.id.pm);
		TextView xzq = (TextView) convertView.findViewById(R.id.xzq);
		TextView fj = (TextView) convertView.findViewById(R.id.fj);
		TextView hb = (TextView) convertView.findViewById(R.id.hb);
		
		if(type == 0){	//出售区县
			DistrictMarket mDistrictMarket = (DistrictMarket) datalist.get(position);
			pm.setText(position + 1 + "");
			xzq.setText(mDistrictMarket.getDISTRICT_NAME());
			 
			
			// Cleared first so a zero price leaves the cell blank rather than showing a recycled
			// row's price. With no fraction digits, 12345.6 is shown rounded as 12,346 in a locale
			// that groups by thousands.
			fj.setText("");
			if(mDistrictMarket.getSALESQMPRICE()!=0){
				NumberFormat numberFormat = NumberFormat.getInstance();
				numberFormat.setMaximumFractionDigits(0);
				String result = numberFormat.format(mDistrictMarket.getSALESQMPRICE());
				fj.setText(result);
			}
			
			// The rate is shown with at most two decimals and no sign, and the arrow carries the
			// direction. For example, -3.456 becomes "↓3.46%" in green, and 2.5 becomes "↑2.5%" in
			// red. Zero takes the else branch and shows "↑0%" in red. The colour is set on every
			// path so a recycled row never keeps the old one.
			if(mDistrictMarket.getLINKRATE() != 0){
				NumberFormat numberFormat = NumberFormat.getInstance();
				numberFormat.setMaximumFractionDigits(2);
				double i=mDistrictMarket.getLINKRATE();
				if(i>=0){
					hb.setText("↑"+numberFormat.format(Math.abs(i))+"%");
					hb.setTextColor(Color.parseColor("#da0000"));
				}else{
					hb.setText("↓"+numberFormat.format(Math.abs(i))+"%");
					hb.setTextColor(Color.parseColor("#00ae00"));
				}
			}else{
				hb.setText("↑0%");
				hb.setTextColor(Color.parseColor("#da0000"));
			}
		}else if(type == 1){	//出租区县
			DistrictMarket mDistrictMarket = (DistrictMarket) datalist.get(position);
			pm.setText(position + 1 + "");
			xzq.setText(mDistrictMarket.getDISTRICT_NAME());
			
			
			fj.setText("");
			// Rent rows show RENTTOTALPRICE instead of SALESQMPRICE, rounded the same way.
			if(mDistrictMarket.getRENTTOTALPRICE()!=0){
				NumberFormat numberFormat = NumberFormat.getInstance();
				numberFormat.setMaximumFractionDigits(0);
				String result = numberFormat.format(mDistrictMarket.getRENTTOTALPRICE());
				fj.setText(result);
			}
			

			if(mDistrictMarket.getLINKRATE() != 0){
				NumberFormat numberFormat = NumberFormat.getInstance();
				numberFormat.setMaximumFractionDigits(2);
				double i=Double.valueOf(mDistrictMarket.getLINKRATE());
				if(i>=0){
					hb.setText("↑"+numberFormat.format(Math.abs(i))+"%");
					hb.setTextColor(Color.parseColor("#da0000"));
				}else{
					hb.setText("↓"+numberFormat.format(Math.abs(i))+"%");
					hb.setTextColor(Color.parseColor("#00ae00"));
				}
			}else{
				hb.setText("↑0%");
				hb.setTextColor(Color.parseColor("#da0000"));
			}
		}else if(type == 10){	//出售板块
			// Same cells as the district branches, filled from a CommunityMarket and showing its
			// community name.
			CommunityMarket mCommunityMarket = (CommunityMarket) datalist.get(position);
			pm.setText(position + 1 + "");
			xzq.setText(mCommunityMarket.getCOMMUNITY_NAME());
			
			fj.setText("");
			if(mCommunityMarket.getSALESQMPRICE()!=0){
				NumberFormat numberFormat = NumberFormat.getInstance();
				numberFormat.setMaximumFractionDigits(0);
				String result = numberFormat.format(mCommunityMarket.getSALESQMPRICE());
				fj.setText(result);
			}
			
			if(mCommunityMarket.getLINKRATE() != 0){
				NumberFormat numberFormat = NumberFormat.getInstance();
				numberFormat.setMaximumFractionDigits(2);
				double i=mCommunityMarket.getLINKRATE();
				if(i>=0){
					hb.setText("↑"+numberFormat.format(Math.abs(i))+"%");
					hb.setTextColor(Color.parseColor("#da0000"));
				}else{
					hb.setText("↓"+numberFormat.format(Math.abs(i))+"%");
					hb.setTextColor(Color.parseColor("#00ae00"));
				}
			}else{
				hb.setText("↑0%");
				hb.setTextColor(Color.parseColor("#da0000"));
			}
		}else if(type == 11){	//出租板块
			CommunityMarket mCommunityMarket = (CommunityMarket) datalist.get(position);
			pm.setText(position + 1 + "");
			xzq.setText(mCommunityMarket.getCOMMUNITY_NAME());
			
			fj.setText("");
			if(mCommunityMarket.getRENTTOTALPRICE()!=0){
				NumberFormat numberFormat = NumberFormat.getInstance();
				numberFormat.setMaximumFractionDigits(0);
				String result = numberFormat.format(mCommunityMarket.getRENTTOTALPRICE());
				fj.setText(result);
			}
			

			if(mCommunityMarket.getLINKRATE() != 0){
				NumberFormat numberFormat = NumberFormat.getInstance();
				numberFormat.setMaximumFractionDigits(2);
				double i=mCommunityMarket.getLINKRATE();
				if(i>=0){
					hb.setText("↑"+numberFormat.format(Math.abs(i))+"%");
					hb.setTextColor(Color.parseColor("#da0000"));
				}else{
					hb.setText("↓"+numberFormat.format(Math.abs(i))+"%");
					hb.setTextColor(Color.parseColor("#00ae00"));
				}
			}else{
				hb.setText("↑0%");
				hb.setTextColor(Color.parseColor("#da0000"));
			}
		}
		return convertView;
	}
	
	public int getType() {
		return type;
	}

	/**
	 * Read only in getView, so rows already drawn keep their old content until the list binds them
	 * again.
	 */
	public void setType(int type) {
		this.type = type;
	}

}
