/*
 * Shows the appraisal result for one property, fetched from the server by the `assessId` passed in
 * the Intent, and derives from it a loan estimate and a tax breakdown. `onCreate` first binds
 * every view and click handler through the `init*` helpers, then calls `initData`, whose
 * background request fills the fields. After the request, `onPost` sets `mAssessResult`, writes
 * the title, address and detail views, and then computes the total price. That total feeds
 * `initLoanData` and then `initDataTax`. Choosing a loan term in the popup changes `year` and runs
 * the whole request again. The tax, loan and report buttons hand `price` or `mApplyInfo` to other
 * screens.
 */
package com.meltazo.zhjjr.ui.activity.assess;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.ApplyInfo;
import com.meltazo.zhjjr.bean.AssessResult;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.PopupWindowBean;
import com.meltazo.zhjjr.bean.TaxCountInfo;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.postmanager.GetAssessResultByIdRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.activity.report.AssessReportActivity;
import com.meltazo.zhjjr.ui.adapter.PopupWindowListAdapter;
import com.meltazo.zhjjr.util.HouseLoanCalculator;
import com.meltazo.zhjjr.util.StringUtil;
import com.meltazo.zhjjr.util.TaxCalculator;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds the last fetched result, the derived total price and the chosen loan term as shared state
 * that the click handlers read after the request completes.
 */
public class AssessResultActivity extends BaseActivity {

    private SharedPreferences sp;
    private View view;
    /**
     * Used only to turn the stored login JSON back into a `User`.
     */
    private Gson gson = new Gson();
    /**
     * Its id is sent with every result request, so `initData` needs this set by `init` first.
     */
    private User mLogin;
    //数据
    public AssessResult mAssessResult, mTempAssessResult;
    //控件
    private TextView houseAddr, name, zjf, qs, pg, yhs, yys, maintenanceFund, stampDuty, nhtzsyl, tax, floor, space, isOneHands, houseYear, isOnlyOne;
    private TextView cx, lc, zx, nd, mj, yt;
    private TextView jg_txt, dj_txt;
    private TextView lx, dk, sf, loan, hknx_tv, hknx_tv2, zj_tv, myhk, jmyhk, jmydj, jlx;
    private ImageView return_btn;
    private Button yearChooseBtn, detailReportBtn;
    private TextView unitPrice;
    private TextView totalPrice;
    private ListView popupListView;
    private PopupWindow popupWindow;
    //popupwindow的背景布局文件
    private View popupView;
    private LinearLayout scrollview_layout;


    // popuwindow
    private PopupWindowListAdapter mPopupWindowListAdapter;
    //总价（万元）
    double price = 0;

    /**
     * Rebuilt on each completed request by `initLoanData` and handed to the report screen; it
     * stays null until the first request finishes.
     */
    public ApplyInfo mApplyInfo;


    /**
     * The Intent's long extra turned into a String, so a missing extra gives "0".
     */
    public String assessId;

    /**
     * Index of the chosen popup row (0 to 2), passed back to the adapter so the current choice is
     * highlighted when the popup reopens.
     */
    public int selectYear = 0;
    /**
     * Loan term in years as text; `initLoanData` parses it, so it must always hold an integer
     * string.
     */
    public String year = "10";//贷款年限，初始为10年

