/*
 * Lets the user create a goods category: the typed name and description are posted with the
 * inherited store id, and the screen closes once the server reports success. The click handler
 * sends the request as type 0 and onCompleteSucess reacts to that same type, so both numbers must
 * change together.
 */
package com.britelio.mtmc.ui.dianzhang;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.utils.DataRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFenleiActivity extends BaseActivity implements View.OnClickListener {

    private Button btSure;
    private EditText etFlName;
    private EditText etFlDes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fenlei);
        getCurrentUserInfo(true);
        initView();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("添加分类");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);

        etFlName = (EditText) findViewById(R.id.et_fl_name);
        etFlDes = (EditText) findViewById(R.id.et_fl_des);
        btSure = (Button) findViewById(R.id.bt_fl_add);
        btSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.bt_fl_add:
                String flName = etFlName.getText().toString();
                String flDes = etFlDes.getText().toString();
                // Only the name is required; an empty description is still sent as an empty
                // string. A name made only of spaces is not empty and passes this check.
                if (TextUtils.isEmpty(flName)) {
                    showMsg(this, "分类名称不能为空~");
                    return;
                }
                Map<String, String> mParams = new HashMap<>();
                // stId is not set in this class; it comes from the base class.
                mParams.put("stId", String.valueOf(stId));
                mParams.put("stFyName", flName);
                mParams.put("stFyDesc", flDes);
                DataRequest.formRequest(this, AppUrl.GOODS_FL_ADD, mParams, 0);
                break;
        }
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        switch (requestType) {
            case 0:
                try {
                    int state = result.getInt("success");
                    // Any other success value leaves the screen open with the typed values, and a
                    // reply without the "success" key throws and ends in the catch block.
                    if (state == 1) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }

    }


}
