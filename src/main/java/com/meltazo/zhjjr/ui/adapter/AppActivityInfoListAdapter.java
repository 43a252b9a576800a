/*
 * Row adapter over a list of ActivityInfo that inflates community_filter_list_item for every row
 * and only wires the optional delete button; no row text or image is filled from the list.
 * Listeners for delete, loan calculation and tax calculation are held through setters, but only
 * the delete listener is used in getView.
 */
package com.meltazo.zhjjr.ui.adapter;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltazo.zhjjr.R;

import java.util.ArrayList;
import java.util.List;

public class AppActivityInfoListAdapter extends BaseAdapter {

	private List<ActivityInfo> datalist = new ArrayList<ActivityInfo>();
	private Context context;
	private boolean isVisableTrading = false;
	private DelListener mDelListener;
	private LoanCalcListener loanCalcListener;
	private TaxCalcListener taxCalcListener;

	public abstract static class DelListener {
		public abstract void onDel(int position);
	}

	public abstract static class LoanCalcListener {
		public abstract void Calc();
	}

	public abstract static class TaxCalcListener {
		public abstract void Calc();
	}


	public AppActivityInfoListAdapter(Context context, List<ActivityInfo> datalist) {

		this.context = context;
		this.datalist = datalist;
	}

	public boolean isVisableTrading() {
		return isVisableTrading;
	}

	public void setVisableTrading(boolean isVisableTrading) {
		this.isVisableTrading = isVisableTrading;
	}

	public DelListener getmDelListener() {
		return mDelListener;
	}

	public void setmDelListener(DelListener mDelListener) {
		this.mDelListener = mDelListener;
	}

	public LoanCalcListener getLoanCalcListener() {
		return loanCalcListener;
	}

	public void setLoanCalcListener(LoanCalcListener loanCalcListener) {
		this.loanCalcListener = loanCalcListener;
	}

	public TaxCalcListener getTaxCalcListener() {
		return taxCalcListener;
	}

	public void setTaxCalcListener(TaxCalcListener taxCalcListener) {
		this.taxCalcListener = taxCalcListener;
	}

	@Override
	public int getCount() {
		// With isVisableTrading set, the count is one larger than datalist, so getView is also
		// asked for position datalist.size(); that works here because getView never reads
		// datalist.
		return isVisableTrading ? datalist.size() + 1 : datalist.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null ) {

			view = LayoutInflater.from(context).inflate(
					R.layout.community_filter_list_item, null);

		} else if (view != null
				|| view.getTag().equals("Trading")) {
			
			view = LayoutInflater.from(context).inflate(
					R.layout.community_filter_list_item, null);

		}

		// 小区名称
		TextView name = (TextView) view.findViewById(R.id.name);
		// 小区图片
		ImageView img = (ImageView) view.findViewById(R.id.img);
		// 删除按钮
		ImageView del = (ImageView) view.findViewById(R.id.del);
		// 售价
		TextView salePrice = (TextView) view.findViewById(R.id.sale_price);
		// 环比
		TextView hb = (TextView) view.findViewById(R.id.hb);
		// 挂牌
		TextView gp = (TextView) view.findViewById(R.id.gp);
		// 成交
		TextView cj = (TextView) view.findViewById(R.id.cj);

		// Hidden by default and shown only while a delete listener is set.
		del.setVisibility(View.GONE);
		// 添加删除功能
		if (mDelListener != null) {
			del.setVisibility(View.VISIBLE);
			del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The position is captured as final at bind time, so the index passed back
					// refers to the list as it was when the row was bound.
					mDelListener.onDel(position);
				}
			});
		}

		return view;
	}
	
}
