/*
 * Shows one image full screen from the "url" extra and closes when the image is tapped.
 */
package com.meltazo.zhjjr.ui.activity.housesource;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.util.ImageUtil;
import com.meltazo.zhjjr.util.StringUtil;

/**
 * 全屏查看图片，点击关闭
 */
public class ImageWatchActivty extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_watch);
		String url = getIntent().getStringExtra("url");
		// 服务器相对路径需加图片地址前缀
		if (url != null && !url.contains("http")) {
			// This is a substring test, so any url containing "http" anywhere is left as is. A
			// null url skips the prefix and reaches ImageUtil as null.
			url = StringUtil.POST_URL_IMAGE + url;
		}
		ImageView img = (ImageView) findViewById(R.id.img);
		ImageUtil.loadImage(this, img, url, R.drawable.ic_empty);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
