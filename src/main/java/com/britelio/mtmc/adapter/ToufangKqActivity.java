/*
 * Screen for creating a coupon package from a name, a validity start and end date, an issue
 * amount, a per-user limit and a list of chosen coupons. The right title button opens
 * FaFangChoiceKqActivity with request code 66, and the list it returns replaces choiceKq and the
 * list adapter's data. The submit button checks the fields in a fixed order, turns the chosen
 * coupons into a JSON object, and posts a form through DataRequest with request type 0.
 * onCompleteSucess then closes the screen when the reply reports success equal to 1. Tapping a
 * listed coupon opens its detail screen.
 */
package com.britelio.mtmc.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.britelio.mtmc.R;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.KaquanBean;
import com.britelio.mtmc.ui.dianzhang.FaFangChoiceKqActivity;
import com.britelio.mtmc.ui.dianzhang.KaquanDetailActivity;
import com.britelio.mtmc.utils.BaseUtils;
import com.britelio.mtmc.utils.DataRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ToufangKqActivity extends BaseActivity implements View.OnClickListener {


    private TextView tvStartTime, tvEndTime;
    private EditText etAmunt, etName, etNub;
    private Button btToufang;
    private ListView lvToufang;
    /**
     * Coupons picked in FaFangChoiceKqActivity. Each one supplies the id and the issue count sent
     * on submit.
     */
    private ArrayList<KaquanBean> choiceKq;
    private KaquanFfShowAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCurrentUserInfo(true);
        setContentView(R.layout.activity_toufang_kq);
        choiceKq = new ArrayList<KaquanBean>();
        initView();

    }

    private void initView() {
        etAmunt = (EditText) findViewById(R.id.et_tf_amount);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvStartTime.setOnClickListener(this);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        tvEndTime.setOnClickListener(this);
        // tvTitle, ivReturn and tvRightBtn are not declared here, so they are inherited from
        // BaseActivity.
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("新增礼包");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setText("选择卡券");
        tvRightBtn.setOnClickListener(this);
        etName = (EditText) findViewById(R.id.et_tf_name);
        etNub = (EditText) findViewById(R.id.et_tf_nub);
        btToufang = (Button) findViewById(R.id.bt_toufang);
        btToufang.setOnClickListener(this);
        lvToufang = (ListView) findViewById(R.id.lv_toufang);
        // At first the adapter holds this same list object; onActivityResult later hands it the
        // returned list.
        mAdapter = new KaquanFfShowAdapter(this, choiceKq);
        lvToufang.setAdapter(mAdapter);
        // The empty header shifts every item's list position up by one, which the click handler
        // below undoes.
        lvToufang.addHeaderView(new ViewStub(this));
        lvToufang.addFooterView(new ViewStub(this));
        lvToufang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position - 1 skips the header view
                intent.putExtra("id", choiceKq.get(position - 1).getId());
                intent.setClass(ToufangKqActivity.this, KaquanDetailActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_time:
                BaseUtils.choiceDate(ToufangKqActivity.this, "选择有效期开始日期", tvStartTime);

                break;

            case R.id.tv_end_time:
                BaseUtils.choiceDate(ToufangKqActivity.this, "选择有效期结束日期", tvEndTime);
                break;
            case R.id.iv_return:
                finish();
                break;
            case R.id.bt_toufang:
                toufangKaquan();
                break;
            case R.id.tv_right_button:
                Intent intent = new Intent();
                intent.setClass(this, FaFangChoiceKqActivity.class);
                // Request code 66 is the value that onActivityResult checks for.
                startActivityForResult(intent, 66);
                break;

        }

    }

    //投放卡券活动
    private void toufangKaquan() {
        String name = etName.getText().toString();
        String nub = etNub.getText().toString();
        String amount = etAmunt.getText().toString();
        // Checks run in this order, and only the first missing item is reported; no request is
        // sent until all of them pass.
        if (TextUtils.isEmpty(name)) {
            showMsg(this, " 大礼包名不能为空");
        } else if (TextUtils.isEmpty(tvStartTime.getText().toString())) {
            showMsg(this, "选择有效期开始日期");
        } else if (TextUtils.isEmpty(tvEndTime.getText().toString())) {
            showMsg(this, "选择有效期结束日期");
        } else if (TextUtils.isEmpty(amount)) {
            showMsg(this, "输入投放数量");
        } else if (TextUtils.isEmpty(nub)) {
            showMsg(this, "输入每个用户限量张数");
        } else if (choiceKq.size() == 0) {
            showMsg(this, "选择卡券");
        } else {
            // Maps each coupon id, as a string key, to its issue count. For example, coupons 7 and
            // 9 with counts 3 and 1 give keys "7" and "9" with values 3 and 1. A repeated id keeps
            // only the last count.
            JSONObject json = new JSONObject();
            for (int i = 0; i < choiceKq.size(); i++) {
                try {
                    json.put(String.valueOf(choiceKq.get(i).getId()), choiceKq.get(i).getFfCount());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Map<String, String> mParams = new HashMap<String, String>();
            mParams.put("packageName", name);
            mParams.put("num", nub);
            // stId is not declared in this class, so it comes from BaseActivity.
            mParams.put("stId", String.valueOf(stId));
            mParams.put("amount", amount);
            mParams.put("kjIds", json.toString());
            // Both dates get a midnight time suffix, so the start and end times are 00:00:00 on
            // the chosen days.
            mParams.put("sTime", tvStartTime.getText().toString() + " 00:00:00");
            mParams.put("eTime", tvEndTime.getText().toString() + " 00:00:00");
            // Dismissed in the request-type-0 branch of onCompleteSucess.
            showProgressDialog("数据加载中...");
            // Request type 0 routes the reply to case 0 of onCompleteSucess.
            DataRequest.formRequest(ToufangKqActivity.this, AppUrl.TOUFANG, mParams, 0);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, or cancelled picks, leave the current selection unchanged.
        if (resultCode == RESULT_OK && requestCode == 66) {
            if (choiceKq.size() != 0) {
                choiceKq.clear();
            }
            // The returned list replaces the field, so the adapter must be pointed at it again
            // before the refresh.
            choiceKq = (ArrayList<KaquanBean>) data.getSerializableExtra("kqtfData");
            mAdapter.setmKaquanData(choiceKq);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        switch (requestType) {
            case 0:
                disMissProgressDialog();
                try {
                    // Only success equal to 1 closes the screen; any other value leaves the form
                    // open with the dialog already gone. A reply with no "success" key ends in the
                    // catch block.
                    if (result.getInt("success") == 1) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("TAG", "------" + result);
                break;
        }

    }

    /**
     * Builds a one-key share dialog carrying a fixed title and text, the given coupon link and an
     * image, then shows it over this activity.
     */
    private void showShare(String kqUrl) {

        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle("示例车行卡券领取");
        oks.setText("示例车行活动卡券领取");
        oks.setUrl(kqUrl);
        oks.setImageUrl("http://shop.example/images/kj.png");
        // 启动分享GUI
        oks.show(this);
    }
}
