/*
 * Assigns staff to an order's service items and to its material pick-ups, then submits the
 * assignment. onCreate takes both item lists and the order id from the intent, initView binds them
 * to two lists, and initData requests the staff list as request type 0. When the reply arrives,
 * admin accounts are dropped, the remaining staff is attached to every item, and a
 * StaffChoiceAdapter is built to hold the user's choices. Tapping an item records its position in
 * the static mPosition and in the adapter. The right-hand button reads the adapter's selections,
 * checks that they are complete and sends request type 1.
 */
package com.britelio.mtmc.ui.jiedai;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.ProjectAdapter;
import com.britelio.mtmc.adapter.StaffChoiceAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.StaffBean;
import com.britelio.mtmc.bean.YwPgBean;
import com.britelio.mtmc.utils.DataRequest;
import com.britelio.mtmc.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单派工界面
 */
public class PaiGongActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These headers are hidden when their list is empty.
     */
    private TextView tvYwpg;
    private TextView tvSpll;

    /**
     * pgData holds the service items and LlData the material items. Both must be present in the
     * intent, because onCreate reads their sizes without a null check.
     */
    private ArrayList<YwPgBean> pgData;
    private ArrayList<YwPgBean> LlData;
    /**
     * Replaced by the filtered staff list from the type 0 reply; the staff positions returned by
     * getSpCheckeds index into it.
     */
    private ArrayList<StaffBean> mData;

    private ListViewForScrollView lvProject;
    private ListViewForScrollView lvXysp;
    private ListView lvStaff;

    private StaffChoiceAdapter sAdapter;

    private ProjectAdapter LiAdapter;
    private ProjectAdapter mpAdapter;

    /**
     * Static, so both list handlers share it and it outlives the activity; onDestroy and a
     * successful submit reset it to 0.
     */
    public static int mPosition = 0;

    private int orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pai_gong);
        getCurrentUserInfo(true);
        tvYwpg = (TextView) findViewById(R.id.tv_ywpg);
        tvSpll = (TextView) findViewById(R.id.tv_spll);
        pgData = (ArrayList<YwPgBean>) getIntent().getSerializableExtra("pgData");
        LlData = (ArrayList<YwPgBean>) getIntent().getSerializableExtra("LlData");

        if (pgData.size() == 0) {
            tvYwpg.setVisibility(View.GONE);
        }
        if (LlData.size() == 0) {
            tvSpll.setVisibility(View.GONE);
        }

        orderId = getIntent().getIntExtra("orderId", 0);

        mData = new ArrayList<>();
        initView();
        initData();
    }

    private void initData() {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("stId", String.valueOf(stId));
        mParams.put("key", "");
        DataRequest.formRequest(this, AppUrl.getRequstPath(AppUrl.GET_STAFF_LIST, this), mParams, 0);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("订单派工");

        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);

        tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setOnClickListener(this);
        tvRightBtn.setText("完成派工");

        lvProject = (ListViewForScrollView) findViewById(R.id.lv_fw_xm);
        lvXysp = (ListViewForScrollView) findViewById(R.id.lv_xy_sp);
        mpAdapter = new ProjectAdapter(pgData, this);
        LiAdapter = new ProjectAdapter(LlData, this);
        lvXysp.setAdapter(LiAdapter);
        lvProject.setAdapter(mpAdapter);
        // Tapping a service item passes its position to the staff adapter. Before the staff list
        // arrives sAdapter is null, so only this list is refreshed.
        lvProject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PaiGongActivity.mPosition = position;
                PaiGongActivity.this.mpAdapter.notifyDataSetChanged();
                if (sAdapter != null) {
                    sAdapter.setPosTag(position);
                }
            }
        });

        // Same as for service items, but passed through setSpPosTag; both handlers write the same
        // mPosition.
        lvXysp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPosition = position;
                LiAdapter.notifyDataSetChanged();
                if (sAdapter != null) {
                    sAdapter.setSpPosTag(mPosition);
                }
            }
        });

        lvStaff = (ListView) findViewById(R.id.lv_show_staff);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                PaiGongActivity.this.finish();
                break;
            case R.id.tv_right_button:
                // Nothing happens until the staff reply has created sAdapter.
                if (sAdapter == null) {
                    return;
                }
                //获取服务项目选中集合
                HashMap<String, String> che = (HashMap<String, String>) sAdapter.getCheckeds();
                // Groups the chosen staff by service item. The part of each key before the first
                // comma is an index into pgData, and staff ids for the same detail id are joined
                // with -. E.g. entries for index 0 with staff 7 and 9 give that detail id the
                // value 7-9, in HashMap iteration order.
                Iterator<Map.Entry<String, String>> iter = che.entrySet().iterator();
                Map<String, String> stringMap = new HashMap<>();
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    String tags = entry.getKey();
                    String staffId = entry.getValue();
                    int sTag = Integer.parseInt(tags.split(",")[0]);
                    int projectId = pgData.get(sTag).getDetail_id();

                    if (stringMap.containsKey(String.valueOf(projectId))) {
                        String value = stringMap.get(String.valueOf(projectId)) + "-" + staffId;
                        stringMap.put(String.valueOf(projectId), value);
                    } else {
                        stringMap.put(String.valueOf(projectId), staffId);
                    }
                }
                // Passes only when every pgData item has at least one staff, counted as distinct
                // detail ids.
                if (stringMap.size() != pgData.size()) {
                    showMsg(PaiGongActivity.this, "还有项目未选择施工人员");
                    return;
                }

                //获取产品选中集合
                HashMap<Integer, Integer> spMap = (HashMap<Integer, Integer>) sAdapter.getSpCheckeds();
                // Each entry maps a material position to a staff position in mData, and the value
                // sent is steId-count. E.g. a material with detail id 31 and count 3, picked by
                // staff with steId 12, gives 31 mapped to 12-3. A later entry with the same detail
                // id overwrites an earlier one.
                Iterator<Map.Entry<Integer, Integer>> spIter = spMap.entrySet().iterator();
                Map<String, String> spNewMap = new HashMap<>();
                while (spIter.hasNext()) {
                    Map.Entry<Integer, Integer> entry = spIter.next();
                    int spPos = entry.getKey();
                    int staffPos = entry.getValue();
                    int projectId = LlData.get(spPos).getDetail_id();
                    int spNub = LlData.get(spPos).getCount();
                    int staffId = mData.get(staffPos).getSteId();
                    spNewMap.put(String.valueOf(projectId), staffId + "-" + spNub);
                }
                // Every material item must have a picker before anything is sent.
                if (spNewMap.size() != LlData.size()) {
                    showMsg(PaiGongActivity.this, "选择领料人员");
                    return;
                }

                Map<String, String> mParams = new HashMap<>();
                // Both maps are sent as JSON objects keyed by detail id, together with ordId, as
                // request type 1.
                mParams.put("itemIds", new JSONObject(stringMap).toString());
                mParams.put("ordId", String.valueOf(orderId));
                mParams.put("goodsEmps", new JSONObject(spNewMap).toString());
                showProgressDialog("数据提交中...");
                DataRequest.formRequest(this, AppUrl.ORDER_PAIGONG, mParams, 1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPosition = 0;
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        switch (requestType) {
            case 0:
                try {
                    // No progress dialog is shown for the staff request, so none is dismissed
                    // here.
                    JSONArray jsonArray = result.getJSONArray("data");
                    mData = new Gson().fromJson(jsonArray.toString(),
                            new TypeToken<List<StaffBean>>() {
                            }.getType());

                    // Removing an entry shifts the next staff member into index i, so i is stepped
                    // back to check it. For [A, admin, B], removal at 1 leaves B at 1, which is
                    // checked next.
                    for (int i = 0; i < mData.size(); i++) {
                        StaffBean bean = mData.get(i);
                        //管理员账号不参与派工
                        if (!TextUtils.isEmpty(bean.getIs_pp_admin()) &&
                                bean.getIs_pp_admin().equals("是")) {
                            mData.remove(bean);
                            i--;
                        }
                    }

                    // Every service and material item is given mData before the adapter is built
                    // from both lists.
                    for (int i = 0; i < pgData.size(); i++) {
                        YwPgBean bean = pgData.get(i);
                        bean.setStaffBeanArrayList(mData);
                        pgData.set(i, bean);
                    }

                    for (int i = 0; i < LlData.size(); i++) {
                        YwPgBean bean = LlData.get(i);
                        bean.setStaffBeanArrayList(mData);
                        LlData.set(i, bean);
                    }

                    // A fresh adapter is built for each type 0 reply, so choices held by an
                    // earlier one are not carried over.
                    sAdapter = new StaffChoiceAdapter(PaiGongActivity.this, pgData, LlData, 0, 0);
                    lvStaff.setAdapter(sAdapter);
                    sAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                disMissProgressDialog();
                Log.e("TAG", "-----派工------" + result);
                try {
                    // Only success 1 closes the screen. Any other value dismisses the dialog and
                    // shows a failure message.
                    if (result.getInt("success") == 1) {
                        finish();
                        showMsg(PaiGongActivity.this, "派工成功");
                        mPosition = 0;
                    } else {
                        showMsg(PaiGongActivity.this, "派工失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
