/*
 * Binds house records to list rows that show a title, a one-line summary, the data source, sale
 * and rent prices, and a thumbnail. Which price rows appear depends first on whether each price is
 * present, then on the house status. An optional HouseDelListener, set through setDelListener,
 * shows a delete icon in each row and receives the tapped row's position. Without a listener the
 * icon is hidden.
 */
package com.meltazo.zhjjr.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.request.buildingGather.GpHouse;
import com.meltazo.zhjjr.util.ImageUtil;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.List;

public class HouseListAdapter extends BaseAdapter {

	private List<GpHouse> houseList;
	private Context mContext;
	/**
	 * Stays null unless setDelListener is called; it is read on each bind.
	 */
	private HouseDelListener mDelListener;

	public HouseListAdapter(Context context, List<GpHouse> houseList) {
		this.houseList = houseList;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return houseList.size();
	}

	public HouseDelListener getmDelListener() {
		return mDelListener;
	}

	/**
	 * notifyDataSetChanged is not called here, so rows already on screen keep their old
	 * delete-icon visibility until they are rebound.
	 */
	public void setDelListener(HouseDelListener mDelListener) {
		this.mDelListener = mDelListener;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.gather_house_item, null);
			holder = new ViewHolder();
			holder.title2 = (TextView) convertView.findViewById(R.id.title2);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.xq = (TextView) convertView.findViewById(R.id.xq);
			holder.ly = (TextView) convertView.findViewById(R.id.ly);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.jg = (TextView) convertView.findViewById(R.id.jg);
			holder.jg_txt = (TextView) convertView.findViewById(R.id.jg_txt);
			holder.zj = (TextView) convertView.findViewById(R.id.zj);
			holder.zj_txt = (TextView) convertView.findViewById(R.id.zj_txt);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.isagent = (ImageView) convertView.findViewById(R.id.isagent);
			holder.del = (ImageView) convertView.findViewById(R.id.del);
			// The holder is stored in the tag so a recycled row can skip the view lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final GpHouse gpHouse = houseList.get(position);
		// 设置了删除监听的列表才显示删除图标，点击交给监听
		holder.del.setVisibility(mDelListener == null ? View.GONE : View.VISIBLE);
		// A new click listener is attached on each bind, so the captured position always matches
		// the row's current item.
		holder.del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDelListener.onDel(position);
			}
		});

		holder.title2.setText(gpHouse.getTitle());
		// getBuildingName and getHouseName must not be null, since isEmpty is called on them. With
		// no building name the title is hidden. With no house name it shows building and unit;
		// otherwise it shows building, unit and house number, for example B1  U2  301号.
		if (gpHouse.getBuildingName().isEmpty()) {
			holder.title.setVisibility(View.GONE);
		} else {
			holder.title.setVisibility(View.VISIBLE);
			if (gpHouse.getHouseName().isEmpty()) {
				holder.title.setText(gpHouse.getBuildingName() + "  "
						+ gpHouse.getUnitName());
			} else {
				holder.title.setText(gpHouse.getBuildingName() + "  "
						+ gpHouse.getUnitName() + "  " + gpHouse.getHouseName()
						+ "号");
			}

		}
		// The summary joins community, area, floor, layout and aspect, skipping any part for which
		// StringUtil.isNotNull returns --. Every part except the aspect carries its own trailing
		// separator, so community A with area 89 and nothing else shows A/89㎡/.
		holder.xq
				.setText((StringUtil.isNotNull(gpHouse.getCommunityName()).equals("--") ? ""
						: StringUtil.isNotNull(gpHouse.getCommunityName())
								+ "/")
						+ (StringUtil.isNotNull(gpHouse.getBuildingsquare())
								.equals("--") ? "" : StringUtil
								.isNotNull(gpHouse.getBuildingsquare())
								+ "㎡/")
						+ (StringUtil.isNotNull(gpHouse.getCurrentfloor())
								.equals("--") ? "" : StringUtil
								.isNotNull(gpHouse.getCurrentfloor()) + "层/")
						+ (StringUtil.isNotNull(gpHouse.getFloorplantypeName())
								.equals("--") ? "" : StringUtil
								.isNotNull(gpHouse.getFloorplantypeName())
								+ "/")
						+ (StringUtil.isNotNull(gpHouse.getAspectName()).equals(
								"--") ? "" : StringUtil.isNotNull(gpHouse
								.getAspectName())));
		holder.ly.setText(gpHouse.getDatasource());
		// A missing or empty price hides its row. The status switch below can only hide rows further.
		boolean hasTotalprice = gpHouse.getTotalprice() != null
				&& !gpHouse.getTotalprice().equals("");
		boolean hasSqmprice = gpHouse.getSqmprice() != null
				&& !gpHouse.getSqmprice().equals("");
		if (hasTotalprice) {
			// Prices are shown as given, so a total price of 150 reads 售价： ¥150 followed by 万 in
			// the next view.
			holder.jg.setText("售价： ¥" + gpHouse.getTotalprice());
			holder.jg_txt.setText("万");
			holder.jg.setVisibility(View.VISIBLE);
			holder.jg_txt.setVisibility(View.VISIBLE);
		} else {
			holder.jg.setVisibility(View.GONE);
			holder.jg_txt.setVisibility(View.GONE);
		}
		if (hasSqmprice) {
			holder.zj.setText("租金： ¥" + gpHouse.getSqmprice());
			holder.zj_txt.setText("元/月");
			holder.zj.setVisibility(View.VISIBLE);
			holder.zj_txt.setVisibility(View.VISIBLE);
		} else {
			holder.zj.setVisibility(View.GONE);
			holder.zj_txt.setVisibility(View.GONE);
		}
		// This switch runs after the price checks and decides which priced rows stay visible.
		// The status must not be null, since switching on a null String throws
		// NullPointerException. Delisted ("4") shows the sale price, like "1". Unknown codes show
		// both rows that have a price.
		switch (gpHouse.getHouseStatus()) {
		case "1":
			//出售
			holder.zj.setVisibility(View.GONE);
			holder.zj_txt.setVisibility(View.GONE);
			holder.jg.setVisibility(hasTotalprice ? View.VISIBLE : View.GONE);
			holder.jg_txt.setVisibility(hasTotalprice ? View.VISIBLE : View.GONE);
			break;
		case "2":
			//出租
			holder.zj.setVisibility(hasSqmprice ? View.VISIBLE : View.GONE);
			holder.zj_txt.setVisibility(hasSqmprice ? View.VISIBLE : View.GONE);
			holder.jg.setVisibility(View.GONE);
			holder.jg_txt.setVisibility(View.GONE);
			break;
		case "4":
			//下架
			holder.zj.setVisibility(View.GONE);
			holder.zj_txt.setVisibility(View.GONE);
			holder.jg.setVisibility(hasTotalprice ? View.VISIBLE : View.GONE);
			holder.jg_txt.setVisibility(hasTotalprice ? View.VISIBLE : View.GONE);
			break;
		default:
			holder.zj.setVisibility(hasSqmprice ? View.VISIBLE : View.GONE);
			holder.zj_txt.setVisibility(hasSqmprice ? View.VISIBLE : View.GONE);
			holder.jg.setVisibility(hasTotalprice ? View.VISIBLE : View.GONE);
			holder.jg_txt.setVisibility(hasTotalprice ? View.VISIBLE : View.GONE);
			break;
		}
		// housepicture holds image paths separated by |, which is escaped because split takes a
		// regex. Only the first path is loaded, prefixed with StringUtil.POST_URL_IMAGE, with
		// ic_empty_s as the placeholder.
		String[] url;
		if (gpHouse.getHousepicture() != null)
			url = gpHouse.getHousepicture().split("\\|");
		else
			url = new String[0];

		if (url.length > 0) {
			ImageUtil.loadImage(mContext, holder.img, StringUtil.POST_URL_IMAGE
					+ url[0], R.drawable.ic_empty_s);
		} else {
			// With no pictures the placeholder is set directly, so a recycled row drops the
			// previous house's image.
			holder.img.setImageResource(R.drawable.ic_empty_s);
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView title2;
		TextView title;
		TextView xq;
		TextView ly;
		TextView date;
		TextView jg;
		TextView jg_txt;
		TextView zj;
		TextView zj_txt;
		ImageView img;
		ImageView isagent;
		LinearLayout linearLayout;
		ImageView del;
	}

	/**
	 * Callers subclass this class. onDel receives the list position of the tapped row, and
	 * removing the item and refreshing the list are left to the implementation.
	 */
	public static abstract class HouseDelListener {
		public abstract void onDel(int index);
	}
}
