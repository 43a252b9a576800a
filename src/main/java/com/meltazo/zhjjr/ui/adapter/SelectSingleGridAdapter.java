/*
 * Draws one floor of a building as a grid of door cells. The caller fixes the cell count and the
 * floor number, and the cell at position p stands for door number p+1 on that floor. For each
 * cell, isPosition first checks whether any GpHouse in the list has that floor and door. If so,
 * getView scans the list again and styles the cell by the house's status; otherwise the cell is
 * drawn as an empty door. Every branch sets text, background, colour and side icon, so recycled
 * cells carry nothing over.
 */
package com.meltazo.zhjjr.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.request.buildingGather.GpHouse;

import java.util.List;

public class SelectSingleGridAdapter extends BaseAdapter {
    private List datalist;
    private Context context;
    private int selectPos = 0;
    /**
     * Number of cells, independent of the list size, so doors with no house record still get a
     * cell.
     */
    private int count = 0;
    /**
     * Floor shown by this grid. It is compared with each house's getCurrentfloor parsed as an
     * integer, and it is used as the label prefix.
     */
    private int currentFloorNum = 0;

    public SelectSingleGridAdapter(List datalist, Context context, int count, int currentFloorNum) {
        this.datalist = datalist;
        this.context = context;
        this.count = count;
        this.currentFloorNum = currentFloorNum;
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    @Override
    public int getCount() {
        return count;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = (LayoutInflater.from(context)).inflate(R.layout.grid_list_item, null);
        }
        Drawable rent_drawable = context.getResources().getDrawable(R.drawable.house_rent_icon);
        // setCompoundDrawables draws with the bounds already on a drawable, so each icon's bounds
        // are set to its minimum size before it is attached on the right.
        rent_drawable.setBounds(0, 0, rent_drawable.getMinimumWidth(), rent_drawable.getMinimumHeight());
        Drawable sell_drawable = context.getResources().getDrawable(R.drawable.house_sell_icon);
        sell_drawable.setBounds(0, 0, sell_drawable.getMinimumWidth(), sell_drawable.getMinimumHeight());
        TextView name = (TextView) convertView.findViewById(R.id.name);
        if (datalist != null) {
            if (isPosition(position)) {
                for (int i = 0; i < datalist.size(); i++) {
                    // Door numbers and floors are parsed with Integer.valueOf, and an empty door
                    // number is skipped before parsing. The loop has no break, so if several
                    // houses match the same floor and door, the last one in the list decides the
                    // cell's look.
                    if (!((GpHouse) datalist.get(i)).getDoorNum().equals("") && Integer.valueOf(((GpHouse) datalist.get(i)).getDoorNum()) == position + 1 && Integer.valueOf(((GpHouse) datalist.get(i)).getCurrentfloor()) == currentFloorNum) {
                        //同一楼层同一门牌号
                        GpHouse gpHouse = (GpHouse) datalist.get(i);
                        // Status "1" gets the red style with the sell icon, "2" gets the blue
                        // style with the rent icon, and any other status gets the plain empty
                        // style.
                        if (gpHouse.getHouseStatus().equals("1")) {
                            //出售的房源
                            name.setText(currentFloorNum+"0"+gpHouse.getDoorNum());
                            name.setBackgroundResource(R.drawable.btn_fy_red);
                            name.setTextColor(Color.parseColor("#fc7a68"));
                            name.setCompoundDrawables(null,null,sell_drawable,null);
                        } else if (gpHouse.getHouseStatus().equals("2")) {
                            //出租的房源
                            name.setText(currentFloorNum+"0"+gpHouse.getDoorNum());
                            name.setBackgroundResource(R.drawable.btn_blue);
                            name.setTextColor(Color.parseColor("#80c2fc"));
                            name.setCompoundDrawables(null,null,rent_drawable,null);
                        } else {
                            name.setText(currentFloorNum+"0"+gpHouse.getDoorNum());
                            name.setBackgroundResource(R.drawable.btn_empty);
                            name.setTextColor(Color.parseColor("#333333"));
                            name.setCompoundDrawables(null,null,null,null);
                        }
                    }
                }
            } else {
                // The label is the floor, a literal "0", then the door number. Floor 3 at position
                // 4 gives "305"; door 12 on floor 3 gives "3012", since the 0 is always inserted.
                name.setText(currentFloorNum+"0"+(position + 1));
                name.setBackgroundResource(R.drawable.btn_empty);
                name.setTextColor(Color.parseColor("#333333"));
                name.setCompoundDrawables(null,null,null,null);
            }
        } else {
            // With no list at all, every cell is drawn as an empty door, labelled the same way.
            name.setText(currentFloorNum+"0"+(position + 1));
            name.setBackgroundResource(R.drawable.btn_empty);
            name.setTextColor(Color.parseColor("#333333"));
            name.setCompoundDrawables(null,null,null,null);
        }
        return convertView;
    }

    /**
     * Returns true as soon as one house matches this floor and door p+1, using the same test as
     * getView. So whenever this is true, getView's inner loop finds at least one match.
     */
    private boolean isPosition(int position) {
        boolean flag = false;
        for (int i = 0; i < datalist.size(); i++) {
            if (!((GpHouse) datalist.get(i)).getDoorNum().equals("") && Integer.valueOf(((GpHouse) datalist.get(i)).getDoorNum()) == position + 1 && Integer.valueOf(((GpHouse) datalist.get(i)).getCurrentfloor()) == currentFloorNum) {
                //同一楼层同一门牌号
                flag = true;
                break;
            }
        }
        return flag;
    }
}
