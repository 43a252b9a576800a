/*
 * Builds the "mine" page: it inflates the layout, routes taps on the header and on every entry row
 * to one click handler that opens the matching activity, and refills the header with the stored
 * user's avatar, real name and company on every resume. The inflated root is kept in a field so
 * that onResume, which the fragment lifecycle runs after onCreateView, can look up the header
 * views.
 */
package com.meltazo.zhjjr.ui.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.ui.activity.assess.AssessResultHistoryActivty;
import com.meltazo.zhjjr.ui.activity.mine.AppActivity;
import com.meltazo.zhjjr.ui.activity.mine.CollectionActivty;
import com.meltazo.zhjjr.ui.activity.mine.EditSexActivity;
import com.meltazo.zhjjr.ui.activity.mine.FYFilterActivty;
import com.meltazo.zhjjr.ui.activity.mine.IntegrationActivty;
import com.meltazo.zhjjr.ui.activity.mine.MineEditActivity;
import com.meltazo.zhjjr.ui.activity.mine.NoticeActivity;
import com.meltazo.zhjjr.ui.activity.mine.PayActivity;
import com.meltazo.zhjjr.ui.activity.mine.SettingActivity;
import com.meltazo.zhjjr.util.ImageUtil;
import com.meltazo.zhjjr.util.StringUtil;

/**
 * “我的”页：个人信息头部和各功能入口
 */
public class MineFragment extends Fragment implements View.OnClickListener {
	/**
	 * Root of the inflated layout, set in onCreateView and read again in onResume.
	 */
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mine_fragment, container, false);
		// Every id here must exist in mine_fragment and have a case in onClick, because the lookup
		// below calls setOnClickListener on each result directly.
		int[] ids = {R.id.head_layout, R.id.mine_edit, R.id.edit_sex, R.id.integration, R.id.collection, R.id.app,
				R.id.fy_filter, R.id.assess_history, R.id.notice, R.id.pay, R.id.setting};
		for (int id : ids) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	// 从编辑资料返回时重新读取登录用户
	@Override
	public void onResume() {
		super.onResume();
		// Reads the login JSON saved under "login" in the "gxd" preferences; when nothing is
		// saved, no user is parsed and the header keeps what it showed before.
		User mLogin = new Gson().fromJson(getActivity().getSharedPreferences("gxd", Context.MODE_PRIVATE)
				.getString("login", ""), User.class);
		if (mLogin == null) {
			return;
		}
		// The avatar URL is the image server base plus the user's stored head path, and empty_head
		// is shown while loading or when the image fails.
		ImageUtil.loadImage(getActivity(), (ImageView) view.findViewById(R.id.head),
				StringUtil.POST_URL_IMAGE + mLogin.getHeadUrl(), R.drawable.empty_head);
		((TextView) view.findViewById(R.id.name)).setText(mLogin.getRealname());
		((TextView) view.findViewById(R.id.company)).setText(mLogin.getCompanyName());
	}

	@Override
	public void onClick(View v) {
		Class<?> target = null;
		switch (v.getId()) {
		// Both the whole header and the edit row open the profile editor.
		case R.id.head_layout:
		case R.id.mine_edit:
			target = MineEditActivity.class;
			break;
		case R.id.edit_sex:
			target = EditSexActivity.class;
			break;
		case R.id.integration:
			target = IntegrationActivty.class;
			break;
		case R.id.collection:
			target = CollectionActivty.class;
			break;
		case R.id.app:
			target = AppActivity.class;
			break;
		case R.id.fy_filter:
			target = FYFilterActivty.class;
			break;
		case R.id.assess_history:
			target = AssessResultHistoryActivty.class;
			break;
		case R.id.notice:
			target = NoticeActivity.class;
			break;
		case R.id.pay:
			target = PayActivity.class;
			break;
		case R.id.setting:
			target = SettingActivity.class;
			break;
		}
		// Each tap starts one activity from the host activity, with no extras.
		startActivity(new Intent(getActivity(), target));
	}
}
