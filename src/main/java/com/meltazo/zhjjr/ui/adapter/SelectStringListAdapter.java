/*
 * Lists plain strings in popup rows and shows a check icon on the right of each row whose text
 * appears in selectedStringList. Both lists belong to the caller. getView reads the selection on
 * every bind, so updating it and refreshing the adapter moves the check marks.
 */
package com.meltazo.zhjjr.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;

import java.util.List;

public class SelectStringListAdapter extends BaseAdapter {
    private List<String> selectStringList;
    private List<String> selectedStringList;
    private Context context;
    private SharedPreferences sp;
    private Gson gson = new Gson();


    public SelectStringListAdapter(List<String> selectStringList, List<String> selectedStringList, Context context) {
        this.selectStringList = selectStringList;
        this.selectedStringList = selectedStringList;
        this.context = context;
        sp = context.getSharedPreferences("gxd", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return selectStringList.size();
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
        // The check icon is loaded and sized on every bind. Its bounds must be set because
        // setCompoundDrawables draws with the bounds it is given.
        Drawable drawable = context.getResources().getDrawable(R.drawable.selected);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = (LayoutInflater.from(context)).inflate(R.layout.popup_list_item, null);
            holder.resourceName = (TextView) convertView.findViewById(R.id.name);
        } else {
            // A recycled row carrying no holder tag yields null here, which the check below
            // handles.
            holder = (ViewHolder) convertView.getTag();
        }

        String selectstring = selectStringList.get(position);

        // Rebuilds the holder from the row's views when the tag gave none, so resourceName is
        // always set before use.
        if (holder == null) {
            holder = new ViewHolder();
            holder.resourceName = (TextView) convertView.findViewById(R.id.name);
        }

        holder.resourceName.setText(selectstring);

        //已选中的项显示勾选图标
        if (selectedStringList.size() > 0) {
            // Clears the icon on each non-match, then attaches it and stops at the first match.
            // The icon therefore shows exactly when some selected string equals the row text.
            for (String string : selectedStringList) {
                if (string.equals(selectstring)) {
                    holder.resourceName.setCompoundDrawables(null, null, drawable, null);
                    break;
                } else {
                    holder.resourceName.setCompoundDrawables(null, null, null, null);
                }
            }
        } else {
            // An empty selection clears the icon explicitly, since a recycled row may still carry
            // it.
            holder.resourceName.setCompoundDrawables(null, null, null, null);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView resourceName;
    }
}
