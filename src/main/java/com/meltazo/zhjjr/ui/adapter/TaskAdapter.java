/*
 * Binds Task rows to one of two list layouts, chosen once by the taskType passed to the
 * constructor. Type 1 rows show a photo task. The Task's url field holds pipe-separated image
 * names, and ImageUtil loads the first one, appended to StringUtil.POST_URL_IMAGE, into the
 * thumbnail. Other types show a text row with name, score and address, and type 3 also shows a
 * review-state label.
 */
package com.meltazo.zhjjr.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.Task;
import com.meltazo.zhjjr.util.ImageUtil;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.List;

public class TaskAdapter extends BaseAdapter {


	private Gson gson=new Gson();
	private List<Task> datalist;
	private Context context;
	/**
	 * Fixed for the adapter's life, so every recycled convertView comes from the same layout that
	 * getView is about to fill.
	 */
	private int taskType;
	private SharedPreferences sp;
	
	public TaskAdapter(List<Task> list,Context context,int taskType) {
		this.datalist = list;
		this.context = context;
		this.taskType=taskType;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(taskType==1){
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.photo_task_list_item, null);
			}
			TextView num=(TextView)convertView.findViewById(R.id.num);
			TextView title=(TextView)convertView.findViewById(R.id.title);
			TextView addr=(TextView)convertView.findViewById(R.id.addr);
			ImageView img=(ImageView)convertView.findViewById(R.id.img);
			TextView title1=(TextView)convertView.findViewById(R.id.title1);
			TextView addr1=(TextView)convertView.findViewById(R.id.addr1);
			LinearLayout center_layout=(LinearLayout)convertView.findViewById(R.id.center_layout);
			LinearLayout bottom_layout=(LinearLayout)convertView.findViewById(R.id.bottom_layout);
			// Row numbers are 1-based, so position 0 shows "1".
			num.setText(position+1+"");
			title.setText(datalist.get(position).getCommunityName()+"("+datalist.get(position).getScore()+"分)");
			addr.setText(datalist.get(position).getAddress());
			// Stays empty when the url is null or blank, which leaves the row in its no-photo
			// state. The pipe is escaped because split takes a regex. For example, "a.jpg|b.jpg"
			// splits into two names, so the row loads a.jpg and its caption ends in "(2张)".
			String []urls=new String[0];
			if(datalist.get(position).getUrl()!=null&&!datalist.get(position).getUrl().equals("")){
				urls=	datalist.get(position).getUrl().split("\\|");
			}
			// Visibility and the grey placeholder are reset on every bind because a recycled row
			// may still show another task's photo layout and image.
			center_layout.setVisibility(View.VISIBLE);
			bottom_layout.setVisibility(View.GONE);
			img.setImageDrawable(new ColorDrawable(Color.parseColor("#666666")));
			if(urls.length>0){
				center_layout.setVisibility(View.GONE);
				bottom_layout.setVisibility(View.VISIBLE);
				ImageUtil.loadImage(context, img, new StringBuilder(String
						.valueOf(StringUtil.POST_URL_IMAGE))
						.append(urls[0]).toString(),R.drawable.ic_empty);
				title1.setText(datalist.get(position).getCommunityName()+"("+urls.length+"张)");
				addr1.setText("+"+datalist.get(position).getScore()+"分");
			}
		}else{
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.task_list_item, null);
			}
			TextView num=(TextView)convertView.findViewById(R.id.num);
			TextView xq=(TextView)convertView.findViewById(R.id.xq);
			TextView fs=(TextView)convertView.findViewById(R.id.fs);
			TextView sh=(TextView)convertView.findViewById(R.id.sh);
			TextView addr=(TextView)convertView.findViewById(R.id.addr);
			// Only type 3 shows the review label. It reads "审核通过" when state is "1" and "待审核" for
			// any other value. Other types hide it so a recycled row does not keep it.
			if(taskType==3){
				sh.setVisibility(View.VISIBLE);
				sh.setText(datalist.get(position).getState().equals("1") ? "审核通过":"待审核");
			}else{
				sh.setVisibility(View.GONE);
			}
			xq.setText(datalist.get(position).getCommunityName());
			fs.setText("+"+datalist.get(position).getScore()+"分");
			num.setText(position+1+"");
			addr.setText(datalist.get(position).getAddress());
		}
		return convertView;
	}

}
