/*
 * Edits the discount rates of the ZhekouBean list passed in the "zklist" extra and submits them.
 * Each row of the list view shows one bean through ZhekouEditAdapter. On 完成 the handler reads the
 * rows on screen, turns each entry on the ten-point scale into a rate and writes it into the bean.
 * It then sends the entire list as JSON under "data" as request type 1. A reply with success equal
 * to 1 closes the screen; any other value leaves it open with a failure toast.
 */
package com.britelio.mtmc.ui.dianzhang;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.ZhekouEditAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.ZhekouBean;
import com.britelio.mtmc.utils.DataRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhekouEditActivity extends BaseActivity implements View.OnClickListener {

    private ListView lvEditZhekou;
    private ZhekouEditAdapter zhekouEditAdapter;
    private ArrayList<ZhekouBean> zkList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhekou_edit);
        // The extra must hold an ArrayList of ZhekouBean; the adapter and the submit loop both
        // index into it.
        zkList = (ArrayList<ZhekouBean>) getIntent().getSerializableExtra("zklist");
        initView();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("编辑折扣");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setOnClickListener(this);
        tvRightBtn.setText("完成");
        lvEditZhekou = (ListView) findViewById(R.id.lv_edit_zhekou);
        zhekouEditAdapter = new ZhekouEditAdapter(this, zkList);
        lvEditZhekou.setAdapter(zhekouEditAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_right_button:  //提交折扣设置
                // Child i is the row at the first visible position plus i.
                for(int i=0;i<lvEditZhekou.getChildCount();i++){
                    // The cast requires each row's root view to be a LinearLayout.
                    LinearLayout ll= (LinearLayout) lvEditZhekou.getChildAt(i) ;
                    EditText  et = (EditText) ll.findViewById(R.id.et_zk_edit);
                    String etValue =et.getText().toString();
                    // A blank box falls back to its hint text, so an untouched row submits
                    // whatever the hint shows.
                    if (TextUtils.isEmpty(etValue)) { //编辑框为空 使用hint值
                        etValue = et.getHint().toString();
                    }
                    Log.e("TAG","---------value----------"+etValue);
                    ZhekouBean bean = zkList.get(lvEditZhekou.getFirstVisiblePosition() + i);
                    float zlValue;
                    try {
                        // The entry is on a ten-point scale: "8.5" becomes 0.85 and "10" becomes
                        // 1.0.
                        zlValue = Float.parseFloat(etValue)/10; //折率
                    } catch (NumberFormatException e) {
                        Toast.makeText(this,"折扣格式不正确",Toast.LENGTH_SHORT).show();
                        // Returning here stops the submit, though beans from earlier rows already
                        // hold their new rates.
                        return;
                    }
                    // Only values above 1 are refused, so "10" passes while "10.5" becomes 1.05
                    // and is rejected.
                    if(zlValue>1){
                        Toast.makeText(this,"折扣不能大于10",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    bean.setStd_value(zlValue);
                }
                Map<String,String> mParams = new HashMap<String, String>();
                // The whole zkList is serialized, including beans whose rows were not read.
                mParams.put("data",new Gson().toJsonTree(zkList, new TypeToken<List<ZhekouBean>>(){}.getType()).getAsJsonArray().toString());
                showProgressDialog("数据提交中...");
                DataRequest.formRequest(this, AppUrl.getRequstPath(AppUrl.UPDATE_ZHEKOU, this),mParams ,1);
                break;
        }
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        // The dialog is dismissed before the switch, so it closes for any request type.
        disMissProgressDialog();
        switch (requestType){
            case 1:
                try {
                    // The flag is read as an int here; if it is missing or not a number, the
                    // JSONException is only logged and the screen stays open.
                    if (result.getInt("success")==1) {
                        finish();
                        Toast.makeText(this,"更新成功",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(this,"更新失败",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
