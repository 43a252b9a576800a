/*
 * Binds a multi-select grid of text buttons whose labels come from PopupWindowBean titles or
 * DictInfo names. A cell is drawn in red on the red button background when its label equals any
 * string in selectedStringList, and otherwise in dark grey on grey. The caller owns that selection
 * list. Because getView reads it on every bind, changing its contents and refreshing the adapter
 * recolours the cells.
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
import com.meltazo.zhjjr.bean.DictInfo;
import com.meltazo.zhjjr.bean.PopupWindowBean;

import java.util.List;

public class SelectMultiGridAdapter extends BaseAdapter {
    private List datalist;
    /**
     * Labels currently chosen, compared by exact string equality against each cell's title or
     * name. It must not be null, since its size is read on every bind.
     */
    private List<String> selectedStringList;
    private Context context;
    private int selectPos = 0;


    public SelectMultiGridAdapter(List datalist, List<String> selectedStringList, Context context) {
        this.datalist = datalist;
        this.selectedStringList = selectedStringList;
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
            convertView = (LayoutInflater.from(context)).inflate(R.layout.grid_list_item, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.name);
        if (datalist.get(position) instanceof PopupWindowBean) {
            PopupWindowBean popupWindowBean = (PopupWindowBean) datalist.get(position);
            name.setText(popupWindowBean.getTitle());

            // The loop greys the cell on each non-matching entry, then paints it red and stops at
            // the first match. The final state is therefore red exactly when any entry matches.
            // For example, selected [A, B] with title B gives grey after A, then red.
            if (selectedStringList.size() > 0) {
                for (String string : selectedStringList) {
                    if (string.equals(popupWindowBean.getTitle())) {
                        name.setTextColor(Color.parseColor("#DA0000"));
                        name.setBackgroundResource(R.drawable.btn_fy_red);
                        break;
                    } else {
                        name.setTextColor(Color.parseColor("#333333"));
                        name.setBackgroundResource(R.drawable.btn_fy_grey);
                    }
                }
            } else {
                // An empty selection still resets colour and background explicitly, because
                // convertView may be a recycled cell last drawn red.
                name.setTextColor(Color.parseColor("#333333"));
                name.setBackgroundResource(R.drawable.btn_fy_grey);
            }

        } else if (datalist.get(position) instanceof DictInfo) {
            DictInfo aspect = (DictInfo) datalist.get(position);
            name.setText(aspect.getName());

            // Same matching rule as above, applied to the DictInfo name instead of a title.
            if (selectedStringList.size() > 0) {
                for (String string : selectedStringList) {
                    if (string.equals(aspect.getName())) {
                        name.setTextColor(Color.parseColor("#DA0000"));
                        name.setBackgroundResource(R.drawable.btn_fy_red);
                        break;
                    } else {
                        name.setTextColor(Color.parseColor("#333333"));
                        name.setBackgroundResource(R.drawable.btn_fy_grey);
                    }
                }
            } else {
                name.setTextColor(Color.parseColor("#333333"));
                name.setBackgroundResource(R.drawable.btn_fy_grey);
            }
        }
        return convertView;
    }
}
