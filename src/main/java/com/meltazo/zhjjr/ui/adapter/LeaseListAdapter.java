/*
 * Binds a list of LeaseHouse rental listings to rows of house_list_item. getView reuses rows
 * through a ViewHolder kept as the row's tag, then fills in the title, a slash-joined detail line,
 * the source, the listing's age, the monthly price, the first picture and an icon for real
 * listings. A row's new-item strip is shown only when the listing's order ID appears in the JSON
 * ID list stored under "new_list_lease" in the "gxd" SharedPreferences. That list is re-read for
 * every row, and the strip never shows when the adapter was built in collection mode.
 */
package com.meltazo.zhjjr.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.LeaseHouse;
import com.meltazo.zhjjr.util.ImageUtil;
import com.meltazo.zhjjr.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LeaseListAdapter extends BaseAdapter {

	private Gson gson = new Gson();
	private List<LeaseHouse> datalist;
	private Context context;
	private SharedPreferences sp;
	/**
	 * Set to true only by the three-argument constructor; while it is true the new-item strip is
	 * never shown.
	 */
	private boolean isCollection = false;// 是不是收藏走过来的.

	public LeaseListAdapter(List<LeaseHouse> datalist, Context context) {
		this.datalist = datalist;
		this.context = context;
		sp = context.getSharedPreferences("gxd", context.MODE_PRIVATE);
	}

	public LeaseListAdapter(List<LeaseHouse> datalist, Context context,
			boolean b) {
		this.datalist = datalist;
		this.context = context;
		this.isCollection = b;
		sp = context.getSharedPreferences("gxd", context.MODE_PRIVATE);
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

	/**
	 * Holds a row's child views so that recycled rows skip findViewById; one is created per
	 * inflated row and stored as its tag.
	 */
	static class ViewHolder {
		LinearLayout linearLayout;
		public TextView title;
		public TextView xq;
		public TextView ly;
		public TextView date;
		public TextView jg;
		public TextView jg_txt;
		public ImageView img;
		public ImageView isagent;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.house_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.linearLayout = (LinearLayout) convertView
					.findViewById(R.id.new_data_item);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.xq = (TextView) convertView.findViewById(R.id.xq);
			viewHolder.ly = (TextView) convertView.findViewById(R.id.ly);
			viewHolder.date = (TextView) convertView.findViewById(R.id.date);
			viewHolder.jg = (TextView) convertView.findViewById(R.id.jg);
			viewHolder.jg_txt = (TextView) convertView
					.findViewById(R.id.jg_txt);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
			viewHolder.isagent = (ImageView) convertView
					.findViewById(R.id.isagent);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		LeaseHouse mLeaseHouse = datalist.get(position);

		viewHolder.title.setText(mLeaseHouse.getTITLE());

		// A part that StringUtil.isNotNull returns as "--" is dropped together with its separator,
		// so only fields that are present appear; a community X with area 80 and nothing else
		// gives "X/80㎡/".
		viewHolder.xq
				.setText(new StringBuilder()
						.append(StringUtil.isNotNull(mLeaseHouse
								.getCOMMUNITY_NAME()).equals("--") ? "" : StringUtil
								.isNotNull(mLeaseHouse.getCOMMUNITY_NAME())
								+ "/")
						.append(StringUtil.isNotNull(
								mLeaseHouse.getBUILDINGAREA()).equals("--") ? ""
								: StringUtil.isNotNull(mLeaseHouse
										.getBUILDINGAREA())
										+ "㎡/")
						.append(StringUtil.isNotNull(
								mLeaseHouse.getFLOORPLANTYPE()).equals("--") ? ""
								: StringUtil.isNotNull(mLeaseHouse
										.getFLOORPLANTYPE())
										+ "/")
						.append(StringUtil.isNotNull(mLeaseHouse.getASPECT())
								.equals("--") ? "" : StringUtil
								.isNotNull(mLeaseHouse.getASPECT())));

		viewHolder.ly.setText(mLeaseHouse.getDATA_SOURCE());

		// Age in seconds; Long.valueOf throws NumberFormatException on a null or non-numeric
		// value, and a negative age is clamped to 1 so it shows as 1秒前.
		long longData = Long.valueOf(mLeaseHouse.getTO_CREATED_TIME_SECOND());
		if (longData < 0) {
			longData = 1;
		}
		// Below two days (172800 s) the age is shown as a relative time using truncating division:
		// 7200 gives 2小时前 and 100000 gives 1天前.
		if (longData < 2 * 24 * 60 * 60) {
			if (longData < 60) {
				viewHolder.date.setText(longData + "秒前");
			} else if (longData < 60 * 60) {
				viewHolder.date.setText(longData / 60 + "分钟前");
			} else if (longData < 24 * 60 * 60) {
				viewHolder.date.setText(longData / 60 / 60 + "小时前");
			} else {
				viewHolder.date.setText(longData / 60 / 60 / 24 + "天前");
			}
		} else {
			// Older listings show TIME_ID, read as epoch milliseconds, as month-day in the device
			// time zone; a null or empty TIME_ID shows "--".
			if (mLeaseHouse.getTIME_ID() != null
					&& !mLeaseHouse.getTIME_ID().equals("")) {
				long time = Long.valueOf(mLeaseHouse.getTIME_ID());
				SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
				viewHolder.date.setText(sdf.format(new Date(time)));
			} else {
				viewHolder.date.setText("--");
			}
		}
		// A null or empty price shows 价格面议 and hides the unit label; both branches set the label's
		// visibility, so a recycled row keeps nothing from its previous item.
		if (mLeaseHouse.getTOTAL_PRICE() != null
				&& !mLeaseHouse.getTOTAL_PRICE().equals("")) {
			viewHolder.jg.setText("¥" + mLeaseHouse.getTOTAL_PRICE());
			viewHolder.jg_txt.setText("元/月");
			viewHolder.jg_txt.setVisibility(View.VISIBLE);

		} else {
			viewHolder.jg.setText("价格面议");
			viewHolder.jg_txt.setVisibility(View.GONE);
		}

		// The strip is hidden first because rows are recycled; the loop below is the only place
		// that makes it visible again.
		viewHolder.linearLayout.setVisibility(View.GONE);

		// For an empty stored string Gson returns null, and the null check below treats that as no
		// new items.
		String json = sp.getString("new_list_lease", "");
		List<String> idList = null;
		idList = gson.fromJson(json, new TypeToken<List<String>>() {
		}.getType());

		if (isCollection == false) {
			if (idList != null) {

				for (String id : idList) {
					if (id.equals(mLeaseHouse.getORDER_ID())) {
						viewHolder.linearLayout.setVisibility(View.VISIBLE);

					}

				}

			}

		}

		String[] str;
		if (mLeaseHouse.getHOUSEPICTURE() != null) {
			// Picture URLs are separated by '|', which must be escaped because split takes a
			// regex; only the first URL is loaded, with ic_empty_s as the placeholder.
			str = mLeaseHouse.getHOUSEPICTURE().split("\\|");
		} else {
			str = new String[] {};
		}

		if (str.length > 0) {

			ImageUtil.loadImage(context, viewHolder.img, str[0],
					R.drawable.ic_empty_s);

		} else {
			viewHolder.img.setImageResource(R.drawable.ic_empty_s);
		}

		// An ISREAL value of 1 shows the isagent icon, and any other value hides it.
		if (mLeaseHouse.getISREAL() == 1) {
			viewHolder.isagent.setVisibility(View.VISIBLE);
		} else {
			viewHolder.isagent.setVisibility(View.GONE);
		}

		return convertView;
	}

}
