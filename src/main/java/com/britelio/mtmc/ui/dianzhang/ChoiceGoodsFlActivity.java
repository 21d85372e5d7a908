/*
 * Shows the store's goods categories as a single-choice list and hands the chosen one back to the
 * caller as an activity result. onCreate reads the caller's current category id, then requests the
 * list as type 1. The reply replaces mGoodsFlDatas and marks the entry whose id matches. Item
 * clicks move the mark and remember the clicked bean, and the confirm button returns that bean in
 * a Bundle under "data".
 */
package com.britelio.mtmc.ui.dianzhang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.GoodsFlChoiceAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.GoodsFlBean;
import com.britelio.mtmc.utils.DataRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceGoodsFlActivity extends BaseActivity implements View.OnClickListener {

    private ListView lvGoodsFl;

    private ArrayList<GoodsFlBean> mGoodsFlDatas;
    private GoodsFlChoiceAdapter mAdapter;
    /**
     * Id of the category to pre-mark. It is -1 when the caller passed no "flId" extra, and then it
     * matches no entry unless the server returns that id.
     */
    int flId;
    /**
     * Set only by an item click, so a category pre-marked from flId alone is not returned until it
     * is tapped.
     */
    private GoodsFlBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_goodsfl);
        getCurrentUserInfo(true);
        flId = getIntent().getIntExtra("flId", -1);
        mGoodsFlDatas = new ArrayList<>();
        initView();
        initData();

    }

    private void initData() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("stId",String.valueOf(stId));
        DataRequest.formRequest(this, AppUrl.GOODS_FL, mParams, 1);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("选择分类");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setText("确定");
        tvRightBtn.setOnClickListener(this);

        lvGoodsFl = (ListView) findViewById(R.id.lv_fl_list);

        // The adapter starts on the empty list; the real data arrives later through
        // setmGoodsFlDatas.
        mAdapter = new GoodsFlChoiceAdapter(this, mGoodsFlDatas);
        lvGoodsFl.setAdapter(mAdapter);
        lvGoodsFl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Walks the whole list so that only the clicked row is marked and every other row
                // is cleared; clicking row 2 of 4 leaves rows 0, 1 and 3 false.
                for (int i = 0; i < mGoodsFlDatas.size(); i++) {
                    if(i==position){
                        mGoodsFlDatas.get(i).setSelectPos(true);
                        bean = mGoodsFlDatas.get(i) ;
                    }else {
                        mGoodsFlDatas.get(i).setSelectPos(false);
                    }

                    mAdapter.setmGoodsFlDatas(mGoodsFlDatas);
                }
            }
        });
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        switch (requestType) {
            case 1:
                try {
                    int state = result.getInt("success");
                    if (state == 1) {
                        JSONArray jsonArray = result.getJSONArray("List");
                        // The field is reassigned to the parsed list, and the click listener reads
                        // the field, so later clicks act on the rows the adapter now shows.
                        mGoodsFlDatas = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<GoodsFlBean>>() {
                        }.getType());
                        for (int i = 0; i < mGoodsFlDatas.size(); i++) {
                            GoodsFlBean bean = mGoodsFlDatas.get(i);
                            // Pre-marks the caller's current category; with flId 5, the entry
                            // whose st_fy_id is 5 is marked.
                            if (bean.getSt_fy_id() == flId) {
                                bean.setSelectPos(true);
                            }
                        }
                        mAdapter.setmGoodsFlDatas(mGoodsFlDatas);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_right_button:
                if(bean==null){
                    showMsg(this,"请选择分类~");
                    return;
                }
                // 回传数据
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // GoodsFlBean must be Serializable for putSerializable; the caller has to read the
                // Bundle from the "data" extra and then the "bean" key inside it.
                bundle.putSerializable("bean",bean);
                intent.putExtra("data", bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
