/*
 * Builds Baidu map overlay options: a dotted polyline, an outlined and filled polygon, and three
 * kinds of marker whose icons are rendered from inflated layouts. Each marker method inflates a
 * layout with the stored context and fills its text views. It then shows or hides sections
 * depending on which strings have text, and may resize the icon. Only after that does it turn the
 * view into the marker bitmap. Icon is an inner class, so instances are created through a factory,
 * as in factory.new Icon(id).
 */
package com.meltazo.zhjjr.collect.bmap.geo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.meltazo.zhjjr.R;

import java.util.List;

/**********************************************
 *  
 *  创建符号工厂类，主要实现了点、线、面的符号生成类。
 * 
***********************************************/
public class SymbolFactory {
	/**
	 * Context used to inflate every marker layout; it stays null when the constructor receives
	 * null.
	 */
	private Context mContext;
	public SymbolFactory(Context context) {
		if(context!=null)this.mContext = context;
	}
	
	/**
	 * Only builds the options; the caller adds them to the map.
	 */
	public PolylineOptions createPolyline(List<LatLng> points) {
		PolylineOptions polylineOptions = new PolylineOptions()
		.points(points)
		.dottedLine(true)
		.color(0xd8d8d8d8)  // 0xAARRGGBB
		.width(5);
		return polylineOptions;
	}
	
	public PolygonOptions createPolygon(List<LatLng> points) {
		//构建用户绘制多边形的Option对象
		Stroke stroke = new Stroke(5,0xffff0000);//0xAARRGGBB
		PolygonOptions polygonOption = new PolygonOptions()
		.points(points)
		.stroke(stroke)
		.fillColor(0x0dffff00);  // 0xAARRGGBB
		return polygonOption;
	}
	
