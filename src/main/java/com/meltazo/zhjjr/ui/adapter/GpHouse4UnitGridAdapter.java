/*
 * Shows a unit's houses floor by floor. Each row of the outer list is one floor, with a label for
 * its floor number and a nested GridView of that floor's houses, filled by
 * GpHouseGridAdapter4Floor. The building, unit and community identifiers given to the constructor
 * are kept for the adapter's lifetime and are read only when a cell is tapped. Tapping a house
 * with a positive status opens GatherHouseInfoActivity with that house's own identifiers. Any
 * other house opens GatherHouseInfoEditActivity with a parameter map built from the kept
 * identifiers, the row's floor and the cell's house name.
 */
package com.meltazo.zhjjr.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.HouseList4Floor;
import com.meltazo.zhjjr.bean.request.buildingGather.GpHouse;
import com.meltazo.zhjjr.ui.activity.gather.GatherHouseInfoActivity;
import com.meltazo.zhjjr.ui.activity.gather.GatherHouseInfoEditActivity;

import java.util.HashMap;
import java.util.List;

/**
 * @Description: 楼栋楼层信息 
 */

public class GpHouse4UnitGridAdapter extends BaseAdapter {
	private Context context;
	/**
	 * One entry per floor. getCount and every bind read this list directly, so it must not be null
	 * when the list is drawn.
	 */
	private List<HouseList4Floor> houseList4Unit = null;
	private String gpBuildingid;
	private String gpBuindingName;
	private String gpUnitId;
	private String gpUnitName;
	private String communityId;

	public GpHouse4UnitGridAdapter(Context context,
			List<HouseList4Floor> houseList4Unit, String gpBuildingid,
			String gpBuindingName, String gpUnitId, String gpUnitName,String communityId) {
		this.houseList4Unit = houseList4Unit;
		this.context = context;
		this.gpBuildingid = gpBuildingid;
		this.gpBuindingName = gpBuindingName;
		this.gpUnitId = gpUnitId;
		this.gpUnitName = gpUnitName;
		this.communityId=communityId;
	}

	@Override
	public int getCount() {
		return houseList4Unit.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the floor entry, so callers cannot get the floor
		// object through this method.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.house_listview_4_unit_item, null);
			holder.floorName = (TextView) convertView
					.findViewById(R.id.floor_name);
			holder.house_gridview_layout = (LinearLayout) convertView
					.findViewById(R.id.house_gridview_layout);
			holder.house_direction_grid_view = (GridView) convertView
					.findViewById(R.id.house_direction_grid_view);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row is made visible again before it is rebound.
			convertView.setVisibility(View.VISIBLE);
		}
		// A recycled row may carry no holder in its tag. In that case its views are looked up
		// again, so the binding below always has all three views.
		if (holder == null) {
			holder = new ViewHolder();
			holder.floorName = (TextView) convertView
					.findViewById(R.id.floor_name);
			holder.house_gridview_layout = (LinearLayout) convertView
					.findViewById(R.id.house_gridview_layout);
			holder.house_direction_grid_view = (GridView) convertView
					.findViewById(R.id.house_direction_grid_view);
		}
		// The label is the floor number followed by 层, so floor 5 shows as 5层.
		holder.floorName.setText(houseList4Unit.get(position).getFloorNum()+"层");
		final List<GpHouse> houseList = houseList4Unit.get(position)
				.getHouseList();
		// A new inner adapter is made on every bind, so the grid shows the current floor's houses
		// even in a recycled row.
		GpHouseGridAdapter4Floor selectSingleGridAdapter = new GpHouseGridAdapter4Floor(
				houseList, context);
		holder.house_direction_grid_view.setAdapter(selectSingleGridAdapter);
		// A transparent selector stops tapped cells from showing the default highlight.
		holder.house_direction_grid_view.setSelector(new ColorDrawable(
				Color.TRANSPARENT));
		holder.house_direction_grid_view
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int id, long pos) {
						// The parameter named id is the tapped cell's index in houseList. The
						// status string is parsed as an integer, and a null, zero or negative
						// status goes to the edit screen. A non-numeric status throws
						// NumberFormatException.
						if (houseList.get(id).getHouseStatus() != null
								&& Integer.valueOf(houseList.get(id)
										.getHouseStatus()) > 0) {
							Intent intent = new Intent(context,
									GatherHouseInfoActivity.class);
							intent.putExtra("user_id", houseList.get(id).getUserId());
							intent.putExtra("houseId", houseList.get(id)
									.getHouseId());
							intent.putExtra("mCommunityId", houseList.get(id)
									.getCommunityId());
							intent.putExtra("buildingId", houseList.get(id)
									.getBuildingId());
							intent.putExtra("house_state", houseList.get(id)
									.getHouseStatus());
							context.startActivity(intent);
						} else {
							// The HashMap is sent as one serializable extra under the key params.
							HashMap<String, Object> params = new HashMap<String, Object>();
							Intent intent = new Intent(context,
									GatherHouseInfoEditActivity.class);
							params.put("communityId", communityId);// 小区
							params.put("buildingId", gpBuildingid);// 楼栋id
							params.put("buindingName", gpBuindingName);// 楼栋名称
							params.put("unitId", gpUnitId);// 单元id
							params.put("unitName", gpUnitName);// 单元名称
							// position is the outer row captured by the enclosing getView, so this
							// is the floor of the tapped cell.
							params.put("floorNum", houseList4Unit.get(position)
									.getFloorNum());// 楼层号
							params.put("houseName", houseList.get(id)
									.getHouseName());// 房号
							intent.putExtra("params", params);
							context.startActivity(intent);
						}

					}
				});

		return convertView;
	}

	static class ViewHolder {
		TextView floorName;
		LinearLayout house_gridview_layout;
		GridView house_direction_grid_view;
	}
	
	/**
	 * notifyDataSetChanged makes the list call getView again for the new floors, which also builds
	 * new inner grid adapters.
	 */
	public void setData(List<HouseList4Floor> houseList4Unit){
		this.houseList4Unit = houseList4Unit;
		notifyDataSetChanged();
	}
}
