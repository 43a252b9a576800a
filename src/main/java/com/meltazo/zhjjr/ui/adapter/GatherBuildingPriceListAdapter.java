/*
 * Feeds a RecyclerView with GpBuilding rows that show the building name plus its rent and sale
 * prices. The type string given at construction picks both the row layout and the row count: type
 * "0" uses the second layout and shows at most three buildings, while any other type uses the
 * standard layout and shows all of them. Row clicks go through this adapter as the shared click
 * listener. Each bind stores the row position in the item view's tag, and onClick reads it back to
 * call the registered OnItemClickListener, if one is set.
 */
package com.meltazo.zhjjr.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.request.buildingGather.GpBuilding;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.List;

public class GatherBuildingPriceListAdapter extends RecyclerView.Adapter<GatherBuildingPriceListAdapter.ViewHolder>
        implements View.OnClickListener {
    private String type;
    private List<GpBuilding> gpBuildingList;
    private Context context;

    public GatherBuildingPriceListAdapter(Context context, List<GpBuilding> gpBuildingList, String type) {
        this.context = context;
        this.gpBuildingList = gpBuildingList;
        this.type = type;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView building_name;
        public TextView rentUnit;
        public TextView saleUnit;
        public TextView rentPrice;
        public TextView salePrice;
        public ViewHolder(View view) {
            super(view);
            building_name = (TextView) view.findViewById(R.id.building_name);
            rentPrice = (TextView) view.findViewById(R.id.rent);
            salePrice = (TextView) view.findViewById(R.id.sale);
            rentUnit = (TextView) view.findViewById(R.id.rent_unit);
            saleUnit = (TextView) view.findViewById(R.id.sale_unit);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.building_name.setText(gpBuildingList.get(position).getBuildingName());
        // A null or empty rent price shows placeholder text and hides the unit label. A non-empty
        // one shows the price and makes the unit visible again, which a recycled holder needs
        // after it has shown a placeholder.
        if(gpBuildingList.get(position).getRentPrice() == null || gpBuildingList.get(position).getRentPrice() .equals("")) {
            viewHolder.rentPrice.setText("暂无");
            viewHolder.rentUnit.setVisibility(View.GONE);
        } else {
            viewHolder.rentPrice.setText(StringUtil.isNotNull(gpBuildingList.get(position).getRentPrice()));
            viewHolder.rentUnit.setVisibility(View.VISIBLE);
        }
        // The sale price follows the same rule as the rent price.
        if(gpBuildingList.get(position).getSalePrice() == null || gpBuildingList.get(position).getSalePrice() .equals("")) {
            viewHolder.salePrice.setText("暂无");
            viewHolder.saleUnit.setVisibility(View.GONE);
        } else {
            viewHolder.salePrice.setText(StringUtil.isNotNull(gpBuildingList.get(position).getSalePrice()));
            viewHolder.saleUnit.setVisibility(View.VISIBLE);
        }

        // The tag has to be refreshed on every bind, since the listener is attached only once per
        // holder in onCreateViewHolder and holders are reused at other positions.
        viewHolder.itemView.setTag(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;
        // type must not be null here or in getItemCount, because equals is called on it.
        if (type.equals("0")) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.gather_building_item2, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.gather_building_item, viewGroup, false);
        }
        ViewHolder vh = new ViewHolder(view);

        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public int getItemCount() {
        int i;
        if (type.equals("0")) {
            // Example: 5 buildings give 3 rows; 2 buildings give 2 rows.
            i = 3 > gpBuildingList.size() ? gpBuildingList.size() : 3;
        } else {
            i = gpBuildingList.size();
        }
        return i;
    }

    public interface OnItemClickListener {
        void onItemClick(View view , int postion);
    }
    private OnItemClickListener mOnItemClickListener = null;
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener!= null)
        {
            // The tag holds the Integer position stored by onBindViewHolder.
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }
    public void setOnItemClickListener(OnItemClickListener listener)
    {
        mOnItemClickListener = listener;
    }
}
