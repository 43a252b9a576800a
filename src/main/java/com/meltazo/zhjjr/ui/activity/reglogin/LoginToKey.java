/*
 * Password login screen: it checks the phone number, password, protocol checkbox and a 4-second
 * click limit, then sends a login request. On success it stores the returned user as JSON under
 * "login", registers a push alias and tags, and loads the city list. It then routes to the city
 * picker, the community recommendation screen or the main screen, depending on two flags on the
 * user. Other links open the register, code-login, reset-password, phone-login, explain and
 * protocol screens, and most pass on the typed phone number. A full-screen guide dialog is shown
 * only on the first launch, tracked by a preference flag.
 */
package com.meltazo.zhjjr.ui.activity.reglogin;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.City;
import com.meltazo.zhjjr.bean.SmsCode;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.user.LoginRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.LocationService;
import com.meltazo.zhjjr.service.UserService;
import com.meltazo.zhjjr.ui.activity.MainActivity;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.activity.common.CityPickerActivity;
import com.meltazo.zhjjr.util.MyApplication;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

//登陆
public class LoginToKey extends BaseActivity {
    private static final String TAG = "LoginActivity";
    private EditText phoneNumber;//用户名
    private EditText pwd;//密码
    private Button get_code;// 获取验证码
    private Button login;//登陆
    private ImageView return_btn;//返回按钮
    private Gson gson = new Gson();//gson解析
    private View login_layout;
    private TextView regist;
    private TextView code_login, findNo;//code_login验证码登录
    private TextView forget_pwd;//忘记密码
    private TextView phone_login;//电话登陆
    private CheckBox user_protocol;//用户协议
    private TextView user_protocol_text;//用户协议
    private SharedPreferences sp;
    private int num = 60;//获取验证码数字
    private User mLogin = null;
    /**
     * Starts at 0, so the first valid click always passes the 4-second check.
     */
    private long lastClickTime;
    private SmsCode smsCode = null;

