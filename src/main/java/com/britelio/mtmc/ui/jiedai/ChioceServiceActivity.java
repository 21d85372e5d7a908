/*
 * Collects the services, goods and coupons chosen for an order and passes them to
 * AffirmOrderActivity. Three fragments (service items, goods and coupons) share a ViewPager kept
 * in step with a RadioGroup. The service and goods adapters report their selections and subtotals
 * back through the listener methods at the bottom, which store the selected maps and recompute
 * totalPrice. The coupon selection is read from the coupon fragment only when the next button is
 * pressed. onClick then turns each selection into JSON strings and lists for the intent, and stops
 * with a message if nothing at all is chosen.
 */
package com.britelio.mtmc.ui.jiedai;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.britelio.mtmc.R;
import com.britelio.mtmc.adapter.TaocanSpAdapter;
import com.britelio.mtmc.adapter.TaocanYwAdapter;
import com.britelio.mtmc.base.BaseActivity;
import com.britelio.mtmc.bean.CardsBean;
import com.britelio.mtmc.bean.ProjectBean;
import com.britelio.mtmc.bean.SpV1Bean;
import com.britelio.mtmc.bean.YewuBean;
import com.britelio.mtmc.fragment.FragmentOrderfwxm;
import com.britelio.mtmc.fragment.FragmentSpProject;
import com.britelio.mtmc.fragment.FragmentWlgy;
import com.britelio.mtmc.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择服务项目、服务商品、卡券
 */

public class ChioceServiceActivity extends BaseActivity implements View.OnClickListener, TaocanYwAdapter.ShowToalPriceListener, TaocanSpAdapter.ShowToalPriceListeners {
    private ImageView ivReturn;
    /**
     * Read from the launching intent with default 0 and forwarded unchanged as mbId.
     */
    public int mbId;
    private RadioGroup rg;
    private ViewPager vp;
    private String name;
    private String phone;
    private String carNub;
    private ArrayList<Fragment> fgList;
    private FragmentWlgy kaquan;//卡劵

    private String xsPerson;//销售人员

    private int xsPersonId;//销售人员id

    private Button btNextTwo;

    private float ywPrice = 0F;//业务价格

    private double spPrice = 0;//商品价格

    /**
     * Sum of ywPrice and spPrice, recomputed whenever either subtotal is reported; for example
     * 120.5 and 30 give 150.5.
     */
    private double totalPrice;//项目+商品总价

    /**
     * Key is the chosen service and value its quantity. getYwIds swaps in the adapter's own map by
     * reference.
     */
    private HashMap<YewuBean.SubBean, Integer> mYwData;//所选服务项目及数量

    private HashMap<SpV1Bean.ListBean, Integer> mSpData;//所选商品及数量


    /**
     * Rebuilt from mYwData on every press of next, so earlier presses don't accumulate entries.
     */
    private ArrayList<ProjectBean> mProject;//服务项目

    private int cardssPNub = 0;//选中卡券数量

