/*
 * Shows a car series detail screen. On create it posts a request to the address held in path with
 * request code 111 and sets up the title bar, where the back arrow closes the screen. When the
 * response arrives it only logs the JSON.
 */
package com.britelio.mtmc.ui.jiedai;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.utils.DataRequest;

import org.json.JSONObject;

/**
 * 车系详情
 */
public class CarDetails extends BaseActivity implements View.OnClickListener {

    /**
     * Request address fixed in code, query parameters included; initData posts to it unchanged.
     */
    String path="http://apis.haoservice.com/lifeservice/car/GetModel/?id=18&key=YOUR_API_KEY&id=370&paybyvas=false";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_details);
        // The request goes out before the views are bound, which works because the response
        // handler only logs and touches no view.
        initData();
        initView();
    }

    private void initData() {
        DataRequest.postRequst(this,path,null,111);
    }

    private void initView() {
        tvTitle= (TextView) findViewById(R.id.tv_title);
        setTitle("车系详情");
        ivReturn= (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvRightBtn= (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_return:
                finish();
                break;
        }
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
            Log.e("","-----车辆型号-------"+result);
    }
}
