/*
 * Records a stock count for one goods item passed in the "bean" extra and credits it to a chosen
 * staff member. onCreate reads the item and fills the views. It preselects the current user, taken
 * from the inherited userName and steId, as the staff member, and requests the staff list as type
 * 12. Tapping the staff field opens a dialog built from that list. The sure button posts the new
 * count with the old count, total price and reason as type 0, and the screen finishes once the
 * server returns success 1.
 */
package com.britelio.mtmc.ui.dianzhang;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.ChioceXsAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.SpV1Bean;
import com.britelio.mtmc.bean.StaffBean;
import com.britelio.mtmc.utils.DataRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PankuActivity extends BaseActivity implements View.OnClickListener {

    private SpV1Bean.ListBean bean;
    private TextView tvSpName;
    private TextView tvSpPrice;
    private TextView tvSpNub;
    private TextView tvUnit;
    private EditText etInputKc;
    private EditText etRes;
    private TextView tvPkSte;
    private EditText etBgPrice;
    private Button btPkSure,btPkCancel;
    /**
     * Staff list for the picker. It stays empty until the type-12 reply replaces it, so a tap
     * before then shows an empty dialog.
     */
    private ArrayList<StaffBean> mData;
    private String xsPerson;
    /**
     * Staff id sent as steId on save; it starts as the current user's id and changes only through
     * the picker.
     */
    private int xsPersonId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panku);
        getCurrentUserInfo(true);
        mData = new ArrayList<>();
        // bean must be present, because initView dereferences it without a check; that is why this
        // line runs before initView.
        bean = (SpV1Bean.ListBean) getIntent().getSerializableExtra("bean");
        initView();
        initData();
    }

    private void initData() {
        Map<String,String> mParams = new HashMap<>();
        mParams.put("stId",String.valueOf(stId));
        mParams.put("key","");
        // Type 12 routes the reply to the branch that replaces mData.
        DataRequest.formRequest(PankuActivity.this,AppUrl.getRequstPath(AppUrl.GET_STAFF_LIST,PankuActivity.this),mParams,12);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("商品盘库");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvSpName = (TextView) findViewById(R.id.tv_sp_name);
        tvSpPrice = (TextView) findViewById(R.id.tv_price_nub);
        tvSpNub = (TextView) findViewById(R.id.tv_kc_nub);
        tvUnit = (TextView) findViewById(R.id.tv_sr_unit);
        etInputKc = (EditText) findViewById(R.id.et_kc_nub);
        // The old count is shown only as a hint, so the field looks filled but reads as empty
        // until the user types.
        etInputKc.setHint(String.valueOf(bean.getGoods_kucun()));
        tvPkSte = (TextView) findViewById(R.id.tv_pk_ste);
        etRes = (EditText) findViewById(R.id.et_bg_res);
        btPkSure = (Button) findViewById(R.id.bt_pk_sure);
        btPkCancel = (Button) findViewById(R.id.bt_pk_cancel);
        etBgPrice = (EditText) findViewById(R.id.et_sp_all);

        tvSpName.setText(bean.getGoods_name());
        tvSpPrice.setText(String.valueOf(bean.getGoods_sell_price()));
        // The count and the unit are joined with no separator.
        tvSpNub.setText("原库存数："+bean.getGoods_kucun()+bean.getGoods_unit());
        tvUnit.setText(bean.getGoods_unit());
        tvPkSte.setText(userName);
        tvPkSte.setOnClickListener(this);
        btPkSure.setOnClickListener(this);
        btPkCancel.setOnClickListener(this);
        // The picker defaults to the logged-in user, so saving without opening the dialog credits
        // the count to them.
        xsPerson = userName;
        xsPersonId = steId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_pk_ste:
                choiceXs();
                break;
            case R.id.bt_pk_cancel:
                finish();
                break;
            case R.id.bt_pk_sure:
                String rkNub = etInputKc.getText().toString().trim();
                // Only the new count is required; the price and reason fields are sent even when
                // blank.
                if(TextUtils.isEmpty(rkNub)){
                    showMsg(PankuActivity.this,"现有库存数不能为空~");
                }else{// 盘库操作
                    Map<String,String> mParams = new HashMap<>();
                    mParams.put("goodsId",String.valueOf(bean.getGoods_id()));
                    mParams.put("stId",String.valueOf(stId));
                    mParams.put("goodsKucun",rkNub);
                    mParams.put("steId",String.valueOf(xsPersonId));
                    // oldAmount is the count carried in the intent when this screen opened; it is
                    // not fetched again before sending.
                    mParams.put("oldAmount",String.valueOf(bean.getGoods_kucun()));
                    mParams.put("goodsTotalPrice",etBgPrice.getText().toString());
                    mParams.put("changeDesc",etRes.getText().toString());
                    showProgressDialog("数据提交中...");
                    // Type 0 routes the reply to the branch that dismisses this progress dialog.
                    DataRequest.formRequest(PankuActivity.this,AppUrl.GOODS_PANKU,mParams,0);
                }
                break;
        }
    }
    /**
     * Shows mData in a centred, wrap-content dialog that can be dismissed by touching outside or
     * pressing back. A tap copies that row's name and id into xsPerson and xsPersonId and updates
     * tvPkSte. The adapter gets the list current when the dialog opens, so opening it after the
     * staff reply shows the loaded staff.
     */
    public void choiceXs() {
        final Dialog dialogs = new Dialog(PankuActivity.this, R.style.myDialogTheme);
        View view = LayoutInflater.from(PankuActivity.this).inflate(R.layout.dialog_ywlx, null);
        ListView lv = (ListView) view.findViewById(R.id.lv_select_ywlx);
        ChioceXsAdapter adapter = new ChioceXsAdapter(PankuActivity.this,mData);
        lv.setAdapter(adapter);
        dialogs.setContentView(view);
        dialogs.setCanceledOnTouchOutside(true);// 在外面点击是否起作用
        dialogs.setCancelable(true); // 点击返回键是否起作用
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mData, the same list the adapter was given when the dialog
                // opened.
                xsPerson = mData.get(position).getSteName();
                xsPersonId = mData.get(position).getSteId();
                tvPkSte.setText(xsPerson);
                dialogs.dismiss();
            }
        });
        Window window = dialogs.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialogs.show();

    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        switch (requestType){
            case 0:
                disMissProgressDialog();
                try {
                    int state = result.getInt("success");
                    // Success 1 shows a message and closes the screen. Other values only dismiss
                    // the progress dialog, leaving the entered values in place.
                    if(state == 1){
                        showMsg(PankuActivity.this,"盘库成功");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 12:
                try {
                    // This branch has no success check: the "data" array directly replaces mData,
                    // and a missing key keeps the previous list.
                    JSONArray jsonArray = result.getJSONArray("data");
                    mData = new Gson().fromJson(jsonArray.toString(),new TypeToken<List<StaffBean>>(){}.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
