/*
 * Lets the user pick one car for the id passed in as mbId and hands it back to the caller as an
 * activity result. The id is posted to the car-info endpoint as request type 0, and
 * onCompleteSucess rebuilds carData from the reply's data array and notifies CarAdapter, which
 * shows each entry's plate number. The list is requested again in onResume, so cars added through
 * AddCarActivity (opened from the right title button with the same mbId) show up on return.
 * Tapping a row returns that CarInfoBean under carbean with RESULT_OK and closes the screen.
 */
package com.britelio.mtmc.ui.jiedai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.CarInfoBean;
import com.britelio.mtmc.utils.DataRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceCarActivity extends BaseActivity implements View.OnClickListener {
    //初始化变量
    private ListView lvCarList;
    private CarAdapter carAdapter;
    /**
     * Read from the launching intent's mbId extra; it stays -1 when the extra is absent, and -1 is
     * then sent to the server as is.
     */
    private int mbId=-1;
    /**
     * Backing list for CarAdapter, created once in onCreate and refilled in place on each reply,
     * so the adapter always reads the same list object.
     */
    private ArrayList<CarInfoBean> carData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_car);
        mbId= getIntent().getIntExtra("mbId",-1);
        carData= new ArrayList<>();
        // On first launch the request goes out here and then again from onResume, which always
        // follows onCreate.
        initData();
        initView();
    }

    private void initData() {

        Map<String,String> mParams= new HashMap<>();
        // The id is sent as text: an mbId of 12 becomes "12", and a missing extra becomes "-1".
        mParams.put("mbId",String.valueOf(mbId));
        // Request type 0 is the tag onCompleteSucess switches on to route this reply to the
        // car-list parser.
        DataRequest.formRequest(this,AppUrl.getRequstPath(AppUrl.GETCARINFO_BY_MID,this),mParams,0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again on every resume, so the list reflects cars saved in AddCarActivity once
        // that screen closes.
        initData();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        tvTitle= (TextView) findViewById(R.id.tv_title);
        setTitle("选择车辆");
        ivReturn= (ImageView) findViewById(R.id.iv_return);//返回按钮
        ivReturn.setOnClickListener(this);
        tvRightBtn= (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setText("添加车辆");//右上方按钮名字
        tvRightBtn.setOnClickListener(this);
        lvCarList= (ListView) findViewById(R.id.lv_car_list);
        carAdapter= new CarAdapter();
        lvCarList.setAdapter(carAdapter);

        lvCarList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intnet=new Intent();
                // position indexes carData directly, which holds because getCount reports
                // carData's size and rows follow the list order.
                intnet.putExtra("carbean", (Serializable) carData.get(position));
                setResult(RESULT_OK,intnet);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_right_button:
                Intent intent=new Intent();
                intent.putExtra("mbId",mbId);
                intent.setClass(this,AddCarActivity.class);
                // Started without asking for a result; the new car is picked up by the reload in
                // onResume instead.
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        switch (requestType){
            case 0:
                try {
                    // Clearing first stops repeated replies (one from onCreate plus one per
                    // onResume) from appending duplicate cars.
                    if (carData.size()!=0){
                        carData.clear();
                    }
                    // A missing or non-array "data", or a missing key in any item, throws
                    // JSONException; parsing stops there and the adapter is notified of the cars
                    // read so far.
                    JSONArray json= (JSONArray) result.getJSONArray("data");
                    for(int i=0;i<json.length();i++){
                        JSONObject jsonObject= (JSONObject) json.getJSONObject(i);
                        CarInfoBean bean= new CarInfoBean();
                        // Only these three fields are filled from each item, and the row view uses
                        // just mecNo.
                        bean.setMec_no(jsonObject.getString("mecNo"));
                        bean.setBrd_name(jsonObject.getString("brdName"));
                        bean.setCsc_name(jsonObject.getString("cscName"));
                        carData.add(bean);
                    }
                    carAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    carAdapter.notifyDataSetChanged();
                }
                break;
        }
    }


    public class CarAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            // Returns 0 for a null list; onCreate assigns the list before initView attaches the
            // adapter.
            return carData!=null?carData.size():0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call rather than reusing convertView.
            View view= getLayoutInflater().inflate(R.layout.item_mem_car,null);
            TextView tvCarNub= (TextView) view.findViewById(R.id.tv_plate_number);
            TextView tvContent= (TextView) view.findViewById(R.id.tv_content);
            Button btDelete= (Button) view.findViewById(R.id.bt_detele);
            tvCarNub.setText(carData.get(position).getMec_no());
            // The item layout's description text and delete button are hidden, leaving only the
            // plate number on each row.
            tvContent.setVisibility(View.GONE);
            btDelete.setVisibility(View.GONE);
            return view;
        }
    }

}
