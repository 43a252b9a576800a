/*
 * Binds CommunityInfo records to community_filter_list_item rows. Each row shows the name, the
 * sale price per square metre, the link rate on a colored badge, listing and deal counts in 套, and
 * a picture loaded through ImageUtil. An optional DelListener, set through setmDelListener, shows
 * each row's delete button and passes the tapped position back. The isVisableTrading flag and the
 * loan and tax listeners are stored and exposed, but they do not change what getView or getCount
 * produce.
 */
package com.meltazo.zhjjr.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.CommunityInfo;
import com.meltazo.zhjjr.util.ImageUtil;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 小区列表adapter
 */
public class CommunityInfoListAdapter extends BaseAdapter {

	private List<CommunityInfo> datalist = new ArrayList<CommunityInfo>();
	private Context context;
	private boolean isVisableTrading = false;
	private DelListener mDelListener;

	public abstract static class DelListener {
		public abstract void onDel(int position);
	}

	/**
	 * Held only so callers can get and set them; nothing in this adapter calls them.
	 */
	private LoanCalcListener loanCalcListener;
	private TaxCalcListener taxCalcListener;

	public abstract static class LoanCalcListener {
		public abstract void Calc();
	}

	public abstract static class TaxCalcListener {
		public abstract void Calc();
	}


	public CommunityInfoListAdapter(Context context, List<CommunityInfo> datalist) {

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
		// Only datalist rows are counted, since getView binds each row from datalist.
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the CommunityInfo, so callers read datalist themselves.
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
		TextView sale_price = (TextView) view.findViewById(R.id.sale_price);
		// 环比
		TextView hb = (TextView) view.findViewById(R.id.hb);
		// 挂牌
		TextView gp = (TextView) view.findViewById(R.id.gp);
		// 成交
		TextView cj = (TextView) view.findViewById(R.id.cj);

		// Hidden unless a delete listener is present, so clearing the listener hides the button on
		// later binds.
		del.setVisibility(View.GONE);
		// 添加删除功能
		if (mDelListener != null) {
			del.setVisibility(View.VISIBLE);
			del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The final position is captured at bind time and is only meaningful while
					// datalist keeps the same order.
					mDelListener.onDel(position);
				}
			});
		}

		name.setText(datalist.get(position).getCommunityname()
				+ "");
		sale_price.setText(StringUtil.isNotNull(datalist.get(position)
						.getSalesqmprice()));

		hb.setText(StringUtil.formatUpDownString((datalist.get(position)
				.getLinkrate())));
		// Zero and positive rates share one background color and negative rates get the other, so
		// a rate of 0 is colored like a rise.
		if (datalist.get(position).getLinkrate() >= 0) {
			hb.setBackgroundColor(Color.parseColor("#D63438"));
		} else {
			hb.setBackgroundColor(Color.parseColor("#4da532"));
		}

		// The counts pass through StringUtil.isNotNull and then get 套 appended.
		gp.setText(StringUtil.isNotNull(datalist.get(position)
				.getSupplynumsale())
				+ "套");
		cj.setText(StringUtil.isNotNull(datalist.get(position)
				.getSaledealcount())
				+ "套");

		// Image loading is handed to ImageUtil with the row's picture URL and ic_empty_s as the
		// drawable argument.
		ImageUtil.loadImage(context, img,
				datalist.get(position).getPictureurl(),
				R.drawable.ic_empty_s);

		return view;
	}
	
}
