/*
 * Shows PopupWindowBean items as one-line menu rows with each item's title in the popup_list_item
 * layout. The list is kept by reference, so changes to it appear after notifyDataSetChanged.
 */
package com.meltazo.zhjjr.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.PopupWindowBean;

import java.util.List;

/**
 * 弹出菜单列表（无选中项）
 */
public class PopupWindowListAdapter2 extends BaseAdapter {
	private List<PopupWindowBean> list;
	private Context context;

	public PopupWindowListAdapter2(List<PopupWindowBean> list, Context context) {
		this.list = list;
		this.context = context;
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
		// Ids are row positions, so a click handler maps them back to entries through getItem or
		// the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates with a null root only when no recycled row is offered; a reused row just
			// gets the new title.
			convertView = LayoutInflater.from(context).inflate(R.layout.popup_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(list.get(position).getTitle());
		return convertView;
	}
}
