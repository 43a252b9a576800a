/*
 * Shows one task handed over in the launching Intent and lets the user type nine facts about its
 * community, then submits them as an AddUserTaskLogRequest through UserService.addUserTaskLog.
 * onCreate reads the logged-in user from the "login" JSON in the "gxd" preferences and the task
 * from the serializable "mInfoTask" extra, and the submit handler later reads both for the user
 * id, task id and city id. A result of 1 closes the screen, and the returned message is toasted
 * whatever the result.
 */
package com.meltazo.zhjjr.ui.activity.mine;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.Task;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.user.AddUserTaskLogRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.UserService;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;

public class InfoTaskActivty extends BaseActivity {

	private ImageView return_btn;
	private Gson gson = new Gson();
	private SharedPreferences sp;
	private User mLogin;
	private Task mInfoTask;
	private Button commit;
	/**
	 * Each input's text is copied as typed into one request field, so an empty input is sent as an
	 * empty string.
	 */
	private EditText yt, nf, hx, ld, zhs, rjl, lhl, mj, jzmj;

	private static final int PHOTO_REQUEST_CAMERA = 1;// 相机
	private static final int PHOTO_REQUEST_GALLERY = 2;// 相冊
	private static final int PHOTO_REQUEST_CUT = 3;// 結果

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_task);
		sp = this.getSharedPreferences("gxd", Context.MODE_PRIVATE);
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);

		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		mInfoTask = (Task) this.getIntent().getSerializableExtra("mInfoTask");
		TextView num = (TextView) findViewById(R.id.num);
		// The int extra defaults to 0 when absent, and the empty-string prefix turns it into text,
		// because setText with a bare int would be taken as a resource id.
		num.setText("" + this.getIntent().getIntExtra("num", 0));
		TextView xq = (TextView) findViewById(R.id.xq);
		TextView fs = (TextView) findViewById(R.id.fs);
		TextView addr = (TextView) findViewById(R.id.addr);
		xq.setText(mInfoTask.getCommunityName());
		// The score is wrapped as a plus sign, the number and a suffix, e.g. a score of 5 shows
		// "+5分".
		fs.setText("+" + mInfoTask.getScore() + "分");
		addr.setText(mInfoTask.getAddress());

		yt = (EditText) findViewById(R.id.yt);
		nf = (EditText) findViewById(R.id.nf);
		hx = (EditText) findViewById(R.id.hx);
		ld = (EditText) findViewById(R.id.ld);
		zhs = (EditText) findViewById(R.id.zhs);
		rjl = (EditText) findViewById(R.id.rjl);
		lhl = (EditText) findViewById(R.id.lhl);
		mj = (EditText) findViewById(R.id.mj);
		jzmj = (EditText) findViewById(R.id.jzmj);

		commit = (Button) findViewById(R.id.commit);
		commit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new AsyncTaskService(InfoTaskActivty.this) {

					@Override
					public BaseResultBean doInBack() {
						AddUserTaskLogRequest addUserTaskLogRequest = new AddUserTaskLogRequest();
						addUserTaskLogRequest.setUserId(mLogin.getId());
						// The request carries no image URL, only the typed fields plus the user,
						// task and city ids.
						addUserTaskLogRequest.setUrl("");
						addUserTaskLogRequest.setTaskId(mInfoTask.getTaskId());
						addUserTaskLogRequest.setCityId(mInfoTask.getCityId());
						addUserTaskLogRequest.setCommunityType(yt.getText()
								.toString());
						addUserTaskLogRequest.setBuildyear(nf.getText()
								.toString());
						addUserTaskLogRequest.setTopFloorplanType(hx.getText()
								.toString());
						addUserTaskLogRequest.setBuildingCount(ld.getText()
								.toString());
						addUserTaskLogRequest
								.setHouseCount(zhs.getText().toString());
						addUserTaskLogRequest.setVolumeRatio(rjl.getText()
								.toString());
						addUserTaskLogRequest.setGreeningRate(lhl.getText()
								.toString());
						addUserTaskLogRequest.setAreaCovered(mj.getText()
								.toString());
						addUserTaskLogRequest.setAreaBuild(jzmj.getText()
								.toString());
						return UserService.addUserTaskLog(InfoTaskActivty.this,
								addUserTaskLogRequest);
					}

					@Override
					public void onPost(BaseResultBean brb) {
						// Only result 1 leaves the screen; any other result keeps the typed values
						// so the user can submit again.
						if (brb.getResult() == 1) {
							InfoTaskActivty.this.finish();
						}
						// Appending "" turns a null message into the text "null" instead of
						// passing null to the toast.
						Toast.makeText(InfoTaskActivty.this,
								brb.getMsg() + "", Toast.LENGTH_SHORT).show();
					}
				}.start();
			}
		});
	}

}
