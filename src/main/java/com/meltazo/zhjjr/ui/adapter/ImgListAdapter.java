/*
 * Shows uploaded images in a list. Each row is an ImageView whose height is half the screen width,
 * and each server path is loaded with the image URL prefix.
 */
package com.meltazo.zhjjr.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.util.ImageUtil;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.List;

/**
 * 已上传图片列表（服务器相对路径）
 */
public class ImgListAdapter extends BaseAdapter {
	private List<String> imgList;
	private Context context;

	public ImgListAdapter(List<String> imgList, Context context) {
		this.imgList = imgList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return imgList.size();
	}

	@Override
	public Object getItem(int position) {
		return imgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as the ImageView created below; its size and scale type are set
		// only when it is created.
		ImageView iv = (ImageView) convertView;
		if (iv == null) {
			iv = new ImageView(context);
			iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					context.getResources().getDisplayMetrics().widthPixels / 2));
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Every entry is treated as relative and always gets the prefix, unlike ImageWatchActivty,
		// which leaves urls containing "http" unchanged.
		ImageUtil.loadImage(context, iv, StringUtil.POST_URL_IMAGE + imgList.get(position), R.drawable.ic_empty);
		return iv;
	}
}