	/**
	 * Marker with a label and six text fields in three sections. icon must be non-null, since its
	 * resource id is read directly.
	 */
	public MarkerOptions createMarkerOther(LatLng latLng,int type,String lableName,Icon icon,String house,String rent,String sellTrade,String sellPerPrice,String rentPerPrice,String perStrikePrice) {
	    //构建MarkerOption，用于在地图上添加Marker
	    LayoutInflater inflate = LayoutInflater.from(mContext);
	   	View view = inflate.inflate(R.layout.marker_icon_label, null);
	   	ImageView iconView = (ImageView) view.findViewById(R.id.icon);
	   	TextView labelView = (TextView) view.findViewById(R.id.label);
	   	TextView sellView = (TextView) view.findViewById(R.id.sell);
	   	TextView rentView = (TextView) view.findViewById(R.id.rent);
	   	TextView dealView = (TextView) view.findViewById(R.id.deal);
		LinearLayout taView =  (LinearLayout) view.findViewById(R.id.content);
		LinearLayout pView =  (LinearLayout) view.findViewById(R.id.price_layout);
		LinearLayout dView =  (LinearLayout) view.findViewById(R.id.deal_layout);
		TextView rentPriceView = (TextView) view.findViewById(R.id.per_rent);
	   	TextView sellPriceView = (TextView) view.findViewById(R.id.per_sell);
	   	TextView dealPriceView = (TextView) view.findViewById(R.id.per_deal);
	   	LinearLayout hd_layout = (LinearLayout) view.findViewById(R.id.all);
	   	
	   	// The whole info block shows when any of the seven strings is non-null and non-empty;
	   	// otherwise it is hidden and the section checks are skipped. Example: with only rent =
	   	// "5", the block, price section and rent text show, while the content, label and deal
	   	// sections are gone.
	   	if((house!=null&&!house.equals("")) || (rent!=null&&!rent.equals("")) || (sellTrade!=null&&!sellTrade.equals("")) || (lableName!=null&&!lableName.equals("")) 
	   			|| (sellPerPrice!=null&&!sellPerPrice.equals("")) || (rentPerPrice!=null&&!rentPerPrice.equals("")) || (perStrikePrice!=null&&!perStrikePrice.equals(""))){
	   		hd_layout.setVisibility(View.VISIBLE);
	   		// Each section shows only when one of its two strings has text: content for house or
	   		// sellPerPrice, price for rent or rentPerPrice, deal for sellTrade or perStrikePrice.
	   		if((house!=null&&!house.equals("")) || (sellPerPrice!=null&&!sellPerPrice.equals("")))
	   			taView.setVisibility(View.VISIBLE);
	   		else
	   			taView.setVisibility(View.GONE);
	   		
	   		if(lableName!=null&&!lableName.equals(""))
	   			labelView.setVisibility(View.VISIBLE);
	   		else
	   			labelView.setVisibility(View.GONE);
	   		
	   		if((rent!=null&&!rent.equals("")) || (rentPerPrice!=null&&!rentPerPrice.equals("")))
	   			pView.setVisibility(View.VISIBLE);
	   		else
	   			pView.setVisibility(View.GONE);
	   		
	   		if((sellTrade!=null&&!sellTrade.equals("")) || (perStrikePrice!=null&&!perStrikePrice.equals("")))
	   			dView.setVisibility(View.VISIBLE);
	   		else
	   			dView.setVisibility(View.GONE);
	   		
	   	}else{
	   		hd_layout.setVisibility(View.GONE);
	   	}
	   	// Texts are set even when their sections are hidden.
	   	sellView.setText(house);
	   	rentView.setText(rent);
	   	dealView.setText(sellTrade);
	   	rentPriceView.setText(rentPerPrice);
	   	sellPriceView.setText(sellPerPrice);
	   	dealPriceView.setText(perStrikePrice);
		iconView.setImageResource(icon.icon);
		labelView.setText(lableName);
		// Both sizes must be non-zero to override the icon size. The one-argument Icon constructor
		// leaves them at 0, so that icon keeps the size set by the layout.
		if(icon.width!=0&&icon.height!=0){
			android.widget.LinearLayout.LayoutParams params =  new android.widget.LinearLayout.LayoutParams(icon.width,icon.height);
			iconView.setLayoutParams(params);
		}
		
		// fromView renders the view as it stands here, so every text, visibility and size change
		// must come first. The title is "k_" plus the label ("k_null" for a null label). zIndex
		// carries type, and the anchor puts the icon's bottom centre on latLng.
		MarkerOptions markerOptions = new MarkerOptions()
		.title("k_"+lableName)//title
		.zIndex(type)//marker的type
		.position(latLng)//position
		.anchor(0.5f, 1.0f) //设置marker覆盖物的锚点比例
        .icon(BitmapDescriptorFactory.fromView(view));//负责显示自定义view图标
		return markerOptions;
	}
	/**
	 * Variant of createMarkerOther with no deal section and the same non-null requirement on icon.
	 */
	public MarkerOptions createMarker(LatLng latLng,int type,String lableName,Icon icon,String house,String rent,String sellPerPrice,String rentPerPrice) {
	    //构建MarkerOption，用于在地图上添加Marker
	    LayoutInflater inflate = LayoutInflater.from(mContext);
	   	View view = inflate.inflate(R.layout.marker_icon_label_other, null);
	   	view.setAlpha(50);
	   	ImageView iconView = (ImageView) view.findViewById(R.id.icon);
	   	TextView labelView = (TextView) view.findViewById(R.id.label);
	   	TextView sellView = (TextView) view.findViewById(R.id.sell);
	   	TextView rentView = (TextView) view.findViewById(R.id.rent);
		LinearLayout taView =  (LinearLayout) view.findViewById(R.id.content);
		LinearLayout pView =  (LinearLayout) view.findViewById(R.id.price_layout);
		TextView rentPriceView = (TextView) view.findViewById(R.id.per_rent);
	   	TextView sellPriceView = (TextView) view.findViewById(R.id.per_sell);
	   	LinearLayout hd_layout = (LinearLayout) view.findViewById(R.id.all);
	   	// The block shows when any of the five strings has text. Here the content section follows
	   	// house or rent, and price follows sellPerPrice or rentPerPrice, a different pairing from
	   	// createMarkerOther. Example: with only sellPerPrice = "9", the block and price section
	   	// show, while the content and label sections are gone.
	   	if((house!=null&&!house.equals("")) || (rent!=null&&!rent.equals("")) || (lableName!=null&&!lableName.equals("")) || (sellPerPrice!=null&&!sellPerPrice.equals("")) || (rentPerPrice!=null&&!rentPerPrice.equals(""))){
	   		hd_layout.setVisibility(View.VISIBLE);
	   		if((house!=null&&!house.equals("")) || (rent!=null&&!rent.equals("")))
	   			taView.setVisibility(View.VISIBLE);
	   		else
	   			taView.setVisibility(View.GONE);
	   		if(lableName!=null&&!lableName.equals(""))
	   			labelView.setVisibility(View.VISIBLE);
	   		else
	   			labelView.setVisibility(View.GONE);
	   		if((sellPerPrice!=null&&!sellPerPrice.equals("")) || (rentPerPrice!=null&&!rentPerPrice.equals("")))
	   			pView.setVisibility(View.VISIBLE);
	   		else
	   			pView.setVisibility(View.GONE);
	   	}else{
	   		hd_layout.setVisibility(View.GONE);
	   	}
	   	sellView.setText(house);
	   	rentView.setText(rent);
	   	rentPriceView.setText(rentPerPrice);
	   	sellPriceView.setText(sellPerPrice);
		iconView.setImageResource(icon.icon);
		labelView.setText(lableName);
		if(icon.width!=0&&icon.height!=0){
			android.widget.LinearLayout.LayoutParams params =  new android.widget.LinearLayout.LayoutParams(icon.width,icon.height);
			iconView.setLayoutParams(params);
		}
		
		MarkerOptions markerOptions = new MarkerOptions()
		.title("k_"+lableName)//title
		.zIndex(type)//marker的type
		.position(latLng)//position
		.anchor(0.5f, 1.0f) //设置marker覆盖物的锚点比例
        .icon(BitmapDescriptorFactory.fromView(view));//负责显示自定义view图标
		return markerOptions;
	}
	
