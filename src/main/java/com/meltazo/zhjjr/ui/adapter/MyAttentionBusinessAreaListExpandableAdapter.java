/*
 * Drives a two-level expandable list of districts and their business areas, and marks the areas
 * the user already follows. It reads two lists of DisAndBusArea that share the same group index.
 * allAttentionListFather supplies each district's name and its full set of child areas, while
 * myAttentionListFather supplies the followed subset for the same district, so it needs an entry
 * at every group position the first list has. Group rows show the district name and a count of
 * followed areas. Child rows show an area name, with the selected icon on the right when that area
 * is followed.
 */
package com.meltazo.zhjjr.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.DisAndBusArea;
import com.meltazo.zhjjr.bean.PrecinctInfo;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionBusinessAreaListExpandableAdapter extends
		BaseExpandableListAdapter implements View.OnClickListener {

	private List<DisAndBusArea> myAttentionListFather = new ArrayList<DisAndBusArea>();
	private List<DisAndBusArea> allAttentionListFather = new ArrayList<DisAndBusArea>();
	private Context mContext;

	public MyAttentionBusinessAreaListExpandableAdapter(Context context,
			List<DisAndBusArea> myAttentionListFather,
			List<DisAndBusArea> allAttentionListFather) {
		this.mContext = context;
		this.myAttentionListFather = myAttentionListFather;
		this.allAttentionListFather = allAttentionListFather;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return allAttentionListFather.get(groupPosition)
				.getMyAttentionListSon().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// 选中标记图标
		Drawable drawable = mContext.getResources().getDrawable(
				R.drawable.selected);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set here to its
		// minimum size; without bounds the icon would not be drawn at a usable size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		// 取得ChildHolder对象
		ChildHolder childHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.my_attention_business_area_son_item, null);
			childHolder = new ChildHolder();

			childHolder.childText = (TextView) convertView
					.findViewById(R.id.business_area_name);
			convertView.setTag(childHolder);

		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}
		// 显示商圈名称
		childHolder.childText.setText(allAttentionListFather
				.get(groupPosition).getMyAttentionListSon().get(childPosition)
				.getName());

		// A child counts as followed when any followed area in the same group has an equal
		// precinct ID. The first match sets the icon and returns, and each non-match clears it, so
		// a row ends up with the icon only if some entry matched.
		if (myAttentionListFather.get(groupPosition).getMyAttentionListSon()
				.size() > 0) {
			for (PrecinctInfo map : myAttentionListFather.get(groupPosition)
					.getMyAttentionListSon()) {
				if (map.getPrecinctId() == allAttentionListFather
						.get(groupPosition).getMyAttentionListSon()
						.get(childPosition).getPrecinctId()) {

					// 已关注的商圈显示选中标记
					childHolder.childText.setCompoundDrawables(null, null,
							drawable, null);

					return convertView;
				}
				childHolder.childText.setCompoundDrawables(null, null, null,
						null);

			}

		} else {
			// This district has no followed areas, so any icon left over from a recycled row is
			// cleared.
			childHolder.childText.setCompoundDrawables(null, null, null, null);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return allAttentionListFather.get(groupPosition).getMyAttentionListSon()
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return allAttentionListFather.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return allAttentionListFather.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// 取得GroupHolder对象
		GroupHolder groupHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.my_attention_business_area_father_item, null);
			groupHolder = new GroupHolder();
			groupHolder.groupText = (TextView) convertView
					.findViewById(R.id.district_name);
			groupHolder.num = (TextView) convertView.findViewById(R.id.num);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}

		// Shows the number of followed areas in this district, or leaves the label blank instead
		// of showing 0.
		groupHolder.num
				.setText(myAttentionListFather.get(groupPosition)
						.getMyAttentionListSon().size() == 0 ? ""
						: myAttentionListFather.get(groupPosition)
								.getMyAttentionListSon().size() + "");

		groupHolder.groupText.setText(allAttentionListFather.get(groupPosition)
				.getDistrict().getDISTRICT_NAME());

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onClick(View v) {
	}

	// ChildHolder类，优化children listview
	private class ChildHolder {
		TextView childText;
	}

	// GroupHolder类，优化group listview
	private class GroupHolder {
		TextView groupText;
		TextView num;
	}

}
