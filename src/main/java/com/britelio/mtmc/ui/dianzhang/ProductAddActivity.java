/*
 * Form for creating or editing one goods item of the current store, chosen by the Intent action.
 * initView fills the fields and the category id from the extras, and the save button posts them to
 * a single endpoint. The presence of goodsId is what marks the request as an edit. A reply with
 * success == 1 closes the screen.
 */
package com.britelio.mtmc.ui.dianzhang;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.ProductBean;
import com.britelio.mtmc.utils.DataRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加商品
 */
public class ProductAddActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent actions that tell this screen what to do.
     */
    public static String ADD_TYPE = "action_add_type";//添加商品，extra "type" 为分类 ProductBean
    public static String EDIT_PRO = "action_edit_pro";//编辑商品，extra "bean" 为 ProductBean.GoodsListBean

    private EditText etSpName, etSpPrice, etSpInfo;
    private TextView tvFenlei;
    private LinearLayout llFenlei;
    private Button btSave;

    /**
     * Set only in edit mode and null when adding, which is how onClick tells the two modes apart.
     */
    private ProductBean.GoodsListBean bean;
    /**
     * Category id sent as stFyId, taken from the edited item or from the category passed when
     * adding.
     */
    private int fyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_add);
        getCurrentUserInfo(true);
        initView();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        etSpName = (EditText) findViewById(R.id.et_sp_name);
        etSpPrice = (EditText) findViewById(R.id.et_sp_price);
        etSpInfo = (EditText) findViewById(R.id.et_sp_info);
        tvFenlei = (TextView) findViewById(R.id.tv_sp_fenlei);
        llFenlei = (LinearLayout) findViewById(R.id.ll_sp_fenlei);
        btSave = (Button) findViewById(R.id.bt_sp_save);
        btSave.setOnClickListener(this);

        // Any action other than EDIT_PRO takes the add branch, including ADD_TYPE or no action at
        // all, and that branch expects a ProductBean under "type". In edit mode the category row
        // is hidden, so the item keeps the category it already has.
        if (EDIT_PRO.equals(getIntent().getAction())) {
            setTitle("编辑商品");
            bean = (ProductBean.GoodsListBean) getIntent().getSerializableExtra("bean");
            etSpName.setText(bean.getGoods_name());
            etSpPrice.setText(String.valueOf(bean.getGoods_sell_price()));
            etSpInfo.setText(bean.getGoods_info());
            fyId = bean.getFy_id();
            llFenlei.setVisibility(View.GONE);
        } else {
            setTitle("添加商品");
            ProductBean type = (ProductBean) getIntent().getSerializableExtra("type");
            fyId = type.getFyId();
            tvFenlei.setText(type.getFyName());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.bt_sp_save:
                Map<String, String> mParams = new HashMap<>();
                mParams.put("stId", String.valueOf(stId));
                mParams.put("stFyId", String.valueOf(fyId));
                mParams.put("goodsName", etSpName.getText().toString());
                // Name, price and description are sent exactly as typed; nothing here checks
                // whether they are empty or numeric.
                mParams.put("goodsSellPrice", etSpPrice.getText().toString());
                mParams.put("goodsInfo", etSpInfo.getText().toString());
                if (bean != null) {
                    mParams.put("goodsId", String.valueOf(bean.getGoods_id()));
                }
                showProgressDialog("数据提交中...");
                DataRequest.formRequest(this, AppUrl.ADD_GOODS, mParams, 0);
                break;
        }
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        disMissProgressDialog();
        try {
            // The progress dialog is closed on every reply. On any failure the form stays open
            // with its input intact.
            if (result.getInt("success") == 1) {
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
