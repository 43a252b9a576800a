/*
 * Shows notices (NoticeInfo) as rows with a day label and clock time, the full month-day, a title,
 * a description and an image. getView reads the notice's timeId as epoch milliseconds, splits it
 * into calendar fields, and picks the day label from differentDaysByMillisecond. The backing list
 * starts empty and is filled by AddData, which prepends, or by setData, which swaps in the
 * caller's list; both methods refresh the view.
 */
package com.meltazo.zhjjr.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.NoticeInfo;
import com.meltazo.zhjjr.util.ImageUtil;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class NoticeListAdapter extends BaseAdapter {
	private Context context;

	private ArrayList<NoticeInfo> notices = new ArrayList<NoticeInfo>();

	private LayoutInflater inflater;

	public NoticeListAdapter(Activity mContext) {
		context = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public NoticeInfo getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public static class ViewHolder {
		TextView date;
		TextView second;
		TextView title;
		TextView time;
		TextView content;
		ImageView image;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.notice_item, parent, false);

			holder = new ViewHolder();
			holder.date = (TextView) view.findViewById(R.id.date);
			holder.second = (TextView) view.findViewById(R.id.second);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.time = (TextView) view.findViewById(R.id.time);
			holder.content = (TextView) view.findViewById(R.id.content);
			holder.image = (ImageView) view.findViewById(R.id.picture);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		Calendar calendar = Calendar.getInstance();
		// A null or empty timeId falls back to 0, the epoch, which is more than a day old and so
		// shows its date; a non-numeric timeId makes Long.valueOf throw.
		calendar.setTimeInMillis(notices.get(position).getTimeId() != null
				&& !notices.get(position).getTimeId().equals("") ? Long
				.valueOf(notices.get(position).getTimeId()) : 0);
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, which is why month + 1 is displayed.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// The hour stays on the 24-hour clock even next to 上午/下午, so 15:05 is shown as 下午 with
		// 15:05.
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);

		// Day gaps are whole 24-hour periods, truncated, so 47 hours ago counts as 1. A gap above
		// 1 shows the date, exactly 1 is labelled 昨天, and anything lower, including future times,
		// is labelled 今天.
		if (differentDaysByMillisecond(calendar.getTime(), new Date()) > 1) {
			holder.date.setText(month + 1 + "月" + day + "日");
			// Minutes below 10 are padded to two digits.
			if (minute == 0)
				holder.second.setText(hour + ":" + "00");
			else
				holder.second.setText(hour + ":" + (minute < 10 ? "0" : "") + minute);
		} else {
			if (differentDaysByMillisecond(calendar.getTime(), new Date()) == 1) {
				// Hours from 12 onwards count as 下午, so 12:xx shows 下午.
				if (hour >= 12) {
					holder.date.setText("昨天" + " " + "下午");
				} else {
					holder.date.setText("昨天" + " " + "上午");
				}
				if (minute == 0)
					holder.second.setText(hour + ":" + "00");
				else
					holder.second.setText(hour + ":" + (minute < 10 ? "0" : "") + minute);

			} else {
				if (hour >= 12) {
					holder.date.setText("今天" + " " + "下午");
				} else {
					holder.date.setText("今天" + " " + "上午");
				}
				if (minute == 0)
					holder.second.setText(hour + ":" + "00");
				else
					holder.second.setText(hour + ":" + (minute < 10 ? "0" : "") + minute);
			}

		}
		// This label always shows the month-day, unlike the date label, which shows it only for
		// older notices.
		holder.time.setText(month + 1 + "月" + day + "日");
		holder.title.setText(notices.get(position).getTitle());
		holder.content.setText(notices.get(position).getDescription());

		// The image URL is StringUtil.POST_URL_IMAGE followed by contentImgUrl, with notice_temp
		// as the placeholder.
		ImageUtil
				.loadImage(context, holder.image, StringUtil.POST_URL_IMAGE
						+ notices.get(position).getContentImgUrl(),
						R.drawable.notice_temp);
		return view;
	}

	/*
	 * 按毫秒差计算相隔天数
	 */
	public int differentDaysByMillisecond(Date date1, Date date2) {
		// Divides by the number of milliseconds in a day, and 86,400,000 fits in an int; the
		// result is negative when date1 is later than date2.
		int days = (int) ((date2.getTime() - date1.getTime()) / (1000 * 3600 * 24));
		return days;
	}

	/**
	 * New items go to the front, so adding [C, D] to [A, B] gives [C, D, A, B].
	 */
	public void AddData(ArrayList<NoticeInfo> mCities) {
		notices.addAll(0, mCities); // 在第0位置插入
		notifyDataSetChanged();
	}

	public void setData(ArrayList<NoticeInfo> mCities) {
		// Keeps the caller's list object itself, so later changes to that list appear after the
		// next refresh.
		notices = mCities;
		notifyDataSetChanged();
	}

}
