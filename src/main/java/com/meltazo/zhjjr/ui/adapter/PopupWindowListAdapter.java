/*
 * Backs a single-choice popup list in which each row is one text label, filled from whichever of
 * four bean types the element is. The caller passes the list and context, then moves the highlight
 * with setSelectPos. getView reads selectPos each time it binds a row, so the new colour shows
 * once the list rebinds. The list is untyped, so elements of different types may share it.
 */
package com.meltazo.zhjjr.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.DataSource;
import com.meltazo.zhjjr.bean.District;
import com.meltazo.zhjjr.bean.PopupWindowBean;
import com.meltazo.zhjjr.bean.PrecinctInfo;

import java.util.List;

public class PopupWindowListAdapter extends BaseAdapter {
    private List datalist;
    private Context context;
    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted until the
     * caller changes it.
     */
    private int selectPos = 0;


    public PopupWindowListAdapter(List datalist, Context context) {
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
        return datalist.size();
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
            // Inflated without a parent, so the root layout params from the XML are not applied. A
            // recycled view skips this step and is only rebound.
            convertView = (LayoutInflater.from(context)).inflate(R.layout.popup_list_item, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.name);
        // The label text comes from getTitle, getDISTRICT_NAME, getDATA_SOURCE or getName,
        // depending on the element's runtime type, checked in that order.
        if (datalist.get(position) instanceof PopupWindowBean) {
            PopupWindowBean popupWindowBean = (PopupWindowBean) datalist.get(position);
            name.setText(popupWindowBean.getTitle());

        } else if (datalist.get(position) instanceof District) {
            District mDistrict = (District) datalist.get(position);
            name.setText(mDistrict.getDISTRICT_NAME());
        } else if (datalist.get(position) instanceof DataSource) {
            DataSource mDataSource = (DataSource) datalist.get(position);
            name.setText(mDataSource.getDATA_SOURCE());
        } else if (datalist.get(position) instanceof PrecinctInfo) {
            PrecinctInfo mPrecinctInfo = (PrecinctInfo) datalist.get(position);
            name.setText(mPrecinctInfo.getName());
        }
        // Both colours are set on every bind because convertView may be a recycled row last drawn
        // as selected. For example, with selectPos 2, row 2 turns red and a reused view landing at
        // row 5 is reset to dark grey.
        if (selectPos == position) {
            name.setTextColor(Color.parseColor("#DA0000"));
        } else {
            name.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }
}
