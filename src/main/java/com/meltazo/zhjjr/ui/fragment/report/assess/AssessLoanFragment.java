/*
 * Shows loan figures for an assessed property under equal-installment (等额本息) and equal-principal
 * (等额本金) repayment, with a popup to choose a 10-, 20- or 30-year term. onCreateView binds the
 * views and fills every figure from the ApplyInfo in the activity's intent through
 * HouseLoanCalculator. Picking a term in the popup stores the choice and calls initData, which
 * posts the assessed total, the term and loan percent "7" to PostManager.loanCalculation. On a
 * result of 1 it copies the returned figures into the activity's AssessResult and redraws the 等额本息
 * labels. It then recomputes the 等额本金 labels from an ApplyInfo updated with the new loan and term.
 */
package com.meltazo.zhjjr.ui.fragment.report.assess;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.ApplyInfo;
import com.meltazo.zhjjr.bean.AssessResult;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.PopupWindowBean;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.postmanager.LoanCalculationRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.assess.LoanCountActivty;
import com.meltazo.zhjjr.ui.activity.report.AssessReportActivity;
import com.meltazo.zhjjr.ui.adapter.PopupWindowListAdapter;
import com.meltazo.zhjjr.ui.fragment.LazyFragment;
import com.meltazo.zhjjr.ui.view.ListViewWidth;
import com.meltazo.zhjjr.util.HouseLoanCalculator;
import com.meltazo.zhjjr.util.StringUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class AssessLoanFragment extends LazyFragment {
	private User mLogin;
	private SharedPreferences sp;
	private View view;
	private boolean isPrepared;
	private Gson gson = new Gson();
	private TextView sf, myhk, lx, dk, zj_tv, hknx_tv, hknx_tv2, jmyhk, jmydj,
			jlx;
	private AssessResult mAssessResult;
	private ImageView loan;
	private View popupView;
	private PopupWindow popupWindow;
	private ListViewWidth popupListView; // 下拉列表
	private PopupWindowListAdapter mPopupWindowListAdapter; // 下拉列表数据适配器
	private Button yearChooseBtn; // 用于显示弹出的窗口;
	/**
	 * Index of the chosen popup row (0 to 2), used to highlight that row when the popup reopens.
	 */
	public int selectYear = 0;
	/**
	 * Term in years, sent to the server and shown in the labels; the row at index pos maps to (pos
	 * + 1) * 10.
	 */
	public String year = "10";
	private List<PopupWindowBean> mPopupWindowBeanList = new ArrayList<PopupWindowBean>(); // 下拉列表数据实例

	/**
	 * Figures are filled in onCreateView and refreshed only from the popup, so this gate starts no
	 * loading.
	 */
	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		} else {

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.assessloan_fragment, null);
		sp = this.getActivity().getSharedPreferences("gxd",
				Context.MODE_PRIVATE);
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		// This is the same AssessResult object the hosting AssessReportActivity holds, so the
		// server results that initData writes back stay on that object.
		mAssessResult = ((AssessReportActivity) getActivity()).mAssessResult;
		loan = (ImageView) view.findViewById(R.id.loan);

		loan = (ImageView) view.findViewById(R.id.loan);
		loan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), LoanCountActivty.class);
				startActivity(intent);
			}
		});

		// setCompoundDrawables draws with each drawable's own bounds, so each arrow is given a
		// 20×16 box first. The up arrow shows while the popup is open, and the dismiss listener
		// puts the down arrow back.
		Drawable drawableup = this.getResources().getDrawable(
				R.drawable.triangle_up);
		drawableup.setBounds(0, 0, 20, 16);
		yearChooseBtn = (Button) view.findViewById(R.id.year_choose);
		yearChooseBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				yearChooseBtn.setCompoundDrawables(null, null, drawableup, null); // 设置图标
				showPopupWindow();
			}
		});

		Drawable drawabledown = this.getResources().getDrawable(
				R.drawable.triangle);
		drawabledown.setBounds(0, 0, 20, 16);
		yearChooseBtn.setCompoundDrawables(null, null, drawabledown, null); // 设置图标

		myhk = (TextView) view.findViewById(R.id.myhk);
		sf = (TextView) view.findViewById(R.id.sf);
		lx = (TextView) view.findViewById(R.id.lx);
		dk = (TextView) view.findViewById(R.id.dk);
		zj_tv = (TextView) view.findViewById(R.id.zj);
		hknx_tv = (TextView) view.findViewById(R.id.hknx);
		hknx_tv2 = (TextView) view.findViewById(R.id.hknx2);
		jmyhk = (TextView) view.findViewById(R.id.jmyhk);
		jmydj = (TextView) view.findViewById(R.id.jmydj);
		jlx = (TextView) view.findViewById(R.id.jlx);

		// ApplyInfo must be in the activity's intent under "mApplyInfo"; every figure below is
		// derived from it.
		ApplyInfo mApplyInfo = (ApplyInfo) getActivity().getIntent()
				.getSerializableExtra("mApplyInfo");
		// 等额本息每月还款
		double myhke = HouseLoanCalculator.debxMothPay(mApplyInfo);
		myhk.setText("¥" + StringUtil.isNotNull(myhke) + "元");
		// 首付
		sf.setText("¥" + StringUtil.isNotNull(mApplyInfo.getSfje() / 10000.0)
				+ "万元");
		// 贷款金额
		dk.setText("¥" + StringUtil.isNotNull(mApplyInfo.getDkje() / 10000.0)
				+ "万元");
		// 等额本息利息
		lx.setText("¥" + StringUtil.isNotNull(HouseLoanCalculator
				.debxLx(mApplyInfo) / 10000.0) + "万元");
		// 总金额
		zj_tv.setText("¥" + StringUtil.isNotNull(mApplyInfo.getZj() / 10000.0)
				+ "万元");
		// 还款年限
		hknx_tv.setText(StringUtil.isNotNull(mApplyInfo.getHkys() / 12.0) + "年");
		// Months divided by 12.0 give years, so 240 months gives 20; both term labels start equal
		// and are later set to the chosen term.
		hknx_tv2.setText(StringUtil.isNotNull(mApplyInfo.getHkys() / 12.0) + "年");
		// 等额本金每月还款
		jmyhk.setText("¥"
				+ StringUtil.isNotNull(HouseLoanCalculator.debjMothPay(mApplyInfo))
				+ "元");
		// 等额本金每月递减
		jmydj.setText("¥"
				+ StringUtil.isNotNull(HouseLoanCalculator.debjMothMin(mApplyInfo))
				+ "元");
		// 等额本金利息
		jlx.setText("¥"
				+ StringUtil.isNotNull(HouseLoanCalculator.debjLx(mApplyInfo) / 10000.0)
				+ "万元");
		isPrepared = true;
		lazyLoad();

		return view;
	}

	// 弹出下拉列表
	protected void showPopupWindow() {
		// 加载popupWindow的布局文件
		popupView = LayoutInflater.from(getActivity()).inflate(
				R.layout.popupwindow, null);
		// A new popup, list view and adapter are built each time it opens, and the shared row list
		// is cleared and refilled with the same three term rows.
		popupListView = (ListViewWidth) popupView
				.findViewById(R.id.popup_listView);
		// The fourth argument makes the popup focusable.
		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);

		// 监听listView选项点击事件
		popupListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {
						popupWindow.dismiss();
						yearChooseBtn.setText(mPopupWindowBeanList.get(pos)
								.getTitle());
						// Row 0, 1 or 2 sets year to "10", "20" or "30"; the button shows the row
						// title, and initData then requests new figures for that term.
						selectYear = pos;
						year = Integer.toString((pos + 1) * 10);
						initData();
					}
				});

		// 监听PopupWindow消失事件，
		popupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					public void onDismiss() {
						Drawable drawabledown = getResources().getDrawable(
								R.drawable.triangle);
						drawabledown.setBounds(0, 0, 20, 16);
						yearChooseBtn.setCompoundDrawables(null, null,
								drawabledown, null); // 设置图标
					}
				});

		// 设置下拉列表数据适配器
		mPopupWindowBeanList.clear();
		// The adapter wraps the list that was just cleared; the rows added below reach it through
		// notifyDataSetChanged after the popup is shown.
		mPopupWindowListAdapter = new PopupWindowListAdapter(
				mPopupWindowBeanList, getActivity());
		popupListView.setAdapter(mPopupWindowListAdapter);

		// 设置可触摸及透明背景
		popupWindow.setTouchable(true);
		Drawable d = getResources()
				.getDrawable(android.R.color.transparent);
		popupWindow.setBackgroundDrawable(d);

		// 指定PopupWindow的宽度与高度
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);

		// 生成下拉列表数据
		PopupWindowBean popupWindowBean = new PopupWindowBean();
		popupWindowBean.setTitle("*贷款7成、贷款10年计算");
		PopupWindowBean popupWindowBean1 = new PopupWindowBean();
		popupWindowBean1.setTitle("*贷款7成、贷款20年计算");
		PopupWindowBean popupWindowBean2 = new PopupWindowBean();
		popupWindowBean2.setTitle("*贷款7成、贷款30年计算");

		mPopupWindowBeanList.add(popupWindowBean);
		mPopupWindowBeanList.add(popupWindowBean1);
		mPopupWindowBeanList.add(popupWindowBean2);

		// Marks the term chosen last time, or the 10-year row before any choice.
		mPopupWindowListAdapter.setSelectPos(selectYear);
		popupWindow.showAsDropDown(yearChooseBtn, 0, 0); // 显示在年限按钮的正下方
		mPopupWindowListAdapter.notifyDataSetChanged();
	}

	private void initData() {
		new AsyncTaskService(getActivity(), (ViewGroup) view) {

			@Override
			public BaseResultBean doInBack() {
				// Total price is the assessed unit price times the area in yuan, sent as a string
				// together with the chosen term and loan percent "7", matching the 7成 in the popup
				// titles.
				double price = mAssessResult.getSaleAssessPrice()
						* mAssessResult.getSquare();
				LoanCalculationRequest loanCalculationRequest = new LoanCalculationRequest();
				loanCalculationRequest.setTotalPrice(price + "");
				loanCalculationRequest.setYearCount(year);
				loanCalculationRequest.setLoanPercent("7");
				return PostManager.loanCalculation(getActivity(),
						loanCalculationRequest);
			}

			@Override
			public void onPost(BaseResultBean brb) {
				AssessResult mTempAssessResult = (AssessResult) brb.getData();
				// Any result other than 1 leaves every label and mAssessResult unchanged.
				if (mTempAssessResult.getResult() == 1) {
					mAssessResult.setInterest(mTempAssessResult.getInterest());
					mAssessResult.setFristPay(mTempAssessResult.getFristPay());
					mAssessResult.setMonthPayBack(mTempAssessResult
							.getMonthPayBack());
					mAssessResult.setLoan(mTempAssessResult.getLoan());
					// The monthly payment is shown in whole yuan; first pay, interest and loan are
					// shown in 万 with up to two decimals, so a loan of 1,400,000 shows ¥140万.
					NumberFormat formatter = NumberFormat.getInstance();
					formatter.setMaximumFractionDigits(0);
					myhk.setText("¥"
							+ formatter.format(mAssessResult
									.getMonthPayBack()) + "元");
					formatter.setMaximumFractionDigits(2);
					sf.setText("¥"
							+ formatter.format(mAssessResult.getFristPay()
									/ 10000.0) + "万");
					lx.setText("¥"
							+ formatter.format(mAssessResult.getInterest()
									/ 10000.0) + "万");
					dk.setText("¥"
							+ formatter.format(mAssessResult.getLoan()
									/ 10000.0) + "万");
					hknx_tv.setText(year + "年");
					// 等额本金 is worked out here, on the recalculated loan over the new term.
					ApplyInfo mApplyInfo = (ApplyInfo) getActivity().getIntent()
							.getSerializableExtra("mApplyInfo");
					// Both values must be set before the three calculator calls below, which read
					// them; year "20" sets 240 months.
					mApplyInfo.setDkje(mAssessResult.getLoan());
					mApplyInfo.setHkys(Integer.parseInt(year) * 12);
					hknx_tv2.setText(year + "年");
					jmyhk.setText("¥"
							+ StringUtil.isNotNull(HouseLoanCalculator.debjMothPay(mApplyInfo))
							+ "元");
					jmydj.setText("¥"
							+ StringUtil.isNotNull(HouseLoanCalculator.debjMothMin(mApplyInfo))
							+ "元");
					jlx.setText("¥"
							+ StringUtil.isNotNull(HouseLoanCalculator.debjLx(mApplyInfo) / 10000.0)
							+ "万元");
				}

			}
		}.start();
	}
}