	/**
	 * Draggable labelled marker. Here icon may be null or carry resource id 0; the ImageView then
	 * keeps whatever the layout gives it.
	 */
	public MarkerOptions createMarkerABC(LatLng latLng,int index,String lable,Icon icon) {
	    //构建MarkerOption，用于在地图上添加Marker

	    LayoutInflater inflate = LayoutInflater.from(mContext);
	   	View view = inflate.inflate(R.layout.marker_abc, null);
	   	ImageView iconView = (ImageView) view.findViewById(R.id.icon);
	   	TextView labelView = (TextView) view.findViewById(R.id.label);
		if(icon!=null&&icon.icon!=0){
			iconView.setImageResource(icon.icon);
		}
		labelView.setText(lable);
		
		// The title is the bare label without the "k_" prefix used by the other marker methods,
		// and zIndex takes index.
		MarkerOptions markerOptions = new MarkerOptions()
		.title(lable)//title
		.draggable(true)//指定marker是否可拖拽
		.zIndex(index)//marker的type
		.position(latLng)//position
		.anchor(0.5f, 1.0f) //设置marker覆盖物的锚点比例
        .icon(BitmapDescriptorFactory.fromView(view));//负责显示自定义view图标
		return markerOptions;
	}
	
	/**
	 * Drawable resource id with an optional width and height, passed as pixels to
	 * LinearLayout.LayoutParams; a 0 in either size keeps the layout's size.
	 */
	public class Icon{
		private int icon;
		private int width;
		private int height;
		
		public Icon(int icon){
			this.icon = icon;
		}
		public Icon(int icon,int width,int height){
			this.icon = icon;
			this.width = width;
			this.height = height;
		}
	}
}
