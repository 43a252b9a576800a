/*
 * Binds CommunityInfo rows to a list, each row showing a 1-based index, the community name and the
 * district name. The constructor used sets the mode: the one taking selectlist turns on
 * multi-select, where each row shows a selection icon that is lit when the row's community equals
 * an entry of selectlist; the other two hide that area. The speak value comes from a constructor
 * or from notifyDataSetChanged(String) and can shrink the list to its first row.
 */
package com.meltazo.zhjjr.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.CommunityInfo;

import java.util.List;

public class CommunityListAdapter extends BaseAdapter {
	private Context context;
	private List<CommunityInfo> datalist;
	private List<CommunityInfo> selectlist;
	private String speak;
	private boolean isMultiple = false;

	public CommunityListAdapter(Context context, List<CommunityInfo> datalist) {
		this.context = context;
		this.datalist = datalist;
	}
	
	public CommunityListAdapter(Context context, List<CommunityInfo> datalist,String speak) {
		this.context = context;
		this.datalist = datalist;
		this.speak = speak;
	}
	
	public CommunityListAdapter(Context context, List<CommunityInfo> datalist, List<CommunityInfo> selectlist) {
		this.context = context;
		this.datalist = datalist;
		this.selectlist = selectlist;
		isMultiple = true;
	}
	
	/**
	 * Stores the new speak value before the refresh, so the list's next call to getCount already
	 * sees it.
	 */
	public void notifyDataSetChanged(String speak) {
		this.speak = speak;
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Example: names [A, B, C] with speak "A" give 1 row; with speak "B" or null, all 3 rows
		// show.
		if(speak != null && datalist != null && datalist.size() != 0 && speak.equals(datalist.get(0).getCommunityname())) {
			return 1;
		}
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the CommunityInfo at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position,  View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.community_list_item, null);
		}
		TextView num = (TextView) convertView.findViewById(R.id.num);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView district = (TextView) convertView.findViewById(R.id.district);
		LinearLayout select_layout = (LinearLayout) convertView.findViewById(R.id.select_layout);
		ImageView select = (ImageView) convertView.findViewById(R.id.select);
		num.setText(position+1+"");
		name.setText(datalist.get(position).getCommunityname()+"");
		district.setText(datalist.get(position).getDistrictName()+"");
		if(isMultiple) {
			select_layout.setVisibility(View.VISIBLE);
			// Reset to the unselected icon first, because a recycled row may still show the lit
			// icon of the community it displayed before.
			select.setImageResource(R.drawable.select);
			for (CommunityInfo community : selectlist) {
				if(community.equals(datalist.get(position))) {
					select.setImageResource(R.drawable.select_on);
				}
			}
		} else {
			select_layout.setVisibility(View.GONE);
		}
		return convertView;
	}

}
