/*
 * Confirms and submits the purchase of one membership card for a member. The card bean and the
 * member's id, name and phone come from the intent that PayHykActivity builds. The screen shows
 * the card and customer details and keeps a payment method that the radio group updates. On
 * confirmation it posts the card, member, store, payment method and current staff id to the buy
 * endpoint. A response whose "success" is 1 shows a success message and calls
 * ActivityUtils.killAllActivity.
 */
package com.britelio.mtmc.ui.jiedai;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.HuiyuankaBean;
import com.britelio.mtmc.ui.dianzhang.HuiyuankaDetailActivity;
import com.britelio.mtmc.utils.ActivityUtils;
import com.britelio.mtmc.utils.BaseUtils;
import com.britelio.mtmc.utils.DataRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayHykTwoActivity extends BaseActivity implements View.OnClickListener {

    private HuiyuankaBean hykBean;
    private TextView tvSee;
    private TextView tvkname;
    private TextView tvkjine;
    private TextView tvkyouxiaoqi;
    private Button btPayHyk;
    private TextView tvName;
    private TextView tvPhone;
    /**
     * Payment method text sent to the server. This cash default is what gets sent if the radio
     * group is never changed.
     */
    private String payType = "现金支付";
    private RadioGroup rgPayType;
    private int memId;
    private String memName;
    private String memPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_hyk_two);
        ActivityUtils.getInstance().addActivity(this);
        getCurrentUserInfo(true);
        memId = getIntent().getIntExtra("hyId", 0);
        memName = getIntent().getStringExtra("hyName");
        memPhone = getIntent().getStringExtra("hyPhone");
        // initData must run before initView, because initView reads hykBean's name, amounts and
        // creation time right away.
        initData();
        initView();
    }

    private void initView() {
        tvSee = (TextView) findViewById(R.id.tv_see_detail);
        tvSee.setOnClickListener(this);
        tvkname = (TextView) findViewById(R.id.tv_hyk_name);
        tvkyouxiaoqi = (TextView) findViewById(R.id.tv_youxiaoqi);
        tvkjine = (TextView) findViewById(R.id.tv_hyk_sj);
        tvkname.setText(hykBean.getCard_name());
        // Shows the top-up and bonus amounts, for example add 500 and give 50 read as "冲500送50".
        tvkjine.setText("冲" + hykBean.getAdd_money() + "送" + hykBean.getGive_money());
        // The card's create_time is passed through Long.valueOf and then formatted by
        // BaseUtils.dateUtile for display.
        tvkyouxiaoqi.setText("创建日期：" + BaseUtils.dateUtile(Long.valueOf(hykBean.getCreate_time())));

        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("购买会员卡");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        btPayHyk = (Button) findViewById(R.id.bt_confirm_hyk);
        btPayHyk.setOnClickListener(this);
        rgPayType = (RadioGroup) findViewById(R.id.rg_pay);
        tvName = (TextView) findViewById(R.id.tv_kehu_name);
        tvName.setText(memName);
        tvPhone = (TextView) findViewById(R.id.tv_kehu_phone);
        tvPhone.setText(memPhone);

        rgPayType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Radio ids other than these four leave payType unchanged.
                switch (checkedId) {
                    case R.id.rb_pay_xj:
                        payType = "现金支付";
                        break;
                    case R.id.rb_pay_sk:
                        payType = "刷卡支付";
                        break;
                    case R.id.rb_pay_wx:
                        payType = "微信扫码";
                        break;
                    case R.id.rb_pay_zfb:
                        payType = "支付宝扫码";
                        break;
                }
            }
        });
    }

    private void initData() {
        // Reads the card that PayHykActivity put under "hykBean".
        hykBean = (HuiyuankaBean) getIntent().getSerializableExtra("hykBean");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_see_detail:
                Intent intent = new Intent();
                // The same bean is handed to the detail screen under the key "hykDetails".
                intent.putExtra("hykDetails", hykBean);
                intent.setClass(PayHykTwoActivity.this, HuiyuankaDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_confirm_hyk:
                showSurePay();
                break;
        }
    }

    private void showSurePay() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PayHykTwoActivity.this);
        builder.setTitle("确定购买会员卡");
        // The request is sent only from the positive button, so dismissing or cancelling the
        // dialog sends nothing.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                bayHuiyuanka();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void bayHuiyuanka() {
        Map<String, String> mParams = new HashMap<>();
        // createUser is steId, the logged-in staff member inherited from BaseActivity. The card id
        // comes from the bean that was passed in.
        mParams.put("cardId", String.valueOf(hykBean.getId()));
        mParams.put("mbId", String.valueOf(memId));
        mParams.put("stId", String.valueOf(stId));
        mParams.put("payMethod", payType);
        mParams.put("createUser", String.valueOf(steId));
        DataRequest.formRequest(PayHykTwoActivity.this, AppUrl.BUY_HUIYUANKA, mParams, 0);
        showProgressDialog("数据提交中...");
    }

    /**
     * Only request type 0, the purchase, is handled. This screen reads "success" as an int, unlike
     * the boolean that PayHykActivity reads from the card list.
     */
    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        disMissProgressDialog();
        switch (requestType) {
            case 0:
                try {
                    int state = result.getInt("success");
                    if (state == 1) {
                        showMsg(PayHykTwoActivity.this, "办卡成功");
                        // After a successful purchase, every activity registered with
                        // ActivityUtils is closed, including this one and PayHykActivity.
                        ActivityUtils.getInstance().killAllActivity();
                    } else {
                        showMsg(PayHykTwoActivity.this, "办卡失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
