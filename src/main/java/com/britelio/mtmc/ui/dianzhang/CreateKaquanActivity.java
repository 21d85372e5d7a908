/*
 * Builds and saves a new coupon of one of three kinds: cash, discount or exchange. A radio group
 * shows the chosen kind's panel and stores its label in kqType. Each kind's service field opens
 * ChoiceSerActivity with that kind's current selection map, using request codes 15, 16 and 17.
 * onActivityResult hands the returned category list and selection to setUiUpdate, which turns them
 * into a display label and comma-joined id strings for that kind. saveKaquan combines those
 * strings with the shared expiry date, description and sharing flag, checks the kind's rules and
 * posts the form. onCompleteSucess closes the screen when the reply's success field is 1.
 */
package com.britelio.mtmc.ui.dianzhang;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.YwspBean;
import com.britelio.mtmc.utils.BaseUtils;
import com.britelio.mtmc.utils.DataRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateKaquanActivity extends BaseActivity implements View.OnClickListener {

    private RadioGroup rgKaqaun;
    /**
     * Starts as the cash-coupon label, so a save made before any radio change builds the
     * cash-coupon parameters.
     */
    private String kqType = "现金券";
    private LinearLayout llXianjin, llDuihua, llZhekou;//包含现金提的布局，兑换券的布局，折扣券的布局
    private EditText etJine, etMaxXjJine, etZhekou, etMaxZkJine, etShuoming;
    private CheckBox cbIsGongx;
    private TextView tvXjService, tvZkService, tvDhService;//选择服务
    private TextView tvYouxiaoqi;
    private Button btSaveKaquan;
    /**
     * Holds the literal sent as isOtherFavourable: "是" while the checkbox is checked and "否"
     * otherwise, starting at "否".
     */
    private String isGongx = "否";
    /**
     * Comma-joined business and goods ids for each coupon kind. They stay null until setUiUpdate
     * fills them, and saveKaquan sends only the non-empty ones.
     */
    private String xjYw, xjSp, zkYw, zkSp, dhYw, dhSp;
    /**
     * Keyed by index into the picker's category list, each value is the set of item indexes chosen
     * inside that category. The map is passed back to the picker as "fuwu" so it can show the
     * earlier picks.
     */
    private Map<Integer, Set<Integer>> selectXj, selectZk, selectDh;
    /**
     * Replaced by the category list that comes back with each picker result.
     */
    private ArrayList<YwspBean> mData;//服务类目

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_kaquan);
        getCurrentUserInfo(true);

        // The maps are created before any click can happen, so the first trip to the picker passes
        // an empty map, not null.
        mData = new ArrayList<>();
        selectXj = new HashMap<>();
        selectZk = new HashMap<>();
        selectDh = new HashMap<>();
        initView();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("新增卡券");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        rgKaqaun = (RadioGroup) findViewById(R.id.rg_kaquan);

        llXianjin = (LinearLayout) findViewById(R.id.ll_xianjinquan);
        llDuihua = (LinearLayout) findViewById(R.id.ll_duihuanquan);
        llZhekou = (LinearLayout) findViewById(R.id.ll_zhekouquan);

        // cbIsGongx is looked up further down in initView, and this callback reads the field only
        // when a check change happens.
        rgKaqaun.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(RadioGroup group, int checkedId) {
               switch (checkedId){
                   case R.id.rb_xjq:
                       llXianjin.setVisibility(View.VISIBLE);
                       llDuihua.setVisibility(View.GONE);
                       llZhekou.setVisibility(View.GONE);
                       cbIsGongx.setVisibility(View.VISIBLE);
                       kqType = "现金券";
                       break;
                   case R.id.rb_zkq:
                       llXianjin.setVisibility(View.GONE);
                       llDuihua.setVisibility(View.GONE);
                       llZhekou.setVisibility(View.VISIBLE);
                       cbIsGongx.setVisibility(View.VISIBLE);
                       kqType = "折扣券";
                       break;
                   case R.id.rb_dhq:
                       llXianjin.setVisibility(View.GONE);
                       llDuihua.setVisibility(View.VISIBLE);
                       llZhekou.setVisibility(View.GONE);
                       // Hiding the checkbox leaves isGongx as it was, but the exchange branch of
                       // saveKaquan never sends isOtherFavourable.
                       cbIsGongx.setVisibility(View.GONE);
                       kqType = "兑换券";
                       break;
               }
            }
        });

        btSaveKaquan = (Button) findViewById(R.id.bt_save_kaquan);
        btSaveKaquan.setOnClickListener(this);

        //现金券相关控件
        etJine = (EditText) findViewById(R.id.et_xjq_je);
        tvXjService = (TextView) findViewById(R.id.tv_xjq_service);
        tvXjService.setOnClickListener(this);
        etMaxXjJine = (EditText) findViewById(R.id.et_xjq_xz);
        //折扣券相关控件
        etZhekou = (EditText) findViewById(R.id.et_zkq_value);
        tvZkService = (TextView) findViewById(R.id.tv_zkq_servcie);
        tvZkService.setOnClickListener(this);
        etMaxZkJine = (EditText) findViewById(R.id.et_zkq_xz);
        //兑换券相关控件
        tvDhService = (TextView) findViewById(R.id.tv_dhq_service);
        tvDhService.setOnClickListener(this);

        //下面的公共引用
        tvYouxiaoqi = (TextView) findViewById(R.id.tv_kq_youxiaoqi);
        tvYouxiaoqi.setOnClickListener(this);
        etShuoming = (EditText) findViewById(R.id.et_kq_shuoming);
        cbIsGongx = (CheckBox) findViewById(R.id.cb_is_gongx);
        //是否可以与其他优惠共享 共享
        cbIsGongx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    isGongx = "是";
                }else {
                    isGongx = "否";
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One intent is built for every click, but only the three service cases use it.
        Intent intent = new Intent();
        intent.setClass(this, ChoiceSerActivity.class);
        switch (v.getId()){
            case R.id.tv_xjq_service://选择现金券的业务和商品
                intent.putExtra("fuwu", (Serializable) selectXj);
                // The request code tells onActivityResult which selection map and label the result
                // belongs to.
                startActivityForResult(intent, 15);
                break;
            case R.id.tv_zkq_servcie://选择折扣券的业务和商品
                intent.putExtra("fuwu", (Serializable) selectZk);
                startActivityForResult(intent, 16);
                break;

            case R.id.tv_dhq_service://选择兑换券的的业务和商品
                intent.putExtra("fuwu", (Serializable) selectDh);
                startActivityForResult(intent, 17);
                break;
            case R.id.tv_kq_youxiaoqi://选择有效期
                // saveKaquan checks the text of tvYouxiaoqi and sends it as "time".
                BaseUtils.choiceDate(this, "选择日期", tvYouxiaoqi);
                break;
            case R.id.bt_save_kaquan://保存卡券
                saveKaquan();
                break;
            case R.id.iv_return:
                finish();
                break;
        }
    }

    //保存卡券
    private void saveKaquan() {
        String youxiaoqi = tvYouxiaoqi.getText().toString();
        // An empty expiry date stops the save before any parameters are built.
        if(TextUtils.isEmpty(youxiaoqi)){
            showMsg(this, "请选择有效期截止日期");
        }else {
            Map<String, String> mParams = new HashMap<>();
            mParams.put("couponType", kqType);
            mParams.put("couponDiscription", etShuoming.getText().toString());
            mParams.put("time", youxiaoqi);
            mParams.put("stId", String.valueOf(stId));
            // The coupon is usable at the same store that creates it.
            mParams.put("useStIds", String.valueOf(stId));
            if (kqType.equals("现金券")) {//新增现金券
                mParams.put("cashMoney", etJine.getText().toString());
                // stbIds and goodsIds are left out entirely when nothing of that type was picked.
                if (!TextUtils.isEmpty(xjYw)) {
                    mParams.put("stbIds", xjYw);
                }
                if (!TextUtils.isEmpty(xjSp)) {
                    mParams.put("goodsIds", xjSp);
                }
                mParams.put("isOtherFavourable", isGongx);
                // The cash amount and the maximum are sent exactly as typed and may be empty.
                mParams.put("maxMoney", etMaxXjJine.getText().toString());
            } else if (kqType.equals("折扣券")) {
                String zk = etZhekou.getText().toString();
                if (TextUtils.isEmpty(zk)) {
                    showMsg(this, "折扣值不能为空");
                    return;
                } else {
                    try {
                        // Discounts use a scale of 10. For example, "8.5" passes, "12" is
                        // rejected, and "abc" throws a NumberFormatException that is caught here
                        // as a type error.
                        if (Double.parseDouble(zk) > 10) {
                            showMsg(this, "折扣值不能大于10折");
                            return;
                        }
                    } catch (Exception e) {
                        showMsg(this, "折扣值类型错误");
                        return;
                    }

                }
                // The raw text is sent, not the parsed double.
                mParams.put("discountValue", zk);
                if (!TextUtils.isEmpty(zkYw)) {
                    mParams.put("stbIds", zkYw);
                }
                if (!TextUtils.isEmpty(zkSp)) {
                    mParams.put("goodsIds", zkSp);
                }
                mParams.put("isOtherFavourable", isGongx);
                mParams.put("maxMoney", etMaxZkJine.getText().toString());

            } else {
                if (!TextUtils.isEmpty(dhYw)) {
                    mParams.put("stbIds", dhYw);
                }
                if (!TextUtils.isEmpty(dhSp)) {
                    mParams.put("goodsIds", dhSp);
                }
                // An exchange coupon needs at least one business or goods id. Returning here
                // discards the parameters already put.
                if (TextUtils.isEmpty(dhYw) && TextUtils.isEmpty(dhSp)) {
                    showMsg(this, "请选择兑换券兑换的服务");
                    return;
                }
            }
            // Request type 0 is what onCompleteSucess receives back.
            DataRequest.formRequest(this, AppUrl.SAVE_KAQUAN, mParams, 0);
        }
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        try {
            // Only 1 closes the screen. Any other value leaves the form open with no message, and
            // a missing key throws a JSONException that is only printed.
            if(result.getInt("success") ==1){
                showMsg(this, "保存卡券成功");
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps the previous selection, label and id strings.
        if(resultCode == RESULT_OK){
            if(mData.size() !=0){mData.clear();}
            switch (requestCode){
                case 15://现金券相关引用
                    // With RESULT_OK, data must carry "YewuAll" and "select". The casts are
                    // unchecked, so a wrong extra type fails only later, when it is used.
                    mData = (ArrayList<YwspBean>) data.getSerializableExtra("YewuAll");
                    selectXj = (Map<Integer, Set<Integer>>) data.getSerializableExtra("select");
                    setUiUpdate(mData, selectXj, tvXjService, requestCode);
                    break;
                case 16:
                    mData = (ArrayList<YwspBean>) data.getSerializableExtra("YewuAll");
                    selectZk = (Map<Integer, Set<Integer>>) data.getSerializableExtra("select");
                    setUiUpdate(mData, selectZk, tvZkService, requestCode);
                    break;
                case 17:
                    mData = (ArrayList<YwspBean>) data.getSerializableExtra("YewuAll");
                    selectDh = (Map<Integer, Set<Integer>>) data.getSerializableExtra("select");
                    setUiUpdate(mData, selectDh, tvDhService, requestCode);
                    break;
            }
        }
    }
    /**
     * Goes through every category index i that appears in the selection, and for each item index j
     * in that category's list, checks whether j is in the selected set. Names of matching items go
     * into the label, and their ids go to the business or goods string by type. For example, with
     * select {0:{1,2}} and category 0 holding items A(业务, id 5), B(业务, id 7) and C(商品, id 9), the
     * label becomes "B,C", the business string "7" and the goods string "9".
     */
    private void setUiUpdate(ArrayList<YwspBean> mData, Map<Integer, Set<Integer>> select, TextView tvService, int requestCode) {
        StringBuffer sb = new StringBuffer();
        StringBuffer sbYewu = new StringBuffer();
        StringBuffer sbShangpin = new StringBuffer();
        // Each pick replaces the kind's label and both id strings, also when it is empty.
        tvService.setText("");
        // Any code other than 15 or 16 falls to the exchange fields, and only 17 reaches this
        // method that way.
        if(requestCode ==15){
            xjYw = xjSp = null;
        }else if(requestCode ==16){
            zkYw = zkSp = null;
        }else {
            dhYw = dhSp = null;
        }
        for (int i = 0; i < mData.size(); i++) {
            YwspBean bean = mData.get(i);
            if(select.containsKey(i)){
                List<YwspBean.YsBean> mList = bean.getmList();
                for (int j = 0; j < mList.size(); j++) {
                    // A null or empty set for the category adds nothing.
                    Set<Integer> fwSet = select.get(i);
                    if (!(fwSet==null) && !(fwSet.size() == 0)){
                        // An index in the set that lies beyond the item list never equals any j,
                        // so it is ignored.
                        for (int fwId : fwSet) {
                            if(j==fwId){
                                sb.append(mList.get(j).getChName()).append(",");
                                // Every type other than "业务" is counted as goods.
                                if(mList.get(j).getType().equals("业务")) {
                                    sbYewu.append(mList.get(j).getChId()).append(",");
                                }else {
                                    sbShangpin.append(mList.get(j).getChId()).append(",");
                                }
                            }
                        }
                    }
                }
            }
        }
        // The substring cuts off the trailing comma added after the last name.
        if(sb.length() != 0){
            tvService.setText(sb.toString().substring(0, sb.length() - 1));
        }

        // If no business ids were found, the field stays null from the reset above, so saveKaquan
        // omits stbIds.
        if(requestCode ==15){
            if(sbYewu.length() !=0){
                xjYw = sbYewu.toString().substring(0, sbYewu.length() - 1);
            }
            if(sbShangpin.length() !=0){
                xjSp = sbShangpin.toString().substring(0, sbShangpin.length() - 1);
            }
        }else if(requestCode ==16){
            if(sbYewu.length() !=0){
                zkYw = sbYewu.toString().substring(0, sbYewu.length() - 1);
            }
            if(sbShangpin.length() !=0){
                zkSp = sbShangpin.toString().substring(0, sbShangpin.length() - 1);
            }
        }else {
            if(sbYewu.length() !=0){
                dhYw = sbYewu.toString().substring(0, sbYewu.length() - 1);
            }
            if(sbShangpin.length() !=0){
                dhSp = sbShangpin.toString().substring(0, sbShangpin.length() - 1);
            }
        }
    }
}
