/*
 * A form that creates a package from a name, a price and items picked on three tabs: services,
 * goods and coupons. The service and goods adapters report back through the listener callbacks.
 * showPrice and showSpPrice store running totals, which are summed into the read-only original
 * price. getYwIds and getSpIds hand over the id-to-count selection maps. Saving validates the
 * form, encodes each selection as a JSON object of id to count, and posts it with request type 1.
 * The button stays disabled until the reply: success closes the screen, and failure re-enables it.
 */
package com.britelio.mtmc.ui.dianzhang;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.TaocanSpAdapter;
import com.britelio.mtmc.adapter.TaocanYwAdapter;
import com.britelio.mtmc.adapter.ViewPagerAdapter;
import com.britelio.mtmc.base.AppUrl;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.base.BaseFragment;
import com.britelio.mtmc.bean.KaquanBean;
import com.britelio.mtmc.bean.SpV1Bean;
import com.britelio.mtmc.bean.YewuBean;
import com.britelio.mtmc.fragment.FragmentTcKaquan;
import com.britelio.mtmc.fragment.FragmentTcSpProject;
import com.britelio.mtmc.fragment.FragmentTcYwProject;
import com.britelio.mtmc.utils.DataRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加套餐
 */
public class TaocanUpdateActivity extends BaseActivity implements View.OnClickListener,
        TaocanYwAdapter.ShowToalPriceListener, TaocanSpAdapter.ShowToalPriceListeners{

    /**
     * Intent action names; TaocanMenActivity opens this screen with ADD_TAOCAN.
     */
    public static  String   ADD_TAOCAN="add_taocan";//添加套餐
    public static  String   UPDATE_TAOCAN="update_taocan";//修改套餐

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentTcKaquan tcKaquan;
    /**
     * Stays null until the first getYwIds callback; the save check relies on that null to tell
     * that no service was ever chosen.
     */
    private HashMap<YewuBean.SubBean, Integer> mYwData;//套餐选择的服务项目（可能会有数量大于1，所以用map解决）
    private HashMap<SpV1Bean.ListBean, Integer> mSpData;//套餐选择的商品项目（可能会有数量大于1，所以用map解决）
    /**
     * Replaced on save by the coupon fragment adapter's list.
     */
    private ArrayList<KaquanBean> kaquanData;

    private EditText etName, etPrice;
    private TextView tvOldPrice;
    /**
     * Each total holds only the last value its callback reported; the original price shown is
     * their sum.
     */
    private double yePrice = 0, spprice = 0;//选择套餐中的服务或商品对应价格

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taocan_update);
        getCurrentUserInfo(true);
        kaquanData=new ArrayList<>();
        initView();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("添加套餐");
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setText("保存");
        tvRightBtn.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.vp_yewu);
        tabLayout = (TabLayout) findViewById(R.id.tablayout_yewu);

        // Kept in a field because saving reads the coupon counts from its adapter; the other two
        // tabs are reached only through callbacks.
        tcKaquan=new FragmentTcKaquan();

        viewPager.setAdapter(new ViewPagerAdapter(this,getSupportFragmentManager(),
                Arrays.asList("店内服务","店内商品","店内卡券"),
                Arrays.asList(new BaseFragment[]{new FragmentTcYwProject(), new FragmentTcSpProject(),tcKaquan})));

        tabLayout.setupWithViewPager(viewPager); // 必须设置在ViewPager设置数据之后

        // Fixed mode gives the three tabs equal width instead of scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        etName = (EditText) findViewById(R.id.et_tc_update_name);
        etPrice = (EditText) findViewById(R.id.et_tc_price);
        tvOldPrice = (TextView) findViewById(R.id.tv_tc_old_price);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_right_button:
                String name = etName.getText().toString();
                // The original price is sent as displayed, computed from the selections rather
                // than typed in.
                String oldPrice = tvOldPrice.getText().toString();
                String price = etPrice.getText().toString();
                JSONObject json = new JSONObject();
                JSONObject jsons=new JSONObject();
                if (TextUtils.isEmpty(name)) {
                    showMsg(this, "输入套餐名");
                    return;
                }
                if (TextUtils.isEmpty(price)) {
                    showMsg(this, "输入套餐价格");
                    return;
                }
                // Only rejects when neither callback has fired. A map that was set but is now
                // empty passes, and its key is then simply left out of the request.
                if (mYwData == null && mSpData == null) {
                    showMsg(this, "请选择服务或商品");
                    return;
                }
                // Blocks a second submit while the request is in flight; onCompleteSucess on
                // failure and onCompleteFailt make it clickable again.
                tvRightBtn.setClickable(false);
                Map<String, String> mParams = new HashMap<>();
                if (mYwData != null && mYwData.size() != 0) {
                    Iterator<Map.Entry<YewuBean.SubBean, Integer>> iter = mYwData.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<YewuBean.SubBean, Integer> entry = iter.next();
                        YewuBean.SubBean key = entry.getKey();
                        int ywId = key.getStb_id();
                        int val = entry.getValue();
                        try {
                            // The id becomes the key and the count the value, e.g. service 12
                            // chosen twice and 15 once gives {"12":2,"15":1}. If two entries share
                            // an id, put keeps the one iterated last.
                            json.put(String.valueOf(ywId), val);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    mParams.put("ywIds", json.toString());
                }

                if (mSpData != null && mSpData.size() != 0) {
                    Iterator<Map.Entry<SpV1Bean.ListBean, Integer>> iters = mSpData.entrySet().iterator();
                    while (iters.hasNext()) {
                        Map.Entry<SpV1Bean.ListBean, Integer> entry = iters.next();
                        SpV1Bean.ListBean key = entry.getKey();
                        int ywId = key.getGoods_id();
                        int val = entry.getValue();
                        try {
                            jsons.put(String.valueOf(ywId), val);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    mParams.put("goodsIds", jsons.toString());
                }

                System.out.println("js:" + json.toString());
                System.out.println("js:" + jsons.toString());
                System.out.println("price:" + price);


                // stId comes from BaseActivity, loaded by getCurrentUserInfo in onCreate.
                mParams.put("stId", String.valueOf(stId));
                mParams.put("stbName", name);
                mParams.put("stbOldPrice", oldPrice);
                mParams.put("stbPrice", price);

                JSONObject jsonKaquan=new JSONObject();
                try {
                    // If the adapter or its list is null, the NullPointerException is swallowed
                    // below, and couponJsonStr carries whatever was added, or "{}" if nothing was.
                    kaquanData= tcKaquan.getKqAdapter().getmKaquanData();
                    for (KaquanBean bean:kaquanData){
                        // Only coupons with a positive count are sent, e.g. coupon 7 with count 3
                        // adds "7":3.
                        if (bean.getKqShuliang()>0){
                            try {
                                jsonKaquan.put(String.valueOf(bean.getId()),bean.getKqShuliang());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }catch (NullPointerException e){

                }
                mParams.put("couponJsonStr",jsonKaquan.toString());
                showProgressDialog("数据提交中...");
                // Request type 1 is the case handled in onCompleteSucess.
                DataRequest.formRequest(this,AppUrl.getRequstPath(AppUrl.SAVE_TAOCAN,this),mParams,1);
                break;
        }
    }


    /**
     * 获取套餐总价格
     *
     * @param getTotalPrice
     */
    @Override
    public void showPrice(float getTotalPrice) {
        // The float total is widened to double before being summed with the goods total.
        yePrice = getTotalPrice;
        showOldPrice();
    }

    /**
     * The doubles are added and rounded to cents before the string concatenation, e.g. 30.0 + 25.5
     * shows "55.5", not "30.025.5".
     */
    private void showOldPrice() {
        // Rounds to cents, e.g. 10.333 + 5.5 = 15.833, times 100 is 1583.3, rounded to 1583,
        // divided by 100.0 gives 15.83.
        tvOldPrice.setText(Math.round((yePrice + spprice) * 100) / 100.0 + "");
    }

    @Override
    public void getYwIds(HashMap<YewuBean.SubBean, Integer> mYwData) {
        // Keeps the caller's map reference, so later changes made through that same map are seen
        // at save time.
        this.mYwData = mYwData;
    }

    @Override
    public void onCompleteSucess(JSONObject result, int requestType) {
        super.onCompleteSucess(result, requestType);
        // The dialog is dismissed before any request type is examined.
        disMissProgressDialog();
        switch (requestType) {
            case 1:
                try {
                    int state = result.getInt("success");
                    if (state == 1) {
                        // Closing returns to the package list, whose onResume reloads and shows
                        // the new package.
                        finish();
                    } else {
                        tvRightBtn.setClickable(true);
                        showMsg(this, "添加套餐失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public void onCompleteFailt(JSONObject error) {
        super.onCompleteFailt(error);
        // A failed request re-enables the save button just as a rejected one does.
        tvRightBtn.setClickable(true);
    }

    @Override
    public void showSpPrice(double getTotalPrice) {
        spprice = getTotalPrice;
        showOldPrice();
    }

    /**
     * 套餐中商品
     * @param mSpData
     */
    @Override
    public void getSpIds(HashMap<SpV1Bean.ListBean, Integer> mSpData) {
        this.mSpData = mSpData;
    }
}
