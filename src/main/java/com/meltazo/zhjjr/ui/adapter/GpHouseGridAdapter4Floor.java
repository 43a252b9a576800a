/*
 * Styles each house of one floor as a grid cell whose look follows its status code. Status 1, 2
 * and 4 each get their own background, text colour and left icon, using drawables prepared once in
 * the constructor. A null status or any other code gets a plain style with no icon. Every branch
 * sets the text, background, colour and icon, so a recycled cell never keeps the style of the
 * house it showed before.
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

public class GpHouseGridAdapter4Floor extends BaseAdapter {
    private Context context;
    private List<GpHouse> datalist;
    Drawable rent_drawable;// 出租的图片
    Drawable sell_drawable;// 出售的图片
    Drawable strick_drawable;// 下架的图片
    Drawable write_drawable;// 空的情况
    private int imageSize = 0;
    private int screemWidth = 0;

    /**
     * Each drawable's bounds are set to its minimum size because setCompoundDrawables draws with
     * the bounds already on the drawable and does not size it.
     */
    public GpHouseGridAdapter4Floor(List<GpHouse> datalist, Context context) {
        this.datalist = datalist;
        this.context = context;
        strick_drawable = context.getResources().getDrawable(
                R.drawable.strike_icon);
        strick_drawable.setBounds(0, 0,
                strick_drawable.getMinimumWidth(),
                strick_drawable.getMinimumHeight());
        rent_drawable = context.getResources()
                .getDrawable(R.drawable.house_rent_icon);
        rent_drawable.setBounds(0, 0,
                rent_drawable.getMinimumWidth(),
                rent_drawable.getMinimumHeight());
        sell_drawable = context.getResources()
                .getDrawable(R.drawable.house_sell_icon);
        sell_drawable.setBounds(0, 0,
                sell_drawable.getMinimumWidth(),
                sell_drawable.getMinimumHeight());
        write_drawable = context.getResources()
                .getDrawable(R.drawable.write_empty);
        write_drawable.setBounds(0, 0,
                write_drawable.getMinimumWidth(),
                write_drawable.getMinimumHeight());
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the GpHouse at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are reused when one is offered, but the name view is found again on each bind
        // because no holder is kept.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_list_item,
                    null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.name);
        GpHouse gpHouse = datalist.get(position);
        // The status is compared as an exact string with equals, so a value such as "01" or " 1"
        // falls through to the plain style.
        if (gpHouse.getHouseStatus() != null) {
            if (gpHouse.getHouseStatus().equals("1")) {
                name.setText(gpHouse.getHouseName());
                name.setBackgroundResource(R.drawable.btn_fy_red);
                name.setTextColor(Color.parseColor("#fc7a68"));
                // Only the left icon slot is used; the other three are passed as null.
                name.setCompoundDrawables(sell_drawable, null, null, null);
            } else if (gpHouse.getHouseStatus().equals("2")) {
                name.setText(gpHouse.getHouseName());
                name.setBackgroundResource(R.drawable.btn_blue);
                name.setTextColor(Color.parseColor("#80c2fc"));
                name.setCompoundDrawables(rent_drawable, null, null, null);
            } else if (gpHouse.getHouseStatus().equals("4")) {
                name.setText(gpHouse.getHouseName());
                name.setBackgroundResource(R.drawable.btn_fy_green);
                name.setTextColor(Color.parseColor("#0fc78b"));
                name.setCompoundDrawables(strick_drawable, null, null, null);
            } else {
                name.setText(gpHouse.getHouseName());
                name.setBackgroundResource(R.drawable.btn_empty);
                name.setTextColor(Color.parseColor("#333333"));
                name.setCompoundDrawables(null, null, null, null);
            }
        } else {
            name.setText(gpHouse.getHouseName());
            name.setBackgroundResource(R.drawable.btn_empty);
            name.setTextColor(Color.parseColor("#333333"));
            name.setCompoundDrawables(null, null, null, null);
        }
        return convertView;
    }
}
