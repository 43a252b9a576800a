/*
 * Lays out one building unit as a vertical list of floors, where row n shows floor n and a grid of
 * that floor's houses built by SelectSingleGridAdapter. getCount comes from floorNum rather than
 * from the data, so a floor with no HouseList4Floor entry still appears, with an empty grid. For a
 * floor with data, tapping a grid cell finds the houses whose door number equals the cell index
 * plus one. It then opens GatherHouseInfoEditActivity with that house's community, building, unit
 * and house ids. Each row's grid height is scaled from the screen width and houseCount4Floor.
 */
package com.meltazo.zhjjr.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import com.meltazo.zhjjr.ui.activity.gather.GatherHouseInfoEditActivity;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.HashMap;
import java.util.List;

public class GpHouse4UnitAdapter extends BaseAdapter {

    static class ViewHolder {
        LinearLayout house_gridview_layout;
        GridView house_direction_grid_view;
        TextView floorName;
    }

    private Context context;
    /**
     * Number of floor rows shown. houseList4Unit may hold fewer entries, and an entry whose floor
     * lies outside 1..floorNum never shows.
     */
    private int floorNum;
    /**
     * Houses per floor; it is passed to each grid adapter and also sets the grid height.
     */
    private int houseCount4Floor;
    private List<HouseList4Floor> houseList4Unit = null;

    public GpHouse4UnitAdapter(Context context, List<HouseList4Floor> houseList4Unit, int floorNum,int houseCount4Floor) {
        this.houseList4Unit = houseList4Unit;
        this.context = context;
        this.houseCount4Floor = houseCount4Floor;
        this.floorNum = floorNum;
    }

    @Override
    public int getCount() {
        return floorNum;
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
        ViewHolder viewHolder = null;
        Drawable rent_drawable = context.getResources().getDrawable(R.drawable.house_rent_icon);
        rent_drawable.setBounds(0, 0, rent_drawable.getMinimumWidth(), rent_drawable.getMinimumHeight());
        Drawable sell_drawable = context.getResources().getDrawable(R.drawable.house_sell_icon);
        sell_drawable.setBounds(0, 0, sell_drawable.getMinimumWidth(), sell_drawable.getMinimumHeight());
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.house_listview_4_unit_item, null);
            viewHolder.floorName = (TextView) convertView.findViewById(R.id.floor_name);
            viewHolder.house_gridview_layout = (LinearLayout) convertView.findViewById(R.id.house_gridview_layout);
            viewHolder.house_direction_grid_view = (GridView) convertView.findViewById(R.id.house_direction_grid_view);
        } else {
            // No holder is stored with setTag on inflate, so this is null for a recycled row, and
            // the block below finds the views again.
            viewHolder = (ViewHolder) convertView.getTag();
            convertView.setVisibility(View.VISIBLE);
        }
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.floorName = (TextView) convertView.findViewById(R.id.floor_name);
            viewHolder.house_gridview_layout = (LinearLayout) convertView.findViewById(R.id.house_gridview_layout);
            viewHolder.house_direction_grid_view = (GridView) convertView.findViewById(R.id.house_direction_grid_view);
        }
        viewHolder.floorName.setText((position + 1) + "层");
        int i;
        for(i = 0;i<houseList4Unit.size();i++) {
            // position + 1 is boxed to an Integer for equals, so row index 2 matches the entry
            // whose floor number equals Integer 3. The break leaves i below the list size, which
            // the check after the loop relies on.
            if(houseList4Unit.get(i).getFloorNum().equals(position+1)) {
                final List<GpHouse> houseList = houseList4Unit.get(i).getHouseList() ;
                final SelectSingleGridAdapter selectSingleGridAdapter = new SelectSingleGridAdapter(houseList, context,houseCount4Floor,position+1);
                viewHolder.house_direction_grid_view.setAdapter(selectSingleGridAdapter);
                viewHolder.house_direction_grid_view.setSelector(new ColorDrawable(Color.TRANSPARENT));
                viewHolder.house_direction_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        for(int i = 0 ; i <houseList.size();i++) {
                            // Empty, null or non-numeric door numbers are skipped. There is no
                            // break, so every house with a matching door number starts an edit
                            // screen.
                            int doorNum;
                            try {
                                doorNum = Integer.valueOf(houseList.get(i).getDoorNum()).intValue();
                            } catch (NumberFormatException e) {
                                continue;
                            }
                            if(doorNum == (position+1)) {
                                HashMap<String, Object> params;
                                Intent intent = new Intent(context,GatherHouseInfoEditActivity.class);
                                params = new HashMap<String, Object>();
                                // The ids travel as one serializable HashMap under the "params"
                                // extra.
                                params.put("communityId", houseList.get(i).getCommunityId());
                                params.put("buildingId", houseList.get(i).getBuildingId());
                                params.put("unitId", houseList.get(i).getUnitId());
                                params.put("houseId", houseList.get(i).getHouseId());
                                intent.putExtra("params", params);
                                context.startActivity(intent);
                            }
                        }
                    }
                });
                break;
            }
        }
        // No entry for this floor: show an empty grid
        if (i == houseList4Unit.size()) {
            final SelectSingleGridAdapter selectSingleGridAdapter = new SelectSingleGridAdapter(null, context,houseCount4Floor,position+1);
            viewHolder.house_direction_grid_view.setAdapter(selectSingleGridAdapter);
            // Clearing the listener stops a reused grid from still opening the houses of the floor
            // it showed before.
            viewHolder.house_direction_grid_view.setOnItemClickListener(null);
            viewHolder.house_direction_grid_view.setSelector(new ColorDrawable(Color.TRANSPARENT));
        }
        LinearLayout.LayoutParams params_menu = (LinearLayout.LayoutParams) viewHolder.house_gridview_layout.getLayoutParams();
        // Height is screen width × 0.1 × (houseCount4Floor / 3 + 1), using integer division. A
        // 1080-pixel width with 4 houses per floor gives 1080 × 0.1 × 2 = 216; with 2 houses per
        // floor it gives 108.
        params_menu.height = (int) (StringUtil.getScreemWith(context) * 0.1 * (houseCount4Floor / 3 + 1));
        viewHolder.house_gridview_layout.setLayoutParams(params_menu);

        return convertView;
    }
}
