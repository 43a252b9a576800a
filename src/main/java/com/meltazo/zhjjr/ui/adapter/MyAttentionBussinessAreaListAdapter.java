/*
 * Lists followed business areas (PrecinctInfo) by name, and shows a delete icon on each row only
 * while a DelListener is set.
 */
package com.meltazo.zhjjr.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.PrecinctInfo;

import java.util.List;

public class MyAttentionBussinessAreaListAdapter extends BaseAdapter {
	private Context context;
	private List<PrecinctInfo> datalist;

	/**
	 * Callback that receives the position of the row whose delete icon was tapped.
	 */
	public abstract static class DelListener {
		public abstract void onDel(int p);
	}

	private DelListener mDelListener;

	public DelListener getmDelListener() {
		return mDelListener;
	}

	public void setmDelListener(DelListener mDelListener) {
		this.mDelListener = mDelListener;
	}

	public MyAttentionBussinessAreaListAdapter(Context context,
			List<PrecinctInfo> datalist1) {
		this.context = context;
		datalist = datalist1;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Rows are recycled, but their child views are looked up again on every call because no
		// holder is kept.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_attention_business_area_list_item, null);
		}

		TextView name = (TextView) convertView.findViewById(R.id.name);
		ImageView del = (ImageView) convertView.findViewById(R.id.delete);

		// The icon stays hidden unless a listener is set. The click handler is rebuilt on every
		// bind and captures this position, so a recycled row reports its current position.
		del.setVisibility(View.GONE);
		if (mDelListener != null) {
			del.setVisibility(View.VISIBLE);
			del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mDelListener.onDel(position);
				}
			});
		}

		name.setText(new StringBuilder().append(datalist.get(position).getName()));

		return convertView;
	}

}
