/*
 * Builds a new membership card definition from a form and posts it to the server. The card has a
 * name, an amount and a bonus amount, lists of discounts, gift items and gift coupons, and
 * optional renewal settings with their own gifts. Each list is filled by a picker screen opened
 * with startActivityForResult under its own request code (7 to 11). onActivityResult replaces the
 * matching list in place, and the adapter already bound to that list redraws it. submitHyk
 * flattens every list into "id#value" strings, splits items by type, and sends them as form fields
 * with request type 1. onCompleteSucess closes the screen once the server reports success.
 */
package com.britelio.mtmc.ui.dianzhang;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.AddZhekouAdapter;
import com.britelio.mtmc.adapter.YhqAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.KaquanBean;
import com.britelio.mtmc.bean.ShowZkBean;
import com.britelio.mtmc.bean.SpV1Bean;
import com.britelio.mtmc.bean.YewuBean;
import com.britelio.mtmc.utils.DataRequest;
import com.britelio.mtmc.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增会员卡
 */
public class HuiyuanKaAddActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Action sent to ZhekouSetActivity when picking discounts (request code 11); setUIupdate keeps
     * only returned values below 10 for that code.
     */
    public static String ADD_ZHEKOU_TAG = "add_account";//设置新增类型的折扣，<10
    /**
     * Action shared by both gift-item pickers, initial (code 10) and renewal (code 8); only the
     * request code tells their results apart.
     */
    public static String ADD_XIANGMU_TAG = "zengsong_xiangmu";//设置赠送项目

    private EditText etName;//会员卡名
    /**
     * Card amount, sent as addMoney.
     */
    private EditText etMonely;
    private EditText etZsMonely;//赠送金额
    private EditText etXfMonely;//续费最小金额
    private EditText etXfzsMonely;//续费赠送金额
    private CheckBox cbIsXufei;//是否可续费
    /**
     * Holds the renewal inputs; visible only while cbIsXufei is checked.
     */
    private LinearLayout llIsXufdei;
    private TextView tvZhekou;//折扣
    private TextView tvXiangmu;//赠送项目
    private TextView tvKaquan;//优惠券

    private ListViewForScrollView lvZhekou;//折扣list
    private ListViewForScrollView lvZengsongPro;//赠送项目
    private ListViewForScrollView lvZengsongYhk;//赠送优惠卡券
    /**
     * Built with flag 0 while both gift-item adapters use 1, so discount rows are handed to the
     * adapter in a different mode.
     */
    private AddZhekouAdapter zhekouAdapter;
    private AddZhekouAdapter zsProAdapter;//赠送商品adapter
    private YhqAdapter yhkAdapter;
    /**
     * The three lists are passed to their adapters and later cleared and refilled in place, so
     * adapter and submitHyk always read the same objects.
     */
    private ArrayList<ShowZkBean> mZhekouData;//折扣
    private ArrayList<ShowZkBean> mzsProData;//赠送项目
    private ArrayList<KaquanBean> mYouhuiquanData;//优惠券

    private TextView tvXfPro;//续费赠送项目
    private TextView tvXfKq;//续费赠送优惠券
    private ListViewForScrollView lvXfPro;
    private ListViewForScrollView lvXfKaq;
    private AddZhekouAdapter xfzsProAdapter;
    private YhqAdapter xfzsYhkAdapter;
    /**
     * Renewal gift lists; submitHyk reads them only when cbIsXufei is checked.
     */
    private ArrayList<ShowZkBean> xfProData;
    private ArrayList<KaquanBean> xfKaquanData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huiyuan_ka_add);
        getCurrentUserInfo(true);
        initView();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("新增会员卡");

        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);

        tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setText("确定");
        tvRightBtn.setOnClickListener(this);

        etName = (EditText) findViewById(R.id.et_hyk_name);
        etMonely = (EditText) findViewById(R.id.et_hyk_miane);
        etZsMonely = (EditText) findViewById(R.id.et_hyk_zsje);
        cbIsXufei = (CheckBox) findViewById(R.id.cb_is_xufei);
        // llIsXufdei is assigned a few lines below, which works because this callback fires only
        // on a later check change, not when the listener is registered.
        cbIsXufei.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    llIsXufdei.setVisibility(View.VISIBLE);
                }else {
                    llIsXufdei.setVisibility(View.GONE);
                }
            }
        });
        llIsXufdei = (LinearLayout) findViewById(R.id.ll_is_xufei);

        tvZhekou = (TextView) findViewById(R.id.tv_add_hyk_zk);
        tvXiangmu = (TextView) findViewById(R.id.tv_add_hyk_xiangmu);
        tvKaquan = (TextView) findViewById(R.id.tv_add_hyk_kaquan);
        tvZhekou.setOnClickListener(this);
        tvXiangmu.setOnClickListener(this);
        tvKaquan.setOnClickListener(this);

        lvZhekou = (ListViewForScrollView) findViewById(R.id.lv_zhekou);
        lvZengsongPro = (ListViewForScrollView) findViewById(R.id.lv_zs_pro);
        lvZengsongYhk = (ListViewForScrollView) findViewById(R.id.lv_zengs_yhk);

        mZhekouData = new ArrayList<>();
        mzsProData = new ArrayList<>();
        mYouhuiquanData = new ArrayList<>();

        // Each adapter gets the same list instance stored in the field, so later in-place changes
        // show after notifyDataSetChanged.
        zhekouAdapter = new AddZhekouAdapter(this, mZhekouData, 0);
        zsProAdapter = new AddZhekouAdapter(this, mzsProData, 1);
        yhkAdapter = new YhqAdapter(mYouhuiquanData, this);

        lvZhekou.setAdapter(zhekouAdapter);
        lvZengsongPro.setAdapter(zsProAdapter);
        lvZengsongYhk.setAdapter(yhkAdapter);
        //续费赠送
        tvXfPro = (TextView) findViewById(R.id.tv_xf_zs_pro);
        tvXfKq = (TextView) findViewById(R.id.tv_xf_zs_kq);
        lvXfPro = (ListViewForScrollView) findViewById(R.id.lv_xf_pro);
        lvXfKaq = (ListViewForScrollView) findViewById(R.id.lv_xf_kq);
        tvXfPro.setOnClickListener(this);
        tvXfKq.setOnClickListener(this);
        xfProData = new ArrayList<>();
        xfKaquanData = new ArrayList<>();
        xfzsProAdapter = new AddZhekouAdapter(this, xfProData, 1);
        lvXfPro.setAdapter(xfzsProAdapter);
        xfzsYhkAdapter = new YhqAdapter(xfKaquanData, this);
        lvXfKaq.setAdapter(xfzsYhkAdapter);
        etXfMonely = (EditText) findViewById(R.id.et_qc_monely);
        etXfzsMonely = (EditText) findViewById(R.id.et_zs_monely);
    }

    @Override
    public void onClick(View v) {
        // Request codes: 11 discounts, 10 gift items, 9 coupons, 8 renewal gift items, 7 renewal
        // coupons; onActivityResult routes results by these values.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_add_hyk_zk:
                intent = new Intent();
                intent.setAction(ADD_ZHEKOU_TAG);
                intent.setClass(this, ZhekouSetActivity.class);
                startActivityForResult(intent, 11);
                break;
            case R.id.tv_add_hyk_xiangmu:
                intent = new Intent();
                intent.setAction(ADD_XIANGMU_TAG);
                intent.setClass(this, ZhekouSetActivity.class);
                startActivityForResult(intent, 10);
                break;
            case R.id.tv_add_hyk_kaquan:
                intent = new Intent();
                intent.setClass(this, KaquanActivity.class);
                startActivityForResult(intent, 9);
                break;
            // Same action as the initial gift picker; request code 8 sends the result into
            // xfProData instead of mzsProData.
            case R.id.tv_xf_zs_pro://续费赠送项目
                intent = new Intent();
                intent.setAction(ADD_XIANGMU_TAG);
                intent.setClass(this, ZhekouSetActivity.class);
                startActivityForResult(intent, 8);
                break;
            case R.id.tv_xf_zs_kq:
                intent = new Intent();
                intent.setClass(this, KaquanActivity.class);
                startActivityForResult(intent, 7);
                break;
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_right_button:
                submitHyk();
                break;
        }
    }


    /**
     * 提交新从会员卡
     */
    private void submitHyk() {
        // All fields are read as raw text; only the name is checked, so the money fields may be
        // sent as empty strings.
        String hykName = etName.getText().toString();
        String hykMianely = etMonely.getText().toString();//金额
        String hykZsMonely = etZsMonely.getText().toString();//赠送金额
        String xfMonely = etXfMonely.getText().toString();//最小续费金额
        String xfzsMonely = etXfzsMonely.getText().toString();//续费赠送金额

        if (TextUtils.isEmpty(hykName)) {
            showMsg(this, "会员卡名不能为空");
        } else {
            showProgressDialog("数据提交中...");
            // Form fields for the request; the optional list keys are added below only when their
            // lists are non-empty.
            Map<String, String> mParams = new HashMap<>();
            mParams.put("cardName", hykName);
            mParams.put("giveMoney", hykZsMonely);
            mParams.put("addMoney", hykMianely);
            mParams.put("stId", String.valueOf(stId));

            ArrayList<String> ywData = new ArrayList<>();
            ArrayList<String> spData = new ArrayList<>();
            // Each discount becomes "id#value", e.g. id 5 with value 8.5 gives "5#8.5"; type "商品"
            // goes to the goods list, and any other type, which setUIupdate sets to "业务", goes to
            // the business list.
            for (ShowZkBean bean : mZhekouData) {
                String zk = bean.getZk_id() + "#" + bean.getZk_acount();//业务，商品
                if (bean.getZk_type().equals("商品")) {
                    spData.add(zk);
                } else {
                    ywData.add(zk);
                }
            }

            ArrayList<String> zsywData = new ArrayList<>();
            ArrayList<String> zsspData = new ArrayList<>();
            for (ShowZkBean bean : mzsProData) {
                String zk = bean.getZk_id() + "#" + bean.getZk_acount();//业务，商品
                if (bean.getZk_type().equals("商品")) {
                    zsspData.add(zk);
                } else {
                    zsywData.add(zk);
                }
            }
            // Coupons are encoded as "id#count" using the chosen quantity.
            ArrayList<String> zsYhqData = new ArrayList<>();
            for (KaquanBean bean : mYouhuiquanData) {
                String zk = bean.getId() + "#" + bean.getKqShuliang();
                zsYhqData.add(zk);
            }

            // ArrayList.toString sends the list as one bracketed, comma-separated string, e.g.
            // "[5#8.5, 7#9]"; empty lists are left out of the map entirely.
            if(ywData.size() != 0){
                mParams.put("stbDiscountInfos", ywData.toString());
            }
            if(spData.size() != 0){
                mParams.put("goodsDiscountInfos", spData.toString());
            }
            if(zsywData.size() != 0){
                mParams.put("giveYws", zsywData.toString());
            }
            if(zsspData.size() != 0){
                mParams.put("giveGoods", zsspData.toString());
            }
            if(zsYhqData.size() != 0){
                mParams.put("youhuijuans", zsYhqData.toString());
            }
            // When renewal is off, only isKeepno is sent and the renewal amounts and gift lists
            // are ignored even if filled.
            if (cbIsXufei.isChecked()) {
                mParams.put("isKeepno", "支持");
                mParams.put("addMoneyGive", xfzsMonely);
                mParams.put("minAddMoney", xfMonely);
                ArrayList<String> xfYewu = new ArrayList<>();
                ArrayList<String> xfPro = new ArrayList<>();
                // Same split as the initial gifts, so renewal goods and business items go under
                // separate keys.
                for (ShowZkBean bean : xfProData) {
                    String zk = bean.getZk_id() + "#" + bean.getZk_acount();//业务，商品
                    if (bean.getZk_type().equals("商品")) {
                        xfPro.add(zk);
                    } else {
                        xfYewu.add(zk);
                    }
                }
                ArrayList<String> xfYhq = new ArrayList<>();
                for (KaquanBean bean : xfKaquanData) {
                    String zk = bean.getId() + "#" + bean.getKqShuliang();
                    xfYhq.add(zk);
                }
                if(xfYewu.size() != 0){
                    mParams.put("xfgiveYws", xfYewu.toString());
                }
                if(xfPro.size() != 0){
                    mParams.put("xfgiveGoods", xfPro.toString());
                }
                if(xfYhq.size() != 0){
                    mParams.put("xfyouhuijuans", xfYhq.toString());
                }
            } else {
                mParams.put("isKeepno", "不支持");
            }
            Log.e("TAG", "-----新建会员卡参数-----" + mParams.toString());
            // Request type 1 is the value onCompleteSucess switches on to handle this reply.
            DataRequest.formRequest(this, AppUrl.ADD_HUIYUANKA, mParams, 1);
        }
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        switch (requestType) {
            case 1:
                // The progress dialog is closed before parsing, so it closes even when the JSON
                // read fails.
                disMissProgressDialog();
                try {
                    // getBoolean throws JSONException when "success" is missing or not boolean;
                    // the catch only prints it, leaving the screen open with no message.
                    Boolean state = result.getBoolean("success");
                    if (state) {
                        showMsg(this, "会员卡添加成功");
                        finish();
                    } else {
                        // Every false result is shown as the duplicate-name message, whatever the
                        // server's reason.
                        showMsg(this, "同名会员卡不能重复添加");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current list untouched; only RESULT_OK replaces it.
        if (resultCode == RESULT_OK) {
            ArrayList<KaquanBean> ka;
            switch (requestCode) {
                case 11://折扣
                    setUIupdate(mZhekouData, data, zhekouAdapter, 11);
                    break;
                case 10://赠送
                    setUIupdate(mzsProData, data, zsProAdapter, 10);
                    break;
                case 9://优惠券
                    // Clearing first makes each pick replace the previous selection rather than
                    // add to it.
                    if (mYouhuiquanData.size() != 0) {
                        mYouhuiquanData.clear();
                    }
                    // The picker must return this list; only coupons with a positive quantity are
                    // kept, e.g. quantities 0 and 2 keep only the second.
                    ArrayList<KaquanBean> mKaquanData = (ArrayList<KaquanBean>) data.getSerializableExtra("kaquan_nub");
                    for (KaquanBean bean : mKaquanData) {
                        if (bean.getKqShuliang() > 0) {
                            mYouhuiquanData.add(bean);
                        }
                    }
                    // The adapter gets the same list it already holds, then redraws.
                    yhkAdapter.setmYhqData(mYouhuiquanData);
                    yhkAdapter.notifyDataSetChanged();
                    break;
                case 8://续费赠送
                    setUIupdate(xfProData, data, xfzsProAdapter, 8);
                    break;
                // Renewal coupons, handled exactly like code 9 but into xfKaquanData and its
                // adapter.
                case 7:
                    if (xfKaquanData.size() != 0) {
                        xfKaquanData.clear();
                    }
                    ka = (ArrayList<KaquanBean>) data.getSerializableExtra("kaquan_nub");
                    for (KaquanBean bean : ka) {
                        if (bean.getKqShuliang() > 0) {
                            xfKaquanData.add(bean);
                        }
                    }
                    xfzsYhkAdapter.setmYhqData(xfKaquanData);
                    xfzsYhkAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Rebuilds mData in place from the picker's two extras, business items from "yewuZhekou" and
     * goods from "shangpinZhekou", keeping only entries whose entered value is non-empty. For type
     * 11 (discounts) a value must also be below 10: "8.5" is kept and "10" dropped, while gift
     * pickers keep "10". The adapter is then pointed at mData and redrawn.
     */
    private void setUIupdate(ArrayList<ShowZkBean> mData, Intent data, AddZhekouAdapter mAdapter, int type) {
        if (mData.size() != 0) {
            mData.clear();
        }
        ArrayList<YewuBean> mYewuZhekou = (ArrayList<YewuBean>) data.getSerializableExtra("yewuZhekou");
        // Either extra may be absent or empty, and that half is skipped without affecting the
        // other.
        if (mYewuZhekou != null && mYewuZhekou.size() != 0) {
            //业务数据组织
            for (int i = 0; i < mYewuZhekou.size(); i++) {
                YewuBean yewuBean = mYewuZhekou.get(i);
                //遍历同一业务下的子项目
                for (int j = 0; j < yewuBean.getSub().size(); j++) {
                    YewuBean.SubBean subBean = yewuBean.getSub().get(j);
                    // The entered value, used as the discount or gift amount; blank sub-items
                    // count as not chosen.
                    String account = subBean.getChValues();
                    if (!TextUtils.isEmpty(account)) {
                        ShowZkBean showZkBean = new ShowZkBean();
                        showZkBean.setZk_id(subBean.getStb_id());
                        showZkBean.setZk_name(subBean.getStb_name());
                        showZkBean.setZk_price(subBean.getStb_price());
                        showZkBean.setZk_acount(subBean.getChValues());
                        showZkBean.setZk_type("业务");
                        if (type == 11) { //设置折扣处，判断是否折扣小于10
                            // Only discount results are parsed, so a non-numeric value there
                            // raises NumberFormatException, while gift values are stored as text
                            // unchecked.
                            if (Double.parseDouble(account) < 10) {
                                mData.add(showZkBean);
                            }
                        } else {
                            mData.add(showZkBean);
                        }
                    }
                }
            }
        }

        // Goods are read from nested lists the same way, tagged "商品" so submitHyk sends them under
        // the goods keys.
        ArrayList<SpV1Bean> mProZhekou = (ArrayList<SpV1Bean>) data.getSerializableExtra("shangpinZhekou");
        if (mProZhekou != null && mProZhekou.size() != 0) {
            for (int i = 0; i < mProZhekou.size(); i++) {
                SpV1Bean spBean = mProZhekou.get(i);
                for (SpV1Bean.ListBean bean : spBean.getList()) {
                    String account = bean.getpChValues();
                    if (!TextUtils.isEmpty(account)) {
                        ShowZkBean showZkBean = new ShowZkBean();
                        showZkBean.setZk_id(bean.getGoods_id());
                        showZkBean.setZk_name(bean.getGoods_name());
                        showZkBean.setZk_acount(bean.getpChValues());
                        showZkBean.setZk_price(bean.getGoods_sell_price());
                        showZkBean.setZk_type("商品");
                        if (type == 11) { //设置折扣处，判断是否折扣小于10
                            if (Double.parseDouble(account) < 10) {
                                mData.add(showZkBean);
                            }
                        } else {
                            mData.add(showZkBean);
                        }
                    }
                }
            }
        }
        // mData is already the adapter's list for every caller, so this call and the redraw
        // refresh the shown rows.
        mAdapter.setmZhekouData(mData);
        mAdapter.notifyDataSetChanged();
    }
}
