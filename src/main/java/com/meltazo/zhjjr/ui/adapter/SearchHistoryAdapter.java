/*
 * Shows saved search keywords, one plain string per cell, in the grid_list_item layout, reading
 * the caller's list by reference.
 */
package com.meltazo.zhjjr.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltazo.zhjjr.R;

import java.util.List;

/**
 * 搜索历史关键字
 */
public class SearchHistoryAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;

	public SearchHistoryAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// The item is the keyword string itself, ready to be put back into a search box.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A fresh cell is inflated only when no recycled one is given.
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(list.get(position));
		return convertView;
	}
}
