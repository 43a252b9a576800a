/*
 * Shows DataSource entries in a popup list, one name per row. It puts a check drawable at the
 * right of each row whose source name or source id appears in selectedStringList. The list is read
 * on every getView call, so changes to it show up on the next redraw.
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
import com.meltazo.zhjjr.bean.DataSource;

import java.util.Iterator;
import java.util.List;

public class DataResourceListAdapter extends BaseAdapter{
	private List<DataSource> mDataSources;
	private List<String> selectedStringList;
	private Context context;
	private SharedPreferences sp;
	private Gson gson = new Gson();
	
	
	
	public DataResourceListAdapter(List<DataSource> mDataSources,List<String> selectedStringList, Context context) {
		super();
		this.mDataSources = mDataSources;
		this.selectedStringList = selectedStringList;
		this.context = context;
		sp = context.getSharedPreferences("gxd",Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		return mDataSources.size();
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
		ViewHolder viewHolder = null;
		// Bounds are set from the drawable's minimum size because setCompoundDrawables, unlike
		// setCompoundDrawablesWithIntrinsicBounds, uses the bounds as given and draws nothing when
		// they are empty.
		Drawable rightDrawable = context.getResources().getDrawable(R.drawable.selected);
		rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.popup_list_item, null);
			viewHolder.resourceName = (TextView) convertView.findViewById(R.id.name);
		}else{
			// No tag is stored on inflated rows in this method, so a recycled row yields a null
			// holder, and the block below looks the TextView up again.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DataSource mDataSource = mDataSources.get(position);
		if (viewHolder==null) {
			viewHolder = new ViewHolder();
			viewHolder.resourceName = (TextView) convertView.findViewById(R.id.name);
		}
		viewHolder.resourceName.setText(mDataSource.getDATA_SOURCE());
		if(selectedStringList.size()>0){
			Iterator<String> iterator = selectedStringList.iterator();
			// A match on either the name or the id sets the check and stops the loop. Each
			// non-matching string before it clears the drawable, so a row ends up checked only if
			// some entry matches.
			while (iterator.hasNext()) {
				String string = iterator.next();
				if(string.equals(mDataSource.getDATA_SOURCE())||string.equals(mDataSource.getDATA_SOURCE_ID())){
					viewHolder.resourceName.setCompoundDrawables(null, null, rightDrawable, null);
					break;
				}else{
					viewHolder.resourceName.setCompoundDrawables(null, null, null, null);
				}
			}
		}else{
			viewHolder.resourceName.setCompoundDrawables(null, null, null, null);
		}
		return convertView;
	}
	
	static class ViewHolder{  
		TextView resourceName;
    }

}
