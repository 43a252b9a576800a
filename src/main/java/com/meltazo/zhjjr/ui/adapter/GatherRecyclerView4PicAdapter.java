/*
 * Shows a grid of picture thumbnails followed by an add tile, for up to twelve pictures. Each
 * picList entry is either an address containing "http", loaded as it is, or a path appended to
 * StringUtil.POST_URL_IMAGE. Picasso loads each image centre-cropped into a square sized from the
 * screen width. Taps on a picture, on its delete badge and on the add tile go to three separate
 * listeners set through their setters, each receiving the position captured when the tile was
 * bound.
 */
package com.meltazo.zhjjr.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.List;

public class GatherRecyclerView4PicAdapter extends RecyclerView.Adapter<GatherRecyclerView4PicAdapter.ViewHolder>
        implements View.OnClickListener {
    private Context context;
    private List<String> picList;
    /**
     * Screen width cached in the constructor and used to size every thumbnail.
     */
    private int screemWidth;

    public GatherRecyclerView4PicAdapter(Context context, List<String> piclist) {
        this.picList = piclist;
        this.context = context;
        screemWidth = StringUtil.getScreemWith(context);
    }

    /**
     * Holds the tile container, the thumbnail image and the delete badge of one picture_item
     * layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout item_layout;
        public ImageView pic;
        public ImageView del;

        public ViewHolder(View view) {
            super(view);
            item_layout = (RelativeLayout) view.findViewById(R.id.item_layout);
            pic = (ImageView) view.findViewById(R.id.pic);
            del = (ImageView) view.findViewById(R.id.del);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // The position equal to picList.size() exists only while fewer than twelve pictures are
        // held. It is the add tile, so its delete badge is hidden.
        if (position == picList.size()) {
            // The side is the screen width divided by 4.2, truncated: a width of 1080 pixels gives
            // 257 pixels.
            Picasso.with(context).load(R.drawable.add_pic)
                    .placeholder(R.drawable.default_error)
                    .resize((int) (screemWidth / 4.2), (int) (screemWidth / 4.2))
                    .centerCrop()
                    .into(viewHolder.pic);
            viewHolder.del.setVisibility(View.GONE);
            viewHolder.item_layout.setPadding(10,10,10,10);
        } else {
            // Any entry containing "http" anywhere is taken as a full address; all other entries
            // are taken as paths under the image base.
            if (picList.get(position).toString().contains("http")) {
                Picasso.with(context).load(picList.get(position).toString())
                        .placeholder(R.drawable.default_error)
                        .resize((int) (screemWidth / 4.2), (int) (screemWidth / 4.2))
                        .centerCrop()
                        .into(viewHolder.pic);
            } else {
                Picasso.with(context).load(StringUtil.POST_URL_IMAGE + picList.get(position).toString())
                        .placeholder(R.drawable.default_error)
                        .resize((int) (screemWidth / 4.2), (int) (screemWidth / 4.2))
                        .centerCrop()
                        .into(viewHolder.pic);
            }
            // Both branches set the same padding, so a recycled tile looks the same whichever kind
            // of tile it held before.
            viewHolder.item_layout.setPadding(10,10,10,10);
            viewHolder.del.setVisibility(View.VISIBLE);
        }
        if(position == picList.size()) {
            // New listeners are set on each bind so that the captured position always matches the
            // row now shown in this holder.
            viewHolder.pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddClickListener.onItemAddClick(v, position);
                }
            });
        } else {
            viewHolder.pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            });

            // Only picture tiles get a delete listener. The position it reports is also the
            // picture's index in picList, because the add tile always comes last.
            viewHolder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnDelClickListener.onItemDelClick(v, position);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.picture_item, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public int getItemCount() {
        // Example: 3 pictures give 4 items, the last being the add tile; 12 or more pictures give
        // exactly picList.size() items and no add tile.
        return picList.size() < 12 ? picList.size() + 1 : picList.size();
    }

    public interface OnItemClickListener1 {
        void onItemClick(View view, int postion);
    }

    private OnItemClickListener1 mOnItemClickListener = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.del:
                if (mOnDelClickListener != null) {
                    mOnDelClickListener.onItemDelClick(v, (Integer) v.getTag());
                }
                break;
            case R.id.pic:
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
                }
                break;
            default:
                break;
        }
    }

    public void setOnItemClickListener(OnItemClickListener1 onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnDelClickListener {
        void onItemDelClick(View view, int postion);
    }

    private OnDelClickListener mOnDelClickListener = null;

    public void setOnDelClickListener(OnDelClickListener onDelClickListener) {
        mOnDelClickListener = onDelClickListener;
    }

    public interface OnAddClickListener {
        void onItemAddClick(View view, int postion);
    }

    private OnAddClickListener mOnAddClickListener = null;

    public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
        mOnAddClickListener = onAddClickListener;
    }
}
