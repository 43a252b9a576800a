/*
 * Shows a dialog with a date picker above a 24-hour time picker, both set from the given Calendar,
 * as soon as it is constructed. The listener is read only when OK is tapped, so setting it right
 * after the constructor still takes effect, and Cancel just closes the dialog.
 */
package com.meltazo.zhjjr.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * 日期时间选择对话框，创建即显示，确定时回调监听
 */
public class DateTimePickDialog {
	private OnDateTimeSetListener listener;

	public interface OnDateTimeSetListener {
		void onDateTimeSet(DatePicker dp, TimePicker tp, int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute);
	}

	public DateTimePickDialog(Context context, Calendar calendar) {
		final DatePicker dp = new DatePicker(context);
		// Hides the calendar grid so that only the date fields remain.
		dp.setCalendarViewShown(false);
		// Calendar.MONTH and DatePicker both count months from 0, so January is 0 both here and in
		// the callback.
		dp.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
		final TimePicker tp = new TimePicker(context);
		tp.setIs24HourView(true);
		tp.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		tp.setCurrentMinute(calendar.get(Calendar.MINUTE));
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(dp);
		layout.addView(tp);
		new AlertDialog.Builder(context).setTitle("选择时间").setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							// The pickers are passed along with their values so that the caller
							// can also read them directly.
							listener.onDateTimeSet(dp, tp, dp.getYear(), dp.getMonth(), dp.getDayOfMonth(), tp.getCurrentHour(), tp.getCurrentMinute());
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
		this.listener = listener;
	}
}
