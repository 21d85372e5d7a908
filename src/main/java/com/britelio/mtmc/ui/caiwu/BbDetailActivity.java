/*
 * Shows a two-tab report detail screen, one tab for service orders (服务单) and one for sales orders
 * (销售单). Both tabs start from lists passed in the launching Intent. onCreate reads the Intent
 * extras and then builds the tabs, and each fragment receives its list under the "mData" argument.
 * Pressing the right title button posts stId, steId and the two date texts. A successful reply is
 * parsed into two BbDetailBean lists and handed to the listeners registered through setCheckBbData
 * and setCheckBbDataV, so both must be registered before a reply arrives.
 */
package com.britelio.mtmc.ui.caiwu;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.ViewPagerAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.BbDetailBean;
import com.britelio.mtmc.fragment.BbDetailFragment;
import com.britelio.mtmc.fragment.BbDetailVFragment;
import com.britelio.mtmc.utils.BaseUtils;
import com.britelio.mtmc.utils.PostFormRequest;
import com.britelio.mtmc.utils.ReqQueSingleton;
import com.britelio.mtmc.utils.ResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvStartTime;
    private TextView tvEndTime;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Initial rows for the service-order tab, taken from the "FwData" extra; a later query never
     * writes to this field.
     */
    private ArrayList<BbDetailBean> FwData;
    private ArrayList<BbDetailBean> XsData;
    /**
     * Receives the service-order list from each successful query; it is the only path by which new
     * service data leaves this activity.
     */
    private CheckBbData checkBbData;//接口回调
    /**
     * Receives the sales-order list from each successful query, in the same call as the
     * service-order listener.
     */
    private CheckBbDataV checkBbDataV;
    private int steId;
    private ArrayList<Fragment> mFgData;
    private String initStartTime;
    private String initEndTime;

    public void setCheckBbDataV(CheckBbDataV checkBbDataV) {
        this.checkBbDataV = checkBbDataV;
    }

    public void setCheckBbData(CheckBbData checkBbData) {
        this.checkBbData = checkBbData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bb_detail);
        getCurrentUserInfo(true);
        // initData must run first because initView passes the extra lists to the fragments and the
        // extra dates to the date views.
        initData();
        initView();
    }

    private void initData() {
        mFgData = new ArrayList<>();
        FwData = (ArrayList<BbDetailBean>) getIntent().getSerializableExtra("FwData");
        XsData = (ArrayList<BbDetailBean>) getIntent().getSerializableExtra("XsData");

        // When the "steId" extra is missing it falls back to 0, which is then sent as "0" in every
        // query.
        steId = getIntent().getIntExtra("steId", 0);
        initStartTime = getIntent().getStringExtra("startTime");
        initEndTime = getIntent().getStringExtra("endTime");
    }

    private void initView() {
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("报表详情");
        tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
        setTvRightBtn("查询");
        tvRightBtn.setOnClickListener(this);

        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvStartTime.setOnClickListener(this);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        tvEndTime.setOnClickListener(this);
        // The date views start with the Intent's dates, so a query run before any date is picked
        // resends the original range.
        tvStartTime.setText(initStartTime);
        tvEndTime.setText(initEndTime);
        /*****tab*****/
        viewPager = (ViewPager) findViewById(R.id.vp_staff_b_det);
        tabLayout = (TabLayout) findViewById(R.id.tablayout_staff_b_det);
        tabLayout.setupWithViewPager(viewPager);//tabLayout绑定viewPager
        // Each fragment gets its own Bundle with the list under the same key "mData"; only the
        // fragment class tells service from sales.
        Bundle bundle = new Bundle();
        bundle.putSerializable("mData", FwData);
        Fragment fwFragment = new BbDetailFragment();
        fwFragment.setArguments(bundle);
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("mData", XsData);
        Fragment xsFragment = new BbDetailVFragment();
        xsFragment.setArguments(bundle1);
        mFgData.add(fwFragment);
        mFgData.add(xsFragment);
        // The title list is given in the same order as mFgData: index 0 is the service fragment,
        // index 1 the sales fragment.
        ViewPagerAdapter adapter = new ViewPagerAdapter(BbDetailActivity.this, getSupportFragmentManager(), Arrays.asList("服务单", "销售单"), mFgData);
        viewPager.setAdapter(adapter);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);//设置标签显示模式
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_time:
                // Hands this TextView to the date helper; the query later sends whatever text the
                // view holds.
                BaseUtils.choiceDate(this, "选择开始时间", tvStartTime);
                break;
            case R.id.tv_end_time:
                BaseUtils.choiceDate(this, "选择结束时间", tvEndTime);
                break;
            case R.id.iv_return:
                this.finish();
                break;
            case R.id.tv_right_button:
                getYuanGongBbDetail();
                break;
        }
    }

    /**
     * 查询流程
     */
    private void getYuanGongBbDetail() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("stId", String.valueOf(stId));
        mParams.put("steId", String.valueOf(steId));
        // Dates are sent exactly as displayed, with no reformatting.
        mParams.put("startTime", tvStartTime.getText().toString());
        mParams.put("endTime", tvEndTime.getText().toString());
        showProgressDialog("数据加载中...");
        Log.e("TAG", "-----参数-------" + mParams);
        PostFormRequest request = new PostFormRequest(AppUrl.YUANGONG_BB_DET, mParams, new ResponseListener<String>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                disMissProgressDialog();
                showMsg(BbDetailActivity.this, "网络异常");
            }

            @Override
            public void onResponse(String s) {
                disMissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Any success value other than 1 does nothing beyond the dialog already being
                    // closed.
                    if (jsonObject.getInt("success") == 1) {
                        Log.e("TAG", "------------"+jsonObject.toString());
                        JSONArray jFw = jsonObject.getJSONArray("fwList");
                        JSONArray jXs = jsonObject.getJSONArray("xsList");
                        Gson gson = new Gson();
                        // These local lists shadow the fields of the same name, so the fields keep
                        // the Intent data.
                        ArrayList<BbDetailBean> FwData = gson.fromJson(jFw.toString(), new TypeToken<List<BbDetailBean>>() {
                        }.getType());
                        ArrayList<BbDetailBean> XsData = gson.fromJson(jXs.toString(), new TypeToken<List<BbDetailBean>>() {
                        }.getType());
                        checkBbData.getbbFwData(FwData);
                        checkBbDataV.getbbXsData(XsData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showMsg(BbDetailActivity.this, "数据异常");
                }
            }
        });
        // A 50000 ms timeout with 0 retries means the query is sent once and allowed up to fifty
        // seconds before onErrorResponse runs.
        request.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ReqQueSingleton.getInstance(BbDetailActivity.this).addToRequestQueue(request);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Callback contract for the service-order list; implementers receive a freshly parsed list
     * each time a query succeeds.
     */
    public interface CheckBbData {
        void getbbFwData(ArrayList<BbDetailBean> FwData);
    }

    public interface CheckBbDataV {
        void getbbXsData(ArrayList<BbDetailBean> XsData);
    }
}
