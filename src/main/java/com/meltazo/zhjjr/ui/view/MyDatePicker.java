/*
 * Year-only picker: a Holo-light DatePickerDialog with its month and day columns hidden, and the
 * chosen year in the title, kept current as the user scrolls.
 */
package com.meltazo.zhjjr.ui.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * 只选年份的日期对话框（隐藏月、日）
 */
public class MyDatePicker extends DatePickerDialog {

	public MyDatePicker(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
		super(context, AlertDialog.THEME_HOLO_LIGHT, callBack, year, monthOfYear, dayOfMonth);
		getDatePicker().setCalendarViewShown(false);
		setTitle(year + "年");
		hide(getDatePicker(), "month");
		hide(getDatePicker(), "day");
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		super.onDateChanged(view, year, month, day);
		setTitle(year + "年");
	}

	// 隐藏系统日期控件中的某一列（滚轮样式）
	private void hide(DatePicker picker, String name) {
		// Looks up the framework's own view id by name; 0 means the platform has no such id, and
		// then, or when the picker holds no such view, nothing is hidden.
		int id = Resources.getSystem().getIdentifier(name, "id", "android");
		View v = id == 0 ? null : picker.findViewById(id);
		if (v != null) {
			v.setVisibility(View.GONE);
		}
	}
}
