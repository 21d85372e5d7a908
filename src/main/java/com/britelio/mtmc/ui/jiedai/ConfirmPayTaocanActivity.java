/*
 * Shows the customer and a service package passed in through the Intent, lets staff pick a coupon
 * and a payment method, and submits the package purchase. initData sends two form requests:
 * request 0 loads the package's gift cards and vouchers, and request 5 loads the usable coupons.
 * Confirming the dialog sends request 2, the purchase. DataRequest delivers all three replies to
 * onCompleteSucess, which tells them apart by request type. The coupon click listener and
 * toBayTaocan share kqIds and dikouPrice, which hold the selected coupon's id and amount.
 */
package com.britelio.mtmc.ui.jiedai;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.KaquanShowV1Adapter;
import com.britelio.mtmc.adapter.TcanYhqAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.KaquanBean;
import com.britelio.mtmc.bean.TaocanBean;
import com.britelio.mtmc.bean.YhdkBean;
import com.britelio.mtmc.utils.DataRequest;
import com.britelio.mtmc.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmPayTaocanActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvName;
    private TextView tvPhone;
    private ListViewForScrollView lvTcDetail;
    private TaocanAdapter tcAdapter;
    private Button btConfirm;
    private RadioGroup radioGroup;
    /**
     * Stays at the cash label unless the radio listener fires. The label text is sent verbatim as
     * payMethod.
     */
    private String payType = "现金支付";
    private TextView tvTcName;
    private TextView tvTcPrice;
    private TextView tvZskqTitle;
    private ListViewForScrollView lvTckq;
    private ArrayList<YhdkBean> mYhqData;
    private TcanYhqAdapter mAdapter;
    private ListViewForScrollView lvTcKaquan;
    private ArrayList<KaquanBean> mKaquanData;
    private KaquanShowV1Adapter kaquanAdapter;
    /**
     * TaocanAdapter reads this field directly, so reassigning it and then notifying the adapter is
     * enough to refresh the detail list.
     */
    private List<TaocanBean.XqBean> xq;
    private String name;
    private String phone;
    private int stbId;
    private int mbId;
    private int xsPersonIdId;
    private String mbgName;
    /**
     * Comes from the "tcBean" extra and must be present: initData and both price displays
     * dereference it, and its price string is parsed as a double.
     */
    private TaocanBean tcBean;
    private TextView tvShowPay;
    /**
     * Amount taken off by the selected coupon. It is 0 until a coupon is tapped and again after
     * the "no coupon" row is picked.
     */
    double dikouPrice = 0;
    /**
     * Null until a coupon row is tapped, and "" after the "no coupon" row. toBayTaocan omits kjId
     * in both cases.
     */
    private String kqIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_pay_taocan);
        getCurrentUserInfo(true);
        // Both lists are created before initView so the adapters built there never get a null
        // list.
        xq = new ArrayList<>();
        mKaquanData = new ArrayList<>();
        // initView must run first, because initData writes to the views and the adapter it
        // creates.
        initView();
        initData();
    }

    private void initData() {
        name = getIntent().getStringExtra("name");
        phone = getIntent().getStringExtra("phone");
        mbgName = getIntent().getStringExtra("mbgName");
        stbId = getIntent().getIntExtra("stbId", 0);
        mbId = getIntent().getIntExtra("mbId", 0);
        xsPersonIdId = getIntent().getIntExtra("xsryId", 0);
        tcBean = (TaocanBean) getIntent().getSerializableExtra("tcBean");
        // The package's detail rows become the list TaocanAdapter shows.
        xq = tcBean.getXq();

        tcAdapter.notifyDataSetChanged();
        tvName.setText(name);
        tvPhone.setText(phone);
        tvTcName.setText("套餐名称：" + tcBean.getStbName());
        tvTcPrice.setText("套餐价：" + tcBean.getStbPrice());

        // Request 0 looks up the package by the bean's own stbId. The purchase later sends the
        // separate "stbId" extra.
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("stbId", String.valueOf(tcBean.getStbId()));

        DataRequest.formRequest(this, AppUrl.TC_DETAL, mParams, 0);

        new HashMap<String, String>();

        // mParams still holds stbId, so request 5 sends stbId, mbId, stId and stbName. stId is not
        // declared here and is inherited.
        mParams.put("mbId", String.valueOf(mbId));
        mParams.put("stId", String.valueOf(stId));
        mParams.put("stbName", tcBean.getStbName());
        DataRequest.formRequest(this, AppUrl.PAY_TC_YHQ, mParams, 5);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("套餐支付");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);

        tvName = (TextView) findViewById(R.id.tv_kehu_name);
        tvPhone = (TextView) findViewById(R.id.tv_kehu_phone);

        lvTcDetail = (ListViewForScrollView) findViewById(R.id.lv_taocan_det);
        lvTcKaquan = (ListViewForScrollView) findViewById(R.id.lv_taocan_kaquan);
        tcAdapter = new TaocanAdapter();
        lvTcDetail.setAdapter(tcAdapter);

        kaquanAdapter = new KaquanShowV1Adapter(this, mKaquanData);
        lvTcKaquan.setAdapter(kaquanAdapter);
        btConfirm = (Button) findViewById(R.id.bt_confirm_tc);
        btConfirm.setOnClickListener(this);

        radioGroup = (RadioGroup) findViewById(R.id.rg_pay);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_pay_xj:
                        payType = "现金支付";
                        break;
                    case R.id.rb_pay_sk:
                        payType = "刷卡支付";
                        break;
                    case R.id.rb_pay_wx:
                        payType = "微信扫码";
                        break;
                    case R.id.rb_pay_zfb:
                        payType = "支付宝扫码";
                        break;
                }
            }
        });

        tvTcName = (TextView) findViewById(R.id.tv_tc_name);
        tvTcPrice = (TextView) findViewById(R.id.tv_tc_price);
        tvZskqTitle = (TextView) findViewById(R.id.tv_zskq_title);
        lvTckq = (ListViewForScrollView) findViewById(R.id.lv_yhq);

        tvShowPay = (TextView) findViewById(R.id.tv_show_pay);

        mYhqData = new ArrayList<>();
        mAdapter = new TcanYhqAdapter(mYhqData, this);
        lvTckq.setAdapter(mAdapter);

        lvTckq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Server coupons are marked type 0. The appended "no coupon" row is type 1 and
                // clears the selection.
                if (mYhqData.get(position).getType() == 0) {
                    kqIds = String.valueOf(mYhqData.get(position).getId());
                    dikouPrice = mYhqData.get(position).getCash_money();
                } else {
                    kqIds = "";
                    dikouPrice = 0;
                }
                // Example: a package price of "199" and a 20-yuan coupon show 抵扣 20.0 元 and 应付
                // 179.0 元, since both values are doubles.
                tvShowPay.setText("优惠券抵扣:" + dikouPrice + "元，应付金额：" + (Double.parseDouble(tcBean.getStbPrice()) - dikouPrice) + "元");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.bt_confirm_tc:

                showSurePay();
                break;
        }
    }

    /**
     * Only the positive button triggers the purchase. Cancel just closes the dialog.
     */
    private void showSurePay() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定购买套餐");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                toBayTaocan();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        if (requestType == 0) {
            try {
                int state = result.getInt("success");
                if (state == 1) {
                    // Request 0: "KJList" replaces mKaquanData and is handed to the card adapter.
                    JSONArray jarray = result.getJSONArray("KJList");
                    mKaquanData = new Gson().fromJson(jarray.toString(), new TypeToken<List<KaquanBean>>() {
                    }.getType());
                    if (mKaquanData.size() == 0) {
                        // With no cards, only the section title is hidden. The adapter keeps its
                        // initial empty list.
                        tvZskqTitle.setVisibility(View.GONE);
                    } else {
                        kaquanAdapter.setmKaquanData(mKaquanData);
                        kaquanAdapter.notifyDataSetChanged();
                    }

                } else {
                    showMsg(this, "获取数据失败");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestType == 2) {
            // Request 2 is the purchase. It dismisses the progress dialog shown in toBayTaocan,
            // then either closes the screen on success or shows the server's "msg".
            disMissProgressDialog();
            try {
                int state = result.getInt("success");
                if (state == 1) {

                    showMsg(this, "购买成功");
                    finish();
                } else {
                    String msg = result.getString("msg");
                    showMsg(this, msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestType == 5) {
            Log.e("TAG", "--------" + result);
            try {
                int state = result.getInt("success");
                if (state == 1) {
                    JSONArray jarray = result.getJSONArray("List");
                    // Request 5: the field is replaced as well as the adapter's list, so the click
                    // listener reads the same rows the adapter shows.
                    mYhqData = new Gson().fromJson(jarray.toString(), new TypeToken<List<YhdkBean>>() {
                    }.getType());
                    if (mYhqData.size() != 0) {
                        for (int i = 0; i < mYhqData.size(); i++) {
                            mYhqData.get(i).setType(0);
                        }
                        // The "暂不使用优惠券" row is appended last, and only when at least one coupon
                        // came back. With an empty list, no row is shown at all.
                        YhdkBean bean = new YhdkBean();
                        bean.setCoupon_name("暂不使用优惠券");
                        bean.setType(1);
                        mYhqData.add(bean);
                        mAdapter.setmYhqData(mYhqData);
                        mAdapter.notifyDataSetChanged();
                    }
                    // Shows the starting total. dikouPrice is normally still 0 here, so the amount
                    // due equals the package price.
                    tvShowPay.setText("优惠券抵扣:" + dikouPrice + "元，应付金额：" + (Double.parseDouble(tcBean.getStbPrice()) - dikouPrice) + "元");


                }
            } catch (JSONException e1) {
            }

        }
    }

    /**
     * 购买套餐
     */
    private void toBayTaocan() {
        // The progress dialog stays up until the request-2 reply arrives in onCompleteSucess.
        showProgressDialog("数据提交中...");
        HashMap<String, String> mParams = new HashMap<String, String>();
        mParams.put("stbId", String.valueOf(stbId));
        mParams.put("stId", String.valueOf(stId));
        mParams.put("mbId", String.valueOf(mbId));
        // TextUtils.isEmpty is true for both null and "", so kjId is sent only when a real coupon
        // was tapped.
        if (!TextUtils.isEmpty(kqIds)) {
            mParams.put("kjId", kqIds);
        }
        // The buyer is recorded as the "xsryId" extra, which defaults to 0 when absent.
        mParams.put("createUser", String.valueOf(xsPersonIdId));
        mParams.put("payMethod", payType);
        Log.e("TAG", "----" + mParams.toString());
        DataRequest.formRequest(this, AppUrl.getRequstPath(AppUrl.BAY_TAOCAN, this), mParams, 2);

    }

    /**
     * Lists the package's detail rows from xq. Each row shows a name, an amount, a price with a 元
     * suffix and the row's flag text.
     */
    public class TaocanAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null xq yields an empty list instead of a crash.
            return xq != null ? xq.size() : 0;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated for every call, and convertView is not reused.
            View view = getLayoutInflater().inflate(R.layout.item_project, null);
            TextView tvName = (TextView) view.findViewById(R.id.tv_p_name);
            TextView tvperson = (TextView) view.findViewById(R.id.tv_p_per);
            TextView tvPrice = (TextView) view.findViewById(R.id.tv_p_price);
            TextView tvType = (TextView) view.findViewById(R.id.tv_p_xgprice);
            tvName.setText(xq.get(position).getStb_name());
            tvperson.setText("" + xq.get(position).getStdb_amount());
            tvPrice.setText(xq.get(position).getStb_price() + "元");
            tvType.setText(xq.get(position).getFlag());

            return view;
        }
    }
}
