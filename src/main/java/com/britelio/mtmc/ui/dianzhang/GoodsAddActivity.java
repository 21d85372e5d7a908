/*
 * A form for adding a goods item to a category. The category id and name come from the launching
 * intent ("flId", defaulting to -1, and "flName"). The user can change them through
 * ChoiceGoodsFlActivity (request 101), which returns a GoodsFlBean under "bean" inside the "data"
 * bundle. Save sends the typed fields with stId, steId and the category id as form request type 0.
 * A reply with success equal to 1 shows a message and closes the screen.
 */
package com.britelio.mtmc.ui.dianzhang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.GoodsFlBean;
import com.britelio.mtmc.utils.DataRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsAddActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvSFenlei;//选择分类
    /**
     * Stays -1 when the caller passes no category, and is then sent as "-1" unless the user picks
     * one.
     */
    int flId;
    String flName;
    private EditText etSName, etSPrice, etSDanwei, etSKucun, etSRukuPrice, etDescripe;
    private Button btSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_add);
        flId = getIntent().getIntExtra("flId", -1);
        flName = getIntent().getStringExtra("flName");
        getCurrentUserInfo(true);
        initView();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("商品添加");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        etSName = (EditText) findViewById(R.id.et_add_sp_name);
        etSPrice = (EditText) findViewById(R.id.et_add_sp_price);
        etSDanwei = (EditText) findViewById(R.id.et_add_sp_dw);
        etSKucun = (EditText) findViewById(R.id.et_add_sp_kc);
        etSRukuPrice = (EditText) findViewById(R.id.et_add_sp_allprice);
        etDescripe = (EditText) findViewById(R.id.et_add_sp_des);

        tvSFenlei = (TextView) findViewById(R.id.tv_sp_fenlei);
        // A null name from the intent leaves the category text empty.
        tvSFenlei.setText(flName);
        tvSFenlei.setOnClickListener(this);
        btSave = (Button) findViewById(R.id.bt_add_save);
        btSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_sp_fenlei://选择商品分类
                Intent intent = new Intent();
                // The current category id is passed so the picker knows which category is set now.
                intent.putExtra("flId", flId);
                intent.setClass(this, ChoiceGoodsFlActivity.class);
                startActivityForResult(intent, 101);
                break;
            case R.id.bt_add_save://保存新商品
                // Every field is sent exactly as typed, with no checks, so empty text goes out as
                // an empty value.
                String name = etSName.getText().toString();
                String price = etSPrice.getText().toString();
                String danwei = etSDanwei.getText().toString();
                String kucun = etSKucun.getText().toString();
                String kcAllPrice = etSRukuPrice.getText().toString();
                String descrip = etDescripe.getText().toString();

                Map<String, String> mParams = new HashMap<>();
                mParams.put("goodsName", name);
                mParams.put("goodsSellPrice", price);
                mParams.put("goodsInfo", descrip);
                mParams.put("stId", String.valueOf(stId));
                mParams.put("goodsUnit", danwei);
                // stFyId carries the category id, either from the intent or from the latest pick.
                mParams.put("stFyId", String.valueOf(flId));
                mParams.put("goodsKucun", kucun);
                // steId and stId are fields inherited from BaseActivity.
                mParams.put("steId", String.valueOf(steId));
                mParams.put("goodsTotalPrice", kcAllPrice);

                DataRequest.formRequest(this, AppUrl.GOODS_ADD, mParams, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 101:
                // A cancelled pick keeps the previous category id and name.
                if(resultCode == RESULT_OK){
                    // A RESULT_OK reply must hold the "data" bundle with a "bean" entry, or the
                    // next lines fail.
                    Bundle bundle = data.getBundleExtra("data");
                    GoodsFlBean bean = (GoodsFlBean) bundle.getSerializable("bean");
                    flId = bean.getSt_fy_id();
                    flName = bean.getSt_fy_name();
                    tvSFenlei.setText(flName);
                }
                break;
        }
    }
    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        switch (requestType){
            case 0:
                disMissProgressDialog();
                try {
                    // Only 1 closes the screen. Any other value leaves the form open with its text
                    // kept, and a missing key throws a JSONException that is only printed.
                    if(result.getInt("success") ==1){
                        showMsg(this, "入库成功");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
