/*
 * Binds sale listings to house list rows. Each row shows a title, a summary of community, area,
 * layout and aspect, the source, a relative or calendar date, the price, the first photo, a badge
 * driven by ISREAL, and a marker for listings whose ids are stored as new. The row holder type is
 * LeaseListAdapter.ViewHolder, filled from the house_list_item layout. With isCollection set, the
 * new-listing marker is never shown. Preferences named "gxd" are read on every bind to get the
 * current list of new ids.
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
import com.meltazo.zhjjr.bean.SellHouse;
import com.meltazo.zhjjr.util.ImageUtil;
import com.meltazo.zhjjr.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SellListAdapter extends BaseAdapter {


    private Context context;
    private List<SellHouse> datalist;
    private SharedPreferences sp;
    private Gson gson = new Gson();

    /**
     * Set only through the three-argument constructor. When true, rows skip the new-listing
     * marker.
     */
    private boolean isCollection = false;


    public SellListAdapter(List<SellHouse> datalist, Context context) {
        this.datalist = datalist;
        this.context = context;
        sp = context.getSharedPreferences("gxd", Context.MODE_PRIVATE);
    }

    public SellListAdapter(List<SellHouse> datalist, Context context, boolean isCollection) {
        this.datalist = datalist;
        this.context = context;
        this.isCollection = isCollection;
        sp = context.getSharedPreferences("gxd", Context.MODE_PRIVATE);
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
            LeaseListAdapter.ViewHolder holder = null;
        if (convertView == null) {
            convertView = (LayoutInflater.from(context)).inflate(R.layout.house_list_item, null);
            holder = new LeaseListAdapter.ViewHolder();
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.new_data_item);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.xq = (TextView) convertView.findViewById(R.id.xq);
            holder.ly = (TextView) convertView.findViewById(R.id.ly);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.jg = (TextView) convertView.findViewById(R.id.jg);
            holder.jg_txt = (TextView) convertView.findViewById(R.id.jg_txt);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.isagent = (ImageView) convertView.findViewById(R.id.isagent);
            // The holder is stored on the row so a recycled view skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (LeaseListAdapter.ViewHolder) convertView.getTag();
        }

        SellHouse mSellHouse = datalist.get(position);
        holder.title.setText(mSellHouse.getTITLE());
        // Each part is dropped when StringUtil.isNotNull returns "--" for it. Every kept part
        // except aspect gets a trailing slash, and area also gets the square-metre unit. For
        // example, community present, area 89, layout missing and aspect present gives
        // community/89㎡/aspect.
        holder.xq.setText((StringUtil.isNotNull(mSellHouse.getCOMMUNITY_NAME()).equals("--") ? "" : StringUtil.isNotNull(mSellHouse.getCOMMUNITY_NAME()) + "/")
                + (StringUtil.isNotNull(mSellHouse.getBUILDINGAREA()).equals("--") ? "" : StringUtil.isNotNull(mSellHouse.getBUILDINGAREA()) + "㎡/")
                + (StringUtil.isNotNull(mSellHouse.getFLOORPLANTYPE()).equals("--") ? "" : StringUtil.isNotNull(mSellHouse.getFLOORPLANTYPE()) + "/")
                + (StringUtil.isNotNull(mSellHouse.getASPECT()).equals("--") ? "" : StringUtil.isNotNull(mSellHouse.getASPECT())));
        holder.ly.setText(mSellHouse.getDATA_SOURCE());

        // TO_CREATED_TIME_SECOND is parsed as seconds elapsed since creation. A negative value is
        // clamped to 1, so it shows as one second ago.
        long sub = Long.valueOf(mSellHouse.getTO_CREATED_TIME_SECOND());
        if (sub < 0) {
            sub = 1;
        }
        // Under two days (172800 s), the age is shown in the largest whole unit. For example, 45
        // gives seconds, 3700 gives 3700/3600 = 1 hour, and 90000 gives 90000/86400 = 1 day.
        if (sub < (2 * 24 * 60 * 60)) {
            if (sub < 60) {
                holder.date.setText((sub) + "秒前");
            } else if (sub < 60 * 60) {
                holder.date.setText((sub / 60) + "分钟前");
            } else if (sub < 24 * 60 * 60) {
                holder.date.setText((sub / 60 / 60) + "小时前");
            } else {
                holder.date.setText((sub / 60 / 60 / 24) + "天前");
            }
        } else {
            // Older listings show TIME_ID, read as epoch milliseconds and formatted as MM-dd. A
            // missing or empty TIME_ID shows "--" instead.
            if (mSellHouse.getTIME_ID() != null && !mSellHouse.getTIME_ID().equals("")) {
                long time_long = Long.valueOf(mSellHouse.getTIME_ID());
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
                holder.date.setText(sdf.format(new Date(time_long)));
            } else {
                holder.date.setText("--");
            }
        }
        // A non-empty TOTAL_PRICE is shown with a currency sign and the unit suffix made visible.
        // Otherwise a negotiable-price text replaces it and the suffix is hidden.
        if (mSellHouse.getTOTAL_PRICE() != null && !mSellHouse.getTOTAL_PRICE().equals("")) {
            holder.jg.setText("¥" + mSellHouse.getTOTAL_PRICE());
            holder.jg_txt.setText("万");
            holder.jg_txt.setVisibility(View.VISIBLE);
        } else {
            holder.jg.setText("价格面议");
            holder.jg_txt.setVisibility(View.GONE);
        }
        // The marker is hidden first so a recycled row does not keep it from a previous listing.
        holder.linearLayout.setVisibility(View.GONE);
        // The stored value is a JSON array of order ids. An absent preference defaults to an empty
        // string, which Gson parses to null, and the null check below skips it.
        List<String> idList = gson.fromJson(sp.getString("new_list_sell", ""), new TypeToken<List<String>>() {
        }.getType());
        if (!isCollection && idList != null) {
            for (String s : idList) {
                if (s.equals(mSellHouse.getORDER_ID())) {
                    holder.linearLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        String[] url;
        if (mSellHouse.getHOUSEPICTURE() != null) {
            // HOUSEPICTURE holds image URLs separated by "|", escaped because split takes a regex.
            // Only the first URL is loaded, with ic_empty_s passed to the loader.
            url = mSellHouse.getHOUSEPICTURE().split("\\|");
        } else {
            url = new String[0];
        }     if (url.length > 0) {
            ImageUtil.loadImage(context, holder.img, url[0], R.drawable.ic_empty_s);
        } else {
            holder.img.setImageResource(R.drawable.ic_empty_s);
        }

        // Only an ISREAL of 1 shows the isagent badge. Every other value hides it, which also
        // resets recycled rows.
        if (mSellHouse.getISREAL() == 1) {
            holder.isagent.setVisibility(View.VISIBLE);
        } else {
            holder.isagent.setVisibility(View.GONE);

        }
        return convertView;
    }
}
