/*
 * Lets the user pick a car brand and then one of its series, and returns both names to the caller
 * as an activity result. onCreate builds the views and then requests the brand list.
 * onCompleteSucess parses the "series" array with Gson into CarBandsBean objects and hands them to
 * the brand list adapter. Tapping a brand records its index in Pos and fills a right-hand drawer
 * with that brand's series; tapping a series reads Pos back to build the result. The wave side bar
 * jumps the brand list to the first brand whose memo matches the touched index letter.
 */
package com.britelio.mtmc.ui.jiedai;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gjiazhe.wavesidebar.WaveSideBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.CarTypeAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.CarBandsBean;
import com.britelio.mtmc.utils.DataRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 选择车辆品牌
 *
 */

public class CarBrandsActivity extends BaseActivity implements View.OnClickListener{

    private RecyclerView rvContacts;

    /**
     * Brand list shown in the RecyclerView. It is replaced by the parsed list when the request
     * succeeds, so the listeners read this field at tap time rather than keeping the old list.
     */
    private ArrayList<CarBandsBean> carBeen;
    private ContactsAdapter mAdaper;
    private DrawerLayout drawerLayout;
    private ListView lvCarType;
    private ArrayList<CarBandsBean.ListBean> carType;
    private CarTypeAdapter carTypeAdapter;
    /**
     * Index of the brand whose series are in the drawer. It is set on a brand tap and read when a
     * series is picked, so the result pairs the brand with one of its own series.
     */
    private int Pos=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_brands);
        // Both lists must exist before initView, so the adapters start with empty, non-null data
        // while the request is in flight.
        carType=new ArrayList<>();
        carBeen = new ArrayList<>();
        initView();
        showProgressDialog("数据加载中...");
        // Request code 111 is how onCompleteSucess recognises the brand response.
        DataRequest.formRequest(this, AppUrl.GET_CAR_PINPAI,null,111);
    }

    private void initView() {
        tvTitle= (TextView) findViewById(R.id.tv_title);
        setTitle("车辆品牌");
        ivReturn= (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvRightBtn= (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setVisibility(View.GONE);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        lvCarType= (ListView) findViewById(R.id.lv_car_type);
        rvContacts = (RecyclerView) findViewById(R.id.rv_contacts);
        //设置布局管理器为LinearLayoutManager
        rvContacts.setLayoutManager(new LinearLayoutManager(this));
        mAdaper = new ContactsAdapter(carBeen,R.layout.item_contacts);
        carTypeAdapter=new CarTypeAdapter(carType,this);
        lvCarType.setAdapter(carTypeAdapter);

        mAdaper.setOnItemClickListener(new ContactsAdapter.onRecycleViewItemClickListener() {
       @Override
       public void onItemClick(View v, int position) {
           Pos=position;
               drawerLayout.openDrawer(Gravity.RIGHT);
               // The drawer adapter is given the tapped brand's own series list, and the notify
               // call redraws the drawer with it.
               carTypeAdapter.setmData(carBeen.get(Pos).getList());
               carTypeAdapter.notifyDataSetChanged();
           }
    });
        rvContacts.setAdapter(mAdaper);

        lvCarType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                intent.putExtra("carbrands",carBeen.get(Pos).getBrd_name());
                // position indexes the series list of brand Pos, which is the same list the drawer
                // adapter was given on the last brand tap.
                intent.putExtra("carinfo",carBeen.get(Pos).getList().get(position).getCs_name());
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        WaveSideBar sideBar = (WaveSideBar) findViewById(R.id.side_bar);
        sideBar.setMaxOffset(100);
        sideBar.setPosition(0);
        sideBar.setTextAlign(0);
        sideBar.setLazyRespond(true);
        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // Linear scan where the first brand whose memo equals the index wins, and an index
                // with no brand leaves the list where it is. For brands A, A, B, B, touching "B"
                // scrolls brand 2 to the top with offset 0.
                for (int i=0;i<carBeen.size();i++){
                    if (carBeen.get(i).getBrd_memo().equals(index)){
                        LinearLayoutManager layoutManager= (LinearLayoutManager) rvContacts.getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(i,0);
                        break;
                    }
                }
            }
        });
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
        // The dialog is dismissed before the switch, so it closes whatever request code arrives.
        disMissProgressDialog();
        switch (requestType) {
            case 111:
                JSONArray jsonArray = null;
                try {
                    jsonArray = result.getJSONArray("series");
                    Gson gson=new Gson();
                   // Gson builds a fresh list and the field now points to it. The adapter is
                   // handed the new list explicitly, since it still holds the old one.
                   carBeen= gson.fromJson(jsonArray.toString(),
                            new TypeToken<List<CarBandsBean>>() {
                            }.getType());
                    mAdaper.setCarBeen(carBeen);
                    mAdaper.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

}
