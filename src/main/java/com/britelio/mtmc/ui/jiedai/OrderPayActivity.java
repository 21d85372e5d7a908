/*
 * Settles an order: the prices, coupon, member card and order passed in the intent are shown, the
 * amount due is computed, and pressing the settle button sends a settlement request. onCreate
 * reads the extras before initView builds the screen. initData then either asks the server for the
 * member card balance (request type 2) or, when hykId is -1, shows the plain payment choices. The
 * balance reply decides whether the card pays alone or is combined with a second method picked in
 * rgPay. onClick turns that choice into the ordPayType sent with request type 4, and
 * onCompleteSucess handles the replies to both request types.
 */
package com.britelio.mtmc.ui.jiedai;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.BaseBean;
import com.britelio.mtmc.bean.OrderBean;
import com.britelio.mtmc.utils.ActivityUtils;
import com.britelio.mtmc.utils.DataRequest;
import com.britelio.mtmc.view.FlowRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单结算
 */
public class OrderPayActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvOrderNob;
    private TextView tvMemberName;
    private TextView tvMemberPhone;
    private TextView tvOrderPrice;
    private TextView tvDiscountPrice;
    private TextView tvAddProPrice;
    private TextView tvYhqPrice;
    private TextView tvGjPrice;
    private TextView tvOrderPay;

    private LinearLayout llAddProPrice;
    private LinearLayout llYhqPrice;

    private RadioGroup rgPay;
    /**
     * Card part of the pay type. It stays 会员卡支付 when a card is used, initData empties it when
     * hykId is -1, and onClick reads it only on the card branch.
     */
    private String payType = "会员卡支付";
    /**
     * Waiver reason chosen in frgMiandan. It stays 会员生日 unless the user picks another option, and
     * it is sent as ordRemCause only for a waiver.
     */
    private String mdCase = "会员生日";
    private RadioButton rbMd;
    private FlowRadioGroup frgMiandan;
    private Button btJiesuan;

    /**
     * Prices come from the intent extras zongjiaPrice, zhekouPrice, yhqPrice, addPrice and
     * gjPrice, and a missing extra reads as 0. payPrice is derived in initView; it is both the
     * amount sent and the value compared with the card balance.
     */
    private float yjPrice;
    private float zkPrice;
    private float yhqPrice;
    private float addPrice;
    private float payPrice;
    private float gjPrice = 0;

    private OrderBean orderBean;
    private ArrayList<BaseBean> mAddPro;

    /**
     * A yhqId or hykId of -1 means no coupon or no card. A missing extra reads as 0 instead, which
     * the code treats as present.
     */
    private int yhqId;
    private int hykId;
    private int mbId;
    /**
     * Method chosen in rgPay. It stays cash (现金支付) if the group's listener never fires. It is sent
     * alone when there is no card, and after payType when payment is combined.
     */
    private String hePayType = "现金支付";
    /**
     * Passed through unchanged as oddIds.
     */
    private String spyw;

    private LinearLayout llHykPay;
    private TextView tvHykName;
    private CheckBox cbYue;
    private TextView tvYebz;

    /**
     * Set to true only when the card lookup reports a balance below payPrice. It switches onClick
     * to the combined card-plus-other pay type.
     */
    private Boolean isHunhePay = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        // Registering here lets killAllActivity close this screen after a successful settlement.
        ActivityUtils.getInstance().addActivity(this);
        yjPrice = getIntent().getFloatExtra("zongjiaPrice", 0);
        zkPrice = getIntent().getFloatExtra("zhekouPrice", 0);
        yhqPrice = getIntent().getFloatExtra("yhqPrice", 0);
        addPrice = getIntent().getFloatExtra("addPrice", 0);
        spyw = getIntent().getStringExtra("ywsp");
        yhqId = getIntent().getIntExtra("yhqId", 0);
        hykId = getIntent().getIntExtra("hykId", 0);
        mbId = getIntent().getIntExtra("mbId", 0);
        gjPrice = getIntent().getFloatExtra("gjPrice", 0);
        orderBean = (OrderBean) getIntent().getSerializableExtra("orderBase");
        mAddPro = (ArrayList<BaseBean>) getIntent().getSerializableExtra("mAddPro");
        // initView must run before initData, because initData uses rbMd, llHykPay, tvYebz and
        // rgPay, which initView finds. The extras are read first because initView displays them.
        initView();
        initData();
    }

    private void initData() {
        // With a card, the waiver button is hidden and the balance is fetched, and the type 2
        // reply decides the rest of the layout. Without one, payType is emptied so that only
        // hePayType is used.
        if (hykId != -1) {
            rbMd.setVisibility(View.GONE);
            Map<String, String> mParams = new HashMap<>();
            mParams.put("MemberCardId", String.valueOf(hykId));
            showProgressDialog("数据加载中...");
            DataRequest.formRequest(this, AppUrl.GET_PAY_HYK, mParams, 2);
        } else {
            payType = "";
            llHykPay.setVisibility(View.GONE);
            tvYebz.setVisibility(View.GONE);
            rgPay.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        llHykPay = (LinearLayout) findViewById(R.id.ll_hyk_pay);
        tvHykName = (TextView) findViewById(R.id.tv_hyk_name);
        cbYue = (CheckBox) findViewById(R.id.cb_hyk_yue);
        tvYebz = (TextView) findViewById(R.id.tv_yue_not_anght);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("订单结算");

        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);

        tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setVisibility(View.GONE);

        tvOrderNob = (TextView) findViewById(R.id.tv_order_nob);
        tvMemberName = (TextView) findViewById(R.id.tv_member_name);
        tvMemberPhone = (TextView) findViewById(R.id.tv_member_phone);
        tvOrderPrice = (TextView) findViewById(R.id.tv_order_price);
        tvDiscountPrice = (TextView) findViewById(R.id.tv_discount_price);
        tvAddProPrice = (TextView) findViewById(R.id.tv_add_pro_price);
        tvYhqPrice = (TextView) findViewById(R.id.tv_yhq_price);
        tvGjPrice = (TextView) findViewById(R.id.tv_gaijia_price);
        tvOrderPay = (TextView) findViewById(R.id.tv_order_pay);

        llAddProPrice = (LinearLayout) findViewById(R.id.ll_fujia_pro);
        llYhqPrice = (LinearLayout) findViewById(R.id.ll_show_yhq);

        // The order header is filled only when an order was passed.
        if (orderBean != null) {
            tvOrderNob.setText(orderBean.getOrd_no());
            tvMemberName.setText(orderBean.getMb_name());
            tvMemberPhone.setText(orderBean.getMb_mobilephone());
        }

        tvOrderPrice.setText("¥" + yjPrice);
        // Shows yjPrice minus zkPrice, e.g. 100 and 20 display ¥80.0; concatenating a float always
        // prints a decimal part.
        tvDiscountPrice.setText("¥" + (yjPrice - zkPrice));
        tvGjPrice.setText("¥" + gjPrice);

        // This is an exact float comparison, so the row hides only when the extra was absent or
        // exactly zero; the coupon row below works the same way.
        if (addPrice == 0) {
            llAddProPrice.setVisibility(View.GONE);
        } else {
            tvAddProPrice.setText("¥" + addPrice);
        }

        if (yhqPrice == 0) {
            llYhqPrice.setVisibility(View.GONE);
        } else {
            tvYhqPrice.setText("¥" + yhqPrice);
        }

        // The amount due starts from gjPrice, not yjPrice or the discount: e.g. gjPrice 80,
        // addPrice 15 and yhqPrice 10 give 85.0.
        payPrice = gjPrice + addPrice - yhqPrice;

        tvOrderPay.setText("¥" + payPrice);

        rgPay = (RadioGroup) findViewById(R.id.rg_pay);
        rbMd = (RadioButton) findViewById(R.id.rb_pay_md);
        // The listener uses frgMiandan, which is assigned further down in this method. This works
        // because check changes arrive only after initView returns. Only the waiver choice reveals
        // the reason group.
        rgPay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_pay_xj:
                        hePayType = "现金支付";
                        frgMiandan.setVisibility(View.GONE);
                        break;
                    case R.id.rb_pay_sk:
                        hePayType = "刷卡支付";
                        frgMiandan.setVisibility(View.GONE);
                        break;
                    case R.id.rb_pay_wx:
                        hePayType = "微信扫码";
                        frgMiandan.setVisibility(View.GONE);
                        break;
                    case R.id.rb_pay_zfb:
                        hePayType = "支付宝扫码";
                        frgMiandan.setVisibility(View.GONE);
                        break;
                    case R.id.rb_pay_md:
                        hePayType = "免单";
                        frgMiandan.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        frgMiandan = (FlowRadioGroup) findViewById(R.id.rg_md_cause);
        btJiesuan = (Button) findViewById(R.id.bt_jiesuan);
        btJiesuan.setOnClickListener(this);

        // Each case maps a button id to the reason text sent as ordRemCause; an id not listed
        // leaves mdCase unchanged.
        frgMiandan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_md_00:
                        mdCase = "会员生日";
                        break;
                    case R.id.rb_md_01:
                        mdCase = "拒绝买单";
                        break;
                    case R.id.rb_md_02:
                        mdCase = "赠送项目";
                        break;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                OrderPayActivity.this.finish();
                break;
            case R.id.bt_jiesuan:
                // Builds the form for request type 4 from fields set by onCreate, initView,
                // initData and the two radio groups.
                Map<String, String> mPrams = new HashMap<>();
                mPrams.put("orderId", String.valueOf(orderBean.getOrd_id()));
                mPrams.put("money", String.valueOf(payPrice));
                mPrams.put("memberId", String.valueOf(mbId));

                // Each added item is sent as one object in an array such as
                // [{"name":"price"}].
                if (mAddPro != null && mAddPro.size() != 0) {
                    JSONArray jArray = new JSONArray();
                    try {
                        for (BaseBean pro : mAddPro) {
                            String name = pro.getName();
                            String price = pro.getZhekouqu();
                            JSONObject json = new JSONObject();
                            json.put(name, price);
                            jArray.put(json);
                        }
                        // If a JSONException is thrown, addBus is left out entirely, because this
                        // put follows the loop.
                        mPrams.put("addBus", jArray.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The coupon id is sent only when it is not -1.
                if (yhqId != -1) {
                    mPrams.put("youhuijuanId", String.valueOf(yhqId));
                }

                if (hykId != -1) {
                    mPrams.put("memberCardId", String.valueOf(hykId));
                    // Combined payment joins the two parts with +, e.g. 会员卡支付+微信扫码. A waiver
                    // reason is attached only for the card-plus-waiver combination.
                    if (isHunhePay) {
                        String heType = payType + "+" + hePayType;
                        if (heType.equals("会员卡支付+免单")) {
                            mPrams.put("ordRemCause", mdCase);
                        }
                        mPrams.put("ordPayType", heType);
                    } else {
                        mPrams.put("ordPayType", payType);
                    }
                } else {
                    // Without a card, hePayType alone is the pay type, and a waiver adds its
                    // reason.
                    if (hePayType.equals("免单")) {
                        mPrams.put("ordRemCause", mdCase);
                    }
                    mPrams.put("ordPayType", hePayType);
                }

                mPrams.put("oddIds", spyw);
                showProgressDialog("数据提交中...");
                DataRequest.formRequest(this, AppUrl.ORDER_JIESUAN, mPrams, 4);
                break;
        }
    }

    @Override
    public void NetworkError(String msg) {
        // Hides every payment choice and disables and greys the settle button, so nothing can be
        // submitted from this screen after a network failure.
        disMissProgressDialog();
        showMsg(this, "网络异常,获取会员卡信息失败，不能进行结算");
        llHykPay.setVisibility(View.GONE);
        rgPay.setVisibility(View.GONE);
        tvYebz.setVisibility(View.GONE);

        btJiesuan.setClickable(false);
        btJiesuan.setEnabled(false);
        btJiesuan.setBackgroundResource(R.drawable.bt_rk_quxiao);
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        switch (requestType) {
            case 2:
                // Reply to the card lookup sent by initData.
                disMissProgressDialog();
                try {
                    int state = result.getInt("success");
                    // Any other success value leaves the layout as it was inflated, apart from the
                    // dismissed dialog.
                    if (state == 1) {
                        JSONObject json = result.getJSONObject("memberCards");
                        String hykName = json.getString("cardName");
                        double hykPrice = json.getDouble("addMoney");

                        tvHykName.setText(hykName);
                        cbYue.setText("余额：¥" + hykPrice);

                        // The comparison is strict, so a balance equal to payPrice still pays by
                        // card alone. E.g. a balance of 50 against a payPrice of 85 shows the
                        // shortfall notice and rgPay and turns on combined payment, while a
                        // balance of 85 shows only the card row.
                        if (hykPrice < payPrice) {
                            tvYebz.setVisibility(View.VISIBLE);
                            rgPay.setVisibility(View.VISIBLE);
                            isHunhePay = true;
                        } else {
                            llHykPay.setVisibility(View.VISIBLE);
                            tvYebz.setVisibility(View.GONE);
                            rgPay.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Reply to the settlement sent by onClick; any result other than error counts as
            // success.
            case 4:
                disMissProgressDialog();
                try {
                    if (result.getString("result").equals("error")) {
                        showMsg(this, "结算失败");
                    } else {
                        showMsg(this, "结算成功");
                        // Hands off to ActivityUtils, with which this screen registered itself in
                        // onCreate.
                        ActivityUtils.getInstance().killAllActivity();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
