/*
 * Shows NameAndIdObj items as one-line rows, each holding the item's name in the popup_list_item
 * layout. The adapter keeps the caller's list by reference, so the caller edits that list and then
 * calls notifyDataSetChanged to refresh the rows.
 */
package com.meltazo.zhjjr.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.NameAndIdObj;

import java.util.List;

/**
 * 名称列表（楼栋、单元、字典等）
 */
public class NameAndIdObjAdapter extends BaseAdapter {
	private Context context;
	private List<NameAndIdObj> list;

	public NameAndIdObjAdapter(Context context, List<NameAndIdObj> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, not ids from the items, so they change whenever the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when no recycled row is offered; a reused row just gets its text
			// replaced below.
			convertView = LayoutInflater.from(context).inflate(R.layout.popup_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(list.get(position).getName());
		return convertView;
	}
}
