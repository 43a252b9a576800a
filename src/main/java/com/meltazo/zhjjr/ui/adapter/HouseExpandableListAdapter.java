/*
 * Expandable list with units as groups and their houses as children. groups and children are
 * parallel lists indexed by group position. Both kinds of row use the same popup_list_item layout
 * through row().
 */
package com.meltazo.zhjjr.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.request.buildingGather.GpHouse;
import com.meltazo.zhjjr.bean.request.buildingGather.GpUnit;

import java.util.List;

/**
 * 单元（组）及其户（子项）
 */
public class HouseExpandableListAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<GpUnit> groups;
	/**
	 * children.get(i) holds the houses of groups.get(i); this list may be shorter than groups.
	 */
	private List<List<GpHouse>> children;

	public HouseExpandableListAdapter(Context context, List<GpUnit> groups, List<List<GpHouse>> children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	// 只有已加载户的组有子项
	@Override
	public int getChildrenCount(int groupPosition) {
		// With 4 groups and 2 child lists, groups 2 and 3 report 0 children instead of failing.
		return groupPosition < children.size() ? children.get(groupPosition).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, and hasStableIds returns false, so these ids are not
		// treated as stable.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return row(convertView, groups.get(groupPosition).getUnitName());
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Children are set apart only by four leading spaces, since group and child rows share one
		// layout.
		return row(convertView, "    " + children.get(groupPosition).get(childPosition).getHouseName());
	}

	/**
	 * Recycled rows are reused for either kind, which works because both kinds inflate the same
	 * layout and only the text differs.
	 */
	private View row(View convertView, String text) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.popup_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(text);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
