/*
 * Lists the saved cities, shows the current one, and on a tap stores the chosen city as current
 * through StringUtil. Outside registration the screen then closes. When launched with type
 * "regist", it copies the city into the stored login User and sends it with UserService.modify on
 * a background task. Only after a result of 1 does it save that User back to preferences and open
 * RegestInfoActivity.
 */
package com.meltazo.zhjjr.ui.activity.common;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.City;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.UserService;
import com.meltazo.zhjjr.ui.activity.reglogin.RegestInfoActivity;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市：保存为当前城市后关闭；注册流程（type=regist）中还存为用户的城市，接着完善个人信息
 */
public class CityPickerActivity extends BaseActivity {
	/**
	 * Item positions index this list directly, so the names list must be built in the same order.
	 */
	private List<City> cityList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_picker);
		City current = StringUtil.getCurrentCity(this);
		((TextView) findViewById(R.id.current_city)).setText("当前城市：" + current.getCITY_NAME());
		// 城市列表在登录时保存；没有时只列出当前城市
		cityList = StringUtil.getCityList(this);
		if (cityList.isEmpty()) {
			cityList.add(current);
		}
		List<String> names = new ArrayList<String>();
		for (City city : cityList) {
			names.add(city.getCITY_NAME());
		}
		ListView listView = (ListView) findViewById(R.id.sub_listview);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.popup_list_item, R.id.name, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The current city is saved before the branch, so it stays set even if the
				// registration save below fails.
				StringUtil.setCurrentCity(cityList.get(position), CityPickerActivity.this);
				if ("regist".equals(getIntent().getStringExtra("type"))) {
					saveUserCity(cityList.get(position));
				} else {
					finish();
				}
			}
		});
		findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 注册流程：所选城市存为用户的城市（服务器和本地的login），再完善个人信息
	 */
	private void saveUserCity(City city) {
		final SharedPreferences sp = getSharedPreferences("gxd", MODE_PRIVATE);
		final Gson gson = new Gson();
		// The login JSON under preferences "gxd" is decoded into a User and edited in memory. It
		// is written back only after the server accepts the change.
		final User mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		mLogin.setCityId(city.getCITY_ID());
		mLogin.setCityName(city.getCITY_NAME());
		new AsyncTaskService(this) {
			@Override
			public BaseResultBean doInBack() {
				return UserService.modify(CityPickerActivity.this, mLogin);
			}

			@Override
			public void onPost(BaseResultBean brb) {
				// On success the picker finishes, so going back from the info screen skips it.
				// Otherwise the picker stays open for another choice.
				if (brb != null && brb.getResult() == 1) {
					sp.edit().putString("login", gson.toJson(mLogin)).commit();
					Intent intent = new Intent(CityPickerActivity.this, RegestInfoActivity.class);
					intent.putExtra("type", "regist");
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(CityPickerActivity.this, brb.getMsg() + "", Toast.LENGTH_SHORT).show();
				}
			}
		}.start();
	}
}
