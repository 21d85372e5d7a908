/*
 * Edits one goods record passed in through the intent. onCreate reads the bean and category
 * extras, and initView fills the form from the bean. Tapping the category label opens
 * ChoiceGoodsFlActivity under request code 101, and its result updates fyId and the label.
 * Pressing save packs the form into a form request tagged 0, and onCompleteSucess closes the
 * screen once the reply's success field is 1. fyId is the state shared by these steps: whatever it
 * holds when save is pressed is sent as stFyId.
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
import com.britelio.mtmc.bean.SpV1Bean;
import com.britelio.mtmc.utils.DataRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品编辑界面
 */

public class GoodsEditActivity extends BaseActivity implements View.OnClickListener {

    private EditText etSpName, etSpPrice, etSpKucun, etDanwei, etMiaoshu;
    private TextView tvFenlei;
    private Button btEdit;

    /**
     * Goods being edited, read from the "bean" extra; initView and the save branch both
     * dereference it, so the screen relies on that extra being present.
     */
    private SpV1Bean.ListBean bean;

    /**
     * Category id sent on save. It is set from the flId extra, then replaced in initView by the
     * bean's own id, and replaced again by any category picked in onActivityResult.
     */
    int fyId;
    String fyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_edit);
        bean = (SpV1Bean.ListBean) getIntent().getSerializableExtra("bean");
        // -1 is the default when the caller gives no flId extra; initView overwrites the value in
        // either case.
        fyId = getIntent().getIntExtra("flId", -1);
        // Only the category name comes from this extra, so the label shows it until a new category
        // is chosen.
        fyName = getIntent().getStringExtra("fyName");
        initView();

    }

    private void initView() {

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("商品编辑");

        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);

        etSpName = (EditText) findViewById(R.id.et_sp_name);
        etSpPrice = (EditText) findViewById(R.id.et_sp_price);
        etSpKucun = (EditText) findViewById(R.id.et_sp_kucun);
        etDanwei = (EditText) findViewById(R.id.et_sp_danwei);
        tvFenlei = (TextView) findViewById(R.id.tv_sp_fenlei);
        tvFenlei.setOnClickListener(this);
        etMiaoshu = (EditText) findViewById(R.id.et_sp_miaoshu);

        btEdit = (Button) findViewById(R.id.bt_edit_save);
        btEdit.setOnClickListener(this);

        etSpName.setText(bean.getGoods_name());
        // Price and stock are turned into text with String.valueOf before being shown.
        etSpPrice.setText(String.valueOf(bean.getGoods_sell_price()));
        etDanwei.setText(bean.getGoods_unit());
        etSpKucun.setText(String.valueOf(bean.getGoods_kucun()));
        tvFenlei.setText(fyName);
        // The bean's category id wins over the flId extra, so an unchanged save keeps the goods in
        // its current category.
        fyId = bean.getFy_id();
        etMiaoshu.setText(bean.getGoods_info());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_sp_fenlei:
                //选择分类
                Intent intent = new Intent();
                // Passes the current category id under flId; request code 101 is what
                // onActivityResult matches.
                intent.putExtra("flId", fyId);
                intent.setClass(this, ChoiceGoodsFlActivity.class);
                startActivityForResult(intent, 101);

                break;

            case R.id.bt_edit_save:

                // Fields are sent exactly as typed, with no empty or format check, and the price
                // goes to the server as text.
                String name = etSpName.getText().toString();
                String price = etSpPrice.getText().toString();
                String unit = etDanwei.getText().toString();
                String des = etMiaoshu.getText().toString();

                Map<String, String> mParams = new HashMap<>();
                // goodsId always comes from the bean, so the server updates the record that was
                // opened rather than creating one.
                mParams.put("goodsId", String.valueOf(bean.getGoods_id()));
                mParams.put("goodsName", name);
                mParams.put("goodsSellPrice", price);
                mParams.put("goodsUnit", unit);
                mParams.put("stFyId", String.valueOf(fyId));
                mParams.put("goodsInfo", des);

                showProgressDialog("数据提交中...");
                // Tag 0 routes the reply to case 0 of onCompleteSucess, which dismisses the
                // progress dialog shown just above.
                DataRequest.formRequest(this, AppUrl.GOODS_EDIT, mParams, 0);


                break;
            case R.id.iv_return:
                finish();
                break;
        }
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        // Dismissing before the switch closes the dialog for any request type.
        disMissProgressDialog();

        switch (requestType) {
            case 0:
                disMissProgressDialog();
                try {
                    // With {"success":1} the message shows and the screen finishes. Any other
                    // value leaves the form open with no message. A missing key throws
                    // JSONException, which is only printed.
                    if (result.getInt("success") == 1) {
                        showMsg(this, "编辑成功");
                        finish();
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

        switch (requestCode) {
            case 101://选择了分类
                // A cancelled pick leaves fyId and the label unchanged. The chooser returns a
                // Bundle under "data" that holds a GoodsFlBean under "bean".
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getBundleExtra("data");
                    // This local bean shadows the goods field; only the category id and name are
                    // copied out of it.
                    GoodsFlBean bean = (GoodsFlBean) bundle.getSerializable("bean");
                    fyId = bean.getSt_fy_id();
                    fyName = bean.getSt_fy_name();
                    tvFenlei.setText(fyName);
                }
                break;
        }
    }
}