    //设置贷款的显示数据
    private List<PopupWindowBean> mPopupWindowBeanList = new ArrayList<PopupWindowBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any `findViewById` call in `init`.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assess_result);

        view = (RelativeLayout) findViewById(R.id.activity_assess);

        // Views and listeners are bound before `initData`, because the request callback writes
        // straight into these fields.
        init();

        initData();
    }

    private void init() {
        // The login record is read from the private "gxd" preferences under the key "login".
        sp = getSharedPreferences("gxd", Context.MODE_PRIVATE);
        // Kept as a String because the request object takes the id as text.
        assessId = getIntent().getLongExtra("assessId", 0) + "";
        // Parsing an empty string gives no user, and `initData` would then fail when it reads
        // `mLogin.getId()`.
        mLogin = gson.fromJson(sp.getString("login", ""), User.class);

        scrollview_layout = (LinearLayout) findViewById(R.id.scrollview_l);
        initTopTitle();

        houseAddr = (TextView) findViewById(R.id.house_addr);

        // 初始化正中的布局部分
        initHouseDetail();
        initAssessValue();
        initDetail();
        initAssessLoan();
        initHouseTax();

    }

    /**
     * Binds the tax views, and wires the tax entry that opens `TaxCountActivity` with the current
     * area, total price, build year and floor.
     */
    private void initHouseTax() {
        qs = (TextView) findViewById(R.id.qs);
        zjf = (TextView) findViewById(R.id.zjf);
        pg = (TextView) findViewById(R.id.pg);
        yhs = (TextView) findViewById(R.id.yhs);
        yys = (TextView) findViewById(R.id.yys);
        nhtzsyl = (TextView) findViewById(R.id.nhtzsyl);

        stampDuty = (TextView) findViewById(R.id.stampDuty);
        maintenanceFund = (TextView) findViewById(R.id.maintenanceFund);
        floor = (TextView) findViewById(R.id.floor);
        space = (TextView) findViewById(R.id.space);
        isOneHands = (TextView) findViewById(R.id.isOneHands);
        unitPrice = (TextView) findViewById(R.id.unitPrice);
        isOnlyOne = (TextView) findViewById(R.id.only_one);
        houseYear = (TextView) findViewById(R.id.house_year);
        totalPrice = (TextView) findViewById(R.id.totalPrice);

        tax = (TextView) findViewById(R.id.tax);
        tax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the first response there is nothing to send, so the click is ignored.
                if (mAssessResult == null) {
                    return;
                }
                Intent intent = new Intent(AssessResultActivity.this, TaxCountActivity.class);
                intent.putExtra("square", String.valueOf(mAssessResult.getSquare()));
                // `price` is already in units of 10,000 yuan here, because
                // `initHouseAssessValueData` divides it by 10000 before anyone can click.
                intent.putExtra("price", String.valueOf(price));
                intent.putExtra("build_year", mAssessResult.getBuildyear());
                intent.putExtra("floor", String.valueOf(mAssessResult.getFloor()));
                startActivity(intent);
            }
        });
    }

    private void initAssessValue() {
        jg_txt = (TextView) findViewById(R.id.jg_txt);
        dj_txt = (TextView) findViewById(R.id.dj_txt);
    }

    //初始化房屋详情布局
    private void initHouseDetail() {
        cx = (TextView) findViewById(R.id.cx);
        lc = (TextView) findViewById(R.id.lc);
        zx = (TextView) findViewById(R.id.zx);
        nd = (TextView) findViewById(R.id.nd);
        mj = (TextView) findViewById(R.id.mj);
        yt = (TextView) findViewById(R.id.yt);
    }

    //初始化贷款计算布局
    private void initAssessLoan() {
        loan = (TextView) findViewById(R.id.loan);
        loan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the tax entry there is no null check, so a tap before loading finishes
                // sends a price of "0.0".
                Intent intent = new Intent(AssessResultActivity.this, LoanCountActivty.class);
                intent.putExtra("price", String.valueOf(price));
                startActivity(intent);
            }
        });

        // The up arrow is created once and reused on each open, and `setBounds` is needed because
        // `setCompoundDrawables` draws nothing without bounds.
        Drawable drawableTop = ContextCompat.getDrawable(this, R.drawable.triangle_up);
        drawableTop.setBounds(0, 0, 20, 16);

        yearChooseBtn = (Button) findViewById(R.id.year_choose);
        yearChooseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更改图标
                yearChooseBtn.setCompoundDrawables(null, null, drawableTop, null);

                // The popup's dismiss listener puts the down arrow back, so the icon shows whether
                // the list is open.
                showPopupWindow();
            }
        });

        Drawable drawableDown = ContextCompat.getDrawable(this, R.drawable.triangle);
        drawableDown.setBounds(0, 0, 20, 16);
        // The button starts with the down arrow at the same 20x16 bounds.
        yearChooseBtn.setCompoundDrawables(null, null, drawableDown, null);

        myhk = (TextView) findViewById(R.id.myhk);
        sf = (TextView) findViewById(R.id.sf);
        lx = (TextView) findViewById(R.id.lx);
        dk = (TextView) findViewById(R.id.dk);
        zj_tv = (TextView) findViewById(R.id.zj);
        //贷款年限
        hknx_tv = (TextView) findViewById(R.id.hknx);
        hknx_tv2 = (TextView) findViewById(R.id.hknx2);
        jmyhk = (TextView) findViewById(R.id.jmyhk);
        jmydj = (TextView) findViewById(R.id.jmydj);
        jlx = (TextView) findViewById(R.id.jlx);
    }

    //详细报告按钮
    private void initDetail() {
        detailReportBtn = (Button) findViewById(R.id.detail_report_btn);
        detailReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(AssessResultActivity.this, AssessReportActivity.class);
                // The id is read again from the Intent as a long, not from the String field, so
                // the report gets the original type.
                intent.putExtra("assessId", getIntent().getLongExtra("assessId", 0));
                // Sends whatever `initLoanData` last built, which is null if the request has not
                // completed yet.
                intent.putExtra("mApplyInfo", mApplyInfo);
                startActivity(intent);// 下一步
            }
        });
    }

    //初始化头部数据
    private void initTopTitle() {
        return_btn = (ImageView) findViewById(R.id.return_btn);
        return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        name = (TextView) findViewById(R.id.name);
    }

    /**
     * @Title: showPopupWindow
     * @Description: 负责显示贷款年限的PopupWindow
     */
    protected void showPopupWindow() {

        // A new view, window and adapter are built on every open, and the three-row list is
        // cleared and refilled each time so rows never pile up.
        popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow, null);
        popupListView = (ListView) popupView.findViewById(R.id.popup_listView);
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                    long arg3) {
                popupWindow.dismiss();
                yearChooseBtn.setText(mPopupWindowBeanList.get(pos).getTitle());
                // Row index maps to the term as (pos + 1) * 10: row 0 gives 10 years, row 1 gives
                // 20 and row 2 gives 30. This matches the three titles added below.
                selectYear = pos;
                //获取贷款年限，初始为10年
                year = Integer.toString((pos + 1) * 10);
                // A new term fetches the whole result again instead of recomputing locally, so
                // every section refreshes with the new `year`.
                initData();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable = ContextCompat.getDrawable(AssessResultActivity.this, R.drawable.triangle);
                drawable.setBounds(0, 0, 20, 16);
                yearChooseBtn.setCompoundDrawables(null, null, drawable, null);
            }
        });
        // Clearing before building the adapter keeps the list at exactly three entries across
        // repeated opens.
        mPopupWindowBeanList.clear();
        mPopupWindowListAdapter = new PopupWindowListAdapter(
                mPopupWindowBeanList, this);
        popupListView.setAdapter(mPopupWindowListAdapter);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, android.R.color.transparent));
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // 设置窗口的高
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        PopupWindowBean mPopupWindowBean = null;
        mPopupWindowBean = new PopupWindowBean();
        mPopupWindowBean.setTitle("*贷款7成、贷款10年计算");
        PopupWindowBean mPopupWindowBean2 = new PopupWindowBean();
        mPopupWindowBean2.setTitle("*贷款7成、贷款20年计算");
        PopupWindowBean mPopupWindowBean3 = new PopupWindowBean();
        mPopupWindowBean3.setTitle("*贷款7成、贷款30年计算");
        mPopupWindowBeanList.add(mPopupWindowBean);
        mPopupWindowBeanList.add(mPopupWindowBean2);
        mPopupWindowBeanList.add(mPopupWindowBean3);

        // The highlight is set from `selectYear` before showing, then `notifyDataSetChanged`
        // redraws with the rows added after the adapter was built.
        mPopupWindowListAdapter.setSelectPos(selectYear);
        popupWindow.showAsDropDown(yearChooseBtn, 0, 0);
        mPopupWindowListAdapter.notifyDataSetChanged();
    }


    private void initData() {
        // The root layout is passed to `AsyncTaskService`. `doInBack` runs the request, and
        // `onPost` receives its `BaseResultBean` and fills the screen.
        new AsyncTaskService(this, (ViewGroup) view) {

            @Override
            public BaseResultBean doInBack() {
                // The request carries the logged-in user id and the assessment id read in `init`.
                GetAssessResultByIdRequest gfr = new GetAssessResultByIdRequest();
                gfr.setUserId(mLogin.getId());
                gfr.setAssessId(assessId);
                return PostManager.getAssessResultById(AssessResultActivity.this, gfr);
            }

            @Override
            public void onPost(BaseResultBean brb) {
                // The payload is cast straight to `AssessResult`, and every later step reads from
                // this field.
                mAssessResult = (AssessResult) brb.getData();

                initTitleData();

                initHouseAddrData();

                initHouseDetailData();

                initHouseAssessValueData();

            }

            // Computes the unit price and total price, shows them, and then runs the loan and tax
            // steps, which depend on `price`.
            private void initHouseAssessValueData() {
                double pri = 0.0;

                if (mAssessResult.getSaleAssessPrice() != 0)
                    pri = mAssessResult.getSaleAssessPrice();

                // `price` is set only when both unit price and area are non-zero. For example,
                // 20000 yuan/㎡ × 90 ㎡ gives 1,800,000 yuan.
                if (mAssessResult.getSaleAssessPrice() != 0 && mAssessResult.getSquare() != 0)
                    price = mAssessResult.getSaleAssessPrice() * mAssessResult.getSquare();
                double saleMaxPrice = 0.0;
                if (mAssessResult.getMaxSalePrice().intValue() != 0)
                    saleMaxPrice = Double.valueOf(mAssessResult.getMaxSalePrice().intValue());
                double saleMinPrice = 0.0;
                if (mAssessResult.getMinSalePrice().intValue() != 0)
                    saleMinPrice = Double.valueOf(mAssessResult.getMinSalePrice().intValue());
                double maxSumPrice = saleMaxPrice * (double) mAssessResult.getSquare() / 10000;
                double minSumPrice = saleMinPrice * (double) mAssessResult.getSquare() / 10000;
                // Converts to units of 10,000 yuan, so the example becomes 180, shown as "￥180".
                price = (double) price / 10000;
                // Displays at most two decimal places. Without a unit price, both fields show "--"
                // instead.
                NumberFormat nf = NumberFormat.getInstance();
                nf.setMaximumFractionDigits(2);
                if (mAssessResult.getSaleAssessPrice() != 0) {
                    jg_txt.setText("￥" + nf.format(price));// 总价
                    dj_txt.setText("￥" + nf.format(pri));// 单价
                } else {
                    jg_txt.setText("--");
                    dj_txt.setText("--");
                }
                // The loan step must run before the tax step, and it receives the total in units
                // of 10,000 yuan.
                initLoanData(price, nf);
                initDataTax();
            }

            // Builds an `ApplyInfo` for 70% financing at a fixed 4.9% annual rate over `year`
            // years, then shows the equal-installment and equal-principal results from
            // `HouseLoanCalculator`.
            private void initLoanData(double sumPrice, NumberFormat nf) {
                //申请数据
                double zj = Double.valueOf(StringUtil.doubleFormatP2(sumPrice));
                //裸房评估值
                double lfpgz = Double.valueOf(StringUtil.doubleFormatP2(sumPrice));
                //申请贷款额
                double sqdke = Double.valueOf(StringUtil.doubleFormatP2(sumPrice));
                //申请首付额
                double sqsfe = Double.valueOf(StringUtil.doubleFormatP2(sumPrice));
                //申请月利息
                double sqyll = Double.valueOf(StringUtil.doubleFormatP2(sumPrice));
                // Converts back to yuan after formatting with `StringUtil.doubleFormatP2`, so all
                // `ApplyInfo` amounts are in yuan.
                zj = zj * 10000;
                // A down-payment share of 3/10. With a total of 1,800,000 yuan, the down payment
                // is 540,000 and the loan is 1,260,000.
                int cfcx = 3;
                double ll = 4.9;
                int dknx = Integer.parseInt(year);
                // The loan amount is the total minus this down payment, which is the 70% named in
                // the popup titles.
                double sfje = zj * ((double) cfcx / 10);
                double dkje = zj - sfje;
                // The annual percentage becomes a monthly fraction: 4.9 / 100 / 12 ≈ 0.004083.
                double yll = ll / 100 / 12;
                // The term in months: a 20-year choice gives 240.
                double hkys = dknx * 12.0;
                // A new object on every load, so the report button always gets figures for the
                // term currently chosen.
                mApplyInfo = new ApplyInfo();
                //设置已填充房屋信息
                mApplyInfo.setSfje(sfje);
                mApplyInfo.setDkje(dkje);
                mApplyInfo.setYll(yll);
                mApplyInfo.setHkys(hkys);
                mApplyInfo.setZj(zj);
                //等额本息贷款
                double myhke = HouseLoanCalculator.debxMothPay(mApplyInfo);
                // The monthly payment is shown in yuan. Down payment, loan, interest and total are
                // divided by 10000 and shown in units of 10,000 yuan, e.g. 54 and 126 for the
                // example.
                myhk.setText("¥" + StringUtil.isNotNull(myhke) + "元");
                //                                                            首付额(sfe)
                sf.setText("¥" + StringUtil.isNotNull(mApplyInfo.getSfje() / 10000) + "万元");
                //                                                             贷款额(dke)
                dk.setText("¥" + StringUtil.isNotNull(mApplyInfo.getDkje() / 10000) + "万元");
                //                                                             等额总利息
                lx.setText("¥" + StringUtil.isNotNull(HouseLoanCalculator.debxLx(mApplyInfo) / 10000) + "万元");
                //                                                             总价(zj)
                zj_tv.setText("¥" + StringUtil.isNotNull(mApplyInfo.getZj() / 10000) + "万元");
                // Turns months back into years for both term labels, e.g. 240 / 12 = 20.
                hknx_tv.setText(StringUtil.isNotNull(mApplyInfo.getHkys() / 12) + "年");
                hknx_tv2.setText(StringUtil.isNotNull(mApplyInfo.getHkys() / 12) + "年");

                //等额本金每月还款
                jmyhk.setText("¥" + StringUtil.isNotNull(HouseLoanCalculator.debjMothPay(mApplyInfo)) + "元");
                //等额本金每月递减
                jmydj.setText("¥" + StringUtil.isNotNull(HouseLoanCalculator.debjMothMin(mApplyInfo)) + "元");
                //等额本金总利息
                jlx.setText("¥" + StringUtil.isNotNull(HouseLoanCalculator.debjLx(mApplyInfo) / 10000) + "万元");

            }

            private void initTitleData() {
                name.setText(mAssessResult.getCommunityName() + "估价报告");
            }

            // The address is built as community + building + "栋" + unit + "单元" + floor + "层" +
            // house + "号".
            private void initHouseAddrData() {
                houseAddr.setText(mAssessResult.getCommunityName() + mAssessResult
                        .getBuilding() + "栋" + mAssessResult.getUnit()
                        + "单元" + mAssessResult.getFloor() + "层" + mAssessResult
                        .getHouse() + "号");
            }

            private void initHouseDetailData() {

                // Each detail value passes through `StringUtil.isNotNull` before display; floor
                // and area get their unit suffixes added.
                yt.setText(StringUtil.isNotNull(mAssessResult.getPurpose()));
                cx.setText(StringUtil.isNotNull(mAssessResult.getAspect()));
                lc.setText(StringUtil.isNotNull(mAssessResult.getFloor()) + "层");
                zx.setText(StringUtil.isNotNull(mAssessResult.getFloorplantype()));
                nd.setText(StringUtil.isNotNull(mAssessResult.getBuildyear()));
                mj.setText(StringUtil.isNotNull(mAssessResult.getSquare()) + "㎡");

            }


        }.start();

    }

    private void initDataTax() {
        // 重新计算并更新税费数据
        Calendar c = Calendar.getInstance();
        // House age is the current calendar year minus the build year. The build year is parsed
        // with `Integer.valueOf`, so a non-numeric value throws here.
        TaxCountInfo mTaxCountInfo;
        // 已购买年限=当前日期年-楼盘年份
        mTaxCountInfo = TaxCalculator.TaxCalc(true, false, c.get(Calendar.YEAR) - Integer.valueOf(mAssessResult.getBuildyear()),
                mAssessResult.getSquare(), mAssessResult.getSaleAssessPrice(), mAssessResult.getFloor());
        // The computed fees are written back into `mAssessResult`, so it holds the tax figures as
        // well as the server data.
        mAssessResult.setSumFee(mTaxCountInfo.getSumFee());
        mAssessResult.setDeedTax(mTaxCountInfo.getDeedTax());
        mAssessResult.setAgencyFee(mTaxCountInfo.getAgencyFee());
        mAssessResult.setIncomeTax(mTaxCountInfo.getIncomeTax());
        mAssessResult.setCostFee(mTaxCountInfo.getCostFee());
        mAssessResult.setSalesTax(mTaxCountInfo.getSalesTax());

        NumberFormat nf = NumberFormat.getInstance();
        // Fee amounts are rounded to whole yuan. Each label is updated only when its value is
        // non-null and non-empty, and otherwise keeps its earlier text.
        nf.setMaximumFractionDigits(0);
        if (mTaxCountInfo.getSumFee() != null && !mTaxCountInfo.getSumFee().equals("")) {
            nhtzsyl.setText("¥" + nf.format(Double.valueOf(mTaxCountInfo.getSumFee())) + "元");
        }
        if (mTaxCountInfo.getDeedTax() != null && !mTaxCountInfo.getDeedTax().equals("")) {
            qs.setText("¥" + nf.format(Double.valueOf(mTaxCountInfo.getDeedTax())) + "元");
        }
        if (mTaxCountInfo.getAgencyFee() != null && !mTaxCountInfo.getAgencyFee().equals("")) {
            zjf.setText("¥" + nf.format(Double.valueOf(mTaxCountInfo.getAgencyFee())) + "元");
        }
        if (mTaxCountInfo.getCostFee() != null && !mTaxCountInfo.getCostFee().equals("")) {
            pg.setText("¥" + nf.format(Double.valueOf(mTaxCountInfo.getCostFee())) + "元");
        }
        if (mTaxCountInfo.getIncomeTax() != null && !mTaxCountInfo.getIncomeTax().equals("")) {
            yhs.setText("¥" + nf.format(Double.valueOf(mTaxCountInfo.getIncomeTax())) + "元");
        }
        if (mTaxCountInfo.getSalesTax() != null && !mTaxCountInfo.getSalesTax().equals("")) {
            yys.setText("¥" + nf.format(Double.valueOf(mTaxCountInfo.getSalesTax())) + "元");
        }
        if (mTaxCountInfo.getStampDuty() != null && !mTaxCountInfo.getStampDuty().equals("")) {
            stampDuty.setText(mTaxCountInfo.getStampDuty() + "元");
        }
        if (mTaxCountInfo.getMaintenanceFund() != null && !mTaxCountInfo.getMaintenanceFund().equals("")) {
            maintenanceFund.setText(mTaxCountInfo.getMaintenanceFund() + "元");
        }

        // These fields are shown without null checks or rounding, unlike the fee amounts above.
        unitPrice.setText(mTaxCountInfo.getUnitPrice() + "元");
        space.setText(mTaxCountInfo.getSpace() + "㎡");
        // A floor below 9 shows "8层以下" and 9 or more shows "8层以上". A house age of 2 years or more
        // shows "两年以上".
        floor.setText(mTaxCountInfo.getFloor() < 9 ? "8层以下" : "8层以上");
        isOneHands.setText(mTaxCountInfo.isOneHands() ? "新房" : "二手房");
        houseYear.setText(mTaxCountInfo.getHouseOld() >= 2 ? "两年以上" : "两年以内");
        isOnlyOne.setText(mTaxCountInfo.isOnlyOne() ? "唯一" : "不唯一");
        // The total is parsed from a string and divided by 10000 to show units of 10,000 yuan.
        totalPrice.setText(StringUtil.doubleFormatP2((double) (Double.valueOf(mTaxCountInfo.getTotalPrice()) / 10000)) + "万元");

    }
}