    Handler mHandler3 = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_key);
        initView();//初始化View
    }

    /**
     * 添加引导界面
     */
    private void addGuideView() {
        // The guide layout is inflated without a parent because the Dialog below becomes its
        // container through setContentView.
        LinearLayout guide_login = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.guide_login, null);//界面的布局
        Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);//全屏弹框
        ImageView ok = (ImageView) guide_login.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check avoids dismissing a dialog that is already closed; a tap on ok simply
                // hides the guide.
                if (dialog.isShowing()) {
                    dialog.dismiss();//关闭弹框
                }
            }
        });
        dialog.setContentView(guide_login);//添加界面
        dialog.show();//弹出界面
    }

    /**
     * 初始化UI控件
     */
    private void initView() {

        regist = (TextView) findViewById(R.id.regist);
        regist.setOnClickListener(new OnClickListener() {//注册点击事件
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginToKey.this, LoginRegister.class);//跳转注册界面
                intent.putExtra("type", "0");//注册标示
                // Forwards whatever is typed, or an empty string, so the register screen receives
                // the same number the user began with.
                intent.putExtra("phone", phoneNumber.getText().toString().isEmpty() ? "" : phoneNumber.getText().toString());
                startActivity(intent);
            }
        });
        code_login = (TextView) findViewById(R.id.code_login);
        code_login.setOnClickListener(new OnClickListener() {//验证码登录按钮点击事件

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginToKey.this, LoginActivity.class);//跳转登录界面
                intent.putExtra("phone", phoneNumber.getText().toString().isEmpty() ? "" : phoneNumber.getText().toString());
                startActivity(intent);
            }
        });
        findNo = (TextView) findViewById(R.id.findNo);
        findNo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginToKey.this,//跳转说明界面
                        ExplainActivity.class);
                startActivity(intent);
            }
        });
        forget_pwd = (TextView) findViewById(R.id.forget_pwd);
        forget_pwd.setOnClickListener(new OnClickListener() {//忘记密码，跳转重置密码界面

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginToKey.this,
                        LoginRegister.class);
                // The same LoginRegister screen is reused; only this type value and the forwarded
                // phone differ from the register link above.
                intent.putExtra("type", "1");
                intent.putExtra("phone", phoneNumber.getText().toString().isEmpty() ? "" : phoneNumber.getText().toString());
                startActivity(intent);
            }
        });
        phone_login = (TextView) findViewById(R.id.phone_login);
        phone_login.setOnClickListener(new OnClickListener() {//手机登录界面

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginToKey.this,
                        LoginPhoneActivity.class);
                intent.putExtra("phone", phoneNumber.getText().toString().isEmpty() ? "" : phoneNumber.getText().toString());
                startActivity(intent);
            }
        });
        return_btn = (ImageView) findViewById(R.id.return_btn);//返回按钮点击事件
        return_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The same preferences file is read back by RecommendCommunityActivity, which takes the
        // user id and mobile from the "login" entry saved here.
        sp = getSharedPreferences("gxd", MODE_PRIVATE);//获取SharedPreferences对象
        mLogin = gson.fromJson(sp.getString("login", ""), User.class);//Gson解析出User
        this.phoneNumber = (EditText) findViewById(R.id.phone_number);//手机号码
        // mLogin is non-null only when a user was stored by an earlier successful login, so the
        // phone field is prefilled only for returning users.
        if (mLogin != null)
            phoneNumber.setText(mLogin.getMobile());
        this.pwd = (EditText) findViewById(R.id.pwd);//密码
        this.login = (Button) findViewById(R.id.ok);//登陆按钮

        login_layout = (RelativeLayout) findViewById(R.id.login_layout);

        login.setOnClickListener(new OnClickListener() {//登陆点击事件
            public void onClick(View view) {
                // Only the character count is checked, so 10 or 12 characters are rejected while
                // any 11 characters pass.
                if (phoneNumber.getText().toString().length() != 11) {//电话号码为11位
                    Toast.makeText(LoginToKey.this, "请输入11位有效手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both bounds are inclusive: 6 and 18 characters are accepted, 5 and 19 are
                // rejected.
                if (pwd.getText().toString().length() < 6 || pwd.getText().toString().length() > 18) {//密码为6到18位
                    Toast.makeText(LoginToKey.this, "请输入正确格式的密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // user_protocol is assigned later in initView, after this listener is registered.
                // This works because the listener only runs on a click, after initView has
                // finished.
                if (!user_protocol.isChecked()) {//需同意用户协议
                    Toast.makeText(LoginToKey.this, "请勾选智慧经纪人用户协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                long currentTime = System.currentTimeMillis();//获取时间戳long
                // Example: a valid click at time t is accepted. A second at t+3000 ms is rejected
                // because 3000 < 4000, and one at t+4000 ms is accepted.
                if (currentTime - lastClickTime < 4000) {//4秒内不能点第2次
                    Toast.makeText(LoginToKey.this, "主人。请慢些戳人家啦。.o>_<o 。。", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The timestamp is updated only after all the checks above pass, so rejected input
                // does not start the 4-second window.
                lastClickTime = currentTime;
                // The request is built in doInBack from the current field values, and the
                // BaseResultBean it returns is the one onPost inspects.
                new AsyncTaskService(LoginToKey.this,
                        (ViewGroup) login_layout) {//异步任务

                    @Override
                    public BaseResultBean doInBack() {
                        LoginRequest loginRequestBean = new LoginRequest();//登陆实体类
                        loginRequestBean.setMobile(phoneNumber.getText().toString());//手机号
                        loginRequestBean.setCheckcode(1);
                        loginRequestBean.setPassword(pwd.getText().toString());//密码
                        loginRequestBean.setSeq(smsCode == null ? null : smsCode.getSeq());
                        loginRequestBean.setUuid(MyApplication.getDeviceId(LoginToKey.this));//设备id
                        loginRequestBean.setIs_static("1");
                        return UserService.login(LoginToKey.this,//调用接口
                                loginRequestBean);
                    }

                    @Override
                    public void onPost(BaseResultBean brb) {
                        // A null data payload is treated as a failed login, whatever the cause,
                        // and is reported as a wrong name or password.
                        mLogin = (User) brb.getData();//登陆接口后数据
                        if (mLogin == null) {//没数据
                            Toast.makeText(LoginToKey.this,
                                    "登录名或密码错误，请重新登录", Toast.LENGTH_LONG).show();
                        } else {//有数据
                            // The push alias is the user id and the only tag is the id of the
                            // current city stored by StringUtil.
                            Set<String> set = new HashSet<String>();
                            set.add(StringUtil.getCurrentCity(LoginToKey.this).getCITY_ID());
                            JPushInterface.setAliasAndTags(LoginToKey.this, mLogin.getId(), set, null);
                            Editor editor = sp.edit();//存入数据
                            // The whole user object is saved as JSON so later screens and the next
                            // launch can restore it with Gson.
                            editor.putString("login", gson.toJson(mLogin));
                            editor.commit();
                            StringUtil.remainingDays(LoginToKey.this, mLogin);
                            // The second request runs only after a successful login. Its branch is
                            // chosen by StringUtil.isAllCity, which selects the argument passed to
                            // getCityWithPinyin.
                            new AsyncTaskService(LoginToKey.this,
                                    (ViewGroup) login_layout) {

                                @Override
                                public BaseResultBean doInBack() {
                                    return StringUtil.isAllCity ? LocationService.getCityWithPinyin(
                                            LoginToKey.this, "0") : LocationService.getCityWithPinyin(
                                            LoginToKey.this, "1");
                                }

                                @Override
                                public void onPost(BaseResultBean brb) {
                                    List<City> templist = (List<City>) brb.getData();
                                    if (templist != null) {
                                        StringUtil.setCityList(templist, LoginToKey.this);
                                        // Each city whose id equals the user's cityId becomes the
                                        // current city, so if several match the last one wins. If
                                        // none match, the current city is left unchanged.
                                        for (City city : templist) {
                                            if (city.getCITY_ID().equals(mLogin.getCityId())) {//判断当前城市
                                                StringUtil.setCurrentCity(city, LoginToKey.this);
                                            }
                                        }
                                    }

                                    // The flags are tested in order: isInfoFull == 1 opens the
                                    // city picker first, otherwise isServCommFull == 1 opens the
                                    // community recommendation, and otherwise the main screen
                                    // opens. Only the main-screen branch finishes this activity;
                                    // the other two leave it on the back stack.
                                    if (mLogin.getIsInfoFull() == 1) {
                                        //选择城市
                                        Intent intent = new Intent(LoginToKey.this, CityPickerActivity.class);
                                        intent.putExtra("type", "regist");
                                        startActivity(intent);
                                    } else if (mLogin.getIsServCommFull() == 1) {
                                        //推荐小区
                                        Intent intent = new Intent(LoginToKey.this,
                                                RecommendCommunityActivity.class);
                                        startActivity(intent);
                                    } else {
                                        //主界面登陆
                                        Intent intent = new Intent(LoginToKey.this,
                                                MainActivity.class);
                                        startActivity(intent);
                                        LoginToKey.this.finish();//销毁当前运行的activity
                                        LoginToKey.this.finish();
                                    }
                                }
                            }.start();

                        }
                    }
                }.start();
            }
        });
        user_protocol = (CheckBox) findViewById(R.id.user_protocol);//用户协议
        user_protocol_text = (TextView) findViewById(R.id.user_protocol_text);
        user_protocol_text.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginToKey.this,
                        InfoActivity.class);
                startActivity(intent);
            }
        });
        // The flag defaults to true, so the guide appears on a fresh install. It is set to false
        // before the dialog is shown, so the guide appears only once.
        if (sp.getBoolean("GuideFirstIn", true)) {//返回GuideFirstIn数据为true
            sp.edit().putBoolean("GuideFirstIn", false).commit();//将数据存入
            addGuideView();//添加引导界面
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
