/*
 * Renews a membership card: it shows the card passed in the intent, checks the amount the user
 * types against the card's minimum, asks for confirmation, then posts the card id, amount and
 * chosen payment method to the renewal endpoint. initData must run before initView because
 * initView reads bean straight away. The radio group only updates payType, and that value is read
 * when the dialog's confirm button is pressed. The server reply comes back through
 * onCompleteSucess, which closes the screen on success.
 */
package com.britelio.mtmc.ui.jiedai;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.HuiyuankaBean;
import com.britelio.mtmc.utils.DataRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XufeiHykActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Card passed under the "hykBean" extra; initView and the request both read it without a null
     * check, so the extra must be present.
     */
    private HuiyuankaBean bean;
    private TextView tvHykName;
    private TextView tvHykYue;
    private TextView tvHykZhu;
    private EditText etXufeiJine;
    private Button btSureXufei;
    private RadioGroup rgPayType;

    /**
     * Label sent as payMethod; it starts as cash payment and changes only when the radio selection
     * changes.
     */
    private String payType = "现金支付";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xufei_hyk);
        initData();
        initView();
    }

    private void initData() {
        bean = (HuiyuankaBean) getIntent().getSerializableExtra("hykBean");
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("会员卡续费");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvHykName = (TextView) findViewById(R.id.tv_hyk_name);
        tvHykYue = (TextView) findViewById(R.id.tv_hyk_yue);
        tvHykZhu = (TextView) findViewById(R.id.tv_zuidi_xufei);
        tvHykName.setText(bean.getCard_name());
        tvHykYue.setText(String.valueOf(bean.getAdd_money()));
        // The hint appears only when a minimum amount is set, and the bonus part is added only
        // when a bonus is set too; with no minimum the whole hint is hidden even if a bonus
        // exists.
        if (!TextUtils.isEmpty(bean.getMin_add_money())) {
            if (!TextUtils.isEmpty(bean.getAdd_money_give())){
                tvHykZhu.setText("注：此卡最低续费为" + bean.getMin_add_money() + "元,续费赠送" + bean.getAdd_money_give() + "元");
            }else{
                tvHykZhu.setText("注：此卡最低续费为" + bean.getMin_add_money() + "元");
            }
        } else {
            tvHykZhu.setVisibility(View.GONE);
        }
        etXufeiJine = (EditText) findViewById(R.id.et_xufei_jine);
        btSureXufei = (Button) findViewById(R.id.bt_sure_xufei);
        btSureXufei.setOnClickListener(this);
        rgPayType = (RadioGroup) findViewById(R.id.rg_pay_xf);
        rgPayType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Maps the checked radio id to the Chinese label the server receives; an id not
                // listed leaves payType unchanged.
                switch (i){
                    case R.id.rb_pay_xj:
                        payType = "现金支付";//现金支付
                        break;
                    case R.id.rb_pay_sk:
                        payType = "刷卡支付";//刷卡支付
                        break;
                    case R.id.rb_pay_wx:
                        payType = "微信扫码";//微信扫码支付
                        break;
                    case R.id.rb_pay_zfb:
                        payType = "支付宝扫码";//支付宝扫码
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.bt_sure_xufei:
                xufeiHuiyuanka();
                break;
        }
    }

    /**
     * money is sent as the raw typed text, not as the parsed float, so "100.50" goes out exactly
     * as typed. The parameters are built inside the positive-button handler, so the payType
     * current at confirmation time is the one sent.
     */
    private void showSurePay(final String money) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定续费会员卡");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                Map<String,String> mParams = new HashMap<String,String>();
                mParams.put("cardId",String.valueOf(bean.getId()));
                mParams.put("money",money);
                mParams.put("payMethod",payType);
                showMsg(XufeiHykActivity.this,"数据提交中...");
                DataRequest.formRequest(XufeiHykActivity.this, AppUrl.XUFEI_HUIYUANKA, mParams, 0);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Rejects an empty amount, then compares it as a float with the minimum when one is set. With
     * minimum "100", input "50" gives 50 < 100, so the field is cleared and no request is made,
     * while input "100" goes on to the confirmation dialog. Text that is not a number, in either
     * the input or the minimum, lands in the NumberFormatException branch.
     */
    private void xufeiHuiyuanka() {
        String money = etXufeiJine.getText().toString();
        if (TextUtils.isEmpty(money)){
            showMsg(this,"续费金额不能为空");
        }else{
            try {
                if (!TextUtils.isEmpty(bean.getMin_add_money()) && Float.parseFloat(money) < Float.parseFloat(bean.getMin_add_money())){
                    showMsg(this,"最低续费金额为" + bean.getMin_add_money() + "元");
                    etXufeiJine.setText("");
                }else{
                    showSurePay(money);
                }
            } catch (NumberFormatException e) {
                showMsg(this,"续费金额格式不正确");
                etXufeiJine.setText("");
            }
        }
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        disMissProgressDialog();
        try {
            // The reply's "success" field decides the outcome: 1 reports success and closes the
            // screen, and any other value reports failure and keeps the form. A reply without that
            // field only logs the exception.
            int status = result.getInt("success");
            if (status == 1){
                showMsg(this,"充值成功");
                finish();
            }else{
                showMsg(this,"充值失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
