/*
 * Collects a property's details and submits them to the server for a valuation report. The
 * community comes back from the search or map screen, and the floor plan, orientation and
 * completion age come back from the list screen. onActivityResult tells these apart by result code
 * and stores each in a field. The commit button runs initData. It checks the typed fields, hides
 * the form, builds the request in doInBack from those fields and the user loaded in onResume, and
 * onPost either opens the result screen or restores the form.
 */
package com.meltazo.zhjjr.ui.activity.assess;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.postmanager.DoAssessRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.activity.common.MapActivity;
import com.meltazo.zhjjr.ui.activity.common.SearchActivity;
import com.meltazo.zhjjr.ui.activity.common.SelectListActivty;
import com.meltazo.zhjjr.ui.view.MyDatePicker;
import com.meltazo.zhjjr.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AssessActivty extends BaseActivity{
	
	private SharedPreferences sp;
	private Gson gson = new Gson();
	private ImageView return_btn;
	private TextView search;
	private RelativeLayout search_layout;
	private Button location_btn;
	private EditText mj,jc,gt,jznd,ld,dy,hm;
	private TextView hx_bt,cx_bt,czrq_bt;
	private Button commit;
	/**
	 * Default purpose, orientation, floor plan and age values are sent unless the user picks
	 * another option from the list screen.
	 */
	private String ytType = "住宅";
	/**
	 * An empty communityName is the first thing initData rejects, so no request goes out until the
	 * search or map screen has returned a name.
	 */
	private String communityName = "";
	private String mCommunityId = "";
	private String cx = "南北";
	private String hx = "一室一厅";
	private String czrq = "两年以内";
	/**
	 * lat and lng stay 0.0 unless the map screen returns a point, and they are then sent as the
	 * strings "0.0".
	 */
	private LatLng mLatLng = null;
	private double lat,lng;
	/**
	 * Reloaded on each resume, and read by doInBack when the request is built.
	 */
	private User mLogin;
	private PoiSearch mPoiSearch;
	@Override
    protected void onDestroy() {
        // The POI search is released only when it has been set.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        super.onDestroy();
    }
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatch is by resultCode, not requestCode, because all three list pickers launch with
		// the same request code 19900209. Code 2016 is the map screen, whose address text becomes
		// both the shown label and the community name sent.
		if(resultCode == 2016){
			lat = data.getDoubleExtra("Lat",0.0);
			lng = data.getDoubleExtra("Lng",0.0);
			mLatLng = new LatLng(lat, lng);
			search.setText(data.getStringExtra("addrStr"));
			communityName = data.getStringExtra("addrStr");
			mCommunityId = data.getStringExtra("mCommunityId");
		}else if(resultCode == 1900){
			communityName = data.getStringExtra("communityName");
			mCommunityId = data.getStringExtra("mCommunityId");
			search.setText(communityName);
		}else if(resultCode == 199029){
			hx_bt.setText(data.getStringExtra("data"));
			hx = data.getStringExtra("data");
		}else if(resultCode == 199014){
			cx_bt.setText(data.getStringExtra("data"));
			cx = data.getStringExtra("data");
		}else if(resultCode == 199030){
			czrq_bt.setText(data.getStringExtra("data"));
			czrq = data.getStringExtra("data");
		}
	}
	private LinearLayout data_layout;
	private RelativeLayout nodata;
	private ImageView nodata_str;
	private View father;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The "gxd" preferences hold the logged-in user as JSON under "login", which onResume
		// parses.
		sp = getSharedPreferences("gxd", MODE_PRIVATE);
		setContentView(R.layout.assess);
		father = findViewById(R.id.father);
		data_layout = (LinearLayout)findViewById(R.id.data_layout);
		nodata = (RelativeLayout)findViewById(R.id.nodata);
		nodata_str = (ImageView)findViewById(R.id.nodata_str);
		
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		search = (TextView)findViewById(R.id.search);
		search_layout = (RelativeLayout)findViewById(R.id.search_layout);
		search_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AssessActivty.this,SearchActivity.class);
				// The "assess" type extra tells the shared search screen which flow it serves, and
				// its reply is expected with result code 1900.
				intent.putExtra("type", "assess");
				startActivityForResult(intent, 1900);
			}
		});
		location_btn = (Button) findViewById(R.id.location_btn);
		location_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AssessActivty.this,MapActivity.class);
				startActivityForResult(intent, 2016);
			}
		});
		mj = (EditText)findViewById(R.id.mj);
		jc = (EditText)findViewById(R.id.jc);
		gt = (EditText)findViewById(R.id.gt);
		jznd = (EditText)findViewById(R.id.jznd);
		ld = (EditText)findViewById(R.id.ld);
		dy = (EditText)findViewById(R.id.dy);
		hm = (EditText)findViewById(R.id.hm);
		
		hx_bt = (TextView) findViewById(R.id.hx_bt);
		cx_bt = (TextView)findViewById(R.id.cx_bt);
		czrq_bt = (TextView)findViewById(R.id.czrq_bt);
		hx_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AssessActivty.this,SelectListActivty.class);
				// The type extra (1, 2 or 3) picks which list the shared picker shows, and the
				// result code of the reply tells onActivityResult which one answered.
				intent.putExtra("type", 1);
				startActivityForResult(intent, 19900209);
			}
		});
		cx_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AssessActivty.this,SelectListActivty.class);
				intent.putExtra("type", 2);
				startActivityForResult(intent, 19900209);
			}
		});
		czrq_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AssessActivty.this,SelectListActivty.class);
				intent.putExtra("type", 3);
				startActivityForResult(intent, 19900209);
			}
		});
		commit = (Button)findViewById(R.id.commit);
		commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initData();
			}
		});
	}
	/**
	 * Seeds the calendar from the year shown in the view; strToDate falls back to now if that text
	 * is not a year. On selection it sets (year+1, January, day 0), which a lenient Calendar rolls
	 * back to 31 December of the picked year, so picking 2010 gives set(2011,0,0), then 31 Dec
	 * 2010, then "2010".
	 */
	private void showMonPicker(final TextView mon_date_filter){
   	  	final Calendar localCalendar = Calendar.getInstance();
   	  	localCalendar.setTime(strToDate("yyyy",mon_date_filter.getText().toString()));
	    DatePickerDialog localDatePickerDialog = new MyDatePicker(this , new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				localCalendar.set(view.getYear()+1, 0, 0);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
				String dateTime = sdf.format(localCalendar.getTime());
				mon_date_filter.setText(dateTime);
			}
		},
		localCalendar.get(Calendar.YEAR),
		localCalendar.get(Calendar.MONTH), localCalendar.get(Calendar.DATE));
	  localDatePickerDialog.show();
	}
	/**
	 * Never returns null: a ParseException is printed and replaced by the current date.
	 */
	private Date strToDate(String style , String date){
		SimpleDateFormat formatter =new SimpleDateFormat(style);
		Date DATE=null;
		try {
			DATE=formatter.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			DATE=new Date();
		}
		return DATE;
	}
	@Override
	public void onResume(){
		super.onResume();
		// Re-reading on resume picks up a login that changed while another screen was in front.
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
	}
	private void initData(){
		// The checks run in a fixed order and return at the first empty field, so the user sees
		// one message at a time, starting with the community.
		if(communityName.equals("")){
			Toast.makeText(this, "请选择小区", Toast.LENGTH_SHORT).show();
			return ;
		}else if(ld.getText() ==null||ld.getText().toString().equals("")){
			Toast.makeText(this, "请输入楼栋", Toast.LENGTH_SHORT).show();
			return ;
		}else if(jc.getText() ==null||jc.getText().toString().equals("")){
			Toast.makeText(this, "请输入楼层", Toast.LENGTH_SHORT).show();
			return ;
		}else if(hm.getText() ==null||hm.getText().toString().equals("")){
			Toast.makeText(this, "请输入房间号", Toast.LENGTH_SHORT).show();
			return ;
		}else if(mj.getText() ==null||mj.getText().toString().equals("")){
			Toast.makeText(this, "请输入面积", Toast.LENGTH_SHORT).show();
			return ;
		}else if(jznd.getText() ==null||jznd.getText().toString().equals("")){
			Toast.makeText(this, "请输入建筑年代", Toast.LENGTH_SHORT).show();
			return ;
		}else if(gt.getText() ==null||gt.getText().toString().equals("")){
			Toast.makeText(this, "请输入楼层", Toast.LENGTH_SHORT).show();
			return ;
		}else if(dy.getText() ==null||dy.getText().toString().equals("")){
			Toast.makeText(this, "请输入单元", Toast.LENGTH_SHORT).show();
			return ;
		}
		// While the request runs, the form is hidden and the nodata panel is shown with its image
		// hidden; onPost reverses this whatever the outcome.
		data_layout.setVisibility(View.GONE);
		nodata_str.setVisibility(View.GONE);
		nodata.setVisibility(View.VISIBLE);
		new AsyncTaskService(AssessActivty.this, (ViewGroup)father){

			@Override
			public void onPost(BaseResultBean brb) {
				
				nodata.setVisibility(View.GONE);
				data_layout.setVisibility(View.VISIBLE);
				// Success means a non-null result with result code 1. Its data is cast to Long as
				// the id of the new assessment, and any other outcome keeps the form open with a
				// failure message.
				if(brb !=null&&brb.getResult()==1){
					Toast.makeText(AssessActivty.this, "生成评估报告成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(AssessActivty.this,AssessResultActivity.class);
					intent.putExtra("assessId", (Long)brb.getData());
					startActivity(intent);
					// Result code 3008 tells the launching screen that a report was generated
					// before this one closes.
					setResult(3008);
					finish();
				}else{
					Toast.makeText(AssessActivty.this, "评估报告失败，可比案例不足", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public BaseResultBean doInBack() {
				// Fields the form does not collect are sent as empty strings, and the assess type
				// is fixed at "0".
				DoAssessRequest doAssessRequest = new DoAssessRequest();
				doAssessRequest.setUserId(mLogin.getId());
				doAssessRequest.setBuilding(ld.getText().toString());
				doAssessRequest.setBuildyear(jznd.getText().toString());
				doAssessRequest.setStreetName("");
				doAssessRequest.setAssessType("0");
				doAssessRequest.setHouse(hm.getText().toString());
				doAssessRequest.setFloorhigh(gt.getText().toString());
				doAssessRequest.setUnit(dy.getText().toString());
				doAssessRequest.setDecoratelevel("");
				doAssessRequest.setFloor(jc.getText().toString());
				doAssessRequest.setCommunityName(communityName);
				doAssessRequest.setSquare(mj.getText().toString());
				doAssessRequest.setFloorplantype(hx);
				doAssessRequest.setPurpose(ytType);
				doAssessRequest.setAspect(cx);
				// The city comes from the app's current-city setting, not from the chosen point.
				doAssessRequest.setCityId(StringUtil.getCurrentCity(AssessActivty.this).getCITY_ID());
				doAssessRequest.setDistrictId("");
				doAssessRequest.setSaleAssessPrice("");
				doAssessRequest.setRentAssessPrice("");
				doAssessRequest.setHeating("");
				doAssessRequest.setCardType("");
				doAssessRequest.setInfrastructure("");
				doAssessRequest.setLng(lng+"");
				doAssessRequest.setLat(lat+"");
				doAssessRequest.setCommunityId(mCommunityId);
				return PostManager.doAssess(AssessActivty.this, doAssessRequest);
			}
			
		}.start();
	}
}
