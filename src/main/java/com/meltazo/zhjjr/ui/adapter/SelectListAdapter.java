/*
 * Lists plain strings and, when a push-setting task type is set, puts a check icon on the row that
 * matches the logged-in user's saved push flags. Each getView reads the stored login JSON again,
 * so after notifyDataSetChanged the rows reflect the latest saved settings.
 */
package com.meltazo.zhjjr.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.User;

import java.util.List;

/**
 * 字符串选择列表；推送设置（19 推送区域、20 推送内容）时当前设置项显示勾选图标
 */
public class SelectListAdapter extends BaseAdapter {
	private List<String> list;
	private Context context;
	/**
	 * Stays 0 until setTaskType is called, which leaves every row unchecked.
	 */
	private int taskType;

	public SelectListAdapter(List<String> list, Context context) {
		this.list = list;
		this.context = context;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.popup_list_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.name);
		name.setText(list.get(position));
		Drawable drawable = null;
		// equals is called on the row text, so a null from getSelected never matches.
		if (list.get(position).equals(getSelected())) {
			drawable = context.getResources().getDrawable(R.drawable.selected);
			// setCompoundDrawables draws nothing without bounds, so the bounds are set to the
			// drawable's minimum size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		}
		// Runs for every row, also with null, so a check icon left on a recycled row is cleared.
		name.setCompoundDrawables(null, null, drawable, null);
		return convertView;
	}

	// 当前保存的推送设置对应的选项
	private String getSelected() {
		// When no login is stored, no user is parsed and the method returns null, so no row is
		// checked.
		User mLogin = new Gson().fromJson(context.getSharedPreferences("gxd", Context.MODE_PRIVATE).getString("login", ""), User.class);
		if (mLogin == null) {
			return null;
		}
		if (taskType == 19) {
			return pick(mLogin.getIsPushDistrict(), mLogin.getIsPushComm(), "按行政区推送", "按责任盘推送");
		} else if (taskType == 20) {
			return pick(mLogin.getIsPushRent(), mLogin.getIsPushSale(), "个人出租", "个人出售");
		}
		return null;
	}

	/**
	 * Maps two flags to a label: a=1 and b=1 give "全部", a=1 and b=0 give onlyA, a=0 and b=1 give
	 * onlyB, and anything else gives null.
	 */
	private String pick(int a, int b, String onlyA, String onlyB) {
		if (a == 1 && b == 1) {
			return "全部";
		}
		return a == 1 ? onlyA : b == 1 ? onlyB : null;
	}
}
