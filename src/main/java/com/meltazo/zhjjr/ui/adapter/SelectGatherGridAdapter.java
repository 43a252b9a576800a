/*
 * Binds a grid of unit cells, each showing a unit name with its sale and rent counts taken from a
 * GpUnit element. The list is untyped and every element is cast to GpUnit, so the caller must
 * supply only that type. A null list yields an empty grid.
 */
package com.meltazo.zhjjr.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.request.buildingGather.GpUnit;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.List;

public class SelectGatherGridAdapter extends BaseAdapter {
    private List datalist;

    private Context context;
    private int selectPos = 0;

    /**
     * Holds the unit from the most recent getView call. It is overwritten on every bind, so it
     * does not identify any particular cell.
     */
    GpUnit gpUnit;

    public SelectGatherGridAdapter(List datalist, Context context) {
        this.datalist = datalist;
        this.context = context;
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, so the grid can be attached before data arrives.
        return datalist == null ? 0 : datalist.size();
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
        // The cast happens before any view work, so an element of another type fails here rather
        // than partway through binding.
        gpUnit = (GpUnit) datalist.get(position);
        if (convertView == null) {
            convertView = (LayoutInflater.from(context)).inflate(R.layout.gather_grid_list_item, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView sell_num = (TextView) convertView.findViewById(R.id.sell_num);
        TextView rent_num = (TextView) convertView.findViewById(R.id.rent_num);
        name.setText(gpUnit.getUnitName());

        // Both counts pass through StringUtil.isNotNull before being wrapped in the label text, so
        // a missing count shows whatever that helper returns in its place.
        sell_num.setText("出售：" + StringUtil.isNotNull(gpUnit.getSaleCnt()) + "套");
        rent_num.setText("出租：" + StringUtil.isNotNull(gpUnit.getRentCnt()) + "套");
        return convertView;
    }
}
