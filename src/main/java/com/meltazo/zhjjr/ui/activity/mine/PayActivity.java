/*
 * Buys a goods package. onCreate loads the goods list from the server into mGoods, the ListView
 * lets the user tick one item, and the pay-type text is filled from SelectListActivty. The pay
 * button runs sendOrder, which places an order for the ticked goods on a background task. If the
 * order succeeds it records a payment log, then shows the server's message. mGoods is shared by
 * the adapter, the click handler and sendOrder, so each change to it is followed by
 * notifyDataSetChanged.
 */
package com.meltazo.zhjjr.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.GoodsInfo;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.user.PaymentLogRequest;
import com.meltazo.zhjjr.bean.request.user.SendOrderReceiver;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.UserService;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.activity.common.SelectListActivty;
import com.meltazo.zhjjr.ui.adapter.PayGoodsListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买套餐：选套餐和支付方式，下单并记支付日志。代码里没有支付SDK，订单停在未付款。
 */
public class PayActivity extends BaseActivity {
	private Gson gson = new Gson();
	/**
	 * The logged-in user decoded from preferences; its id goes into both the order request and the
	 * payment log.
	 */
	private User mLogin;
	/**
	 * The adapter is given this same list. It starts empty and is filled when the goods request
	 * returns.
	 */
	private List<GoodsInfo> mGoods = new ArrayList<GoodsInfo>();
	private PayGoodsListAdapter mPayGoodsListAdapter;
	/**
	 * Its current text is copied unchanged into the log's col4 when an order is sent.
	 */
	private TextView pay_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_activity);
		mLogin = gson.fromJson(getSharedPreferences("gxd", MODE_PRIVATE).getString("login", ""), User.class);
		findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView sub_listview = (ListView) findViewById(R.id.sub_listview);
		mPayGoodsListAdapter = new PayGoodsListAdapter(mGoods, this);
		sub_listview.setAdapter(mPayGoodsListAdapter);
		// 单选：点中的套餐打勾，其余取消
		sub_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				for (int i = 0; i < mGoods.size(); i++) {
					mGoods.get(i).setChoice(i == position);
				}
				mPayGoodsListAdapter.notifyDataSetChanged();
			}
		});
		pay_type = (TextView) findViewById(R.id.pay_type);
		pay_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PayActivity.this, SelectListActivty.class);
				// SelectListActivty is opened with type 29. Its reply is recognised in
				// onActivityResult by result code 999, not by this request code.
				intent.putExtra("type", 29);
				startActivityForResult(intent, 29);
			}
		});
		findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendOrder();
			}
		});
		new AsyncTaskService(this) {
			@Override
			public BaseResultBean doInBack() {
				return UserService.getGoodsList(PayActivity.this);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onPost(BaseResultBean brb) {
				List<GoodsInfo> tempList = (List<GoodsInfo>) brb.getData();
				if (tempList != null) {
					mGoods.addAll(tempList);
					mPayGoodsListAdapter.notifyDataSetChanged();
				}
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 支付方式（SelectListActivty 类型29）
		if (resultCode == 999) {
			pay_type.setText(data.getStringExtra("data"));
		}
	}

	/**
	 * 为选中的套餐下单，再记一条未付款（status 0）的支付日志，col4 为支付方式
	 */
	private void sendOrder() {
		GoodsInfo chosen = null;
		// If more than one item is ticked, the last one in list order is used. If none is ticked,
		// the method returns without any request.
		for (GoodsInfo goods : mGoods) {
			if (Boolean.TRUE.equals(goods.getChoice())) {
				chosen = goods;
			}
		}
		if (chosen == null) {
			return;
		}
		final GoodsInfo goods = chosen;
		// The pay type is read on the UI thread before the task starts, because the background
		// step must not touch views.
		final String type = pay_type.getText().toString();
		new AsyncTaskService(this) {
			@Override
			public BaseResultBean doInBack() {
				BaseResultBean brb = UserService.getSendOrder(PayActivity.this, mLogin.getId(), goods.getGoodsId());
				// The payment log is sent only when the order result is 1, using the order id from
				// the reply. The log's own result is not checked, and the toast shows the order
				// reply's message.
				if (brb.getResult() == 1) {
					PaymentLogRequest paymentLogRequest = new PaymentLogRequest();
					paymentLogRequest.setUserId(mLogin.getId());
					paymentLogRequest.setGoodsId(goods.getGoodsId());
					paymentLogRequest.setOrderId(((SendOrderReceiver) brb.getData()).getOrderId());
					paymentLogRequest.setStatus(0);
					paymentLogRequest.setCol4(type);
					UserService.sendPaymentLog(PayActivity.this, paymentLogRequest);
				}
				return brb;
			}

			@Override
			public void onPost(BaseResultBean brb) {
				Toast.makeText(PayActivity.this, brb.getMsg() + "", Toast.LENGTH_SHORT).show();
			}
		}.start();
	}
}
