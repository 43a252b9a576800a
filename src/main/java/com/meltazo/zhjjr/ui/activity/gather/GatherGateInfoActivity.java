/*
 * Shows the stored details and photos of one community passageway record. onCreate reads the
 * launching intent's "params" bundle and wires the views. Each onResume starts a background
 * request through AsyncTaskService. Its onPost takes the first GpCommunity returned, fills the
 * text fields and rebuilds the photo pager. Page changes update the "n/total" counter, and the
 * modify button opens the edit screen with the same bundle.
 */
package com.meltazo.zhjjr.ui.activity.gather;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.buildingGather.GpCommunity;
import com.meltazo.zhjjr.bean.request.buildingGather.GpCommunityRequest;
import com.meltazo.zhjjr.bean.request.buildingGather.GpLocation;
import com.meltazo.zhjjr.collect.bmap.utils.BundleUtils;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.GatherService;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.activity.housesource.ImageWatchActivty;
import com.meltazo.zhjjr.ui.adapter.PhotoViewPagerAdapter;
import com.meltazo.zhjjr.util.ImageUtil;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GatherGateInfoActivity extends BaseActivity implements OnPageChangeListener{

	private SharedPreferences sp;
	private User mLogin;
	private String user_id;
	private GpCommunity gpCommunity;
	/**
	 * Replaced in onCreate by the map built from the intent's "params" bundle, which is the source
	 * of communityId and passagewayId.
	 */
	HashMap<String, Object> params = new HashMap<String, Object>();
	private String communityId;
	private String passagewayId;
	private Gson gson = new Gson();
	
	private View gather_gate_info;
	
	private ImageView return_btn;
	
	//界面的控件
	private TextView dmmc_text;
	private TextView dmdz_text;
	private TextView sfzm_text;
	private Button modify;
	private PhotoViewPagerAdapter mPhotoViewPagerAdapter;// ViewPager
	// 适配器
	private List<View> views = new ArrayList<View>();// 要显示的视图容器
	private ViewPager vp;// 显示的图片
	private TextView page;//图片序号
	private TextView title;//标题
	private GpLocation gpLocation;
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gather_gate_info);
		sp = getSharedPreferences("gxd", Context.MODE_PRIVATE);
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		// The launching intent must carry a "params" Bundle (the map marker's extra info) with
		// "communityId" and, optionally, "passagewayId". Without the extras this throws.
		params = BundleUtils.bundleToHashMap(this.getIntent().getExtras().getBundle("params"));
		communityId = (String) params.get("communityId");
		passagewayId = (String) params.get("passagewayId");
		Object shapeJson = this.getIntent().getExtras().get("shapeJson");
		// shapeJson is parsed only when it is a String; otherwise gpLocation stays null.
		if(shapeJson != null && shapeJson instanceof String){
			gpLocation = gson.fromJson(shapeJson.toString(), GpLocation.class);
		}
		// The root layout is kept so initData can hand it to AsyncTaskService as a ViewGroup.
		gather_gate_info = (RelativeLayout) this.findViewById(R.id.gather_gate_info);
		return_btn = (ImageView) this.findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GatherGateInfoActivity.this.finish();
			}
		});
		//初始化图片滑动视图
		mPhotoViewPagerAdapter = new PhotoViewPagerAdapter(views, this);
		vp = (ViewPager) this.findViewById(R.id.viewpager);
		vp.setAdapter(mPhotoViewPagerAdapter);
		// Registers this activity so onPageSelected keeps the page counter in step with the
		// visible photo.
		vp.setOnPageChangeListener(this);
		//初始化序号
		page = (TextView) this.findViewById(R.id.page);
		this.title = (TextView) this.findViewById(R.id.title);
		declareView();
	}
	
	
	
	/**
	 * The record is fetched again every time the screen resumes, for instance after returning from
	 * the edit screen, so the shown fields follow the latest server data.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}



	private void declareView() {
		dmmc_text = (TextView) this.findViewById(R.id.dmmc_text);
		dmdz_text = (TextView) this.findViewById(R.id.dmdz_text);
		sfzm_text = (TextView) this.findViewById(R.id.sfzm_text);
		modify = (Button) this.findViewById(R.id.modify);
		modify.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GatherGateInfoActivity.this,GatherGateInfoEditActivity.class);
				// Forwards the original "params" Bundle, not the converted HashMap, so the edit
				// screen receives the same communityId and passagewayId keys.
				intent.putExtra("params", getIntent().getExtras().getBundle("params"));
				startActivity(intent);
			}
		});
	}



	private void initData() {
		new AsyncTaskService(this, (ViewGroup)gather_gate_info) {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onPost(BaseResultBean brb) {
				// The result data is cast to a list of GpCommunity and only the first element is
				// used; a null or empty list leaves the screen as it was.
				List<GpCommunity> tempList = (List<GpCommunity>) brb.getData();
				if(tempList != null && tempList.size() > 0 ){
					gpCommunity = tempList.get(0);
					if(gpCommunity != null)
						initDataView();
				}
			}
			
			@Override
			public BaseResultBean doInBack() {
				GpCommunityRequest gpCommunityRequest = new GpCommunityRequest();
				gpCommunityRequest.setCommunityId(communityId);
				gpCommunityRequest.setUser_id(user_id);
				// The passageway filter is added only when the value is non-empty and not the
				// literal text "null"; otherwise the request carries just the community and user.
				if(passagewayId != null && !passagewayId.equals("") && !passagewayId.equals("null")){
					gpCommunityRequest.setPassagewayId(passagewayId);
				}
				return GatherService.getGpCommunity(GatherGateInfoActivity.this, gpCommunityRequest);
			}
		}.start();
	}

	protected void initDataView() {
		title.setText(gpCommunity.getPassagewayName());
		dmmc_text.setText(gpCommunity.getPassagewayName());
		dmdz_text.setText(gpCommunity.getStreetNum());
		sfzm_text.setText(gpCommunity.getIsfrontgate());
		
		initPicture();
	}

	private void initPicture() {
		// Cleared first because initData runs on every resume; without this each reload would
		// append another set of photos.
		views.clear();
		if(gpCommunity.getPicPath1() != null){
			// picPath1 holds relative paths separated by "|", escaped because split takes a regex.
			// For example "a.jpg|b.jpg" gives two pages, each loaded from POST_URL_IMAGE plus the
			// path, and the counter reads "1/2".
			String[] mImageUrls = gpCommunity.getPicPath1().split("\\|");
			// split drops trailing empty strings, so a value made only of pipes yields no elements
			// and falls through to the placeholder.
			if(mImageUrls.length > 0){
				for (int i = 0; i < mImageUrls.length; i++) {
					ImageView im = new ImageView(this);
					im.setScaleType(ScaleType.FIT_XY);
					ImageUtil.loadImage(this, im, StringUtil.POST_URL_IMAGE+mImageUrls[i], R.drawable.ic_empty);
					views.add(im);
					// The full URL is stored as the tag so the click handler can pass it to
					// ImageWatchActivty.
					im.setTag(StringUtil.POST_URL_IMAGE+mImageUrls[i]);
					im.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(GatherGateInfoActivity.this,ImageWatchActivty.class);
							intent.putExtra("url",im.getTag().toString());
							startActivity(intent);
						}
					});
				}
				// The counter is set only when real photos exist; the placeholder branches leave
				// its previous text.
				page.setBackgroundColor(Color.GRAY);
				page.setText("1/"+views.size());
			}else{
				ImageView im = new ImageView(this);
				im.setImageResource(R.drawable.ic_empty);
				views.add(im);
			}
		}else{
			ImageView im = new ImageView(this);
			im.setImageResource(R.drawable.ic_empty);
			views.add(im);
		}
		// Tells the pager the shared list has been rebuilt so it redraws its pages.
		mPhotoViewPagerAdapter.notifyDataSetChanged();
	
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		// The position is zero-based, so the third of five pages shows "3/5".
		page.setText((arg0 + 1) + "/" + views.size());
		
	}
}
