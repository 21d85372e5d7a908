/*
 * Tops up a member's balance. The member id, phone and current balance come from the intent. The
 * screen shows the member's details and offers a grid of preset amounts that fill the amount
 * field. The salesperson defaults to the logged-in user and can be changed from a staff list,
 * which is loaded at startup with request type 12. Submitting posts the amount with request type 0
 * and disables the button until the result arrives. On success the entered amount goes back to the
 * caller through setResult and the screen closes.
 */
package com.britelio.mtmc.ui.jiedai;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.ChioceXsAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.StaffBean;
import com.britelio.mtmc.utils.DataRequest;
import com.britelio.mtmc.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    private Button btRecharge;
    private MyGridView gvMoney;
    private EditText etInput;
    private TextView tvPhone;
    private TextView tvMomey;
    /**
     * Member id from the "mbId" extra, or 0 if absent.
     */
    private int mbId;
    private String mbPhone;
    private String mbMoney;
    private LinearLayout llChioceXs;
    private TextView tvShowXs;
    /**
     * Staff list for the salesperson dialog. It stays null until the request-12 response has been
     * parsed.
     */
    private ArrayList<StaffBean> mData;
    /**
     * Name and id of the salesperson credited with the recharge. initView seeds them with the
     * current user, and choiceXs can replace them.
     */
    private String xsPerson;
    private int xsPersonId;
    /**
     * Raw text from the amount field, kept so that the success handler can return it to the
     * caller.
     */
    private String RechargeMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recharge);

        getCurrentUserInfo(true);

        mbId = getIntent().getIntExtra("mbId", 0);
        mbPhone = getIntent().getStringExtra("mbPhone");
        mbMoney = getIntent().getStringExtra("mbMoney");
        initView();
        // initView runs first because the response handler and choiceXs rely on the views and
        // defaults it sets up.
        getXsPerson();
    }

    /**
     * Preset amounts shown in the grid. A tap copies the chosen string into the amount field as it
     * stands.
     */
    String[] moneys = {"100", "200", "500", "1000", "2000", "3000", "5000", "8000", "10000"};

    private void getXsPerson() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("stId", String.valueOf(stId));
        mParams.put("key", "");
        // Request type 12 marks the staff-list request so that onCompleteSucess can tell it apart
        // from the recharge request, type 0.
        DataRequest.formRequest(this, AppUrl.getRequstPath(AppUrl.GET_STAFF_LIST,
                this), mParams, 12);

    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("在线充值");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setVisibility(View.GONE);
        llChioceXs = (LinearLayout) findViewById(R.id.ll_choice_xs);
        llChioceXs.setOnClickListener(this);
        tvShowXs = (TextView) findViewById(R.id.tv_show_xs);
        tvShowXs.setText(userName);
        // userName and steId come from BaseActivity after getCurrentUserInfo. Without this
        // default, createUser would be sent as 0 whenever no salesperson is picked.
        xsPerson = userName;
        xsPersonId = steId;
        tvPhone = (TextView) findViewById(R.id.tv_user_phone);
        tvMomey = (TextView) findViewById(R.id.tv_user_money);
        tvPhone.setText(mbPhone);
        // mbMoney is already a String, and String.valueOf shows the text "null" if the extra was
        // not supplied.
        tvMomey.setText(String.valueOf(mbMoney));
        etInput = (EditText) findViewById(R.id.et_recharge_money);
        btRecharge = (Button) findViewById(R.id.bt_recharge_meney);
        btRecharge.setOnClickListener(this);
        gvMoney = (MyGridView) findViewById(R.id.gv_balance);
        gvMoney.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return moneys.length;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A fresh row is inflated on every call, and convertView is ignored.
                View view = getLayoutInflater().inflate(R.layout.item_recharge, null);
                TextView tv = (TextView) view.findViewById(R.id.tv_money);
                tv.setText(moneys[position]);
                return view;
            }
        });
        gvMoney.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Overwrites whatever was typed. The user can still edit the field before
                // submitting.
                etInput.setText(moneys[position]);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_choice_xs:
                choiceXs();
                break;
            case R.id.iv_return:
                finish();
                break;
            case R.id.bt_recharge_meney:
                RechargeMoney = etInput.getText().toString();
                // The only check is for empty text. Any other input in the field is sent to the
                // server as the "value".
                if (TextUtils.isEmpty(RechargeMoney)) {
                    showMsg(RechargeActivity.this, "充值金额不能为空");
                } else {
                    // Disabling the button blocks duplicate submissions while the request is
                    // running. The failure callback and a response with success other than 1
                    // enable it again.
                    btRecharge.setClickable(false);
                    Map<String, String> mParams = new HashMap<>();
                    mParams.put("stId", String.valueOf(stId));
                    mParams.put("mbId", String.valueOf(mbId));
                    mParams.put("value", RechargeMoney);
                    // The selected salesperson's id is sent as createUser, so the currently chosen
                    // staff member gets credit for the recharge.
                    mParams.put("createUser", String.valueOf(xsPersonId));
                    showProgressDialog("数据提交中...");
                    DataRequest.formRequest(RechargeActivity.this, AppUrl.getRequstPath(AppUrl
                                    .MENBER_RECHARGE,
                            this), mParams, 0);
                }
                break;
        }
    }

    public void choiceXs() {
        final Dialog dialogs = new Dialog(this, R.style.myDialogTheme);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_ywlx, null);
        ListView lv = (ListView) view.findViewById(R.id.lv_select_ywlx);
        // The adapter is built from whatever mData holds at this moment, so the staff list only
        // appears after the request-12 response has arrived.
        ChioceXsAdapter adapter = new ChioceXsAdapter(this, mData);
        lv.setAdapter(adapter);
        dialogs.setContentView(view);
        dialogs.setCanceledOnTouchOutside(true);
        dialogs.setCancelable(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a row replaces both the name and the id, and the label is updated so the
                // screen shows who will be credited.
                xsPerson = mData.get(position).getSteName();
                xsPersonId = mData.get(position).getSteId();
                tvShowXs.setText(xsPerson);
                dialogs.dismiss();
            }
        });

        Window window = dialogs.getWindow();
        // The dialog's window is set to wrap its content and sit centred on screen.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialogs.show();
    }

    @Override
    public void onCompleteFailt(JSONObject error) {
        super.onCompleteFailt(error);
        // Re-enables the recharge button after any failed request so the user can try again.
        btRecharge.setClickable(true);
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        disMissProgressDialog();
        switch (requestType) {
            case 0:
                try {
                    // The recharge succeeded only when "success" equals 1. Any other value keeps
                    // the screen open and lets the user submit again.
                    int state = result.getInt("success");
                    if (state == 1) {
                        showMsg(RechargeActivity.this, "充值成功");
                        Intent intent = new Intent();
                        intent.putExtra("RechargeMoney", RechargeMoney);
                        // The caller receives the entered amount under "RechargeMoney" and can use
                        // it to update the balance it shows.
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        showMsg(RechargeActivity.this, "充值失败");
                        btRecharge.setClickable(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 12:
                try {
                    JSONArray jsonArray = result.getJSONArray("data");
                    String datas = jsonArray.toString();
                    // Gson parses the "data" array into the staff list used by choiceXs. The
                    // declared List type is cast to ArrayList to match the field.
                    mData = (ArrayList<StaffBean>) new Gson().fromJson(datas,
                            new TypeToken<List<StaffBean>>() {
                            }.getType());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