    /**
     * Filled with each selected coupon on a press of next after being cleared. It is sent as
     * kqList only when at least one coupon id was collected.
     */
    private ArrayList<CardsBean.ListBean> kqList;//选中卡券集合


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chioce_service);
        ActivityUtils.getInstance().addActivity(this);
        mProject = new ArrayList<>();

        getCurrentUserInfo(true);
        kqList = new ArrayList<>();
        mYwData = new HashMap<>();
        mSpData = new HashMap<>();
        // Customer and car details come from the caller and are forwarded to the confirmation
        // screen; xsPersonId defaults to -1 when absent.
        mbId = getIntent().getIntExtra("mbId", 0);
        name = getIntent().getStringExtra("name");
        phone = getIntent().getStringExtra("phone");
        carNub = getIntent().getStringExtra("mecNo");
        xsPerson = getIntent().getStringExtra("xsPerson");
        xsPersonId = getIntent().getIntExtra("xsPersonId", -1);

        // The fragments must exist before initView builds the pager adapter over fgList.
        initData();
        initView();
        // Checking the first radio button and page makes the service tab the starting view.
        rg.check(R.id.rb_fwxm);
        vp.setCurrentItem(0);
    }

    private void initData() {
        fgList = new ArrayList<>();
        Fragment fw = new FragmentOrderfwxm();
        kaquan = new FragmentWlgy();
        Fragment sp = new FragmentSpProject();
        fgList.add(fw);
        fgList.add(sp);
        fgList.add(kaquan);
    }

    private void initView() {
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        ivReturn.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTitle("服务项目");
        tvRightBtn = (TextView) findViewById(R.id.tv_right_button);
        tvRightBtn.setVisibility(View.GONE);
        btNextTwo = (Button) findViewById(R.id.bt_next_two);
        btNextTwo.setOnClickListener(this);
        rg = (RadioGroup) findViewById(R.id.radiogroup);
        vp = (ViewPager) findViewById(R.id.vpager);
        mAdapter = new MainAdapter(getSupportFragmentManager());
        vp.setAdapter(mAdapter);
        // A limit of 3 keeps every neighbour of any page alive. With three pages, all fragments
        // stay created, so the coupon fragment can be read when next is pressed.
        vp.setOffscreenPageLimit(3);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        rg.check(R.id.rb_fwxm);
                        break;
                    case 1:
                        rg.check(R.id.rb_fwsp);
                        break;
                    case 2:
                        rg.check(R.id.rb_yhkq);
                        break;
                }
            }

        });
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_fwxm:
                        vp.setCurrentItem(0);
                        break;
                    case R.id.rb_fwsp:
                        vp.setCurrentItem(1);
                        break;
                    case R.id.rb_yhkq:
                        vp.setCurrentItem(2);
                        break;
                }
            }
        });
    }

    MainAdapter mAdapter;

    class MainAdapter extends FragmentPagerAdapter {

        public MainAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment by position (0 services, 1 goods, 2 coupons), matching
            // the radio button mapping above.
            return fgList != null ? fgList.get(position) : null;
        }

        @Override
        public int getCount() {
            return fgList != null ? fgList.size() : 0;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next_two:
                cardssPNub = 0;
                // Lists built by a previous press are emptied, so a repeated tap after coming back
                // does not send duplicates.
                if (mProject.size() != 0) {
                    mProject.clear();
                }
                if (kqList.size() != 0) {
                    kqList.clear();
                }
                Intent intent = new Intent();
                intent.setClass(this, AffirmOrderActivity.class);
                intent.putExtra("mbId", mbId);
                intent.putExtra("mecNo", carNub);
                intent.putExtra("phone", phone);
                intent.putExtra("name", name);
                Log.e("TAG", "-----yyyyy------" + cardssPNub);

                String serviceName = "";
                JSONObject json = new JSONObject();
                // Each service entry becomes a ProjectBean of type 0 for allProject, is appended
                // to serviceName with a trailing comma, and is written into json as service id
                // mapped to quantity.
                if (mYwData!=null&&mYwData.size() != 0) {//服务项目
                    Iterator<Map.Entry<YewuBean.SubBean, Integer>> iter = mYwData.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<YewuBean.SubBean, Integer> entry = iter.next();
                        int nub = entry.getValue();//数量
                        YewuBean.SubBean bean = entry.getKey();
                        ProjectBean projectBean = new ProjectBean();
                        projectBean.setId(bean.getStb_id());
                        projectBean.setName(bean.getStb_name());
                        projectBean.setPrice(bean.getStb_price());
                        projectBean.setType(0);
                        projectBean.setCount(nub);
                        mProject.add(projectBean);
                        // For services A and B this yields "A,B,", and the last comma is cut off
                        // when the name goes into the intent.
                        serviceName += bean.getStb_name() + ",";
                        try {
                            json.put(String.valueOf(bean.getStb_id()), nub);//服务项目

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

                // Each goods entry becomes one JSON object with id, name, sell price and count.
                // One item with quantity 2 gives an array holding a single object with counts 2.
                JSONArray jArraySp=new JSONArray();
                if (mSpData!=null && mSpData.size() != 0) {
                    Iterator<Map.Entry<SpV1Bean.ListBean, Integer>> iter = mSpData.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<SpV1Bean.ListBean, Integer> entry = iter.next();
                        int nub = entry.getValue();//商品数量
                        SpV1Bean.ListBean bean = entry.getKey();
                        JSONObject jsp = new JSONObject();
                        try {
                            jsp.put("goodsId", bean.getGoods_id());
                            jsp.put("goodsName",bean.getGoods_name());
                            jsp.put("goodsSellPrice", bean.getGoods_sell_price());
                            jsp.put("counts",nub);
                            jArraySp.put(jsp);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Coupon groups and the selected positions come from the coupon fragment and its
                // adapter; the selection map is keyed by group index.
                ArrayList<CardsBean> mData = kaquan.getmData();//从卡券获取卡券
                Map<Integer, Set<Integer>> mSeletc = kaquan.getCardAdapter().getmSeletc();//从卡券获取选中卡券位置
                JSONObject jkq = new JSONObject();
                if (mData.size() != 0) {
                    for (int i = 0; i < mData.size(); i++) {
                        CardsBean cardsBean = mData.get(i);
                        if (mSeletc.size() != 0) {
                            // Only groups whose index appears in the selection map are scanned,
                            // and each coupon position j is compared with that group's selected
                            // positions.
                            if (mSeletc.containsKey(i)) {
                                List<CardsBean.ListBean> list = cardsBean.getList();//可选卡券
                                for (int j = 0; j < list.size(); j++) {

                                    Set<Integer> kqSet = mSeletc.get(i);//所选可选卡券的位置
                                    if (kqSet != null && kqSet.size() != 0) {
                                        for (int selected : kqSet) {//j==selected选中
                                            if (j == selected) {
                                                try {
                                                    kqList.add(list.get(j));
                                                    // The key is the group id, so when one group has
                                                    // more than one selected coupon, the later put
                                                    // replaces the earlier value in jkq, while kqList
                                                    // still receives every selected coupon.
                                                    jkq.put(String.valueOf(cardsBean.getId()), list.get(j).getFlag() + list.get(j).getId());
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                    }

                                }
                            }
                        }
                    }
                }

                // An empty JSONObject prints as "{}", length 2, so this test means no coupon was
                // collected. With empty service and goods maps as well, the press stops here with
                // a message and nothing is started.
                if (mYwData.size() == 0 && jkq.toString().length() == 2&&mSpData.size()==0) {//服务、卡券、商品都未选时提示

                    showMsg(this, "请选择服务、卡券或商品");
                    return;
                }
                Log.e("TAG", "--卡券id--" + jkq);

                // kjIds carries the group-to-coupon JSON, and kqList the coupon beans, only when
                // coupons were picked; otherwise kjIds is an empty string.
                if (jkq.toString().length() != 2) {//卡券id不为空
                    intent.putExtra("kjIds", jkq.toString());
                    intent.putExtra("kqList", kqList);
                } else {
                    intent.putExtra("kjIds", "");
                }
                // fwIds is sent in both branches; with no services it is "{}".
                if (mYwData != null&&mYwData.size() != 0) {//服务项目不为空
                    intent.putExtra("fwIds", json.toString());
                    intent.putExtra("serviceName", serviceName.substring(0, serviceName.length() - 1));
                } else {
                    intent.putExtra("fwIds", json.toString());
                    intent.putExtra("serviceName", "");
                }
                // goodsInfo is the array text when goods were picked, and otherwise an empty
                // string rather than "[]".
                if (mSpData != null&&mSpData.size() != 0) {//商品存在
                    intent.putExtra("goodsInfo", jArraySp.toString());
                } else {
                    intent.putExtra("goodsInfo", "");
                }
                // The total is the sum last reported by the adapters, not recomputed from the maps
                // here.
                intent.putExtra("TotalPrice", totalPrice);

                intent.putExtra("allProject", mProject);
                intent.putExtra("xsPerson", xsPerson);
                intent.putExtra("xsPersonId", xsPersonId);
                startActivity(intent);
                break;
            case R.id.iv_return:
                finish();
                break;
        }
    }

    @Override
    public void showPrice(float getTotalPrice) {//业务总价
        this.ywPrice = getTotalPrice;
        totalPrice = ywPrice + spPrice;
        Log.e("TAG", "--------业务价格----------" + getTotalPrice);
        Log.e("TAG", "--------总价----------" + totalPrice);
    }

    @Override
    public void getYwIds(HashMap<YewuBean.SubBean, Integer> mYwData) {//服务项目ids
        this.mYwData = mYwData;
    }

    @Override
    public void showSpPrice(double getTotalPrice) {//商品总价
        this.spPrice = getTotalPrice;
        totalPrice = ywPrice + spPrice;
        Log.e("TAG", "--------商品价格----------" + getTotalPrice);
        Log.e("TAG", "--------总价----------" + totalPrice);
    }

    @Override
    public void getSpIds(HashMap<SpV1Bean.ListBean, Integer> mSpData) {
        this.mSpData = mSpData;
    }
}
