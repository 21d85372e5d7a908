/*
 * Lets the user enter a goods item by hand, submit it to the server, and hand the created item
 * back to the calling screen. initView wires the inputs and a toggle that sets isRuku and shows or
 * hides an extra block of stock fields. onClick either validates and posts a form request tagged
 * 11, or opens a category picker with request code 101. onActivityResult stores the picked
 * category, and onCompleteSucess turns a successful tag-11 response into a JSON string result,
 * reusing the quantity saved in gUseNub at submit time.
 */
package com.britelio.mtmc.ui.jiedai;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.britelio.mtmc.R;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.GoodsFlBean;
import com.britelio.mtmc.ui.dianzhang.ChoiceGoodsFlActivity;
import com.britelio.mtmc.utils.DataRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手动添加商品
 */
public class AddOneGoodsActivity extends BaseActivity implements View.OnClickListener{

    private EditText etGoodsName;
    private EditText etGoodsDanwei;
    private EditText etGoodsNub;
    private EditText etGoodsPrice;
    private EditText etGoodsDes;
    private ToggleButton tb_is_ruku;
    private EditText etRukuNub;
    private EditText etRukuPrice;
    private TextView tvFenlei;
    private Button btSure;
    private boolean isRuku;
    /**
     * Id of the picked category. It is -1 until onActivityResult stores one, and it is passed to
     * the picker as the flId extra.
     */
    private int flId=-1;
    private LinearLayout llIsRuku;
    String flName;
    /**
     * Kept as a field rather than a local because onCompleteSucess reads it after the request
     * completes, to fill the counts value.
     */
    String gUseNub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_one_goods);
        getCurrentUserInfo(true);
        initView();
    }

    private void initView() {
        tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText("添加商品");
        ivReturn = (ImageView)findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        etGoodsName = (EditText)findViewById(R.id.et_add_sp_name);
        etGoodsPrice = (EditText)findViewById(R.id.et_add_sp_price);
        etGoodsDanwei = (EditText)findViewById(R.id.et_add_sp_dw);
        etGoodsNub = (EditText)findViewById(R.id.et_goods_use_nub);
        etGoodsDes = (EditText)findViewById(R.id.et_add_sp_des);
        tb_is_ruku = (ToggleButton)findViewById(R.id.tb_is_ruku);
        // The listener only flips isRuku and the visibility of the stock block. llIsRuku is
        // assigned further down, but initView finishes before any check change reaches this
        // callback.
        tb_is_ruku.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    isRuku = true;
                    llIsRuku.setVisibility(View.VISIBLE);
                }else{
                    isRuku = false;
                    llIsRuku.setVisibility(View.GONE);
                }
            }
        });
        etRukuNub = (EditText)findViewById(R.id.et_goods_kc_nub);
        etRukuPrice = (EditText)findViewById(R.id.et_add_sp_allprice);
        tvFenlei = (TextView)findViewById(R.id.tv_sp_fenlei);
        tvFenlei.setOnClickListener(this);
        btSure = (Button)findViewById(R.id.bt_sure_add_goods);
        btSure.setOnClickListener(this);
        llIsRuku = (LinearLayout)findViewById(R.id.ll_is_ruuku);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_sp_fenlei://商品分类
                Intent intent = new Intent();
                intent.putExtra("flId",flId);
                intent.setClass(this,ChoiceGoodsFlActivity.class);
                // Request code 101 is matched in onActivityResult, which reads the chosen category
                // back.
                startActivityForResult(intent,101);
                break;
            case R.id.bt_sure_add_goods:
                String gName = etGoodsName.getText().toString();
                String gPrice = etGoodsPrice.getText().toString();
                String gDanwei = etGoodsDanwei.getText().toString();
                gUseNub = etGoodsNub.getText().toString();
                String gDes = etGoodsDes.getText().toString();

                String gKucun = etRukuNub.getText().toString();
                String gKucunPrice = etRukuPrice.getText().toString();
                String classfy = tvFenlei.getText().toString();

                // Checks run in order and stop at the first empty field, showing a single message.
                // Unit and description are never checked, so they may be sent empty.
                if(TextUtils.isEmpty(gName)){
                    showMsg(this,"输入商品名~");
                    return;
                }
                if(TextUtils.isEmpty(gPrice)){
                    showMsg(this,"输入商品价格~");
                    return;
                }
                if(TextUtils.isEmpty(gUseNub)){
                    showMsg(this,"输入使用数量~");
                    return;
                }


                // Stock count and category are required only while the toggle is on. The stock
                // total price stays optional even then.
                if(isRuku){
                    if(TextUtils.isEmpty(gKucun)){
                        showMsg(this,"输入入库数量~");
                        return;
                    }

                    if(TextUtils.isEmpty(classfy)){
                        showMsg(this,"选择分类~");
                        return;
                    }
                }

                // Holds the form fields for the request. stId and steId are inherited from
                // BaseActivity and are sent as strings.
                Map<String,String> mParams = new HashMap<>();
                mParams.put("goodsName",gName);
                mParams.put("goodsSellPrice",gPrice);
                mParams.put("stId",String.valueOf(stId));
                mParams.put("goodsInfo",gDes);
                mParams.put("goodsUnit",gDanwei);
                mParams.put("steId", String.valueOf(steId));
                // The three stock keys are added only while the toggle is on, so a plain add sends
                // six keys and a stock add sends nine.
                if(isRuku){
                    mParams.put("stFyId", String.valueOf(flId));
                    mParams.put("goodsKucun",gKucun);
                    mParams.put("goodsTotalPrice",gKucunPrice);
                }
                // Tag 11 routes the server reply to the matching case in onCompleteSucess.
                DataRequest.formRequest(this, AppUrl.GOODS_ADD,mParams,11);

                break;
            case R.id.iv_return:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case 101:
                // On any other result code the earlier category choice and label stay as they
                // were.
                if(resultCode==RESULT_OK){
                    // The picker returns a Bundle under the data extra, with the selected category
                    // stored in it as a Serializable under bean.
                    Bundle b = data.getBundleExtra("data");
                    GoodsFlBean bean = (GoodsFlBean)b.getSerializable("bean");
                    flId = bean.getSt_fy_id();
                    flName = bean.getSt_fy_name();
                    tvFenlei.setText(flName);
                }
                break;
        }
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        switch (requestType){
            case 11:
                try {
                    // A success value other than 1 leaves the screen open, and this method shows
                    // no message. A missing key throws JSONException, which is only logged.
                    if(result.getInt("success")==1){
                        JSONObject josn = result.getJSONObject("data");
                        // Name, id and price come from the server reply, but counts comes from the
                        // quantity typed on this screen. For example, entering 3 gives counts 3.
                        JSONObject jGoods = new JSONObject();
                        jGoods.put("goodsName",josn.getString("goodsName"));
                        jGoods.put("goodsId",josn.getString("goodsId"));
                        jGoods.put("counts",Integer.parseInt(gUseNub));
                        jGoods.put("goodsSellPrice",josn.getDouble("goodsSellPrice"));
                        Intent intent = new Intent();
                        // The caller receives the object as a JSON string under the goods extra,
                        // together with RESULT_OK.
                        intent.putExtra("goods",jGoods.toString());
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
